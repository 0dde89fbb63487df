/*
 * Serves a wireless-network report page for either access points or mobile units: two pie charts
 * of device counts (by credibility type, and by whether the device was seen in the last day) plus
 * a paged table of the devices in one selected slice. execute reads the device parameter, runs the
 * chart method and then the table method for that kind of device, and forwards to a view or hands
 * the request to PDF generation. The chart methods run pooled prepared statements whose IDs init
 * stores in shared static fields. The table methods build SQL text, append a LIMIT clause from
 * WLANClientUtil and store rows and headers as request attributes. Each chart slice links back to
 * this action with device, repType and the slice key as devtype, which the table methods read to
 * pick their rows.
 */
package com.adventnet.wifi.webclient.reports;

import com.adventnet.management.transaction.ConnectionPool;
import com.adventnet.management.transaction.PreparedStatementWrapper;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.wifi.utils.chart.WLANChartServletUtilities;
import com.adventnet.wifi.utils.server.WLANColorConstants;
import com.adventnet.wifi.webclient.common.GeneratePdf;
import com.adventnet.wifi.webclient.common.WLANClientUtil;

import java.awt.Color;
import java.awt.Font;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.DateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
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
import org.jfree.chart.urls.StandardPieURLGenerator;
import org.jfree.data.general.DefaultPieDataset;

/**
 * Each construction calls init, which registers the queries again and overwrites the static
 * statement IDs, so all instances use the IDs from the most recent registration.
 */
public class WLANAuthenticityInventoryReport extends Action {
    /**
     * Shared connection pool; every prepared statement fetched from it is handed back with
     * returnPreparedStatement in a finally block.
     */
    private static ConnectionPool cp = ConnectionPool.getInstance();
    /**
     * Pool IDs of the prepared statements registered in init; only the chart methods use them,
     * while the table methods run plain SQL strings.
     */
    static int psIDForAPTypeQuery;
    static int psIDForUpAPQuery;
    static int psIDForTotAPQuery;
    static int psIDForMUTypeQuery;
    static int psIDForLostOperQuery;

    /**
     * These values match the device argument passed to createPieChart (0 for access points, 1 for
     * mobile units), which ends up in each slice URL.
     */
    static final int TYPE_AP = 0;
    static final int TYPE_MU = 1;

    /**
     * createPieChart compares its repType argument with these to choose slice colours, and the
     * same numbers go into the slice URLs as the repType request parameter.
     */
    static final int CREDIBILITY = 0;
    static final int OPERATIONAL = 1;

    /**
     * Registers the five chart queries with the pool; the two queries with a "?" take a
     * millisecond cutoff that the chart methods bind before each run.
     */
    public void init() {
        // The join to RadioInterface means an access point with no radio row is not counted here,
        // and count(distinct) counts an access point with two radios once.
        String apTypeQuery = "select APTYPE, count(distinct(ap.NAME)) ct  from AccessPoint ap, RadioInterface rf where ap.NAME=rf.PARENTNODE group by APTYPE";
        psIDForAPTypeQuery = cp.getPreparedStatementID(apTypeQuery);

        // An access point counts as up if any of its radios has LASTSEEN after the bound cutoff.
        String upAPQuery = "select count(distinct(PARENTNODE)) from RadioInterface where LASTSEEN > ?";
        psIDForUpAPQuery = cp.getPreparedStatementID(upAPQuery);

        // Counts every access point, including those with no radio row; getAPChart subtracts the
        // up count from this total.
        String totAPQuery = "select count(*) from AccessPoint";
        psIDForTotAPQuery = cp.getPreparedStatementID(totAPQuery);

        String muTypeQuery = "select MUTYPE, count(NAME) from MobileUnit group by MUTYPE";
        psIDForMUTypeQuery = cp.getPreparedStatementID(muTypeQuery);

        // AVAIL is 1 for units seen after the cutoff and 0 otherwise, so grouping on it returns at
        // most two rows.
        String lostOperQuery = "select (case when LASTSEENTIME > ? then 1 else 0 end) AVAIL, count(NAME) from MobileUnit group by AVAIL";
        psIDForLostOperQuery = cp.getPreparedStatementID(lostOperQuery);
    }

    /**
     * Registration happens here, so the statement IDs are set before execute can run on this
     * instance.
     */
    public WLANAuthenticityInventoryReport() {
        init();
    }

    /**
     * Fills request attributes for the charts and the table, then forwards to the APAuthenticity
     * or MUAuthenticity view, or returns whatever GeneratePdf gives for that view when
     * generate_pdf is "true".
     */
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
        String generatepdf = "false";
        if (request.getParameter("generate_pdf") != null) {
            generatepdf = (String) request.getParameter("generate_pdf");
        }
        // The session flag is only ever set to "true" here, never cleared, so it outlives this
        // request.
        if (generatepdf.equals("true")) {
            request.getSession().setAttribute("generate_pdf", "true");
        }
        String userName = (String) request.getSession().getAttribute("userName");
        request.setAttribute("viewId", "AuthReport");

