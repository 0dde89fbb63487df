/*
 * Builds the JFreeChart bar charts and drill-down tables for a wireless-monitoring home page, and
 * hands every result to the view as request attributes. For the signal/noise chart,
 * getSignalNoiseChart picks a sensor and fetches a per-channel signal/noise table; getBarDataSet
 * turns that table into a dataset, createBarChart styles it, and WLANChartServletUtilities saves
 * the image. For the channel-versus-AP chart, radio interfaces are counted per channel in SQL and
 * split into 802.11a and 802.11b/g datasets, which become two linked charts. The detail handlers
 * run joined SQL queries, optionally paged by getLimitQuery, and store the rows with header lists.
 * handleSignalNoiseDetails reads the sensorName and operMode attributes that getSignalNoiseChart
 * stores on the request.
 */
package com.adventnet.wifi.utils.chart;

import com.adventnet.nms.util.NmsUtil;
import com.adventnet.wifi.discovery.server.BSSInfoMain;
import com.adventnet.wifi.packet.sniff.RFRunProcessInterface;
import com.adventnet.wifi.topo.server.relational.RelationalExtRadioInterface;
import com.adventnet.wifi.utils.server.WLANColorConstants;
import com.adventnet.wifi.utils.server.WLANConstants;
import com.adventnet.wifi.utils.server.WLANUtil;

import java.awt.Color;
import java.awt.Font;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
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
import org.jfree.chart.renderer.BarRenderer;
import org.jfree.chart.urls.StandardCategoryURLGenerator;
import org.jfree.data.DefaultCategoryDataset;

public class HomePageUtils
{
    /**
     * Lazily created single instance. The constructor also assigns it, so it points at the most
     * recently constructed object.
     */
    private static HomePageUtils hpu = null; 
    /**
     * Filled on the first getInstance call that finds it null; the chart code below calls static
     * methods of RelationalExtRadioInterface directly.
     */
    private static RelationalExtRadioInterface relExt = null;

    private HomePageUtils()
    {
        hpu = this;
    }

    /**
     * Creates the instance only when none exists, then checks relExt separately, so a null relExt
     * is fetched again on a later call even if the instance already exists.
     */
    public static HomePageUtils getInstance()
    {
        if ( hpu == null )
        {
            hpu = new HomePageUtils();
        }

        if ( relExt == null )
        {
            relExt = RelationalExtRadioInterface.getInstance();
        }

        return hpu;
    }


