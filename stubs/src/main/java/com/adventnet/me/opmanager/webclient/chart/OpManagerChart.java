/*
 * Stand-in for the host platform's device graphs (com.adventnet.me.opmanager.webclient.chart.
 * OpManagerChart): JFreeChart time charts of collected values (each element of data a Properties
 * with Times and Values, Long[], named by seriesName, the value axis by YAXISTEXT), written as PNG
 * into <product home>/temp (served at /temp/); the file's name, null when there is nothing to
 * draw or it could not be written. chartProps may hold the time range, start and end (ms).
 */
package com.adventnet.me.opmanager.webclient.chart;

import com.adventnet.nms.startnms.HostServer;

import java.io.File;
import java.util.Date;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.data.xy.DefaultTableXYDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

public class OpManagerChart
{
    public static String generateStackedAreaChart(String title, Vector data, HttpSession session, HttpServletResponse response,
        Hashtable chartProps)
    {
        DefaultTableXYDataset ds = new DefaultTableXYDataset();
        for (int i = 0; i < data.size(); i++)
        {
            ds.addSeries(series(data, i, false));
        }
        return save(ChartFactory.createStackedXYAreaChart(title, "Time", axis(data), ds, PlotOrientation.VERTICAL, true, false,
            false), data, chartProps);
    }

    public static String generateAreaChart(String title, Vector data, HttpSession session, HttpServletResponse response,
        Hashtable chartProps)
    {
        return save(ChartFactory.createXYAreaChart(title, "Time", axis(data), collection(data), PlotOrientation.VERTICAL, true,
            false, false), data, chartProps);
    }

    public static String generateMultiLineChart(String title, Vector data, HttpSession session, HttpServletResponse response)
    {
        return save(ChartFactory.createTimeSeriesChart(title, "Time", axis(data), collection(data), true, false, false), data,
            null);
    }

    private static XYSeriesCollection collection(Vector data)
    {
        XYSeriesCollection c = new XYSeriesCollection();
        for (int i = 0; i < data.size(); i++)
        {
            c.addSeries(series(data, i, true));
        }
        return c;
    }

    /** The i-th series: its values by time (ms); a repeated time keeps its first value unless duplicates are allowed. */
    private static XYSeries series(Vector data, int i, boolean duplicates)
    {
        Properties p = (Properties) data.get(i);
        XYSeries s = new XYSeries(p.getProperty("seriesName", "Series " + (i + 1)), true, duplicates);
        Long[] times = (Long[]) p.get("Times");
        Long[] values = (Long[]) p.get("Values");
        for (int j = 0; times != null && values != null && j < Math.min(times.length, values.length); j++)
        {
            if (times[j] != null && values[j] != null && (duplicates || s.indexOf(times[j]) < 0))
            {
                s.add(times[j], values[j]);
            }
        }
        return s;
    }

    private static String axis(Vector data)
    {
        return data.isEmpty() ? "" : ((Properties) data.get(0)).getProperty("YAXISTEXT", "");
    }

    private static String save(JFreeChart chart, Vector data, Hashtable chartProps)
    {
        if (data.isEmpty())
        {
            return null;
        }
        DateAxis time = new DateAxis("Time");
        if (chartProps != null && chartProps.get("start") != null && chartProps.get("end") != null)
        {
            time.setMinimumDate(new Date(Long.parseLong(chartProps.get("start").toString())));
            time.setMaximumDate(new Date(Long.parseLong(chartProps.get("end").toString())));
        }
        chart.getXYPlot().setDomainAxis(time);
        try
        {
            File dir = new File(HostServer.home(), "temp");
            dir.mkdirs();
            File f = File.createTempFile("chart", ".png", dir);
            ChartUtilities.saveChartAsPNG(f, chart, 500, 250);
            return f.getName();
        }
        catch (Exception e)
        {
            HostServer.log("chart " + chart.getTitle() + " not written: " + e);
            return null;
        }
    }
}
