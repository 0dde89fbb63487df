package com.adventnet.wifi.discovery.server;

import com.adventnet.management.transaction.PreparedStatementWrapper;
import com.adventnet.me.opmanager.util.GenUtil;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.nms.util.WatchUtil;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Singleton mirror of the MACToIP table. Reads are served from the in-memory cache, while
 * updateCache and updateMACIPCache also write the table.
 */
public class MACToIP {
	
	/**
	 * Keys are formatMAC output. Values are Vectors of IP, DNS name and custom display name at
	 * positions 0, 1 and 2, with the string "NULL" for a missing value. addToCache stores the IP
	 * alone.
	 */
	private HashMap macToIpCache = new HashMap();
	private static MACToIP macToIp = null;
	
	static int  psIDForInsert ;	
	static int  psIDForUpdate;
	static int  psIDForDelete ;
	
	
	
  /**
   * While this is false, printDebug prints nothing, but callers still build their messages,
   * including toString of the whole cache.
   */
  private static final boolean DEBUG = false;
  
  /**
   * Default Constructor
   */
  private MACToIP() {
    // Statement IDs are registered once, when the single instance is built, and are kept in static
    // fields shared by every write.
    String insertMACToIP = "insert into MACToIP values (  ?, ?, ?, ? )";
    psIDForInsert = NmsUtil.relapi.getPreparedStatementID(insertMACToIP);

    String updateMACToIP = "update MACToIP set IPADDRESS = ?,DNSNAME = ?,CUSTOMDISPLAYNAME=? where MACADDRESS = ?";
    String deleteMACToIP = "delete from MACToIP";
    psIDForInsert = NmsUtil.relapi.getPreparedStatementID(insertMACToIP);
    psIDForUpdate = NmsUtil.relapi.getPreparedStatementID(updateMACToIP);
    psIDForDelete = NmsUtil.relapi.getPreparedStatementID(deleteMACToIP);    
    updateMACToIPCache();
  }

  /**
   * This method used to get the instance of this class
   * @return the instance of this class
   */
  public synchronized static MACToIP getInstance() {
    // The synchronized static method makes the lazy creation happen only once across threads.
    if (macToIp == null) {
      macToIp = new MACToIP();
    }
    return macToIp;
  }
	   /**
	    * This method is used to get the IP address corresponding to the MAC address.
	      * @param mac - MAC address for which we need the corresponding IP address.
		  * @return null, if no IP addresses are associated with this MAC
		  	    an IP address string 	  
	    */
  synchronized String getIP(String mac) {
    if (macToIpCache == null) {
      return null;
    }
    printDebug("if macToIpCache contains the mac :: "+mac +""+macToIpCache.containsKey(formatMAC(mac)));
    Vector temp = (Vector) macToIpCache.get(formatMAC(mac));
    if (temp != null) {
      String ip = (String) temp.firstElement();
      // The "NULL" placeholder counts as no IP, so callers get null for it.
      if (ip != null && !ip.equalsIgnoreCase("NULL")) {
        printDebug("ip == " + ip);
        return ip;
      }
    }
    return null;
  }
  
  public synchronized Vector getVector(String mac){
  	if (macToIpCache == null){
  		return null;
  	}
  	Vector temp = (Vector)macToIpCache.get(formatMAC(mac));
  	if(temp != null) {
  		// Returns the cached Vector itself, so changes made by the caller alter the cache.
  		return temp;
  		}
  	
  	
  	return null;
  }
  
  /***********This method is used to get the corresponding MAC Address of the given IP
   * @param ip-IP address for which we want to get the corrsponding MAC
   * @return null, if no MAC is cached for the given IP
   * 		returns MAC, if it is found 
    */
   public synchronized String getMac(String ip){
   	if (macToIpCache == null  || ip == null)
   		return null;
	// Linear scan over every cached MAC. If several MACs share the IP, which one is returned
	// depends on HashMap iteration order.
	Iterator  en = macToIpCache.keySet().iterator();
	String mac = null;
	while (en.hasNext()) {
		mac = (String) en.next();
		 Vector temp = (Vector) macToIpCache.get(formatMAC(mac));
		 String ipAdd = (String)temp.firstElement();
		 if(ipAdd.equals(ip)){
		 	return mac;
			 }	
	     
	}
	return null;
   }
  //This method is used to get the Custom display name corresponding to the ip address given
  synchronized String getCustomDisplayNameForIP(String ip) {
	  String custDisName = null;
	  if (macToIpCache == null  || ip == null){
		  return null;
	  }
	  Iterator  en = macToIpCache.keySet().iterator();
	  String mac = null;
	  while (en.hasNext()) {
		  mac = (String) en.next();
		  Vector temp = (Vector) macToIpCache.get(formatMAC(mac));
		  String ipAdd = (String)temp.firstElement();
		  if(ipAdd.equals(ip)){
			  // Position 2 holds the custom display name.
			  custDisName = temp.size() > 2 ? (String) temp.get(2) : null;
			  return custDisName;
		  }
		  
	  }
	  return null;
  }
	 
