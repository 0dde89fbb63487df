/*
 * Backs a watch-list configuration page through Struts dispatch methods. unspecified prepares the
 * page from stored data: device types from the enabled categories plus "All", the topology nodes
 * for the chosen type, and the current watch list read from the database. It also caches that
 * watch list in the session under "WatchList". search redisplays the page for another device type
 * and rebuilds the selection from the submitted selitems and displaynames parameters instead of
 * the database. storeSelectedList diffs the submission against the session copy to find names to
 * add and remove, writes both through AlarmsDataSource, and then drops the session copy. If that
 * copy is absent, every submitted name is treated as new and nothing is removed.
 */
package com.adventnet.wifi.webclient.fault;

import com.adventnet.me.opmanager.server.util.CategoryInfoParser;
import com.adventnet.nms.fe.common.CustomSessionBean;
import com.adventnet.nms.fe.common.TableColumn;
import com.adventnet.nms.fe.common.ViewCriteria;
import com.adventnet.nms.fe.common.ViewData;
import com.adventnet.nms.fe.topo.TopoFE;
import com.adventnet.nms.fe.topo.TopoSessionBean;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.wifi.fault.server.chart.AlarmsDataSource;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;
import org.apache.struts.validator.DynaValidatorForm;

public class DeviceSearchAction extends DispatchAction {

    /**
     * A compile-time false, so printDebug never prints.
     */
    private static final boolean DEBUG = false ;

    private void printDebug(String mesg){
    	if(DEBUG){
    		System.out.println("DeviceSearchAction : " + mesg);
    	}
    }

    public ActionForward unspecified(ActionMapping mapping ,
				     ActionForm form,
				     HttpServletRequest request,
				     HttpServletResponse response) throws Exception{

    	DynaValidatorForm staticSearchForm = (DynaValidatorForm)form;
    	String formAction = (String)request.getParameter("formAction");
    	String cancelAction = (String)request.getParameter("cancelAction");
    	String title = request.getParameter("title");
    	String assoTitle = request.getParameter("assoTitle");
    	String deviceType = (String)request.getParameter("DeviceType");
    	// "watchList", in any letter case, is mapped to a fixed watch-list alarm view URL, and any
    	// other value is passed through unchanged.
    	if (cancelAction.equalsIgnoreCase("watchList")) {
    		request.setAttribute("cancelAction", "/fault/FaultTempCV.do?method=fetchTempCV&Chart=WatchListAlarms&selectedOption=All Alarms&selectedLink=WatchListAlarms");
    	} else {
    		request.setAttribute("cancelAction", cancelAction);
    	}
    	String[] deviceTypes = fetchDeviceTypes();
    	if (deviceType == null || "".equals(deviceType)) {
    		// fetchDeviceTypes always returns at least the trailing "All", so index 0 exists; with
    		// no enabled categories the default type is "All".
    		deviceType = deviceTypes[0]; //picking first category
    	}
    	printDebug(" #formAction : " +  formAction + "#cancelAction : " +  cancelAction  + " #deviceType : " +  deviceType  );
    	fetchViewData(request, deviceType);
    	if (deviceTypes != null) {
    		request.setAttribute("DeviceTypeList", deviceTypes);
    	}
    	request.setAttribute("FormAction", formAction);
    	request.setAttribute("title", title);
        request.setAttribute("assoTitle", assoTitle);

        // Loads the stored watch list into the request, the form and the session "WatchList" that
        // storeSelectedList later diffs against.
        populateSelectedList(form, request);		
    	staticSearchForm.set("DeviceType", deviceType );
    	staticSearchForm.set("FormAction", formAction );
	    return (mapping.findForward("configWatchList"));

    }

