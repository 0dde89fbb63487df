/*
 * A Struts action that builds the RF signal report: it joins radio interfaces to their access
 * points and managed objects, and optionally to their nearest sensor. It sorts the rows by a
 * column picked in the request and pages them with a limit clause derived from a matching count
 * query. The rows are stored as request attributes for the view. With no rows it forwards to a
 * message page; with generate_pdf=true it hands the request to GeneratePdf instead of the normal
 * report forward.
 */
package com.adventnet.wifi.webclient.reports;

import com.adventnet.management.transaction.ConnectionPool;
import com.adventnet.me.opmanager.util.GenUtil;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.wifi.packet.sniff.RFRunProcessInterface;
import com.adventnet.wifi.utils.server.WLANUtil;
import com.adventnet.wifi.webclient.common.GeneratePdf;
import com.adventnet.wifi.webclient.common.WLANClientUtil;

import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Arrays;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;

public class RFSignalReportDataSource extends Action {

	private static ConnectionPool cp=ConnectionPool.getInstance();
	/**
	 * Index i here sorts by the column shown under header colName[i]; the SortByColumn request
	 * parameter is that index, and 7 (SNR) is the default.
	 */
	private final String[] sortByCol={"DISPLAYNAME","INTERFACENAME","SYSLOCATION","NEARESTSENSOR","CHANNEL","SIGNALSTRENGTH","NOISELEVEL","SNR"};
	private final String[] colName={"AccessPoint","Radio Interface","Location", "Nearest Sensor", "Channel", "Signal","Noise","Signal Quality"};

