/*
 * Serves the wireless-node search view as a TopoCVAction with several request handlers. The
 * constructor fills three lookup tables: search key to qualified column, search key to the extra
 * table it needs, and field label to its selectable values, the last being placed in each request
 * as "defaultValues". unspecified and conditionalStart prepare the criteria form (search keys from
 * WebSearchUtil, row count, view id) and forward; conditionalStart can preload saved criteria and
 * run search immediately. search turns the form's parallel key, condition and value arrays into a
 * data query and a count query with getSQLQuery, appends a limit clause, runs it on the NmsUtil
 * connection pool and stores each row as Properties in "viewData". Every handler takes its forward
 * name from the "forwardTo" parameter, then the attribute, and most fall back to "searchView".
 */
package com.adventnet.wifi.webclient.topo.actions;

import com.adventnet.me.opmanager.util.GenUtil;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.nms.webclient.components.advancedsearch.SearchCriteriaUtil;
import com.adventnet.nms.webclient.components.advancedsearch.SearchData;
import com.adventnet.nms.webclient.components.advancedsearch.SearchForm;
import com.adventnet.nms.webclient.components.advancedsearch.WebSearchUtil;
import com.adventnet.nms.webclient.topo.cv.TopoCVAction;
import com.adventnet.wifi.utils.server.WLANSecurityUtil;
import com.adventnet.wifi.webclient.common.WLANClientUtil;

import java.sql.ResultSet;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * This is the Topo Action class for Topo Complex Search Selector View.
 * <br>
 */
public class WLANTopoSearchAction extends TopoCVAction{
    
    /**
     * Keyed by upper-cased search key, because getSQLQuery upper-cases the form's key before
     * lookup, so "Vendor" and "VENDOR" both reach AccessPoint.VENDOR.
     */
    Properties propMapping = new Properties();
    /**
     * Holds only keys whose column lives outside the three tables every query already lists, which
     * is why NAME, DISPLAYNAME, IPADDRESS, ISSNMP and CATEGORY are absent.
     */
    Properties tableMapping = new Properties();
    /**
     * Maps a field label to a Properties of stored value to display text; one instance is built
     * per action object and handed to every request that reaches these handlers.
     */
    Hashtable defValues = new Hashtable();
        
