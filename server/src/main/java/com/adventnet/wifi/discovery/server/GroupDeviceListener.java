package com.adventnet.wifi.discovery.server;

import com.adventnet.management.transaction.PreparedStatementWrapper;
import com.adventnet.me.opmanager.util.GenUtil;
import com.adventnet.nms.fe.common.CustomSessionBean;
import com.adventnet.nms.fe.common.CustomViewException;
import com.adventnet.nms.fe.common.ModuleNotInitializedException;
import com.adventnet.nms.fe.common.TableColumn;
import com.adventnet.nms.fe.topo.TopoFE;
import com.adventnet.nms.fe.topo.TopoSessionBean;
import com.adventnet.nms.store.relational.RelationalUtil;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.wifi.map.server.MapHandler;
import com.adventnet.wifi.topo.server.AccessPoint;
import com.adventnet.wifi.topo.server.RadioInterface;
import com.adventnet.wifi.topo.server.relational.RelationalSSIDDetails;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Properties;
import java.util.Vector;

/** This is the class for Group management ...
 First inner tree nodes in the given hierarchy are created.
 Later leaf tree nodes are created using customViews.
 To create the leaf tree nodes only device properties are used.
 For example: SSIDs , Channel, Firmware Versions etc.

*/

public class GroupDeviceListener
{
    private static GroupDeviceListener myInstance = null;	// NO I18N
    
    /**
     * Lazily creates the single shared instance. The method is synchronized, so threads calling it
     * at the same time cannot each build their own copy.
     */
    public synchronized static GroupDeviceListener getInstance(){
	if(myInstance == null){
	    myInstance = new GroupDeviceListener(); 
	}
	return myInstance;
    }
    
    String firmwareGroup = null;
    String vendorGroup = null;
    String ssidGroup = null;
    String channelGroup = null;
    String channelPrefix = "channel-";	// NO I18N
    
    static int psIDForGetMUDetails=-1;
    static int psIDForGetRadioDetails=-1;
    static int psIDForGetAPDetails=-1;


    String getRadioPropsForChannel = new StringBuffer("select * from RadioInterface where ( ( ").append(RelationalUtil.getAlias("channel")).append(" = ? )").append(")").toString(); //NO I18N
    /**
     * Registering these statements at construction means the lookups in hasRadioInThisChannel,
     * hasAPInThisImgVersion and hasAPWithThisVendor only fetch by id. Each binds one string
     * parameter to the aliased column.
     */
    int psIDForGetRadioChannel=NmsUtil.relapi.getPreparedStatementID(getRadioPropsForChannel);


    String getAPPropsForImageVersion = new StringBuffer("select * from AccessPoint where ( ( ").append(RelationalUtil.getAlias("FIRMWAREVERSION")).append(" = ? )").append(")").toString(); //NO I18N
    int psIDForGetAPImageVersion=NmsUtil.relapi.getPreparedStatementID(getAPPropsForImageVersion);

    String getAPPropsForVendor = new StringBuffer("select * from AccessPoint where ( ( ").append(RelationalUtil.getAlias("VENDOR")).append(" = ? )").append(")").toString(); //NO I18N
    int psIDForGetAPVendor=NmsUtil.relapi.getPreparedStatementID(getAPPropsForVendor);



