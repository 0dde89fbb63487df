/*
 * Classifies access points and mobile clients as trusted, friendly or rogue by matching their MAC
 * addresses, vendor OUI prefixes, SSIDs and channels against in-memory Vector lists, and raises or
 * clears rogue alarms through the event API. The single shared instance loads those lists from the
 * ConfigProps table when it is built. The update methods, CSV import and XML visitors then change
 * the lists. syncDB and syncMACToDB rewrite the table from the lists by deleting rows first and
 * inserting them again. Each classification checks MAC, OUI, SSID and channel in turn, and each
 * check either sends a rogue event or clears an earlier alert keyed as name_id.
 */
package com.adventnet.wifi.packet.internal;

import com.adventnet.nms.alertdb.Alert;
import com.adventnet.nms.alertdb.AlertAPI;
import com.adventnet.nms.eventdb.Event;
import com.adventnet.nms.eventdb.EventAPI;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.wifi.fault.server.rf.ExpertAlertParser;
import com.adventnet.wifi.packet.info.MACAddress;
import com.adventnet.wifi.packet.sniff.RFRunProcessInterface;
import com.adventnet.wifi.topo.server.MobileUnit;
import com.adventnet.wifi.topo.server.relational.RelationalAccessPoint;
import com.adventnet.wifi.topo.server.relational.RelationalMobileUnit;
import com.adventnet.wifi.utils.server.OUIParser;
import com.adventnet.wifi.utils.server.SimpleTokenizer;
import com.adventnet.wifi.utils.server.WLANLogManager;
import com.adventnet.wifi.utils.server.WLANQueryUtil;
import com.adventnet.wifi.utils.server.WLANUtil;

import java.io.BufferedReader;
import java.io.FileReader;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
 * This class does APType lookup and Alert/Event generation
 *
 */


public class APTypeHandler {
    
    //AccessPoint and MobileUnit Classification

    public static final String ROGUE_MU       =   "ROGUE_MU";
    public static final String TRUSTED_MU     =   "TRUSTED_MU";
    public static final String FRIENDLY_MU    =   "FRIENDLY_MU";
    public static final String UNKNOWN_MU     =   "UNKNOWN_MU";

    /**
     * RelationalAccessPoint.updateAPType stores these strings, and updateTrustedAndFriendlyList
     * compares them with trim().equals, so their exact spelling and case decide which list an
     * address moves to.
     */
    public static final String ROGUE_AP       =   "ROGUE_AP";
    public static final String TRUSTED_AP     =   "TRUSTED_AP";
    public static final String FRIENDLY_AP     =   "FRIENDLY_AP";
    public static final String UNKNOWN_AP     =   "UNKNOWN_AP";

    public static final int FUSION_TRUSTED_AP     =   0;
    public static final int FUSION_FRIENDLY_AP     =   1;

    public static final String SSID_QUERY     ="";
    public static final String OUI_QUERY      ="";
    public static final String CHAN_QUERY      ="";

    
    /**
     * Every list is matched with Vector.contains, which uses exact String equality. MAC and OUI
     * values are lowercased when loaded from the database, so lookups must lowercase first. SSIDs
     * and channels keep their stored text.
     */
    Vector trustedSSIDList    =   new Vector();
    Vector trustedMACList     =   new Vector();
    Vector friendlyMACList    =   new Vector();
    Vector trustedVendorOUIList  = new Vector();
    Vector friendlyVendorOUIList  = new Vector();
    /**
     * Fetched once in the constructor and not reassigned anywhere below.
     */
    RFRunProcessInterface rfRpi = null;

    /**
     * Supplies the per-id alert properties (enabled, severity, class, clearmsg) read by
     * generateEventForRogue and clearEventForTrusted. It stays null if the constructor fails
     * before reaching getInstance, and those calls then throw.
     */
    private ExpertAlertParser eap = null;

    
    /**
     * Static alert store that checkAndClearTheAlert queries by entity name to see whether an
     * uncleared alarm exists.
     */
    static AlertAPI api = (AlertAPI)NmsUtil.getAlertAPI(); 

    public static final boolean DEBUG = false;

    /**
     * The body is empty, so every printDebug call below produces no output whatever DEBUG holds.
     */
    private void printDebug(String msg) {
    }

    /**
     * Each ConfigProps row is a (type, key, value) triple, for example ("MAC", "TRUSTED",
     * "aa:bb:cc:dd:ee:ff") or ("CHANNEL", "80211a", "36"). populateValuesFromDB dispatches on the
     * first two columns.
     */
    private static final String SELECTQUERY =
            "select CP_TYPE,CP_KEY,CP_VALUE from ConfigProps ORDER BY CP_TYPE;";

    /**
     * Column 1 is read as the MAC and column 2 as a type string. A type prefix of TRUSTED_ or
     * FRIENDLY_ picks the list, and any other type is ignored. Rows with a null in either column
     * are skipped, and values already present are not added twice.
     */
    private void populateMACList(String qry) {
        ResultSet rs = null;
        Statement stmt = null;
        try {
            stmt = NmsUtil.relapi.query(qry, true);
            rs = stmt.getResultSet();
            while (rs.next()) {
                String mac = rs.getString(1);
                String type = rs.getString(2);
                if (mac != null && type != null) {
                    // Lowercased so that it matches the lowercased lookups in getAPType and
                    // getMUType.
                    mac = mac.toLowerCase();
                    if (type.startsWith("TRUSTED_")) {
                        if (!trustedMACList.contains(mac)) {
                            trustedMACList.addElement(mac);
                        }
                    }
                    else if (type.startsWith("FRIENDLY_")) {
                        if (!friendlyMACList.contains(mac)) {
                            friendlyMACList.addElement(mac);
                        }
                    }
                }
            }
        }
        catch(Exception ee) {
            // Errors are only printed, so any MACs read before the failure stay in the lists.
            ee.printStackTrace();
        }
        finally {
            // Runs on success and on failure, so the statement is released either way.
            close(stmt, rs);
        }
    }

    /**
     * Looks up every SSID configured on the radio interfaces of the named access point. Each new
     * SSID is added to the trusted list and also written as an ("SSID", "TRUSTED", value) row. The
     * name goes into a LIKE clause, so % or _ in it act as wildcards.
     */
    private void updateTrustedSSIDList(String name) {
    	ResultSet rs = null;
	    Statement stmt = null;
	    String SSID_QUERY = new StringBuffer().append("select SSIDDetails.APSSID from  AccessPoint inner join RadioInterface on RadioInterface.PARENTNODE=AccessPoint.NAME inner join SSIDDetails on SSIDDetails.NAME=RadioInterface.NAME where AccessPoint.NAME like '").append(escapeSql(name)).append("';").toString();
	    try {
	        stmt = NmsUtil.relapi.query(SSID_QUERY, true);
	        rs = stmt.getResultSet();
	        while (rs.next()) {
	            // A null SSID column makes trim() throw. The catch below then ends the loop, and
	            // the SSIDs added before it are kept.
	            String SSID = rs.getString(1).trim();
	            if(trustedSSIDList==null){
	                trustedSSIDList    =   new Vector();
	            }
	            // The "NotAvailable" placeholder is skipped ignoring case. Checking the in-memory
	            // list first keeps a second row for the same SSID from being inserted.
	            if (!SSID.trim().equalsIgnoreCase("NotAvailable")&&!trustedSSIDList.contains(SSID)) {
	            	trustedSSIDList.addElement(SSID);
	            	insertRow("SSID", "TRUSTED",SSID);
	            }
	        }
	    }
	        catch(Exception ee) {
	        ee.printStackTrace();
	    }
	    finally {
	        close(stmt, rs);
	    } 
    }

