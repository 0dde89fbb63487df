package com.adventnet.wifi.webclient.reports;

import com.adventnet.wifi.webclient.common.GeneratePdf;
import com.adventnet.wifi.webclient.devices.WLANDeviceDetailsHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;

/**
 * Controller class for the ${deviceSpecific} Actions.
 *         ${displayUnspecified}
 *         ${displaySnapshot}
 */

public class DeviceSpecificReports extends DispatchAction {

    private static final boolean DEBUG = false;

    /**
     * ${unspecified} :: This method is used when no dispatch method is given; it forwards to the Snapshot.
     * <br><br>${request_parameters} nameOfTheMO :: Name of the Managed Object
     */
    public ActionForward unspecified(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
        printDebug(" ${unspecified} :: # forwarding to Snapshot ");
        return SnapShot(mapping, form, request, response);
    }

    /**
     * ${SnapShot} :: This method is used to handle Snapshot Tab.
     * <br><br>${request_parameters}<li> nameOfTheMO :: Name of the Managed Object
     * <li> snapshot   :: Tab Name
     * <li> instance   :: Instance in the Snapshot
     * <li> chartType  :: Type of chart which is used
     */
    public ActionForward SnapShot(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
        
        // The flag is read from the request only; any value but "true", including a missing one,
        // leaves the PDF path off.
        String generatepdf="false";
        if((request.getParameter("generate_pdf"))!=null){
           generatepdf= request.getParameter("generate_pdf");
        }
      
        // The session flag is only ever set here, never removed, so it stays "true" for later
        // requests in the same session.
        if(generatepdf.equals("true")){
           request.getSession().setAttribute("generate_pdf","true");
        }
        HttpSession session=request.getSession();
        ArrayList messages = new ArrayList(2);
        String userName = (String)request.getSession().getAttribute("userName");

        request.setAttribute("mainRepName","Device Snapshot");
        String nameOfTheMO = request.getParameter("nameOfTheMO");
        
        if (nameOfTheMO != null && !nameOfTheMO.equals("")) {

            String instance = request.getParameter("instance");
            String chartType = request.getParameter("chartType");
            String snapshot = request.getParameter("snapshot");
            String displayName = request.getParameter("displayName");
            long[] domainPeriod = getDomainRange(request);
            long startTime = domainPeriod[0];
            long endTime = domainPeriod[1];

            printDebug(" ${getSnapshot} :: #NameOfMO :: "+nameOfTheMO+" #instance :: "+instance +" #snapshot :: "+snapshot +" # chartType :: "+chartType +" # startTime :: "+startTime +" # endTime :: "+endTime);
	    Hashtable dataVec = WLANDeviceDetailsHandler.getWLANInstance().getSnapshotDetails(snapshot, nameOfTheMO, displayName, instance, startTime, endTime, chartType, userName, session, response);
            printDebug(" ${getSnapshot} :: dataVec :: "+dataVec);
            // Only keys listed in getOrdered reach the view, in that list's order. The empty check
            // below still tests the unordered table, so a table holding only unlisted keys
            // forwards with an empty map instead of "NODATA".
            Map ordereddataVec=(dataVec != null) ? getOrdered(dataVec) : null;
            if ((dataVec != null) && (!dataVec.isEmpty())) {
                request.setAttribute("nameOfTheMO" , nameOfTheMO);
                request.setAttribute("Snapshot" , ordereddataVec);
                return mapping.findForward("DeviceSnapshot");
            }
            else {
                request.setAttribute("graph" , "NODATA");
                request.setAttribute("nameOfTheMO" , nameOfTheMO);
                return mapping.findForward("DeviceSnapshot");
            }
        }
        printDebug(" ${getChart} :: #NameOfMO :: "+nameOfTheMO +" :: is null ");
        messages.add("Unable to find the object : "+nameOfTheMO);
        request.setAttribute("messages", messages);
        return mapping.findForward("onerror");
    }

    /**
     * ${getOrdered} :: This method is used to order the Snapshot entries by a fixed list of keys.
     * Keys missing from the given table are skipped.
     */
    private Map getOrdered(Hashtable dataVec) {
	// This array fixes both which snapshot entries are shown and their display order; a key not
	// listed here is dropped.
	String[] dataKeyArr = {"AssociatedMUCount",
		"Bandwidth Speed",
                "Bandwidth Utilization",
                "InterfaceInFrames",
                "InterfaceOutFrames",
		"InterfaceInPackets",
		"InterfaceOutPackets",
                "RadioFrameRetries" ,
                "PacketErrors" ,
                "RadioFCSError" ,
		"RadioWEPErrors",
                "",""};

	// LinkedHashMap keeps insertion order, so the view iterates in the array's order, not the
	// Hashtable's hash order.
	Map ordereddataVec=new LinkedHashMap();
        for(int i=0;i<dataKeyArr.length;i++){
        	if(dataVec.containsKey(dataKeyArr[i])){
	        	ordereddataVec.put(dataKeyArr[i],dataVec.get(dataKeyArr[i]));
                }
         }
       return ordereddataVec;
    }
     