    /**
     * Does nothing while grouping is disabled. Any failure is printed and not passed to the
     * caller.
     */
    void handleAPAddedNotification(AccessPoint ap){
	if(GroupHandler.GROUP_DISABLED)
	{
	    return;
	}
	try{

	    // First Level: Creating a Group for containing the FW Versions
	    if (firmwareGroup == null) 
	    {
		firmwareGroup = "Firmware Version";	// NO I18N
		createParentGroup(firmwareGroup);
	    }
	    
	    Properties props = new Properties();
	    props = ap.getProperties();
	    
	    //Second level: Creating a group for this image version inside firmwareVersion Group.
	    
	    String firmwareVersion = props.getProperty("firmwareVersion");
	    handleNewImageVersion(firmwareVersion);
	  
	    //First Level: Creating a group for containing all VENDOR groups. 
	    if (vendorGroup == null) 
	    {
		vendorGroup = "Manufacturers";	// NO I18N
		createParentGroup(vendorGroup);
	    }
	    
	    //Second level: Creating a group for this vendor inside vendorGroup.
	    
	    String vendor = props.getProperty("vendor");
	    String customViewName = vendor;
	    String groupName = vendor;
	    
	    // A null vendor creates no group. The vendor string serves as both the view name and the
	    // group name.
	    if(vendor != null)
	    {
		createGroup(groupName,customViewName,"VENDOR",vendor,vendorGroup);	// NO I18N
	    }	
	}
	catch(Exception e){
	    e.printStackTrace();
	}
    }
    
    
    /**
     * Only the channel step checks GROUP_DISABLED. SSID views are created regardless.
     */
    void handleRadioAddedNotification(RadioInterface radio){
    	try{
	    
	    // getting the channel for the Radio
	    Properties props = new Properties();
	    
	    props = radio.getProperties();
	    
	    //Second level: Creating a group for this channel inside channelGroup.
	    
	    String channel = props.getProperty("channel");	
	    handleNewChannel(channel);
	    
	    //Creating a ssid group for the Radio and to its AP.      
	    // A new radio brings all its stored SSIDs, also those an AP of the same radios had before.
	    handleNewSSIds(new Vector(RelationalSSIDDetails.getInstance().getSSIDForRadio(radio.getName())),radio.getParentNode());
	    
	}
	catch(Exception e){
	    e.printStackTrace();
	}
	
    }
	
    /** This method removes the SSID, image version and vendor groups when the corresponding AP is removed ...
     */
    public void handleAccessPointDelete(AccessPoint apObj){
	// Image version and vendor removal each check GROUP_DISABLED themselves. SSID removal runs
	// regardless.
	handleDeletedSSIDs(apObj.getAddedSSIDs(),apObj.getName());
	
	//Second level: removing a group for this image version inside firmwareVersion Group.
	
	handleDeletedImageVersion(apObj.getFirmwareVersion());
	
	//Second level: removing a group for this vendor inside vendorGroup.
	
	handleDeletedVendor(apObj.getVendor());
    }
    
    /** This methods removes the channel group when the corresponding Radio is removed ...
     */
    public void handleRadioDelete(RadioInterface rif){
	if(GroupHandler.GROUP_DISABLED)
	{
	    return;
	}
	// The int channel becomes a string so it builds the same name handleNewChannel used. For
	// example, 6 gives "channel-6".
	String channel = rif.getChannel()+""; // NO I18N
	handleDeletedChannel(channel);	
    }
    
    /** This method updates the image version and SSID groups when the corresponding AP is updated ...
     */
    public void handleAccessPointUpdate(AccessPoint apObj ,AccessPoint oldAPObj){
	//Second sub level: updating a group for this image version inside firmwareVersion Group.
	String imageVersionStr = apObj.getFirmwareVersion();
	String oldImageVersionStr = oldAPObj.getFirmwareVersion();
	
	// Null-safe change test. null to null counts as unchanged, and null to "5.0" counts as a
	// change. The old group is handled first, and it is removed only if no stored AP still carries
	// that version.
	if(imageVersionStr == null ? oldImageVersionStr != null : !imageVersionStr.equals(oldImageVersionStr)){
	    handleDeletedImageVersion(oldImageVersionStr);
	    handleNewImageVersion(imageVersionStr);
	}

	try{
	    String apName = apObj.getName();
	    String apDispName = apObj.getDisplayName();
	    handleNewSSIds(apObj.getAddedSSIDs(),apName);
	    handleDeletedSSIDs(apObj.getDeletedSSIDs(),apName);
	}
	catch(Exception e){
	    e.printStackTrace();
	}	
    }
    
