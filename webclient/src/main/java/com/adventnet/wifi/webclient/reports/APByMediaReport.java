/*
 * A Struts action that builds the report of access points by radio media. It counts radio
 * interfaces per operation mode into a 3D pie chart, which is saved as an image for the page. It
 * then lists, one page at a time, the access points whose radio uses the selected media. When
 * requested, it renders the result as a PDF instead of the normal view. The constructor must run
 * init first, because getByMediaType fetches its chart statement through the static statement ID
 * that init registers.
 */
package com.adventnet.wifi.webclient.reports;

import com.adventnet.management.transaction.ConnectionPool;
import com.adventnet.management.transaction.PreparedStatementWrapper;
import com.adventnet.me.opmanager.util.GenUtil;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.wifi.utils.chart.WLANChartServletUtilities;
import com.adventnet.wifi.utils.server.WLANColorConstants;
import com.adventnet.wifi.utils.server.WLANUtil;
import com.adventnet.wifi.webclient.common.GeneratePdf;
import com.adventnet.wifi.webclient.common.WLANClientUtil;

import java.awt.Color;
import java.awt.Font;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.labels.StandardPieItemLabelGenerator;
import org.jfree.chart.plot.PiePlot3D;
import org.jfree.chart.plot.Plot;
import org.jfree.chart.urls.StandardPieURLGenerator;
import org.jfree.data.general.DefaultPieDataset;