    /**
     * Builds the signal/noise-per-channel chart for one sensor and band, saves it as an image, and
     * stores its path, the sensor list, and the chosen sensor and mode as request attributes.
     */
    public void getSignalNoiseChart(HttpServletRequest request, HttpServletResponse response)
    {
        try
        {
            // RF data counts as available when either the packet-sniffing process or BSS discovery
            // has started; the flag reaches the view as the string "true" or "false".
            boolean rfEnabled = ( RFRunProcessInterface.IS_AE_STARTED || BSSInfoMain.isDiscoveryStarted() );
            request.setAttribute("rfEnabled",String.valueOf(rfEnabled));

            String sensorName = request.getParameter("sensorName");
            String operMode = request.getParameter("operMode");
            Vector sensors = getSensors();

            // A sensor is only chosen when sensors exist and RF is enabled; otherwise the display
            // name becomes "Not Available", but the requested sensorName (possibly null) is still
            // used for the query below.
            if ( sensors != null && !sensors.isEmpty() && rfEnabled)
            {
                // A requested name is matched against each sensor's sensorMAC; if nothing matches,
                // no sensorDisplayName attribute is set.
                if (sensorName != null)
                {
                    for(int i=0; i < sensors.size();i++)
                    {
                        HashMap ht = (HashMap)sensors.elementAt(i);
                        if (sensorName.equals((String)ht.get("sensorMAC")))
                        {
                            request.setAttribute("sensorDisplayName",(String)ht.get("sensorDisplayName"));
                            break;
                        }
                    }
                }
                else
                {
                    // With no sensor requested, the first sensor in the list becomes the default,
                    // and its MAC is used for both the query and the report link.
                    HashMap ht = (HashMap)sensors.firstElement();
                    sensorName = (String)ht.get("sensorMAC");
                    request.setAttribute("sensorDisplayName",(String)ht.get("sensorDisplayName"));
                } 
            }
            else
            {   
                request.setAttribute("sensorDisplayName","Not Available");
            }

            // Defaults to the b/g band. getBarDataSet and createBarChart both branch on this exact
            // string, ignoring case.
            if ( operMode == null )
            {
                operMode = "80211b";
            }

            // The returned table is keyed by channel number as a string; getBarDataSet reads each
            // value as a comma-separated "signal,noise" pair.
            Hashtable sigNoise = RelationalExtRadioInterface.getMaxOfSignalAndNoiseForChannel(sensorName,operMode);
            JFreeChart jfc = createBarChart(getBarDataSet(sigNoise,operMode,sensorName),operMode,"Signal / Noise in %");

            final CategoryPlot plot = jfc.getCategoryPlot();
            plot.setBackgroundPaint(new Color(251,251,244));
            // getBarDataSet adds the "Signal" row before the "Noise" row, so series 0 is signal
            // (green) and series 1 is noise (red), overriding the colours set in createBarChart.
            plot.getRenderer().setSeriesPaint(0,Color.green);
            plot.getRenderer().setSeriesPaint(1,Color.red);
            // Values are percentages, so the range axis is capped at 100 regardless of the data.
            plot.getRangeAxis().setUpperBound(100D);
            // The generator appends the series key as SigNoise and the category key as ChannelID,
            // so clicking the Signal bar of channel 6 links to
            // ...&operMode=80211b&SigNoise=Signal&ChannelID=6.
            StringBuffer sb = new StringBuffer();
            sb.append("/reports/ChannelSNRReport.do?selectedTab=Reports");
            sb.append("&sensorName=").append(encodeUrlValue(sensorName));
            sb.append("&operMode=").append(encodeUrlValue(operMode));

            plot.getRenderer().setItemURLGenerator(
                    new StandardCategoryURLGenerator(sb.toString(),"SigNoise","ChannelID"));

            // Receives the saved chart's path, which saveChart returns for the view to reference.
            String sigAlrm = "";
            // Size is taken from request parameters first, then from request attributes set by an
            // earlier handler.
            String height = request.getParameter("Height");
            if(height == null)
                height = (String)request.getAttribute("Height");
            String width = request.getParameter("Width");
            if(width == null)
                width = (String)request.getAttribute("Width");
            
            // Both dimensions are needed to use them; otherwise the chart defaults to 350x140. A
            // non-numeric value throws NumberFormatException, and the catch below then leaves the
            // remaining attributes unset.
            if(height != null && width != null)
                sigAlrm = WLANChartServletUtilities.saveChart(jfc,Integer.parseInt(width),Integer.parseInt(height),request.getSession(),response);
            else
                sigAlrm = WLANChartServletUtilities.saveChart(jfc,350,140,request.getSession(),response);

            request.setAttribute("SignalNoiseChart",sigAlrm);
            request.setAttribute("Sensors",sensors);
            request.setAttribute("sensorName",sensorName);
            request.setAttribute("operMode",operMode);
        }
        catch(Exception e)
        {
            // Any failure is only printed, so attributes set before the failure stay on the
            // request and later ones are missing.
            e.printStackTrace();
        }
    }