    /** This method updates the channel and SSID groups when the corresponding Radio is updated ...
     */
    public void handleRadioUpdate(RadioInterface rif ,RadioInterface oldRIf){
	if(GroupHandler.GROUP_DISABLED)
	{
	    return;
	}
	String channelStr = rif.getChannel()+""; // NO I18N
	String oldChannelStr = oldRIf.getChannel()+""; // NO I18N

	// Compares the string forms. The old channel is handled first, and its group goes only when no
	// radio remains on it.
	if(!channelStr.equals(oldChannelStr)){
	    handleDeletedChannel(oldChannelStr);
	    handleNewChannel(rif.getChannel()+""); 	// NO I18N
	}

	//Creating a ssid group for the Radio and to its AP.        

	try{
	    String rifName = rif.getName(); 
	    String apName = rif.getParentNode();
	    
	    handleNewSSIds(rif.getNewSSIDS(),apName);
	}
	catch(Exception e){
	    e.printStackTrace();
	}	
    }
    
    private void createParentGroup(String groupName){
	Properties groupProps = new Properties();
	groupProps.put("groupName",groupName);	// NO I18N
	GroupHandler.getInstance().addGroupToDB(groupProps);
    }
    
    /**
     * Builds a custom view that filters on matchKey = matchValue, then adds a group under
     * parentGroupName. The group row is added only when a new view was created. A value seen
     * before therefore adds no second group, because createCustom returns null for an existing
     * name.
     */
    private void createGroup(String groupName, String customViewName,String matchKey,String matchValue, String parentGroupName){
	
	Properties cvProps = new Properties();
	
	String queryToMatchThisChannel = GroupHandler.getSQLQuery(matchKey,matchValue);

	cvProps.put("SQLString",queryToMatchThisChannel);		// NO I18N
	
	// No node type is passed, and the view shows all columns.
	String cvId = createCustom(customViewName,null,cvProps);
	
	if(cvId != null){
	    try{				
		Properties newGroup = getGroupProps(parentGroupName,groupName,cvId,matchKey);
		GroupHandler.getInstance().addGroupToDB(newGroup);
	    }
	    catch(Exception re){
		re.printStackTrace();
	    }
	}
    }

    /** This method adds a group for the given channel inside channelGroup,
     * creating channelGroup first if needed.
     */ 
    
    private void handleNewChannel(String channel){
	if(GroupHandler.GROUP_DISABLED)
	{
	    return;
	}
	//First Level: Creating a Group which act as parent to all channel child groups.
	if (channelGroup == null) 
	{
	    channelGroup = "Channel";	// NO I18N
	    createParentGroup(channelGroup);
	}
	
	if(channel != null){
	    // For example, "channel-" + "11" gives "channel-11", used as both group and view name.
	    // handleDeletedChannel rebuilds the same name.
	    String customViewName =  channelPrefix + channel;
	    String groupName = customViewName;
	    createGroup(groupName,customViewName,"CHANNEL",channel,channelGroup);// NO I18N
	}
    }
    
    private void handleDeletedChannel(String channelStr){
	// The group is removed only when no RadioInterface row has this channel. If the removed radio
	// is still stored, the group stays.
	if(!hasRadioInThisChannel(channelStr)){
	    String channelGrpName = channelPrefix + channelStr;
	    // The group name and the view name are the same string, and the user is "All".
	    GroupHandler.getInstance().deleteGroup(channelGrpName,channelGrpName,"All");	// NO I18N
	}   
    }
    
    private void handleDeletedImageVersion(String imgVersion){
	if(GroupHandler.GROUP_DISABLED)
	{
	    return;
	}
	boolean notAvailable = "".equals(imgVersion) || "Not Available".equals(imgVersion);	// NO I18N
	if(!hasAPInThisImgVersion(imgVersion) && !(notAvailable && hasAPInThisImgVersion("".equals(imgVersion) ? "Not Available" : ""))){	// NO I18N
	    String grpName = notAvailable ? "Not Available" : imgVersion;	// NO I18N
	    GroupHandler.getInstance().deleteGroup(grpName,grpName,"All");	// NO I18N
	}   
    }
    
        private void handleDeletedVendor(String vendor){
	if(GroupHandler.GROUP_DISABLED)
	{
	    return;
	}
	if(!hasAPWithThisVendor(vendor)){
	    GroupHandler.getInstance().deleteGroup(vendor,vendor,"All");
	}   
    }

