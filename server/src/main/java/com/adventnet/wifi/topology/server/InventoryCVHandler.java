/*
 * Builds server-side custom inventory views for access points, wireless routers, mobile units and
 * networks. Each view is a SQL string put into Properties, together with panel properties and
 * table columns, and handed to the custom-view session bean. On a fresh start, init waits for the
 * platform modules and creates the default views for user "All". It then reads
 * clientparameters.conf and, when the DEMO_BUSINESS_VIEW attribute is true, fills a business view
 * with maps, symbols and topology objects. Every view is created through createCustomView, which
 * first removes an existing view with the same id and user. The session bean is fetched once into
 * a static field and reused.
 */
package com.adventnet.wifi.topology.server;

import com.adventnet.me.opmanager.topodb.OpManagerObject;
import com.adventnet.nms.fe.common.CustomSessionBean;
import com.adventnet.nms.fe.common.ModuleNotInitializedException;
import com.adventnet.nms.fe.common.TableColumn;
import com.adventnet.nms.fe.topo.TopoFE;
import com.adventnet.nms.fe.topo.TopoSessionBean;
import com.adventnet.nms.mapdb.MapAPI;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.nms.util.PureUtils;
import com.adventnet.nms.util.RunProcessInterface;
import com.adventnet.wifi.topo.server.AccessPoint;
import com.adventnet.wifi.topo.server.RadioInterface;
import com.adventnet.wifi.topo.server.SensorObject;
import com.adventnet.wifi.utils.server.WLANLogManager;

import java.io.File;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Properties;

import test.PortObject;
import test.SwitchObject;

/**
 * Its instance fields are used only by the business-view builder; the view-building methods work
 * from constants and their arguments.
 */
public class InventoryCVHandler
{

    /**
     * Holds the handler that getInstance creates on its first call and returns on every later
     * call.
     */
    private static InventoryCVHandler handler =null;  

    /**
     * Creates the handler on the first call and returns that same object afterwards.
     */
    public static InventoryCVHandler getInstance()
    {
        if(handler == null)
        {
            handler = new InventoryCVHandler();
        }
        return handler;
    }

    /**
     * Blocks the calling thread, polling every 50 ms, until the platform flag says its modules
     * have started. It then waits until each registered run-process module reports itself
     * initialized. There is no timeout, so it returns only when all of them are ready, and an
     * interrupted sleep is ignored.
     */
    private void waitTillWebNMSModulesAreStarted() 
    {
        // The static flag is polled rather than waited on, so the check repeats about twenty times
        // a second.
        while(!NmsUtil.webNMSModulesStarted) {
            try {
                Thread.sleep(50);
            } catch(Exception ex) {}
        }

        // wait until every run-process module is initialized
        Enumeration e = NmsUtil.runProcessModules.elements();
        // Modules are checked one at a time, so a module that became ready while an earlier one
        // was awaited is passed at once.
        while(e.hasMoreElements()) {
            RunProcessInterface rpi = (RunProcessInterface)e.nextElement();
            while(!rpi.isInitialized()) {
                try{
                    Thread.sleep(50);
                }catch(Exception exp){}
            }
        }
    }

    /**
     * Lists the columns of the access point query: each radio interface with its access point's
     * topology, managed-object and category fields, plus a count of associated mobile units as
     * MUCount. It is kept apart from the tables and conditions so that extra AND filters can be
     * placed before GROUP BY.
     */
    public final static String ACCESS_POINT_SELQRY_COL =
    "SELECT AccessPoint.NAME,RadioInterface.NAME,RadioInterface.NOISELEVEL,RadioInterface.SIGNALSTRENGTH,RadioInterface.INTERFACEMACADDRESS,"+
    "TopoObject.IPADDRESS,ManagedObject.DISPLAYNAME,AccessPoint.NAME,AccessPoint.MACADDRESS, AccessPoint.APTYPE,"+
    "AccessPoint.SYSLOCATION,AccessPoint.VENDOR,AccessPoint.MODEL,RadioInterface.CHANNEL,RadioInterface.OPERATIONMODE,RadioInterface.BEACONRATE,"+
    "ManagedObject.STATUS, ManagedObject.TYPE,COUNT(MobileUnit.NAME) as MUCount,OpManagerObject.CATEGORY ";

    /**
     * The comma-joined tables form an implicit inner join whose join conditions come from
     * ACCESS_POINT_SELQRY_COND.
     */
    public final static String ACCESS_POINT_SELQRY_TABLES =
    " FROM (RadioInterface,TopoObject,ManagedObject,AccessPoint,OpManagerObject)";

    /**
     * The LEFT JOIN keeps access points that have no mobile units, and COUNT ignores the null
     * MobileUnit.NAME, so their MUCount is 0. The string ends without GROUP BY so that callers can
     * append more AND clauses.
     */
    public final static String ACCESS_POINT_SELQRY_COND = " LEFT JOIN MobileUnit ON RadioInterface.PARENTNODE=MobileUnit.APNAME "+
    "WHERE RadioInterface.PARENTNODE=AccessPoint.NAME AND ManagedObject.NAME=AccessPoint.NAME AND "+
    "ManagedObject.NAME=TopoObject.NAME AND AccessPoint.NAME=TopoObject.NAME AND "+
    "AccessPoint.NAME=OpManagerObject.NAME AND RadioInterface.PARENTNODE=ManagedObject.NAME AND "+
    "RadioInterface.PARENTNODE=TopoObject.NAME";

    /**
     * The same text as COL + TABLES + COND joined together, with no role condition and no GROUP
     * BY.
     */
    public final static String ACCESS_POINT_SELECT_QRY =
    "SELECT AccessPoint.NAME,RadioInterface.NAME,RadioInterface.NOISELEVEL,RadioInterface.SIGNALSTRENGTH,RadioInterface.INTERFACEMACADDRESS,"+
    "TopoObject.IPADDRESS,ManagedObject.DISPLAYNAME,AccessPoint.NAME,AccessPoint.MACADDRESS, AccessPoint.APTYPE,"+
    "AccessPoint.SYSLOCATION,AccessPoint.VENDOR,AccessPoint.MODEL,RadioInterface.CHANNEL,RadioInterface.OPERATIONMODE,RadioInterface.BEACONRATE,"+
    "ManagedObject.STATUS, ManagedObject.TYPE,COUNT(MobileUnit.NAME) as MUCount,OpManagerObject.CATEGORY "+

    " FROM (RadioInterface,TopoObject,ManagedObject,AccessPoint,OpManagerObject) LEFT JOIN MobileUnit ON RadioInterface.PARENTNODE=MobileUnit.APNAME "+
    "WHERE RadioInterface.PARENTNODE=AccessPoint.NAME AND ManagedObject.NAME=AccessPoint.NAME AND "+
    "ManagedObject.NAME=TopoObject.NAME AND AccessPoint.NAME=TopoObject.NAME AND "+
    "AccessPoint.NAME=OpManagerObject.NAME AND RadioInterface.PARENTNODE=ManagedObject.NAME AND "+
    "RadioInterface.PARENTNODE=TopoObject.NAME";

    /**
     * Every access point view appends this last, which gives one row per radio interface with
     * MUCount counted per radio.
     */
    public final static String ACCESS_POINT_SELQRY_GROUPBY = " GROUP BY RadioInterface.NAME";

