/*
 * Builds and holds the table of expert alert definitions in the static map alertIDVsProperties,
 * keyed by alert id, with one Properties per alert. On a fresh start, or when the DB returns none,
 * it parses a default XML file and then a custom one, with custom entries replacing default ones
 * of the same id. Otherwise it loads them from the DB through a LEFT JOIN query. Each loaded alert
 * also passes through processAlarmProps, which indexes it by category and group for the getters.
 * Callers should use getInstance and then init, which writes XML-sourced alerts to three tables.
 * saveState applies user edits to polling and threshold objects through PollAPI, merges them into
 * memory and updates the DB.
 */
package com.adventnet.wifi.fault.server.rf;

import com.adventnet.db.util.ResultSetWrapper;
import com.adventnet.management.transaction.PreparedStatementWrapper;
import com.adventnet.nms.poll.Collector;
import com.adventnet.nms.poll.PollAPI;
import com.adventnet.nms.poll.PollingObject;
import com.adventnet.nms.poll.ThresholdObject;
import com.adventnet.nms.store.relational.MetaDataInfo;
import com.adventnet.nms.store.relational.RelationalUtil;
import com.adventnet.nms.util.NmsUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ExpertAlertParser 
{
 
	private static final String ID = "id";
        private static final String EXPERTLIST = "expert-list";
        private static final String EXPERTALARM    = "expert";
	private static final String  DEFAULT_EXPERTFILE		= "./TemplateExpert.xml";
	private static final String  CUSTOM_EXPERTFILE		= "./WLANCustomExpert.xml";

        /**
         * Holds whichever document was parsed last; parseXML reuses it for the default file and
         * then the custom one.
         */
        private Document doc = null;
        private DocumentBuilder dBuild = null;
		    /**
		     * The constructor sets this itself, so getInstance only has to call new.
		     */
		    private static ExpertAlertParser instance = null;
        private ExpertAlertDBUtil    dbUtil  = null;
        
        /**
         * Static, so it is shared by every instance; both loaders fill it and the getters,
         * populateDB and saveState read it.
         */
        private static Hashtable alertIDVsProperties = new Hashtable();

        /**
         * Set by the wait loop in the constructor; saveState calls it without checking for null.
         */
        private PollAPI pollApi = null;

        /** True when the alerts were read from the XML files, which init then stores. */
        private boolean fromXML = false;
        
        private ExpertAlertParser() 
        {
		
		// Assigned first, so getInstance still returns this object even if a later step in the
		// constructor throws.
		instance = this;
		try {
			// Building the helper loads the AlertExpert metadata and prepares the insert
			// statement. If it throws, the catch below skips both the XML parse and the wait for
			// PollAPI.
			dbUtil = new ExpertAlertDBUtil(); 
			// On a fresh start alerts come from the XML files. Otherwise they come from the DB,
			// unless the DB holds none yet (a start that ended before init stored them).
			if(!NmsUtil.isFreshStart()) {
				dbUtil.refreshMemoryFromDB();
			}
			// Both checks read the same static map, so any row loaded from the DB skips the XML
			// files entirely.
			if(alertIDVsProperties.isEmpty()) {
				long start 	= System.currentTimeMillis();
				parseXML();
				fromXML = true;
				printDebug("Time taken for parsing is :: "+(System.currentTimeMillis()-start));
			}
            // Polls every 100 ms until PollAPI is registered, so the constructor, and with it
            // getInstance, blocks until that API exists.
            while(pollApi == null) {
                pollApi = (PollAPI)NmsUtil.getAPI("PollAPI");
                if(pollApi == null) {
                        Thread.sleep(100);                    
                }
            }
		} catch (Exception e) {
			e.printStackTrace();	
		}
        }

        /**
         * Meant to be called once, after getInstance; calling it again while fromXML is still true
         * would insert the same rows again.
         */
        public void init() 
        {
            // Only alerts parsed from the XML files are written to the DB. Otherwise memory was
            // already loaded from the DB in the constructor.
            if(fromXML) {
				long start1 = System.currentTimeMillis();
				dbUtil.populateDB();
				printDebug("Time taken for DBInsertion is :: "+(System.currentTimeMillis()-start1));
			}
	}
                
        /**
         * Creates the single instance lazily; it never replaces an existing one.
         */
        public static ExpertAlertParser getInstance() 
        {
	
		if( instance == null){
			new ExpertAlertParser();
		}

		return instance;
		
	}
  
   
        /**
         * The default file is read before the custom one, so put replaces default entries whose
         * ids repeat in the custom file. A missing file only prints a warning. Any other failure,
         * such as malformed XML, is caught at the outer level and stops everything that remains,
         * including the custom file.
         */
        private void parseXML() 
        {
	    try {
				//Parse the XML file...
				DocumentBuilderFactory dBuildFac = DocumentBuilderFactory.newInstance();
				// Turning these features off is best effort; a parser that rejects them still goes
				// on to parse.
				try {
					// keep external entities out of the parsed documents
					dBuildFac.setFeature("http://xml.org/sax/features/external-general-entities", false);
					dBuildFac.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				} catch (Exception featureEx) {
					// parser does not support these features
				}
				dBuild 		= dBuildFac.newDocumentBuilder();

				Node rootNode  		= null;
				NodeList alarmsList   	= null;
				Element alarmElem 	= null;
				int totAlarms 		= 0;
				try {
					// Relative paths, so both files are looked up in the process working
					// directory.
					doc 		= dBuild.parse( new File(DEFAULT_EXPERTFILE));	
					rootNode  	= doc.getDocumentElement();
					alarmsList    	= ((Element)rootNode).getElementsByTagName(EXPERTALARM);

					totAlarms 	= alarmsList.getLength();
					for(int i = 0;i<totAlarms;i++) {
						Properties alarmProp = new Properties();	
						alarmElem = (Element)alarmsList.item(i);
						// The id is the trimmed first text node of the first id element, or ""
						// when that element has no text. An alarm with no id element makes item(0)
						// null, and the outer catch then ends the parse.
						String id     = getChildNodeValue(alarmElem.getElementsByTagName(ID).item(0),Node.TEXT_NODE);	
						// Flattens every nested element's text into alarmProp under its tag name,
						// so the "id", "class" and "severity" properties come from here.
						childNodeVals(alarmElem,alarmProp);
						processAlarmProps(id,alarmProp,true);
						alertIDVsProperties.put(id,alarmProp);
					}
				} catch (FileNotFoundException fe ) {
					System.err.println(" Warning !!! Default Expert Alarms XML file not found .");
				}
				
				try {
					doc 		= dBuild.parse( new File(CUSTOM_EXPERTFILE));
					rootNode  	= doc.getDocumentElement();
					alarmsList    	= ((Element)rootNode).getElementsByTagName(EXPERTALARM);
					
					totAlarms 	= alarmsList.getLength();
					for(int i = 0;i<totAlarms;i++) {
						Properties alarmProp = new Properties();	
						alarmElem = (Element)alarmsList.item(i);
						String id     = getChildNodeValue(alarmElem.getElementsByTagName(ID).item(0),Node.TEXT_NODE);	
						childNodeVals(alarmElem,alarmProp);
						processAlarmProps(id,alarmProp,true);

						alertIDVsProperties.put(id,alarmProp);	
					}
				} catch (FileNotFoundException fe ) {
					System.err.println(" Warning !!! Custom Expert Alarms XML file not found .");
				}
			} catch (Exception e) {
				e.printStackTrace();
			} 
	}
   
        /**
         * These indexes are instance fields while the alert map is static; they only hold ids and
         * names, and the getters look each id up in the map.
         */
        private Vector categories = new Vector();// contains categories name(vector of string)
        private Vector categoryContainingGroup = new Vector();// contains categories which contains group alerts(vector of string)
        private Hashtable categorysGroup = new Hashtable();// contains category Vs (Groups) (hash of vector of string)
        /**
         * For example, category "Sniffers" with group "G" is stored under the key "Sniffers_G".
         */
        private Hashtable alertGroups = new Hashtable(); // contains category_groupName as key Vs (vector of alert ids)
        private Hashtable categoryAlerts = new Hashtable();// contains category as key Vs (vector of alert ids)


        /**
         * Requires a "class" property; without one, equals throws a NullPointerException. Alerts
         * that have a groupName are indexed only under their group, and the rest only in
         * categoryAlerts, so an alert never appears in both.
         */
        private void processAlarmProps(String id,Properties alarmProp,boolean isFreshFromXML)
        {
		    String temp = ""; 
		    if(isFreshFromXML) {
			//Note:
			//the severity parsed from XML uses a different scale than the one
			//stored in DB, so it is converted here right after XML parsing.
                        alarmProp.setProperty("severity",""+getSeverity(alarmProp.getProperty("severity"),id));
		    }
		    String category = alarmProp.getProperty("class");
            
            // The renamed value is only the index key; the "class" property in alarmProp keeps the
            // original text.
            if ( category.equals("Reconnaissance") ) {
		        category = "Sniffers";
		    }
		    if( category.equals("Denial of Service") ) {
		        category = "DoS";
		    }
            
		    if( !categories.contains(category)) {
			categories.addElement(category);
		    }
		    if ((temp = alarmProp.getProperty("groupName")) != null ) {
			// have to store the group other wise alert
			//storing the groups for the category
			
			if( !categoryContainingGroup.contains(category)) {
			    categoryContainingGroup.addElement(category);
			}
			
			// A null result means this category has no groups yet, so a fresh vector is started
			// and stored by the put below.
			Vector groupNames = (Vector)categorysGroup.get(category);
			if (groupNames == null) {
			    // new category encountered
			    groupNames =  new Vector();
			}
			if(!groupNames.contains(temp)) {
			    groupNames.addElement(temp);
			    // The put runs only when a new group name is added, which is also the only time a
			    // new vector needs storing.
			    categorysGroup.put(category,groupNames);
			}
		        Vector groupsAlert = (Vector)alertGroups.get(category+"_"+temp);
			if (groupsAlert == null) { // new category or new alert group encountered
	                    groupsAlert =  new Vector();
		    }
			// Uses the "id" property, not the parameter; for XML alerts it comes from
			// childNodeVals, and for DB rows it is set just before this call.
			groupsAlert.addElement(alarmProp.getProperty("id"));
			alertGroups.put(category+"_"+temp,groupsAlert);
		    } else {
			// have to store the alert other wise group
			//storing the alerts for the category
			Vector alerts = (Vector)categoryAlerts.get(category);
			if(alerts == null) { // new category encountered
			    alerts = new Vector();
			}
			alerts.addElement(alarmProp.getProperty("id"));
			categoryAlerts.put(category,alerts);
		    }
	}
    public Vector getAllCategories()
    {
		// A shallow copy: callers can change the list without touching the index, but the strings
		// inside are shared.
		return (Vector)(categories.clone());
    }
    public boolean isGroupPresentForCategory(String cat)
    {
		if( categoryContainingGroup.contains(cat)) {
			return true;
        }
		return false;
    }
    /**
     * An unknown category, or one without groups, makes clone run on null and throw;
     * isGroupPresentForCategory is the check to call first.
     */
    public Vector getGroupNamesForCategory(String cat)
    {
                return (Vector) ((Vector)categorysGroup.get(cat)).clone();
    }
    /**
     * Returns null for an unknown category and group pair. Otherwise it returns the stored
     * Properties objects themselves, not copies, and skips ids with no entry in the map.
     */
    public Vector getGroupAlertsForCategory(String category,String group)
    {
		Vector toRet = new Vector();
		Vector groupAlerts = (Vector)alertGroups.get(category+"_"+group);
		if(groupAlerts == null) {
			return null;
        }
		Enumeration e = groupAlerts.elements();
		while(e.hasMoreElements()) {
			String id = (String)e.nextElement();
			Properties alertProp = (Properties)alertIDVsProperties.get(id);
			if (alertProp !=null) {
				toRet.addElement(alertProp);
            }
		}   
		return toRet;
    }
    /**
     * Same contract as getGroupAlertsForCategory: null for an unknown category, live Properties
     * otherwise.
     */
    public Vector getNonGroupAlertsForCategory(String cat)
    {
        Vector toRet = new Vector();
        Vector alertIDs = (Vector)categoryAlerts.get(cat);
		
		if(alertIDs == null) {
			return null;
		}
		Enumeration e = alertIDs.elements();
        while(e.hasMoreElements()) {
			String id = (String)e.nextElement();
			Properties alertProp = (Properties)alertIDVsProperties.get(id);
			if (alertProp !=null) {
				toRet.addElement(alertProp);
			}
		}
		return toRet;
    }
    /**
     * Returns the live Properties, so any edits change the in-memory alert; returns null for an
     * unknown id.
     */
    public Properties getAlertPropsForID(String id)
    {
		printDebug(" getAlertPropsForID id "+id+" is :: "+alertIDVsProperties.get(id));
		return (Properties)alertIDVsProperties.get(id);
    }    
    /**
     * Output goes only through printDebug, so nothing is printed while DEBUG is false.
     */
    public void getAlertProps()
    {
		Enumeration e = alertIDVsProperties.keys();
                int i  = 0;
                while(e.hasMoreElements()) {
			i++;
			String key = (String)e.nextElement();
			Properties p = (Properties)alertIDVsProperties.get(key);
            printDebug(" \n");
			printDebug(" Name :: "+p.getProperty("name"));
			printDebug(" Class :: "+p.getProperty("class"));
        }
    }
    /**
     * Each element needs an "id" that is already in the map; an unknown id leaves origProp null,
     * and the resulting exception lands in the outer catch, which stops the rest of the vector.
     * Values given in prop override the stored ones, and missing ones are filled from memory
     * before the DB update.
     */
    public void saveState(Vector alarmProps)
    {
	        if (alarmProps == null) return ;
	    try {
		Enumeration e = alarmProps.elements();
		while( e.hasMoreElements()) {
		    Properties prop = (Properties)e.nextElement();
		    String id = prop.getProperty("id");
		    Properties origProp = (Properties)alertIDVsProperties.get(id);

		    String enabled = prop.getProperty("enabled");
		    if ( enabled != null) {
			// An integer above 0, or "true" in any case, enables. Any other text disables.
			boolean enable = parseEnabled(enabled);
			prop.setProperty("enabled",enable?"1":"0");
			
			// Polling-driven alerts have their polling side changed first: a threshold alert turns
			// the threshold on or off, and any other alert changes the status of its polling
			// object.
			if(dbUtil.int2bool(origProp.getProperty("alarmsbypoll"))) {
				if (dbUtil.int2bool(origProp.getProperty("isthreshold")) ) {
				    String pollingname = origProp.getProperty("pollingname"); 
				    String thresholdname = origProp.getProperty("thresholdname");
				    PollingObject po = pollApi.getPollingObject(pollingname);
                    
				    // CollectionCriteria is a vector of Properties, and each gets "true" or
				    // "false" as its Threshold value.
				    Properties poProps = po.getProperties();
				    Vector collProps = (Vector)poProps.get("CollectionCriteria");
				    Enumeration coll = collProps.elements();
				    while(coll.hasMoreElements())
				    {
					Properties pollProps = (Properties)coll.nextElement();
					pollProps.setProperty("Threshold",""+enable);
				    }
				    pollApi.modifyPollingObject(po,true);
				}
				else {
					try {
						String pollingname = origProp.getProperty("pollingname");

					    // Compared against the stored flag before origProp is overwritten further
					    // down, so the polling status changes only on a real toggle.
					    if( enable != dbUtil.int2bool(origProp.getProperty("enabled"))) {
					     pollApi.setPollingObjectStatus(pollingname,enable);   
						}
					} catch (Exception excep) {
						excep.printStackTrace();
					}
				}
			}
		    }
		    String severity = prop.getProperty("severity");
		    String thresholdValue = prop.getProperty("thresholdvalue");
		    
		    // Threshold objects are found by matching thresholdname, and only for alerts whose
		    // isthreshold is set.
		    if ( (thresholdValue != null || severity != null) && dbUtil.int2bool(origProp.getProperty("isthreshold")))
		    {
			String thresholdname = origProp.getProperty("thresholdname");
			Vector threshObjects = pollApi.getAllThresholdObjects();
			Enumeration threshs = threshObjects.elements();
			while( threshs.hasMoreElements()) {
			    ThresholdObject to = (ThresholdObject)threshs.nextElement();
			    if(to.getName().equals(thresholdname)) {
				try {
				    if ( thresholdValue != null){
					// A value that is not a number throws here; the catch just below logs it and
					// skips only this threshold object.
					to.setThresholdValue( new Long(thresholdValue).longValue());
				    }
				    if ( severity != null) {
					to.setSeverity(Integer.parseInt(severity));
				    }
				    // Keeps the rearm value below the threshold; for example, threshold 50 with
				    // rearm 60 becomes rearm 49.
				    if (to.getRearmValue() >= to.getThresholdValue())
					to.setRearmValue(to.getThresholdValue()-1);
					pollApi.modifyThresholdObject(to);
				} catch (Exception thUpdate ) {
					thUpdate.printStackTrace();
				}
			    }
			}
		    }
			// if severity null in prop,update that with default prop),
			// if thresholdvalue null in prop,update that with default prop
			// if enabled null in prop,update that with default prop
			if (prop.getProperty("severity") != null ) 
				origProp.setProperty("severity",prop.getProperty("severity"));
			else 
				prop.setProperty("severity",origProp.getProperty("severity"));	
			// isthreshold is copied into prop because update() checks it before it writes
			// thresholdvalue.
			if (prop.getProperty("thresholdvalue") != null ) 
				{
					origProp.setProperty("thresholdvalue",prop.getProperty("thresholdvalue"));
					prop.setProperty("isthreshold",origProp.getProperty("isthreshold"));
				}
			else if( dbUtil.int2bool(origProp.getProperty("isthreshold")))		
				{
					prop.setProperty("thresholdvalue",origProp.getProperty("thresholdvalue"));
					prop.setProperty("isthreshold",origProp.getProperty("isthreshold"));
				}	
			// Runs after the polling check above, which needed the old stored enabled value.
			if (prop.getProperty("enabled") != null ) 
				origProp.setProperty("enabled",prop.getProperty("enabled"));
			else 
				prop.setProperty("enabled",origProp.getProperty("enabled"));	

		    // update always writes severity and enabled, so both must hold numeric text by this
		    // point; its NumberFormatException would reach the outer catch.
		    dbUtil.update(id,prop);
		}
	    }
	    catch(Exception e)
	    {
		e.printStackTrace();
	    }
    }

	/**
	 * int2bool throws NumberFormatException on non-numeric text, and that failure is what sends
	 * "true" or "false" text to Boolean.valueOf.
	 */
	private boolean parseEnabled(String value)
	{
		try {
			return dbUtil.int2bool(value);
		} catch (NumberFormatException nfe) {
			return Boolean.valueOf(value).booleanValue();
		}
	}

	/**
	 * Ids above 5000 keep their XML severity. Lower ids map 2 to 2, 1 to 3 and 0 to 6, and any
	 * other value falls through to 2. For example, id "120" with severity "1" gives 3. Text that
	 * is not a number is logged and also gives 2.
	 */
	private int getSeverity(String sev,String stringid)
	{
		try{
			int severity = Integer.parseInt(sev);
			int id = Integer.parseInt(stringid);
			if (id > 5000)		{
				return severity;
			}

			if ( severity == 2) {	
				return 2;
			}
			if ( severity == 1) {	
				return 3;
			}
			if ( severity == 0) {	
				return 6;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 2;
	}


        /**
         * Returns the trimmed value of the first child of the given node type, or "" when there is
         * none; a null parentNode throws.
         */
        private String getChildNodeValue(Node parentNode, int nodeType)
        {
		NodeList values = parentNode.getChildNodes();
		int totValues = values.getLength();
		Node value = null;
		for(int k=0; k < totValues;k++){
			value = values.item(k);
			if (value == null) continue;
			if(value.getNodeType() == nodeType) {
				return value.getNodeValue().trim();
				
			}
		}
		return "";
	}
    
    	/**
    	 * Recurses depth first. Text directly inside an element is stored under that element's own
    	 * tag, so nested elements flatten into one Properties. When a tag repeats, the last
    	 * non-empty value wins, and whitespace-only text is skipped because it trims to "".
    	 */
    	private  void childNodeVals(Element elem, Properties p)
	{
		NodeList valueList = elem.getChildNodes();
		for(int k = 0;k < valueList.getLength();k++) {
			Node valueNode = valueList.item(k);
			String childValue = "";
			if(valueNode.getNodeType() == Node.ELEMENT_NODE) {
				childNodeVals((Element)valueNode,p);
			}
			if (valueNode.getNodeType() == Node.TEXT_NODE  ) {
		    	childValue = valueNode.getNodeValue().trim();
			
			if(childValue != null && !childValue.equals("")){	
				p.setProperty(elem.getTagName(),childValue);
                             }
		  	}	
			if ( valueNode.getNodeType() == Node.CDATA_SECTION_NODE) {
				childValue = valueNode.getNodeValue().trim();
				if (childValue != null && !childValue.equals("")) {
					p.setProperty(elem.getTagName(),childValue);
				}
			}
		}
	}

	/**
	 * A compile-time false, so printDebug never prints.
	 */
	private static final boolean DEBUG = false;

        private void printDebug(String msg)
        {
		if(DEBUG) {
			System.out.println(msg);
        }
	}

	/**
	 * Needs an alert id as args[0]; with no argument the exception path dumps every alert instead.
	 * getInstance blocks here until PollAPI is available.
	 */
	public static void main(String[] args) 
    {
   	

		ExpertAlertParser ea = ExpertAlertParser.getInstance();
		try {
		ea.getAlertPropsForID(args[0]);      
		System.out.println("All categories are :: "+ea.getAllCategories());
		} catch (Exception e) {
			ea.getAlertProps();
			System.err.println(" Error :: "+e.getMessage());
		}
    }
	/**
	 * Set by the ExpertAlertDBUtil constructor; getInsertString needs it to be non-null.
	 */
	static MetaDataInfo metaData = null;
	/**
	 * Adds one placeholder per column. For 3 columns the loop adds "?," twice and the end adds "?
	 * )", giving VALUES (?,?,? ). Zero columns would still give one placeholder.
	 */
	static String getInsertString()
    {
		int numOfCols = metaData.getColumnNames().length;
		String insertString = "INSERT INTO "+metaData.getTableName()+" VALUES (";
		
		for( int i = 0; i < numOfCols -1; i++)
		{
			insertString = insertString + "?,";
		}
		insertString = insertString +"? )";
		
		return insertString;
	}
	/**
	 * These static initializers register statements with NmsUtil.relapi when the class loads, so
	 * that API must be ready before then. The AlertExpert insert is registered later, in the
	 * helper's constructor, because it needs the table metadata.
	 */
	static String insQueryToAE = null;	
	static int psIDForInsertAE;
	static String insQueryToCustomAE = "insert into CustomAlertExpert values( ?,?,? )";	
	static int psIDForInsertCustomAE = NmsUtil.relapi.getPreparedStatementID(insQueryToCustomAE);	
	static String insQueryToAEThreshold = "insert into AlertExpertThresholds values( ?,?,?,? )";	
	static int psIDForInsertAEThreshold = NmsUtil.relapi.getPreparedStatementID(insQueryToAEThreshold);

	static String updateToAE = "update AlertExpert set SEVERITY=?,ENABLED=? where ID=?";
	static int psIDToUpdateAE = NmsUtil.relapi.getPreparedStatementID(updateToAE);	
	
	static String updateToAEThreshold = "update AlertExpertThresholds set THRESHOLDVALUE=? where ID=?";
	static int psIDToUpdateAEThreshold = NmsUtil.relapi.getPreparedStatementID(updateToAEThreshold);	

	/**
	 * The LEFT JOINs keep alerts that have no custom row. The threshold table is joined through
	 * cae.ID, so threshold columns can only be filled for alerts that have a custom row.
	 */
	String memoryRefreshQuery = "select ae.*, cae.ISTHRESHOLD, cae.POLLINGNAME, aet.THRESHOLDNAME, aet.THRESHOLDTYPE, aet.THRESHOLDVALUE from AlertExpert as ae LEFT JOIN CustomAlertExpert as cae on ae.ID=cae.ID LEFT JOIN AlertExpertThresholds as aet on cae.ID=aet.ID";

	/**
	 * An inner class, so it reaches the outer instance's printDebug and indexes as well as the
	 * static map and statements.
	 */
	class ExpertAlertDBUtil {
		
		ExpertAlertDBUtil() throws Exception{
            RelationalUtil.initMetaInfo(new String [] {"AlertExpert"});
			metaData = RelationalUtil.getMetaData("AlertExpert");
			insQueryToAE = getInsertString();
			psIDForInsertAE = NmsUtil.relapi.getPreparedStatementID(insQueryToAE);
		}
		
		/**
		 * Returns false when no metadata has been loaded.
		 */
		public boolean isColumnPresent(String propname) 
        {
			if( metaData != null) {
				return metaData.containsColumn(propname);
			}
			return false;
		}
		/**
		 * Binds columns in metadata order, at index i+1 because JDBC parameters start at 1, each
		 * from the property named like its column. A column with no matching property gets null
		 * handling from setValue.
		 */
		protected void setValuesForInsert(MetaDataInfo metaDataInfo,PreparedStatement prstmt,Properties p)
		throws SQLException {

			String [] columnNames = metaDataInfo.getColumnNames();
			Integer[] dataTypes   = metaDataInfo.getDataTypes();

			for (int i=0; i < columnNames.length; i++) {
			    String columnName = columnNames[i];
			    int type   = dataTypes[i];
			    setValue(prstmt,i+1,p.getProperty(columnName),type );
			}
		}
		
		/**
		 * Property names come from RelationalUtil.getAntiAlias of each column label. Null values
		 * and the text "null" in any case are skipped, so absent columns leave no property at all.
		 */
		private void formProperties(Properties p,ResultSet rs) throws SQLException 
        {
		ResultSetWrapper adapter = new ResultSetWrapper(rs);
		int colcount = adapter.getColumnCount();
	    for (int i=1; i<=colcount; i++) {
		String propname = RelationalUtil.getAntiAlias(adapter.getColumnName(i));
		String propVal = adapter.getString(i);
		if (propVal != null) {
		    propVal = propVal.trim();		
		    if (!propVal.equalsIgnoreCase("null")) {
			p.put(propname, propVal);
		    }
		}
	    }
	}
		
		/**
		 * Null handling differs by type: strings become "NULL", int types become 0, dates and
		 * times are set to SQL NULL, and long or double parsing throws on null.
		 */
		private  void setValue(PreparedStatement prstmt,int index,String value,int type)
		throws SQLException
		{
			if(type == Types.VARCHAR || type == Types.LONGVARCHAR)
			{
				prstmt.setString(index,db2str(value));
			}
			else if ( type == Types.SMALLINT || type == Types.TINYINT || type == Types.INTEGER)
			{
				prstmt.setInt(index,str2Int(value));
			}
			else if ( type== Types.BIGINT || type == Types.DECIMAL || type ==  Types.NUMERIC)
			{
				prstmt.setLong(index,Long.parseLong(value));
			}
			else if ( type == Types.DOUBLE || type == Types.FLOAT || type == Types.REAL)
			{
				prstmt.setDouble(index,Double.parseDouble(value));
			}
			else if ( type == Types.BOOLEAN)
			{
				// int2bool expects numeric text; "true" would throw NumberFormatException here.
				prstmt.setBoolean(index,int2bool(value));
			}
			else if ( type == Types.DATE )
			{
				if( value != null)
					prstmt.setDate(index,Date.valueOf(value));
				else
					prstmt.setNull(index,type);
			}
			else if ( type == Types.TIMESTAMP )
			{
				if( value != null)
					prstmt.setTimestamp(index,Timestamp.valueOf(value));
				else
					prstmt.setNull(index,type);
			}
			else if ( type == Types.TIME )
			{
				if( value != null)
					prstmt.setTime(index,Time.valueOf(value));
				else
					prstmt.setNull(index,type);
			}
			else
			{
				
				// Any type not listed above falls back to being bound as a string.
				System.err.println("Warning : Data type for the column at index :"+index+" of the Table :"+metaData.getTableName()+" is unknown, setString() method for this type :"+type+" is used. This may lead to undesirable results");
				prstmt.setString(index,db2str(value));
			}
			
		}
		
		/**
		 * Waits in 50 ms steps until Collector.isModuleReady. Each alert then gets a base row;
		 * polling alerts also get a CustomAlertExpert row, and threshold ones an
		 * AlertExpertThresholds row. A failed insert is logged and the next row goes on, but a
		 * parse failure outside those try blocks ends the loop. All three statements go back to
		 * the pool in finally.
		 */
		void populateDB()
        {
		    while( !Collector.isModuleReady) {
		        try {
		            Thread.sleep(50);
		        } catch (Exception interupptEx) {
		        }
			}    
	
		PreparedStatementWrapper ps = null;
		PreparedStatementWrapper ps1 = null;
		PreparedStatementWrapper ps2 = null;
		try {
		    ps  = NmsUtil.relapi.fetchPreparedStatement(psIDForInsertAE);
		    ps1  = NmsUtil.relapi.fetchPreparedStatement(psIDForInsertCustomAE);
		    ps2  = NmsUtil.relapi.fetchPreparedStatement(psIDForInsertAEThreshold);
		    PreparedStatement preparedStatementForAdd  = ps.getPreparedStatement();
		    
		    if(preparedStatementForAdd != null) {
			String temp = null;
			Enumeration e = alertIDVsProperties.keys();
			while(e.hasMoreElements()) {
	    			String key = (String)e.nextElement();
			    	Properties  p = (Properties)alertIDVsProperties.get(key);
		    		printDebug(" Trying to Insert for the ID :: "+p.getProperty("id"));
				try {
					setValuesForInsert(metaData,preparedStatementForAdd,p);
					preparedStatementForAdd.executeUpdate();
				} catch (Exception pse) {
					System.err.println("ExpertAlertParser :: ExpertAlertDBUtil :: Error at inserting Base Props for id:"+p.getProperty("id")+" & Props are : "+p);
					pse.printStackTrace();
				}
		    		// alarmsbypoll and isthreshold must be absent or numeric text, or int2bool
		    		// throws outside the inner try.
		    		if (int2bool(p.getProperty("alarmsbypoll"))) {
		    		    PreparedStatement preparedStatementForAdd1  = ps1.getPreparedStatement();
				    preparedStatementForAdd1.setInt(1,Integer.parseInt(p.getProperty("id")));
		    		    preparedStatementForAdd1.setBoolean(2,int2bool(p.getProperty("isthreshold")));
				    preparedStatementForAdd1.setString(3,db2str(p.getProperty("pollingname")));
				
				    try {
	 					ps1.getPreparedStatement().executeUpdate();
				    } catch (Exception pse1) {
						System.err.println("ExpertAlertParser :: ExpertAlertDBUtil :: Error at inserting props for alarmsByPoll for id:"+p.getProperty("id"));
						pse1.printStackTrace();
				    }
		    			if (int2bool(p.getProperty("isthreshold"))) {
		    			    PreparedStatement preparedStatementForAdd2  = ps2.getPreparedStatement();
					    preparedStatementForAdd2.setInt(1,Integer.parseInt(p.getProperty("id")));
		                            preparedStatementForAdd2.setString(2,db2str(p.getProperty("thresholdname")));
		                            preparedStatementForAdd2.setString(3,db2str(p.getProperty("thresholdtype")));
		                            // The threshold value is stored as text, and an absent value
		                            // is stored as the string "NULL".
		                            preparedStatementForAdd2.setString(4,db2str(p.getProperty("thresholdvalue")));
					    try {
			    			ps2.getPreparedStatement().executeUpdate();
			            	    } catch (Exception pse2) {
						System.err.println("ExpertAlertParser :: ExpertAlertDBUtil :: Error at inserting ThresholdProps for id:"+p.getProperty("id"));
					    	pse2.printStackTrace();
						}
				    }
				}
			}
            }
		}catch(Exception e)
		{
		    e.printStackTrace();
		}
		finally
		{
				NmsUtil.relapi.returnPreparedStatement(ps);
				NmsUtil.relapi.returnPreparedStatement(ps1);
				NmsUtil.relapi.returnPreparedStatement(ps2);
		}
	}

		/**
		 * Rebuilds each alert from a joined row. Group, polling and threshold fields are read only
		 * when CUSTOMPROTECT is true, so other alerts carry no isthreshold and count as
		 * non-threshold, because int2bool(null) is false.
		 */
		private void refreshMemoryFromDB()
        {
	
			ResultSet rs = null ;
			PreparedStatement ps = null;
	        String temp = ""; 
			try {
				printDebug("Query used is :: "+memoryRefreshQuery);
                ps  =  NmsUtil.relapi.getPreparedStatement(memoryRefreshQuery);
				rs  =  ps.executeQuery();
				while ( rs.next())
				{
				      Properties alarmProp = new Properties();
					  formProperties(alarmProp,rs);
					  // Normalises the DB boolean text to "1" or "0" so int2bool can read it. For
					  // example, "true" becomes "1"; MariaDB gives "1" itself.
					  alarmProp.setProperty("enabled",(new Boolean(alarmProp.getProperty("enabled")).booleanValue() || "1".equals(alarmProp.getProperty("enabled")))?"1":"0");
					  String id  = rs.getString("ID");
					  printDebug("ID from DB query is :: "+id);
					  alarmProp.setProperty("id",id);
					  
					  // The boolean columns are stored as "1" or "0" so that int2bool can read
					  // them later.
					  boolean customProtect = rs.getBoolean("CUSTOMPROTECT");
					  alarmProp.setProperty("customprotect",""+bool2int(customProtect));
					  
					  boolean alarmsByPoll = rs.getBoolean("ALARMSBYPOLL");
					  alarmProp.setProperty("alarmsbypoll",""+bool2int(alarmsByPoll));
					  
					  if( customProtect ){
					      if ( (temp = rs.getString("GROUPNAME")) != null && !temp.equalsIgnoreCase("NULL")) alarmProp.setProperty("groupName",temp);
					      if ( (temp = rs.getString("POLLINGNAME")) != null && !temp.equalsIgnoreCase("NULL")) alarmProp.setProperty("pollingname",temp);
					      boolean isThreshold = rs.getBoolean("ISTHRESHOLD") ;
					      alarmProp.setProperty("isthreshold",""+bool2int(isThreshold));
					      if (isThreshold){
						  if ( (temp = rs.getString("THRESHOLDVALUE")) != null && !temp.equalsIgnoreCase("NULL")) alarmProp.setProperty("thresholdvalue",temp);
						  if ( (temp = rs.getString("THRESHOLDNAME")) != null && !temp.equalsIgnoreCase("NULL")) alarmProp.setProperty("thresholdname",temp);
						  if ( (temp = rs.getString("THRESHOLDTYPE")) != null && !temp.equalsIgnoreCase("NULL")) alarmProp.setProperty("thresholdtype",temp);
					      }
					  }
					  
					  // false keeps the stored severity unconverted.
					  processAlarmProps(id,alarmProp,false);
					  alertIDVsProperties.put(id,alarmProp);
				} 
			} catch (SQLException sqle) {
				sqle.printStackTrace();
			} catch ( Exception e) {
				e.printStackTrace();
			} finally {
	            // Closing errors are ignored so that they cannot hide the result of the load.
	            try {
	                if (rs != null) 
						rs.close();
	                if (ps != null)
						ps.close();
	            } catch (Exception closeEx) {
	                // ignore
	            }
	        }
		}
		
		// returns true if successfully updated
		private boolean update(String id,Properties prop )
		{
			// Returns false only on SQLException. A NumberFormatException from parsing severity or
			// id still returns both statements in finally, then goes on to the caller.
			PreparedStatementWrapper ps	= null;
			PreparedStatementWrapper ps1	= null;
			boolean result = true;
			try {

				ps = NmsUtil.relapi.fetchPreparedStatement(psIDToUpdateAE);
				PreparedStatement preparedStatementForUpdate = ps.getPreparedStatement();
				preparedStatementForUpdate.setInt(1, Integer.parseInt(prop.getProperty("severity")));
				// prop's enabled is "1" or "0" by now, as saveState sets it.
				preparedStatementForUpdate.setBoolean(2,int2bool(prop.getProperty("enabled")));
				preparedStatementForUpdate.setInt(3, Integer.parseInt(prop.getProperty("id")));
				preparedStatementForUpdate.executeUpdate();
				
				// Threshold rows are updated only for threshold alerts whose edit, or the stored
				// value, supplies thresholdvalue.
				if ( int2bool(prop.getProperty("isthreshold")) && prop.getProperty("thresholdvalue") != null)
				{
				    ps1 = NmsUtil.relapi.fetchPreparedStatement(psIDToUpdateAEThreshold);
				    PreparedStatement preparedStatementForUpdate1 = ps1.getPreparedStatement();
				    preparedStatementForUpdate1.setString(1,db2str(prop.getProperty("thresholdvalue")));
					preparedStatementForUpdate1.setInt(2, Integer.parseInt(prop.getProperty("id")));
				    preparedStatementForUpdate1.executeUpdate();
				}
	          
	        } catch (SQLException sqle) {
				System.err.println("ExpertAlertParser :: Update :: Exception while updating ExpertAlerts : "+sqle);
	            sqle.printStackTrace();
				result =  false;
	        } finally {
	            NmsUtil.relapi.returnPreparedStatement(ps);
				NmsUtil.relapi.returnPreparedStatement(ps1);
	        }
			return result;
		}

		////////////////// Utility functions ////////////////		
		// Function db2str
		// if String is null, then it returns "NULL"
		// else returns str back to us
		protected String db2str(String str)
		{
			// Turns null into the text "NULL"; formProperties and str2Int treat that text as
			// absent when they read it back.
			if (str == null) return "NULL";
			else return str;
		}
		// Function str2Int
		// if Integer string is null or "NULL", then it returns 0
		// else returns the parsed int
		protected int str2Int(String str)
		{
			if (str == null || str.equalsIgnoreCase("NULL")) return 0;
			else return Integer.parseInt(str);
		}

		/**
		 * Same rule as str2Int, with a long result.
		 */
		protected long str2Long(String str)
		{
			if (str == null || str.equalsIgnoreCase("NULL")) return 0;
			else return Long.parseLong(str);
		}

		// Function str2Double
		// if String is null or "NULL", then it returns 0
		// else returns the parsed double
		protected double str2Double(String str)
		{
			if (str == null || str.equalsIgnoreCase("NULL")) return 0;
			else return Double.parseDouble(str);
		}
		
		// Function bool2int
		// convert the boolean to an integer (1 for true, 0 for false)
		protected int bool2int(boolean flag)
		{
			return flag?1:0;
		}
		
		// Function int2bool
		// convert integer string to boolean
		// any value greater than 0 is true
		protected boolean int2bool(String value)
		{
			// Any text that is not an integer, such as "true", throws NumberFormatException;
			// parseEnabled relies on that.
			if( value == null) return false;
			return (Integer.parseInt(value) > 0);
		}

		// Function str2bool
		// convert String to boolean
		protected boolean str2bool(String str)
		{
			// Only "true" in any case gives true; null and any other text give false.
			if( str == null ) return false;
			return (Boolean.valueOf(str)).booleanValue();
		}

	}

}