    /**
     * Reads each radio interface's channel and operation mode for the named access point. Mode
     * "80211a" feeds the A list and "80211b" the B list, each new value also inserted with the
     * mode as CP_KEY. Any other mode, including different spellings, is ignored.
     */
    private void updateTrustedCHANList(String name) {
    	ResultSet rs = null;
	    Statement stmt = null;
	    String CHAN_QUERY = new StringBuffer().append("select RadioInterface.CHANNEL,RadioInterface.OPERATIONMODE from  AccessPoint inner join RadioInterface on RadioInterface.PARENTNODE=AccessPoint.NAME  where AccessPoint.NAME like '").append(escapeSql(name)).append("';").toString();
	    try {
	        stmt = NmsUtil.relapi.query(CHAN_QUERY, true);
	        rs = stmt.getResultSet();
	        while (rs.next()) {
	            String CHANNEL = rs.getString(1).trim();
	            String MODE = rs.getString(2).trim();
	            
	            if("80211a".equals(MODE)) {
		            if(trusted80211AChannelList==null){
			                trusted80211AChannelList    =   new Vector();
		            }
		            if (!trusted80211AChannelList.contains(CHANNEL)) {
		        		trusted80211AChannelList.addElement(CHANNEL);
		        		insertRow("CHANNEL", "80211a",CHANNEL);
		        	}
	            } else if ("80211b".equals(MODE)) {
	            	if(trusted80211BChannelList==null){
		                trusted80211BChannelList    =   new Vector();
		            }
		            if (!trusted80211BChannelList.contains(CHANNEL)) {
		        		trusted80211BChannelList.addElement(CHANNEL);
		        		insertRow("CHANNEL", "80211b",CHANNEL);
	        		}
	            }
	        }
	    }
	        catch(Exception ee) {
	        ee.printStackTrace();
	    }
	    finally {
	        close(stmt, rs);
	    } 
    }

    /**
     * The OUI is the first eight characters of the MAC, for example "aa:bb:cc:dd:ee:ff" gives
     * "aa:bb:cc". Only TRUSTED_AP and FRIENDLY_AP change a list and insert a row; other types do
     * nothing. A name shorter than eight characters throws inside the try and is only printed.
     */
    private void updateTrustedAndFriendlyOUIList(String name, String apType) {
    	try {
    		String oui = name.substring(0, 8).trim().toLowerCase();
    		if(TRUSTED_AP.equals(apType)) {
      			if(trustedVendorOUIList==null){
	                trustedVendorOUIList  = new Vector();
	            }
	            if (!trustedVendorOUIList.contains(oui)) {
    				trustedVendorOUIList.addElement(oui.toLowerCase());
         			insertRow("OUI", "TRUSTED",oui.toLowerCase());
	            }
    		} else if (FRIENDLY_AP.equals(apType)) {
    			if(friendlyVendorOUIList==null){
	                friendlyVendorOUIList  = new Vector();
	            }
	            if (!friendlyVendorOUIList.contains(oui)) {
		        	friendlyVendorOUIList.addElement(oui.toLowerCase());
                	insertRow("OUI", "FRIENDLY",oui.toLowerCase());
	            }
    		}
    	} catch (Exception ee) {
        	ee.printStackTrace();
    	}
    }

    /**
     * Fills the lists from every ConfigProps row. MAC and OUI values are lowercased, while SSID
     * and CHANNEL values are stored as read. Entries are not deduplicated here, so duplicate rows
     * become duplicate list entries. Unknown types or keys are reported on stderr and skipped.
     */
    private void populateValuesFromDB() {
        ResultSet rs = null;
        Statement stmt = null;
        try {
            stmt = NmsUtil.relapi.query(SELECTQUERY,true);
            rs = stmt.getResultSet();
            while (rs.next()) {
                String type = rs.getString(1);
                // Rows with a null type are skipped. A null value under a MAC or OUI key throws on
                // toLowerCase, and the catch then ends the whole load.
                if (type != null) {
                    String key = rs.getString(2);
                    String value = rs.getString(3);

                    if (type.equals("SSID")) {
                        if ("TRUSTED".equals(key)) {
                            if (trustedSSIDList == null) {
                                trustedSSIDList = new Vector();
                            }
                            trustedSSIDList.addElement(value);
                        }
                        else {
                            System.err.println("Unknown key " +key);
                        }

                    }
                    else if (type.equals("MAC")) {
                        if ("TRUSTED".equals(key)) {
                            if (trustedMACList == null) {
                                trustedMACList = new Vector();
                            }
                            trustedMACList.addElement(value.toLowerCase());
                        }
                        else if ("FRIENDLY".equals(key)) {
                            if (friendlyMACList == null) {
                                friendlyMACList = new Vector();
                            }
                            friendlyMACList.addElement(value.toLowerCase());
                        }
                        else {
                            System.err.println("Unknown key " +key);
                        }
                    }
                    else if (type.equals("OUI"))
                    {
                    	if("TRUSTED".equals(key)) {
                    		if (trustedVendorOUIList == null) {
                    			trustedVendorOUIList = new Vector();
                    		}
                    		trustedVendorOUIList.addElement(value.toLowerCase());
                    	}
                    	else if("FRIENDLY".equals(key)) {
                    		if (friendlyVendorOUIList == null) {
                    			friendlyVendorOUIList = new Vector();
                    		}
                    		friendlyVendorOUIList.addElement(value.toLowerCase());
                    	}
                    	else {
                    		System.err.println("Unknown key " +key);
                    	}
                    }
                    else if(type.equals("CHANNEL"))
                    {
                    	if("80211a".equals(key)) {
                    		if (trusted80211AChannelList == null) {
                    			trusted80211AChannelList = new Vector();
                    		}
                    		trusted80211AChannelList.addElement(value);
                    	}
                    	else if("80211b".equals(key)) {
                    		if (trusted80211BChannelList == null){
                    			trusted80211BChannelList = new Vector();
                    		}
                    		trusted80211BChannelList.addElement(value);
                    	}
                    	else {
                    		System.err.println("Unknown key " +key);
                    	}
                    }
                    else {
                        System.err.println("Unknown type " +type);
                    }
                }
            }
        }
        catch (Exception ee) {
            ee.printStackTrace();
        }
        finally {
            close(stmt, rs);
        }
    }

    /**
     * Removes only the MAC rows, leaving SSID, OUI and CHANNEL rows in place for syncMACToDB.
     */
    private static final String MAC_QUERY = "delete from ConfigProps where CP_TYPE = 'MAC';";