    /**
     * Default columns for access point views, used whenever a caller passes null or an empty
     * array. Each entry is built from a key, a heading and a number.
     */
    public static TableColumn[] ACCESS_POINT_TABLE_COLUMNS = {
        new TableColumn("displayName","AccessPoint Name",75),
            new TableColumn("status","Status",75),
            new TableColumn("vendor","Vendor",75),
            new TableColumn("model","Model",75),
            new TableColumn("WEP","WEP",75),
            new TableColumn("MUCount","MUs",75),
            new TableColumn("channel","Channel",50),
            new TableColumn("SNR","Signal Quality",40),
            new TableColumn("APType","Access Point Type",0)
    };

    /**
     * Splits rows on the APROLE value: access point views drop rows whose role is "5", and
     * wireless router views keep only those rows.
     */
    private final static String ACCESS_POINT_CONDITION = " AND AccessPoint.APROLE <> \"5\" ";
    private final static String WIRELESS_ROUTER_CONDITION = " AND AccessPoint.APROLE = \"5\" ";

    /**
     * Rebuilds the user's access point ("AccessPoint") or wireless router ("WirelessRouter")
     * views with these columns; no columns means the default ones.
     */
    public void updateAccessPointCustomViews(String user, String viewId, TableColumn[] columns) {
        // Null or empty arrays fall back to the defaults, so a view is never built without
        // columns.
        if(columns == null || columns.length == 0) {
            columns = ACCESS_POINT_TABLE_COLUMNS;
        }
        // Any viewId other than exactly "WirelessRouter", including null, gets the access point
        // condition. viewId also becomes the suffix of all eight view ids; for example
        // "AccessPoint" yields AccessPoint, UpAccessPoint, DownAccessPoint and so on up to
        // TrustedAccessPoint.
        addAccessPointCustomViews(user, viewId, "WirelessRouter".equals(viewId) ? WIRELESS_ROUTER_CONDITION : ACCESS_POINT_CONDITION, columns);
    }

    /**
     * Rebuilds the user's mobile unit views with these columns; no columns means the default ones.
     */
    public void updateMobileUnitCustomViews(String user, TableColumn[] columns) {
        // The same fallback as for access points: no columns means MOBILE_UNIT_TABLE_COLUMNS.
        if(columns == null || columns.length == 0) {
            columns = MOBILE_UNIT_TABLE_COLUMNS;
        }
        addMobileUnitCustomViews(user, columns);
    }

    /**
     * Gives the user the access point, wireless router and mobile unit views it lacks, with the
     * default columns.
     */
    public void updateUserBasedCustomViews(String user) {
        // Presence is judged by the base view id alone, so derived views such as UpAccessPoint are
        // rebuilt only together with their base view.
        if(!isViewIdAlreadyAvailable(user, "AccessPoint")) {
            updateAccessPointCustomViews(user, "AccessPoint", ACCESS_POINT_TABLE_COLUMNS);
        }
        if(!isViewIdAlreadyAvailable(user, "WirelessRouter")) {
            updateAccessPointCustomViews(user, "WirelessRouter", ACCESS_POINT_TABLE_COLUMNS);
        }
        // "User" is the base id that addMobileUnitCustomViews creates, so its presence stands for
        // the whole mobile unit set.
        if(!isViewIdAlreadyAvailable(user, "User")) {
            updateMobileUnitCustomViews(user, MOBILE_UNIT_TABLE_COLUMNS);
        }
    }

    /**
     * Holds the session bean shared by every instance; createTopoSessionBean sets it once and
     * nothing resets it.
     */
    private static TopoSessionBean tsb=null;

    /**
     * On a warm start it only prints a message and returns, so no views, maps or topology objects
     * are touched.
     */
    public void init() {
	if(!NmsUtil.isFreshStart()){
	    System.out.println("InventoryCVHandler: Warm Start, No AccessPoint Views added");
	    return;
	}
        // This must come before any view is created, because createTopoSessionBean keeps retrying
        // while the topology module throws ModuleNotInitializedException.
        waitTillWebNMSModulesAreStarted();
        // Creates the default view sets for user "All": eight access point views, eight wireless
        // router views and nine mobile unit views.
        addAccessPointCustomViews("All","AccessPoint",ACCESS_POINT_CONDITION,ACCESS_POINT_TABLE_COLUMNS);
        addAccessPointCustomViews("All","WirelessRouter",WIRELESS_ROUTER_CONDITION,ACCESS_POINT_TABLE_COLUMNS);
        addMobileUnitCustomViews("All",MOBILE_UNIT_TABLE_COLUMNS);
	// A failure while reading the configuration or building the business view is printed and
	// swallowed, so init still returns normally once the views exist.
	try{
	    // Business View
	    String header = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>";
	    // Turns validation off and disables external general and parameter entities, so the parser
	    // does not resolve external entities referenced by the file.
	    javax.xml.parsers.DocumentBuilderFactory factory = javax.xml.parsers.DocumentBuilderFactory.newInstance();
	    factory.setValidating (false);
	    factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
	    factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	    javax.xml.parsers.DocumentBuilder dbuilder=factory.newDocumentBuilder();

	    // The path is relative to the platform root directory; a missing or malformed file throws
	    // here and skips the business view.
	    org.w3c.dom.Document cpDocument =  dbuilder.parse(new File(PureUtils.rootDir+"/conf/clientparameters.conf"));

	    org.w3c.dom.Element cpRoot = cpDocument.getDocumentElement();

	    // getElementsByTagName searches the whole tree, and only the first PARAMETERS element
	    // found is consulted.
	    org.w3c.dom.NodeList paramsList = cpRoot.getElementsByTagName("PARAMETERS");
            org.w3c.dom.Element paramNode = null;

	    boolean generateDemoBView = false;;
	    if((paramsList != null)&& (paramsList.getLength() > 0)) {

		paramNode = (org.w3c.dom.Element) paramsList.item(0);
		if(paramNode != null) {
		    // Any value other than "true" in some letter case, including an absent attribute,
		    // leaves the business view off.
		    String val = paramNode.getAttribute("DEMO_BUSINESS_VIEW");
		    if(val !=null)
			generateDemoBView = val.equalsIgnoreCase("true");
		}

	    }

	    // The business view is built only on a fresh start and only when the flag is set.
	    if(generateDemoBView){
		addDemoMap();
	    }
	} catch (Exception ee){
	    ee.printStackTrace();
	}
    }

