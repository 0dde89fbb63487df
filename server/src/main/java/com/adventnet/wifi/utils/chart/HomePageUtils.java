/*
 * Builds the bar charts and detail tables behind a wireless monitoring home page and publishes
 * them as servlet request attributes. getSignalNoiseChart picks a sensor and an operating mode and
 * charts per-channel signal and noise percentages, and handleSignalNoiseDetails reads the sensor
 * and mode it stored to list the radios for one clicked channel. getChannelVsAPChart counts radios
 * per channel, restricted to the user's views unless the user may see all views, then splits the
 * counts into 802.11a and 802.11b/g datasets and saves two charts. handleChannelAPDetails lists
 * access points for one channel or for all channels, and getLimitQuery counts the rows of the
 * finished query to add a LIMIT clause for paging.
 */
package com.adventnet.wifi.utils.chart;

import com.adventnet.nms.util.NmsUtil;
import com.adventnet.wifi.discovery.server.BSSInfoMain;
import com.adventnet.wifi.packet.sniff.RFRunProcessInterface;
import com.adventnet.wifi.topo.server.relational.RelationalExtRadioInterface;
import com.adventnet.wifi.utils.server.WLANColorConstants;
import com.adventnet.wifi.utils.server.WLANConstants;
import com.adventnet.wifi.utils.server.WLANQueryUtil;
import com.adventnet.wifi.utils.server.WLANUtil;

import java.awt.Color;
import java.awt.Font;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.chart.urls.StandardCategoryURLGenerator;
import org.jfree.data.category.DefaultCategoryDataset;

public class HomePageUtils 
{
	/**
	 * Lazily created shared instance; the private constructor also stores itself here, so
	 * getInstance ends up with the same object either way.
	 */
	private static HomePageUtils hpu = null;
	/**
	 * Filled on the first getInstance call; the methods below call RelationalExtRadioInterface
	 * through static methods rather than through this field.
	 */
	private static RelationalExtRadioInterface relExt = null;

	private HomePageUtils()
	{
		hpu = this; 
	}

	/**
	 * Creates the instance and fetches the radio interface on first use. Later calls return the
	 * same object.
	 */
	public static HomePageUtils getInstance()
	{
		if(hpu == null)
		{
			hpu = new HomePageUtils();
		}
		if(relExt == null)
		{
			relExt = RelationalExtRadioInterface.getInstance();
		}
		return hpu;
	}