  //This method gives the Custom name from the cached Hashmap
  synchronized String getCustomDisplayNameForMac(String mac){
	  if (macToIpCache == null){
		  return null;
	  }
	  printDebug("Is key contain for Mac :: "+mac+" "+macToIpCache.containsKey(formatMAC(mac)));
	  Vector temp = (Vector) macToIpCache.get(formatMAC(mac));
	  String customName = null;
	  if (temp != null) {
		  if( temp.size() > 2 ){
			  customName = (String)temp.get(2);
			  return  customName;
		  }
		  
	  }
	  return null;
   }

	
	  /**
	  	* This method is used to update the hashmap with the key as the Mac and the corresponding vector.
		* input :Hashtable containing the information the mac and the ip address
		* @return nothing
		
		*currently ip is only passed, so after adding the ip address we have to add the value of 
		*  dns = NULL
		*  custom name = NULL
		*Non-empty values are also written to the MACToIP table.
		* @param macIP - mapping of MAC address to IP address.
		* @throws Exception
    */
    synchronized void updateMACIPCache(Hashtable macIP) {
	    if (macToIpCache == null) {
	      macToIpCache = new HashMap();
	      }
	    printDebug("the updateCache is called ");
	    Enumeration en = macIP.keys();
	    while (en.hasMoreElements()) {
		      String key = (String) en.nextElement();
		      printDebug("the mac is " + key);
        
		      // A non-empty IP gets a three-element vector with "NULL" for the DNS and custom
		      // names, and goes to both cache and table through updateCache. An empty IP is
		      // skipped; a failed write is logged and the next entry goes on.
		      Vector temp = new Vector();
		      String val = (String) macIP.get(key);
		      if(val != null && !val.equalsIgnoreCase("")){
	        		temp.addElement(val);
			        temp.addElement("NULL");
			        temp.addElement("NULL");
	      	try {
	      		updateCache(formatMAC(key), temp);
	      	} catch (Exception e) {
	      		System.err.println("MACToIP :: could not store " + key + " : " + e);
	      	}
		      }
		      printDebug("the final macToIpCache after updating the cache is " + macToIpCache.toString());
        	
	     }
	 } 
	
  
   
  /**
   * Stores the IP alone and does not touch the table.
   */
  synchronized void addToCache(String mac, String ip) {
    printDebug("the addToCache is called with ip " + ip + " and mac " + mac);
    Vector temp = new Vector();
    temp.addElement(ip);
    macToIpCache.put(formatMAC(mac), temp);
    
  }

  /**
   * This method is used to clear the macToIPCache
   */
  public synchronized void reset() {
    // The cache is cleared first. Delete failures are only logged, so the table can keep its rows
    // after the cache is empty.
    macToIpCache.clear();
    printDebug("the macToIpCache is " + macToIpCache);
    //update the database 
    deleteRowsFromMACToIP();
  }