    /**
     * Creates eight views for the user from one base query: all, Up, Down, UnManaged, Managed,
     * Rogue, Friendly and Trusted, each id being that word followed by viewPrefix. condition is
     * appended once to the base query. Each state filter goes between that query and
     * ACCESS_POINT_SELQRY_GROUPBY, because GROUP BY must stay last.
     */
    private void addAccessPointCustomViews(String user, String viewPrefix, String condition, TableColumn[] columns){

        // Both Properties objects are reused for all eight calls. SQLString is overwritten before
        // each call, and the panel properties never change, so every view, including the wireless
        // router set, has tree name and node id "AccessPoint".
        Properties cvProps = new Properties();
        Properties panelProps = new Properties();
        // Properties structures for filtering the results based on criteria
        panelProps.put("Client","HTML");
        panelProps.put("URL","/topo/NetworkInventory.do");
        panelProps.put("TARGET","center");
        panelProps.put("VIEW-LENGTH","25");
        panelProps.put("DEVICE-REF","Network Database");
        panelProps.put("parent","Network Database");
        panelProps.put("TREE-NAME","AccessPoint");
        panelProps.put("NODEID","AccessPoint");

        // For example, viewPrefix "WirelessRouter" gives columns + tables + join conditions + "
        // AND AccessPoint.APROLE = "5" ".
        String query = ACCESS_POINT_SELQRY_COL + ACCESS_POINT_SELQRY_TABLES + ACCESS_POINT_SELQRY_COND + condition;
        cvProps.put("SQLString",query + ACCESS_POINT_SELQRY_GROUPBY);
        createCustomView(user, viewPrefix, columns,panelProps,cvProps);

        // The Up set is status 5, 2 or 3. LIKE without wildcards acts as equality on these
        // literals.
        cvProps.put("SQLString",query + " AND (ManagedObject.STATUS LIKE \"5\" OR ManagedObject.STATUS LIKE \"2\" OR ManagedObject.STATUS LIKE \"3\" )" + ACCESS_POINT_SELQRY_GROUPBY);
        createCustomView(user, "Up"+ viewPrefix, columns, panelProps, cvProps);

        // The Down set is status 1 or 4.
        cvProps.put("SQLString",query + " AND (ManagedObject.STATUS LIKE \"1\" OR ManagedObject.STATUS LIKE \"4\")" + ACCESS_POINT_SELQRY_GROUPBY);
        createCustomView(user, "Down"+viewPrefix, columns, panelProps, cvProps);

        // The UnManaged set is status 7 only.
        cvProps.put("SQLString",query + " AND (ManagedObject.STATUS LIKE \"7\")"  + ACCESS_POINT_SELQRY_GROUPBY);
        createCustomView(user, "UnManaged"+viewPrefix, columns, panelProps, cvProps);

        // The Managed view is the complement of UnManaged; SQL NOT LIKE leaves out rows whose
        // status is null.
        cvProps.put("SQLString",query + " AND (ManagedObject.STATUS NOT  LIKE \"7\")" + ACCESS_POINT_SELQRY_GROUPBY);
        createCustomView(user, "Managed"+viewPrefix, columns, panelProps, cvProps);



        // The Rogue, Friendly and Trusted views filter on APType; a row with any other APType
        // appears only in the views that do not filter on it.
        cvProps.put("SQLString",query + " AND AccessPoint.APType LIKE \"ROGUE_AP\"" + ACCESS_POINT_SELQRY_GROUPBY);
        createCustomView(user, "Rogue"+viewPrefix, columns, panelProps, cvProps);

        cvProps.put("SQLString",query + " AND AccessPoint.APType LIKE \"FRIENDLY_AP\"" + ACCESS_POINT_SELQRY_GROUPBY);
        createCustomView(user, "Friendly"+viewPrefix, columns, panelProps, cvProps);

        cvProps.put("SQLString",query + " AND AccessPoint.APType LIKE \"TRUSTED_AP\"" + ACCESS_POINT_SELQRY_GROUPBY);
        createCustomView(user, "Trusted"+viewPrefix, columns, panelProps, cvProps);

    }


    /**
     * Lists the columns of the mobile unit query. TopoObject.IPADDRESS is selected twice, and the
     * second ManagedObject alias mo2 supplies the associated access point's display name as
     * APDisplayName.
     */
    public final static String MOBILE_UNIT_SELQRY_COL =
    "SELECT ManagedObject.NAME,TopoObject.IPADDRESS,ManagedObject.STATUS,ManagedObject.TYPE,MobileUnit.MUTYPE,TopoObject.IPADDRESS,ManagedObject.DISPLAYNAME, "+
    "mo2.DISPLAYNAME APDisplayName,MobileUnit.APNAME,OpManagerObject.CATEGORY ";

    public final static String MOBILE_UNIT_SELQRY_TABLES =
    " FROM MobileUnit";

    /**
     * The LEFT JOIN on mo2 keeps mobile units whose APNAME matches no managed object. The inner
     * joins drop units that lack a managed-object, category or topology row.
     */
    public final static String MOBILE_UNIT_SELQRY_COND =
    " INNER JOIN ManagedObject ON MobileUnit.NAME=ManagedObject.NAME "+
    "LEFT JOIN ManagedObject mo2 ON MobileUnit.APNAME=mo2.NAME "+
    "INNER JOIN OpManagerObject ON MobileUnit.NAME=OpManagerObject.NAME "+
    "INNER JOIN TopoObject ON MobileUnit.NAME=TopoObject.NAME";

    /**
     * The full join that addMobileUnitCustomViews builds on. It has no WHERE, so the caller
     * supplies one before any AND filters.
     */
    public final static String MOBILE_UNIT_SELECT_QRY =
  "SELECT ManagedObject.NAME,TopoObject.IPADDRESS,ManagedObject.STATUS,ManagedObject.TYPE,MobileUnit.MUTYPE,TopoObject.IPADDRESS,ManagedObject.DISPLAYNAME, "+
  "mo2.DISPLAYNAME APDisplayName,MobileUnit.APNAME,OpManagerObject.CATEGORY "+
  " FROM MobileUnit "+
  "INNER JOIN ManagedObject ON MobileUnit.NAME=ManagedObject.NAME "+
  "LEFT JOIN ManagedObject mo2 ON MobileUnit.APNAME=mo2.NAME "+
  "INNER JOIN OpManagerObject ON MobileUnit.NAME=OpManagerObject.NAME "+
  "INNER JOIN TopoObject ON MobileUnit.NAME=TopoObject.NAME";

    /**
     * Default columns for mobile unit views, used when a caller passes null or an empty array.
     */
    public final static TableColumn[] MOBILE_UNIT_TABLE_COLUMNS =
	{
		new TableColumn("displayName","Mobile Unit Name",75),
			new TableColumn("MUType","Mobile Unit Type",0),
            new TableColumn("ipAddress","IPAddress",75),
            new TableColumn("status","status",75),
			new TableColumn("APName","Associated AP",75),
			new TableColumn("category","category",0)
    };


