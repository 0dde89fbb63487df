package com.adventnet.wifi.utils.chart;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PiePlot;
import org.jfree.data.general.DefaultPieDataset;

/**
 * A pie chart (3D when the property is3D is "true"; legend unless isLegend is "false").
 */
public class PieChart extends WLANChartUtil {

    private JFreeChart jfc = null;

    public PieChart(String title, DefaultPieDataset ds, Properties chartProps) {
        boolean is3D = chartProps != null && Boolean.valueOf(chartProps.getProperty("is3D")).booleanValue();
        boolean legend = chartProps == null || !"false".equalsIgnoreCase(chartProps.getProperty("isLegend"));
        if (is3D) {
            jfc = ChartFactory.createPie3DChart(title, ds, legend, true, false);
        } else {
            jfc = ChartFactory.createPieChart(title, ds, legend, true, false);
        }
        setChart(jfc);
        setDefaultProperties();
        setPieSectionPaints((PiePlot) jfc.getPlot());
    }

    public JFreeChart getChart() {
        return jfc;
    }

    /** Subtitle with the period shown: "For Today (day)" or "From day to day". */
    public void changeDisplay(Date startDate, Date endDate) {
        SimpleDateFormat sdt = new SimpleDateFormat("MMM d, yyyy");
        String sF = sdt.format(startDate);
        String eF = sdt.format(endDate);
        setSubTitle(sF.equals(eF) ? "For Today (" + sF + ")" : "From " + sF + " to " + eF);
    }
}