  /**
   * This method is used to update the macToIPcache and the MACToIP table simultaneously.
   * @param macAddress - Mac address for which we need to update.
   * @param temp - the vector contains the IP,DNS name, custome display name.
   * Updates the macToIP  cache and the MACToIP table simultaneously.
   * @throws Exception 
   */
  public synchronized void updateCache(String macAddress, Vector temp) throws Exception {
    String ip = (String) temp.elementAt(0);
    String dnsName = (String) temp.elementAt(1);
    String customDisplayName = (String) temp.elementAt(2);
    
    // The choice between insert and update follows the cache, not the table, and uses macAddress
    // exactly as passed. Callers must pass the formatted MAC, or the key is not found and an
    // insert is issued.
    if (macToIpCache.containsKey(macAddress)) {
      printDebug("the key is availablein the hashmap");
      // The table is written before the cache, so if the statement throws, the cache keeps its
      // previous entry.
      updateToMACToIPTable(macAddress, ip, dnsName, customDisplayName);
      macToIpCache.remove(macAddress);
      macToIpCache.put(formatMAC(macAddress), temp);
      
    }
    else {
      printDebug("the key is not there in the Hashmap");
      insertToMACToIPTable(macAddress, ip, dnsName, customDisplayName);
      macToIpCache.put(formatMAC(macAddress), temp);
    }
      	
	}
	/**
	 * This method is used to insert the values into the MACToIP table.
	 * @param macAddress  - Mac address for which we need to insert.
	 * @param ip - IP address associated with the MAC address.
	 * @param dnsName - The dns name associated with the IP address.
	 * @param customDisplayName - The custom diplay name associated with the IP address.
	 */
	 private void insertToMACToIPTable(String macAddress,String ip,
			String dnsName, String customDisplayName)throws Exception{
      	printDebug("we are in the insertMACToIP method");
      	PreparedStatementWrapper psWrapper = NmsUtil.relapi.fetchPreparedStatement(psIDForInsert);
      	PreparedStatement preparedStatementForinsert = psWrapper.getPreparedStatement();
      	if (preparedStatementForinsert != null) {
      		try {
      			// Binding order must follow the table's column order, since the insert names no
      			// columns.
      			preparedStatementForinsert.setString(1, macAddress);
      			preparedStatementForinsert.setString(2, ip);
      			preparedStatementForinsert.setString(3, dnsName);
      			preparedStatementForinsert.setString(4, customDisplayName);
				NmsUtil.relapi.executeUpdate(preparedStatementForinsert);
      			} catch (Exception sqle) {
					   System.err.println("MACToIP :: Exception while inserting the values in the MACToIPMapping table :" + sqle);
	      			sqle.printStackTrace();
			        // The error is logged and rethrown; the wrapper is still returned in finally.
			        throw sqle;
			      } finally{

					NmsUtil.relapi.returnPreparedStatement(psWrapper);

			      }
      	}
		  
	 }
	 /**
	  * This method is used to update the MACToIP table.
	  * @param macAddress - Mac address assigned for the IP.
	  * @param ip - IP address for that MAC address.
	  * @param dnsName - DNS name of that IP address.
	  * @param customDisplayName - Custom display name associated with that IP.
	  */
	 private void updateToMACToIPTable(String macAddress,String ip,
			String dnsName, String customDisplayName)throws Exception{
      	
      	printDebug("we are in the updateMACToIP method");
      	PreparedStatementWrapper psWrapper = NmsUtil.relapi.fetchPreparedStatement(psIDForUpdate);
      	PreparedStatement preparedStatementForUpdate = psWrapper.getPreparedStatement();
      	if (preparedStatementForUpdate != null) {
      		try {
      			preparedStatementForUpdate.setString(1, ip);
      			preparedStatementForUpdate.setString(2, dnsName);
      			preparedStatementForUpdate.setString(3, customDisplayName);
      			// The MAC binds last because it fills the WHERE placeholder.
      			preparedStatementForUpdate.setString(4, macAddress);
		        printDebug("update == "+preparedStatementForUpdate);
      			NmsUtil.relapi.executeUpdate(preparedStatementForUpdate);
      		} catch (Exception sqle) {
      			System.err.println( "MACToIP :: Exception while updating the values in the MACToIPMapping table for MAC:" + macAddress + "  " + sqle);
      			sqle.printStackTrace();
			throw sqle;
      		} finally{
				NmsUtil.relapi.returnPreparedStatement(psWrapper);
			}
      	}
      	
	 }
	 /**
	  * This method is used to delete all the rows from MACToIP table
	  */
	 private void deleteRowsFromMACToIP() {
	     printDebug("we are in the delete Rows ::");
	  	PreparedStatementWrapper psWrapper = NmsUtil.relapi.fetchPreparedStatement(psIDForDelete);
	  	PreparedStatement preparedStatementForDelete = psWrapper.getPreparedStatement();
	  	if (preparedStatementForDelete != null) {
	  		try {
				NmsUtil.relapi.executeUpdate(preparedStatementForDelete);
	  		} catch (Exception sql) {
	  			System.err.println("MACToIP :: Exception while deleting all the rows from the table MACToIP" + sql);
	  			sql.printStackTrace();
	  		} finally{
				NmsUtil.relapi.returnPreparedStatement(psWrapper);
			}
	  	}
	 }
  /**
	* This method retrieves the MAC,IP, DNS name and the 
	* Custom display name from the MACToIP table and adds it to macToIpCache.
	* Rows without a MAC are skipped; empty values are stored as NULL.
	*/
  public void updateMACToIPCache() {
    Statement stmt = null;
    ResultSet rs = null;
    String getMACToIP = "select MACADDRESS, IPADDRESS, DNSNAME, CUSTOMDISPLAYNAME from MACToIP";
    try {
      stmt = NmsUtil.relapi.query(getMACToIP, true);
      rs = stmt.getResultSet();
      
      if (rs != null) {
        while (rs.next()) {
          Vector iptoMac = new Vector();
          String macAddress = rs.getString(1);
          if(macAddress != null){
	          String ip = rs.getString(2);
	          // Null or blank columns become "NULL", so every vector loaded here holds exactly
	          // three elements.
	          if (ip != null && !(ip.trim().equalsIgnoreCase(""))) {
	            iptoMac.addElement(ip);
	          }
	          else {
	            iptoMac.addElement("NULL");
	          }
	         
	          String dnsName = rs.getString(3);
	          if (dnsName != null && !(dnsName.trim().equalsIgnoreCase(""))) {
	            iptoMac.addElement(dnsName);
	          }
	          else {
	            iptoMac.addElement("NULL");
	          }
	          
	          String customName = rs.getString(4);
	          if (customName != null && !(customName.trim().equalsIgnoreCase(""))) {
	            iptoMac.addElement(customName);
	          }
	          else {
	            iptoMac.addElement("NULL");
	          }
	          printDebug("the vector iptoMac is " + iptoMac);
	          printDebug("the MacAdd is " + formatMAC(macAddress));
	          // Rows are merged into the existing cache; entries absent from the table are kept.
	          macToIpCache.put(formatMAC(macAddress), iptoMac);
          }
        }
        printDebug("the macToIpCache is " + macToIpCache);
      }
      else {
        System.err.println("MACToIP :: Table MACToIP is empty");
      }
    }
    catch (Exception ee) {
      System.err.println("MACToIP :: Error in getting the details from MACToIP" + ee);
      ee.printStackTrace();
    }finally{
    	GenUtil.close(stmt, rs);
    }
  }
  /**
   * This method is used to get the cache.
   * @return cache. 
   */
  public HashMap getCache() {
    printDebug("the method is called macToIpCache " + macToIpCache.toString());
    // Returns the live map, not a copy.
    return macToIpCache;
  }
  /**************************************************************************
   * This method is used to validate the IP address
   * @param ip - String passed for validation
   * @return true - if valid IP,ip - Empty or "0.0.0.0", - returns false.
   **************************************************************************/
    public static boolean validateIP(String ip)
      {
      if((ip == null) || ip.trim().equals("0.0.0.0"))
              return false;
      ip=ip.trim();
              int n=0;
       StringTokenizer tokenizer = new StringTokenizer(ip,".");

      if ((n=tokenizer.countTokens()) == 0 || n!=4) return false;
      try{
             while(tokenizer.hasMoreElements())
             {
                   int value = Integer.parseInt(tokenizer.nextToken());
                   if (value <0 || value > 255) 
                      return false;
             }
              }catch(NumberFormatException nex){
             return false;
      }
      return true;
       }
       