     /** 
     * ${getChart} :: This method is used to handle Graph Tab.
     * <br><br>${request_parameters}<li> nameOfTheMO :: Name of the Managed Object
     * <li> instance   :: Instance in the Snapshot
     * <li> graphName  :: Name of the Metric
     * <li> chartType   :: Type of PDF chart which is used
     * <li> startTime   :: Start time of the data needed
     * <li> endTime     :: End time of the data needed
     */
    public ActionForward getChart(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
       
        String generatepdf="false";
        if((request.getParameter("generate_pdf"))!=null){
            generatepdf=request.getParameter("generate_pdf");
        }
      
        if(generatepdf.equals("true")){
            request.getSession().setAttribute("generate_pdf","true");
        }
        HttpSession session=request.getSession();
        String userName = (String)request.getSession().getAttribute("userName");
        ArrayList messages = new ArrayList(2);

        String nameOfTheMO = request.getParameter("nameOfTheMO");
        if (nameOfTheMO != null && !nameOfTheMO.equals("")) {
            String displayName = request.getParameter("displayName");
            String instance = request.getParameter("instance");
            String chartType = request.getParameter("chartType");
            String graphName = request.getParameter("graphName");
            String snapshot = request.getParameter("snapshot");
            long[] domainPeriod = getDomainRange(request);
            long startTime = domainPeriod[0];
            long endTime = domainPeriod[1];

            HashMap reqProp;
            printDebug(" ${getChart} :: #NameOfMO :: "+nameOfTheMO +" #instance :: "+instance +" #snapshot :: "+snapshot +" #graphName :: "+graphName +" # chartType :: "+chartType +" # startTime :: "+startTime +" # endTime :: "+endTime);
	    reqProp = WLANDeviceDetailsHandler.getWLANInstance().getSingleGraphDetails(graphName, snapshot, nameOfTheMO, displayName, instance, startTime, endTime, chartType, userName, session, response);
            printDebug(" ${getChart} :: reqProp :: "+reqProp);
            request.setAttribute("actionUrl" , "/reports/ChartSnapshot.do?");
            request.setAttribute("graphName" , graphName);
            request.setAttribute("chartType" , chartType);
            request.setAttribute("snapshot" , snapshot);
            String title = (String)reqProp.get("Title");
            String imgFile = (String)reqProp.get("imageFileName");
            Properties dataVec = (Properties)reqProp.get("data");
            printDebug(" ${getChart} :: dataVec :: "+dataVec);
            // The chart and image are exposed only when the "data" entry is non-empty; title,
            // instance and the other attributes are set either way.
            if ((dataVec != null) && (!dataVec.isEmpty())) {
                request.setAttribute("graph" , reqProp);
                request.setAttribute("imgFile" , imgFile);
            }
            else {
                request.setAttribute("graph" , "NODATA");
            }
            request.setAttribute("deviceName",displayName);
            request.setAttribute("nameOfTheMO",nameOfTheMO);
            request.setAttribute("title" , title);
            request.setAttribute("chartType" , chartType);
            request.setAttribute("instance",instance);
	    printDebug(" ${getChart} :: mapping.findForward('customgraph') ");
            // The PDF path hands the whole response to GeneratePdf with the "CustomGraph" name
            // instead of forwarding.
            if(generatepdf.equals("true")){
                GeneratePdf pdf = new GeneratePdf();
                return pdf.getpdf(request, response, mapping,"CustomGraph");
            }
            return mapping.findForward("customgraph");
      }
      else {
        printDebug(" ${getChart} :: #NameOfMO :: "+nameOfTheMO +" :: is null ");
        messages.add("Unable to find the object : "+nameOfTheMO);
        request.setAttribute("messages", messages);
        return mapping.findForward("onerror");
     }
   }

