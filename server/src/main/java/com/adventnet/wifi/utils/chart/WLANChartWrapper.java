/*
 * Builds a chart image for a named chart definition. getChart reads that chart's data-source class
 * and parameters from a ChartInfoParser and merges them into the request properties. It then picks
 * the agent's interface instances and fetches the data map. WLANChartUtil and the XYCharts,
 * CategoryCharts or PieChart wrappers turn that map into a JFreeChart of the configured type,
 * which is saved for the session. getInstance hands out one shared wrapper, so every caller shares
 * the helpers made in the constructor. Any failure is printed and returns null instead of
 * throwing.
 */
package com.adventnet.wifi.utils.chart;

import com.adventnet.wifi.poll.server.chart.ChartDataSourceProvider;
import com.adventnet.wifi.poll.server.chart.WLANChartDataSource;

import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpSession;

import org.jfree.chart.JFreeChart;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.general.DefaultPieDataset;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeriesCollection;
import org.jfree.data.time.TimeSeriesCollection;

public class WLANChartWrapper {

    /**
     * Lazily created shared instance; it is only assigned inside the synchronized getInstance.
     */
    private static WLANChartWrapper chartWrapper;

    private WLANChartDataSource chartDS = null;

    private WLANChartUtil cUtil = null;

    private ChartInfoParser cInfo = null;

