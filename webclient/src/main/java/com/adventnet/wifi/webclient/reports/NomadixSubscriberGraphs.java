/*
 * Reads subscriber records from SubscriberCurrentTable and turns them into report data: a
 * time-range label pair, a line chart of subscriber counts over time, and a stacked 3D bar chart
 * of the ten heaviest users by bytes. Each public method runs its SQL through executeQuery, copies
 * the rows into a JFreeChart dataset, and always releases the statement and result set through
 * closeResources in a finally block. The chart builders return null when the query yields no rows,
 * so callers must handle a missing chart.
 */
package com.adventnet.wifi.webclient.reports;

import com.adventnet.nms.util.NmsUtil;
import com.adventnet.wifi.utils.server.WLANColorConstants;

import java.awt.Color;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Date;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.CategoryLabelPosition;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.data.time.FixedMillisecond;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;
import org.jfree.text.TextBlockAnchor;
import org.jfree.ui.RectangleAnchor;
import org.jfree.ui.TextAnchor;

public class NomadixSubscriberGraphs {
	/**
	 * Lazily cached on the first chart build and reused afterwards as the period class of the time
	 * series.
	 */
	static Class fixedMillisecondClass;
	public static String[] getMinAndMaxTimeValues() {
		String query = "select MIN(SCT_TIME), MAX(SCT_TIME) from SubscriberCurrentTable";
		String[] timeRange = {"Not Available","Not Available"};
		ResultSet rs = null;
		try {
			rs = executeQuery(query);
			// MIN/MAX over an empty table still returns one row of NULLs, which getLong reads as
			// 0, so the epoch date is returned; the "Not Available" defaults survive only if the
			// query throws.
			while (rs.next()) {
				timeRange[0] = (new java.util.Date(rs.getLong(1))).toString();
				timeRange[1] = (new java.util.Date(rs.getLong(2))).toString();
			}
		} catch (Exception e) {
			// Errors are printed and swallowed here, unlike the chart builders, which let them
			// propagate after closing resources.
			e.printStackTrace();
		} finally {
			closeResources(rs);
		}
		return timeRange;
	}
	
	/* Subscriber Count graph creation code */
	public static JFreeChart createTimeSeriesChart() throws Exception {
		// Grouping by SCT_TIME gives one row per timestamp, so each FixedMillisecond added to the
		// series is distinct.
		String query = "select SCT_TIME,count(SCT_SUBINDEX) from SubscriberCurrentTable group by SCT_TIME";
		TimeSeries ts = new TimeSeries("No of Subscribers", (fixedMillisecondClass == null) ? fixedMillisecondClass = classForName("org.jfree.data.time.FixedMillisecond") : fixedMillisecondClass);
		ResultSet rs = null;
		try {
				rs = executeQuery(query);
			while (rs.next()) {
				long time = rs.getLong(1);
				int count = rs.getInt(2);
				ts.add(new FixedMillisecond(time), count);
			}
		} finally {
			closeResources(rs);
		}
		// An empty series yields no chart at all rather than a blank one.
		if (ts.getItemCount() == 0) {
			return null;
		}
		TimeSeriesCollection tsc = new TimeSeriesCollection();
		tsc.addSeries(ts);
		String title = "Subscribers Count Graph";
		JFreeChart chart  = ChartFactory.createTimeSeriesChart("",  "Time", "Subscribers Count",  tsc, false, true, false);
				XYPlot plot = chart.getXYPlot();
		plot.setBackgroundPaint(Color.white);
		plot.setDomainGridlinePaint(Color.black);
		plot.setRangeGridlinePaint(Color.black);
		return chart;
	}
	
	/* Subscriber Bandwidth Usage Graph Creation code */
	
	public static JFreeChart createBarChartGroupByUserName() throws Exception 
	{
		// The fourth column is only the sort key: rows are ranked by sent plus received bytes, and
		// only the top ten keys are kept.
		String query = "select SCT_KEY,floor(sum(SCT_BYTESSENT)),floor(sum(SCT_BYTESRECEIVED)) ,floor(sum(SCT_BYTESSENT)+sum(SCT_BYTESRECEIVED)) bytes from SubscriberCurrentTable group  by SCT_KEY order by bytes desc limit 10";
		ResultSet rs = null;
		DefaultCategoryDataset dataset = new DefaultCategoryDataset();
		try 
		{
				rs= executeQuery(query);
			while (rs.next()) {
				String key = rs.getString(1);
				long bytesSend = rs.getLong(2);
				long bytesReceived = rs.getLong(3);
				// Both series share the same key, so stacking puts sent and received in one bar
				// whose height is that key's total bytes.
				dataset.addValue(bytesSend, "Bytes Send", key);
				dataset.addValue(bytesReceived, "Bytes Received", key);
			}
			if (dataset.getRowCount() == 0) {
				// Returning here still runs the finally block, so the result set is closed.
				return null;
			}
		}
		finally {
			closeResources(rs);
		}
		String title = "Subscribers Bandwidth Usage";	
		
		JFreeChart chart  = ChartFactory.createStackedBarChart3D("",  "Subscribers",  "Total No. of Bytes", dataset, PlotOrientation.VERTICAL, true, true, false);
		CategoryPlot plot         = (CategoryPlot)chart.getCategoryPlot();
		plot.setBackgroundPaint(WLANColorConstants.PLOT_BGCOLOR_DEF);
		plot.setDomainGridlinePaint(Color.black);
		plot.setOutlinePaint(null);
		plot.setOutlineStroke(null);
		plot.setDomainGridlinePaint(Color.black);
		plot.setRangeGridlinePaint(Color.black);
		CategoryAxis categoryAxis=plot.getDomainAxis();
		// category labels rotated by -30 degrees
		categoryAxis.setBottomCategoryLabelPosition(new CategoryLabelPosition(RectangleAnchor.TOP,TextBlockAnchor.TOP_RIGHT,TextAnchor.TOP_RIGHT,-0.5235987755982988));
		return chart; 
	}
	
	
	
	
	private static ResultSet executeQuery(String query) throws Exception {
		// The returned object is cast to a Statement; its result set stays tied to it, and
		// closeResources reaches it again through rs.getStatement().
		Statement stat = (Statement) NmsUtil.relapi.query(query, true);
		return stat.getResultSet();
	}
	
	
	private static void closeResources(ResultSet rs) {
		try {
			if (rs == null) {
				return;
			}
			// The statement is closed first, which under JDBC also closes its result set, so the
			// following close on the result set has no further effect.
			close(rs.getStatement(), 0);
			close(rs, 1);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private static void close(Object obj, int type) {
		if (obj == null) {
			return;
		}
		try {
			// Type 0 means Statement and type 1 means ResultSet; any other value does nothing, and
			// a failed close is only printed.
			if (type == 0) {
				((Statement) obj).close();
			}
			if (type == 1) {
				((ResultSet) obj).close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	static Class classForName(String className)
	{
		try
		{
			return Class.forName(className);
		}catch(ClassNotFoundException ex)
		{
			// Turns the checked lookup failure into an unchecked error so that the field
			// initialiser in createTimeSeriesChart needs no try block.
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
	
}
