/*
 * Serves the wireless association reports as a Struts action: current associations, and history by
 * access point, by mobile user or by session duration. execute settles reportType and paging, then
 * hands off to currentAssociation or executeHistory. executeHistory derives the time window and
 * title from the session's form bean, draws a chart through getChartsForReport and its dataset
 * builders, and fetches table rows whose first element is the total record count. Each chart's URL
 * generator links back here with device, sessionRange or associatedtime, so a click reopens the
 * report narrowed down. All queries go through one shared AssociationHistory, and every use of the
 * display formatter locks on it.
 */
package com.adventnet.wifi.webclient.reports;

import com.adventnet.me.opmanager.webclient.util.OpManagerWebClientUtil;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.wifi.model.AssociationHistory;
import com.adventnet.wifi.poll.server.report.ReportInfoParser;
import com.adventnet.wifi.utils.chart.WLANChartServletUtilities;
import com.adventnet.wifi.utils.chart.WLANChartUtil;
import com.adventnet.wifi.webclient.common.GeneratePdf;
import com.adventnet.wifi.webclient.common.WLANClientUtil;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;
import org.apache.struts.validator.DynaValidatorForm;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.title.TextTitle;
import org.jfree.chart.axis.CategoryAxis3D;
import org.jfree.chart.axis.CategoryLabelPosition;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.labels.StandardPieItemLabelGenerator;
import org.jfree.chart.labels.StandardXYToolTipGenerator;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PiePlot3D;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.chart.renderer.xy.XYStepRenderer;
import org.jfree.chart.urls.StandardCategoryURLGenerator;
import org.jfree.chart.urls.StandardPieURLGenerator;
import org.jfree.chart.urls.StandardXYURLGenerator;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.time.DateRange;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.data.general.DefaultPieDataset;
import org.jfree.data.general.PieDataset;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.jfree.text.TextBlockAnchor;
import org.jfree.ui.RectangleAnchor;
import org.jfree.ui.TextAnchor;

/**
 * <p> Action class to handle the WLAN Association Reports. This includes
 * Current Associations, Association History, Session Association, ByMU, ByAP.
 *  </p>
 */

public class AssociationHistoryAction extends Action{

    /**
     * Static, so every instance shares one reference, and each construction reassigns it from
     * AssociationHistory.getInstance().
     */
    private static AssociationHistory assoHistory = null;

    /**
     * Fills sessionIdVsFormat with seven session-duration buckets keyed "1" to "7". The map field
     * is created by its declaration, which runs before this body. The same ids come back as the
     * sessionRange parameter, and getResultVector uses them as sessionsList index id minus one.
     */
    public AssociationHistoryAction(){
        assoHistory = AssociationHistory.getInstance();
        sessionIdVsFormat.put("1","Sessions < 1 Min");
        sessionIdVsFormat.put("2","1 Min < Sessions < 5 Min");
        sessionIdVsFormat.put("3","5 Min < Sessions < 15 Min");
        sessionIdVsFormat.put("4","15 Min < Sessions < 30 Min");
        sessionIdVsFormat.put("5","30 Min < Sessions < 1 Hr");
        sessionIdVsFormat.put("6","1 Hr < Sessions < 1 Day");
        sessionIdVsFormat.put("7","Sessions > 1 Day");
    }

    /**
     * Handles the incoming Requests for this Action class.
     * This methods is responsible for the forwarding the request after processing.
     * @param ActionMapping The ActionMapping used to select this instance
     * @param ActionForm The optional ActionForm bean for this request (if any)
     * @param HttpServletRequest The HTTP request we are processing
     * @param HttpServletResponse The HTTP response we are creating
     * @return Instance of ActionForward.
     */
    public ActionForward execute(ActionMapping mapping,ActionForm form,
                                 HttpServletRequest request, HttpServletResponse response){

        String generatepdf = "false";

        if(request.getParameter("generate_pdf") != null)generatepdf = request.getParameter("generate_pdf");
        // Only the value "true" is stored in the session; any other value leaves an earlier
        // session attribute as it was.
        if (generatepdf.equals("true"))request.getSession().setAttribute("generate_pdf","true");

        String repType = request.getParameter("reportType");

        // A reportType in the request replaces the one kept in the session, so later paging and
        // sorting links can leave it out. One of the two must supply it, or the equals call in the
        // dispatch below throws NullPointerException.
        if(repType == null) repType = (String)request.getSession().getAttribute("reportType");
        else request.getSession().setAttribute("reportType",repType);
        // Copied to a request attribute so that executeHistory reads the resolved value, not the
        // raw parameter.
        request.setAttribute("reportType",repType);
        String startIndexStr = request.getParameter("FROM_INDEX");
        String viewLengthStr = request.getParameter("viewLength");
        // Defaults apply when either parameter is missing or blank: FROM_INDEX 0 and viewLength
        // 25. Otherwise the raw index is stored under startIndex and viewLength is parsed, so a
        // non-numeric viewLength throws NumberFormatException out of execute.
        if(startIndexStr == null || startIndexStr.trim().equals("") || viewLengthStr == null || viewLengthStr.trim().equals("")){
            request.setAttribute("FROM_INDEX",new Integer("0"));
            request.setAttribute("viewLength",new Integer("25"));
        }
        else{
            request.setAttribute("startIndex",startIndexStr);
            request.setAttribute("viewLength",new Integer(viewLengthStr));
        }

        request.setAttribute("viewId","AssociationHistory");

        // Only the exact string "Current" selects the live view. Every other type, including
        // BySession, ByAP and ByMU, goes to executeHistory.
        if(repType.equals("Current")) return(currentAssociation(mapping, form, request, response));

        return(executeHistory(mapping, form, request, response));


    }

    /**
     * Handles the request for displaying Current associations between Mobile Users
     * and Access Points.
     * @param ActionMapping The ActionMapping used to select this instance
     * @param ActionForm The optional ActionForm bean for this request (if any)
     * @param HttpServletRequest The HTTP request we are processing
     * @param HttpServletResponse The HTTP response we are creating
     * @return Instance of ActionForward.
     */