	/**
	 * Builds the Signal/Noise chart for the selected sensor and operating mode.
	 * @param request
	 * @param response
	 */
	public void getSignalNoiseChart(HttpServletRequest request,HttpServletResponse response)
	{
		try
		{
			// Charts show sensor data only while one of the two collection processes is running.
			// The "demo" system property set to "true" (any case, surrounding spaces ignored)
			// forces the flag on.
			boolean rfEnabled = RFRunProcessInterface.IS_AE_STARTED || BSSInfoMain.isDiscoveryStarted();
			String isDemo = System.getProperty("demo");
			if (isDemo != null && isDemo.trim().equalsIgnoreCase("true"))
			{
				rfEnabled = true;
			}
			request.setAttribute("rfEnabled", String.valueOf(rfEnabled));

			String sensorName =  request.getParameter("sensorName");
			String operMode = request.getParameter("operMode");
			// Each element is a HashMap carrying at least the "sensorMAC" and "sensorDisplayName"
			// keys used below.
			Vector sensors = getSensors();
			// A requested sensor only sets the display name when its MAC matches an entry. With no
			// sensorName, the first sensor becomes the selection. With no sensors, or with
			// collection stopped, the name shows "Not Available" but the chart is still built.
			if(sensors != null && !sensors.isEmpty() && rfEnabled)
			{
				if(sensorName != null)
				{
					for(int i=0;i<sensors.size();i++)
					{
						HashMap ht = (HashMap) sensors.elementAt(i);
						if(sensorName.equals((String)ht.get("sensorMAC")))
						{
							request.setAttribute("sensorDisplayName",(String)ht.get("sensorDisplayName"));
							break;
						}
					}
				}
				else
				{
					HashMap ht = (HashMap) sensors.firstElement();
					sensorName = (String)ht.get("sensorMAC");
					request.setAttribute("sensorDisplayName",(String)ht.get("sensorDisplayName"));
				}
			}
			else
			{
				request.setAttribute("sensorDisplayName","Not Available");
			}
			// With no mode requested, the chart defaults to 802.11b/g channels.
			if(operMode == null)
			{
				operMode = "80211b";
			}
			// Returns channel-keyed strings of the form "signal,noise", which getBarDataSet splits
			// and converts into percentages.
			Hashtable sigNoise = RelationalExtRadioInterface.getMaxOfSignalAndNoiseForChannel(sensorName,operMode);
			JFreeChart jfc = createBarChart(getBarDataSet(sigNoise,operMode,sensorName),operMode,"Signal / Noise in %");

			CategoryPlot plot = jfc.getCategoryPlot();
			plot.setBackgroundPaint(new Color(255, 255, 255));
			// Series follow insertion order in getBarDataSet: "Signal" is series 0 (green) and
			// "Noise" is series 1 (red).
			plot.getRenderer().setSeriesPaint(0, Color.green);
			plot.getRenderer().setSeriesPaint(1, Color.red);
			// Values are percentages, so the axis is fixed to 0..100 rather than scaled to the
			// data.
			plot.getRangeAxis().setUpperBound(100);

			// Each bar links to the channel SNR report for this sensor and mode. The generator
			// adds the series name as "SigNoise" and the category (channel) as "ChannelID", the
			// parameter that handleSignalNoiseDetails reads.
			plot.getRenderer().setItemURLGenerator(new StandardCategoryURLGenerator(
					new StringBuffer().append("/reports/ChannelSNRReport.do?selectedTab=Reports&sensorName=").append(sensorName)
					.append("&operMode=").append(operMode).toString(),"SigNoise","ChannelID"));

			String sigAlrm = "";

			// A request parameter takes priority over a request attribute of the same name for
			// both dimensions.
			String height = (String)request.getParameter("Height");
			if(height == null)
			{
				height = (String)request.getAttribute("Height");
			}

			String width = (String)request.getParameter("Width");
			if(width == null)
			{
				width = (String)request.getAttribute("Width");
			}

			// Unless both dimensions are present, the chart uses 350x140. A non-numeric size makes
			// parseInt throw, which skips all the attribute assignments below.
			if((height == null)||(width == null))
			{
				sigAlrm =  WLANChartServletUtilities.saveChart(jfc,350,140,request.getSession(),response);
			}
			else
				sigAlrm =  WLANChartServletUtilities.saveChart(jfc,Integer.parseInt(width),Integer.parseInt(height),request.getSession(),response);

			// handleSignalNoiseDetails later reads "sensorName" and "operMode" back from these
			// attributes, so it must run after this method in the same request.
			request.setAttribute("SignalNoiseChart",sigAlrm);
			request.setAttribute("Sensors",sensors);
			request.setAttribute("sensorName",sensorName);
			request.setAttribute("operMode",operMode);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Lists the radios whose nearest sensor is the selected one and that sit on the clicked
	 * channel. It returns without setting anything when ChannelID is missing or empty.
	 */
	public void handleSignalNoiseDetails(HttpServletRequest request)
	{
		String channel = request.getParameter("ChannelID");
		if((channel == null)||(channel.equals("")))
		{
			return;
		}

		// Read from request attributes, not parameters: these are the values getSignalNoiseChart
		// stored.
		String sensor= (String)request.getAttribute("sensorName");
		String operMode = (String)request.getAttribute("operMode");

		// Both values are quoted literals passed through escapeSql. The joins keep only radios
		// whose parent node is an access point that also has a managed object row.
		String query = new StringBuffer().append("select ap.NAME,mo.CUSTOMDISPLAYNAME,rf.NAME,rf.INTERFACENAME,rf.NEARESTSENSOR,ap.SYSLOCATION,rf.CHANNEL,rf.SIGNALSTRENGTH,rf.NOISELEVEL " )
		.append("from RadioInterface as rf INNER JOIN AccessPoint as ap ON ap.NAME=rf.PARENTNODE ")
		.append("INNER JOIN ManagedObject as mo on mo.NAME=ap.NAME ")
		.append("where rf.NEARESTSENSOR='").append(escapeSql(sensor)).append("'")
		.append("and rf.CHANNEL='").append(escapeSql(channel)).append("' ").toString();

		Vector data = new Vector();
		ResultSet rs = null;
		Statement stmt = null;
		try{
			stmt = NmsUtil.relapi.query(query, true);
			rs = stmt.getResultSet();

			while(rs.next())
			{
				Vector v = new Vector();
				v.addElement(rs.getString(1));
				v.addElement(rs.getString(2));
				v.addElement(rs.getString(3));
				v.addElement(rs.getString(4));
				v.addElement(rs.getString(5));
				v.addElement(rs.getString(6));
				v.addElement(rs.getString(7));
				// Columns 8 and 9 hold raw signal and noise readings. They are stored as
				// percentage strings, matching the scale of the chart.
				v.addElement(new StringBuffer().append("").append(WLANUtil.getSignalInPercentage(rs.getInt(8))).toString());
				v.addElement(new StringBuffer().append("").append(WLANUtil.getSignalInPercentage(rs.getInt(9))).toString());
				data.addElement(v);
			}
			String[] colName = { "AccessPoint","Radio Interface",
					"Location","Channel","Signal","Noise"};

			request.setAttribute("Headers", Arrays.asList(colName));
			request.setAttribute("ReportObject", data);             

		}catch(Exception ee)
		{ ee.printStackTrace();
		}finally
		{ try
		{ if(stmt != null)
			{ stmt.close();
			}
			if(rs != null)
			{ rs.close();
			}}catch(Exception e){ e.printStackTrace(); }}
	}

	/**
	 * Each element is a HashMap of sensor details as described above.
	 */
	private Vector getSensors()
	{
		return RelationalExtRadioInterface.getSensors();
	}//end of method(getSensors)

	/**
	 * Channel categories in display order: 14 for 802.11b/g and 12 for 802.11a. Both bar datasets
	 * get one category per entry, in this order.
	 */
	private static final String[] P802_11_B_G_CHANNELS = { "1","2","3","4","5","6","7","8","9","10","11","12","13","14" } ;
	private static final String[] P802_11_A_CHANNELS = { "36","40","44","48","52","56","60","64","149","153","157","161" };

	/**
	 * Constant false, so printDebug prints nothing.
	 */
	private static final boolean DEBUG = false;

	/**
	 * Builds one Signal and one Noise value per channel of the mode. Any mode other than "80211a"
	 * or "80211b" (case ignored) yields an empty dataset.
	 */
	private DefaultCategoryDataset getBarDataSet(Hashtable result ,String operMode,String sensorName)
	{
		DefaultCategoryDataset data = new DefaultCategoryDataset();
		int len = 0;
		String[] ss = null;
		if (operMode.equalsIgnoreCase("80211b"))
		{
			len = P802_11_B_G_CHANNELS.length;
			ss = P802_11_B_G_CHANNELS;
		}
		else if (operMode.equalsIgnoreCase("80211a"))
		{
			len = P802_11_A_CHANNELS.length;
			ss = P802_11_A_CHANNELS;
		}
		else
		{
			return data;
		}
		for(int inc = 0; inc< len;inc++)
		{
			String channel = ss[inc];
			// Channels missing from the result still get bars of 0 for signal and noise, so every
			// channel appears on the axis. For example, a mode of 80211b with no entry for "13"
			// charts 0 and 0 there.
			String sigNoise = (String)result.get(channel);
			if(sigNoise == null)
			{
				data.addValue(0d,"Signal",channel);
				data.addValue(0d,"Noise",channel);
			}
			else
			{
				// Splits "signal,noise" on commas. For example, "-40,-90" gives intArr {-40, -90}.
				// A token made only of spaces becomes 0.
				StringTokenizer strk = new StringTokenizer(sigNoise,",");
				int[] intArr = new int[strk.countTokens()];
				for(int i=0; strk.hasMoreTokens();)
				{
					String tempStr = strk.nextToken();
					if (tempStr != null && !tempStr.trim().equals(""))
					{
						intArr[i] = Integer.parseInt(tempStr);
					}
					else
					{
						intArr[i]=0;
					}
					i=i+1;
				}
				// The "LocalWLANCard" sensor converts with the WLAN-card maximum RSSI constant.
				// Every other sensor uses the default conversion.
				if(sensorName != null && sensorName.trim().equals("LocalWLANCard"))
				{
					data.addValue(WLANUtil.getSignalInPercentage(intArr[0],WLANConstants.DEFAULT_MAX_RSSI_FOR_WLANCARDS_IN_DOUBLE),"Signal",channel);
					data.addValue(WLANUtil.getSignalInPercentage(intArr[1],WLANConstants.DEFAULT_MAX_RSSI_FOR_WLANCARDS_IN_DOUBLE),"Noise",channel);
				}
				else
				{
					data.addValue(WLANUtil.getSignalInPercentage(intArr[0]),"Signal",channel);
					data.addValue(WLANUtil.getSignalInPercentage(intArr[1]),"Noise",channel);
				}
			}//end of else
		}//end of for
		return data;
	}//end of method(getBarDataSet)

	/**
	 * getChannelVsAPChart: builds the charts of no of APs / Channel
	 * for both 80211a and 80211b/g for the logged in user.
	 * retrieves data from the database(Specific to this logged in user),
	 * builds the datasets and stores the charts in the request.
	 */
	public void getChannelVsAPChart(HttpServletRequest request,HttpServletResponse response) throws Exception
	{
		ResultSet rs = null;
		Statement stmt = null;
		// Stores the per-channel radio counts as decimal strings, such as "6" -> "3".
		String userName = (String)request.getSession().getAttribute("userName");
		Hashtable chnVsAP = new Hashtable();

		try{
			// Users not authorized for all views only count radios whose parent node appears on a
			// map belonging to one of their business views.
			if(WLANQueryUtil.getInstance().isUserAuthForAllViews(userName) == false)
			{
				stmt =  NmsUtil.relapi.query(
						new StringBuffer()
						.append("select RadioInterface.CHANNEL,COUNT(*) from RadioInterface INNER JOIN ")
						.append("(Select DISTINCT(OBJNAME) from MapSymbol,UserToBViewList where ")
						.append("MapSymbol.MAPNAME=UserToBViewList.BVIEWNAME and UserToBViewList.USERNAME = '")
						.append(escapeSql(userName)).append("') sub ON RadioInterface.PARENTNODE=sub.OBJNAME group by RadioInterface.CHANNEL;").toString(),true);
			}//end of if
			else
			{
				stmt =  NmsUtil.relapi.query("select RadioInterface.CHANNEL,COUNT(*) from RadioInterface group by RadioInterface.CHANNEL;",true);
			}//end of else
			rs = stmt.getResultSet();
			while(rs.next())
			{
				// The channel is turned back into a string so it matches the entries of the
				// channel arrays. Channels in neither array are collected but never charted.
				String chnStr = new StringBuffer().append("").append(rs.getInt(1)).toString();
				String noOfAP = new StringBuffer().append("").append(rs.getInt(2)).toString();
				chnVsAP.put(chnStr,noOfAP);
			}//end of while
		}//end of try
		catch(Exception ee)
		{
			// The finally block still closes the statement and result set before the exception
			// reaches the caller, and no chart is built.
			throw ee;
		}//end of catch
		finally
		{
			try{
				if(stmt != null)
				{
					stmt.close();
				}//end of if
				if(rs != null)
				{
					rs.close();
				}//end of if
			}//end of try
			catch(Exception e)
			{
				e.printStackTrace();
			}//end of catch
		}//end of finally
		DefaultCategoryDataset[] dsArr = createChnVsAPDataset(chnVsAP);
		createChnVsAPChart(request,response,dsArr);
	}//end of method(getChannelVsAPChart)

	/**
	 * return the DefaultCategoryDataset's set of objects
	 * for both 80211a and 80211b/g.
	 */
	private DefaultCategoryDataset[] createChnVsAPDataset(Hashtable chnVsAP)
	{
		DefaultCategoryDataset P80211a_dataset = new DefaultCategoryDataset();
		DefaultCategoryDataset P80211bg_dataset = new DefaultCategoryDataset();
		// Order matters: index 0 is 802.11a and index 1 is 802.11b/g, and createChnVsAPChart
		// relies on that order.
		DefaultCategoryDataset[] datasetArr = { P80211a_dataset, P80211bg_dataset };
		// Each channel in the arrays gets a bar, set to 0 when no radio reported it.
		if(chnVsAP != null)
		{
			int len = 0;
			len = P802_11_B_G_CHANNELS.length;
			String[] channels = P802_11_B_G_CHANNELS;
			for(int inc = 0; inc<len;inc++)
			// for 802.11b/g
			{
				String channel = channels[inc];
				String noOfAP = (String)chnVsAP.get(channel);
				if(noOfAP == null)
				{
					P80211bg_dataset.addValue(0d,"No Of APs",channel);
				}
				else
				{
					P80211bg_dataset.addValue(Integer.parseInt(noOfAP),"No Of APs",channel);
				}
			}//end of inner for
			len = P802_11_A_CHANNELS.length;
			channels = P802_11_A_CHANNELS;
			for(int inc = 0; inc<len;inc++)
			// for 802.11a
			{
				String channel = channels[inc];
				String noOfAP = (String)chnVsAP.get(channel);
				if(noOfAP == null)
				{
					P80211a_dataset.addValue(0d,"No Of APs",channel);
				}
				else
				{
					P80211a_dataset.addValue(Integer.parseInt(noOfAP),"No Of APs",channel);
				}
			}//end of inner for
		}//end of if
		return datasetArr;
	}//end of method(createChnVsAPDataset)

	/**
	 * return the JFreeChart for the given set of objects
	 * and chart mode(80211a/80211b).
	 */
	private JFreeChart createBarChart(DefaultCategoryDataset ds,String chart,String yAxisTitle)
	{
		// Only the domain-axis label depends on the mode. "80211b" is shown as "80211b/g", and any
		// other value passes through unchanged.
		if(chart.equalsIgnoreCase("80211a"))
		{
			chart = "80211a";
		}
		else if (chart.equalsIgnoreCase("80211b"))
		{
			chart = "80211b/g";
		}
		// No title, vertical bars, no legend, tooltips on, and no URL generator; callers add URLs
		// to the renderer afterwards.
		JFreeChart jfc = ChartFactory.createBarChart3D(
				null,new StringBuffer().append(chart).append(" Channels").toString(),yAxisTitle,ds,
				PlotOrientation.VERTICAL,false,true,false);
		jfc.setBackgroundPaint(WLANColorConstants.CHART_BGCOLOR_DEF);
		CategoryPlot plot=jfc.getCategoryPlot();
		plot.setBackgroundPaint(WLANColorConstants.PLOT_BGCOLOR_DEF);
		plot.setDomainGridlinePaint(Color.black);
		plot.setRangeGridlinePaint(Color.black);

		// Colours for up to four series. These charts use one or two series, and callers may
		// repaint series 0 and 1.
		plot.getRenderer().setSeriesPaint(0,WLANColorConstants.COLOR_DEF1);
		plot.getRenderer().setSeriesPaint(1,WLANColorConstants.COLOR_DEF2);
		plot.getRenderer().setSeriesPaint(2,WLANColorConstants.COLOR_DEF3); 
		plot.getRenderer().setSeriesPaint(3,WLANColorConstants.COLOR_DEF4);

		CategoryAxis domainAxis = plot.getDomainAxis();
		domainAxis.setLowerMargin(0.01);
		domainAxis.setUpperMargin(0.01);
		domainAxis.setCategoryMargin(0.30);
		domainAxis.setCategoryLabelPositionOffset(3);
		domainAxis.setLabelFont(new Font("SansSerif",0,10));

		// Integer tick units, so AP counts and percentages never show fractional ticks.
		NumberAxis rangeAxis = (NumberAxis)plot.getRangeAxis();
		rangeAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
		rangeAxis.setLabelFont(new Font("SansSerif",0,10));

		return jfc;
	}

	/**
	 * store the charts for both 80211a/80211b
	 * as request attributes.
	 */
	private void createChnVsAPChart(HttpServletRequest request,HttpServletResponse response,DefaultCategoryDataset[] dsArr)
	{
		// Index 0 holds the 802.11a dataset and index 1 the 802.11b/g dataset, as ordered by
		// createChnVsAPDataset.
		JFreeChart P80211a_chart = createBarChart(dsArr[0],"80211a","No. of APs");
		JFreeChart P80211b_chart = createBarChart(dsArr[1],"80211b","No. of APs");
		CategoryPlot plot = null;

		//settings for 80211a
		plot=P80211a_chart.getCategoryPlot();
		((BarRenderer)plot.getRenderer()).setDrawBarOutline(true);
		// Shows each bar's count on the bar. The link passes the series as "wlan_unit" and the
		// channel as "ChannelID" to ChannelUtilization.do.
		plot.getRenderer().setItemLabelsVisible(true);
		plot.getRenderer().setSeriesPaint(0,WLANColorConstants.COLOR_80211A);
		plot.setForegroundAlpha(1);
		plot.getRenderer().setItemURLGenerator(new StandardCategoryURLGenerator("ChannelUtilization.do","wlan_unit","ChannelID"));

		//settings for 80211b
		plot=P80211b_chart.getCategoryPlot();
		((BarRenderer)plot.getRenderer()).setDrawBarOutline(true);
		plot.getRenderer().setItemLabelsVisible(true);
		plot.getRenderer().setSeriesPaint(0,WLANColorConstants.COLOR_80211B);
		plot.getRenderer().setItemURLGenerator(new StandardCategoryURLGenerator("ChannelUtilization.do","wlan_unit","ChannelID"));
		plot.setForegroundAlpha(1);

		//saving the charts and setting their paths as request attributes.
		try{
			// Both charts are 360x150. If saving fails, neither attribute is set, because the
			// attribute assignments follow both saves.
			String a_chn_path = WLANChartServletUtilities.saveChart(P80211a_chart,360,150,request.getSession(),response);
			String b_chn_path = WLANChartServletUtilities.saveChart(P80211b_chart,360,150,request.getSession(),response);
			request.setAttribute("P80211bg_ChannelVsAPChart",b_chn_path);
			request.setAttribute("P80211a_ChannelVsAPChart",a_chn_path);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Returns a MySQL-style " LIMIT offset,count" clause, or "" when paging data is missing,
	 * unparsable, or -1. It also runs countsql and stores its row count in RECORDS for the pager.
	 */
	private String getLimitQuery(HttpServletRequest request, String countsql) 
	{
		// Parameters win over request attributes for both FROM_INDEX and viewLength.
		String startIndexStr = request.getParameter("FROM_INDEX");
		if (startIndexStr == null && request.getAttribute("FROM_INDEX") != null) 
		{
			startIndexStr = request.getAttribute("FROM_INDEX").toString();
		}
		String viewLengthStr = request.getParameter("viewLength");
		if (viewLengthStr == null && request.getAttribute("viewLength") != null) 
		{
			viewLengthStr = request.getAttribute("viewLength").toString();
		}
		printDebug(new StringBuffer().append(" startIndexStr : " ).append(startIndexStr).append( " :: viewLengthStr :: ").append(viewLengthStr).toString());
		int startIndex;
		int noOfObjects;

		if (startIndexStr != null && viewLengthStr != null) 
		{
			try 
			{
				startIndex = Integer.parseInt(startIndexStr);
				noOfObjects = Integer.parseInt(viewLengthStr);
				// A value of -1 in either field means show all rows, so no LIMIT is added.
				if (startIndex == -1 || noOfObjects == -1) 
				{
					return "";
				}
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
				return "";
			}
			int count = 0;
			ResultSet rs = null;
			try 
			{
				// Counts by iterating over every row the full query returns. A failure leaves
				// count at 0, which also sets the "noresult" message.
				rs = NmsUtil.relapi.getConnectionPool().executeQueryStmt(countsql);
				if (rs != null) 
				{
					while (rs.next())
						count++;
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try 
				{
					if (rs != null) {
						rs.close();
					}
				} catch (Exception e) {
				}
			}
			request.setAttribute("RECORDS", new Long(count));
			if (count == 0) 
			{
				request.setAttribute("noresult", "No devices matching.");
			}

			request.setAttribute("viewLength", new Integer(viewLengthStr));
			request.setAttribute("startIndex", startIndexStr);
			// A negative start shrinks the page by the rows before index 1. For example, a start
			// of -4 with a length of 10 gives 5 rows from row 1.
			if (startIndex < 0) {
				noOfObjects = startIndex + noOfObjects - 1;
				startIndex = 1;
			}
			// The 1-based start becomes a 0-based offset. For example, a start of 11 with a length
			// of 10 gives " LIMIT 10,10", and a start of 0 gives offset 0.
			startIndex = (startIndex > 0) ? (startIndex - 1) : 0;
			return new StringBuffer().append(" LIMIT ").append(startIndex).append(",").append(noOfObjects).toString();
		}
		return "";
	}

	/**
	 * Lists access points for one channel, or for every channel when ChannelID is missing or
	 * empty. It counts associated mobile units through the LEFT JOIN, applies the user's view
	 * restriction and paging, and publishes the headers, rows and channel details.
	 */
	public void handleChannelAPDetails(HttpServletRequest request) throws Exception
	{
		ResultSet rs = null;
		Statement stmt = null;

		String channelID = request.getParameter("ChannelID");
		String[] colName = { "AccessPoint","Location","Associated MUs",
				"Nearest Sensor", "Signal Strength", "Noise Level"};
		Vector dataVec = new Vector();

		String userName = (String)request.getSession().getAttribute("userName");
		try
		{
			String qryStr = "select ap.NAME, mo.displayname, ap.SYSLOCATION, count(mu.NAME), rf.NEARESTSENSOR, rf.SIGNALSTRENGTH, rf.NOISELEVEL " +
			" from RadioInterface as rf INNER JOIN AccessPoint as ap ON rf.PARENTNODE=ap.NAME INNER JOIN ManagedObject as mo on mo.NAME=ap.NAME " +
			"LEFT JOIN MobileUnit as mu on mu.APNAME=ap.NAME ";
			// The view join has to come before the WHERE clause, so both branches add it before
			// any channel filter.
			if((channelID != null)&&(!channelID.equals("")))
			{
				if(WLANQueryUtil.getInstance().isUserAuthForAllViews(userName) == false) 
				{
					qryStr = new StringBuffer().append(qryStr).append("INNER JOIN ").append("(Select DISTINCT(OBJNAME) from MapSymbol,UserToBViewList where ").append("MapSymbol.MAPNAME=UserToBViewList.BVIEWNAME and UserToBViewList.USERNAME = '").append(escapeSql(userName)).append("') sub ON ap.NAME=sub.OBJNAME ").toString();
			
				}

				qryStr = new StringBuffer().append(qryStr).append("where rf.CHANNEL='").append(escapeSql(channelID)).append("' ").toString();
			}
			else
			{
				if(WLANQueryUtil.getInstance().isUserAuthForAllViews(userName) == false) 
				{
					qryStr = new StringBuffer().append(qryStr).append("INNER JOIN ").append("(Select DISTINCT(OBJNAME) from MapSymbol,UserToBViewList where ").append("MapSymbol.MAPNAME=UserToBViewList.BVIEWNAME and UserToBViewList.USERNAME = '").append(escapeSql(userName)).append("') sub ON ap.NAME=sub.OBJNAME ").toString();
				}
			}		
			// Grouping by access point turns count(mu.NAME) into the number of mobile units per
			// AP. Access points with none still appear with 0 because of the LEFT JOIN.
			qryStr = new StringBuffer().append(qryStr).append(" group by ap.NAME").toString();
			// getLimitQuery runs the grouped query without the limit to count the rows, then the
			// LIMIT is appended to this same string.
			qryStr = new StringBuffer().append(qryStr).append(getLimitQuery(request, qryStr)).toString();
			stmt = NmsUtil.relapi.query(qryStr, true);
			rs = stmt.getResultSet();
			while(rs.next())
			{
				Vector v = new Vector();
				v.addElement(rs.getString(1));
				v.addElement(rs.getString(2));
				v.addElement(rs.getString(3));
				v.addElement(rs.getString(4));
				v.addElement(rs.getString(5));
				v.addElement(new StringBuffer().append(WLANUtil.getSignalInPercentage(rs.getInt(6))).append("").toString());
				v.addElement(new StringBuffer().append(WLANUtil.getSignalInPercentage(rs.getInt(7))).append("").toString());
				dataVec.addElement(v);
			}

		}catch(Exception ee)
		{
			throw ee;
		}finally
		{ try
		{ if(stmt != null)
			{ stmt.close();
			}
			if(rs != null)
			{ rs.close();
			}}catch(Exception e){ e.printStackTrace(); }}

		// The channel must be numeric here; Integer.parseInt throws for anything else after the
		// table has already been queried.
		if((channelID != null)&&(!channelID.equals("")))
		{
			int chn = Integer.parseInt(channelID);
			request.setAttribute("ChannelID",channelID);
			request.setAttribute("Frequency",new StringBuffer().append("").append(WLANUtil.getChannelFrequency(chn)).toString());
			request.setAttribute("Media",WLANUtil.getChannelMedia(chn));
		}
		else
		{
			request.setAttribute("ChannelID","All");
			request.setAttribute("Frequency","All");
			request.setAttribute("Media","802.11 a/b/g");
		}

		request.setAttribute("Headers", Arrays.asList(colName));
		request.setAttribute("APListVector", dataVec);
	}

	// escapes a value for use inside a single-quoted SQL literal; null stays null
	private static String escapeSql(String value)
	{
		// Keeps null so a missing value is appended as the text null.
		if(value == null)
		{
			return null;
		}
		return value.replace("\\", "\\\\").replace("'", "''");
	}

	/**
	 * Prefixes messages with the class name and prints only when DEBUG is true.
	 */
	private void printDebug(String mesg)
	{
		if(DEBUG)
		{
			System.out.println("HomePageUtils :: "+mesg);
		}
	}
}