        String startIndexStr = request.getParameter("FROM_INDEX");
        String viewLengthStr = request.getParameter("viewLength");
        // When either paging parameter is missing, the defaults of row 1 and 25 rows are put on
        // the request as attributes, which getLimitQuery reads when the parameters are absent.
        if ((startIndexStr == null) || (viewLengthStr == null)) {
            request.setAttribute("FROM_INDEX", new Integer("1"));
            request.setAttribute("viewLength", new Integer("25"));
        }

        // The device parameter selects the report: "0" or an empty or missing value gives access
        // points, "1" gives mobile units, and any other value throws a RuntimeException.
        String mode = request.getParameter("device");
        if (mode == null || mode.equals("")) {
            mode = "0";
        }
        request.setAttribute("device", mode);

        if (mode.equals("0")) {
            // Charts run first and the table second; each stores its own request attributes, and a
            // failure in one is printed without stopping the other.
            getAPChart(request, response);
            getAPAuthenticityReport(request, response);
            if (generatepdf.equals("true")) {
                GeneratePdf obj = new GeneratePdf();
                return (obj.getpdf(request, response, mapping, "APAuthenticity"));
            }
            return mapping.findForward("APAuthenticity");
        } else if (mode.equals("1")) {
            getMUChart(request, response);
            getMUAuthenticityReport(request, response);
            if (generatepdf.equals("true")) {
                GeneratePdf obj = new GeneratePdf();
                return (obj.getpdf(request, response, mapping, "MUAuthenticity"));
            }
            return mapping.findForward("MUAuthenticity");
        } else {
            throw new RuntimeException(" Unknown Mode for the report received ");
        }
    }

    /**
     * Builds two charts in separate try blocks, so a failure in the credibility chart still lets
     * the availability chart run; a chart whose block fails leaves its image attribute unset.
     */
    public void getAPChart(HttpServletRequest request, HttpServletResponse response) {
        ResultSet rs = null;
        PreparedStatementWrapper psw = null;
        PreparedStatementWrapper psw1 = null;

        // Trying to get the Pie chart for credibilty of APs.
        try {
            HashMap map = new HashMap();
            psw = cp.fetchPreparedStatement(psIDForAPTypeQuery);
            rs = psw.getPreparedStatement().executeQuery();
            while (rs.next()) {
                // Keys are short labels from getDevType, for example ROGUE_AP becomes "Rogue";
                // counts stay as strings until getDataSet parses them, and two types that map to
                // the same label leave only the last count read.
                map.put(getDevType(rs.getString(1)), rs.getString(2));
            }
            JFreeChart jfc = createPieChart(getDataSet(map), 0, 0);
            // Renders a 200 by 150 image for this session and stores its file name for the view.
            String imgFileName = WLANChartServletUtilities.saveChart(jfc, 200, 150, request.getSession(), response);
            request.setAttribute("APTypeImage", imgFileName);
        } catch (Exception ee) {
            ee.printStackTrace();
        } finally {
            try {
                if (rs != null) {
                    rs.close();
                }
                // Handing the statement back in finally returns it to the pool even when the query
                // or chart fails.
                cp.returnPreparedStatement(psw);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Trying to get Pie Chart for Operational/ Non-Operational Aps
        try {
            int upAPs = 0, totAPs = 0;
            HashMap map = new HashMap();
            psw = cp.fetchPreparedStatement(psIDForUpAPQuery);
            PreparedStatement ps = psw.getPreparedStatement();

            // 60*60*24*1000 is 86,400,000 ms, one day, which fits in an int; the cutoff is
            // therefore now minus 24 hours.
            ps.setLong(1, (System.currentTimeMillis() - (60 * 60 * 24 * 1000)));
            rs = ps.executeQuery();
            // The query returns a single count row; if it returns none, upAPs stays 0.
            while (rs.next()) {
                upAPs = rs.getInt(1);
            }
            map.put("Operational", "" + upAPs);

            // The first result set is closed and cleared before the second query so the finally
            // block does not close it twice when the second fetch fails.
            rs.close();
            rs = null;
            psw1 = cp.fetchPreparedStatement(psIDForTotAPQuery);
            rs = psw1.getPreparedStatement().executeQuery();
            while (rs.next()) {
                totAPs = rs.getInt(1);
            }
            // The lost count is the total minus the up count; for example 10 access points with 7
            // up gives 3, and access points with no radio row fall into this slice.
            map.put("Lost/Non-Operational", (totAPs - upAPs) + "");

            JFreeChart jfc = createPieChart(getDataSet(map), 0, 1);
            String imgFileName = WLANChartServletUtilities.saveChart(jfc, 200, 150, request.getSession(), response);
            request.setAttribute("OperAPImage", imgFileName);
        } catch (Exception ee) {
            ee.printStackTrace();
        } finally {
            try {
                if (rs != null) {
                    rs.close();
                }
                cp.returnPreparedStatement(psw);
                cp.returnPreparedStatement(psw1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Mirrors getAPChart for mobile units, but gets both availability counts from the single
     * grouped query instead of subtracting from a total.
     */
    public void getMUChart(HttpServletRequest request, HttpServletResponse response) {
        ResultSet rs = null;
        PreparedStatementWrapper psw = null;

        // Trying to get the Pie chart for credibilty of MUs.
        try {
            HashMap map = new HashMap();
            psw = cp.fetchPreparedStatement(psIDForMUTypeQuery);
            rs = psw.getPreparedStatement().executeQuery();
            while (rs.next()) {
                map.put(getDevType(rs.getString(1)), rs.getString(2));
            }
            JFreeChart jfc = createPieChart(getDataSet(map), 1, 0);
            String imgFileName = WLANChartServletUtilities.saveChart(jfc, 200, 150, request.getSession(), response);
            request.setAttribute("MUTypeImage", imgFileName);
        } catch (Exception ee) {
            ee.printStackTrace();
        } finally {
            try {
                if (rs != null) {
                    rs.close();
                }
                cp.returnPreparedStatement(psw);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Trying to get Pie Chart for Operational/ Non-Operational Mobile ones
        try {
            HashMap map = new HashMap();
            psw = cp.fetchPreparedStatement(psIDForLostOperQuery);
            PreparedStatement ps = psw.getPreparedStatement();

            // Same one-day cutoff as the access point chart, compared against LASTSEENTIME.
            ps.setLong(1, (System.currentTimeMillis() - (60 * 60 * 24 * 1000)));
            rs = ps.executeQuery();
            while (rs.next()) {
                // Row AVAIL 1 feeds the Operational slice and 0 the lost slice; when every unit is
                // on one side only one key is set and the chart has one slice.
                if (rs.getInt(1) == 1) {
                    map.put("Operational", rs.getString(2));
                } else {
                    map.put("Lost/Non-Operational", rs.getString(2));
                }
            }
            JFreeChart jfc = createPieChart(getDataSet(map), 1, 1);
            String imgFileName = WLANChartServletUtilities.saveChart(jfc, 200, 150, request.getSession(), response);
            request.setAttribute("MUOperImage", imgFileName);
        } catch (Exception ee) {
            ee.printStackTrace();
        } finally {
            try {
                if (rs != null) {
                    rs.close();
                }
                cp.returnPreparedStatement(psw);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * One formatter shared by all requests this action serves; DateFormat keeps internal state, so
     * formatToDate locks on it while formatting.
     */
    private DateFormat df = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT);

    /**
     * Turns a millisecond timestamp into medium date and short time text; zero is treated as "no
     * time recorded" and becomes "Still Associated" when isDisassociation is true, or "-"
     * otherwise, and every call here passes false.
     */
    private String formatToDate(long value, boolean isDisassociation) {
        if (value == 0) {
            if (isDisassociation) {
                return "Still Associated";
            } else {
                return "-";
            }
        }
        synchronized (df) {
            return df.format(new Date(value));
        }
    }

    /**
     * repType 0 lists access points of one credibility type (devtype Trusted, Friendly or Rogue);
     * repType 1 lists access points whose newest radio LASTSEEN is before or after the one-day
     * cutoff; the rows go to ReportObject and the captions to Headers.
     */
    public void getAPAuthenticityReport(HttpServletRequest request, HttpServletResponse response) {
        // These texts end with "APTYPE=" or a having comparison, so a quoted type value or a
        // millisecond number must be appended before they run.
        String apTypeQuery = "select APTYPE,ap.NAME, DISPLAYNAME, VENDOR, MODEL, MIN(FIRSTSEEN), MAX(LASTSEEN), NEARESTSENSOR from AccessPoint ap, ManagedObject mo, RadioInterface rf where ap.NAME=mo.NAME and rf.PARENTNODE=ap.NAME and APTYPE=";
        String apTypeQueryCount = "select count(distinct(ap.NAME)) from AccessPoint ap, ManagedObject mo, RadioInterface rf where ap.NAME=mo.NAME and rf.PARENTNODE=ap.NAME and APTYPE=";
        // MAX(LASTSEEN) is taken per access point after grouping by name, so an access point is
        // operational if any of its radios was seen after the cutoff appended to the having
        // clause.
        String apOperQuery = "select APTYPE, ap.NAME, DISPLAYNAME, VENDOR, MODEL, MIN(FIRSTSEEN), MAX(LASTSEEN) ml, NEARESTSENSOR from AccessPoint ap, ManagedObject mo, RadioInterface rf where ap.NAME=mo" + ".NAME and ap.NAME=rf.PARENTNODE group by ap.NAME having ml > ";
        String apLostQuery = "select APTYPE, ap.NAME, DISPLAYNAME, VENDOR, MODEL, MIN(FIRSTSEEN), MAX(LASTSEEN) ml, NEARESTSENSOR from AccessPoint ap, ManagedObject mo, RadioInterface rf where  ap" + ".NAME=mo.NAME and ap.NAME=rf.PARENTNODE group by ap.NAME having ml < ";

        String repType = (String) request.getParameter("repType");
        String devtype = (String) request.getParameter("devtype");

        // With no repType the report falls back to the Rogue credibility list, and this also
        // replaces any devtype that was sent.
        if ((repType == null) || (repType.equals(""))) {
            repType = "0";
            devtype = "Rogue";
        }
        request.setAttribute("repType", repType);
        request.setAttribute("devtype", devtype);
        // Only 0 and 1 produce a table; a non-numeric repType makes Integer.parseInt throw out of
        // this method, since the parse is outside the try.
        if (Integer.parseInt(repType) == 0) {
            ResultSet rs = null;
            try {
                // devtype is matched exactly and case-sensitively, and the matching type name is
                // appended as a double-quoted literal.
                if (devtype.equals("Trusted")) {
                    apTypeQuery = new StringBuffer().append(apTypeQuery).append("\"TRUSTED_AP\"").toString();
                    apTypeQueryCount = new StringBuffer().append(apTypeQueryCount).append("\"TRUSTED_AP\"").toString();
                }
                if (devtype.equals("Friendly")) {
                    apTypeQuery = new StringBuffer().append(apTypeQuery).append("\"FRIENDLY_AP\"").toString();
                    apTypeQueryCount = new StringBuffer().append(apTypeQueryCount).append("\"FRIENDLY_AP\"").toString();
                }
                if (devtype.equals("Rogue")) {
                    apTypeQuery = new StringBuffer().append(apTypeQuery).append("\"ROGUE_AP\"").toString();
                    apTypeQueryCount = new StringBuffer().append(apTypeQueryCount).append("\"ROGUE_AP\"").toString();
                }
                // Grouping by access point name makes MIN(FIRSTSEEN) and MAX(LASTSEEN) span all
                // radios of one access point, giving one row per access point.
                apTypeQuery = new StringBuffer().append(apTypeQuery).append(" group by ap.NAME").toString();
                // The paging clause goes last. It is given the count query, which counts distinct
                // APs over the same joins as the list.
                apTypeQuery = new StringBuffer().append(apTypeQuery).append(WLANClientUtil.getLimitString(request, apTypeQueryCount, false)).toString();
                printDebug(new StringBuffer().append("getAPAuthenticityReport :: Credibility :: apTypeQueryCount :: ").append(apTypeQueryCount).toString());
                printDebug(new StringBuffer().append("getAPAuthenticityReport :: Credibility :: apTypeQuery :: ").append(apTypeQuery).toString());
                // Runs the built text as a plain statement from the pool rather than a registered
                // prepared statement.
                rs = cp.executeQueryStmt(apTypeQuery);
                Vector data = new Vector();
                // Each row holds eight values in query order: type, name, display name, vendor,
                // model, first seen, last seen and nearest sensor, with both timestamps passed
                // through formatToDate.
                while (rs.next()) {
                    Vector v = new Vector();
                    v.addElement(rs.getString(1));
                    v.addElement(rs.getString(2));
                    v.addElement(rs.getString(3));
                    v.addElement(rs.getString(4));
                    v.addElement(rs.getString(5));
                    v.addElement(formatToDate(rs.getLong(6), false));
                    v.addElement(formatToDate(rs.getLong(7), false));
                    v.addElement(rs.getString(8));
                    data.addElement(v);
                }
                String colName[] = {"AccessPoint", "Vendor", "Model", "First Seen", "Last Seen", "Nearest Sensor"};
                // Headers carries six captions while each row vector carries eight values, so the
                // view decides how rows line up with captions.
                request.setAttribute("Headers", Arrays.asList(colName));
                request.setAttribute("ReportObject", data);
                printDebug(new StringBuffer().append(" Resultant Vector is :: ").append(data).toString());
            } catch (Exception ee) {
                ee.printStackTrace();
            } finally {
                try {
                    if (rs != null) {
                        rs.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (Integer.parseInt(repType) == 1) {
            ResultSet rs = null;
            String psw = null;
            // Any devtype containing "Lost" selects access points last seen before the cutoff;
            // every other value selects those seen after it.
            if (devtype.indexOf("Lost") != -1) {
                // The cutoff is appended as a plain millisecond number to the having clause.
                psw = new StringBuffer().append(apLostQuery).append((System.currentTimeMillis() - (60 * 60 * 24 * 1000))).toString();
            } else {
                psw = new StringBuffer().append(apOperQuery).append((System.currentTimeMillis() - (60 * 60 * 24  * 1000))).toString();
            }
            try {
                // Unlike the other three list queries, this one passes the list query itself to
                // getLimitString, with true as the flag, instead of a separate count query with
                // false.
                psw = new StringBuffer().append(psw).append(WLANClientUtil.getLimitString(request, psw, true)).toString();
                rs = cp.executeQueryStmt(psw);
                printDebug(new StringBuffer().append("getAPAuthenticityReport :: Operational :: PreparedStatement :: ").append(psw).toString());
                Vector data = new Vector();
                while (rs.next()) {
                    Vector v = new Vector();
                    v.addElement(rs.getString(1));
                    v.addElement(rs.getString(2));
                    v.addElement(rs.getString(3));
                    v.addElement(rs.getString(4));
                    v.addElement(rs.getString(5));
                    v.addElement(formatToDate(rs.getLong(6), false));
                    v.addElement(formatToDate(rs.getLong(7), false));
                    v.addElement(rs.getString(8));
                    data.addElement(v);
                }
                String colName[] = {"AccessPoint", "Vendor", "Model", "First Seen", "Last Seen", "Nearest Sensor"};
                request.setAttribute("Headers", Arrays.asList(colName));
                request.setAttribute("ReportObject", data);
                printDebug(new StringBuffer().append(" Resultant Vector is :: ").append(data).toString());
            } catch (Exception ee) {
                ee.printStackTrace();
            } finally {
                try {
                    if (rs != null) {
                        rs.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Works like getAPAuthenticityReport for mobile units: repType 0 filters on MUTYPE, repType 1
     * compares LASTSEENTIME with the one-day cutoff, and the results fill the same Headers and
     * ReportObject attributes.
     */
    public void getMUAuthenticityReport(HttpServletRequest request, HttpServletResponse response) {
        // mumo is the unit's own managed object and apmo that of its access point; the LEFT JOIN
        // keeps units whose APNAME has no managed object, giving a null access point display name.
        String muTypeQuery = "select MUTYPE, mu.NAME, mumo.DISPLAYNAME MUDISPLAYNAME, MUVENDOR, APNAME, apmo.DISPLAYNAME APDISPLAYNAME, ASSOCIATIONTIME, NEARESTSENSOR, FIRSTSEENTIME, LASTSEENTIME from ManagedObject mumo, MobileUnit mu LEFT JOIN ManagedObject apmo on apmo.NAME=APNAME where mumo.NAME=mu.NAME and MUTYPE=";
        String muTypeQueryCount = "select count(*) from ManagedObject mumo, MobileUnit mu LEFT JOIN ManagedObject apmo on apmo.NAME=APNAME where mumo.NAME=mu.NAME and MUTYPE=";
        String muOperQuery = "select MUTYPE, mu.NAME, mumo.DISPLAYNAME MUDISPLAYNAME, MUVENDOR, APNAME, apmo.DISPLAYNAME APDISPLAYNAME, ASSOCIATIONTIME, NEARESTSENSOR, FIRSTSEENTIME, LASTSEENTIME from ManagedObject mumo, MobileUnit mu LEFT JOIN ManagedObject apmo on apmo.name=APNAME where mumo.NAME=mu.NAME and mu.LASTSEENTIME > ";
        String muOperQueryCount = "select count(*) from ManagedObject mumo, MobileUnit mu LEFT JOIN ManagedObject apmo on apmo.name=APNAME where mumo.NAME=mu.NAME and mu.LASTSEENTIME > ";
        String muLostQuery = "select MUTYPE, mu.NAME, mumo.DISPLAYNAME MUDISPLAYNAME, MUVENDOR, APNAME, apmo.DISPLAYNAME APDISPLAYNAME, ASSOCIATIONTIME, NEARESTSENSOR, FIRSTSEENTIME, LASTSEENTIME from ManagedObject mumo, MobileUnit mu LEFT JOIN ManagedObject apmo on apmo.name=APNAME where mumo.NAME=mu.NAME and mu.LASTSEENTIME < ";
        String muLostQueryCount = "select count(*) from ManagedObject mumo, MobileUnit mu LEFT JOIN ManagedObject apmo on apmo.name=APNAME where mumo.NAME=mu.NAME and mu.LASTSEENTIME < ";

        String repType = (String) request.getParameter("repType");
        String devtype = (String) request.getParameter("devtype");

        if ((repType == null) || (repType.equals(""))) {
            repType = "0";
            devtype = "Rogue";
        }
        request.setAttribute("repType", repType);
        request.setAttribute("devtype", devtype);
        if (Integer.parseInt(repType) == 0) {
            ResultSet rs = null;
            try {
                if (devtype.equals("Trusted")) {
                    muTypeQuery = new StringBuffer().append(muTypeQuery).append("\"TRUSTED_MU\"").toString();
                    muTypeQueryCount = new StringBuffer().append(muTypeQueryCount).append("\"TRUSTED_MU\"").toString();
                }
                if (devtype.equals("Friendly")) {
                    muTypeQuery = new StringBuffer().append(muTypeQuery).append("\"FRIENDLY_MU\"").toString();
                    muTypeQueryCount = new StringBuffer().append(muTypeQueryCount).append("\"FRIENDLY_MU\"").toString();
                }
                if (devtype.equals("Rogue")) {
                    muTypeQuery = new StringBuffer().append(muTypeQuery).append("\"ROGUE_MU\"").toString();
                    muTypeQueryCount = new StringBuffer().append(muTypeQueryCount).append("\"ROGUE_MU\"").toString();
                }
                // No group by is needed here, since each MobileUnit row is one unit; the count
                // query uses the same joins and filter so its total matches the list.
                muTypeQuery = new StringBuffer().append(muTypeQuery).append(WLANClientUtil.getLimitString(request, muTypeQueryCount, false)).toString();
                // Seven captions are set while each row carries ten values, including the type and
                // both display names.
                String[] colName = { "MobileUser", "Vendor", "Associated AP", "Associated Time",
                        "Nearest Sensor", "First Seen", "Last Seen" };
                printDebug(
                        new StringBuffer().append("getMUAuthenticityReport :: Credibility :: Query :: ").append(muTypeQuery).toString());
                printDebug(
                        new StringBuffer().append("getMUAuthenticityReport :: Credibility :: QueryCount :: ").append(muTypeQueryCount).toString());
                rs = cp.executeQueryStmt(muTypeQuery);
                Vector data = new Vector();
                while (rs.next()) {
                    Vector v = new Vector();
                    v.addElement(rs.getString(1));
                    v.addElement(rs.getString(2));
                    v.addElement(rs.getString(3));
                    v.addElement(rs.getString(4));
                    v.addElement(rs.getString(5));
                    v.addElement(rs.getString(6));
                    // Column 7 is ASSOCIATIONTIME, formatted like the seen times; column 8, the
                    // nearest sensor, stays a raw string, and columns 9 and 10 are first and last
                    // seen.
                    v.addElement(formatToDate(rs.getLong(7), false));
                    v.addElement(rs.getString(8));
                    v.addElement(formatToDate(rs.getLong(9), false));
                    v.addElement(formatToDate(rs.getLong(10), false));
                    data.addElement(v);
                }
                request.setAttribute("Headers", Arrays.asList(colName));
                request.setAttribute("ReportObject", data);
                printDebug(new StringBuffer().append(" Resultant Vector is :: ").append(data).toString());
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (rs != null) {
                        rs.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (Integer.parseInt(repType) == 1) {
            ResultSet rs = null;
            String psw = null, psw_count = null;
            if (devtype.indexOf("Lost") != -1) {
                // The list and count texts each read the clock separately, so their cutoffs can
                // differ by a few milliseconds.
                psw = new StringBuffer().append(muLostQuery).append((System.currentTimeMillis() - (60 * 60 * 24  * 1000))).toString();
                psw_count = new StringBuffer().append(muLostQueryCount).append((System.currentTimeMillis() - (60 * 60 * 24  * 1000))).toString();
            } else {
                psw = new StringBuffer().append(muOperQuery).append((System.currentTimeMillis() - (60 * 60 * 24  * 1000))).toString();
                psw_count = new StringBuffer().append(muOperQueryCount).append((System.currentTimeMillis() - (60 * 60 * 24  * 1000))).toString();
            }
            try {
                // The count query built alongside is passed to getLimitString with false, the same
                // way as the credibility branch.
                psw = new StringBuffer().append(psw).append(WLANClientUtil.getLimitString(request, psw_count, false)).toString();
                String[] colName = { "MobileUnit", "Vendor", "Associated AP", "Associated Time",
                        "Nearest Sensor", "First Seen", "Last Seen" };
                rs = cp.executeQueryStmt(psw);
                printDebug(new StringBuffer().append("getMUAuthenticityReport :: Operational :: MU Lost/Oper Query :: ").append(psw).toString());
                Vector data = new Vector();
                while (rs.next()) {
                    Vector v = new Vector();
                    v.addElement(rs.getString(1));
                    v.addElement(rs.getString(2));
                    v.addElement(rs.getString(3));
                    v.addElement(rs.getString(4));
                    v.addElement(rs.getString(5));
                    v.addElement(rs.getString(6));
                    v.addElement(formatToDate(rs.getLong(7), false));
                    v.addElement(rs.getString(8));
                    v.addElement(formatToDate(rs.getLong(9), false));
                    v.addElement(formatToDate(rs.getLong(10), false));
                    data.addElement(v);
                }
                request.setAttribute("Headers", Arrays.asList(colName));
                request.setAttribute("ReportObject", data);
                printDebug(new StringBuffer().append(" Resultant Vector is :: ").append(data).toString());
            } catch (Exception ee) {
                ee.printStackTrace();
            } finally {
                try {
                    if (rs != null) {
                        rs.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Builds a " LIMIT offset,count" clause from 1-based FROM_INDEX and viewLength, and when
     * countsql is given also stores the total in RECORDS; it returns an empty string when paging
     * is absent, invalid or set to -1.
     */
    private String getLimitQuery(HttpServletRequest request, String countsql) {
        String startIndexStr = request.getParameter("FROM_INDEX");
        // A request parameter takes precedence; the attribute that execute sets is read only when
        // the parameter is missing.
        if ((startIndexStr == null) && (request.getAttribute("FROM_INDEX") != null)) {
            startIndexStr = request.getAttribute("FROM_INDEX").toString();
        }

        String viewLengthStr = request.getParameter("viewLength");
        if ((viewLengthStr == null) && (request.getAttribute("viewLength") != null)) {
            viewLengthStr = request.getAttribute("viewLength").toString();
        }
        printDebug(
                new StringBuffer().append(" startIndexStr : ").append(startIndexStr).append(" :: viewLengthStr :: ").append(viewLengthStr).toString());
        int startIndex, noOfObjects;
        if ((startIndexStr == null) || (viewLengthStr == null)) {
            return "";
        } else {
            try {
                startIndex = Integer.parseInt(startIndexStr);
                noOfObjects = Integer.parseInt(viewLengthStr);
                // A value of -1 in either field turns paging off, so the caller's query runs with
                // no LIMIT.
                if ((startIndex == -1) || (noOfObjects == -1)) {
                    return "";
                }
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
            // The count query's rows are summed, so a count query that returns several grouped
            // rows still gives one total; a failed count leaves the total at 0.
            if (countsql != null) {
                int count = 0;
                ResultSet rs = null;
                try {
                    rs = NmsUtil.relapi.getConnectionPool().executeQueryStmt(countsql);
                    while (rs.next()) {
                        count = count + rs.getInt(1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Errors while closing the count result set are ignored so they cannot hide
                    // the count already read.
                    try { if (rs != null) rs.close(); } catch (Exception e) { }
                }
                request.setAttribute("RECORDS", new Long((long) count));
                // A zero total also sets a noresult message for the view.
                if (count == 0) {
                    request.setAttribute("noresult", "No devices matching.");
                }
            }

            request.setAttribute("viewLength", new Integer(viewLengthStr));
            request.setAttribute("startIndex", startIndexStr);
            StringBuffer sb = new StringBuffer();

            // A negative start shrinks the page by the rows before row 1; for example start -4
            // with 25 rows gives 25 + -4 - 1 = 20 rows from row 1.
            if (startIndex < 0) {
                noOfObjects = ((startIndex + noOfObjects) - 1);
                startIndex = 1;
            }

            // Converts the 1-based row number to a 0-based offset: start 26 with 25 rows gives "
            // LIMIT 25,25", and start 1 gives offset 0.
            startIndex = (startIndex > 0) ? startIndex - 1 : 0;

            sb.append(" LIMIT ").append(startIndex).append(",").append(noOfObjects);
            return sb.toString();
        }
    }

    /**
     * Matches by substring in the order ROGUE, FRIENDLY, TRUSTED, so FRIENDLY_AP becomes
     * "Friendly"; a type with none of these is returned unchanged, and a null type throws
     * NullPointerException.
     */
    private String getDevType(String type) {
        if (type.indexOf("ROGUE") != -1) {
            return "Rogue";
        } else if (type.indexOf("FRIENDLY") != -1) {
            return "Friendly";
        } else if (type.indexOf("TRUSTED") != -1) {
            return "Trusted";
        } else {
            return type;
        }
    }

    /**
     * Parses each string count into a Double slice value; an empty or null map gives an empty
     * dataset, which makes the chart show its no-data message, and a non-numeric count throws
     * NumberFormatException up to the chart method's catch.
     */
    private DefaultPieDataset getDataSet(HashMap result) {
        DefaultPieDataset data = new DefaultPieDataset();
        if (result == null || result.isEmpty()) {
            return data;
        }
        Iterator e = result.keySet().iterator();
        while (e.hasNext()) {
            String key = (String) e.next();
            data.setValue(key, new Double((String) result.get(key)));
        }
        return data;
    }

    /**
     * device picks the no-data text and goes into the slice URLs; repType picks the colouring
     * scheme and also goes into the URLs.
     */
    private JFreeChart createPieChart(DefaultPieDataset ds, int device, int repType) {
        // No title, with legend, tooltips and URL generation turned on.
        JFreeChart jfc = ChartFactory.createPie3DChart(null, ds, true, true, true);
        jfc.setBackgroundPaint(Color.white);
        PiePlot3D plot = (PiePlot3D) jfc.getPlot();
        if (device == 0) // 0 for AccessPoint
            plot.setNoDataMessage("No AccessPoint is discovered.");
        else
            // 1 for Mobile Unit
            plot.setNoDataMessage("No Mobile Unit is discovered.");
        plot.setNoDataMessageFont(new Font("arial", Font.PLAIN, 10));
        plot.setNoDataMessagePaint(Color.blue);
        // Every slice links to APAuthenticity.do with the given device and repType, and the URL
        // generator adds a devtype parameter holding the slice key, so the mobile unit charts also
        // link through this action with device=1.
        plot.setURLGenerator(new StandardPieURLGenerator(new StringBuffer().append("/reports/APAuthenticity.do?device=").append(device).append("&repType=")
                .append(repType).append("&").toString(), "devtype"));

        // "{1}" labels each slice with its value, the device count, rather than its key.
        plot.setLabelGenerator(new StandardPieItemLabelGenerator("{1}"));
        plot.setToolTipGenerator(new StandardPieItemLabelGenerator());
        // Outlines are cleared for the plot and for all sections before the loop below sets
        // per-section outline paints.
        plot.setOutlinePaint(null);
        plot.setOutlineStroke(null);
        plot.setSectionOutlinePaint(null);
        plot.setSectionOutlineStroke(null);
        plot.setBackgroundPaint(Color.white);
        if (ds != null) {
            // Colours follow slice keys, not positions, since map order decides the index; keys
            // other than the named labels keep the default colours.
            for (int i = 0; i < ds.getItemCount(); i++) {
                String deviceType = (String) ds.getKey(i);
                if (repType == CREDIBILITY) {
                    if (deviceType.equalsIgnoreCase("Rogue")) {
                        plot.setSectionPaint(i, WLANColorConstants.COLOR_ROGUE);
                        plot.setSectionOutlinePaint(i, WLANColorConstants.COLOR_ROGUE);
                    } else if (deviceType.equalsIgnoreCase("Trusted")) {
                        plot.setSectionPaint(i, WLANColorConstants.COLOR_TRUSTED);
                        plot.setSectionOutlinePaint(i, WLANColorConstants.COLOR_TRUSTED);
                    } else if (deviceType.equalsIgnoreCase("Friendly")) {
                        plot.setSectionPaint(i, WLANColorConstants.COLOR_FRIENDLY);
                        plot.setSectionOutlinePaint(i, WLANColorConstants.COLOR_FRIENDLY);
                    }
                } else if (repType == OPERATIONAL) {
                    if (deviceType.equalsIgnoreCase("Operational")) {
                        plot.setSectionPaint(i, WLANColorConstants.COLOR_OPERATIONAL);
                        plot.setSectionOutlinePaint(i, WLANColorConstants.COLOR_OPERATIONAL);
                    } else if (deviceType.equalsIgnoreCase("Lost/Non-Operational")) {
                        plot.setSectionPaint(i, WLANColorConstants.COLOR_NONOPERATIONAL);
                        plot.setSectionOutlinePaint(i, WLANColorConstants.COLOR_NONOPERATIONAL);
                    }
                }
            }
        }
        // Starting at 270 degrees places the first slice at the bottom of the pie.
        plot.setStartAngle(270);
        return jfc;
    }

    /**
     * With DEBUG false, printDebug prints nothing, though callers still build their message
     * strings before the call.
     */
    static final boolean DEBUG = false;

    private void printDebug(String msg) {
        if (DEBUG) {
            System.err.println(msg);
        }
    }

}