    public ActionForward currentAssociation(ActionMapping mapping,ActionForm form,
                                            HttpServletRequest request, HttpServletResponse response){

        String title = "Association Report - Current Associations";
        String forward = "CurrentAssociation";

        /* Get the sort by column and ordering from the request. */
        String sortBy = request.getParameter("SortByColumn");
        String orderBy = request.getParameter("Ordering");
        if(sortBy!=null)request.setAttribute("SortByColumn",sortBy);
        if(orderBy!=null)request.setAttribute("Ordering",orderBy);
        boolean desc = false;
        int order = -1;

        // desc is true only for the exact value "desc"; null, empty or any other value keeps
        // ascending order.
        if((orderBy != null) && (orderBy != "") && (orderBy.equals("desc"))){
            desc = true;
        }

        // order stays -1 when SortByColumn is absent, empty or not an integer. A parse failure is
        // only printed.
        if((sortBy != null) && (!(sortBy.equals("")))){
            try{
                order = Integer.parseInt(sortBy);
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        // limits[0] and limits[1] are passed to the query as start index and page size, the roles
        // getResultVector gives them.
        int[] limits = WLANClientUtil.getLimitValues(request);

        // With no usable sort column, the view is told that column 2 is the one sorted.
        if(order==-1)request.setAttribute("SortByColumn","2");

        // The query result holds the total record count as its first element and the page's rows
        // after it. The count is removed into RECORDS, so the result must never be empty, or
        // remove(0) throws.
        Vector v = new Vector(assoHistory.getCurrentAssociationHistory(desc,order,limits[0],limits[1]));
        request.setAttribute("title",title);
        request.setAttribute("RECORDS",new Long(v.remove(0)+""));
        printDebug("  CurrentAssociation vector is :: "+v);

        // Both branches forward to CurrentAssociation; the empty branch adds the no-data message,
        // which the page shows instead of the table.
        if(v != null && v.size() != 0) {
            Object[] columnNames={"MUName", "APName", "AssociatedTime","Current Session Duration","SSID"};
            request.setAttribute("headers",Arrays.asList(columnNames));
            request.setAttribute("ReportObject",v);
            forward = "CurrentAssociation";
        } else {
            ActionMessages actionMsg = new ActionMessages();
            ActionMessage messageKey = new ActionMessage("webclient.reports.view.nodata");
            actionMsg.add("message",messageKey);
            saveMessages(request,actionMsg);
            request.setAttribute("NoDataError",actionMsg);
            forward = "CurrentAssociation";
        }
        String genPdf = request.getParameter("generate_pdf");
        request.getParameter("email_pdf");
        // A PDF request replaces the normal forward with the one GeneratePdf returns, built from
        // the request attributes set above.
        if (genPdf != null && genPdf.equalsIgnoreCase("true")){
            GeneratePdf obj  = new GeneratePdf();
            return (obj.getpdf(request, response, mapping, "Current_Associations"));
        }
        return(mapping.findForward(forward));
    }

    /**
     * Handles the request for displaying Association History between Mobile Users
     * and Access Points.
     * @param ActionMapping The ActionMapping used to select this instance
     * @param ActionForm The optional ActionForm bean for this request (if any)
     * @param HttpServletRequest The HTTP request we are processing
     * @param HttpServletResponse The HTTP response we are creating
     * @return Instance of ActionForward.
     */


    public ActionForward executeHistory(ActionMapping mapping,ActionForm form,
                                        HttpServletRequest request, HttpServletResponse response){
        // The outer try turns any exception thrown outside the inner try into the ErrorOccured
        // forward.
        try{

            String reportName = "AssociationReport",temp = "",title = "";
            String forward = "default",userName =(String)request.getSession().getAttribute("userName");
            // The cast needs this mapping's form bean to be a DynaValidatorForm. It carries the
            // time, show, startTime, endTime, top and deviceDisplayName fields read below.
            DynaValidatorForm reportConfigBean = (DynaValidatorForm)form;

            // Struts keeps one Action instance for all requests. The form lists are filled
            // only the first time in each session, which is marked by a session attribute.
            if(request.getSession().getAttribute("AssociationHistoryInit") == null){
                init(reportConfigBean);
                request.getSession().setAttribute("AssociationHistoryInit",Boolean.TRUE);
            }
            String time = request.getParameter("time");
            // A preset time from the request is copied to the form, but "Custom" is not;
            // getReportProps sets Custom itself when it reads explicit start and end times. An
            // empty form time becomes Today.
            if(time!=null && !time.equalsIgnoreCase("Custom")) reportConfigBean.set("time",time);
            if(reportConfigBean.get("time").equals("")) reportConfigBean.set("time","Today");


            // A missing or empty reportName keeps AssociationReport, which selects the property
            // set that ReportInfoParser returns below.
            if((temp = request.getParameter("reportName"))!=null && !temp.equals("")) reportName = temp;
            request.setAttribute("reportName",reportName);

            String reportType = (String)request.getAttribute("reportType");
            String device = request.getParameter("device");
            request.getParameter("deviceDisplayName");
            String sortBy = request.getParameter("SortByColumn");
            String orderBy = request.getParameter("Ordering");
            String mainRepName = request.getParameter("mainRepName");

            if(mainRepName!=null) request.setAttribute("mainRepName",mainRepName);
            if(sortBy!=null) request.setAttribute("SortByColumn",sortBy);
            if(orderBy!=null) request.setAttribute("Ordering",orderBy);
            request.setAttribute("rightURL","/AssociationHistoryAction.do?reportName="+reportName+"&reportType="+reportType);

            /*
             * Handle the Associate Associations and sessions.
             */

            try{
                Properties uiProps = ReportInfoParser.getInstance().getReportParams(reportName);
                // This order matters. getTitle reads the form's show, startTime and endTime as
                // submitted, and getReportProps then clears show and rewrites both times. Run the
                // other way round, a Show Report request would lose its custom-range title.
                title = getTitle(reportConfigBean,NmsUtil.GetString(uiProps.getProperty("Title")));

                // timeArr[0] and timeArr[1] are the window's start and end in epoch milliseconds.
                long[] timeArr = getReportProps(reportConfigBean,uiProps,reportName,reportType);

                // A suffix is added by report type. For example, ByAP with a MainTitle of X gives
                // "X - By Access Points ".
                if(mainRepName==null || mainRepName.equals("")){
                    mainRepName = NmsUtil.GetString(uiProps.getProperty("MainTitle"));
                    if(reportType.equals("BySession")) mainRepName = mainRepName + " - By Session Duration ";
                    else if(reportType.equals("ByAP")) mainRepName = mainRepName + " - By Access Points ";
                    else if(reportType.equals("ByMU")) mainRepName = mainRepName + " - By Mobile Users ";
                    if(mainRepName!=null) request.setAttribute("mainRepName",mainRepName);
                }

                printDebug(" UIProps are :: "+uiProps);

                // BySession draws the pie chart and builds the heading here. Its table is filled
                // later on the common path through getResultVector.
                if(reportType.equals("BySession")){
                /*
                 * Display the Pie Chart and View the result vector.
                 */

                    getChartsForReport(request,response,reportType,timeArr[0],timeArr[1]);
                    String searchTitle = " Sessions ";
                    String str = "";
                    String show = (String)reportConfigBean.get("show");
                    String startTime = (String)reportConfigBean.get("startTime");
                    String endTime = (String)reportConfigBean.get("endTime");

                    // A preset time in the request shows its localized label, found by the
                    // preset's position in timeLists; Yesterday, for example, is position 1.
                    // Otherwise the heading uses the form's times, which getReportProps has just
                    // rewritten as "yyyy-MM-dd HH:mm", so the text before the space is the date.
                    if(time!=null && !time.equals("") && !time.equalsIgnoreCase("Custom")){
                        searchTitle = searchTitle +" : ";
                        str = str + timeListValues[OpManagerWebClientUtil.indexOf(timeLists,time)];
                    } else if(startTime!=null && endTime!=null){
                        searchTitle = searchTitle + " Between : ";
                        str = str + startTime.substring(0,startTime.indexOf(" ")) + "  and  " + endTime.substring(0,endTime.indexOf(" "))+" ";
                    }
                    request.setAttribute("searchTitle",searchTitle);
                    request.setAttribute("searchPeriod",str);
                }

                /*
                 * Handle ByMU and ByAP - Start
                 */

                if((reportType.equals("ByAP") || reportType.equals("ByMU")) && (device == null || device.equals(""))){
                    printDebug(" Device null. ");
                    getChartsForReport(request,response,reportType,timeArr[0],timeArr[1]);
                    long sTime = timeArr[0],eTime = timeArr[1];
                    int[] limits = WLANClientUtil.getLimitValues(request);
                    String str = "";

                    if(reportType.equals("ByMU")){

                        String searchTitle = "Users Connected ";
                        boolean isAssoTimeFromGraph = false;
                        String assoTimeFromGraph = request.getParameter("associatedtime");

                        // associatedtime comes from a click on the step chart, as a double written
                        // as text, for example 1.23456789E12, which new Double accepts; longValue
                        // drops any fraction. Start and end both become that instant, so the list
                        // holds the users connected at that moment.
                        if(assoTimeFromGraph!=null && !assoTimeFromGraph.trim().equals("")){
                            long val = (new Double(assoTimeFromGraph)).longValue();
                            sTime = val;
                            eTime = val;
                            printDebug(" associatedtime :: "+assoTimeFromGraph + " : Converted Long Val : "+val);
                            searchTitle = searchTitle + " at : ";
                            // display is one SimpleDateFormat held by the shared action instance,
                            // so each use locks on it.
                            synchronized(display){ str = display.format(new Date(val)); }
                            isAssoTimeFromGraph = true;
                        } else {

                            String show = (String)reportConfigBean.get("show");
                            String startTime = (String)reportConfigBean.get("startTime");
                            String endTime = (String)reportConfigBean.get("endTime");

                            if(time!=null && !time.equals("") && !time.equalsIgnoreCase("Custom")){
                                searchTitle = searchTitle +" : ";
                                str = str + timeListValues[OpManagerWebClientUtil.indexOf(timeLists,time)];
                            } else if(startTime!=null && endTime!=null){
                                searchTitle = searchTitle + " Between : ";
                                str = startTime.substring(0,startTime.indexOf(" ")) + "  and  " + endTime.substring(0,endTime.indexOf(" "))+" ";
                            }
                        }

                        // false asks for mobile users and true, in the ByAP branch, for access
                        // points. The first element of the result is the total count, which is
                        // removed into RECORDS.
                        ArrayList viewData = assoHistory.getUniqueDevices(false,sTime,eTime,limits[0],limits[1]);
                        printDebug(" getUniqueDevices : ByMU "+viewData);
                        request.setAttribute("searchTitle",searchTitle);
                        request.setAttribute("searchPeriod",str);
                        Long records = new Long(viewData.remove(0)+"");
                        request.setAttribute("RECORDS",records);
                        request.setAttribute("viewData",viewData);

                        // These replace the CurrentMUCount values that getChartsForReport set from
                        // the newest chart point, so the page shows the count at the clicked time.
                        // records is the full total, not the size of the page.
                        if(isAssoTimeFromGraph){
                            request.setAttribute("CurrentMUCount",records +"");
                            request.setAttribute("CurrentMUCountTime",assoTimeFromGraph);
                            request.setAttribute("CurrentMUCountTimeStr",str);
                        }

                    } else if(reportType.equals("ByAP")){
                        ArrayList viewData = assoHistory.getUniqueDevices(true,sTime,eTime,limits[0],limits[1]);
                        printDebug(" getUniqueDevices : ByAP "+viewData);
                        request.setAttribute("RECORDS",new Long(viewData.remove(0)+""));
                        request.setAttribute("viewData",viewData);
                    }

                    ActionMessages actionMsg = new ActionMessages();
                    // The literal sentence is used as the message key.
                    ActionMessage messageKey = new ActionMessage("Select a device to view the history.");
                    actionMsg.add("message",messageKey);
                    saveMessages(request,actionMsg);
                    request.setAttribute("NoDeviceError",actionMsg);

                    String genPdf = request.getParameter("generate_pdf");
                    request.getParameter("email_pdf");
                    if (genPdf != null && genPdf.equalsIgnoreCase("true")){
                        GeneratePdf obj  = new GeneratePdf();
                        // Chart-page PDFs use the names AssociationChart_By_MU and
                        // AssociationChart_By_AP, separate from the table PDFs further down.
                        if (reportType.equals("ByMU"))
                            return (obj.getpdf(request, response, mapping, "AssociationChart_By_MU"));
                        else if(reportType.equals("ByAP"))
                            return (obj.getpdf(request, response, mapping, "AssociationChart_By_AP"));
                    }

                    return(mapping.findForward("AssociationPage"));
                }
                /*
                 * Handle ByMU and ByAP - End
                 */

                request.setAttribute("title",title);
                // If getResultVector caught a failure, or reportType is none of its three types,
                // it returns an empty vector. remove(0) then throws, and the catch below forwards
                // to ErrorOccured.
                Vector v = getResultVector(request,timeArr[0],timeArr[1],reportType,device,sortBy,orderBy);
                request.setAttribute("RECORDS",new Long(v.remove(0)+""));

                if(v != null && v.size() != 0) {
                    Object[] columnNames={"MUName", "APName", "AssociatedTime","DisassociatedTime","Session Duration [Selected Interval]","Total Session Duration"};
                    request.setAttribute("headers",Arrays.asList(columnNames));
                    request.setAttribute("ReportObject",v);
                    // The forward comes from the report's Tile property; when it is missing or
                    // empty, forward stays "default".
                    String str = uiProps.getProperty("Tile");
                    if(str!=null && !str.equals("")) forward = str;
                } else {
                    ActionMessages actionMsg = new ActionMessages();
                    ActionMessage messageKey = new ActionMessage("webclient.reports.view.nodata");
                    actionMsg.add("message",messageKey);
                    saveMessages(request,actionMsg);
                    request.setAttribute("NoDataError",actionMsg);
                    forward = "AssociationPage";
                }
                printDebug(" ReportObject : "+v);
            }catch (Exception e){
                // Any exception while building the report forwards to ErrorOccured, so no partial
                // page is shown.
                e.printStackTrace();
                return(mapping.findForward("ErrorOccured"));
            }

            String genPdf = request.getParameter("generate_pdf");
            request.getParameter("email_pdf");
            if (genPdf != null && genPdf.equalsIgnoreCase("true")){
                GeneratePdf obj  = new GeneratePdf();
                if(reportType.equals("ByMU"))
                        return (obj.getpdf(request, response, mapping, "Association_By_MU"));
                else if(reportType.equals("ByAP"))
                        return (obj.getpdf(request, response, mapping, "Association_By_AP"));
                else if(reportType.equals("BySession"))
                        return (obj.getpdf(request, response, mapping, "Association_By_Session"));
            }
            // BySession always uses its own forward and ignores the Tile forward and the no-data
            // fallback. For the other types, forwardTo records the forward that was chosen.
            if(reportType.equals("BySession")) return(mapping.findForward("BySession"));
            request.setAttribute("forwardTo",forward);
            return(mapping.findForward(forward));
        }catch (Exception e){
            System.err.println("Exception in AssociationHistoryAction :");
            e.printStackTrace();
            return(mapping.findForward("ErrorOccured"));
        }
    }

    /**
     * Get Vector of Association History for a particular
     * MU or AP.
     *
     * @param HttpServletRequest
     * @param long
     * @param long
     * @param String
     * @param String
     * @param String
     * @param String
     * @return Vector Association History Values.
     */

    public Vector getResultVector(HttpServletRequest request,long startTime,long endTime,
                                  String reportType,String device,String sortBy,String orderBy){

        int[] limits = WLANClientUtil.getLimitValues(request);
        int startIndex = limits[0],noOfObjects = limits[1];
        Vector v = new Vector();
        boolean desc = false;

        // desc and order are parsed the same way as in currentAssociation.
        if((orderBy != null) && (orderBy != "") && (orderBy.equals("desc"))){
            desc = true;
        }
        int order = -1;
        if((sortBy != null) && (!(sortBy.equals("")))){
            try{
                order = Integer.parseInt(sortBy);
            }catch (Exception e){
                e.printStackTrace();
            }
        }


        try{

            // device is the name from a bar click or from the device list. ByAP queries that
            // access point's history, and ByMU that user's.
            if(reportType.equals("ByAP")){

                v = new Vector(assoHistory.getHistoryRecordForAP(device,startTime,endTime,desc,order,startIndex,noOfObjects));

                if(order==-1)request.setAttribute("SortByColumn","2");

            } else if(reportType.equals("ByMU")){

                v = new Vector(assoHistory.getHistoryRecordForMU(device,startTime,endTime,desc,order,startIndex,noOfObjects));

                if(order==-1)request.setAttribute("SortByColumn","2");

            } else if(reportType.equals("BySession")){

                long startSession = -1, endSession = -1;
                String sessionRange = request.getParameter("sessionRange");

                // sessionRange is an id from 1 to 7 that arrives from a pie click. It selects
                // sessionsList entry id-1, a pair of Long bounds; for example, 3 gives entry 2 and
                // the label "5 Min < Sessions < 15 Min". Without it both bounds stay -1. A value
                // outside the list throws here, is caught below and leaves v empty.
                if(sessionRange!=null && !sessionRange.equals("")){

                    int range = Integer.parseInt(sessionRange);
                    printDebug(" Session range is : "+range);
                    Long[] sessions = (Long[])assoHistory.sessionsList.get(range-1);
                    startSession = sessions[0].longValue();
                    endSession = sessions[1].longValue();
                    request.setAttribute("SessionRangeString",(String)sessionIdVsFormat.get(range+""));
                    printDebug(" Session range < - : "+startSession +"  > - : "+endSession);
                }

                v = new Vector(assoHistory.getHistoryRecordBySessionDuration(startTime,endTime,startSession,endSession,desc,order,startIndex,noOfObjects));

                if(order==-1)request.setAttribute("SortByColumn","2");
            }
        }
        catch (Exception e){
            // Failures are printed and v comes back empty, without the count element that callers
            // remove.
            e.printStackTrace();
        }
        return v;
    }

    /**
     * Get DefaultCategoryDataset for the charts in Association Report.
     *
     * @param ArrayList Array list of Hashmaps.
     * @return DefaultCategoryDataset Dataset to draw the chart.
     */


    public DefaultCategoryDataset getBarDataset(ArrayList apVsCount){

        // Adds one bar per map in list order. count is read through toString, so it parses whether
        // the map holds an Integer or a String.
        DefaultCategoryDataset data = new DefaultCategoryDataset();

        int size = apVsCount.size();

        for(int j =0;j<size;j++){
            HashMap apProps = (HashMap)apVsCount.get(j);
            int count = Integer.parseInt(apProps.get("count").toString());
            String name = (String)apProps.get("name");
            String displayname = (String)apProps.get("displayname");
            // Names longer than 19 characters are cut to 16 plus "...". A 25-character name
            // shows as its first 16 characters and "...", while 17 to 19 characters are kept whole.
            if(displayname.length() > 19) displayname = displayname.substring(0,16)+"...";
            // All bars share the one row key "AP". BarURLGenerator assumes category index equals
            // list position, so a name already used gets trailing spaces to keep it distinct.
            while(data.getColumnIndex(displayname) >= 0) displayname = displayname + " ";
            data.addValue(count,"AP",displayname);
        }
        return data;
    }

    /**
     * Create the Bar Chart for the Association Report. This is the Bar Chart
     * that is displayed when the reportType=ByAP.
     *
     * @param DefaultCategoryDataset
     * @param ArrayList
     * @return JFreeChart Bar Chart.
     */


    private JFreeChart createBarChart(DefaultCategoryDataset ds,ArrayList apVsCount){

        // Builds the chart with no title and no category-axis label. The legend is off and
        // tooltips and URLs are on, so the saved image map can carry BarURLGenerator's links.
        JFreeChart jfc = ChartFactory.createBarChart3D(null,null,"No. of MobileUsers",ds,PlotOrientation.VERTICAL,false,true,true);
        jfc.setBackgroundPaint(Color.white);
        CategoryPlot plot = jfc.getCategoryPlot();
        plot.setBackgroundPaint(Color.white);
        plot.setDomainGridlinePaint(Color.black);
        plot.setOutlinePaint(null);
        plot.setOutlineStroke(null);
        plot.setRangeGridlinePaint(Color.black);
        plot.getRenderer().setSeriesPaint(0,Color.green);
        plot.getRenderer().setItemURLGenerator(new BarURLGenerator(apVsCount));
        plot.getRenderer().setItemLabelsVisible(true);
        ((BarRenderer)plot.getRenderer()).setMaxBarWidth(.1);

        jfc.addSubtitle(new TextTitle("Access Points with Most Users",new Font("Helvitica",Font.BOLD,11)));

        CategoryAxis3D domainAxis = (CategoryAxis3D)plot.getDomainAxis();
        // Category labels are rotated by -30 degrees, -30 × π / 180 ≈ -0.524 radians, and anchored
        // at their top right so that long names slant under their bars.
        domainAxis.setBottomCategoryLabelPosition(new CategoryLabelPosition(RectangleAnchor.TOP, TextBlockAnchor.TOP_RIGHT, TextAnchor.TOP_RIGHT, -30.0 * Math.PI / 180.0));
        domainAxis.setLabelAngle(0.6);
        NumberAxis rangeAxis = (NumberAxis)plot.getRangeAxis();
        // Integer tick units, since user counts are whole numbers.
        rangeAxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());

        return jfc;
    }

    /**
     * URL Generator for the Bar Chart. Each bar links to the association history
     * of that Access Point.
     */


    static class BarURLGenerator extends StandardCategoryURLGenerator{

        /**
         * Target of each bar's link. The added device and deviceDisplayName send the request down
         * executeHistory's device path for ByAP.
         */
        String url = "/reports/AssociationHistoryAction.do?reportName=AssociationReport&reportType=ByAP";
        private ArrayList apVsCount = null;
        public BarURLGenerator(ArrayList apVsCount){
            super();
            this.apVsCount = apVsCount;
        }

        /**
         * series is ignored because every bar is in the single row. The link carries the full
         * display name from the list, not the shortened bar label.
         */
        public String generateURL(CategoryDataset dataset,int series,int category){
            HashMap apMap = (HashMap)apVsCount.get(category);
            return url + "&device=" + apMap.get("name") + "&deviceDisplayName=" + apMap.get("displayname");
        }
    }

    /**
     * Constant false, so printDebug prints nothing, though callers still build their message
     * strings.
     */
    private static final boolean DEBUG = false;
    private static void printDebug(String mesg) {
        if(DEBUG)System.out.println(mesg);
    }

    /**
     * Builds the chart for one report type, saves it as an image for this session and stores the
     * returned name in AssoChart. A failure is printed and leaves AssoChart unset, so the page
     * renders without a chart.
     */
    private void getChartsForReport(HttpServletRequest request,HttpServletResponse response,
                                    String repType,long startTime, long endTime){

        if(repType.equals("ByAP")){
            try{
                ArrayList apVsCount = assoHistory.getAPsAssocationCount(startTime,endTime);
                DefaultCategoryDataset dataset = getBarDataset(apVsCount);
                JFreeChart chart = createBarChart(dataset,apVsCount);
                String imgFile = WLANChartServletUtilities.saveChart(chart,525,250,request.getSession(),response);
                request.setAttribute("AssoChart",imgFile);
            }catch (Exception e) {
                e.printStackTrace();
            }
        }

        if(repType.equals("ByMU")){
            try{
                // timeVsCount maps epoch-millisecond strings to user-count strings.
                // getDatasetAndValues returns the dataset, the current count, its time, the
                // minimum and the maximum, in that order.
                HashMap timeVsCount = assoHistory.getActiveAssociationCount(startTime,endTime);
                ArrayList datasetAndValues = getDatasetAndValues(timeVsCount);

                XYDataset timeDataset = (XYDataset)datasetAndValues.get(0);
                String curVal = (String)datasetAndValues.get(1), curTimeVal = (String)datasetAndValues.get(2);
                String minVal = (String)datasetAndValues.get(3),maxVal = (String)datasetAndValues.get(4);

                // date becomes today's midnight in local time; its milliseconds are left as they
                // were.
                Date date = new Date();
                date.setHours(0);
                date.setMinutes(0);
                date.setSeconds(0);
                SimpleDateFormat sdf = null;
                // The day-and-month format applies whenever startTime is before tomorrow's
                // midnight, which covers every window getReportProps builds. For Today, startTime
                // equals midnight, and 0 < 86,400,000. Only a start at least a day ahead gets the
                // time-only format.
                if((startTime - date.getTime()) < (24*3600*1000L) ){
                    sdf = new SimpleDateFormat("dd-MMM h:mm a");
                }else sdf = new SimpleDateFormat("h:mm a");
                String sF = sdf.format(new Date(startTime));
                String eF = sdf.format(new Date(endTime));

                // The x values are epoch milliseconds, so the default domain axis is replaced by a
                // DateAxis and tooltips format x with sdf.
                JFreeChart chart = ChartFactory.createXYStepChart(null,"Time","No. Of MUs",timeDataset,PlotOrientation.VERTICAL,false,true,true);
                StandardXYToolTipGenerator ttg = new StandardXYToolTipGenerator(StandardXYToolTipGenerator.DEFAULT_TOOL_TIP_FORMAT, sdf, NumberFormat.getInstance());
                chart.getXYPlot().getRenderer().setToolTipGenerator(ttg);
                chart.getXYPlot().setWeight(20);
                chart.getXYPlot().setDomainAxis(new DateAxis("Time"));
                chart.getXYPlot().getRangeAxis().setStandardTickUnits(NumberAxis.createIntegerTickUnits());
                chart.getXYPlot().getRenderer().setSeriesPaint(0,Color.green);
                chart.setBackgroundPaint(Color.white);
                chart.getXYPlot().getDomainAxis().setLabelFont(new Font("Helvitica",Font.PLAIN,11));
                chart.getXYPlot().getRangeAxis().setLabelFont(new Font("Helvitica",Font.PLAIN,11));
                chart.getXYPlot().setOutlineStroke(new BasicStroke(1f));
                // The cast holds because createXYStepChart installs an XYStepRenderer; StepURLGen
                // turns each point into a drill-down link.
                XYStepRenderer rend = (XYStepRenderer)chart.getXYPlot().getRenderer();
                rend.setURLGenerator(new StepURLGen(repType));
                rend.setStroke(new BasicStroke(2f));
                String graphTitle="";
                // Equal labels, which occur when start and end format to the same text, give a
                // Today title and an automatic axis. Otherwise the axis is fixed to the requested
                // window, so empty stretches at either end still show.
                if(sF.equals(eF)){
                    graphTitle=graphTitle+NmsUtil.GetString("webclient.devices.graph.Today")+"("+sF+")";
                    chart.getXYPlot().getDomainAxis().setAutoRange(true);
                }else{
                    graphTitle=graphTitle+sF+" "+NmsUtil.GetString("webclient.devices.graph.to")+" "+eF;
                    chart.getXYPlot().getDomainAxis().setRange(new DateRange(startTime,endTime));
                }
                chart.getXYPlot().getRangeAxis().setAutoRange(true);
                chart.addSubtitle(new TextTitle(graphTitle,new Font("Helvitica",Font.PLAIN,11)));

                String imgFile = WLANChartServletUtilities.saveChart(chart,525,250,request.getSession(),response);
                request.setAttribute("AssoChart",imgFile);
                request.setAttribute("CurrentMUCount",curVal+"");
                request.setAttribute("CurrentMUCountTime",curTimeVal);
                // curTimeVal is the newest point's time in milliseconds. With no points it is "0",
                // which formats as the epoch start in local time.
                synchronized(display){ request.setAttribute("CurrentMUCountTimeStr",display.format(new Date(Long.parseLong(curTimeVal)))); }
                request.setAttribute("MinMUCount",minVal+"");
                request.setAttribute("MaxMUCount",maxVal+"");
            }catch (Exception e) {
                e.printStackTrace();
            }
        }

        if(repType.equals("BySession")){
            try{
                // Each entry describes one duration bucket; createPieDataset reads its keys.
                ArrayList countVsSessionRange = assoHistory.getSessionsDivision(startTime,endTime);
                printDebug(" Chart --> By Session --> countVsSessionRange : "+countVsSessionRange);
                JFreeChart chart = createPieChart(countVsSessionRange);
                // createPieChart returns a chart whenever it returns normally, even with no
                // buckets; in that case the plot's no-data message is what gets drawn.
                if(chart!=null){
                    String imgFile = WLANChartServletUtilities.saveChart(chart,700,250,request.getSession(),response);
                    request.setAttribute("AssoChart",imgFile);
                }
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Create an three Dimensional Pie Charts for the By Session page.
     *
     * @param ArrayList
     * @return JFreeChart Pie Chart.
     */


    private JFreeChart createPieChart(ArrayList countVsSessionRange){

        JFreeChart jfc = null;
        DefaultPieDataset ds = null;
        HashMap formatVsRange = null;
        // datasetAndProps is null when the input is null or empty. ds and formatVsRange then stay
        // null, and PieURLGen receives a null map.
        ArrayList datasetAndProps = createPieDataset(countVsSessionRange);

        if(datasetAndProps!=null){
            ds = (DefaultPieDataset)datasetAndProps.get(0);
            formatVsRange = (HashMap)datasetAndProps.get(1);
        }

        jfc = ChartFactory.createPie3DChart(null,ds,true,true,true);
        jfc.setBackgroundPaint(Color.white);
        jfc.getLegend().setAnchor(2);

        PiePlot3D plot = (PiePlot3D)jfc.getPlot();
        WLANChartUtil.setPieSectionPaints(plot);
        plot.setBackgroundPaint(Color.white);
        plot.setNoDataMessage("No Associations in this period.");
        // "{1}" labels each section with its value, the session count; tooltips use the default
        // format.
        plot.setLabelGenerator(new StandardPieItemLabelGenerator("{1}"));
        plot.setToolTipGenerator(new StandardPieItemLabelGenerator());
        // Links each section back to this action with its bucket id, through PieURLGen.
        plot.setURLGenerator(new PieURLGen(formatVsRange));
        plot.setOutlinePaint(null);
        plot.setOutlineStroke(null);
        plot.setLabelFont(new Font("arial",Font.PLAIN,9));
        plot.setSectionOutlinePaint(null);
        plot.setSectionOutlineStroke(null);
        // Sets the pie's depth as a fraction of the plot height.
        plot.setDepthFactor(0.2);
        return jfc;
    }

    /**
     * Create an URL Generator for the Pie Charts. This Class is used to load the BySession page for a particular
     * session range.
     */


    static class PieURLGen extends StandardPieURLGenerator{
        HashMap formatVsRange = null;
        /**
         * generateURL appends a bucket id, which getResultVector turns into session bounds.
         */
        String url = "/reports/AssociationHistoryAction.do?reportName=SessionAssociationReport&reportType=BySession&sessionRange=";
        public PieURLGen(HashMap formatVsRange){
            super();
            this.formatVsRange = formatVsRange;
        }

        /**
         * key is the section label, for example "Sessions > 1 Day", which maps back to its id "7".
         */
        public String generateURL(PieDataset data,Comparable key,int pieIndex){
            String range = (String)formatVsRange.get(key);
            return url + range;
        }
    }

    /**
     * Maps bucket id to label and is filled by the constructor. The labels become pie keys, so
     * PieURLGen can map a section back to one id only while the labels stay distinct.
     */
    private HashMap sessionIdVsFormat = new HashMap();

    /**
     * Get PieDataset to draw the Pie Chart.
     *
     * @param ArrayList
     * @return ArrayList Array list containing dataset and count vs range hash map.
     */


    private ArrayList createPieDataset(ArrayList countVsSessionRange){

        ArrayList datasetAndProps = new ArrayList();
        DefaultPieDataset data = new DefaultPieDataset();
        if(countVsSessionRange!=null && !countVsSessionRange.isEmpty()){
            HashMap formatVsRange = new HashMap();
            Iterator iter = countVsSessionRange.iterator();
            while(iter.hasNext()){
                // Each bucket map must hold startRange, endRange, count and id as strings. The two
                // range parses only check that the values are numbers. An entry with a bad range,
                // count or cast is printed and skipped, and the other sections are kept.
                try{
                    HashMap rangeProps = (HashMap)iter.next();
                    Long.parseLong((String)rangeProps.get("startRange"));
                    Long.parseLong((String)rangeProps.get("endRange"));
                    int count = Integer.parseInt((String)rangeProps.get("count"));
                    String id = (String)rangeProps.get("id");

                    // The label is looked up by id and recorded in reverse, label to id, in
                    // formatVsRange for PieURLGen.
                    String label =(String)sessionIdVsFormat.get(id);
                    formatVsRange.put(label,id);
                    data.setValue(label,new Double(count));
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }
            // The result order is fixed: index 0 is the dataset and index 1 the label-to-id map,
            // as createPieChart reads them.
            datasetAndProps.add(data);
            datasetAndProps.add(formatVsRange);
            return datasetAndProps;
        }
        return null;
    }

    /**
     * Get XYData set and Values for Generate the charts for the ByMU page.
     *
     * @param HashMap
     * @return ArrayList It contains the dataset, Current value and its time, Min & Max values for that interval.
     */


    private ArrayList getDatasetAndValues(HashMap timeVsCount){

        ArrayList datasetAndValues = new ArrayList();
        // minVal starts at 999999999 as a marker for no points, maxVal starts at 0, and currentVal
        // ends as the count at the newest time. For example, {"1000":"3","1500":"1","2000":"5"}
        // gives current 5 at time 2000, min 1 and max 5.
        int minVal=999999999,maxVal=0,currentVal = 0;
        long maxTimeVal = 0;
        XYSeriesCollection timeDataset = new XYSeriesCollection();
        XYSeries series = new XYSeries("");
        Iterator iter = timeVsCount.keySet().iterator();

        while(iter.hasNext()){
            // Each key is parsed to a long and its count is looked up again by that long's text,
            // so keys must be the plain decimal form of their value.
            long timeVal = Long.parseLong((String)iter.next());
            double countVal = Long.parseLong((String)timeVsCount.get(timeVal+""));
            // An XYSeries built with only a key keeps its items sorted by x, so the HashMap's
            // iteration order does not change the plotted line.
            series.add(timeVal,countVal);

            if(timeVal > maxTimeVal) {currentVal = (int)countVal;maxTimeVal = timeVal;}
            if(countVal > maxVal) maxVal = (int)countVal;
            if(countVal < minVal) minVal = (int)countVal;
        }
        timeDataset.addSeries(series);
        datasetAndValues.add(timeDataset);
        datasetAndValues.add(currentVal+"");
        datasetAndValues.add(maxTimeVal+"");
        // With no points, min is reported as "0" instead of the marker; current, time and max are
        // "0" as well.
        if(minVal == 999999999) datasetAndValues.add("0");
        else datasetAndValues.add(minVal+"");
        datasetAndValues.add(maxVal+"");
        return datasetAndValues;
    }

    /**
     * Parallel to timeLists: the preset at position i has its localized label at position i, so
     * Last_Week's label is at position 2.
     */
    private String[] timeListValues = {NmsUtil.GetString("webclient.reports.topN.today"),NmsUtil.GetString("webclient.reports.topN.yesterday"),NmsUtil.GetString("webclient.reports.topN.last7days"),NmsUtil.GetString("webclient.reports.topN.last30days")};
    /**
     * The preset values that the form and the time parameter use; getReportProps recognizes
     * exactly these four strings.
     */
    private String[] timeLists = {"Today","Yesterday","Last_Week","Last_Month"};

    /**
     * Called once per session from executeHistory. It fills the choice lists only when topLists is
     * null or empty, so lists the form already holds are kept.
     */
    private void init(DynaValidatorForm reportConfigBean){
        String[] topLists = (String[])reportConfigBean.get("topLists");
        if(topLists==null || topLists.length==0) {
            topLists = new String[] {"10","25","50","100"};
            String[] topListValues = {"10","25","50","100"};
            reportConfigBean.set("topLists",topLists);
            reportConfigBean.set("topListValues",topListValues);
            reportConfigBean.set("timeLists",timeLists); //NO I18N
            reportConfigBean.set("timeListValues",timeListValues);
        }
    }

    /**
     * Handles the Start time and end time.
     * @param DynaValidatorForm
     * @param Properties
     * @param String
     * @param String
     * @return long[] start and end time.
     */
    private long[] getReportProps(DynaValidatorForm reportConfigBean,Properties uiProps,String reportName,String reportType){

        // Chooses the window from the form and writes it back. Show Report or Custom parses the
        // form's startTime and endTime. A preset starts at a past midnight and ends now, except
        // Yesterday, which ends at 23:59:59 of the previous day. An empty time means the last 24
        // hours.
        String show = (String)reportConfigBean.get("show");
        String time = (String)reportConfigBean.get("time");
        Date dt1 = new Date();Date dt2 = new Date();

        if(show.equals("Show Report") || (time != null && time.equalsIgnoreCase("Custom"))){

            String startTime = (String)reportConfigBean.get("startTime");
            dt1 = parseAndSetDate(dt1,startTime);

            String endTime = (String)reportConfigBean.get("endTime");
            dt2 = parseAndSetDate(dt2,endTime);

            reportConfigBean.set("time","Custom");

        } else{
            if(time!=null && !time.equals("")){
                if(time.equals("Yesterday")){
                    int day = dt1.getDate();
                    // Date.setDate is lenient, so a day of 0 or less rolls into the previous
                    // month. On the 1st, day-1 is 0, the last day of the month before.
                    dt1.setDate(day-1); dt1 = setZero(dt1);
                    dt2.setDate(day-1); dt2 = setDate(dt2,23,59,59);

                } else if(time.equals("Last_Week")){
                    int day = dt1.getDate();
                    dt1.setDate(day-7); dt1 = setZero(dt1);

                } else if(time.equals("Last_Month")){
                    int day = dt1.getDate();
                    // Last_Month is a fixed 30 days, not a calendar month.
                    dt1.setDate(day-30); dt1 = setZero(dt1);
                } else if(time.equals("Today")){
                    dt1 = setZero(dt1);
                }
            } else{
                dt1.setDate(dt1.getDate()-1);
            }
        }
        // show is cleared, so a later request without Show Report takes the preset path. The times
        // are stored in display format, to the minute, so a later Custom request parses them back
        // and headings can take the date before the space.
        reportConfigBean.set("show","");
        synchronized(display){
            reportConfigBean.set("startTime",display.format(dt1));
            reportConfigBean.set("endTime",display.format(dt2));
        }

        return new long[] {dt1.getTime(),dt2.getTime()};
    }

    /**
     * The format both shown and parsed back. SimpleDateFormat keeps internal state while
     * formatting, which is why every use locks on this object.
     */
    private SimpleDateFormat display = new SimpleDateFormat("yyyy-MM-dd HH:mm");


    /**
     * Convert String to Date.
     * @param Date
     * @param String
     * @return Date.
     */
    private Date parseAndSetDate(Date dt,String str){
        // Input must be "yyyy-MM-dd HH:mm", with one space and one colon, as written by display.
        return DeviceSpecificReports.parseAndSetDate(dt, str);
    }

    /**
     * Midnight of the same day. Seconds are cleared but milliseconds are left.
     */
    private Date setZero(Date dt){
        return setDate(dt,0,0,0);
    }

    /**
     * Changes the local-time fields in place and returns the same Date object.
     */
    private Date setDate(Date dt,int hr,int min,int sec){
        dt.setHours(hr);
        dt.setMinutes(min);
        dt.setSeconds(sec);
        return dt;
    }

     /**
      * Fills the ${top}, ${device} and ${time} placeholders of the localized title from the form.
      * The text replaced for time is " - ${time}", leading dash included, so a ${time} without
      * that prefix stays in the title.
      */
     private String getTitle(DynaValidatorForm reportConfigBean,String titleStr){

        /*      ${top}
                ${time}            time=Today,Yesterday,last week,last month
                ${device}          device display name.
        */

        String top = (String)reportConfigBean.get("top");
        String time = (String)reportConfigBean.get("time");
        String show = (String)reportConfigBean.get("show");
        String startTime = (String)reportConfigBean.get("startTime");
        String endTime = (String)reportConfigBean.get("endTime");
        String deviceName = (String)reportConfigBean.get("deviceDisplayName");

        printDebug(" #Top :: "+top+" #Time :: "+time+" #Show :: "+show+" #startTime :: "+startTime+" #endTime :: "+endTime);

        // For example, a top value of 10 gives "Top 10 ".
        if((titleStr.indexOf("${top}") != -1)){
            String str  = "Top " + top + " ";
            titleStr = OpManagerWebClientUtil.getInstance().replaceAll(titleStr,"${top}",str);
        }
        if((titleStr.indexOf("${device}") != -1)){
            String str  = " "+deviceName+" ";
            titleStr = OpManagerWebClientUtil.getInstance().replaceAll(titleStr,"${device}",str);
        }
        if((titleStr.indexOf("${time}") != -1)){
            String str = "";
            // A custom range becomes " - From <date> To <date> " and a preset becomes " - " plus
            // its label. Each time must contain a space, and only the text before it is used.
            if((show != null && show.equals("Show Report")) || (time != null && time.equalsIgnoreCase("Custom"))){
                str =  " - From "+startTime.substring(0,startTime.indexOf(" "))+ " To "+endTime.substring(0,endTime.indexOf(" "))+" ";
            } else if(time!=null && !time.equals("")){
                str =  str + " - " +timeListValues[OpManagerWebClientUtil.indexOf(timeLists,time)];
            }
            if(!str.equals("")) titleStr = OpManagerWebClientUtil.getInstance().replaceAll(titleStr," - ${time}",str);
            else titleStr = OpManagerWebClientUtil.getInstance().replaceAll(titleStr," - ${time}",str);
        }
        return titleStr;
    }

    /**
     * URL Generator to handle the ByMu page while clicking on the step Chart.
     */


    static class StepURLGen extends StandardXYURLGenerator{
        String repType;
        public StepURLGen(String repType){
            super();
            this.repType = repType;
        }

        /**
         * The x value is epoch milliseconds held as a double, so the concatenation can print it in
         * exponent form, which executeHistory parses with new Double. The link has no device, so
         * it opens the ByMU user list for that instant.
         */
        public String generateURL(XYDataset dataset,int series,int item){
            return "/reports/AssociationHistoryAction.do?reportType=" + repType + "&reportName=AssociationReport&associatedtime="+ dataset.getXValue(series,item);
        }
    }

}