    /** 
     * ${getDomainRange} :: This method is used to return the Domain Range [timeline] for the graph.
     * <br><br>${request_parameters}<li> domainRange :: TODAY, WEEK, MONTH or CUSTOM
     * <li> startTime :: Start time of the data needed
     * <li> endTime   :: End time of the data needed
     */
   public static long[] getDomainRange(HttpServletRequest request) {
      // Missing, empty or "TODAY" gives midnight today up to now. WEEK and MONTH end now. Any
      // other value, or CUSTOM without both times, leaves start and end both at now.
      String domainRange = request.getParameter("domainRange");
      long startTime = 0;
      long endTime = 0;
      Date startDateSel = new Date();
      Date endDateSel = new Date();
      if (domainRange != null && !domainRange.equals("") && !domainRange.equals("TODAY")) {
         if (domainRange.equals("WEEK")) {
            // 604800000 ms = 7 * 24 * 3600 * 1000, a fixed 7-day span ending now.
            startDateSel = new Date(endDateSel.getTime() - 604800000l);
         }
         else if (domainRange.equals("MONTH")) {
            // 2592000000 ms = 30 days. It exceeds Integer.MAX_VALUE (2147483647), so the long
            // suffix is required.
            startDateSel = new Date(endDateSel.getTime() - 2592000000l);
         }
         else if (domainRange.equals("CUSTOM")) {
            String startTimeStr = request.getParameter("startTime");
            String endTimeStr = request.getParameter("endTime");
            if (startTimeStr != null && endTimeStr != null) {
               // Both strings must be "yyyy-MM-dd HH:mm", the same pattern written back below.
               // Start is not checked against end.
               startDateSel = parseAndSetDate(startDateSel, startTimeStr);
               endDateSel = parseAndSetDate(endDateSel, endTimeStr);
            }
         }
       }
       else {
           // Uses the JVM's default time zone. Milliseconds are not reset, so 14:35:12.345 becomes
           // 00:00:00.345.
           startDateSel.setHours(0);
           startDateSel.setMinutes(0);
           startDateSel.setSeconds(0);
       }
       startTime = startDateSel.getTime();
       endTime = endDateSel.getTime();
       if (domainRange != null) {
          request.setAttribute("domainRange",domainRange);
       }
       // Echoed in the pattern parseAndSetDate reads, so the page can resubmit them as a CUSTOM
       // range.
       synchronized (display) {
          request.setAttribute("startTime",display.format(startDateSel));
          request.setAttribute("endTime", display.format(endDateSel));
       }
       return new long[] {startTime,endTime};
   }

    /**
     * Static fields are initialized at class load, before any call to getDomainRange, despite
     * being declared after it.
     */
    private static SimpleDateFormat display = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    /** 
     * ${parseAndSetDate} :: This method is used to parse a "yyyy-MM-dd HH:mm" string and set it on the given date.
     * <br><br>${request_parameters}<li> target     :: Date to be set
     * <li> dateTime   :: Date and time to be parsed
     */
    public static Date parseAndSetDate(Date target, String dateTime) {
        // Input must contain a space and a colon, and the date part needs three "-" tokens.
        // Otherwise substring, nextToken or parseInt throws. Seconds and milliseconds are
        // cleared.
        int spaceIndex = dateTime.indexOf(" ");
        String datePart = dateTime.substring(0, spaceIndex);
        String timePart = dateTime.substring(spaceIndex+1);
        StringTokenizer dateTokens = new StringTokenizer(datePart, "-");
        String yr = dateTokens.nextToken();
        String mon = dateTokens.nextToken();
        String date = dateTokens.nextToken();
        
        String hr = timePart.substring(0, timePart.indexOf(":"));
        String min = timePart.substring(timePart.indexOf(":")+1);

        // Date stores years from 1900 and months from 0, so a month of "03" becomes setMonth(2).
        // The setters are lenient, so out-of-range values roll over into the next unit.
        target.setDate(1);
        target.setYear(Integer.parseInt(yr) - 1900);
        target.setMonth(Integer.parseInt(mon) - 1);
        target.setDate(Integer.parseInt(date));
        target.setHours(Integer.parseInt(hr));
        target.setMinutes(Integer.parseInt(min));
        target.setSeconds(0);
        target.setTime((target.getTime() / 1000) * 1000);
        return target;
     }

     /**
      * ${printDebug} :: This method is used to print the debug messages.
      * <br><br>${request_parameters}<li> mesg :: message
      **/
     private static void printDebug(String mesg) {
         // DEBUG is a compile-time false constant, so nothing prints. Callers still build the
         // message strings.
         if (DEBUG) {
             System.out.println(mesg);
         }
     }
}