    /** This method removes the AP from the map of each given SSID, and the group of the SSID once
     *  no other AP has it.
     */

    private void handleDeletedSSIDs(Vector list,String apName){
	
	if(list == null)
	    return;
	for(int i =0 ;i< list.size() ; i++){
	    String ssid = (String)list.elementAt(i);

	    if(ssid != null){
		MapHandler.getInstance().handleSSIDDeletion(ssid,apName);
		// The map entry is removed before the group. The view name carries the same suffix
		// handleNewSSIds uses. The group stays while another AP still has this SSID.
		if(!hasOtherAPForSSID(ssid,apName)){
		    GroupHandler.getInstance().deleteGroup(ssid,ssid+"_SSID_AccessPoint","All");
		}
	    }
	}
    }
    
    private boolean hasOtherAPForSSID(String ssid,String apName){
	String[] names = getAccessPointsNameForSSID(ssid).toString().split(",");	// NO I18N
	for(int i = 0; i < names.length; i++){
	    if(names[i].length() > 0 && !names[i].equals(apName)){
		return true;
	    }
	}
	return false;
    }

    private void handleNewImageVersion(String firmwareVersion){
	if(GroupHandler.GROUP_DISABLED)
	{
	    return;
	}
	if(firmwareVersion != null){
	    // An empty version and "Not Available" share the single group "Not Available".
	    if(firmwareVersion.equals("")|| firmwareVersion.equals("Not Available"))	// NO I18N
		firmwareVersion = "Not Available";	// NO I18N
	    
	    // The field doubles as a created-once flag. This check and the one in
	    // handleAPAddedNotification create the parent at most once per instance.
	    if (firmwareGroup == null) 
	    {
		firmwareGroup = "Firmware Version";	// NO I18N
		createParentGroup(firmwareGroup);
	    }	
	    
	    createGroup(firmwareVersion , firmwareVersion , "FIRMWAREVERSION" , firmwareVersion , firmwareGroup);	// NO I18N
	}	
    }
    
    public void handleNewSSIds(Vector list,String apName){
	String cvSuffix = "_SSID_AccessPoint";	// NO I18N
	
	if(list == null){
	    return;
	}
	
	for(int i =0 ;i< list.size() ; i++){
	    String ssid = (String)list.elementAt(i);

            // Skips SSIDs whose view already exists, so the view is made once per SSID.
            if(ssid != null && !GroupHandler.isCVExist(ssid+cvSuffix)){
		
		Properties cvProps = new Properties();
		String queryToMatchSSID = GroupHandler.getSQLQuery("SSID",ssid);
		cvProps.put("SQLString",queryToMatchSSID); // NO I18N	
		
		// The view id is the SSID plus the suffix, and the view name is the plain SSID.
		// handleDeletedSSIDs deletes by the same suffixed id.
		createCustom(ssid+cvSuffix,ssid,null,cvProps,true);
	    }
	    // The AP goes on the SSID's map, which is made with the SSID's first AP.
	    if(ssid != null){
		MapHandler.getInstance().handleSSIDAddition(ssid,apName);
	    }
	}    
    }
        
    private Properties getGroupProps(String parentGroup,String groupName,String customViewID,String uniqueProp){
	Properties groupProperties = new Properties();
	groupProperties.put("parent",parentGroup); // NO I18N	
	groupProperties.put("groupName",groupName); // NO I18N
	groupProperties.put("criteriaId",customViewID); // NO I18N

        // For example, uniqueProp "CHANNEL" gives "All devices which has the same CHANNEL will be
        // grouped under here."
        String description = "All devices which has the same "+uniqueProp+" will be grouped under here.";	// NO I18N
        groupProperties.put("groupDescription",description); // NO I18N

	return groupProperties;
    }
    
    public String createCustom(String viewName,String ndType,Properties criteriaProps){
	return createCustom(viewName , ndType , criteriaProps ,true);
    }
    