    public WLANTopoSearchAction(){
        
        propMapping.put("NAME","ManagedObject.NAME");
		propMapping.put("DISPLAYNAME","ManagedObject.DISPLAYNAME");
		propMapping.put("IPADDRESS","TopoObject.IPADDRESS");
		propMapping.put("ISSNMP","TopoObject.ISSNMP");
		propMapping.put("CATEGORY","OpManagerObject.CATEGORY");
		
        propMapping.put("LOCATION","AccessPoint.SYSLOCATION");
        propMapping.put("VENDOR","AccessPoint.VENDOR");
        propMapping.put("MODEL","AccessPoint.MODEL");
        propMapping.put("FIRMWARE VERSION","AccessPoint.FIRMWAREVERSION");
        propMapping.put("AP ROLE","AccessPoint.APROLE");
        propMapping.put("AP TYPE","AccessPoint.APTYPE");
        propMapping.put("MACADDRESS","AccessPoint.MACADDRESS");
        propMapping.put("MODE","RadioInterface.OPERATIONMODE");
        propMapping.put("CHANNEL","RadioInterface.CHANNEL");
        propMapping.put("SSID","SSIDDetails.APSSID");
        propMapping.put("AUTHENTICATION TYPE","SSIDDetails.AUTHTYPE");
        propMapping.put("ENCRYPTION TYPE","SSIDDetails.ENCRYPTIONTYPE");
        propMapping.put("VLAN ID","SSIDDetails.VLANID");
        
        
        tableMapping.put("LOCATION","AccessPoint");
        tableMapping.put("VENDOR","AccessPoint");
        tableMapping.put("MODEL","AccessPoint");
        tableMapping.put("FIRMWARE VERSION","AccessPoint");
        tableMapping.put("AP ROLE","AccessPoint");
        tableMapping.put("AP TYPE","AccessPoint");
        tableMapping.put("MACADDRESS","AccessPoint");
        tableMapping.put("MODE","RadioInterface");
        tableMapping.put("CHANNEL","RadioInterface");
        tableMapping.put("SSID","SSIDDetails");
        tableMapping.put("ENCRYPTION TYPE","SSIDDetails");
        tableMapping.put("AUTHENTICATION TYPE","SSIDDetails");
        tableMapping.put("VLAN ID","SSIDDetails");
        
        Properties tempProps = new Properties();
        tempProps.put("80211b", "802.11b/g" );
        tempProps.put("80211a", "802.11a" );
		defValues.put("Mode",tempProps);
		
		// A fresh Properties is made before each list so every label owns its own map; channel
		// numbers map to themselves so option value and label match.
		tempProps = new Properties();
		tempProps.put("1","1");
		tempProps.put("2","2");
		tempProps.put("3","3");
		tempProps.put("4","4");
		tempProps.put("5","5");
		tempProps.put("6","6");
		tempProps.put("7","7");
		tempProps.put("8","8");
		tempProps.put("9","9");
		tempProps.put("10","10");
		tempProps.put("11","11");
		tempProps.put("12","12");
		tempProps.put("13","13");
		tempProps.put("14","14");
		tempProps.put("36","36");
		tempProps.put("40","40");
		tempProps.put("44","44");
		tempProps.put("48","48");
		tempProps.put("52","52");
		tempProps.put("56","56");
		tempProps.put("60","60");
		tempProps.put("64","64");
		tempProps.put("149","149");
		tempProps.put("153","153");
		tempProps.put("157","157");
		tempProps.put("161","161");
		defValues.put("Channel",tempProps);
		
		tempProps = new Properties();
		tempProps.put(WLANSecurityUtil.AUTH_TYPE_OPEN_STR, "Open");
		tempProps.put(WLANSecurityUtil.AUTH_TYPE_SHARED_STR, "Shared");
		tempProps.put(WLANSecurityUtil.AUTH_TYPE_EAP_STR, "EAP");
		tempProps.put(WLANSecurityUtil.AUTH_TYPE_WPA_STR,"WPA");
		tempProps.put(WLANSecurityUtil.AUTH_TYPE_WPA_PSK_STR,"WPA-PSK");
		tempProps.put(WLANSecurityUtil.AUTH_TYPE_UNKNOWN_STR, "Unknown");
		defValues.put("Authentication Type",tempProps);
		
		tempProps = new Properties();
		tempProps.put(WLANSecurityUtil.ENCRYPTION_WEP_ENABLED_STR, "WEP");
		tempProps.put(WLANSecurityUtil.ENCRYPTION_TKIP_ENABLED_STR, "TKIP");
		tempProps.put(WLANSecurityUtil.ENCRYPTION_MIXED_ENABLED_STR,"Mixed");
		tempProps.put(WLANSecurityUtil.ENCRYPTION_DISABLED_STR, "None");
		tempProps.put(WLANSecurityUtil.ENCRYPTION_WEP_ENABLED_STR,"WEP");
		tempProps.put(WLANSecurityUtil.ENCRYPTION_UNKNOWN_STR,"Unknown");
		defValues.put("Encryption Type",tempProps);
    }
    /**
     * defaultValues is set before delegating so the re-rendered criteria page still has its option
     * lists; super.more always runs, so its effect on the request happens even when forwardTo
     * replaces its forward.
     */
    public ActionForward more(ActionMapping mapping, ActionForm form,
    						HttpServletRequest request, HttpServletResponse response)  throws Exception 
    {
        try{
        	request.setAttribute("defaultValues",defValues);
            
            // No default is applied here: when neither parameter nor attribute is present, the
            // superclass's forward is returned unchanged.
            String forward = request.getParameter("forwardTo");
            if(forward == null) forward = (String)request.getAttribute("forwardTo");
            
            printDebug(" WLANTopoSearchAction :: more :: forwardTo :: "+forward);
            ActionForward fwd = super.more(mapping, form, request, response);
            
            if(forward != null){
            	request.setAttribute("forwardTo", forward);	
				return(mapping.findForward( forward ) );
            }
            
            return fwd;
        	
        }catch(Exception ex){
            // The stack trace is printed and the exception rethrown, so the framework's own error
            // handling still receives it.
            ex.printStackTrace();
            throw ex;
        }
    }
    
