package com.adventnet.wifi.utils.chart;

import java.awt.Color;
import java.awt.Font;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.chart.renderer.category.BarRenderer3D;
import org.jfree.data.category.CategoryDataset;

/**
 * This class is used for creating the charts like Bar and Pie.
 */
public class CategoryCharts extends WLANChartUtil {


	/**
	 * <code>jfc</code> denotes a JFreeChart.
	 */
	JFreeChart jfc = null;
	CategoryPlot plot = null;
	
	/**
	 * Constructor to create the Bar chart and Pie charts with some default properties. Preferably, user can call this
	 * constructor to create the chart with less specification of charting properties
	 * @param title - title to be set in the chart
	 * @param ds - dataset to be set in the chart
	 * @param type - chart type
	 * @param xAxisLabel - xAxis label value
	 * @param yAxisLabel - yAxis label value
	 * @param chartProps - chart properties that has properties like is3D etc
	 */
	public CategoryCharts(String title, CategoryDataset ds, String type, String xAxisLabel, String yAxisLabel, Properties chartProps) {
	    printDebug(" Title : "+title+"## Dataset : "+ds+" ## Type : "+type+" ## XAxisLabel : "+xAxisLabel+" ## YAxisLabel : "+yAxisLabel+" ## ChartProperties : "+chartProps);
	    
	    // This local orientation shadows the plot field. Only the orientation is passed to
	    // setBarChart.
	    PlotOrientation plot = PlotOrientation.VERTICAL;
	    
		// The match is case-sensitive. Any type other than "BAR" or "PIE" leaves jfc null, and no
		// properties are applied.
		if (type.equals("BAR")) {		
		    
		    boolean is3D = false;
		    boolean isStacked = false;
		    
            // Missing properties keep the defaults: vertical, flat, not stacked. Boolean.valueOf
            // treats any text but "true" (ignoring case) as false, so isVertical="yes" gives a
            // horizontal chart. If chartProps is null, the exception is caught and all defaults
            // stand.
            try {
                if((chartProps.getProperty("isVertical") != null) && (!Boolean.valueOf(chartProps.getProperty("isVertical")))){
    		        plot = PlotOrientation.HORIZONTAL;
    		    }                
                if(chartProps.getProperty("is3D") != null){
                    is3D = Boolean.valueOf(chartProps.getProperty("is3D"));
                }
                if(chartProps.getProperty("isStacked") != null){
                    isStacked = Boolean.valueOf(chartProps.getProperty("isStacked"));
                }                    
                        
            }
            catch (Exception e) {
                e.printStackTrace();
            }
			setBarChart(isStacked, plot, is3D, title, ds, type, xAxisLabel, yAxisLabel);		

			if (jfc != null) {
			    this.plot = jfc.getCategoryPlot();
			    // Stacked charts keep the factory renderer; others get a new one. All series are
			    // painted blue. BarRenderer3D is needed to keep the 3D look.
			    BarRenderer renderer = null;
                if(isStacked)
                    renderer = (BarRenderer) jfc.getCategoryPlot().getRenderer();
                else if(is3D)
                    renderer = new BarRenderer3D();
                else
                    renderer = new BarRenderer();

                ((BarRenderer)renderer).setBasePaint(Color.blue);
                jfc.getCategoryPlot().setRenderer(renderer);
			}

		} else if (type.equals("PIE")) {
		    
			printDebug("Pie Chart is created with title :: "+title);
			jfc = ChartFactory.createMultiplePieChart(title, ds, org.jfree.util.TableOrder.BY_ROW, true, true,true);
			
		}

		// Chart-wide settings are applied only when a chart was actually created.
		if (jfc != null) 
		{						
			setChart(jfc);
			setDefaultProperties();
			if (jfc.getPlot() instanceof CategoryPlot)
				setAxisProperties();
            
        } 
        
    }
	
