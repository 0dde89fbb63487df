/*
 * A Struts action that reports per-station frame totals from StationFrameStats, summed into
 * management, control and data groups as bytes or packets. execute resolves the unit once and
 * picks the newest record per MAC address (fetchLatestData) or sums over a time window
 * (fetchTimePeriodData). Both build a six-column query for fetchData, which formats the time and,
 * for bytes, the totals, then stores the rows and labels on the request. A PDF, optionally
 * followed by email, can follow.
 */
package com.adventnet.wifi.webclient.reports;

import com.adventnet.nms.util.NmsUtil;
import com.adventnet.wifi.packet.sniff.RFRunProcessInterface;
import com.adventnet.wifi.webclient.pdf.WifiPDFGenerator;

import java.sql.ResultSet;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class FrameTypeReport extends Action {
  public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat(
                                                                          "MMM dd,yyyy hh:mm a");

  /**
   * Data is fetched only when IS_AE_STARTED is true; otherwise rfDisabled is set, yet the PDF
   * branch below still runs.
   */
  public ActionForward execute(ActionMapping mapping, ActionForm form,
                               HttpServletRequest request,
                               HttpServletResponse response) {

    if (RFRunProcessInterface.IS_AE_STARTED) {
      String userName = (String) request.getSession().getAttribute("userName");

      String viewBy = request.getParameter("viewBy");
      // Any value other than Bytes (case-insensitive), including this default, gives packet
      // totals.
      if (viewBy == null) {
        viewBy = "Packtes";
      }
      request.setAttribute("viewBy", viewBy);
      String latest = request.getParameter("latest");

      boolean isByte = "Bytes".equalsIgnoreCase(viewBy);
      if ("true".equals(latest)) {
        fetchLatestData(request, isByte);
      } else {
        fetchTimePeriodData(request, isByte);
      }

    }
    
    else
        {
            request.setAttribute("rfDisabled","true");
        }
    // Both PDF flags must equal true, ignoring case; a value such as 1 is ignored, and the
    // FrameTypeReport forward is used.
    String gendpf = request.getParameter("generate_pdf");
    String emailpdf = request.getParameter("email_pdf");
    if (gendpf != null && gendpf.equalsIgnoreCase("true")) {
      try {
        request.setAttribute("pagetype", "reports");
        WifiPDFGenerator pdfgen = new WifiPDFGenerator();

        String pdfFileName = pdfgen.generatePDF(
                                                "/html/pdfgeneration/xml/FrameType_Report.xml",
                                                request);
        request.setAttribute("pdfFileName", pdfFileName);
        // The part after the last slash, so reports/ft.pdf becomes ft.pdf.
        String emailReportName = pdfFileName.substring(pdfFileName
            .lastIndexOf("/") + 1, pdfFileName.length());
        if (emailpdf != null && emailpdf.equalsIgnoreCase("true")) {
          request.setAttribute("reportsName", emailReportName);
          return (mapping.findForward("emailpdf"));
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
      return (mapping.findForward("genpdf"));

    }
    return (mapping.findForward("FrameTypeReport"));
  }

  /**
   * Sums each frame group per station between the exclusive bounds from parseTimePeriod, given in
   * Date.getTime() milliseconds; max(TIMEVALUE) gives the latest sample time in the window.
   * parseTimePeriod must return two non-null dates.
   */
  private void fetchTimePeriodData(HttpServletRequest request, boolean isByte) {

    Date[] dt = FrameReportUtil.parseTimePeriod(request);

    String qry = null;
    if (isByte) {
      // fetchData reads columns by position: name, MAC, time, then management, control and data.
      // The INNER JOIN drops stations that have no matching ManagedObject.NAME.
      qry = new StringBuffer()
          .append("SELECT ManagedObject.DISPLAYNAME,StationFrameStats.MACADDRESS,max(TIMEVALUE),")
              .append("SUM(AssocReqBytes+AssocRespBytes+ReassocReqBytes+ReassocRespBytes+ProbeReqBytes+ProbeRespBytes+BeaconBytes+ATIMBytes+DissocBytes+AuthBytes+DeauthBytes),")
              .append("SUM(PSPollBytes+RTSBytes+CTSBytes+ACKBytes+CFEndBytes+CFEndCFACKBytes),")
              .append("SUM(DataBytes+DataCFACKBytes+DataCFPollBytes+DataCFACKCFPollBytes+NullBytes+CFACKBytes+CFPollBytes+CFACKCFPollBytes) ")
              .append(
                  "FROM StationFrameStats INNER JOIN ManagedObject ON ManagedObject.NAME=StationFrameStats.MACADDRESS ")
              .append("where TIMEVALUE > ").append(dt[0].getTime())
              .append(" AND TIMEVALUE < ").append(dt[1].getTime()).append(" ")
              .append("GROUP BY StationFrameStats.MACADDRESS ORDER BY StationFrameStats.MACADDRESS;")
          .toString();

    } else {
      qry = new StringBuffer()
          .append("SELECT ManagedObject.DISPLAYNAME,StationFrameStats.MACADDRESS,max(TIMEVALUE),")
              .append("SUM(AssocReqPackets+AssocRespPackets+ReassocReqPackets+ReassocRespPackets+ProbeReqPackets+ProbeRespPackets+BeaconPackets+ATIMPackets+DissocPackets+AuthPackets+DeauthPackets),")
              .append("SUM(PSPollPackets+RTSPackets+CTSPackets+ACKPackets+CFEndPackets+CFEndCFACKPackets),")
              .append("SUM(DataPackets+DataCFACKPackets+DataCFPollPackets+DataCFACKCFPollPackets+NullPackets+CFACKPackets+CFPollPackets+CFACKCFPollPackets) ")
              .append(
                  "FROM StationFrameStats INNER JOIN ManagedObject ON ManagedObject.NAME=StationFrameStats.MACADDRESS ")
              .append("where TIMEVALUE > ").append(dt[0].getTime())
              .append(" AND TIMEVALUE < ").append(dt[1].getTime()).append(" ")
              .append("GROUP BY StationFrameStats.MACADDRESS ORDER BY StationFrameStats.MACADDRESS;")
          .toString();
    }

    fetchData(request, qry, isByte);
  }

  /**
   * Columns 1 and 2 stay strings. Column 3 is parsed as epoch milliseconds and formatted with
   * DATE_FORMAT. Columns 4 to 6 become formatted byte sizes or raw packet counts. A null or
   * non-numeric time makes Long.parseLong throw, which drops the whole result.
   */
  private void fetchData(HttpServletRequest request, String qry,boolean isByte) {
    ResultSet rs = null;
    Statement stmt = null;

    try {
      Vector data = new Vector();
      stmt = NmsUtil.relapi.query(qry, true);
      rs = stmt.getResultSet();
      while (rs.next()) {
        String mac = rs.getString(1);
        String temp1 = rs.getString(2);

        Vector temp = new Vector();

        for (int i = 1; i <= 6; i++) {
          if (i < 3) {
            temp.addElement(rs.getString(i));
          } else if (i == 3) {
            Date time = new Date(Long.parseLong(rs.getString(i)));
            // SimpleDateFormat keeps mutable state and this static instance is shared across
            // requests, so formatting holds its lock.
            synchronized (DATE_FORMAT) {
              temp.addElement(DATE_FORMAT.format(time));
            }
          }  else {
              if(isByte){
            temp.addElement(FrameReportUtil.formatBytes(rs.getLong(i)));
              }else{
              temp.addElement(rs.getString(i));  
              } 
          }
        }
        data.addElement(temp);
      }
      Vector header = new Vector();
      header.addElement("AP Name");
      header.addElement("Time");
      header.addElement("Total Transmitted Management Packets ");
      header.addElement("Total Transmitted Control Packets ");
      header.addElement("Total Transmitted Data Packets ");
      request.setAttribute("Headers", header);
      request.setAttribute("APListVector", data);

    } catch (Exception ee) {
      ee.printStackTrace();
    } finally {
      // Close errors here are swallowed without printing.
      try {
        if (stmt != null) {
          stmt.close();
        }
        if (rs != null) {
          rs.close();
        }
      } catch (Exception e) {
      }
    }

  }

  /**
   * Gets MAX(RECORDID) per MACADDRESS, then reads those rows with their own TIMEVALUE and per-row
   * group totals. With no stats rows, nothing more is queried and no attributes are set.
   */
  private void fetchLatestData(HttpServletRequest request, boolean isByte) {
    ResultSet rs = null;
    Statement stmt = null;

    try {
      String qry = null;
      stmt = NmsUtil.relapi
          .query(
          "select MAX(RECORDID) from StationFrameStats GROUP BY StationFrameStats.MACADDRESS;",
          true);
      rs = stmt.getResultSet();
      String recordID = null;
      if (rs.next()) {
        recordID = rs.getString(1);
        
       
        // IDs 8 and 15 give ('8','15'); the first ID goes in before the loop so that commas fall
        // only between entries.
        StringBuffer recordIDs = new StringBuffer("('");
        recordIDs.append(recordID);
        
        while(rs.next()){
        	recordID = rs.getString(1);
        	recordIDs.append("','");
            recordIDs.append(recordID);
        }
        recordIDs.append("') ");
        
        
        if (isByte) {
          // Uses the same six-column layout as the time-period query but without aggregation, so
          // fetchData handles both.
          qry = new StringBuffer()
              .append(
              		"SELECT ManagedObject.DISPLAYNAME,StationFrameStats.MACADDRESS,TIMEVALUE,").append(
              		 "(AssocReqBytes+AssocRespBytes+ReassocReqBytes+ReassocRespBytes+ProbeReqBytes+ProbeRespBytes+BeaconBytes+ATIMBytes+DissocBytes+AuthBytes+DeauthBytes),").append( "(PSPollBytes+RTSBytes+CTSBytes+ACKBytes+CFEndBytes+CFEndCFACKBytes),").append( "(DataBytes+DataCFACKBytes+DataCFPollBytes+DataCFACKCFPollBytes+NullBytes+CFACKBytes+CFPollBytes+CFACKCFPollBytes) ").append( "FROM StationFrameStats INNER JOIN ManagedObject ON ManagedObject.NAME=StationFrameStats.MACADDRESS ").append( "WHERE RECORDID IN ").append(recordIDs).append( "  ORDER BY StationFrameStats.MACADDRESS;")
              .toString();
        } else {
          qry = new StringBuffer()
          .append(
          		"SELECT ManagedObject.DISPLAYNAME,StationFrameStats.MACADDRESS,TIMEVALUE,").append(
          		 "(AssocReqPackets+AssocRespPackets+ReassocReqPackets+ReassocRespPackets+ProbeReqPackets+ProbeRespPackets+BeaconPackets+ATIMPackets+DissocPackets+AuthPackets+DeauthPackets),").append( "(PSPollPackets+RTSPackets+CTSPackets+ACKPackets+CFEndPackets+CFEndCFACKPackets),").append( "(DataPackets+DataCFACKPackets+DataCFPollPackets+DataCFACKCFPollPackets+NullPackets+CFACKPackets+CFPollPackets+CFACKCFPollPackets) ").append( "FROM StationFrameStats INNER JOIN ManagedObject ON ManagedObject.NAME=StationFrameStats.MACADDRESS ").append( "WHERE RECORDID IN ").append(recordIDs).append( "  ORDER BY StationFrameStats.MACADDRESS;")
          .toString();
        }
        
        

        // Called while this method's statement and result set are still open; finally closes them
        // afterwards.
        fetchData(request, qry, isByte);
      }

    } catch (Exception ee) {
      ee.printStackTrace();
    } finally {
      try {
        if (stmt != null) {
          stmt.close();
        }
        if (rs != null) {
          rs.close();
        }
      } catch (Exception e) {
      }
    }

  }
}