    private void deleteAllMACRows() {
        deleteAllRows(MAC_QUERY);
    }

    /**
     * Limited to the four types this class writes, so any other CP_TYPE rows in ConfigProps
     * survive syncDB.
     */
    private static final String QUERY = "delete from ConfigProps where CP_TYPE IN ('SSID','OUI','CHANNEL','MAC');";
    private void deleteAllRows() {
        deleteAllRows(QUERY);
    }

    /**
     * Runs the delete through the query call; no result set is read, so only the statement needs
     * closing. A failed delete is only printed, and the sync methods then go on to insert.
     */
    private void deleteAllRows(String qry) {
        ResultSet rs = null;
        Statement stmt = null;
        try {
            stmt = NmsUtil.relapi.query(qry, true);
        }
        catch(Exception ee) {
            ee.printStackTrace();
        }
        finally {
            close(stmt, rs);
        }
    }

    private void close(Statement stmt) {
        close(stmt, null);
    }

    private void close(ResultSet rs) {
        close(null, rs);
    }

    /**
     * Null arguments are skipped, and any exception from closing is printed rather than thrown.
     */
    private void close(Statement stmt, ResultSet rs) {
        try {
            if (stmt != null) {
                stmt.close();
            }
            if (rs != null) {
                rs.close();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes every list under its type and key. Null or empty lists write nothing. The first
     * failing insert throws and leaves the rows written before it in place.
     */
    private void populateDB() throws Exception {
        insertRows("MAC", "TRUSTED", trustedMACList);
        insertRows("MAC", "FRIENDLY", friendlyMACList);
        insertRows("OUI", "TRUSTED", trustedVendorOUIList);
        insertRows("OUI", "FRIENDLY", friendlyVendorOUIList);
        insertRows("CHANNEL", "80211a",  trusted80211AChannelList);
        insertRows("CHANNEL", "80211b",  trusted80211BChannelList);
        insertRows("SSID", "TRUSTED", trustedSSIDList);
    }

    private void populateMACDB() throws Exception {
        insertRows("MAC", "TRUSTED", trustedMACList);
        insertRows("MAC", "FRIENDLY", friendlyMACList);
    }

    /**
     * Deleting before inserting makes the MAC rows mirror the two MAC lists. Inserting without the
     * delete would duplicate every row already stored.
     */
    public void syncMACToDB() throws Exception {
        deleteAllMACRows();
        populateMACDB();
    }
    
    /**
     * Same delete-then-insert order as syncMACToDB, covering the SSID, OUI, CHANNEL and MAC rows.
     */
    public void syncDB() throws Exception {
        deleteAllRows();
        populateDB();
    }

    /**
     * Adds every MAC address of a CSV file (any field, any notation) to the trusted AP list and
     * stores the MAC rows. A file without any MAC address throws and changes nothing.
     */
    public void parseAndUpdateTrustedMacVector(String csvPath) throws Exception {
        // Collects the addresses found in this file alone, so the trusted list changes only after
        // the whole file has been read.
        Vector macs = new Vector();
        BufferedReader in = new BufferedReader(new FileReader(csvPath));
        try {
            String line;
            while ((line = in.readLine()) != null) {
                SimpleTokenizer st = new SimpleTokenizer(line, ",");
                while (st.hasMoreTokens()) {
                    String field = st.nextToken().trim();
                    // Strips one pair of surrounding double quotes, so "\"aa:bb:cc:dd:ee:ff\""
                    // becomes aa:bb:cc:dd:ee:ff. The length check stops a lone quote character
                    // from being treated as a quoted empty field.
                    if (field.startsWith("\"") && field.endsWith("\"") && field.length() > 1) {
                        field = field.substring(1, field.length() - 1).trim();
                    }
                    if (WLANUtil.isValidMAC(field)) {
                        // The normalized form is what gets compared and stored, so one address
                        // written in two notations is kept once.
                        String mac = WLANUtil.getSpacedPhysAddress(field);
                        if (!macs.contains(mac)) {
                            macs.addElement(mac);
                        }
                    }
                }
            }
        } finally {
            // Closes the reader even when reading or tokenizing throws.
            in.close();
        }
        // Checked before the trusted list is touched, so an empty or unrelated file leaves both
        // the lists and the table unchanged.
        if (macs.size() == 0) {
            throw new Exception("No MAC address found in " + csvPath);
        }
        if (trustedMACList == null) {
            trustedMACList = new Vector();
        }
        // Merges the new addresses into the trusted list, skipping any already present.
        for (int i = 0; i < macs.size(); i++) {
            if (!trustedMACList.contains(macs.elementAt(i))) {
                trustedMACList.addElement(macs.elementAt(i));
            }
        }
        // Rewrites all MAC rows, friendly ones included, from the current lists.
        syncMACToDB();
    }

    /**
     * Null or empty lists return at once. Every element is cast to String, so a non-String entry
     * throws ClassCastException to the caller.
     */
    private void insertRows(String type, String key, Vector valueVec)
    throws Exception {
        if (valueVec == null || valueVec.size() == 0) {
            return;
        }
        for (int i=0; i< valueVec.size(); i++) {
            String value = (String)valueVec.elementAt(i);
            insertRow(type, key, value);
        }
    }

    /**
     * Each of the three values is escaped before being embedded. Failures from execute propagate
     * to the caller.
     */
    private void insertRow(String type, String key, String value)
    throws Exception {
        String sql = new StringBuffer().append("insert into ConfigProps (CP_TYPE,CP_KEY,CP_VALUE) ").
        append("values('").append(escapeSql(type)).append("','").append(escapeSql(key)).append("','").
        append(escapeSql(value)).append("')").toString();
        NmsUtil.relapi.execute(sql);
    }

    // Doubles single quotes so a value cannot end the SQL string literal
    private static String escapeSql(String value) {
        // A null value passes through as null, and StringBuffer.append then writes the four
        // letters null into the statement.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Loads the lists from ConfigProps first. Default channel lists are applied only when neither
     * band has any CHANNEL row. If only one band was stored, the other stays null, and
     * genEventForUnauthorizedChannel then never flags channels of that band.
     */
    private APTypeHandler () {
        try {
            populateValuesFromDB();
            if(trusted80211AChannelList == null && trusted80211BChannelList == null)
            {
            	setTrusted80211AChannelList(trusted80211AChannelList);
            	setTrusted80211BChannelList(trusted80211BChannelList);
            }
            
            printDebug("Trusted APList:\n"   +trustedMACList);
            printDebug("Friendly APList:\n"  +friendlyMACList);
            printDebug("Trusted SSIDList:\n" +trustedSSIDList);
            printDebug("Trusted OUIList:\n"  +trustedVendorOUIList);
            printDebug("Friendly OUIList:\n"  +friendlyVendorOUIList);
            printDebug("trusted80211BChannelList:\n" +trusted80211BChannelList);
            printDebug("trusted80211AChannelList:\n" +trusted80211AChannelList);

			// populateValuesFromDB catches its own errors, so an exception reaching the catch
			// below comes from these getInstance calls.
			eap = ExpertAlertParser.getInstance();
            // Always null in a freshly built instance, so this always fetches the shared process
            // interface.
            if (rfRpi == null) {
                rfRpi = RFRunProcessInterface.getInstance();
            }
        }
        catch(Exception parserExcep) {
            parserExcep.printStackTrace();
        }
    }

    private static APTypeHandler apTypeHandler = null;
    /**
     * The first call builds the instance and loads the lists; later calls return that same object.
     */
    public static APTypeHandler getInstance() {
        if (apTypeHandler == null) {
            apTypeHandler = new APTypeHandler();
        }
        return apTypeHandler;
    }

    /**
     * Stores the caller's Vector itself, so later changes made through either reference affect
     * classification.
     */
    public void setTrustedSSIDList(Vector trustedSSIDList){
	this.trustedSSIDList = trustedSSIDList;
    }

    public void setTrustedAPMacList(Vector trustedMACList){
	this.trustedMACList = trustedMACList;
    }

    public void setTrustedAPVendorOuiList(Vector trustedVendorOUIList){
	this.trustedVendorOUIList = trustedVendorOUIList;
    }

    /**
     * Returns the live list rather than a copy, so a caller that modifies it changes what
     * getAPType and getMUType see.
     */
    public Vector getTrustedSSIDList(){
	return trustedSSIDList;
    }

    public Vector getTrustedAPMacList(){
	return trustedMACList;
    }

    public Vector getTrustedAPVendorOuiList(){
	return trustedVendorOUIList;
    }
    /**
     * Unlike the other lists these start null. That lets the constructor tell "no CHANNEL rows in
     * the database" apart from an empty list.
     */
    Vector trusted80211AChannelList		=	null;
    Vector trusted80211BChannelList		=	null;
    
    public Vector getTrusted80211AChannelList()
    {
      return trusted80211AChannelList;	  
    }
    
    public Vector getTrusted80211BChannelList()
    {
       return  trusted80211BChannelList; 	
    }
    /**
     * A null argument is replaced by a default list of thirteen channel numbers. A non-null
     * argument is stored as is, and an empty Vector makes genEventForUnauthorizedChannel report
     * the whole band as unauthorized media.
     */
    public void setTrusted80211AChannelList(Vector trusted80211AChannelListArg)
    {	
    	if(trusted80211AChannelListArg == null)
    	{
    		trusted80211AChannelListArg	=	new Vector();
    		trusted80211AChannelListArg.addElement("36");
    		trusted80211AChannelListArg.addElement("40");
    		trusted80211AChannelListArg.addElement("44");
    		trusted80211AChannelListArg.addElement("48");
    		trusted80211AChannelListArg.addElement("52");
    		trusted80211AChannelListArg.addElement("56");
    		trusted80211AChannelListArg.addElement("60");
    		trusted80211AChannelListArg.addElement("64");
    		trusted80211AChannelListArg.addElement("149");
    		trusted80211AChannelListArg.addElement("153");
    		trusted80211AChannelListArg.addElement("157");
    		trusted80211AChannelListArg.addElement("161");
    		trusted80211AChannelListArg.addElement("165");
    	}
      	trusted80211AChannelList	=	 trusted80211AChannelListArg;   
    }
    
   
    /**
     * A null argument becomes the channels "1" through "14". As with the A list, an empty Vector
     * makes every channel at or below 14 raise the media alarm.
     */
    public void setTrusted80211BChannelList(Vector trusted80211BChannelListArg)
    {
    	if(trusted80211BChannelListArg == null)
    	{
    		trusted80211BChannelListArg	=	new Vector();
    		trusted80211BChannelListArg.addElement("1");
    		trusted80211BChannelListArg.addElement("2");
    		trusted80211BChannelListArg.addElement("3");
    		trusted80211BChannelListArg.addElement("4");
    		trusted80211BChannelListArg.addElement("5");
    		trusted80211BChannelListArg.addElement("6");
    		trusted80211BChannelListArg.addElement("7");
    		trusted80211BChannelListArg.addElement("8");
    		trusted80211BChannelListArg.addElement("9");
    		trusted80211BChannelListArg.addElement("10");
    		trusted80211BChannelListArg.addElement("11");
    		trusted80211BChannelListArg.addElement("12");
    		trusted80211BChannelListArg.addElement("13");
    		trusted80211BChannelListArg.addElement("14");
    	}  
      	 trusted80211BChannelList	=	trusted80211BChannelListArg; 
    }
    
    
    
    /**
     * Given a MobileUnit returns the MU Type.
     * @param mu The <code>MobileUnit</code> which has to be tested.
     * @param genEvent whether rogue events are generated
     * @return One of the MU Types.
     */
    public String getMUType(MobileUnit mu, boolean genEvent) {
        // Only a match in the trusted or friendly MAC list changes this result; the OUI, SSID and
        // channel checks below raise or clear alarms but never change the returned type.
        String MU_TYPE = ROGUE_MU;
		try {
        	String moName = mu.getName();
        	String macAddress = mu.getMUMacAddress();
        	String moDisplayName = mu.getDisplayName();

	        // The length 17 matches the "aa:bb:cc:dd:ee:ff" form. A malformed MAC is only reported
	        // and processing continues, while a null MAC throws on toLowerCase below, and the
	        // method then returns ROGUE_MU.
	        if ((macAddress == null) || (macAddress.trim().length() != 17)) {
    	        System.err.println("getAPType called with malformed/null macAddress " +
        	            macAddress +" for MobileUnit " +mu);
            	MU_TYPE = ROGUE_MU;
	        }

	        macAddress = macAddress.toLowerCase();

	    	// A trusted MAC clears any open 4006 alarm, the one raised in the rogue branch below.
	    	// A friendly MAC neither raises nor clears it.
	    	if (trustedMACList.contains(macAddress)) {
				checkAndClearTheAlert(moName, "4006");
                WLANLogManager.DISCOUT.log("Trusted Mobile Client [ "+moDisplayName + " ] Found in the \"Trusted Access control List\"", 
					3);                                                      
        	    MU_TYPE = TRUSTED_MU;
	        }
	        else if (friendlyMACList.contains(macAddress)) {
                WLANLogManager.DISCOUT.log("MobileUnit [ " +moDisplayName+ 
			"] Found in the \"Friendly Access Control List\"", 
					3);                                                      
            	MU_TYPE = FRIENDLY_MU;
    	    }
        	else {
            	String message = 
                	"Rogue Mobile Client [ " +moDisplayName+  "] Discovered. " +
	                "Reason: MAC not available in the \"Trusted Access Control List\"";
    	        if (genEvent) {
            	  generateEventForRogue(moName, moDisplayName, macAddress, "MobileUnit", message,"4006");
        	    }
			}
			
			// The OUI check runs regardless of the MAC result, so a trusted client from a vendor
			// not in the OUI list still gets the 4007 alarm.
			String oui = macAddress.substring(0, 8);

			if (!(trustedVendorOUIList.contains(oui))) {
            	String message = "Rogue Mobile Client [ " +moDisplayName + "] Discovered." + 
            	" Reason: Vendor Name not available in the \"Trusted OUI LIST\"";
            	if (genEvent) {
                	generateEventForRogue(moName, moDisplayName, macAddress,
											"MobileUnit", message,"4007");
            	}
        		
			}

			if (trustedVendorOUIList.contains(oui)) {
				checkAndClearTheAlert(moName, "4007");
			}

			String ssid = mu.getSSID();
			// Skipped when the list is null, the client reports no SSID, or the SSID is "Not
			// Applicable". In those cases the 4008 alarm is neither raised nor cleared.
			if (trustedSSIDList != null && ssid !=null && !( (ssid.equals("Not Applicable"))) ){
	        	if (!trustedSSIDList.contains(ssid)) { //Trusted SSIDList will be empty until the first Trusted AP has been discovered.
    	    	    String message = " Rogue Mobile Client [ " +moDisplayName+  
        	    	    "] Discovered. Reason: SSID \"" +ssid+ 
            	    	"\" is not in the Authorized SSID List"; 
	            	if (genEvent) {
    	            	generateEventForRogue(moName, moDisplayName, macAddress,
				"MobileUnit", message,"4008");
        	    	}
            	}
				else if(trustedSSIDList.contains(ssid)){
					checkAndClearTheAlert(moName, "4008");
				}
			}

			// removeUserProperty both reads and removes the property, so one reported channel is
			// checked only once. The channel check runs even when genEvent is false.
			String channel = mu.removeUserProperty("muchannel");
			if(channel != null) {
				Vector channelVec = new Vector();
				channelVec.add(channel);
				genEventForUnauthorizedChannel(moName, moDisplayName, macAddress, channelVec, "MobileUnit");
			}
        }
        catch(Exception ee) {
            ee.printStackTrace();
        }
        return MU_TYPE;
    }

    /**
     * Given the attributes of an AP returns the AP Type, raising rogue
     * events when genEvent is set.
     * @return One of the AP Types.
     */

    public String getAPType(String moName, String moDisplayName, String vendor, 
                            Vector macsVec, Vector channelVec, Vector addedSSIDs, 
                            boolean genEvent) 
    {
        // Only a match in the trusted or friendly MAC list changes this result; later checks only
        // raise or clear alarms.
        String AP_TYPE = ROGUE_AP;
        try {
            // The first MAC stands for the access point in every event. An empty vector throws
            // here, and the method returns ROGUE_AP without sending any event.
            String macAddress = (String) macsVec.firstElement();
            Vector ouiVec = new Vector();
            for (int i=0; i<macsVec.size(); i++ ) {
                String oui = ((String)macsVec.elementAt(i)).substring(0,8);
                ouiVec.addElement(oui);
            }
            String oui = macAddress.substring(0, 8);
            // An access point counts as trusted if any one of its MACs is in the list. The trusted
            // check runs before the friendly one, so an address in both lists gives TRUSTED_AP.
            if(contains(trustedMACList, macsVec))
			{
                checkAndClearTheAlert(moName, "4001");
                WLANLogManager.DISCOUT.log("Trusted Access Point[ " +moDisplayName+  "] Found in the \"Trusted Access Control List\"", 
					3);
                AP_TYPE = TRUSTED_AP;
            }
			else if (contains(friendlyMACList, macsVec))
			{
                WLANLogManager.DISCOUT.log("Access Point[ " +moDisplayName+ 
                                            "] Found in the \"Friendly Access control List\"", 
                                            3);
                AP_TYPE = FRIENDLY_AP;
            }
            else 
			{
                String message1 = "Rogue AccessPoint [ " +moDisplayName+  "] Discovered. " +
                                        "Reason: MAC not available in the \"Trusted Access Control List\"";
                if (genEvent) {
                    generateEventForRogue(moName, moDisplayName, macAddress, "AccessPoint", message1, "4001");
                }
            }
											
			// Passes when any OUI of the access point is a trusted vendor. The friendly OUI list
			// is not consulted here.
			if (!contains(trustedVendorOUIList, ouiVec))
			{
				String message = "Rogue Access Point[ " +moDisplayName+ "] Discovered." + 
				" Reason: Vendor Name not available in the \"Trusted OUI LIST\"";
				if (genEvent) {
					generateEventForRogue(moName, moDisplayName, macAddress,
											"AccessPoint", message, "4002");
				}
			} else {
				checkAndClearTheAlert(moName, "4002");
			}

            // Collects the SSIDs missing from the trusted list into a comma-joined string. For
            // example, added SSIDs ["corp", "guest"] with only "corp" trusted give "guest" in the
            // message. If every SSID is trusted the 4003 alarm is cleared, and if none were added
            // it is left as it was.
            if(trustedSSIDList != null){
                if (addedSSIDs != null && addedSSIDs.size() != 0) {
                    StringBuffer ssids = null;
                    for (int i=0; i<addedSSIDs.size(); i++) {
                        String ssid = (String)addedSSIDs.elementAt(i);
                        if (!trustedSSIDList.contains(ssid)) {
                            if (ssids == null) {
                                ssids = new StringBuffer(ssid);
                            }
                            else {
                                ssids.append(",");
                                ssids.append(ssid);
                            }
                        }
                    }
                    if (ssids != null && addedSSIDs != null) {
                        String message = " Rogue Access Point[ " +moDisplayName+  
                            "] Discovered. Reason: AP's SSID(s) \"" +ssids+ 
                            "\" is not available in the Authorized SSID List"; 
                        if (genEvent) {
                            generateEventForRogue(moName, moDisplayName, macAddress,
                                                    "AccessPoint", message,"4003");
                        }
                    }  
                    else {
						checkAndClearTheAlert(moName, "4003");
                    }
                }
            }
			// Runs whether or not genEvent is set, so channel alarms can be raised even during a
			// silent classification.
			genEventForUnauthorizedChannel(moName, moDisplayName, macAddress, 
											channelVec, "AccessPoint");
        }
		catch(Exception ee) {
            ee.printStackTrace();
        }
        
        return AP_TYPE;
    }

    /**
     * The entity is the name joined to the id, for example "ap1_4001", which matches the entity
     * generateEventForRogue sets. The alert is checked out and unlocked at once only to read its
     * severity.
     */
    public void checkAndClearTheAlert(String moName, String Id) {
		try {
			String entity = moName + "_" + Id;
			Alert alert = api.checkOutIfAvailable(entity);
			api.unlock(alert);
			if(alert != null && alert.getSeverity() != 5) { //an uncleared alert exists, so generate the clear event
				 clearEventForTrusted(moName,Id,entity);
			}
        }
        		catch(Exception ee) {
            		ee.printStackTrace();
       			 }
    }

    /**
     * True when at least one element of v2 is also in v1. It is false when either Vector is null
     * or when v2 is empty.
     */
    public boolean contains(Vector v1, Vector v2) 
	{
		if((v1 == null) || (v2 == null))
			return false;
		for(int i = 0; i < v2.size(); i++) 
		{
			if(v1.contains(v2.elementAt(i)))
				return true;
		}
		return false;
	}

	/**
	 * Convenience overload that always uses the access point category, and so the 4004 and 4005
	 * ids.
	 */
	public void genEventForUnauthorizedChannel(String moName, String moDisplayName, String macAddress, Vector channelVec) {
		genEventForUnauthorizedChannel(moName, moDisplayName, macAddress, channelVec, "AccessPoint");
	}

    /**
     * Each channel string is parsed as an int: 0 is skipped, values above 14 are checked against
     * the A list, and the rest against the B list. Membership compares the original strings, so
     * "06" does not match "6". A non-numeric channel throws and is caught, and then no alarm is
     * raised or cleared at all.
     */
    public void genEventForUnauthorizedChannel(String moName, String moDisplayName, String macAddress, Vector channelVec, String category) {

        if (channelVec == null || channelVec.size() == 0) {
			return;
		}

		StringBuffer finalChannelVec = new StringBuffer();
		boolean rogueByChannel = false;
		boolean rogueByMedia80211a = false;
		boolean rogueByMedia80211b = false;

		String channelId ="4004";
		String mediaId = "4005";
		String channelMessage = "Access Point Operates On Unauthorized Channel ";
		String mediaMessage = "Access Point Operates On Unauthorized Media ";

		if("MobileUnit".equals(category)){
			channelMessage = "Mobile Client Operates On Unauthorized Channel ";
                	mediaMessage = "Mobile Client Operates On Unauthorized Media ";
			channelId = "4009";
			mediaId = "4010";
		}
		
		try {
			for(int i = 0; i < channelVec.size(); i++){
				String channel = (String) channelVec.elementAt(i);
				int channelInt = Integer.parseInt(channel);
				if(channelInt == 0) {
					continue;
				}
				// A band list that is null skips the check for that band. An empty band list marks
				// the whole band as unauthorized media instead of listing the channel.
				if(channelInt > 14) {
					if ((trusted80211AChannelList != null)) {
						if(trusted80211AChannelList.size() == 0){
							rogueByMedia80211a = true;
							continue;
						}
						if (!trusted80211AChannelList.contains(channel)) {
							rogueByChannel = true;
							finalChannelVec.append(channel);
							finalChannelVec.append(",");
						}
					}
				} else {
					if ((trusted80211BChannelList != null)) {
						if(trusted80211BChannelList.size() == 0){
							rogueByMedia80211b = true;
							continue;
						}
						if (!trusted80211BChannelList.contains(channel)) {
                			rogueByChannel = true;
							finalChannelVec.append(channel);
							finalChannelVec.append(",");
						}
					}
				}
            }
		// The media alarm for each band uses the same id, so a second flagged band sends another
		// event under that id.
		if(rogueByMedia80211a) {
			String message = mediaMessage + "802.11 A";
			generateEventForRogue(moName, moDisplayName, macAddress,
									category, message,mediaId);
		}
		if(rogueByMedia80211b) {
			 String message = mediaMessage + "802.11 B/G";
			 generateEventForRogue(moName, moDisplayName, macAddress,
                                                 category, message,mediaId);
		}
		// The media alarm is cleared only when neither band was flagged.
		if(!(rogueByMedia80211a || rogueByMedia80211b)) {
			checkAndClearTheAlert(moName, mediaId);
		}
		if(rogueByChannel) {
            // Drops the trailing comma. For example, an A list of ["36"] and channels ["40", "44"]
            // build "40,44," and the message ends in "40,44".
            String channelList = finalChannelVec.toString().substring(0,finalChannelVec.lastIndexOf(",")); 
			String message = channelMessage + channelList;
			generateEventForRogue(moName, moDisplayName, macAddress,
									category, message, channelId);
			}else
			{
				checkAndClearTheAlert(moName, channelId);
			}
	   	}
		catch(Exception ee) {
           	ee.printStackTrace();
       	} 
    	}

    /**
     * With an empty trusted MAC list every address is reported as UNKNOWN_AP, even before the MAC
     * is validated. Otherwise the MAC is looked up first and then its OUI, trusted before friendly
     * at each step. Unlike the vector overload, a trusted OUI alone yields TRUSTED_AP here.
     */
    public String getAPType(String macAddress) {
        try {

	        if (trustedMACList.size() == 0) {
    	    	return UNKNOWN_AP;
        	}

	        if ((macAddress == null) || (macAddress.trim().length() != 17)) {
            	return ROGUE_AP;
	        }
	        macAddress = macAddress.toLowerCase();
	    	if (trustedMACList.contains(macAddress)) {
    	        return TRUSTED_AP;
        	}
        	else if (friendlyMACList.contains(macAddress)) {
            	return FRIENDLY_AP;
        	}

			String oui = macAddress.substring(0, 8);
			if (trustedVendorOUIList.contains(oui)) {
				return TRUSTED_AP;
			}
			else if (friendlyVendorOUIList.contains(oui)) {
				return FRIENDLY_AP;
			}
            
        }
        catch(Exception ee) {
            ee.printStackTrace();
        }
        return ROGUE_AP;
    }

	/**
	 * When either vendor name is unknown the check passes rather than reporting a mismatch.
	 */
	private boolean checkForModelFingerPrint(String vendor, String oui) // TBR: Currently not used
	{
		String vendorGotFromMAC = OUIParser.getVendorForMac(oui);
		if (vendor == null || vendorGotFromMAC == null) return true;
		return isVendorNameEqual(vendor, vendorGotFromMAC);
	}

	/**
	 * Entries are read in pairs at even and odd indices, each pair naming two vendor strings that
	 * count as the same vendor.
	 */
	private static final String [] VENDORMATCHLIST = { "Cisco Systems",
							   "Aironet Wireless Communication",		
			                   };

	/**
	 * Equal names match ignoring case, but a pair from VENDORMATCHLIST matches only on exact case,
	 * in either order.
	 */
	private boolean isVendorNameEqual(String name1, String name2) 
	{
		if ((name1 == null) || (name2 == null ))
			return false;
		if (name1.equalsIgnoreCase(name2))
			return true;
		for (int i= 0; i< VENDORMATCHLIST.length; i+= 2)
		{
			if (VENDORMATCHLIST[i].equals(name1) && VENDORMATCHLIST[i+1].equals(name2))
				return true;
			if (VENDORMATCHLIST[i].equals(name2) && VENDORMATCHLIST[i+1].equals(name1))
				return true;
		}
		return false;
	}

	private void generateEventForRogue(String moName, String moDisplayName, String  macAddress,
                                        String category, String message, String id) 
	{                                           
		// The enabled property is parsed outside the try, so a missing or non-numeric value throws
		// to the caller. Those callers catch it and move on to their next check.
		Properties eaProp = eap.getAlertPropsForID(id);
		int eaEnabled = Integer.parseInt(eaProp.getProperty("enabled"));
		if(eaEnabled > 0) {
			if (message == null) {
				message = "Rogue Access Point[ " +moDisplayName + "] Discovered." +
				" Reason: Not Found in the configured \"Access Control List\"";
			}
			WLANLogManager.DISCOUT.log(message, 3);
			try {
				Event eventObj = new Event();
				Properties eventProp = new Properties();
				// A display name is set only when it is not blank.
				if(moDisplayName != null && !moDisplayName.trim().equals("")) {
					eventProp.put("displayName",moDisplayName);
				}
				eventProp.put("entity",moName);
				// Overwrites the plain name just stored, so the event entity is name_id, the key
				// checkAndClearTheAlert looks up.
				eventProp.put("entity",moName+"_"+id);
				eventProp.put("source",moName);
				eventProp.put("severity", eaProp.getProperty("severity"));
				eventProp.put("category",category);
				eventProp.put("text",message);
				eventProp.put("alarmId",id);
				eventProp.put("alarmType", eaProp.getProperty("class"));                                          
				eventProp.put("time",System.currentTimeMillis()+"");                                           
				eventObj.setProperties(eventProp);
				// Sending only when the severity differs from the stored one keeps a repeated
				// classification from posting the same alarm again on every pass.
				int previousSev = WLANQueryUtil.getPreviousSeverity(eventObj.getEntity());
				// severity 5 is clear; a clear with no previous severity is not sent
				if (previousSev != eventObj.getSeverity() &&
					(!(eventObj.getSeverity() == 5 && previousSev == -1))) 
				{
					EventAPI eventAPI = (EventAPI)NmsUtil.getAPI(
												"EventAPI");
					eventAPI.addEvent(eventObj);
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
    }
	
	/**
	 * Always posts a severity-5 event with the configured clear text. No previous-severity check
	 * is made here; checkAndClearTheAlert does that before calling. A null entry from eap for this
	 * id throws and is printed.
	 */
	public void clearEventForTrusted(String moName,String id,String entity) {
		try {
			Properties eaProp = eap.getAlertPropsForID(id);  
			Event eventObj = new Event();                
			Properties eventProp = new Properties();                     
			eventProp.put("entity",moName);
			eventProp.put("entity",entity);
        		eventProp.put("source",moName);
        		eventProp.put("severity", "5");//Severity.CLEAR                   
			eventProp.put("text",eaProp.getProperty("clearmsg"));
			eventProp.put("alarmId",id);
			eventProp.put("alarmType", "Intrusion");
			eventProp.put("time",System.currentTimeMillis()+"");                                           
        		eventObj.setProperties(eventProp);
        		EventAPI eventAPI = (EventAPI)NmsUtil.getAPI("EventAPI");
        		eventAPI.addEvent(eventObj);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
    	}

    /**
     * Updates the MUType of the given MAC Addresses. Used from the user interface
     * layer.
     */
    public boolean updateMUType(String name, String muMacAddress, String muType) {
        try {
            RelationalMobileUnit.getInstance().updateMUType(name, muType);
        	updateTrustedAndFriendlyList(muMacAddress, muType);
        	printDebug("Update muType " +muType+ " is set for MU "+muMacAddress);
        	printDebug("Trusted MUList:\n"   +trustedMACList);
        	printDebug("Friendly MUList:\n"  +friendlyMACList);
        }
        catch(Exception ee) {
        	ee.printStackTrace();
        	return false;
        }
        return true;
    }

    /**
     * Blank input, the text "NULL" or a blank type are ignored. A trusted type moves the address
     * out of the friendly list and a friendly type moves it out of the trusted list. A rogue type
     * removes it from both, and any other type does nothing. The address is used as given, with no
     * lowercasing.
     */
    private void updateTrustedAndFriendlyList(String macAddress, String type) {
        if (macAddress == null || macAddress.trim().equals("") ||
            macAddress.trim().equals("NULL") || type == null || type.trim().equals("")) {
            return;
        }
        // Guarded by the not-already-trusted check, so asking to trust an address that is already
        // trusted changes nothing.
        if ((type.trim().equals(TRUSTED_AP) || type.trim().equals(TRUSTED_MU)) && 
			(!trustedMACList.contains(macAddress))) {
            trustedMACList.addElement(macAddress);
            friendlyMACList.remove(macAddress);

        }
		else if ((type.trim().equals(FRIENDLY_AP) || type.trim().equals(FRIENDLY_MU)) 
					&& (!friendlyMACList.contains(macAddress))) {
            friendlyMACList.addElement(macAddress);
            trustedMACList.remove(macAddress);
        }
		else if (type.trim().equals(ROGUE_AP) || type.trim().equals(ROGUE_MU)) {
            friendlyMACList.remove(macAddress);
            trustedMACList.remove(macAddress);
        }
    }
    
    /**
     * Updates the relational record, then the MAC and OUI lists for each address, skipping null
     * entries and the text "null". The OUI update inserts ConfigProps rows at once, while MAC
     * changes stay in memory until a sync. A rogue type removes the MACs from the lists but leaves
     * the OUI lists as they are.
     */
    public boolean updateAPType(String name, Vector macAddressVec , String apType) {
        try {
            RelationalAccessPoint.getInstance().updateAPType(name, apType);
            for(int i=0; i<macAddressVec.size(); i++ ) {
                if(macAddressVec.elementAt(i) == null || macAddressVec.elementAt(i).equals("null") ) {
                    continue;
                }
			    updateTrustedAndFriendlyList((String)macAddressVec.elementAt(i), apType);
			    updateTrustedAndFriendlyOUIList((String)macAddressVec.elementAt(i), apType);
            }
			// For a trusted access point this also imports its SSIDs and channels from the
			// topology tables. A friendly type reaches updateRelatedDetails, which does nothing
			// for it.
			if(TRUSTED_AP.equals(apType) || FRIENDLY_AP.equals(apType)) {
				updateRelatedDetails(name, apType);
			}
        	printDebug("Update apType " +apType+ " is set for AP "+macAddressVec);
        	printDebug("Trusted APList:\n"   +trustedMACList);
        	printDebug("Friendly APList:\n"  +friendlyMACList);
        }
        catch(Exception ee) {
        	ee.printStackTrace();
        	return false;
        }
        return true;
    }    
    
    /**
     * Only a trusted access point contributes its SSIDs and channels to the trusted lists.
     */
    private void updateRelatedDetails(String name, String apType) {
		if(TRUSTED_AP.equals(apType)) {
			updateTrustedSSIDList(name);
			updateTrustedCHANList(name);
		}
	}
    
    /**
     * The lowercased MAC is also passed as the access point name for the relational update, and
     * only the MAC lists are touched, not the OUI lists.
     */
    public boolean updateAPType(String macAddress, String apType) {
        try {
            macAddress = macAddress.toLowerCase();
            RelationalAccessPoint.getInstance().updateAPType(macAddress, apType);
			updateTrustedAndFriendlyList(macAddress, apType);
        	printDebug("Update apType " +apType+ " is set for AP "+macAddress);
        	printDebug("Trusted APList:\n"   +trustedMACList);
        	printDebug("Friendly APList:\n"  +friendlyMACList);
        }
        catch(Exception ee) {
        	ee.printStackTrace();
        	return false;
        }
        return true;
    }

    /**
     * Only a root element named ap-list is processed; any other root leaves the lists unchanged.
     */
    private void visitDocument(Document document) {
        Element element = document.getDocumentElement();
        if (element != null && element.getTagName().equals("ap-list"))
            visitElement_ap_list(element);
    }

    /**
     * Child sections are dispatched by tag name, unknown tags are ignored, and a section that
     * appears twice is read twice, adding its entries again.
     */
    private void visitElement_ap_list(Element element) {
        NodeList nodes = element.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node node=nodes.item(i);
            if(node.getNodeType()==node.ELEMENT_NODE) {
                Element nodeElement=(Element)node;
                if (nodeElement.getTagName().equals("friendly-ap-list"))
                    visitElement_friendly_ap_list(nodeElement);
                if (nodeElement.getTagName().equals("trusted-ap-list"))
                    visitElement_trusted_ap_list(nodeElement);
                if (nodeElement.getTagName().equals("trusted-essid-list"))
                    visitElement_trusted_essid_list(nodeElement);
                if (nodeElement.getTagName().equals("trusted-channel-list"))
                    visitElement_trusted_channel_list(nodeElement);
            }
        }
    }

    /**
     * Only channels children are read; each carries its own media type.
     */
    private void visitElement_trusted_channel_list(Element element) {
        NodeList nodes = element.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node node=nodes.item(i);
            if(node.getNodeType()==node.ELEMENT_NODE) {
                Element nodeElement=(Element)node;
                if (nodeElement.getTagName().equals("channels"))
                    visitElement_channels(nodeElement);
            }
        }
    }

    /**
     * Every non-blank text node is appended without trimming and without a duplicate check. A
     * media type of "80211a" goes to the A list and any other value to the B list. Text such as "
     * 36 " is stored with its spaces and will not match "36".
     */
    private void visitElement_channel(Element element, String mediaType) {
        NodeList nodes = element.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node node=nodes.item(i);
            if(node.getNodeType()==node.TEXT_NODE) {
                String channel=((Text)node).getData();
                if(channel != null && !channel.trim().equals("")) {
                    if(mediaType.equals("80211a")){
                        if(trusted80211AChannelList==null){
                            trusted80211AChannelList    =   new Vector();
                        }
                        trusted80211AChannelList.addElement(channel);
                    }
                    else {
                        if(trusted80211BChannelList==null){
                            trusted80211BChannelList    =   new Vector();
                        }
                        trusted80211BChannelList.addElement(channel);
                    }
                }
            }
        }
    }

    /**
     * A channels element without a media-type attribute contributes nothing, since its children
     * are only visited inside this attribute match.
     */
    private void visitElement_channels(Element element) {
        NamedNodeMap attrs = element.getAttributes();
        for (int i = 0; i < attrs.getLength(); i++) {
            Attr attr=(Attr)attrs.item(i);
            if(attr.getName().equals("media-type")) {
                String mediaType = attr.getValue();
                NodeList nodes = element.getChildNodes();
                for (int j = 0; j < nodes.getLength(); j++) {
                    Node node=nodes.item(j);
                    if(node.getNodeType()==node.ELEMENT_NODE) {
                        Element nodeElement=(Element)node;
                        if (nodeElement.getTagName().equals("channel"))
                            visitElement_channel(nodeElement, mediaType);
                    }
                }
            }
        }
    }

    /**
     * An entry containing a star is stored as an OUI prefix; any other entry is lowercased and
     * stored as a friendly MAC.
     */
    private void visitElement_friendly_ap_list(Element element) {
        NodeList nodes = element.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node node=nodes.item(i);
            if(node.getNodeType()==node.ELEMENT_NODE) {
                Element nodeElement=(Element)node;
                if (nodeElement.getTagName().equals("ap")) {
                    String str = visitElement_ap(nodeElement);
                    if (str != null) {
                        if (!addOUIToList(friendlyVendorOUIList, str.toLowerCase())) {
                            friendlyMACList.addElement(str.toLowerCase());
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Appends the first text of each essid element unchanged. It relies on the trusted SSID list
     * already existing.
     */
    private void visitElement_trusted_essid_list(Element element) {
        NodeList nodes = element.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node node=nodes.item(i);
            if(node.getNodeType()==node.ELEMENT_NODE) {
                Element nodeElement=(Element)node;
                if (nodeElement.getTagName().equals("essid")) {
                    String str = visitElement_essid(nodeElement);
                    if(str!=null)
                        trustedSSIDList.addElement(str);
                }
            }
        }
    }

    /**
     * Returns the first text child as is, or null when the element has no text.
     */
    private String visitElement_essid(Element element) {
        NodeList nodes = element.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);
            if(node.getNodeType()==node.TEXT_NODE) {
                return ((Text)node).getData();
            }
        }
        return null;
    }

    /**
     * Same handling as the friendly section, feeding the trusted OUI and MAC lists instead.
     */
    private void visitElement_trusted_ap_list(Element element) {
        NodeList nodes = element.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node node=nodes.item(i);
            if(node.getNodeType()==node.ELEMENT_NODE) {
                Element nodeElement=(Element)node;
                if (nodeElement.getTagName().equals("ap")) {
                    String str = visitElement_ap(nodeElement);
                    if (str != null) {
                        if (!addOUIToList(trustedVendorOUIList, str.toLowerCase())) {
                            trustedMACList.addElement(str.toLowerCase());
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns false without changing the list when there is no star. Otherwise it keeps the text
     * before the first star, so "aa:bb:cc*" stores "aa:bb:cc". The prefix is added without
     * lowercasing here; callers lowercase before calling.
     */
    private boolean addOUIToList(Vector list, String ouiArg) {
        int index=ouiArg.indexOf("*");
        if(index==-1) {
            return false;
        }
        String oui = ouiArg.substring(0,index);
        list.addElement(oui.trim());
        return true;
    }

    /**
     * Uses the first mac-address attribute, normalized through MACAddress, and returns null when
     * the element has none.
     */
    private String visitElement_ap(Element element) {
        NamedNodeMap attrs = element.getAttributes();
        for (int i = 0; i < attrs.getLength(); i++) {
            Attr attr=(Attr)attrs.item(i);
            if(attr.getName().equals("mac-address")) {
                String macAddressStr = attr.getValue();
                return MACAddress.constructMACAddress(macAddressStr).toString();
            }
        }
        return null;
    }

    /**
     * Parses each token as hexadecimal into macOcts and its byte cast into bytes. For example,
     * tokens "aa" and "0f" give 170 and 15, and the byte for 170 is -86. Both arrays must hold at
     * least as many slots as there are tokens, and a non-hex token throws NumberFormatException.
     */
    public void getReturnValue(StringTokenizer stTok,byte[] bytes,int[] macOcts)
    {
        int i =0;
        while(stTok.hasMoreElements()){
            String token=stTok.nextToken();
            macOcts[i]= Integer.parseInt(token,16);
            bytes[i] =(byte)macOcts[i];
            i++;
        }
    }
    /**
     * Builds a standalone instance outside getInstance, which loads all lists from the database.
     */
    public static void main(String args[]) {
    	APTypeHandler apTH = new APTypeHandler();
    }
}