    /**
     * Creates nine views for the user with fixed ids: User, UpUser, DownUser, UnManagedUser,
     * RogueUser, FriendlyUser, TrustedUser, ConnectedUser and NotConnectedUser. Unlike the access
     * point set there is no Managed view, and the ids do not vary by user, since each view is
     * stored under the user's name.
     */
    private void addMobileUnitCustomViews(String user, TableColumn[] columns){

        Properties cvProps = new Properties();
        Properties panelProps = new Properties();
        // Properties structures for filtering the results based on criteria
        panelProps.put("Client","HTML");
        panelProps.put("URL","/topo/NetworkInventory.do");
        panelProps.put("TARGET","center");
        panelProps.put("VIEW-LENGTH","25");
        panelProps.put("DEVICE-REF","Network Database");
        panelProps.put("parent","Network Database");
        panelProps.put("TREE-NAME","MobileUnit");
        panelProps.put("NODEID","MobileUnit");

        // Every mobile unit view keeps only rows whose category is "MobileUnit". No GROUP BY is
        // needed because the query has no aggregate.
        String query = MOBILE_UNIT_SELECT_QRY+" WHERE OpManagerObject.CATEGORY LIKE \"MobileUnit\"";

        cvProps.put("SQLString",query);
        createCustomView(user, "User", columns,panelProps,cvProps);



        // Uses the same status sets as the access point views: 5, 2 or 3 for Up.
        cvProps.put("SQLString",query + " AND (ManagedObject.STATUS LIKE \"5\" OR ManagedObject.STATUS LIKE \"2\" OR ManagedObject.STATUS LIKE \"3\" )"  );
        createCustomView(user, "UpUser", columns, panelProps, cvProps);

        cvProps.put("SQLString",query + " AND (ManagedObject.STATUS LIKE \"1\" OR ManagedObject.STATUS LIKE \"4\")" );
        createCustomView(user, "DownUser", columns, panelProps, cvProps);

        cvProps.put("SQLString",query + " AND (ManagedObject.STATUS LIKE \"7\")"  );
        createCustomView(user, "UnManagedUser", columns, panelProps, cvProps);



        // These filter on MUType, with the values ROGUE_MU, FRIENDLY_MU and TRUSTED_MU.
        cvProps.put("SQLString",query + " AND MobileUnit.MUType LIKE \"ROGUE_MU\"" );
        createCustomView(user, "RogueUser", columns, panelProps, cvProps);

        cvProps.put("SQLString",query + " AND MobileUnit.MUType LIKE \"FRIENDLY_MU\"");
        createCustomView(user, "FriendlyUser", columns, panelProps, cvProps);

        cvProps.put("SQLString",query + " AND MobileUnit.MUType LIKE \"TRUSTED_MU\"");
        createCustomView(user, "TrustedUser", columns, panelProps, cvProps);

        // The int is concatenated inside the quotes, so the clause reads LIKE "1" for
        // ConnectedUser and LIKE "2" for NotConnectedUser.
        cvProps.put("SQLString",query + " AND MobileUnit.ASSOCIATIONSTATUS LIKE \""+1+"\"");
        createCustomView(user, "ConnectedUser", columns, panelProps, cvProps);

		cvProps.put("SQLString",query + " AND (MobileUnit.ASSOCIATIONSTATUS LIKE \""+2+"\")" );
        createCustomView(user, "NotConnectedUser", columns, panelProps, cvProps);
    }



    /**
     * Loops until TopoFE.getTopoSession yields a non-null bean, sleeping 50 ms after each
     * ModuleNotInitializedException. Any other exception propagates to the caller.
     */
    private void createTopoSessionBean()
    {
        while(tsb == null) {
            try {
                tsb = TopoFE.getTopoSession();
            } catch(ModuleNotInitializedException me) {
                try {
                    Thread.sleep(50);
                } catch(Exception ee) {
                    ee.printStackTrace();
                }
            }
        }
    }

    /**
     * Obtains the topology session once and, on each call, casts the object returned by its
     * getInstance to CustomSessionBean.
     */
    private CustomSessionBean getCustomSessionBean() {
        if(tsb == null)
        {
            createTopoSessionBean();
        }
        return (CustomSessionBean)tsb.getInstance();
    }

    /**
     * Removes the three "All" views that addNetworkCustomView creates for netName. An exception on
     * any removal skips the remaining ones and logs only the network name.
     */
    public void removeNetworkCustomViews(String netName) {
        try {
            CustomSessionBean csb = getCustomSessionBean();
            csb.removeCustomView("All",netName+"_ntwk");
            csb.removeCustomView("All",netName+"_ntwk_up");
            csb.removeCustomView("All",netName+"_ntwk_down");
        } catch(Exception ee) {
            System.err.println("InventoryCVHandler: Problem while removing Custom View for "+netName);
        }
    }

    /**
     * Shorthand for user "All"; the network views are created through it.
     */
    private synchronized boolean createCustomView(String viewName, TableColumn[] tc, Properties panelProps, Properties criteriaProps)
    {
        return createCustomView("All", viewName, tc, panelProps, criteriaProps);
    }

    /**
     * As above for the given user; a view of that id the user already has is replaced.
     */
    private synchronized boolean createCustomView(String user, String viewName, TableColumn[] tc, Properties panelProps, Properties criteriaProps)
    {
        // Records the start time so that the success message can report the elapsed milliseconds.
        long time = System.currentTimeMillis();
        boolean result = false;
        try {
            CustomSessionBean csb = getCustomSessionBean();
            // An existing view with this id for this user is removed first, so the create call
            // replaces it. If the lookup fails it reports false, and creation is attempted anyway.
            if(isViewIdAlreadyAvailable(user, viewName)) {
                csb.removeCustomView(user, viewName);
            }
            // viewName is passed twice, and "LEVEL-1" is a fixed argument.
            result = csb.createCustomView(user, viewName, viewName, "LEVEL-1",tc,panelProps,criteriaProps);
        } catch(Exception ee) {
            System.err.println("InventoryCVHandler: Problem while creating Custom View for "+viewName);
            ee.printStackTrace();
        }
        // result stays false when an exception was thrown, so both kinds of failure print the same
        // "failed" line.
        if(result)
        {
            System.out.println("InventoryCVHandler: Addition of Custom View "+viewName+" successfull. Took "+(System.currentTimeMillis()-time)+" ms");
        }
        else
        {
            System.out.println("InventoryCVHandler: Addition of Custom View "+viewName+" failed");
        }
        return result;
    }

    /**
     * Checks the id under user "All".
     */
    private boolean isViewIdAlreadyAvailable(String criteriaID) {
        return isViewIdAlreadyAvailable("All", criteriaID);
	}

	/**
	 * Queries the CustomView table for a row that matches both the id and the user, with single
	 * quotes doubled first; for example a'b becomes 'a''b'. It returns true only when the first
	 * row has a non-null VIEWID. Any exception is printed and yields false, which callers read as
	 * "not present".
	 */
	private boolean isViewIdAlreadyAvailable(String userName,String criteriaID) {
		String str  = "select VIEWID from CustomView where VIEWID = '"+criteriaID.replace("'","''")+"' AND USERNAME = '"+userName.replace("'","''")+"'";
		ResultSet rs =null;
		Statement stmt =null;
		try {
			stmt = NmsUtil.relapi.query(str,true);
			rs = stmt.getResultSet();
			if(rs.next()) {
				String viewID =  rs.getString(1);
				if(viewID != null){
					return true;
				}
			}
		}catch(Exception ex) {
			ex.printStackTrace();
		}
		finally{
		    try{
			if(stmt!=null)
			    stmt.close();
			if(rs!=null)
			    rs.close();
		    }catch(Exception ex){}
		}
		return false;
	}