   /************************************************************************************
    * This method is used to get the IP List for the given starting IP as startIP
    * and the endIP.
     * @param startIP 
     * @param endIP
     * @return array of IPaddress between startIP and endIP.
    ************************************************************************************/         
   static String[] getIPListFromRange(String startIP,String endIP) {
        int sIP[] = WatchUtil.getAddrArray(startIP);
        int eIP[] = WatchUtil.getAddrArray(endIP);

        long ipLong = WatchUtil.getAddrLong(startIP);
        int netSize = 1;
        netSize = (int) (WatchUtil.getAddrLong(endIP) - ipLong);
        // Equal start and end give just startIP; an end below the start gives no addresses.
        if (netSize < 0){
            return new String[0];
            }
        if (netSize == 0){
            return new String[] {startIP};
            }
        String ipArray[] = new String[netSize + 1];

        for (int i = 0; i < (netSize + 1); i++){
            ipArray[i] = WatchUtil.convertAddr(ipLong + i);
        }
        return ipArray;
      }
  
  /*This Method makes the incoming mac address to contain Macaddress
	 *in the following format example 00:01:02:03:33:44 .*/
  public String formatMAC(String mac) {
    if (mac == null)
      return null;

    // Strings that do not look like a MAC, such as IP addresses, come back untouched and keep
    // their case.
    if (!isMAC(mac)) {
      return mac;
    }
    // Trimming comes first so leading or trailing blanks are not turned into colons. Example: "
    // 00-1A-2B-3C-4D-5E" becomes "00:1a:2b:3c:4d:5e".
    mac = mac.trim();
    mac = mac.replace(' ', ':');
    mac = mac.replace('-', ':');
    return mac.toLowerCase();
  }

  private boolean isMAC(String mac) {
    // Separators are tried in turn: whitespace, then "-", then ":". At least six groups are
    // needed, and every group must parse as hex. A group that still holds another separator fails
    // the parse.
    StringTokenizer tokens = new StringTokenizer(mac);
    if (tokens.countTokens() < 6) {
      tokens = new StringTokenizer(mac, "-");
      if (tokens.countTokens() < 6) {
        tokens = new StringTokenizer(mac, ":");
      }
    }
    if (tokens.countTokens() < 6) {
      return false;
    }
    try {
      while (tokens.hasMoreElements()) {
        String toStr = tokens.nextToken();
        Integer.parseInt(toStr, 16);
      }
    } catch (NumberFormatException nex) {
      return false;
    }
    return true;
  }

  private static void printDebug(String mesg) {
    if (DEBUG) {
      System.err.println("MACToIP :: " + mesg);
    }
  }
} // End of MACToIP.java class
