/*
 * A Struts action that builds a per-radio frame-rate report from StationPacketSpeedStats, counting
 * traffic in twelve rate columns as bytes or packets. execute reads the request parameters and
 * picks one of two fetches: the newest record per MAC address (fetchLatestData) or sums over a
 * time window (fetchTimePeriodData). Both build SQL and pass it to fetchData, which stores the
 * rows and column labels as request attributes. Each row also gets a LOW or HIGH state. The same
 * filled request can then produce a PDF and an optional email step.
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

public class FrameSpeedReport extends Action {
  public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat(
                                                                          "MMM dd,yyyy hh:mm a");

  /**
   * Data is fetched only when RFRunProcessInterface.IS_AE_STARTED is true; otherwise rfDisabled is
   * set. The PDF branch runs in both cases, so a PDF can be requested even when no data was
   * fetched.
   */
  public ActionForward execute(ActionMapping mapping, ActionForm form,
                               HttpServletRequest request,
                               HttpServletResponse response) {
    if (RFRunProcessInterface.IS_AE_STARTED) {
      String userName = (String) request.getSession().getAttribute("userName");

      String viewBy = request.getParameter("viewBy");
      String newWindow = request.getParameter("newWindow");
      // Any value other than Bytes (case-insensitive) selects the packet columns, and that
      // includes this default.
      if (viewBy == null) {
        viewBy = "Packtes";
      }
      request.setAttribute("viewBy", viewBy);
      String latest = request.getParameter("latest");

      // Only the exact string true selects the latest-record view; a missing or differently cased
      // value falls back to the time-period query.
      if ("true".equals(latest)) {
        fetchLatestData(request, viewBy);
      } else {
        fetchTimePeriodData(request, viewBy);
      }

      // This returns before the PDF check, so a request with newWindow=true never generates a PDF,
      // even if generate_pdf is set.
      if ("true".equals(newWindow)) {
        request.setAttribute("newWindow", "true");
        return (mapping.findForward("FrameSpeedReportNW"));
      }
    } else {
      request.setAttribute("rfDisabled", "true");
    }

    // Only the presence of generate_pdf is tested, so any value, even an empty one, triggers PDF
    // generation.
    if (request.getParameter("generate_pdf") != null) {
      try {
        request.setAttribute("pagetype", "reports");
        WifiPDFGenerator pdfgen = new WifiPDFGenerator();

        String pdfFileName = pdfgen.generatePDF(
                                                "/html/pdfgeneration/xml/FrameSpeed_Report.xml",
                                                request);
        request.setAttribute("pdfFileName", pdfFileName);
        // Keeps the text after the last slash, so reports/fs.pdf gives fs.pdf; with no slash,
        // lastIndexOf returns -1 and the whole name is kept.
        String emailReportName = pdfFileName.substring(pdfFileName
            .lastIndexOf("/") + 1, pdfFileName.length());
        if (request.getParameter("email_pdf") != null) {
          request.setAttribute("reportsName", emailReportName);
          return (mapping.findForward("emailpdf"));
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
      return (mapping.findForward("genpdf"));

    }
    return (mapping.findForward("FrameSpeedReport"));
  }

  /**
   * First collects MAX(RECORDID) for each MACADDRESS, then selects those rows joined to their
   * radio interface, access point and managed object. If the first query returns no rows, no
   * second query runs and no attributes are set.
   */
  private void fetchLatestData(HttpServletRequest request, String viewBy) {
    ResultSet rs = null;
    Statement stmt = null;

    try {
      String qry = null;
      stmt = NmsUtil.relapi
          .query(
          		  "select MAX(RECORDID) from StationPacketSpeedStats GROUP BY StationPacketSpeedStats.MACADDRESS;",
          		  true);
      rs = stmt.getResultSet();
      String recordID = null;
      if (rs.next()) {
        recordID = rs.getString(1);
        
        // Builds a quoted IN list, so IDs 17 and 42 become ('17','42') followed by a space; the
        // first ID is added before the loop so that separators fall only between values.
        StringBuffer recordIDs = new StringBuffer("('");
        recordIDs.append(recordID);
        
        while(rs.next()){
        	recordID = rs.getString(1);
        	recordIDs.append("','");
            recordIDs.append(recordID);
        }
        recordIDs.append("') ");
        boolean isByte = "Bytes".equalsIgnoreCase(viewBy);
        if (isByte) {
          // Selects four identity columns, then the twelve rate counts, then STATE as column 17,
          // which is the order fetchData reads by position. STATE is LOW when columns 1, 2 and 5
          // carry more than half of the total: all traffic there gives a ratio of 1 and LOW, none
          // gives 0 and HIGH. Ordering by STATE puts HIGH before LOW.
          qry = new StringBuffer()
              .append(
            		  "SELECT mo1.NAME, mo1.DISPLAYNAME, rf.INTERFACENAME, sp.MACADDRESS,SPEED1BYTES,SPEED2BYTES,SPEED5BYTES,SPEED6BYTES,SPEED9BYTES,SPEED11BYTES,SPEED12BYTES,SPEED18BYTES,SPEED24BYTES,SPEED36BYTES,SPEED48BYTES,SPEED54BYTES, (case when ((SPEED1BYTES+SPEED2BYTES+SPEED5BYTES)/(SPEED1BYTES+SPEED2BYTES+SPEED5BYTES+SPEED6BYTES+SPEED9BYTES+SPEED11BYTES+SPEED12BYTES+SPEED18BYTES+SPEED24BYTES+SPEED36BYTES+SPEED48BYTES+SPEED54BYTES) > 0.5) THEN \"LOW\" ELSE \"HIGH\" END) STATE " +
            "FROM StationPacketSpeedStats sp INNER JOIN RadioInterface rf ON sp.MACADDRESS=rf.INTERFACEMACADDRESS INNER JOIN AccessPoint ap on ap.NAME=rf.PARENTNODE INNER JOIN ManagedObject mo1 on ap.NAME=mo1.NAME WHERE RECORDID IN ").append(recordIDs)
              .append("  ORDER BY STATE,mo1.DISPLAYNAME;")
              .toString();
        } else {
          qry = new StringBuffer()
          .append(
        		  "SELECT mo1.NAME, mo1.DISPLAYNAME, rf.INTERFACENAME, sp.MACADDRESS,SPEED1PACKETS,SPEED2PACKETS,SPEED5PACKETS,SPEED6PACKETS,SPEED9PACKETS,SPEED11PACKETS,SPEED12PACKETS,SPEED18PACKETS,SPEED24PACKETS,SPEED36PACKETS,SPEED48PACKETS,SPEED54PACKETS, (case when ((SPEED1PACKETS+SPEED2PACKETS+SPEED5PACKETS)/(SPEED1PACKETS+SPEED2PACKETS+SPEED5PACKETS+SPEED6PACKETS+SPEED9PACKETS+SPEED11PACKETS+SPEED12PACKETS+SPEED18PACKETS+SPEED24PACKETS+SPEED36PACKETS+SPEED48PACKETS+SPEED54PACKETS) > 0.5) THEN \"LOW\" ELSE \"HIGH\" END) STATE " +
            "FROM StationPacketSpeedStats sp INNER JOIN RadioInterface rf ON sp.MACADDRESS=rf.INTERFACEMACADDRESS INNER JOIN AccessPoint ap on ap.NAME=rf.PARENTNODE INNER JOIN ManagedObject mo1 on ap.NAME=mo1.NAME WHERE RECORDID IN ").append(recordIDs)
              .append("  ORDER BY STATE,mo1.DISPLAYNAME;")
          .toString();
        }

        // Runs while the ID query's statement and result set are still open; both are closed only
        // in finally.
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
        e.printStackTrace();
      }
    }

  }

  private void fetchTimePeriodData(HttpServletRequest request, String viewBy) {
    // dt[0] and dt[1] are used directly below, so parseTimePeriod must return two non-null dates,
    // or building the query throws out of execute.
    Date[] dt = FrameReportUtil.parseTimePeriod(request);

    String qry = null;
    boolean isByte = "Bytes".equalsIgnoreCase(viewBy);
    if (isByte) {
      // Sums each column per MACADDRESS and keeps the same seventeen-column layout as the
      // latest-record query, so fetchData can handle both. The bounds are exclusive and compare
      // TIMEVALUE with Date.getTime() milliseconds. LOW compares the summed low-rate traffic with
      // the summed total across the window.
      qry = new StringBuffer()
          .append(" SELECT mo1.NAME, mo1.DISPLAYNAME, rf.INTERFACENAME, sp.MACADDRESS, ")
              .append("SUM(SPEED1BYTES), SUM(SPEED2BYTES), SUM(SPEED5BYTES), SUM(SPEED6BYTES), ")
              .append("SUM(SPEED9BYTES), SUM(SPEED11BYTES), SUM(SPEED12BYTES), SUM(SPEED18BYTES), ")
              .append("SUM(SPEED24BYTES), SUM(SPEED36BYTES), SUM(SPEED48BYTES), SUM(SPEED54BYTES),  ")
              .append("(case when ")
              .append("(SUM(SPEED1BYTES+SPEED2BYTES+SPEED5BYTES)/")
              .append("SUM(SPEED1BYTES+SPEED2BYTES+SPEED5BYTES+SPEED6BYTES+SPEED9BYTES+SPEED11BYTES+")
              .append("SPEED12BYTES+SPEED18BYTES+SPEED24BYTES+SPEED36BYTES+SPEED48BYTES+SPEED54BYTES) > 0.5) THEN \"LOW\" ")
              .append("ELSE \"HIGH\" END) STATE  ")//state is LOW when more than half of the traffic uses the 1, 2 and 5 rates
              .append("from StationPacketSpeedStats sp  ")
              .append("INNER JOIN RadioInterface rf ON sp.MACADDRESS=rf.INTERFACEMACADDRESS  ")
              .append("INNER JOIN AccessPoint ap on ap.NAME=rf.PARENTNODE  ")
              .append("INNER JOIN ManagedObject mo1  on ap.NAME=mo1.NAME  ")
              .append("where TIMEVALUE > ").append(dt[0].getTime())
              .append(" AND TIMEVALUE < ").append(dt[1].getTime())
              .append(" GROUP BY sp.MACADDRESS order by STATE,mo1.DISPLAYNAME")
          .toString();

    } else {
      qry = new StringBuffer()
          .append(" SELECT mo1.NAME, mo1.DISPLAYNAME, rf.INTERFACENAME, sp.MACADDRESS, ")
              .append("SUM(SPEED1PACKETS), SUM(SPEED2PACKETS), SUM(SPEED5PACKETS), SUM(SPEED6PACKETS), ")
              .append("SUM(SPEED9PACKETS), SUM(SPEED11PACKETS), SUM(SPEED12PACKETS), SUM(SPEED18PACKETS), ")
              .append("SUM(SPEED24PACKETS), SUM(SPEED36PACKETS), SUM(SPEED48PACKETS), SUM(SPEED54PACKETS), ")
              .append("(case when ")
              .append("(SUM(SPEED1PACKETS+SPEED2PACKETS+SPEED5PACKETS)/")
              .append("SUM(SPEED1PACKETS+SPEED2PACKETS+SPEED5PACKETS+SPEED6PACKETS+SPEED9PACKETS+SPEED11PACKETS+")
              .append("SPEED12PACKETS+SPEED18PACKETS+SPEED24PACKETS+SPEED36PACKETS+SPEED48PACKETS+SPEED54PACKETS) > 0.5) THEN \"LOW\" ")//state is LOW when more than half of the traffic uses the 1, 2 and 5 rates
              .append("ELSE \"HIGH\" END) STATE  ")
              .append("from StationPacketSpeedStats sp  ")
              .append("INNER JOIN RadioInterface rf ON sp.MACADDRESS=rf.INTERFACEMACADDRESS  ")
              .append("INNER JOIN AccessPoint ap on ap.NAME=rf.PARENTNODE  ")
              .append("INNER JOIN ManagedObject mo1  on ap.NAME=mo1.NAME  ")
              .append("where TIMEVALUE > ").append(dt[0].getTime())
              .append(" AND TIMEVALUE < ").append(dt[1].getTime())
              .append(" GROUP BY sp.MACADDRESS order by STATE,mo1.DISPLAYNAME")
          .toString();
    }

    fetchData(request, qry, isByte);
  }

  /**
   * Turns each result row into a Vector of 17 values by position: columns 1 to 4 and 17 as
   * strings, and columns 5 to 16 through FrameReportUtil.formatBytes when isByte is set, otherwise
   * as raw strings. Rows keep the order of the query.
   */
  private void fetchData(HttpServletRequest request, String qry,
                         boolean isByte) {
    ResultSet rs = null;
    Statement stmt = null;
    Vector data = new Vector();

    try {
      stmt = NmsUtil.relapi.query(qry, true);
      rs = stmt.getResultSet();
      while (rs.next()) {
        Vector temp = new Vector();
        for (int i = 1; i <= 17; i++) {
          if (i>4 && isByte && i!=17) {
            temp.addElement(FrameReportUtil.formatBytes(rs.getLong(i)));
          } else {
            temp.addElement(rs.getString(i));
          }
        }
        data.addElement(temp);
      }

      // Two name labels, then the twelve rates in the same order as the row values.
      Vector header = new Vector();
      header.addElement("AP Name");
      header.addElement("Radio Name");
      header.addElement("1");
      header.addElement("2");
      header.addElement("5");
      header.addElement("6");
      header.addElement("9");
      header.addElement("11");
      header.addElement("12");
      header.addElement("18");
      header.addElement("24");
      header.addElement("36");
      header.addElement("48");
      header.addElement("54");

      // These are set only after every row is read; any exception above leaves both unset, but the
      // forward still happens.
      request.setAttribute("Headers", header);
      request.setAttribute("APListVector", data);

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
        e.printStackTrace();
      }
    }
  }
}