    /**
     * Creates three views for "All" for one network: name_ntwk lists devices with an IP address
     * whose PARENTNET matches name, and name_ntwk_up and name_ntwk_down filter those devices by
     * status. An existing name_ntwk view skips all three.
     */
    public void addNetworkCustomView(String name){

    	// Dont create Same View Again.
    	if(isViewIdAlreadyAvailable(name+"_ntwk")){
    		return ;
    	}

        Properties cvProps = new Properties();
        Properties panelProps = new Properties();
        // Properties structures for filtering the results based on criteria
        panelProps.put("Client","HTML");
        panelProps.put("URL","/topo/NetworkInventory.do");
        panelProps.put("TARGET","center");
        panelProps.put("VIEW-LENGTH","25");
        panelProps.put("DEVICE-REF","Network Database");
        panelProps.put("parent","Network Database");
        // Tree name and node id follow the network name, then change to name_up and name_down for
        // the filtered views.
        panelProps.put("TREE-NAME",name);
        panelProps.put("NODEID",name);
        // Network, records list
        String query = "SELECT ManagedObject.NAME,ManagedObject.DISPLAYNAME,ManagedObject.TYPE,ManagedObject.STATUS,TopoObject.IPADDRESS,"+
		"TopoObject.NETMASK,TopoObject.ISSNMP,OpManagerObject.CATEGORY FROM TopoObject INNER JOIN ManagedObject ON ManagedObject.NAME=TopoObject.NAME "+
		" INNER JOIN OpManagerObject ON OpManagerObject.NAME=TopoObject.NAME INNER JOIN IpAddress on TopoObject.NAME=IpAddress.PARENTNODE WHERE IpAddress.PARENTNET LIKE \""+quoteLiteral(name)+"\"";
        // The query joins through IpAddress by PARENTNODE. The network name passes through
        // quoteLiteral before it is put inside the double-quoted LIKE literal.
        cvProps.put("SQLString",query);
        createCustomView(name+"_ntwk", NETWORK_TABLE_COLUMNS, panelProps, cvProps);

        panelProps.put("TREE-NAME",name+"_up");
        panelProps.put("NODEID",name+"_up");
        // Uses = rather than LIKE, with the same sets as elsewhere: 5, 3 or 2 for up, and 4 or 1
        // for down.
        cvProps.put("SQLString",query + " AND (ManagedObject.STATUS = \"5\" OR ManagedObject.STATUS = \"3\" OR ManagedObject.STATUS = \"2\")");
        createCustomView(name+"_ntwk_up", NETWORK_TABLE_COLUMNS , panelProps, cvProps);

        panelProps.put("TREE-NAME",name+"_down");
        panelProps.put("NODEID",name+"_down");
        cvProps.put("SQLString",query + " AND (ManagedObject.STATUS = \"4\" OR ManagedObject.STATUS = \"1\")");
        createCustomView(name+"_ntwk_down", NETWORK_TABLE_COLUMNS , panelProps, cvProps);
    }


    /**
     * Prepares a value for a double-quoted SQL literal by doubling each backslash and then each
     * double quote; for example a"b\c becomes a""b\\c. A null value throws NullPointerException.
     */
    private static String quoteLiteral(String value) {
        return value.replace("\\", "\\\\").replace("\"", "\"\"");
    }

    /**
     * Columns for the network views; unlike the other sets there is no fallback path that replaces
     * them.
     */
    public final static TableColumn[] NETWORK_TABLE_COLUMNS =
	{		new TableColumn("displayName","Name",75),
			new TableColumn("category","Category",75),
			new TableColumn("type","Type",75),
			new TableColumn("ipAddress","IP Address",75),
			new TableColumn("netmask","Netmask",75),
			new TableColumn("isSNMP","is SNMP",75),
			new TableColumn("status","Status",75)
    };



    /**
     * Both stay null until addDemoMap fills them, so addMap, addSymbol and addMapsDotNetmap work
     * only after that call.
     */
    private TopoAPI topoApi =null;
    private MapAPI mapApi =null;

    /**
     * The demo attribute tables are indexed by the loop counter. With nine entries each, they
     * cover the highest index used, 5, while CHANNEL is indexed modulo its length of 3.
     */
    private static final String[] VENDOR = {"Aironet Wireless Communication", "CISCO SYSTEMS, INC." , "CISCO SYSTEMS, INC." ,
        "Cisco-Linksys" , "PROXIM, INC." ,"SYMBOL TECHNOLOGIES, INC." ,"SMC Networks, Inc." , "3COM CORPORATION" ,
            "COMPAQ COMPUTER CORPORATION" };

    private static final String[] MODEL = {"Vxworks 350" ,  "IOS 1100"  , "IOS 1200"  , "WRK54G" ,
        "AP-4000" , "AP-4131" , "SMC 2671W", "AP-8750", "AP-2000"};

    private static final String[] FIRMWARE = {"12.03T", "12.3(2)JA2", "12.2(13)JA3", "1.52, Feb 4 2004", "2.4.10",
        "03.92-21", "1.89.0041", "v2.04.51", "2.4.11"};

    private static final int[] CHANNEL = {1,7,11};

    /**
     * prefix is prepended to demo device and symbol names, and mapPrefix to map names, by addMap
     * and addSymbol.
     */
    private String prefix="Demo-";
    private String mapPrefix = "";