    /**
     * Same flow as more, minus the catch block, so exceptions pass straight through.
     */
    public ActionForward fewer(ActionMapping mapping, ActionForm form,
    						HttpServletRequest request, HttpServletResponse response)  throws Exception 
    {
		request.setAttribute("defaultValues",defValues);

		String forward = request.getParameter("forwardTo");
		if(forward == null) forward = (String)request.getAttribute("forwardTo");
        
		printDebug(" WLANTopoSearchAction :: fewer :: forwardTo :: "+forward);
		ActionForward fwd = super.fewer(mapping, form, request, response);
		
		if(forward != null){
			request.setAttribute("forwardTo", forward);	
			return(mapping.findForward( forward ) );
		}
		
		return fwd;
		
    }    
    
    /**
    * This is the method which will be invoked for the request that came on redirecting of this action. 
    */
    public ActionForward unspecified(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
    	        throws Exception 
    {
        String forward = request.getParameter("forwardTo");
		if(forward == null) forward = (String)request.getAttribute("forwardTo");
		if(forward == null) forward = "searchView";
		
		SearchForm cVForm = (SearchForm)form;
		
		String userName= (String)request.getSession().getAttribute("userName");

		String viewId = request.getParameter("viewId");
		String actionToPerform = request.getParameter("actionToPerform");
		String searchAction = request.getParameter("searchAction");
		String complexSearchView = request.getParameter("ComplexSearchView");
		String displayName = request.getParameter("displayName");

		if(viewId == null || viewId.equals(""))
			viewId = "Network Database.WLANNodes";

		WebSearchUtil util = WebSearchUtil.getInstance();
		// Unlike search, no "WLANNodes" default is applied here, so the ComplexSearchView
		// parameter is passed to getSearchProps as received.
		SearchData[] keys = util.getSearchProps(complexSearchView);

		// keys :: array of search keys
		//rows :: default no of rows in criteria area
		request.setAttribute("keys",keys);request.setAttribute("rows", "1");
		// A rows value of "1" renders a single empty criteria row.
		request.setAttribute("viewId",viewId);request.setAttribute("searchAction",searchAction);request.setAttribute("ComplexSearchView",complexSearchView);
		request.setAttribute("forwardTo",forward);		request.setAttribute("defaultValues",defValues);
        return( mapping.findForward( forward ) );

    }
    
    /**
    * This is the method which will be invoked for the request that came for searchview. 
    */
	public ActionForward conditionalStart(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
	        throws Exception 
	{
	    String forward = request.getParameter("forwardTo");
	    if(forward == null) forward = (String)request.getAttribute("forwardTo");
	    if(forward == null) forward = "searchView";
	    printDebug(" WLANTopoSearchAction :: conditionalStart:: forwardTo :: "+forward);
	
	    SearchForm cVForm = (SearchForm)form;
	
	    String userName= (String)request.getSession().getAttribute("userName");
	     
	    String viewId = request.getParameter("viewId");
	    String actionToPerform = request.getParameter("actionToPerform");
	    String searchAction = request.getParameter("searchAction");
	    String complexSearchView = request.getParameter("ComplexSearchView");
	    String displayName = request.getParameter("displayName");
	
	    if(viewId == null || viewId.equals(""))
	    	viewId = "Network Database.WLANNodes";
	
	    WebSearchUtil util = WebSearchUtil.getInstance();
	    SearchData[] keys = util.getSearchProps(complexSearchView);
	
	    
	    // if initial search criteria is specified
	    
	    Properties initCriteria = (Properties)request.getAttribute("InitSearchCriteria");
	    // When the request carries an InitSearchCriteria attribute, the form is filled from it and
	    // the row count equals the number of keys that produced, for example three saved criteria
	    // give rows "3".
	    if(initCriteria !=  null){
	    	// set selected Search criteria property
	    	int numRows= setCriteriaProperties(userName,complexSearchView,cVForm,initCriteria);
	    	request.setAttribute("rows", numRows+"");
	    }else{
	    	request.setAttribute("rows", "1");
	    }
	    //requirements -
	    // keys :: array of search keys
	    //rows :: no of rows in criteria area - int
	    //viewId :: viewId
	    //SearchAction :: search action
	    // ComplexSearchView :: view
	    request.setAttribute("keys",keys);
	    request.setAttribute("viewId",viewId);request.setAttribute("searchAction",searchAction);request.setAttribute("ComplexSearchView",complexSearchView);
	    request.setAttribute("forwardTo",forward);request.setAttribute("defaultValues",defValues);
	    
	    // if doDefaultAction
	    if(request.getParameter("defaultSearchResult") != null && request.getParameter("defaultSearchResult").equals("true")){
	    	// With defaultSearchResult=true the freshly filled form is searched at once, so the
	    	// first page load already shows results; search re-reads forwardTo and viewId itself.
	    	return search(mapping,cVForm,request,response);
	    }
	    return( mapping.findForward( forward ) );
	}

    /**
    * This is the method which will be invoked for the request that came for searching the entered search data. 
    */
    public ActionForward search(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
        throws Exception 
    {
    		// Declared outside the try so the finally block can close it whether the query
    		// succeeds or throws.
    		ResultSet rs = null;
    		try {
        request.setAttribute("defaultValues",defValues);
        String forward = request.getParameter("forwardTo");
        if(forward == null) forward = (String)request.getAttribute("forwardTo");
        if(forward == null) forward = "searchView";

        String viewId = request.getParameter("viewId");
        if(viewId == null || viewId.equals(""))// default view
        	viewId = "Network Database.WLANNodes";

        String searchAction = request.getParameter("searchAction");
        String complexSearchView = request.getParameter("ComplexSearchView");

        
        if(complexSearchView == null || complexSearchView.equals(""))// default view
            complexSearchView = "WLANNodes";

        
		SearchForm addCVForm = (SearchForm)form;
		// The three arrays are parallel by index: getSQLQuery reads conditions[i] and values[i]
		// for every key, so both must be at least as long as selectedKeys.
		String[] selectedKeys = addCVForm.getSelectedKeys();

		String[] selectedValues = addCVForm.getCriteriaValues();
		String[] selectedConditions = addCVForm.getSelectedConditions();

		printDebug(" forwardTo :: "+forward+" :: viewId :: "+viewId+" :: complexSearchView :: "+complexSearchView);
		printDebug(" selected Values :: "+Arrays.asList(selectedValues));

		//util and keys :: for criteria
		WebSearchUtil util = WebSearchUtil.getInstance();
		SearchData[] keys = util.getSearchProps(complexSearchView);

		// setting array of keys and viewId required for JSP after the search operation
		request.setAttribute("searchAction",searchAction);request.setAttribute("ComplexSearchView",complexSearchView);
		request.setAttribute("keys",keys);request.setAttribute("viewId",viewId);
		request.setAttribute("forwardTo",forward);

		// Both queries share tables, joins and criteria and differ only in the select list; the
		// count form is handed with the request to WLANClientUtil.getLimitString, whose returned
		// text is appended to the data query.
		String sql = getSQLQuery(selectedKeys, selectedConditions, selectedValues,false);
		String countsql = getSQLQuery(selectedKeys, selectedConditions, selectedValues,true);
		printDebug(" The Count SQL  Query :"+countsql);
		
		//Append the limit string
		sql=sql+WLANClientUtil.getLimitString(request, countsql, false);

		printDebug(" The Final Search Query :"+ sql);


		rs = NmsUtil.relapi.getConnectionPool().executeQueryStmt(sql);
		
		if(rs != null)
        {
            
            Vector viewData = new Vector();                   
				Properties resultProp = null;

			 // Columns are read by position in the order of the data query's select list: name,
			 // display name, IP address, category.
			 while(rs.next())        
            {
				resultProp = new Properties();
				
				//Add items to resultProp
				resultProp.put("name",rs.getString(1));
				resultProp.put("displayName",rs.getString(2));
				resultProp.put("ipAddress",rs.getString(3));
				resultProp.put("category",rs.getString(4));
				
				//Add resultProp to Vector
				viewData.add(resultProp);
        	}
			
			 //Add Vector to viewData attribute
			 request.setAttribute("viewData",viewData);
			 			
			// An existing RECORDS value on the request is kept; only when absent is it set to the
			// number of rows read on this page.
			if ( request.getAttribute("RECORDS") == null ){
				request.setAttribute( "RECORDS", new Long( viewData.size() ) );
			}
		}

				return( mapping.findForward( forward ) );
	 		}finally{
	       		GenUtil.close(rs);
	       	}
	}
      
    /**
     * SearchCriteriaUtil fills the form's keys, conditions and values from the saved criteria, and
     * the returned key count becomes the number of criteria rows to display.
     */
    private int setCriteriaProperties(String userName,String complexSearchView,SearchForm addCVForm,Properties criteria) throws Exception{
	    SearchCriteriaUtil.getInstance().setSearchState(userName,addCVForm,complexSearchView,criteria,false);
	    
		// the criteriavalues are get in the above step	
	    String[] selectedKeys = addCVForm.getSelectedKeys();
		String[] selectedValues = addCVForm.getCriteriaValues();
		return selectedKeys.length;
    }

    /**
     * With DEBUG false printDebug prints nothing, though callers still build their message strings
     * before the call.
     */
    private static final boolean DEBUG = false;
    private static void printDebug(String mesg){
        if(DEBUG){
			System.out.println("WLANTopoSearchAction :: "+mesg);
        }
	}    

    /**
     * Worked example: keys ["Vendor","SSID"], conditions ["equals","contains"], values
     * ["v1","lab"] give criteria on AccessPoint.VENDOR = "v1" and SSIDDetails.APSSID LIKE "%lab%";
     * tables AccessPoint and SSIDDetails, plus AccessPoint and RadioInterface pulled in by
     * SSIDDetails, reduce to AccessPoint, SSIDDetails, RadioInterface, and all three joins are
     * added.
     */
    public String getSQLQuery(String[] keys,String[] conditions, String[] values,boolean isForTotalCount) {

		// A null key array yields a null query.
		if(keys == null) return null;
        int noOfRows = keys.length;
		String criteria = "";
		Vector tableNames = new Vector();

		for(int i=0; i < noOfRows; i++) {

			String key = keys[i];
			String condition= conditions[i];
			String value= values[i];			

			condition = handleStringConditions(condition,value);
			String dbColumn = (String)propMapping.getProperty(key.toUpperCase());

			// Each criterion carries its own leading AND so it attaches after the fixed WHERE
			// conditions; an empty key array leaves only those conditions and matches every node.
			criteria = criteria + " AND "  + dbColumn + " " +condition;

			String tableIncl = (String)tableMapping.getProperty(key.toUpperCase());
			if(tableIncl != null) tableNames.add(tableIncl);
		}
		//make sure AccessPoint is included for RadioInterface
		if(tableNames.contains("RadioInterface")) tableNames.add("AccessPoint");
		if(tableNames.contains("SSIDDetails")) {
			tableNames.add("AccessPoint");
			tableNames.add("RadioInterface");
		}
		
		//eliminate duplicates
		tableNames = getDistinctElements(tableNames);
		
		String selQryCol = null;
		if(!isForTotalCount){
			selQryCol="SELECT ManagedObject.NAME,ManagedObject.DISPLAYNAME,TopoObject.IPADDRESS,OpManagerObject.CATEGORY";
		}else{
			selQryCol="SELECT count(*)";
		}
		
		String selQryTables=" FROM TopoObject,ManagedObject,OpManagerObject";
		
		if( tableNames.size() > 0 ){
			// add the required tables
			for( int i=0;i<tableNames.size();i++ ){
				selQryTables += ","+(String)tableNames.get( i );
			}
		}
		
		String selQryCond=" WHERE TopoObject.ISNODE='true' AND TopoObject.NAME=ManagedObject.NAME AND TopoObject.NAME=OpManagerObject.NAME";
		
		// add the required joins
		if( selQryTables.indexOf("AccessPoint")>=0 )selQryCond += " AND AccessPoint.NAME=OpManagerObject.NAME";
		if( selQryTables.indexOf("RadioInterface")>=0 )selQryCond += " AND RadioInterface.PARENTNODE=AccessPoint.NAME";
		if( selQryTables.indexOf("SSIDDetails")>=0 )selQryCond += " AND RadioInterface.NAME = SSIDDetails.NAME";

		// Grouping by node name collapses the extra rows produced by joining several radios or
		// SSIDs of one access point.
		String groupBy=" GROUP BY ManagedObject.NAME";
		String selectQuery = selQryCol+selQryTables+selQryCond+" "+criteria+groupBy;		
        return selectQuery;

    }
    /**
     * Maps a condition name to an SQL operator followed by a double-quoted literal, for example
     * "startswith" with "ab" gives LIKE "ab%"; any unrecognised condition yields an empty string.
     */
    private String handleStringConditions(String condition, String value) {

		String returnVal = "";
		final String SQL_EQUALS = " = ";
		final String SQL_NOTEQUALS = " <> ";
		final String SQL_LIKE = " LIKE  ";
		final String SQL_NOTLIKE = " NOT LIKE  ";

		value = escapeSqlString(value);
		
		if (condition.equals("equals")) {
			returnVal=SQL_EQUALS+"\""+value+"\"";
		} else if (condition.equals("notequals")) {
			returnVal=SQL_NOTEQUALS+"\""+value+"\"";
		} else if (condition.equals("startswith")) {
			returnVal=SQL_LIKE+" \""+value+"%\"";
		} else if (condition.equals("endswith")) {
			returnVal=SQL_LIKE+" \"%"+value+"\"";
		} else if (condition.equals("contains")) {
			returnVal=SQL_LIKE+" \"%"+value+"%\"";
		} else if (condition.equals("doesntcontain")) {
			returnVal=SQL_NOTLIKE+" \"%"+value+"%\"";
		} else if (condition.equals("")) {
			returnVal="";
		}
		return returnVal;	
    }

    // escapes a value placed inside a double-quoted SQL string literal
    private static String escapeSqlString(String value) {
		if(value == null) return null;
		// Backslashes are doubled before quotes are escaped, so the backslash added in front of a
		// quote is not doubled itself: a"b\ becomes a\"b\\.
		return value.replace("\\", "\\\\").replace("\"", "\\\"");
    }

	/**
	 * Keeps the first occurrence of each element in its original order and drops null and empty
	 * entries; every element is cast to String.
	 */
	private Vector getDistinctElements(Vector duplicateList){
	
		Vector distinctList = new Vector();
		int size = duplicateList.size();
		for(int i=0; i<size; i++) {
			String element = (String)duplicateList.get(i);
			if( element != null && !distinctList.contains(element) && !element.equals("") )
			distinctList.add(element);
		}
	
		return distinctList;
	}    
}