    public String createCustom(String viewName,String ndType,Properties criteriaProps,boolean showAll){
	return createCustom(null,viewName,ndType,criteriaProps,showAll);
    }
    
    /**
     * Returns the view id. It returns null when no topo session is available, when a view with
     * this name already exists for user "All" under parent "All", or when creation throws. When
     * viewIdArg is given, that id is returned instead of a generated one.
     */
    public String createCustom(String viewIdArg,String viewName,String ndType,Properties criteriaProps,boolean showAll){
	String user = "All";	// NO I18N
	TopoSessionBean tsb  = null;
	
	CustomSessionBean csb = null;
	
	Properties panelProps = new Properties();
	
	try
	{
	    tsb  = TopoFE.getTopoSession();
	    csb = (com.adventnet.nms.fe.common.CustomSessionBean)tsb.getInstance();
	}
	catch(com.adventnet.nms.fe.common.ModuleNotInitializedException me)
	{
	    me.printStackTrace();
	    System.err.println("Error: Problem in creating the customview -"+viewName);	// NO I18N
	    return null;
	}
	
	TableColumn[] ttc=null;
	
	if(showAll){
	    // When showAll is false the column array stays null.
	    ttc = GroupHandler.getAllColumnsToView();
	}
	
	try
	{
	    if(!checkExistence(user,"Network Database",viewName,"All") )	// NO I18N
	    {
		if(viewIdArg == null){
		    return csb.createCustomView(user,viewName,ndType,ttc,panelProps,criteriaProps);
		}
		else
		{
		    csb.createCustomView(user,viewIdArg,viewName,ndType,ttc,panelProps,criteriaProps);
		    return viewIdArg;
		}
	    }
	}
	catch(CustomViewException ce)
	{
	    ce.printStackTrace();
	}
	catch(Exception ex)
	{
	    ex.printStackTrace();
	}
	return null;
    }

    /**
     * The statement id is cached in a static field after the first call. The result is empty when
     * nothing matches or the query fails.
     */
    private StringBuffer getMobileUnitsNameForSSID(String ssid){
		if(psIDForGetMUDetails==-1){
			//get the prepared statement id for the prepare sql string
			String prepareSqlStringForGetMUDetails = new StringBuffer() .append("select ") .append(RelationalUtil.getAlias("NAME")) .append(" from MobileUnit where (").append("( ").append(RelationalUtil.getAlias("SSID")).append(" = ? )").append(")").toString(); // NO I18N

			psIDForGetMUDetails = NmsUtil.relapi.getPreparedStatementID(prepareSqlStringForGetMUDetails);
		}

		PreparedStatementWrapper ps = NmsUtil.relapi.fetchPreparedStatement(psIDForGetMUDetails);
		PreparedStatement preparedStatementForGet = ps.getPreparedStatement();
		StringBuffer result = new StringBuffer();
		//get the prepared statement from the wrapper
		if (preparedStatementForGet != null)
		{
			ResultSet rs= null;
			try
			{
				//set data
				preparedStatementForGet.setString(1,ssid);

				//execute the query
				rs = NmsUtil.relapi.executeQuery(preparedStatementForGet);

				if(rs.next())
				{

					String muName = rs.getString(1);

					result.append(muName);

					if (!rs.isLast())
					{
					    result.append(",");	// NO I18N
					}
				}
			}
			catch (Exception sqle)
			{
				System.err.println("Exception getting Group Details "+sqle);	// NO I18N
				sqle.printStackTrace();
			}
			finally
			{
				try
				{
					if (rs != null)
					{
						rs.close();
					}
				}
				catch (Exception sqlException)
				{
					sqlException.printStackTrace();
				}
				// The wrapper is returned to the pool even when the query fails.
				NmsUtil.relapi.returnPreparedStatement(ps);
			}
		}
		return result;
    }
    