    public ActionForward search(ActionMapping mapping ,
				ActionForm form,
				HttpServletRequest request,
				HttpServletResponse response) throws Exception{

    	DynaValidatorForm staticSearchForm = (DynaValidatorForm)form;
    	// Used only as a null check below to decide whether the form's list is replaced.
    	String[] selectedList = (String[])staticSearchForm.get("SelectedList");
    	String selList = (String)request.getParameter("selitems");
    	String displayList = (String)request.getParameter("displaynames");
    	String formAction = (String)request.getParameter("formAction");
    	String cancelAction = (String)request.getParameter("cancelAction");
    	if (cancelAction.equalsIgnoreCase("watchList")) {
    		request.setAttribute("cancelAction", "fault/FaultTempCV.do?method=fetchTempCV&Chart=WatchListAlarms&selectedOption=All Alarms&selectedLink=WatchListAlarms");    		
    	} else {
    		request.setAttribute("cancelAction", cancelAction);
    	}
    	String title = (String)request.getParameter("title");
    	String assoTitle = request.getParameter("assoTitle");
    	// Falls back to the FormAction that unspecified stored in the form.
    	if (formAction == null || "".equals(formAction)) {
    		formAction = (String) staticSearchForm.get("FormAction");
    	}
    	String deviceType = request.getParameter("DeviceType");
    	fetchViewData(request, deviceType);
    	String[] deviceTypes = fetchDeviceTypes();
    	request.setAttribute("FormAction", formAction);
    	request.setAttribute("title", title);
    	request.setAttribute("assoTitle", assoTitle);
    	if (deviceTypes != null) {
    		request.setAttribute("DeviceTypeList", deviceTypes);
    	}
    	printDebug(" selected list from selList is :: "  + selList );
    	// parsing the list
    	StringTokenizer st = new StringTokenizer(displayList,",");
    	String [] darr = new String[st.countTokens()];
    	String name;
    	String dname;
    	int j = 0;
    	while (st.hasMoreTokens()) {
    		dname = st.nextToken();
    		darr[j] = dname;
    		j++;
    	}
    	Properties selListVect = new Properties() ;
    	StringTokenizer stk = new StringTokenizer(selList,",");
    	String [] arr = new String[stk.countTokens()];
    	int i = 0;
    	while (stk.hasMoreTokens()) {
    		name = stk.nextToken();
    		arr[i] = name;
    		// Names and display names pair by index; selitems "n1,n2,n3" with displaynames "A,B"
    		// gives n1=A, n2=B and n3=n3. A repeated name keeps one key here but stays twice in
    		// arr.
    		selListVect.setProperty(name, i < darr.length ? darr[i] : name);
    		i++;
    	}
    	if (selectedList != null) {
    		staticSearchForm.set("SelectedList", arr);
    	}
    	request.setAttribute("SelectedList", selListVect);
    	printDebug(" set to request :: " + selListVect );
    	staticSearchForm.set("DeviceType", deviceType );
	    return (mapping.findForward("configWatchList"));

    }

    public ActionForward storeSelectedList(ActionMapping mapping ,
					   ActionForm form,
					   HttpServletRequest request,
					   HttpServletResponse response) throws Exception{

    	DynaValidatorForm staticSearchForm = (DynaValidatorForm)form;

    	String selList = (String)request.getParameter("selitems");
    	// Session copy of the database watch list written by populateSelectedList.
    	Vector oldWList = (Vector)request.getSession().getAttribute("WatchList");
    	if (oldWList == null) {
    		oldWList = new Vector();
    	}
    	printDebug(" oldWList is from the session is  :: "  + oldWList);
    	String name;
    	Vector toAdd = new Vector();
    	StringTokenizer strk = new StringTokenizer(selList,",");
    	while (strk.hasMoreTokens()) {
    		name = strk.nextToken();
    		// A name found in the stored list is removed and needs no change, so after the loop
    		// oldWList holds only deselected names. For example, stored [a,b] and selitems "b,c"
    		// give toAdd [c] and delete [a].
    		if((oldWList.remove(name)) != true) {
    			// if it has been removed then it's already there in the database
    			toAdd.addElement(name);
    		}
    	}
    	printDebug(" Total List called for saving items are :: "  + selList);
    	printDebug(" New WatchList to be added : " + toAdd + "  ## And to be deleted is :: " + oldWList);

    	AlarmsDataSource.updateWatchList(toAdd, oldWList);
    	// Static flag set once the user has saved a watch list.
    	AlarmsDataSource.isWatchListUserConfigured=true;
    	// Removing the cached list means a later save diffs correctly only after unspecified
    	// reloads it.
    	request.getSession().removeAttribute("WatchList");
        return mapping.findForward("WatchListPage");

    }

