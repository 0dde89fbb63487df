package com.adventnet.wifi.utils.chart;

import com.adventnet.nms.poll.CollectedData;
import com.adventnet.wifi.utils.server.WLANColorConstants;

import java.awt.Color;
import java.awt.Font;
import java.awt.Paint;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpSession;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PiePlot;
import org.jfree.chart.servlet.ServletUtilities;
import org.jfree.chart.title.TextTitle;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.data.general.DefaultPieDataset;
import org.jfree.data.time.Millisecond;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

/**
 * Base of the product's charts: default look, subtitle, datasets built from poll data and saving
 * a chart for the web client.
 *
 * Poll data comes as a Map from instance to a Vector {Long[] times, Long[] values} (or to the
 * CollectedData itself); the Properties of instances give each instance its display name.
 */
public class WLANChartUtil {

    /** Colours given to pie sections in turn. */
    private static final Paint[] SECTION_PAINTS = {
        WLANColorConstants.COLOR_DEF1, WLANColorConstants.COLOR_DEF2, WLANColorConstants.COLOR_DEF3,
        WLANColorConstants.COLOR_DEF4, new Color(153, 102, 204), new Color(102, 204, 204),
        new Color(204, 204, 102), new Color(153, 153, 153)};

    private JFreeChart chart = null;

    public WLANChartUtil() {
    }

    public void setChart(JFreeChart chart) {
        this.chart = chart;
    }

    /** The product's look: chart and plot background colours and the title font. */
    public void setDefaultProperties() {
        if (chart == null) {
            return;
        }
        chart.setBackgroundPaint(WLANColorConstants.CHART_BGCOLOR_DEF);
        chart.getPlot().setBackgroundPaint(WLANColorConstants.PLOT_BGCOLOR_DEF);
        if (chart.getTitle() != null) {
            chart.getTitle().setFont(new Font("Verdana", Font.BOLD, 11));
        }
    }

    public void setSubTitle(String subTitle) {
        if (chart != null && subTitle != null) {
            chart.addSubtitle(new TextTitle(subTitle, new Font("Verdana", Font.PLAIN, 9)));
        }
    }

    public void printDebug(String mesg) {
        System.out.println(" WLANChartUtil :: " + mesg);
    }

    /** Colours the sections of a pie chart in the product's order. */
    public static void setPieSectionPaints(PiePlot plot) {
        for (int i = 0; i < SECTION_PAINTS.length; i++) {
            plot.setSectionPaint(i, SECTION_PAINTS[i]);
        }
    }

    /** {times, values} of one instance's poll data; null when there is none. */
    private static Object[] timesAndValues(Object data) {
        if (data instanceof Vector && ((Vector) data).size() > 1) {
            return new Object[] {((Vector) data).elementAt(0), ((Vector) data).elementAt(1)};
        }
        if (data instanceof CollectedData) {
            return new Object[] {((CollectedData) data).getTimes(), ((CollectedData) data).getValues()};
        }
        return null;
    }

    private static String seriesName(Object instance, Properties instances) {
        if (instances != null && instances.get(instance) != null) {
            return String.valueOf(instances.get(instance));
        }
        return String.valueOf(instance);
    }

    /** One XY series per instance: x the poll time in milliseconds, y the value. */
    public XYSeriesCollection generateXYSeriesCollection(Map data, Properties instances) {
        XYSeriesCollection collection = new XYSeriesCollection();
        if (data == null) {
            return collection;
        }
        for (Iterator it = data.keySet().iterator(); it.hasNext();) {
            Object instance = it.next();
            Object[] tv = timesAndValues(data.get(instance));
            XYSeries series = new XYSeries(seriesName(instance, instances));
            if (tv != null && tv[0] != null && tv[1] != null) {
                Object[] times = (Object[]) tv[0];
                Object[] values = (Object[]) tv[1];
                for (int i = 0; i < times.length && i < values.length; i++) {
                    if (times[i] != null && values[i] != null) {
                        series.add(((Number) times[i]).doubleValue(), ((Number) values[i]).doubleValue());
                    }
                }
            }
            collection.addSeries(series);
        }
        return collection;
    }