    /**
     * Exceptions from creating the helpers are only printed, so a field left null here shows up
     * later as a failure inside getChart, which then returns null.
     */
    public WLANChartWrapper() {
        try {
            chartDS = new WLANChartDataSource();
            cInfo = new ChartInfoParser();
            cUtil = new WLANChartUtil();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Synchronized so that two concurrent first calls cannot create two wrappers.
     */
    public static synchronized WLANChartWrapper getInstance() {
        if(chartWrapper == null)
            chartWrapper = new WLANChartWrapper();
        return chartWrapper;
    }

    /**
     * Returns whatever saveChart produces for a 300 by 170 image, or null on any exception.
     * reqProps is changed in place: ChartName, title and imgFile are removed, the data-source
     * parameters are added, and an instances entry may be added.
     */
    public String getChart(Properties reqProps, HttpSession session) {
        try {
            printDebug(" Received Props are :: " + reqProps);
            int width = 300;
            int height = 170;
            // ChartName is the key for every lookup in the chart definition below.
            String chartName = (String)reqProps.remove("ChartName");
            String dataSource = cInfo.getDataSource(chartName);
            Properties dsProps = cInfo.getDataSourceParams(chartName);
            Properties chartProps = cInfo.getChartParams(chartName);
            String title = (String)reqProps.remove("title");
            String imgFile = (String)reqProps.remove("imgFile");
            printDebug(" Received Ds Props are :: " + dsProps);
            printDebug(" Received Chart Props are :: " + chartProps);
            // Definition parameters are written over the request, so a key present in both ends up
            // with the definition's value.
            Enumeration en = dsProps.propertyNames();
            while(en.hasMoreElements()) {
                String key = (String)en.nextElement();
                reqProps.put(key, dsProps.getProperty(key));
            }
            String agent = reqProps.getProperty("agent");
            Hashtable instanceHash = chartDS.getAPInterfaces(agent);
            String type = dsProps.getProperty("Type");
            Properties instance = null;

            // With no Type configured, the agent's ap instances are used; otherwise the set stored
            // under the Type value. The instances entry is added only when that set is non-empty,
            // but instance is still passed to the dataset builders even when null or empty.
            if(type == null || type.equals("")) {
                Object ins = instanceHash.get("ap");
                if(ins != null)
                    instance = (Properties)ins;
                if(instance != null && instance.size() > 0)
                    reqProps.put("instances", instance);
                printDebug(" Instances are :: " + instance);
            }
            else {
                Object ins = instanceHash.get(type);
                if(ins != null)
                    instance = (Properties)ins;
                if(instance != null && instance.size() > 0)
                    reqProps.put("instances", instance);
                printDebug(" Instances are :: " + instance);
            }

            Map map = null;
            ChartDataSourceProvider dataSourceClass = null;
            System.out.println(" chart data source is ::::::::: " + dataSource);
            // Without a configured class, the shared chartDS serves the data. Otherwise the named
            // class is loaded and a new object is made with its no-argument constructor on every
            // call. dataSourceClass is kept because the time range for the subtitle is read from
            // it.
            if(dataSource == null) {
                dataSourceClass = chartDS;
                map = chartDS.getDataSource(reqProps);
            }
            else {
                dataSourceClass = (ChartDataSourceProvider)(Class.forName(dataSource).newInstance());
                map = dataSourceClass.getDataSource(reqProps);
            }

            // Title Traffic and agent ap1 give Traffic ap1; a missing Title makes the string start
            // with null.
            String chartTitle = chartProps.getProperty("Title") + " " + agent;
            String xAxisLabel = chartProps.getProperty("XAxis-Title");
            // Axis labels fall back to time and KBytes when the definition leaves them out.
            if(xAxisLabel == null)
                xAxisLabel = "time";
            String yAxisLabel = chartProps.getProperty("YAxis-Title");
            if(yAxisLabel == null)
                yAxisLabel = "KBytes";

            String chartType = chartProps.getProperty("ChartType");
            XYCharts xyChart = null;
            CategoryCharts catChart = null;
            PieChart pieChart = null;
            JFreeChart jfc = null;
            // A missing ChartType makes equals throw, so the method returns null. An unrecognised
            // type leaves jfc null, and that null is passed on to saveChart.
            if(chartType.equals("TIMELINE")) {
                XYSeriesCollection xy = cUtil.generateXYSeriesCollection(map, instance);
                xyChart = new XYCharts(chartTitle, (XYDataset)xy, chartType, xAxisLabel, yAxisLabel);
                if (xyChart.getChart() != null) {
                    // getTimes must hold the start date at index 0 and the end date at index 1;
                    // they become the chart subtitle.
                    xyChart.changeDisplay((Date)dataSourceClass.getTimes().elementAt(0), (Date)dataSourceClass.getTimes().elementAt(1));
                }
                jfc = xyChart.getChart();
            }
            else if(chartType.equals("TIMEAREA")) {
                TimeSeriesCollection collection = cUtil.generateXYTimeSeriesCollection(map, instance);
                xyChart = new XYCharts(chartTitle, (XYDataset)collection, chartType, xAxisLabel, yAxisLabel);
                if(xyChart.getChart() != null) {
                    xyChart.changeDisplay((Date)dataSourceClass.getTimes().elementAt(0),
                                          (Date)dataSourceClass.getTimes().elementAt(1));
                }
                jfc = xyChart.getChart();
            }
            else if(chartType.equals("LINE")) {
                XYSeriesCollection xyds = cUtil.generateXYSeriesCollection(map, instance);
                xyChart = new XYCharts(chartTitle, (XYDataset)xyds, chartType, xAxisLabel, yAxisLabel);
                if (xyChart.getChart() != null) {
                    xyChart.changeDisplay((Date)dataSourceClass.getTimes().elementAt(0), (Date)dataSourceClass.getTimes().elementAt(1));
                }
                jfc = xyChart.getChart();
            }
            else if(chartType.equals("BAR")) {
                XYSeriesCollection xyds = cUtil.generateXYSeriesCollection(map, instance);
                // BAR charts reuse the XY series and convert them into a single category dataset.
                CategoryDataset cd = cUtil.getSingleCategoryDataset(xyds, true);
                catChart = new CategoryCharts(chartTitle, cd, chartType, xAxisLabel, yAxisLabel, chartProps);
                if (catChart.getChart() != null) {
                    catChart.changeDisplay((Date)dataSourceClass.getTimes().elementAt(0), (Date)dataSourceClass.getTimes().elementAt(1));
                }
                jfc = catChart.getChart();
            }
            else if(chartType.equals("AVAIL_PIE")) {

                // Two or more availability entries are drawn as a category chart in PIE mode and
                // exactly one as a plain pie. Null or empty data leaves jfc null.
                Vector data = cUtil.generateAvailCollection(map, instance);
                if(data != null && data.size() > 1) {
                    CategoryDataset cd = cUtil.getMultiCategoryDataset(data);
                    catChart = new CategoryCharts(chartTitle, cd, "PIE", "", "", chartProps);
                    if (catChart.getChart() != null) {
                        catChart.changeDisplay((Date)dataSourceClass.getTimes().elementAt(0), (Date)dataSourceClass.getTimes().elementAt(1));
                    }
                    jfc = catChart.getChart();
                }
                else if(data != null && data.size() == 1) {
                    DefaultPieDataset piedata = cUtil.createPieDataset(data);
                    pieChart = new PieChart(chartTitle, piedata, chartProps);
                    if (pieChart.getChart() != null) {
                        pieChart.changeDisplay((Date)dataSourceClass.getTimes().elementAt(0), (Date)dataSourceClass.getTimes().elementAt(1));
                    }
                    jfc = pieChart.getChart();
                }
            }

            printDebug(" Jfree chart is :: " + jfc);

            return cUtil.saveChart(jfc, width, height, session);
        }
        catch(Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Compile-time switch; while it is false, printDebug writes nothing.
     */
    private static final boolean DEBUG = false;

    public void printDebug(String mesg) {
        if (DEBUG) {
            System.out.println(" WLANChartWrapper :: " + mesg);
        }
    }
}