    /**
     * Lists the radio interfaces whose nearest sensor and channel match the clicked chart bar,
     * storing the rows as ReportObject for the view.
     */
    public void handleSignalNoiseDetails(HttpServletRequest request)
    {
        String channel = request.getParameter("ChannelID");
        if ( channel == null || channel.equals("") )
        {
            // Without a channel, neither Headers nor ReportObject is set.
            return;
        }

        // Read from attributes rather than parameters, so these are the values getSignalNoiseChart
        // stored on this request.
        String sensor = (String)request.getAttribute("sensorName");
        String operMode = (String)request.getAttribute("operMode");

        StringBuffer sb = new StringBuffer();
         sb.append("select ap.NAME,mo.DISPLAYNAME,rf.NAME,rf.INTERFACENAME,rf.NEARESTSENSOR,ap.SYSLOCATION,rf.CHANNEL,rf.SIGNALSTRENGTH,rf.NOISELEVEL");
         sb.append(" from RadioInterface as rf");
         sb.append(" INNER JOIN AccessPoint as ap ON ap.NAME=rf.PARENTNODE INNER JOIN ManagedObject as mo on mo.NAME=ap.NAME");
         // Both values are escaped for a single-quoted literal; a null sensor is appended by
         // StringBuffer as the text null, so the clause compares against 'null'.
         sb.append(" where rf.NEARESTSENSOR='").append(escapeSqlValue(sensor)).append("'");
         sb.append("and rf.CHANNEL='").append(escapeSqlValue(channel)).append("' ");

        String query = sb.toString();

        Vector data = new Vector();
        ResultSet rs = null;
        Statement stmt = null;
        try 
        {
            stmt = NmsUtil.relapi.query(query,true);
            rs = stmt.getResultSet();
            // Each row becomes a Vector of nine strings, with the raw signal and noise columns
            // converted to percentages by WLANUtil.
            while ( rs.next() )
            {
                Vector v = new Vector();
                v.addElement(rs.getString(1));
                v.addElement(rs.getString(2));
                v.addElement(rs.getString(3));
                v.addElement(rs.getString(4));
                v.addElement(rs.getString(5));
                v.addElement(rs.getString(6));
                v.addElement(rs.getString(7));
                v.addElement("" + WLANUtil.getSignalInPercentage(rs.getInt(8)));
                v.addElement("" + WLANUtil.getSignalInPercentage(rs.getInt(9)));
                data.addElement(v);
            }

            String[] colName = {"AccessPoint","Radio Interface","Location","Channel","Signal","Noise"};
            request.setAttribute("Headers",Arrays.asList(colName));
            request.setAttribute("ReportObject",data);
        }
        catch(Exception ee)
        {
            ee.printStackTrace();
        }
        finally
        {
            try
            {
                if ( stmt != null )
                {
                    stmt.close();
                }

                if ( rs != null )
                {
                    rs.close();
                }
            }
            catch(Exception exe)
            {
                exe.printStackTrace();
            }
        }
    }

    /**
     * Returns the sensor list; getSignalNoiseChart reads each element as a HashMap with sensorMAC
     * and sensorDisplayName keys.
     */
    private Vector getSensors()
    {
        return RelationalExtRadioInterface.getSensors();
    }


    /**
     * These arrays fix which channels appear on the x-axis and in what order: 14 for 802.11b/g and
     * 12 for 802.11a.
     */
    private static final String[] P802_11_B_G_CHANNELS = {"1","2","3","4","5","6","7","8","9","10","11","12","13","14"};
    private static final String[] P802_11_A_CHANNELS = {"36","40","44","48","52","56","60","64","149","153","157","161"};