    /**
     * Builds the business view. USA goes under BusinessView, California and Atlanta under USA, and
     * three floors under California. Then come fourteen trusted access points (4 second floor, 6
     * first floor, 4 ground floor), each with one 80211b radio, and a rogue access point. A second
     * block adds two sensors, four switches with 5, 10, 20 and 30 ports, a router and the symbols.
     * A failure in the first block skips the rest of it but still runs the second.
     */
    private void addDemoMap(){
        try{
            topoApi = (TopoAPI) NmsUtil.getTopoAPI();
            mapApi = (MapAPI) NmsUtil.getMapAPI();
            addMapsDotNetmap();
            // addMap appends ".netmap", so "USA" becomes USA.netmap, the map key that the
            // following symbols and maps use.
            addMap("USA", "BusinessView.netmap","./images/mapmaker/background/Maps/usa6-gray-400.jpg");
            // Each office symbol links to the home page of its child map, California.netmap or
            // Atlanta.netmap.
            addSymbol("California Office","USA.netmap","./images/mapmaker/palette/Small_Buildings/icon1.gif","100","70",
					    "89","277","/home.do?nodeClicked=California.netmap&selectedTab=Home&selectedNode=California.netmap&BView=true");
            addSymbol("Atlanta Office","USA.netmap","./images/mapmaker/palette/Small_Buildings/icon2.gif","100","70","437","338",
					    "/home.do?nodeClicked=Atlanta.netmap&selectedTab=Home&selectedNode=Atlanta.netmap&BView=true");

            addMap("California","USA.netmap","./images/mapmaker/background/floors/building1.png");
            addMap("Atlanta", "USA.netmap","./images/mapmaker/background/floors/firstfloor.jpg");

            addMap("Ground Floor", "California.netmap","./images/mapmaker/background/floors/firstfloor.jpg");
            addMap("First Floor", "California.netmap","./images/mapmaker/background/floors/firstfloor.jpg");
            addMap("Second Floor", "California.netmap","./images/mapmaker/background/floors/firstfloor.jpg");



            // Second-floor access points: i from 0 to 3 gives keys "01 02 03 04 05 00" to "...03"
            // and display names Demo-AP-SF-0 to Demo-AP-SF-3. Each pass has its own try, so a
            // failure skips only that one access point.
            for(int i=0 ; i < 4 ; i++){
                try{
                    Properties p = new Properties();
					String displayName = prefix+"AP-SF-"+i;
                    String name = "01 02 03 04 05 0"+i;

                    // The access point is added before its radio, and the radio's id is the same
                    // key with "-80211b" appended.
                    AccessPoint mo = new AccessPoint(name);
                    mo.setVendor(VENDOR[i]);
                    mo.setFirmwareVersion(FIRMWARE[i]);
                    mo.setModel(MODEL[i]);
                    mo.setSysLocation("Second Floor");
                    mo.setAPType("TRUSTED_AP");
					mo.setDisplayName(displayName);
                    topoApi.addObject(mo,true,true);

                    RadioInterface rf = new RadioInterface(name+"-80211b","80211b",name);
                    rf.setName(name+"-80211b");
                    // Channels cycle through 1, 7 and 11; for example i=3 gives CHANNEL[0], which
                    // is 1.
                    rf.setChannel(CHANNEL[i%3]);
                    rf.setDataRate("54 Mbps");
                    rf.setInterfaceMacAddress("01 02 03 04 05 0"+i);
                    // This equals the MAC that Sensor-1 receives in the second block; the
                    // ground-floor radios use Sensor-2's MAC instead.
                    rf.setNearestSensor("00 90 96 00 00 01");
                    rf.setFirstSeen(System.currentTimeMillis());
                    // Last-seen is set 10 ms after first-seen.
                    rf.setLastSeen(System.currentTimeMillis()+10);
                    rf.setSignalStrength(-30);
		    rf.setNoiseLevel(-60);
                    topoApi.addObject(rf,true,true);
                }catch(Exception ee){ ee.printStackTrace();}
            }

            // First-floor access points: i from 0 to 5 gives keys ending "10" to "15" and display
            // names Demo-AP-FF-0 to Demo-AP-FF-5.
            for(int i=0 ; i < 6 ; i++){
                try{
                    Properties p = new Properties();
					String displayName = prefix+"AP-FF-"+i;
                    String name = "01 02 03 04 05 1"+i;

                    AccessPoint mo = new AccessPoint(name);
                    mo.setVendor(VENDOR[i]);
                    mo.setFirmwareVersion(FIRMWARE[i]);
					mo.setModel(MODEL[i]);
					mo.setAPType("TRUSTED_AP");
                    mo.setSysLocation("First Floor");
					mo.setDisplayName(displayName);
                    topoApi.addObject(mo,true,true);

                    RadioInterface rf = new RadioInterface(name+"-80211b","80211b",name);
                    rf.setName(name+"-80211b");
                    rf.setChannel(CHANNEL[i%3]);
                    rf.setDataRate("54 Mbps");
                    rf.setInterfaceMacAddress("01 02 03 04 05 1"+i);
					rf.setNearestSensor("00 90 96 00 00 01");
                    rf.setFirstSeen(System.currentTimeMillis());
                    rf.setLastSeen(System.currentTimeMillis()+10);
                    rf.setSignalStrength(-30);
					rf.setNoiseLevel(-60);
                    topoApi.addObject(rf,true,true);
                }catch(Exception ee){ ee.printStackTrace();}
            }

            // Ground-floor access points: i from 0 to 3 gives keys ending "20" to "23"; their
            // radios name Sensor-2's MAC as the nearest sensor.
            for(int i=0 ; i < 4 ; i++){
                try{
                    Properties p = new Properties();
					String displayName = prefix+"AP-GF-"+i;
                    String name = "01 02 03 04 05 2"+i;

                    AccessPoint mo = new AccessPoint(name);
                    mo.setVendor(VENDOR[i]);
                    mo.setFirmwareVersion(FIRMWARE[i]);
		    mo.setAPType("TRUSTED_AP");
		    mo.setModel(MODEL[i]);
		    mo.setSysLocation("Ground Floor");
		    mo.setDisplayName(displayName);
                    topoApi.addObject(mo,true,true);

                    RadioInterface rf = new RadioInterface(name+"-80211b","80211b",name);
                    rf.setName(name+"-80211b");
                    rf.setChannel(CHANNEL[i%3]);
                    rf.setDataRate("54 Mbps");
                    rf.setInterfaceMacAddress("01 02 03 04 05 2"+i);
					rf.setNearestSensor("00 90 96 00 00 02");
                    rf.setFirstSeen(System.currentTimeMillis());
                    rf.setLastSeen(System.currentTimeMillis()+10);
                    rf.setSignalStrength(-30);
                    rf.setNoiseLevel(-60);
                    topoApi.addObject(rf,true,true);
                }catch(Exception ee){ ee.printStackTrace();}
            }

            // The rogue access point has no per-item try, so a failure here ends the first block.
            // No APType, model, signal or noise is set on it, and its radio uses channel 9.
            Properties p = new Properties();
			String displayName = prefix+"Rogue AP";
            String name = "01 02 03 04 05 30";

            AccessPoint mo = new AccessPoint(name);
            mo.setVendor("D Link Systems, Inc.");
            mo.setFirmwareVersion("v1.01eu");
	    mo.setSysLocation("Ground Floor");
	    mo.setDisplayName(displayName);
	    topoApi.addObject(mo,true,true);

            RadioInterface rf = new RadioInterface(name+"-80211b","80211b",name);
            rf.setName(name+"-80211b");
            rf.setChannel(9);
            rf.setDataRate("54 Mbps");
	    topoApi.addObject(rf,true,true);
        }catch(Exception ee){ ee.printStackTrace();}


        //Add the sensors, switches and router
        try{

            // The two sensor MACs match the nearest-sensor values set on the radios above.
            SensorObject sensor1 = new SensorObject();
            sensor1.setName(prefix+"Sensor-1");
            sensor1.setMacAddress("00 90 96 00 00 01");
            topoApi.addObject(sensor1,true,true);

            SensorObject sensor2 = new SensorObject();
            sensor2.setName(prefix+"Sensor-2");
            sensor2.setMacAddress("00 90 96 00 00 02");
            topoApi.addObject(sensor2,true,true);

            // A single SwitchObject is renamed and passed to addObject four times, producing the
            // GF, FF, SF and Core switches. Each port set is named after the switch's name at that
            // moment.
            SwitchObject coreSwitch = new SwitchObject();
            coreSwitch.setName(prefix+"GF Switch");
			coreSwitch.setIpAddress("0.0.0.0");
			coreSwitch.setCategory("Switch");
            topoApi.addObject(coreSwitch,true,true);
            // The GF switch's five ports leave status polling and ifIndex unset. The other
            // switches disable polling and set ifIndex to p.
            for(int p = 0 ; p < 5 ; p++){
				PortObject portObj=new PortObject();
				// For example p=0 gives "Demo-GF Switch_Port0", with the current switch name as
				// its parent key.
				portObj.setName(coreSwitch.getName()+"_Port"+p);
				portObj.setParentKey(coreSwitch.getName());
                portObj.setTester("usertest");
                portObj.setUClass("test.PortStatusPoller");
				topoApi.addObject(portObj,true,true);
            }
            coreSwitch.setName(prefix+"FF Switch");
			coreSwitch.setCategory("Switch");
			coreSwitch.setIpAddress("0.0.0.0");
            topoApi.addObject(coreSwitch,true,true);
            for(int p = 0 ; p < 10 ; p++){
				PortObject portObj=new PortObject();
				portObj.setName(coreSwitch.getName()+"_Port"+p);
				portObj.setParentKey(coreSwitch.getName());
				portObj.setStatusPollEnabled(false);
				portObj.setPortIfIndex(p);
                portObj.setTester("usertest");
                portObj.setUClass("test.PortStatusPoller");
				topoApi.addObject(portObj,true,true);
            }
            coreSwitch.setName(prefix+"SF Switch");
			coreSwitch.setCategory("Switch");
			coreSwitch.setIpAddress("0.0.0.0");
            topoApi.addObject(coreSwitch,true,true);
            for(int p = 0 ; p < 20 ; p++){
				PortObject portObj=new PortObject();
				portObj.setName(coreSwitch.getName()+"_Port"+p);
				portObj.setParentKey(coreSwitch.getName());
				portObj.setStatusPollEnabled(false);
				portObj.setPortIfIndex(p);
                portObj.setTester("usertest");
                portObj.setUClass("test.PortStatusPoller");
				topoApi.addObject(portObj,true,true);
            }
            coreSwitch.setName(prefix+"Core Switch");
			coreSwitch.setCategory("Switch");
			coreSwitch.setIpAddress("0.0.0.0");
            topoApi.addObject(coreSwitch,true,true);
            for(int p = 0 ; p < 30 ; p++){
				PortObject portObj=new PortObject();
				portObj.setName(coreSwitch.getName()+"_Port"+p);
				portObj.setParentKey(coreSwitch.getName());
				portObj.setStatusPollEnabled(false);
				portObj.setPortIfIndex(p);
                portObj.setTester("usertest");
                portObj.setUClass("test.PortStatusPoller");
				topoApi.addObject(portObj,true,true);
            }

            // The router gets the category "Router", a type string, and isRouter set to true on
            // the object itself.
            OpManagerObject router = new OpManagerObject();
            router.setName(prefix+"Router");
            router.setCategory("Router");
            router.setType("Cisco 2500 Series");
            Properties prop = new Properties();
            prop.setProperty("isRouter","true");
            router.setIsRouter(true);
            topoApi.addObject(router,true,true);

            // Symbols are added only after every topology object, and an exception from addSymbols
            // ends this block.
            addSymbols();
        }catch(Exception ee){ ee.printStackTrace();}

    }