	public ActionForward execute(  ActionMapping mapping,  ActionForm form, HttpServletRequest request, HttpServletResponse response)
	throws Exception {
		String rfQuery = "select APTYPE, ap.NAME NAME, DISPLAYNAME, rf.NAME RFNAME, "+
			"INTERFACENAME, ap.SYSLOCATION SYSLOCATION, so.NAME NEARESTSENSOR,"+
			"CHANNEL, SIGNALSTRENGTH, NOISELEVEL, "+
			"(((SIGNALSTRENGTH - NOISELEVEL)+128)*100)/256 as SNR from RadioInterface as rf "+
			"LEFT JOIN SensorObject as so on so.MACADDRESS=rf.NEARESTSENSOR "+
			"INNER JOIN AccessPoint as ap on ap.NAME=rf.PARENTNODE "+
			"INNER JOIN ManagedObject as mo on mo.NAME=ap.NAME order by ";
		String rfCountQuery = "select count(*) from RadioInterface as rf "+
			"LEFT JOIN SensorObject as so on so.MACADDRESS=rf.NEARESTSENSOR "+
			"INNER JOIN AccessPoint as ap on ap.NAME=rf.PARENTNODE "+
			"INNER JOIN ManagedObject as mo on mo.NAME=ap.NAME";

		String startIndexStr = request.getParameter("FROM_INDEX");
		String viewLengthStr = request.getParameter("viewLength");
		// Paging defaults of start 0 and 25 rows are published only when either parameter is
		// missing; when both are present nothing is set here.
		if(startIndexStr==null || viewLengthStr==null)
		{
			request.setAttribute("FROM_INDEX", new Integer("0"));
			request.setAttribute("viewLength", new Integer("25"));
		}
		request.setAttribute("viewId","RFSignalReportDataSource");
		request.setAttribute("rfEnabled", String.valueOf(RFRunProcessInterface.IS_AE_STARTED));

		String sortBy = request.getParameter("SortByColumn");
		String orderBy = " SNR";
		request.setAttribute("SortByColumn","7");
		if(sortBy!=null && !sortBy.equals("")){
			try{
				// A non-numeric or out-of-range index is caught, leaving the order on SNR and the
				// SortByColumn attribute at "7".
				orderBy = sortByCol[Integer.parseInt(sortBy)];
				request.setAttribute("SortByColumn", sortBy);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		rfQuery = rfQuery + orderBy;
		String ordering = request.getParameter("Ordering");
		// Only "desc" reverses the order; any other value keeps the SQL default ascending order.
		if(ordering!=null && ordering.equals("desc"))
		{
			rfQuery = rfQuery+" desc";
			request.setAttribute("Ordering", "desc");
		}

		// The count query uses the same joins as the report query, so the total it gives for
		// paging matches the rows the report can return.
		rfQuery = rfQuery + WLANClientUtil.getLimitString(request, rfCountQuery, false);
		Vector datavect = new Vector();
		ResultSet rs = null;
		Statement sta = null;
		try
    {
			sta = (Statement)NmsUtil.relapi.query(rfQuery, true);
			rs = sta.getResultSet();
			while(rs.next())
				{
				Vector v = new Vector();
					v.addElement(rs.getString(1));
					v.addElement(rs.getString(2));
					v.addElement(rs.getString(3));
					v.addElement(rs.getString(4));
					v.addElement(rs.getString(5));
					v.addElement(rs.getString(6));
					// The LEFT JOIN leaves the sensor name null when no sensor matches the radio's
					// NEARESTSENSOR, so a placeholder is stored instead.
					if(rs.getString(7)==null)
						v.addElement("Not Available");
					else
						v.addElement(rs.getString(7));
					v.addElement(rs.getString(8));
					// Each row holds eleven strings in select order, with signal and noise
					// converted to percentages and the computed SNR column replaced by an image
					// reference.
					double signal = WLANUtil.getSignalInPercentage(rs.getInt(9));
					double noise = WLANUtil.getSignalInPercentage(rs.getInt(10));
					v.addElement(""+signal);
					v.addElement(""+noise);
					// When both percentages are 0, the row shows "N.A" instead of an SNR image.
					if(signal==0 && noise==0)
						v.addElement("N.A");
					else
						v.addElement(WLANUtil.fetchSNRImage(rs.getInt(11)));
					datavect.addElement(v);				
				}
        }
		catch (Exception e) {
			e.printStackTrace();
			// The error is rethrown after printing, and the finally block still closes the result
			// set and the statement.
			throw e;
		}
		finally {
			try{
				if(rs != null)
				rs.close();
			}catch(Exception ee){
				ee.printStackTrace();
			}
			GenUtil.close(sta);
		}
		
		if(datavect != null && datavect.size() != 0)
		{
			// The eight headers are fewer than the eleven values per row, so the view decides
			// which row entries fall under which header.
			request.setAttribute("headers",java.util.Arrays.asList(colName));
			request.setAttribute("ReportObject", datavect);
			printDebug(" ReportObject :  "+" - "+datavect);
		}
		else
		{
			ActionMessages actionMsg = new ActionMessages();
			ActionMessage messageKey = new ActionMessage("webclient.reports.view.nodata");
			actionMsg.add("message",messageKey);
			request.setAttribute("org.apache.struts.action.ACTION_MESSAGE", actionMsg);
			// An empty result never reaches the PDF or report forward; the view shows the "no
			// data" message.
			return mapping.findForward("messagePage");
		}
		
		String genPdf = request.getParameter("generate_pdf");
		String emailPdf = request.getParameter("email_pdf");
		if (genPdf != null && genPdf.equalsIgnoreCase("true")){
			GeneratePdf obj = new GeneratePdf();
			// The PDF path returns GeneratePdf's forward instead of the RFSNRReport view.
			return obj.getpdf(request, response, mapping, "RF_SNR_REPORT");
		}
		return mapping.findForward("RFSNRReport");
	}

	/**
	 * While this stays false, printDebug prints nothing.
	 */
	private static final boolean DEBUG =false;
	private  void printDebug(String mesg)
	{
		if(DEBUG)
		{
			System.err.println(mesg);
			}
	}

}