    /**
     * Converts the channel-keyed signal/noise table into a two-series dataset, with one Signal and
     * one Noise value for every channel of the selected band.
     */
    private DefaultCategoryDataset getBarDataSet(Hashtable result, String operMode, String sensorName)
    {
        DefaultCategoryDataset data = new DefaultCategoryDataset();
        String channel = null;

        String tempStr = null;
        String sigNoise = null;
        int[] intArr = null;
        StringTokenizer strk;
        int i = 0;//loop variable
        
        int len = 0;
        String[] channels = null;
        
        // Only 80211b and 80211a are recognised; any other mode returns an empty dataset, so the
        // chart has no bars.
        if ( operMode.equalsIgnoreCase("80211b") )
        {
            len = P802_11_B_G_CHANNELS.length;
            channels = P802_11_B_G_CHANNELS;
        }
        else if ( operMode.equalsIgnoreCase("80211a") )
        {
            len = P802_11_A_CHANNELS.length;
            channels = P802_11_A_CHANNELS;
        }
        else
        {
            return data;
        }

        for ( int inc = 0; inc < len; inc++ )
        {
            channel = channels[inc];
            sigNoise = (String)result.get(channel);
            if ( sigNoise != null )
            {
                // Splits a value such as "-45,-90" into [-45, -90]. StringTokenizer skips empty
                // tokens, so the blank check only catches whitespace-only tokens, which become 0.
                // A value with fewer than two tokens makes intArr[1] throw, and the caller's catch
                // handles it.
                strk = new StringTokenizer(sigNoise, ",");
                intArr = new int[strk.countTokens()];
                i = 0;
                while (strk.hasMoreTokens())
                {
                    tempStr = strk.nextToken();
                    if( tempStr != null && !tempStr.trim().equals(""))
                    {
                        intArr[i] = Integer.parseInt(tempStr);    
                    }
                    else
                    {
                        intArr[i] = 0;
                    }
                    i++;
                }

                // The local WLAN card uses the card-specific maximum RSSI as the percentage scale;
                // every other sensor uses the default scale.
                if ( sensorName != null && sensorName.trim().equals("LocalWLANCard") )
                {
                    data.addValue(WLANUtil.getSignalInPercentage(intArr[0],WLANConstants.DEFAULT_MAX_RSSI_FOR_WLANCARDS_IN_DOUBLE),"Signal",channel);
                    data.addValue(WLANUtil.getSignalInPercentage(intArr[1],WLANConstants.DEFAULT_MAX_RSSI_FOR_WLANCARDS_IN_DOUBLE),"Noise",channel);
                }
                else
                {
                    data.addValue(WLANUtil.getSignalInPercentage(intArr[0]),"Signal",channel);
                    data.addValue(WLANUtil.getSignalInPercentage(intArr[1]),"Noise",channel);
                }
            }
            else
            {
                // Channels missing from the table still get zero bars, so the axis always shows
                // the full channel list.
                data.addValue(0D,"Signal",channel);
                data.addValue(0D,"Noise",channel);
            }
        }

        return data;
    }

/**************************************** CHANNEL VS AP DETAILS Chart ********************************************/

