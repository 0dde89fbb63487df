/*
 * Builds the Home tab: device counts, alarm charts, the latest alarms, the signal/noise chart and
 * the business view tree are placed on the request before forwarding to home, or to a generated
 * PDF. Requests with BView=true instead write the business view straight to the response and
 * forward to BView. The chart helpers are static singletons set by init, while the alarm count is
 * an instance field read from NO_OF_ALERTS in conf/clientparameters.conf. Failures in quick links,
 * latest alarms and the business view are printed and skipped, so the rest of the page still
 * renders.
 */
package com.adventnet.wifi.webclient.common;

import com.adventnet.nms.fe.alert.AlertFE;
import com.adventnet.nms.fe.alert.AlertSessionBean;
import com.adventnet.nms.fe.common.ViewCriteria;
import com.adventnet.nms.fe.common.ViewData;
import com.adventnet.nms.mapdb.MapAPI;
import com.adventnet.nms.mapdb.MapDB;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.nms.util.PureUtils;
import com.adventnet.nms.webclient.common.WebClientUtil;
import com.adventnet.nms.webclient.common.WebFrameworkUtil;
import com.adventnet.webclient.components.tree.XmlTreeModel;
import com.adventnet.wifi.fault.server.chart.AlarmsDataSource;
import com.adventnet.wifi.utils.chart.HomePageUtils;

import java.io.File;
import java.util.Date;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * This Action provides the necessary functionality for the "Home" page tab.
 * <UL>
 * <LI> Network, category, switch, router and access point counts </LI>
 * <LI> Alarm charts and alarm summary chart </LI>
 * <LI> Latest alarms with severity (count taken from NO_OF_ALERTS, default 5) </LI>
 * <LI> Signal / noise chart </LI>
 * <LI> Business view tree </LI>
 * </UL>
 * Optionally the page is generated as a pdf.
 */

public class HomePageAction extends Action {
	
	/**
	 * Static singletons shared by every instance; they stay null until the first init call.
	 */
	private static AlarmsDataSource ADSource = null;
	private static HomePageUtils hpUtils = null;

        static boolean initialized = false;
        void init(){
		ADSource = AlarmsDataSource.getInstance();
		hpUtils = HomePageUtils.getInstance();
		// A configured value of 0, or any read failure, which getAlertsNo reports as 0, falls back
		// to 5 alarms.
		no_of_alerts = getAlertsNo();
		if(no_of_alerts == 0) {
			no_of_alerts = 5;
		}
		initialized = true;
	}
	int no_of_alerts = 0;
	public ActionForward execute(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response) throws Exception {
            // initialized is static but no_of_alerts belongs to each instance, so a new instance
            // reruns init because its count starts at 0.
            if(!initialized || no_of_alerts == 0) {
                init();
            }

	    // generate_pdf=true is also stored in the session, and this action never removes it.
	    String generatepdf = "false";

	    if(request.getParameter("generate_pdf") != null) {
		generatepdf = request.getParameter("generate_pdf");
	    }
	    if(generatepdf.equals("true")) {
		request.getSession().setAttribute("generate_pdf","true");
	    }	
	    String userName = (String)request.getSession().getAttribute("userName");
	    // Runs before the BView branch, so both forwards get BView_Tree_Model whenever the tree
	    // has children.
	    setMapDetails(request,response);
	    String bview = request.getParameter("BView");
	    if( "true".equals(bview) ) {
				try{
					handleBusinessView(request,response,userName);
				}catch(Exception ee) {
					ee.printStackTrace();
				}
			return mapping.findForward("BView");	
	    }
		try{
			handleQuickLinks(request,userName);
		}catch(Exception ee) {
			ee.printStackTrace();
		}
        // Unlike the surrounding helpers, chart failures are not caught here and propagate out of
        // execute.
        ADSource.getChart(request,response);
		try{
			handleLatest5Alarms(request,userName);
		}catch(Exception ee) {
			ee.printStackTrace();
		}

		// the hours the tables of the host's dashboard (/dashboard.do) cover: the last day
		request.setAttribute("Hrs", "24");
		ADSource.getAlarmSummaryChart(request,response);
		signalNoiseChart(request,response);
	    // The PDF path replaces the home forward with whatever GeneratePdf returns for the "home"
	    // page.
	    if(generatepdf.equals("true")) {
		GeneratePdf obj = new GeneratePdf();
		return obj.getpdf(request,response,mapping,"home");
	    }
	    return  mapping.findForward("home");
	}