    /**
     * Adds Maps.netmap if not already present.
     */
    private void addMapsDotNetmap(){
        String mapname = "Maps.netmap";
        try{
            // Keeps repeat runs from adding the map again; if it already exists, only a stderr
            // line is printed.
            if (!mapApi.doesTheMapExist(mapname)){
                Properties p=new Properties();
                p.put("name",mapname);
                p.put("label","Networks View");
                p.put("autoPlacement",String.valueOf(true));
                p.put("imageName","null");
                p.put("treeIconFileName","images/tree_networks_view.png");
                p.put("topology","$grid(width=48;height=48;gapX=100;gapY=100;scroll=vertical;isPercentage=false)");
                p.put("currentTopology","grid");
                p.put("helpDoc","default_impl/map_filters/README.html");
                p.put("mapSymbolRenderer","com.adventnet.me.opmanager.client.util.ImageSymbolRendererImpl");
                p.put("mapLinkRenderer","com.adventnet.nms.mapui.MapLinkRendererImpl");
                p.put("backgroundColor","255,255,255");
                p.put("parentNode","Maps");
                p.put("menuName","mapmenu");
                // Success is logged at level 1, and a false result is reported through fail with
                // no exception.
                if(mapApi.addMap(mapname,p)){
                    WLANLogManager.DISCOUT.log(mapname+" created successfully ",1);
                }else{
                    WLANLogManager.DISCOUT.fail(mapname+" could not be created ",null);
                }
            }else{
                System.err.println("test : "+mapname+" already exist....");
            }
        }catch(Exception someexc){
            WLANLogManager.DISCOUT.fail(mapname+ " could not be created or already exists "+someexc, someexc);
        }
    }