    public void fetchViewData(HttpServletRequest request, String deviceType){
	    try {
        	// Get the list of devices based on selected Device Type.
        	Vector deviceList = null;
        	TopoSessionBean tsb = TopoFE.getTopoSession();
        	CustomSessionBean tb = (CustomSessionBean)tsb.getInstance();
        	String userName = (String)request.getSession().getAttribute("userName");
        	ViewCriteria topoViewCriteria = new ViewCriteria(userName, "Network Database.Nodes");
        	TableColumn[] tc = new TableColumn[] {
        			new TableColumn("name", "Name", 50),
        			new TableColumn("displayName", "DisplayName", 50)
        	};

			Properties criteriaProps = topoViewCriteria.getCriteria();
        	if (criteriaProps == null) {
        		criteriaProps = new Properties();
        	}
        	criteriaProps.setProperty("isNode", "true");
        	// Null, empty or "All" applies no category filter, leaving only the isNode condition.
        	if ( deviceType != null && !"".equals(deviceType) && !deviceType.equals("All")) {
        		criteriaProps.setProperty("category", deviceType);
        	}

        	topoViewCriteria.setCriteria(criteriaProps);
        	topoViewCriteria.setTableColumns(tc);
        	// At most 5000 nodes are fetched for the list.
        	topoViewCriteria.setViewLength(5000);
        	ViewData viewData = tb.getData(topoViewCriteria);

        	// Get the data
        	deviceList = viewData.getData();
        	request.setAttribute("DeviceList", deviceList);
        	printDebug(" Criteria Props are : " + criteriaProps + " And device # matching criteria : " + deviceList.size() );
    	}catch(Exception ex){
        	System.err.println(" Error: while getting device data of a group" );
        	ex.printStackTrace();
    	}
    }

    public void populateSelectedList(ActionForm form, HttpServletRequest request){
    	ResultSet rs = null;
    	PreparedStatement ps = null;
    	try{
        	DynaValidatorForm staticSearchForm = (DynaValidatorForm)form;

        	// The join keeps only watch-list names that still exist as managed objects, paired
        	// with their display names.
        	String wlList = "select mo.NAME,mo.DISPLAYNAME from ManagedObject as mo, AlarmWatchList as wl where wl.NAME=mo.NAME" ;
        	Properties list = new Properties();
        	Vector names = new Vector();
        	ps = NmsUtil.relapi.getPreparedStatement(wlList);
        	rs = NmsUtil.relapi.executeQuery(ps);
        	String name,dispName;
        	while (rs.next()) {
        		name = rs.getString("NAME");
        		dispName = rs.getString("DISPLAYNAME");
        		names.addElement(name);
        		list.setProperty(name,dispName);
        	}
        	request.setAttribute("SelectedList", list);
        	request.getSession().setAttribute("WatchList", names);
        	// Converted to a String array because the form's SelectedList property is a String
        	// array, as read back in search.
        	String [] arr = new String[names.size()];
        	names.toArray(arr);
        	staticSearchForm.set("SelectedList", arr);
        	printDebug(" populateSelectedList  : " + list  );
    	}catch(Exception e){
        	e.printStackTrace();
    	}finally{
        	// Close failures are ignored so cleanup never raises.
        	try{
            	if(rs != null){ 	rs.close();}
            	if(ps != null)   { ps.close();}
        	}catch(Exception e){}
    	}
    }

    public String[] fetchDeviceTypes() {
	    CategoryInfoParser parser = CategoryInfoParser.getInstance();
	    ArrayList categories = parser.getEnabledCategories();
	    // One extra slot holds "All" at the end: categories [Router, Switch] give [Router, Switch,
	    // All].
	    String[] dtypes = new String[categories.size()+1];
	    for (int i = 0; i< categories.size(); i++) {
	        dtypes[i] = (String)categories.get(i);
	    }
	    dtypes[categories.size()] = "All";
	    return dtypes;
    }

}