	private void signalNoiseChart(HttpServletRequest request,HttpServletResponse response){
		hpUtils.getSignalNoiseChart(request,response);
	} 
	/**
	 * Returns the integer NO_OF_ALERTS attribute of the first PARAMETERS element, e.g.
	 * NO_OF_ALERTS="10" gives 10; a missing file or an unparsable value is caught and yields 0.
	 */
	public int getAlertsNo(){
		int alerts = 0;
		try{
			String header = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>";
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setValidating(false);    
			DocumentBuilder dbuilder = factory.newDocumentBuilder();
			Document cpDocument = dbuilder.parse (new File(PureUtils.rootDir + "/conf/clientparameters.conf"));            
			Element cpRoot = cpDocument.getDocumentElement();
			NodeList paramsList = cpRoot.getElementsByTagName("PARAMETERS");
			if ((paramsList != null) && (paramsList.getLength() > 0)) {
				Element paramNode = (Element)paramsList.item(0);
				if (paramNode != null) {
					String alertAttrb = paramNode.getAttribute("NO_OF_ALERTS");
					if(alertAttrb != null){
						alerts = Integer.parseInt(alertAttrb);
					}
				}
			}
		
        }catch(Exception xmlExp) {
			System.err.println("Exception while updating client parameters file " + xmlExp.getMessage());
			xmlExp.printStackTrace();
        }
		return alerts;
	}
	
	
	/**
	 * Blocks until MapAPI is registered, then returns the properties of the named map.
	 */
	public Properties getMapProperties(String mapName) throws Exception {
		MapDB map = null;
		map = getMapAPI().getMap(mapName);
		return map.getProperties();
	}
	
	
	private static MapAPI mapAPI = null;
	
	
	// Waits until the MapAPI is available
	private static MapAPI getMapAPI(){
		// Polls every 100 ms with no time limit, so the caller waits until NmsUtil returns MapAPI;
		// once found it is cached in the static field and later calls return at once.
		while( mapAPI == null ){
			mapAPI = (MapAPI)NmsUtil.getAPI("MapAPI");
			if(mapAPI == null){
				try{
					Thread.sleep(100);
				}catch(Exception e){e.printStackTrace();}
			}
		}
		return mapAPI;
	}
   private void handleBusinessView(HttpServletRequest request,HttpServletResponse response,String userName) throws Exception{
		BusinessViewUtil.getInstance().handleBusinessView(request,response.getWriter(),userName);
    }
	
	private void handleQuickLinks(HttpServletRequest request,String userName) throws Exception{
		 WLANClientUtil.setNetworkCounts(request);
		 WLANClientUtil.setCategoryCount(request);
		 WLANClientUtil.setSwitchAndRouterCount(request);
		 WLANClientUtil.setAPCounts(request);
	}
   
   public void setMapDetails(HttpServletRequest request,HttpServletResponse response){
		 String userName = (String)request.getSession().getAttribute("userName"); 
		 WebFrameworkUtil frameWorkUtil = WebFrameworkUtil.getInstance();
		 Element root = frameWorkUtil.getRootNode(userName);
		 Element childNode = frameWorkUtil.getSubRootNode(root,"BusinessView.netmap");
		 // Without the BusinessView.netmap node, or when it has no children, no tree attribute is
		 // set.
		 if( (childNode == null ) || (childNode.getChildNodes() == null || childNode.getChildNodes().getLength() == 0)){
			return;
		  }
		 childNode.normalize();
		 request.setAttribute("BView_Tree_Model",new XmlTreeModel(childNode) );
	}

	/**
	 * Asks the alert session for a temporary view of no_of_alerts rows starting at index 1,
	 * ordered by modTime, with stringseverity restricted by "!Clear", and exposes the rows as
	 * AlarmsVector.
	 */
	private void handleLatest5Alarms(HttpServletRequest request,String userName) throws Exception{
		     AlertSessionBean alertSession = null;
		   Properties cliprops = null;
		   ViewCriteria fcriteria = new ViewCriteria("recent","recentAlarm");
		   fcriteria.setTemporaryCustomView(true);
		   Properties props = new Properties();
		   props.setProperty("stringseverity","!Clear");
		   fcriteria.setCriteria(props);
		   fcriteria.setOrderbyColumn("modTime");
		   fcriteria.setViewLength(no_of_alerts);
		   fcriteria.setFromIndex(1);
		   fcriteria.setAllProperties(true);
		   alertSession = AlertFE.getAlertSession();
		    ViewData data = alertSession.getData(fcriteria);
		    Vector vdata = data.getData();
		   request.setAttribute("AlarmsVector",vdata);
		   // The rows are changed after the Vector is stored as an attribute; the page still sees
		   // the formatted modTime because the attribute holds the same Vector.
		   for(int i=0; i<vdata.size(); i++){
				long from = 0l;
				Properties temp  = (Properties)vdata.get(i);
				String time = temp.getProperty("modTime");
				if(time != null){
					temp.setProperty("modTime",WebClientUtil.formatDate(userName,Long.parseLong(time)));
				}
				vdata.set(i,temp);
		   }
	}
	private Vector sortSeverityByTime(Vector temp){
		int size = temp.size();
		Properties aprops1 = null;
		Properties aprops2 = null;
		Date one = null;
		Date two = null;
		int res = 0;
		for(int i=0;i<size-1;i++){
			aprops1 = (Properties)temp.get(i);
			one = new Date(Long.parseLong(aprops1.getProperty("modTime")));
			for(int j=i+1;j<size;j++){
				aprops2 = (Properties)temp.get(j);
				if(aprops1.getProperty("severity").trim().equalsIgnoreCase(aprops2.getProperty("severity").trim())){
					two = new Date(Long.parseLong(aprops2.getProperty("modTime")));
					res = one.compareTo(two);
					if(res < 0){
						temp.set(i,aprops2);
						temp.set(j,aprops1);
					}
				}
			}
		}
		return temp;
	}
	
	
}