    /**
     * Maps each radio carrying the SSID to its parent node name and joins the names with commas.
     */
    private StringBuffer getAccessPointsNameForSSID(String ssid){
	ArrayList radioInterfaceNames = getRadioInterfaceForSSID(ssid);

	int size = radioInterfaceNames.size();
	StringBuffer result = new StringBuffer();

	for(int i =0; i<size ; i++){
	    String radio = (String)radioInterfaceNames.get(i);

	    //get the prepared statement id for the prepare sql string
	    String prepareSqlStringForGetAPDetails = new StringBuffer() .append("select ") .append(RelationalUtil.getAlias("PARENTNODE")) .append(",") .append(RelationalUtil.getAlias("CHANNEL")) .append(" from RadioInterface where (").append("( ").append(RelationalUtil.getAlias("NAME")).append(" = ? )").append(")").toString(); // NO I18N

	    psIDForGetAPDetails = NmsUtil.relapi.getPreparedStatementID(prepareSqlStringForGetAPDetails);
	    
	    PreparedStatementWrapper ps = NmsUtil.relapi.fetchPreparedStatement(psIDForGetAPDetails);
	    PreparedStatement preparedStatementForGet = ps.getPreparedStatement();
	    //get the prepared statement from the wrapper
	    if (preparedStatementForGet != null)
		{
		    ResultSet rs= null;
		    try
			{
			    //set data
			    preparedStatementForGet.setString(1,radio);

			    //execute the query
			    rs = NmsUtil.relapi.executeQuery(preparedStatementForGet);

			    if(rs.next())
				{

				    String apName = rs.getString(RelationalUtil.getAlias("PARENTNODE"));
				    String channel = String.valueOf(rs.getInt(RelationalUtil.getAlias("CHANNEL")));

				    if (result.length() > 0)
				    {
                                            result.append(",");	// NO I18N
				    }
				    result.append(apName);
				}
			}
		    catch (Exception sqle)
			{
			    System.err.println("Exception getting Group Details "+sqle);	// NO I18N
			    sqle.printStackTrace();
			}
		    finally
			{
			    try
				{
				    if (rs != null)
					{
					    rs.close();
					}
				}
			    catch (Exception sqlException)
				{
				    sqlException.printStackTrace();
				}
			    NmsUtil.relapi.returnPreparedStatement(ps);
			}
		}
	}
	return result;
    }
    
    private ArrayList getRadioInterfaceForSSID(String ssid){
	//get the prepared statement id for the prepare sql string
	String prepareSqlStringForGetRadioDetails = new StringBuffer() .append("select ") .append(RelationalUtil.getAlias("NAME")) .append(",") .append(RelationalUtil.getAlias("VLANID")) .append(" from SSIDDetails where (").append("( ").append(RelationalUtil.getAlias("APSSID")).append(" = ? )").append(")").toString(); // NO I18N

	psIDForGetRadioDetails = NmsUtil.relapi.getPreparedStatementID(prepareSqlStringForGetRadioDetails);
	
	PreparedStatementWrapper ps = NmsUtil.relapi.fetchPreparedStatement(psIDForGetRadioDetails);
	PreparedStatement preparedStatementForGet = ps.getPreparedStatement();
	ArrayList result = new ArrayList();
		
	//get the prepared statement from the wrapper
	if (preparedStatementForGet != null)
	    {
		ResultSet rs= null;
		try
		    {
			//set data
			preparedStatementForGet.setString(1,ssid);

			//execute the query
			rs = NmsUtil.relapi.executeQuery(preparedStatementForGet);
			
			while(rs.next())
			    {
				String radioName = rs.getString(RelationalUtil.getAlias("NAME"));
				String VLANId = String.valueOf(rs.getInt(RelationalUtil.getAlias("VLANID")));			    

				result.add(radioName);
			    }
		    }
		catch (Exception sqle)
		    {
			System.err.println("Exception getting Group Details "+sqle);	// NO I18N
			sqle.printStackTrace();
		    }
		finally
		    {
			try
			    {
				if (rs != null)
				    {
					rs.close();
				    }
			    }
			catch (Exception sqlException)
			    {
				sqlException.printStackTrace();
			    }
			NmsUtil.relapi.returnPreparedStatement(ps);
		    }
	    }
	return result;	
    }

