/*
 * Wraps a JFreeChart built from an XY dataset. The constructor picks the chart kind from the type
 * string. On success it stores the chart through the inherited setChart and applies default and
 * axis styling. After that, the setters and changeDisplay adjust the stored plot.
 */
package com.adventnet.wifi.utils.chart;

import java.awt.Font;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.xy.XYDataset;

public class XYCharts extends WLANChartUtil {

  JFreeChart jfc = null;
  XYPlot plot = null;

  public XYCharts(String title,XYDataset ds, String type, String xAxisLabel, String yAxisLabel) {

      printDebug(" Title : " + title + "   ## Dataset : " + ds + " ##  XAxisLabel : " + xAxisLabel + " ##  YAxisLabel : " + yAxisLabel + " ##  Type : " + type);

      // TIMEAREA, TIMELINE and LINE are the only types handled. Any other leaves jfc and plot
      // null, so getChart returns null and the plot methods cannot be used.
      if(type.equals("TIMEAREA"))
          jfc = ChartFactory.createAreaXYChart(title,xAxisLabel,yAxisLabel,ds,PlotOrientation.VERTICAL,true,true,false);
      else if(type.equals("TIMELINE"))
          jfc = ChartFactory.createTimeSeriesChart(title,xAxisLabel,yAxisLabel,ds,true,true,false);
      else if(type.equals("LINE"))
          jfc = ChartFactory.createXYLineChart(title,xAxisLabel,yAxisLabel,ds,PlotOrientation.VERTICAL,true,true,false);

      if(jfc != null) {
          plot = jfc.getXYPlot();
          setChart(jfc);
    	  setDefaultProperties();
	  setAxisProperties(); 
      }
      printDebug(" JFreeChart is ::  " + jfc);
  }

  public void setAxisProperties() {
          this.jfc.getXYPlot().getRangeAxis().setLabelFont(new Font("Verdana", Font.PLAIN,9));
	  // Range-axis ticks are limited to whole-number steps.
	  this.jfc.getXYPlot().getRangeAxis().setStandardTickUnits(NumberAxis.createIntegerTickUnits()); 
	  // The domain axis is replaced by a DateAxis that keeps the old label, so x values are shown
	  // as dates whichever factory built the chart.
	  DateAxis dAxis = new DateAxis(this.jfc.getXYPlot().getDomainAxis().getLabel());
	  dAxis.setAutoRange(true);
	  dAxis.setLabelFont(new Font("Verdana", Font.PLAIN, 9));
	  this.jfc.getXYPlot().setDomainAxis(dAxis);
  }

  public JFreeChart getChart() {
      return jfc;
  }

  public void setPlotDataset(XYDataset ds) {
      this.plot.setDataset(ds);
  }

  public void setPlotAlpha(float fgAlpha, float bgAlpha) {
      this.plot.setForegroundAlpha(fgAlpha);
      this.plot.setBackgroundAlpha(bgAlpha);
      this.plot.setDomainGridlinesVisible(true);
      this.plot.setRangeGridlinesVisible(true);
  }

  public void setXAxisLabel(String label) {
      ValueAxis domainAxis = plot.getDomainAxis();
      domainAxis.setLabel(label);
      // Zero margins make the data reach both ends of the axis.
      domainAxis.setLowerMargin(0.0D);
      domainAxis.setUpperMargin(0.0D);
  }

  public void setYAxisLabel(String label) {
      ValueAxis rangeAxis = plot.getRangeAxis();
      rangeAxis.setLabel(label);
      rangeAxis.setLabelAngle(0/180*3.1415926535897931D);
  }

  /**
   * Sets the subtitle from the two dates, formatted as abbreviated month, day and year. If both
   * format the same, the subtitle reads For Today with that day and the domain axis is set to
   * auto-range. Otherwise it reads From start to end.
   */
  public void changeDisplay(Date startDate, Date endDate) {
	String graphTitle = "";

	SimpleDateFormat sdt = new SimpleDateFormat ("MMM d, yyyy");
	String sF = sdt.format(startDate); 
	String eF = sdt.format(endDate);
	if(sF.equals(eF)) {
		graphTitle = graphTitle + "For Today (" + sF + ")";
		this.jfc.getXYPlot().getDomainAxis().setAutoRange(true);
	}
	else
		graphTitle = graphTitle + "From " + sF + " to " + eF;
	this.setSubTitle(graphTitle);	
  }
  /**
   * Prints every message, unlike the DEBUG-guarded version in WLANChartWrapper.
   */
  public void printDebug(String mesg) {
          System.out.println(" XYCharts :: " + mesg);
  }
}