    public void getChannelVsAPChart(HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        ResultSet rs = null;
        Statement stmt = null;
        Hashtable chnVsAP = new Hashtable();
        try 
        {
            // Counts radio-interface rows per channel; the count is what the chart labels "No. of
            // APs".
            stmt = NmsUtil.relapi.query("select RadioInterface.CHANNEL,COUNT(*) from RadioInterface group by RadioInterface.CHANNEL;",true);
            rs = stmt.getResultSet();
            while ( rs.next() )
            {
                // The integer channel is turned into a string key, such as 6 to "6", so it matches
                // the channel-array entries used for lookup.
                String chnStr = ""+rs.getInt(1);
                String noOfAP = ""+rs.getInt(2);
                chnVsAP.put(chnStr,noOfAP);
            }
        }
        catch(Exception ee)
        {
            // Rethrown so no chart is built after a query failure; the finally block still closes
            // the statement and result set.
            throw ee;
        }
        finally
        {
            try
            {
                if ( stmt != null )
                {
                    stmt.close();
                }

                if ( rs != null )
                {
                    rs.close();
                }
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }

        DefaultCategoryDataset[] dsArr = createChnVsAPDataset(chnVsAP);

        createChnVsAPChart(request,response,dsArr);
    }

    /**
     * Returns the 802.11a dataset at index 0 and the b/g dataset at index 1; createChnVsAPChart
     * depends on that order.
     */
    private DefaultCategoryDataset[] createChnVsAPDataset(Hashtable chnVsAP)
    {

        DefaultCategoryDataset P80211a_dataset = new DefaultCategoryDataset();
        DefaultCategoryDataset P80211bg_dataset = new DefaultCategoryDataset();

        DefaultCategoryDataset[] datasetArr = {P80211a_dataset,P80211bg_dataset};

        // A null map yields two empty datasets. Counts for channels missing from both channel
        // arrays are dropped.
        if ( chnVsAP != null )
        {
            String channel = null;
            String noOfAP = null;
            int len = 0;
            
            len = P802_11_B_G_CHANNELS.length;
            String[] channels = P802_11_B_G_CHANNELS;
            
            for ( int inc = 0; inc < len; inc++ )
            {
                channel = channels[inc];
                noOfAP = (String)chnVsAP.get(channel);
                if ( noOfAP == null )
                {
                    // Channels with no radios get an explicit zero so every channel appears as a
                    // category.
                    P80211bg_dataset.addValue(0D,"No Of APs",channel);
                }
                else
                {
                    P80211bg_dataset.addValue(Integer.parseInt(noOfAP) ,"No Of APs",channel);
                } 
            }

            len = P802_11_A_CHANNELS.length;
            channels = P802_11_A_CHANNELS;

            for ( int inc = 0; inc < len; inc++ )
            {
                channel = channels[inc];
                noOfAP = (String)chnVsAP.get(channel);
                if ( noOfAP == null )
                {
                    P80211a_dataset.addValue(0D,"No Of APs",channel);
                }
                else
                {
                    P80211a_dataset.addValue(Integer.parseInt(noOfAP) ,"No Of APs",channel);
                } 
            }

            return datasetArr;
        }
        else
        {
            return datasetArr;
        }
    }


    /**
     * Creates a vertical 3D bar chart with no title or legend and with tooltips on. Mode strings
     * are normalised for the axis label, e.g. "80211B" becomes "80211b/g Channels"; any other
     * string is used unchanged.
     */
    private JFreeChart createBarChart(DefaultCategoryDataset ds, String chart,String yAxisTitle) 
    {
        if ( chart.equalsIgnoreCase("80211a") )
        {
            chart = "80211a";
        }
        else if ( chart.equalsIgnoreCase("80211b") )
        {
            chart = "80211b/g";
        }

        JFreeChart jfc = ChartFactory.createBarChart3D(null,chart + " Channels",yAxisTitle,ds, PlotOrientation.VERTICAL, false, true, false);
        jfc.setBackgroundPaint(WLANColorConstants.CHART_BGCOLOR_DEF);
        CategoryPlot plot = jfc.getCategoryPlot();
        plot.setBackgroundPaint(WLANColorConstants.PLOT_BGCOLOR_DEF);
        plot.setDomainGridlinePaint(Color.black);
        plot.setRangeGridlinePaint(Color.black);
        // Default colours for up to four series; callers may override them afterwards.
        plot.getRenderer().setSeriesPaint(0,WLANColorConstants.COLOR_DEF1);
        plot.getRenderer().setSeriesPaint(1,WLANColorConstants.COLOR_DEF2);
        plot.getRenderer().setSeriesPaint(2,WLANColorConstants.COLOR_DEF3);
        plot.getRenderer().setSeriesPaint(3,WLANColorConstants.COLOR_DEF4);

	    CategoryAxis domainAxis = plot.getDomainAxis();
	    domainAxis.setLowerMargin(0.01);
	    domainAxis.setUpperMargin(0.01);
	    // Margins are tight at the ends and 30% between categories, which keeps 14 channels
	    // readable at small image sizes.
	    domainAxis.setCategoryMargin(0.3);
        domainAxis.setCategoryLabelPositionOffset(3);
        domainAxis.setLabelFont(new Font("SansSerif",Font.PLAIN,10));
        
	    final NumberAxis rangeAxis = (NumberAxis)plot.getRangeAxis();
	    // Integer tick units keep the count axis on whole numbers.
	    rangeAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
        rangeAxis.setLabelFont(new Font("SansSerif",Font.PLAIN,10));

        return jfc;
    }

    /**
     * Builds the two channel-versus-AP charts, with bar outlines, value labels and band colours,
     * and saves both at 360x150 under separate request attributes.
     */
    private void createChnVsAPChart(HttpServletRequest request,HttpServletResponse response, DefaultCategoryDataset[] dsArr)
    {
        JFreeChart P80211a_chart = createBarChart(dsArr[0],"80211a", "No. of APs");
        JFreeChart P80211b_chart = createBarChart(dsArr[1],"80211b", "No. of APs");

        CategoryPlot plot = null;

        plot = P80211a_chart.getCategoryPlot();
        ((BarRenderer)plot.getRenderer()).setDrawBarOutline(true);
        plot.getRenderer().setItemLabelsVisible(true);
        plot.getRenderer().setSeriesPaint(0,WLANColorConstants.COLOR_80211A);	    
        plot.setForegroundAlpha(1F);
        // Each bar links to ChannelUtilization.do with wlan_unit set to the series key "No Of APs"
        // and ChannelID set to the channel.
        plot.getRenderer().setItemURLGenerator(
           new StandardCategoryURLGenerator("ChannelUtilization.do","wlan_unit","ChannelID"));

        plot = P80211b_chart.getCategoryPlot();
        ((BarRenderer)plot.getRenderer()).setDrawBarOutline(true);
        plot.getRenderer().setItemLabelsVisible(true);
        plot.getRenderer().setSeriesPaint(0,WLANColorConstants.COLOR_80211B);

        plot.getRenderer().setItemURLGenerator(
           new StandardCategoryURLGenerator("ChannelUtilization.do","wlan_unit","ChannelID"));

        plot.setForegroundAlpha(1.0f);

        try
        {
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
     * Builds a LIMIT offset,count clause from FROM_INDEX and viewLength, taking parameters before
     * attributes, and stores the total row count of countsql as RECORDS. An empty string means no
     * paging.
     */
    private String getLimitQuery(HttpServletRequest request, String countsql)
    {
        String startIndexStr = request.getParameter("FROM_INDEX");
        if ( startIndexStr == null && request.getAttribute("FROM_INDEX") != null )
        {
            startIndexStr = request.getAttribute("FROM_INDEX").toString();
        } 
        String viewLengthStr = request.getParameter("viewLength");
        if ( viewLengthStr == null && request.getAttribute("viewLength") != null )
        {
            viewLengthStr = request.getAttribute("viewLength").toString();
        } 
        printDebug(" startIndexStr : "+startIndexStr+" :: viewLengthStr :: "+viewLengthStr);
        if ( startIndexStr != null && viewLengthStr != null )
        {
            int startIndex = 0;
            int noOfObjects = 0;
            try
            {
                startIndex = Integer.parseInt(startIndexStr);
                noOfObjects = Integer.parseInt(viewLengthStr);
                // A value of -1 for either field disables paging.
                if ( startIndex == -1 || noOfObjects == -1 )
                {
                    return "";
                }
            }
            catch(Exception e)
            {
                e.printStackTrace();
                return "";
            }

            int count = 0;
            ResultSet rs = null;
            try
            {
                
                // The total is found by walking every row; for a grouped query, each row is one
                // group.
                rs = NmsUtil.relapi.getConnectionPool().executeQueryStmt(countsql);
                if(rs != null)
                {
                    while(rs.next())
                    {
                        count++;
                    }
                }

            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
            finally
            {
                try
                {
                    if ( rs != null )
                    {
                        Statement countStmt = rs.getStatement();
                        rs.close();
                        if ( countStmt != null )
                        {
                            countStmt.close();
                        }
                    }
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            }
            // RECORDS is stored as a Long; a zero count also sets the noresult message for the
            // view.
            request.setAttribute("RECORDS",new Long(count));
            if ( count == 0 )
            {
                request.setAttribute("noresult","No devices matching.");
            }

            request.setAttribute("viewLength",new Integer(viewLengthStr));
            request.setAttribute("startIndex",startIndexStr);
            // A negative start shrinks the page instead: start -3 with length 10 gives 6 rows from
            // the first record.
            if ( startIndex < 0 )
            {
                noOfObjects = startIndex + noOfObjects -1;
                startIndex = 1;
            }
            // FROM_INDEX is 1-based, so start 11 with length 10 becomes " LIMIT 10,10"; start 0
            // maps to offset 0.
            startIndex = startIndex > 0 ? startIndex -1 : 0 ;
            return " LIMIT "+startIndex+","+noOfObjects;
        }

        return "";
    }

    /**
     * Lists access points, optionally for one channel, with their mobile-unit counts and
     * percentage signal and noise, plus channel frequency and media details for the page header.
     */
    public void handleChannelAPDetails(HttpServletRequest request) throws Exception
    {
        ResultSet rs = null;
        Statement stmt = null;
        String channelID = request.getParameter("ChannelID");
        
        String[] colName = {"AccessPoint","Location","Associated MUs","Nearest Sensor", "Signal Strength","Noise Level"};
        Vector dataVec = new Vector();
        try
        {
            // The LEFT JOIN keeps access points with no mobile units, and COUNT(mu.NAME) reports 0
            // for them.
            String qryStr = "select ap.NAME, mo.displayname, ap.SYSLOCATION, count(mu.NAME), rf.NEARESTSENSOR, rf.SIGNALSTRENGTH, rf.NOISELEVEL  from RadioInterface as rf INNER JOIN AccessPoint as ap ON rf.PARENTNODE=ap.NAME INNER JOIN ManagedObject as mo on mo.NAME=ap.NAME LEFT JOIN MobileUnit as mu on mu.APNAME=ap.NAME ";
            if ( channelID != null && !channelID.equals("") )
            {
                qryStr += "where rf.CHANNEL='"+escapeSqlValue(channelID)+"' ";
            }
            qryStr += " group by ap.NAME";
            // The query is passed before the LIMIT clause is appended, so getLimitQuery counts the
            // full result, not one page.
            qryStr += getLimitQuery(request,qryStr);
            stmt = NmsUtil.relapi.query(qryStr,true);
            rs = stmt.getResultSet();
            while ( rs.next() )
            {
                Vector v = new Vector();
                v.addElement(rs.getString(1));
                v.addElement(rs.getString(2));
                v.addElement(rs.getString(3));
                v.addElement(rs.getString(4));
                v.addElement(rs.getString(5));
                v.addElement(WLANUtil.getSignalInPercentage(rs.getInt(6)) +"");
                v.addElement(WLANUtil.getSignalInPercentage(rs.getInt(7)) +"");
                dataVec.addElement(v);
            }

        }
        catch(Exception ee)
        {
            // Rethrown to the caller; the finally block still closes the statement and result set.
            throw ee;
        }
        finally
        {
            try
            {
                if ( stmt != null )
                {
                    stmt.close();
                }
                if ( rs != null )
                {
                    rs.close();
                }
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
        if ( channelID != null && !channelID.equals("") )
        {
            // The channel must parse as an integer here; otherwise NumberFormatException
            // propagates after the query has already run.
            int chn = Integer.parseInt(channelID);
            request.setAttribute("ChannelID",channelID);
            request.setAttribute("Frequency",""+WLANUtil.getChannelFrequency(chn));
            request.setAttribute("Media", WLANUtil.getChannelMedia(chn));

        }
        else
        {
            // Without a channel filter, the header shows "All" for the channel and frequency, and
            // the combined media label.
            request.setAttribute("ChannelID","All");
            request.setAttribute("Frequency","All");
            request.setAttribute("Media", "802.11 a/b/g");
        }
        request.setAttribute("Headers",Arrays.asList(colName));
        request.setAttribute("APListVector",dataVec);
    }

    // Encodes a value for use as a URL query parameter value
    private static String encodeUrlValue(String value) throws UnsupportedEncodingException
    {
        // String.valueOf turns null into the text "null", so a null value is encoded as that word
        // instead of failing.
        return URLEncoder.encode(String.valueOf(value), "UTF-8");
    }

    // Escapes a value for use inside a single-quoted SQL literal
    private static String escapeSqlValue(String value)
    {
        if ( value == null )
        {
            return null;
        }
        // Backslashes are doubled before quotes, so that a quote's own escaping is not doubled
        // again: O'Brien\x becomes O''Brien\\x.
        return value.replace("\\","\\\\").replace("'","''");
    }

    private static final boolean DEBUG = false;

    private void printDebug(String mesg)
    {
    }
}