    /**
     * Places symbols on California.netmap for every demo device plus firewall and internet shapes,
     * then the access point symbols again on each floor map. Rogue AP appears on both California
     * and Ground Floor. addSymbol adds the prefix to every name, so the same name, such as
     * Demo-AP-GF-0, is used on several maps.
     */
    private void addSymbols() throws Exception {
        // The eight-argument form uses the bare name as the label, so the label reads "Rogue AP"
        // while the symbol name becomes "Demo-Rogue AP".
        addSymbol("Rogue AP","California.netmap","./images/mapmaker/palette/Devices/RogueAP.png","74","60","652","361",
		  "/devices/objectdetails.do?name="+prefix+"Rogue AP&requestid=SNAPSHOT");
        addSymbol("AP-GF-0","California.netmap","./images/mapmaker/palette/Devices/TrustedAP.png","65","48","381","323",
		  "/devices/objectdetails.do?name="+prefix+"AP-GF-0&requestid=SNAPSHOT");
        addSymbol("AP-GF-1","California.netmap","./images/mapmaker/palette/Devices/TrustedAP.png","86","54","465","362",
		  "/devices/objectdetails.do?name="+prefix+"AP-GF-1&requestid=SNAPSHOT");
        addSymbol("AP-GF-2","California.netmap","./images/mapmaker/palette/Devices/TrustedAP.png","78","51","553","325",
		  "/devices/objectdetails.do?name="+prefix+"AP-GF-2&requestid=SNAPSHOT");


   
        addSymbol("AP-FF-0","California.netmap","./images/mapmaker/palette/Devices/TrustedAP.png","85","50","371","166",
			  "/devices/objectdetails.do?name="+prefix+"AP-FF-0&requestid=SNAPSHOT");
        addSymbol("AP-FF-1","California.netmap","./images/mapmaker/palette/Devices/TrustedAP.png","68","53","418","213",
			  "/devices/objectdetails.do?name="+prefix+"AP-FF-1&requestid=SNAPSHOT");
        addSymbol("AP-FF-2","California.netmap","./images/mapmaker/palette/Devices/TrustedAP.png","80","54","486","167",
			  "/devices/objectdetails.do?name="+prefix+"AP-FF-2&requestid=SNAPSHOT");
        addSymbol("AP-FF-3","California.netmap","./images/mapmaker/palette/Devices/TrustedAP.png","76","62","530","209",
			  "/devices/objectdetails.do?name="+prefix+"AP-FF-3&requestid=SNAPSHOT");
        addSymbol("AP-FF-4","California.netmap","./images/mapmaker/palette/Devices/TrustedAP.png","78","52","598","169",
			  "/devices/objectdetails.do?name="+prefix+"AP-FF-4&requestid=SNAPSHOT");
        addSymbol("AP-FF-5","California.netmap","./images/mapmaker/palette/Devices/TrustedAP.png","66","53","655","213",
			  "/devices/objectdetails.do?name="+prefix+"AP-FF-5&requestid=SNAPSHOT");
    
        addSymbol("AP-SF-0","California.netmap","./images/mapmaker/palette/Devices/TrustedAP.png","96","54","350","15",
			  "/devices/objectdetails.do?name="+prefix+"AP-SF-0&requestid=SNAPSHOT");
        addSymbol("AP-SF-1","California.netmap","./images/mapmaker/palette/Devices/TrustedAP.png","72","50","449","56",
			  "/devices/objectdetails.do?name="+prefix+"AP-SF-1&requestid=SNAPSHOT");
        addSymbol("AP-SF-2","California.netmap","./images/mapmaker/palette/Devices/TrustedAP.png","49","52","547","19",
			  "/devices/objectdetails.do?name="+prefix+"AP-SF-2&requestid=SNAPSHOT");
        addSymbol("AP-SF-3","California.netmap","./images/mapmaker/palette/Devices/TrustedAP.png","54","43","637","63",
			  "/devices/objectdetails.do?name="+prefix+"AP-SF-3&requestid=SNAPSHOT");


        // The trailing "" is a non-null label, so the label property is set to an empty string
        // instead of being left out.
        addSymbol("Core Switch","California.netmap","./images/mapmaker/palette/Devices/coreswitch.png","93","33","58","260",
				"/devices/objectdetails.do?name="+prefix+"Core Switch&requestid=SNAPSHOT","");
        addSymbol("FF Switch","California.netmap","./images/mapmaker/palette/Devices/switch.png","100","109","309","210",
				"/devices/objectdetails.do?name="+prefix+"FF Switch&requestid=SNAPSHOT","");
        addSymbol("GF Switch","California.netmap","./images/mapmaker/palette/Devices/switch.png","100","99","306","360",
				"/devices/objectdetails.do?name="+prefix+"GF Switch&requestid=SNAPSHOT","");
        addSymbol("SF Switch","California.netmap","./images/mapmaker/palette/Devices/switch.png","100","99","298","70",
				"/devices/objectdetails.do?name="+prefix+"SF Switch&requestid=SNAPSHOT","");

        addSymbol("Router","California.netmap","./images/mapmaker/palette/Devices/router.png","85","54","61","162",
				"/devices/objectdetails.do?name="+prefix+"Router&requestid=SNAPSHOT","");

        // These two symbols pass an empty link and do not refer to any topology object.
        addSymbol("firewall","California.netmap","./images/mapmaker/palette/Devices/firewall.png","99","42","57","94","","");
        addSymbol("internet","California.netmap","./images/mapmaker/palette/Devices/internet.png","195","59","6","17","","");

        addSymbol("Sensor-2","California.netmap","./images/mapmaker/palette/Devices/sensor.png","40","63","731","38",
			  "/devices/objectdetails.do?name="+prefix+"Sensor-2&requestid=SNAPSHOT","");
        addSymbol("Sensor-1","California.netmap","./images/mapmaker/palette/Devices/sensor.png","39","64","732","337",
				  "/devices/objectdetails.do?name="+prefix+"Sensor-1&requestid=SNAPSHOT","");


        //First Floor

        addSymbol("AP-FF-0","First Floor.netmap","./images/mapmaker/palette/Devices/TrustedAP.png","100","70","185","4",
			  "/devices/objectdetails.do?name="+prefix+"AP-FF-0&requestid=SNAPSHOT");
        addSymbol("AP-FF-1","First Floor.netmap","./images/mapmaker/palette/Devices/TrustedAP.png","100","70","558","156",
			  "/devices/objectdetails.do?name="+prefix+"AP-FF-1&requestid=SNAPSHOT");
        addSymbol("AP-FF-2","First Floor.netmap","./images/mapmaker/palette/Devices/TrustedAP.png","100","70","197","247",
		    	  "/devices/objectdetails.do?name="+prefix+"AP-FF-2&requestid=SNAPSHOT");
        addSymbol("AP-FF-3","First Floor.netmap","./images/mapmaker/palette/Devices/TrustedAP.png","100","70","496","383",
			  "/devices/objectdetails.do?name="+prefix+"AP-FF-3&requestid=SNAPSHOT");
        addSymbol("AP-FF-4","First Floor.netmap","./images/mapmaker/palette/Devices/TrustedAP.png","100","70","239","545",
			  "/devices/objectdetails.do?name="+prefix+"AP-FF-4&requestid=SNAPSHOT");
        addSymbol("AP-FF-5","First Floor.netmap","./images/mapmaker/palette/Devices/TrustedAP.png","100","70","0","378",
			  "/devices/objectdetails.do?name="+prefix+"AP-FF-5&requestid=SNAPSHOT");


        //Second Floor
        addSymbol("AP-SF-0","Second Floor.netmap","./images/mapmaker/palette/Devices/TrustedAP.png","100","70","185","4",
			  "/devices/objectdetails.do?name="+prefix+"AP-SF-0&requestid=SNAPSHOT");
        addSymbol("AP-SF-1","Second Floor.netmap","./images/mapmaker/palette/Devices/TrustedAP.png","100","70","558","156",
			  "/devices/objectdetails.do?name="+prefix+"AP-SF-1&requestid=SNAPSHOT");
        addSymbol("AP-SF-2","Second Floor.netmap","./images/mapmaker/palette/Devices/TrustedAP.png","100","70","197","247",
			  "/devices/objectdetails.do?name="+prefix+"AP-SF-2&requestid=SNAPSHOT");
        addSymbol("AP-SF-3","Second Floor.netmap","./images/mapmaker/palette/Devices/TrustedAP.png","100","70","496","383",
			  "/devices/objectdetails.do?name="+prefix+"AP-SF-3&requestid=SNAPSHOT");

        //Ground Floor
        addSymbol("AP-GF-0","Ground Floor.netmap","./images/mapmaker/palette/Devices/TrustedAP.png","100","70","185","4",
			  "/devices/objectdetails.do?name="+prefix+"AP-GF-0&requestid=SNAPSHOT");
        addSymbol("AP-GF-1","Ground Floor.netmap","./images/mapmaker/palette/Devices/TrustedAP.png","100","70","558","156",
			  "/devices/objectdetails.do?name="+prefix+"AP-GF-1&requestid=SNAPSHOT");
        addSymbol("AP-GF-2","Ground Floor.netmap","./images/mapmaker/palette/Devices/TrustedAP.png","100","70","197","247",
			  "/devices/objectdetails.do?name="+prefix+"AP-GF-2&requestid=SNAPSHOT");
        addSymbol("Rogue AP","Ground Floor.netmap","./images/mapmaker/palette/Devices/RogueAP.png","100","70","496","383",
			  "/devices/objectdetails.do?name="+prefix+"Rogue AP&requestid=SNAPSHOT");
    }

    /**
     * Returns the result of mapApi.addMap. ".netmap" is appended to the key but not to the label.
     * The root parent BusinessView.netmap is kept as given, while other parents, made by earlier
     * addMap calls, receive mapPrefix like the maps themselves.
     */
    private boolean addMap(String mapName,String parentMapName,String imageName) throws Exception
    {
        //Modify the map names
        mapName = mapPrefix+mapName;
        if(!"BusinessView.netmap".equals(parentMapName))
        {
            parentMapName = mapPrefix+parentMapName;
        }

        Properties p=new Properties();
        p.put("name",mapName+".netmap");
        p.put("parentMapKey",parentMapName);
        p.put("label",mapName);
        p.put("autoPlacement",String.valueOf(true));
        p.put("mapSymbolRenderer","com.adventnet.nms.mapui.MapSymbolRendererImpl");
        p.put("topology","custom");
        p.put("currentTopology","custom");
        p.put("imageName",imageName);
        p.put("isDemoBView","true");
        if(mapApi.addMap(mapName+".netmap",p,0)){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Uses the unprefixed name as the label.
     */
    private boolean addSymbol(String name,String mapName,String imageName,String width,String height,String x,String y,String url) throws Exception
    {
        return addSymbol(name,mapName,imageName,width,height,x,y,url,name);
    }
    private boolean addSymbol(String name,String mapName,String imageName,String width,String height,String x,String y,String url, String label) throws Exception
    {
        mapName = mapPrefix+mapName;
        // The prefix is added after the label argument was fixed, so only the symbol name carries
        // it.
        name = prefix+name;
        Properties p=new Properties();
        p.put("name",name);
        // Properties rejects null values with NullPointerException, so a null label is left out
        // rather than put.
        if(label != null) {
            p.put("label",label);
        }
        p.put("mapName",mapName);
        p.put("iconName",imageName);
        p.put("x",x);
        p.put("y",y);
        p.put("width",width);
        p.put("height",height);
        p.put("hrefLink",url);
        // This color uses colon separators, whereas Maps.netmap's backgroundColor uses commas.
        p.put("bgColor","255:255:255");
        p.put("className","MapSymbol");
        p.put("isNew","true");
        p.put("webUISymbolRenderer","com.adventnet.wifi.tools.bview.MMDefaultSymbolRenderer");
        p.put("isBorderPainted","false");
        p.put("isLabelPainted","true");
        p.put("isIconPainted","true");
        p.put("isOpaque","false");
        p.put("isStatusPainted","false");
        if(mapApi.addSymbol(mapName,p)){
            return true;
        }else{
            return false;
        }
    }
}