	/**
	 * Creates the bar chart, stacked and/or 3D as requested, with legend and tooltips.
	 */
	public void setBarChart(boolean isStacked, PlotOrientation plot, boolean is3DEffect, String title, CategoryDataset ds,String type, String xAxisLabel, String yAxisLabel){
	    // The two flags pick one of four factory methods. Legend and tooltips are on, URLs off.
	    if(is3DEffect){
		    if(isStacked)
		        jfc = ChartFactory.createStackedBarChart3D(title, xAxisLabel, yAxisLabel, ds, plot,true, true,false);
		    else
		        jfc = ChartFactory.createBarChart3D(title, xAxisLabel, yAxisLabel, ds, plot,true, true,false);
		}else{
		    if(isStacked)
		        jfc = ChartFactory.createStackedBarChart(title, xAxisLabel, yAxisLabel, ds, plot,true, true,false);
		    else
		        jfc = ChartFactory.createBarChart(title, xAxisLabel, yAxisLabel, ds, plot,true, true,false);
		}
	}
	
	/**
	 * Gets the jfreechart of this 
	 * @return chart
	 */
	public JFreeChart getChart() {
		return this.jfc;
	}

	/**
	 * used to set the dataset
	 * @param ds the dataset
	 */
	public void setDataset(CategoryDataset ds)
	{
		plot.setDataset(ds);
	}

	/**
	 * Sets some plot properties like transparency on foreground, background, domain gridlines, range gridlines and its colors 
	 * @param xAxisLabel
	 * @param yAxisLabel
	 */
	public void setPlotProps(String xAxisLabel, String yAxisLabel) {
		// 0.2 alpha leaves both layers mostly transparent, so the gridlines show through.
		plot.setForegroundAlpha(0.2f);
		plot.setBackgroundAlpha(0.2f);
		plot.setDomainGridlinesVisible(true);
		plot.setDomainGridlinePaint(Color.red);
		plot.setRangeGridlinesVisible(true);
		plot.setRangeGridlinePaint(Color.blue);
	}

	/**
	 * Sets the xaxis category label
	 * @param label the x axxes value
	 */
	public void setXAxisLabel(String label)
	{
		CategoryAxis domainAxis = plot.getDomainAxis();
		domainAxis.setLabel(label);
		// Zero margins let the first and last categories reach the axis ends.
		domainAxis.setVerticalCategoryLabels(true);
		domainAxis.setLowerMargin(0);
		domainAxis.setUpperMargin(0);
	}
	
	/**
	 * Sets the yaxis value label
	 * @param label the y axis value
	 */
	public void setYAxisLabel(String label)
	{
		ValueAxis rangeAxis = plot.getRangeAxis();
		rangeAxis.setLabel(label);
		// 0.00 * PI / 2 is 0 radians, so the label is drawn horizontally.
		rangeAxis.setLabelAngle(0.00*Math.PI/2.0);
	}
	
	/**
	 * Sets the axis label fonts and integer tick units on the range axis.
	 */
	public void setAxisProperties(){
		jfc.getCategoryPlot().getRangeAxis().setLabelFont(new java.awt.Font("Verdana", java.awt.Font.PLAIN, 9));
		// Integer tick units keep the range axis from showing fractional ticks.
		jfc.getCategoryPlot().getRangeAxis().setStandardTickUnits(NumberAxis.createIntegerTickUnits());
		jfc.getCategoryPlot().getDomainAxis().setLabelFont(new java.awt.Font("Verdana", java.awt.Font.PLAIN, 9));		
	}
	public void changeDisplay(Date startDate, Date endDate)
	{
		String graphTitle = "";
		SimpleDateFormat sdt = new SimpleDateFormat("MMM d, yyyy");
		String sF = sdt.format(startDate);
		String eF = sdt.format(endDate);
		// Dates are compared as formatted days, so two different times on one day count as the
		// same day.
		if(sF.equals(eF))
			graphTitle = new StringBuffer().append(graphTitle).append("For Today (").append(sF).append(")").toString();
		else
			graphTitle = new StringBuffer().append(graphTitle).append("From ").append(sF).append(" to ").append(eF).toString();
		setSubTitle(graphTitle);
	}

	public void printDebug(String mesg){
	    System.out.println(" CategoryCharts :: "+mesg);
	}
}