    /** One time series per instance, to the millisecond. */
    public TimeSeriesCollection generateXYTimeSeriesCollection(Map data, Properties instances) {
        TimeSeriesCollection collection = new TimeSeriesCollection();
        if (data == null) {
            return collection;
        }
        for (Iterator it = data.keySet().iterator(); it.hasNext();) {
            Object instance = it.next();
            Object[] tv = timesAndValues(data.get(instance));
            TimeSeries series = new TimeSeries(seriesName(instance, instances), Millisecond.class);
            if (tv != null && tv[0] != null && tv[1] != null) {
                Object[] times = (Object[]) tv[0];
                Object[] values = (Object[]) tv[1];
                for (int i = 0; i < times.length && i < values.length; i++) {
                    if (times[i] != null && values[i] != null) {
                        series.addOrUpdate(new Millisecond(new Date(((Number) times[i]).longValue())), (Number) values[i]);
                    }
                }
            }
            collection.addSeries(series);
        }
        return collection;
    }

    /**
     * The XY series as categories: one row per series, one column per x value, shown as time
     * ("dd-MMM HH:mm") when isTime.
     */
    public CategoryDataset getSingleCategoryDataset(XYSeriesCollection collection, boolean isTime) {
        DefaultCategoryDataset dataset = new DefaultCategoryDataset();
        SimpleDateFormat format = new SimpleDateFormat("dd-MMM HH:mm");
        for (int s = 0; s < collection.getSeriesCount(); s++) {
            XYSeries series = collection.getSeries(s);
            for (int i = 0; i < series.getItemCount(); i++) {
                double x = series.getX(i).doubleValue();
                String column = isTime ? format.format(new Date((long) x)) : String.valueOf((long) x);
                dataset.addValue(series.getY(i), series.getName(), column);
            }
        }
        return dataset;
    }

    /**
     * Availability of each instance from its poll values (1 up, 0 down): a Vector of
     * Object[] {name, Double up per cent, Double down per cent}.
     */
    public Vector generateAvailCollection(Map data, Properties instances) {
        Vector result = new Vector();
        if (data == null) {
            return result;
        }
        for (Iterator it = data.keySet().iterator(); it.hasNext();) {
            Object instance = it.next();
            Object[] tv = timesAndValues(data.get(instance));
            if (tv == null || tv[1] == null) {
                continue;
            }
            Object[] values = (Object[]) tv[1];
            int up = 0;
            int total = 0;
            for (int i = 0; i < values.length; i++) {
                if (values[i] != null) {
                    total++;
                    if (((Number) values[i]).longValue() > 0) {
                        up++;
                    }
                }
            }
            if (total > 0) {
                double upPercent = up * 100.0 / total;
                result.addElement(new Object[] {seriesName(instance, instances), new Double(upPercent), new Double(100 - upPercent)});
            }
        }
        return result;
    }

    /** Availability entries (see generateAvailCollection) as categories: rows Up and Down, one column per instance. */
    public CategoryDataset getMultiCategoryDataset(Vector avail) {
        DefaultCategoryDataset dataset = new DefaultCategoryDataset();
        for (int i = 0; i < avail.size(); i++) {
            Object[] entry = (Object[]) avail.elementAt(i);
            dataset.addValue((Number) entry[1], "Up", (String) entry[0]);
            dataset.addValue((Number) entry[2], "Down", (String) entry[0]);
        }
        return dataset;
    }

    /** The first availability entry as a pie of Up and Down. */
    public DefaultPieDataset createPieDataset(Vector avail) {
        DefaultPieDataset dataset = new DefaultPieDataset();
        if (avail != null && avail.size() > 0) {
            Object[] entry = (Object[]) avail.elementAt(0);
            dataset.setValue("Up", (Number) entry[1]);
            dataset.setValue("Down", (Number) entry[2]);
        }
        return dataset;
    }

    /** Saves the chart as a PNG for the session; the file name, or null when there is no chart. */
    public String saveChart(JFreeChart jfc, int width, int height, HttpSession session) throws Exception {
        if (jfc == null) {
            return null;
        }
        return ServletUtilities.saveChartAsPNG(jfc, width, height, session);
    }
}