    /**
     * Returns true on the first matching row. It returns false on no match, on a null statement or
     * on any query error, so an error makes the caller delete the group.
     */
    public boolean hasRadioInThisChannel(String channel){
	boolean result = false;

	PreparedStatementWrapper ps = NmsUtil.relapi.fetchPreparedStatement(psIDForGetRadioChannel);

	PreparedStatement preparedStatementForGet = ps.getPreparedStatement();
	ResultSet rs = null;
	if (preparedStatementForGet != null)
	    {
		try{
		    
		    preparedStatementForGet.setString(1,channel);
		    rs = NmsUtil.relapi.executeQuery(preparedStatementForGet);
		    if(rs.next()){
			return true ;
		    }
		}
		catch(Exception sq){
		    sq.printStackTrace();
		}
		finally{
		    GenUtil.close(rs);
		    NmsUtil.relapi.returnPreparedStatement(ps);
		}
	    }
	return result;
    }

    public boolean hasAPInThisImgVersion(String imgVersion){
	boolean result = false;

	PreparedStatementWrapper ps = NmsUtil.relapi.fetchPreparedStatement(psIDForGetAPImageVersion);

	PreparedStatement preparedStatementForGet = ps.getPreparedStatement();
	ResultSet rs = null;
	if (preparedStatementForGet != null)
	    {
		try{
		    
		    preparedStatementForGet.setString(1,imgVersion);
		    rs = NmsUtil.relapi.executeQuery(preparedStatementForGet);
		    if(rs.next()){
			return true ;
		    }
		}
		catch(Exception sq){
		    sq.printStackTrace();
		}
		finally{
		    GenUtil.close(rs);
		    NmsUtil.relapi.returnPreparedStatement(ps);
		}
	    }
	return result;
    }
    
    
    public boolean hasAPWithThisVendor(String vendor){
	boolean result = false;

	PreparedStatementWrapper ps = NmsUtil.relapi.fetchPreparedStatement(psIDForGetAPVendor);

	PreparedStatement preparedStatementForGet = ps.getPreparedStatement();
	ResultSet rs = null;
	if (preparedStatementForGet != null)
	    {
		try{
		    
		    preparedStatementForGet.setString(1,vendor);
		    rs = NmsUtil.relapi.executeQuery(preparedStatementForGet);
		    if(rs.next()){
			return true ;
		    }
		}
		catch(Exception sq){
		    sq.printStackTrace();
		}
		finally{
		    GenUtil.close(rs);
		    NmsUtil.relapi.returnPreparedStatement(ps);
		}
	    }
	return result;
    }
   
    /**
     * Returns false both when nothing matches and when the query fails, so a failure lets
     * createCustom go on to create the view.
     */
    private boolean checkExistence(String user,String module,String viewName,String parent)
    {
	ResultSet rs = null; 
	Statement stmt = null;
	try
	{
	    // Only viewName is escaped. Module, user and parent are inserted as given, and the callers
	    // in this class pass fixed strings.
	    String sql = "select VIEWID from CustomView where ( "+  // NO I18N
		    "MODULE = '"+module+"'"+  // NO I18N
                    " AND USERNAME = '"+user+"'"+  // NO I18N
		    " AND VIEWNAME = '"+escapeSqlLiteral(viewName)+"'"+  // NO I18N
                    " AND PARENT = '"+parent+"'"+  // NO I18N
		    ")";  // NO I18N

	    stmt = NmsUtil.relapi.query(sql,true);
	    rs = stmt.getResultSet();
	
	    if (rs != null) {
		 if (rs.next())
		  {
		      return true;
		  }
	    }
			
	    return false; // no records
	}
	catch(Exception e){
	    e.printStackTrace();
	}
	finally {
	    // This runs even after the return inside the try, so both the result set and the statement
	    // are closed.
	    GenUtil.close ( rs );
	    GenUtil.close( stmt );
	}
	return false;
    }

    // Doubles single quotes so the value stays inside its SQL string literal.
    private static String escapeSqlLiteral(String value)
    {
	// Null passes through unchanged. Example: "it's" becomes "it''s".
	return value == null ? null : value.replace("'", "''");
    }
}