public class APByMediaReport extends Action
{
	private static final String MEDIA_TYPE_80211A = "80211a";
	private static final String MEDIA_TYPE_80211B = "80211b";
	/**
	 * Static, so each new instance overwrites it through init, and all instances share the latest
	 * ID.
	 */
	static int psIDForMediaChartQuery;
	private static ConnectionPool cp =ConnectionPool.getInstance();
	public APByMediaReport()
	{
		init();
	}
	public ActionForward execute(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response)
	{
		String generatepdf="false";
		if(request.getParameter("generate_pdf")!=null)
		{
			generatepdf =request.getParameter("generate_pdf");
		}
		// The session flag is only ever set here, never cleared, so it persists for later requests
		// in the same session.
		if(generatepdf.equals("true"))
		{
			request.getSession().setAttribute("generate_pdf","true");
		}
		String startIndexStr = request.getParameter("FROM_INDEX");
		String viewLengthStr = request.getParameter("viewLength");
		// Defaults of 0 and 25 are applied as request attributes when either paging parameter is
		// missing; the request parameters themselves stay absent.
		if(startIndexStr == null || viewLengthStr == null)
		{
			request.setAttribute("FROM_INDEX", new Integer("0"));
			request.setAttribute("viewLength", new Integer("25"));
		}
		request.setAttribute("viewId", "APMediaReport");
		try
			{
				getByMediaType(request, response);
			}
		catch(Exception e)
			{
				e.printStackTrace();
			}

		// If PDF generation throws, control falls through to the normal "APMedia" forward.
		if(generatepdf.equals("true"))
		{
			try{
				GeneratePdf obj = new GeneratePdf();
				return  obj.getpdf(request, response, mapping,"APMedia_Report");
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		return  mapping.findForward("APMedia");
	}
	public void init()
	{
		// Each result row holds the count in column 1 and the mode in column 2, one row per
		// operation mode.
		String mediaChartQuery ="select distinct(count(*)),OPERATIONMODE from RadioInterface group by OPERATIONMODE";
		psIDForMediaChartQuery = cp.getPreparedStatementID(mediaChartQuery);
	}
	public void getByMediaType(HttpServletRequest request, HttpServletResponse response)
	{
		HashMap map = new HashMap();
		ResultSet rs = null;

		Statement sta = null;
		PreparedStatementWrapper psw = null;
		try {
			try{
				psw =cp.fetchPreparedStatement(psIDForMediaChartQuery);
				rs = psw.getPreparedStatement().executeQuery();
				// Keys are mode strings and values are counts kept as strings; getDataSet parses
				// them later.
				while(rs.next())
				{
					map.put( rs.getString(2), rs.getString(1) );
				}
				JFreeChart jfc = createPieChart( getDataSet(map) );
				String imgFileName = WLANChartServletUtilities.saveChart( jfc, 400, 250, request.getSession(), response );
				request.setAttribute( "APByMediaImage", imgFileName );
			}catch( Exception ee ){
				ee.printStackTrace();
			}
		}
		finally
		{
			try{
				if(rs !=null){
					rs.close();
				}
				cp.returnPreparedStatement(psw);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		// This listing phase runs even if the chart phase above failed, since that exception was
		// caught.
		try{
			String media = request.getParameter( "Media" );
			// An absent or empty Media parameter selects "80211b/g", which is also the pie key the
			// slice links send back. Clicking the 80211a slice sends Media=80211a, which selects
			// MEDIA_TYPE_80211A.
			if( media == null || media.equals("") )
			{
				media = "80211b/g";
			}
			printDebug(" APByMediaImage :: Media Type :: "+media);
			Vector data = new Vector();
			String mediaType = null;
			if( media.equals( MEDIA_TYPE_80211A ) )
				mediaType = MEDIA_TYPE_80211A;
			else if( media.equals( "80211b/g" ) )
				mediaType = MEDIA_TYPE_80211B;
	
			String mediaListQuery = "select APTYPE,ap.NAME,DISPLAYNAME,CHANNEL,NEARESTSENSOR,SIGNALSTRENGTH,NOISELEVEL from AccessPoint ap, ManagedObject mo, RadioInterface rf where OPERATIONMODE='"+mediaType+"' and rf.PARENTNODE=ap.NAME and ap.NAME=mo.NAME order by CHANNEL desc";
			String mediaListQueryCount = "select count(*) from AccessPoint ap, ManagedObject mo, RadioInterface rf where OPERATIONMODE='"+mediaType+"' and rf.PARENTNODE=ap.NAME and ap.NAME=mo.NAME order by CHANNEL desc";	
			// Appends the paging clause that WLANClientUtil builds from the request and the count
			// query.
			mediaListQuery += WLANClientUtil.getLimitString(request,mediaListQueryCount,false);
			printDebug(" APByMediaImage :: Media Type query :: "+mediaListQuery);
			String colName[] = {"AccessPoint","Channel","NearestSensor","SignalStrength","NoiseLevel"};
	
			sta = NmsUtil.relapi.query(mediaListQuery, true);
			rs = sta.getResultSet();
			while(rs.next())
			{
				Vector v = new Vector();
				v.addElement(rs.getString(1));
				v.addElement(rs.getString(2));
				v.addElement(rs.getString(3));
				v.addElement(rs.getString(4));
				v.addElement(rs.getString(5));
				// Columns 6 and 7, signal and noise, are read as ints and stored as percentage
				// strings; the other five values stay raw strings.
				v.addElement(""+WLANUtil.getSignalInPercentage(rs.getInt(6)));
				v.addElement(""+WLANUtil.getSignalInPercentage(rs.getInt(7)));
				data.addElement(v);
			}
			request.setAttribute("Headers",Arrays.asList(colName));
			request.setAttribute("ReportObject",data);
			printDebug(" Resultant Vector is :: "+data);
		}catch(Exception ee){
			ee.printStackTrace();
		}
		finally
		{
			try{
				if(rs !=null){
					rs.close();
				}
			}
			catch(Exception e){
				e.printStackTrace();
			}
			GenUtil.close(sta);
		}
	}

	/**
	 * Turns the mode-to-count map into pie data. An empty or null map yields an empty dataset, so
	 * the chart shows its no-data message. Otherwise both slices are always set, and a missing
	 * count becomes 0. For example, {"80211b"="7"} gives 80211a=0 and "80211b/g"=7, so the stored
	 * mode "80211b" is relabelled. A non-numeric count throws NumberFormatException, which the
	 * caller's catch absorbs, leaving no chart image attribute.
	 */
	private DefaultPieDataset getDataSet(HashMap result) {

		DefaultPieDataset data = new DefaultPieDataset();
		if( result == null || result.isEmpty() )
		{
			return data;
		}
		int bgCount = 0;
		int aCount = 0;
		String temp = null;
		temp = (String)result.get(MEDIA_TYPE_80211A);
		if( temp != null && !( temp.equals( "" ) ) )
		{
			aCount = Integer.parseInt( temp );
		}

		data.setValue(MEDIA_TYPE_80211A, new Double(aCount));

		temp = (String)result.get(MEDIA_TYPE_80211B);
		if( temp != null && !( temp.equals( "" ) ) )
		{
			bgCount = Integer.parseInt( temp );
		}
		data.setValue("80211b/g",new Double(bgCount));
		return data;
	}

	/**
	 * Builds a 3D pie chart with legend, tooltips and URLs. Each slice links to
	 * /reports/APMedia.do? with Media set to the slice key, and its label shows only the value.
	 */
	private JFreeChart createPieChart( DefaultPieDataset ds )     {

		JFreeChart jfc = ChartFactory.createPie3DChart(null, ds,true, true, true);
		jfc.setBackgroundPaint(Color.white);
		Plot plot = jfc.getPlot();
		((PiePlot3D)plot).setNoDataMessage("No AccessPoint is discovered.");
		((PiePlot3D)plot).setNoDataMessageFont(new Font("arial", Font.PLAIN, 10));
		((PiePlot3D)plot).setNoDataMessagePaint(Color.blue);
		((PiePlot3D)plot).setURLGenerator(new StandardPieURLGenerator("/reports/APMedia.do?", "Media"));
		((PiePlot3D)plot).setLabelGenerator(new StandardPieItemLabelGenerator("{1}"));
		((PiePlot3D)plot).setToolTipGenerator(new StandardPieItemLabelGenerator());
		((PiePlot3D)plot).setOutlinePaint(Color.white);
		((PiePlot3D)plot).setBackgroundPaint(Color.white);
		// Colours are assigned by key rather than by position, so a change in slice order from
		// getDataSet keeps each media's colour.
		for( int i = 0; i < ds.getItemCount(); i++ )
		{
			String mediaType = (String) ds.getKey( i );
			if( mediaType.equalsIgnoreCase( MEDIA_TYPE_80211A ) )
			{
				((PiePlot3D)plot).setSectionPaint(i, WLANColorConstants.COLOR_80211A_MEDIA );
				((PiePlot3D)plot).setSectionOutlinePaint(i , WLANColorConstants.COLOR_80211A_MEDIA);
			}
			else if( mediaType.equalsIgnoreCase( "80211b/g" ) )
			{
				((PiePlot3D)plot).setSectionPaint(i, WLANColorConstants.COLOR_80211BG_MEDIA );
				((PiePlot3D)plot).setSectionOutlinePaint(i , WLANColorConstants.COLOR_80211BG_MEDIA);
			}
		}
		((PiePlot3D)plot).setSectionOutlinePaint(null);
		return jfc;
	}		
	/**
	 * With DEBUG false, printDebug does nothing.
	 */
	private static final boolean DEBUG = false;
	private void printDebug(String mesg)
	{
		if(DEBUG)
		{
			System.out.println("H-APByMediaReport: "+mesg);
		}
	}
}
