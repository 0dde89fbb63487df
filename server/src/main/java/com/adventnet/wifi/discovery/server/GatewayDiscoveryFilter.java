/*
 * Discovery filter that inspects each newly found object and, for SNMP nodes whose sysOID matches
 * a supported gateway prefix, models and stores the gateway objects itself. After handling a
 * gateway it returns null; any other object is returned unchanged. The VERNIER_GATEWAY branch
 * builds a VernierGateway from the node's properties plus SNMP gets, stores it, then adds one port
 * object per row of a port table. The NOMADIX_AG_GATEWAY branch delegates the modelling to
 * NomadixUtil and saves subscriber and port mapping data. Whether gateway handling runs is read
 * from the Gateway category configuration, once at construction and again for each node.
 */
package com.adventnet.wifi.discovery.server;

import com.adventnet.management.transaction.UserTransactionException;
import com.adventnet.me.opmanager.server.util.CategoryInfoParser;
import com.adventnet.nms.store.NmsStorageException;
import com.adventnet.nms.topodb.FoundFilter;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.SnmpNode;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.snmp.beans.SnmpTarget;
import com.adventnet.wifi.topo.server.NomadixGateway;
import com.adventnet.wifi.topo.server.NomadixRI;
import com.adventnet.wifi.topo.server.VernierGateway;
import com.adventnet.wifi.topo.server.VernierGatewayPort;
import com.adventnet.wifi.topo.utils.server.NomadixUtil;
import com.adventnet.wifi.utils.server.NomadixSubscriberInfo;
import com.adventnet.wifi.utils.server.SnmpUtilBean;

import java.rmi.RemoteException;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

public class GatewayDiscoveryFilter implements FoundFilter {
    /**
     * Codes returned by getGatewayID that pick the branch in filterObject.
     */
    private static final int UNSUPPORTED_GATEWAY = -1; 
    private static final int VERNIER_GATEWAY = 1;
    private static final int NOMADIX_AG_GATEWAY = 2;
    private static final int NOMADIX_HG_GATEWAY = 3;
    private static final int NOMADIX_UG_GATEWAY = 4;

    /**
     * Read once in the constructor; when false, every object passes through untouched.
     */
    boolean isCategoryEnabled = true;
    
    public GatewayDiscoveryFilter() {
		// Boolean.valueOf gives true only for "true" in any case, so a missing or other value
		// disables the filter.
		Properties categoryProp = CategoryInfoParser.getInstance().getSingleCategoryInfo("Gateway");
		String enabled = (String)categoryProp.get("enabled");
		isCategoryEnabled = Boolean.valueOf(enabled).booleanValue();    	
    }
    
    public ManagedObject filterObject(ManagedObject mo,TopoAPI tapi)throws NmsStorageException, UserTransactionException {
    	
    	if(!isCategoryEnabled)return mo;
    	
    	if(mo == null)
    	{
    		System.out.println(" MO is NULL");
    		return null;	
    	}
    	// Only SnmpNode has the sysOID, port and community used below; anything else passes
    	// through.
    	if(!(mo instanceof SnmpNode))
    	{
    		return mo;
    	}
        
        SnmpNode snmpNode = (SnmpNode)mo;
        
        SnmpUtilBean suBean = null; 
        
        VernierGateway gWay = null;
        
		// The setting is read again for each node, so a category disabled after construction makes
		// this node throw NmsStorageException instead of passing through.
		Properties categoryProp = CategoryInfoParser.getInstance().getSingleCategoryInfo("Gateway");
		String enabled = (String)categoryProp.get("enabled");
		boolean isCategoryEnabled = Boolean.valueOf(enabled).booleanValue();    
		
		// Currently we support only Vernier and Nomadix gateways. To support new Gateways 
		// put if condition here
        if(!isCategoryEnabled)
        {
        	throw new NmsStorageException("Discovery not enabled for category: Gateways." +
        			"Hence, "+mo.getDisplayName()+" not added.",null);
        }
        
        int gatewayID = getGatewayID(snmpNode);

        if (gatewayID == UNSUPPORTED_GATEWAY)
        {
          return snmpNode;
        }        
        
        if (gatewayID == NOMADIX_AG_GATEWAY)
        {
            try
            {
                // Errors while adding the gateway are only printed; null is still returned, so the
                // plain node is not handed back either.
                addNomadixAGGateway(snmpNode, tapi);                                
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            return null;
        }
       
        if (gatewayID == VERNIER_GATEWAY)
        {
            try
            {
                // The SNMP session targets the node's display name, port and community, while the
                // NOMADIX branch uses the IP address.
                suBean = new SnmpUtilBean(snmpNode.getDisplayName(), snmpNode.getSnmpport(), snmpNode.getCommunity());
                gWay = modelDefaultGatewayObject(snmpNode,suBean);
                
                
	            discoverVernierDevice(gWay, tapi, suBean);
	
	            // Ports are added only after the gateway is stored, because each port refers to
	            // the gateway's name as its parent key.
	            boolean isGatewayAdded = tapi.addObject(gWay);
	            
	            if (isGatewayAdded)
	            {
	                addVernierPortDetails(gWay, tapi, suBean);                
	            }
	            
	            
	            // Null is returned even when addObject reports false, so the node is neither
	            // stored as a gateway nor passed on.
	            return null;
	        }
			catch(RemoteException re)
			{
				System.err.println("Exception while trying to add Gateway object : "+gWay.getName());
				re.printStackTrace();       
				return snmpNode;    	
			}
			              
        }
        
        return snmpNode;
    }    
    
    
    private VernierGateway modelDefaultGatewayObject(SnmpNode snmpNode,SnmpUtilBean suBean){
    	
        // Starts from the node's name and properties, then overrides type, class name and category
        // so the stored object is a Gateway-category VernierGateway.
        VernierGateway gWay = new VernierGateway();
        gWay.setName(snmpNode.getName());
        gWay.setProperties(snmpNode.getProperties());
        
        gWay.setType("VernierGateway");
        gWay.setClassname("VernierGateway");
        gWay.setCategory("Gateway");

		gWay.setTester("usertest");
		gWay.setUClass("com.adventnet.me.opmanager.statuspoll.OpManagerStatusPoller");
		
		// The values come back in request order, so retVal[0] to retVal[3] map to description,
		// uptime, display name and location; a null result keeps the values from setProperties.
		String[] oidsToQuery = {"sysDescr.0",
                 "sysUpTime.0",
                 "sysName.0",
                 "sysLocation.0"
                 };

	     SnmpTarget target = suBean.getSnmpTarget();
	     target.setObjectIDList(oidsToQuery);
	     String[] retVal = target.snmpGetList();
	    
	     if(retVal != null)
	     {
	        	gWay.setSysDescr(retVal[0]);
	        	gWay.setUpTime(retVal[1]);    
	        	gWay.setDisplayName(retVal[2]);
	        	gWay.setLocation(retVal[3]);
	     }
	     // Both timestamps take the current time because the gateway is being modelled for the
	     // first time.
	     gWay.setFirstSeenTime(System.currentTimeMillis());
	     gWay.setLastSeenTime(System.currentTimeMillis());
	    
		return gWay;    	
    }

    /**
     * Maps the sysOID by prefix: the first prefix gives VERNIER_GATEWAY and the second
     * NOMADIX_AG_GATEWAY; a null or any other OID gives UNSUPPORTED_GATEWAY and the node passes
     * through.
     */
    private int getGatewayID(SnmpNode snmpNode)
    {
        String sysOID = snmpNode.getSysOID();
    	if(sysOID == null)
    	{
    		return UNSUPPORTED_GATEWAY;
    	}

        if(sysOID.startsWith(".1.3.6.1.4.1.9753.2"))
        {
            return VERNIER_GATEWAY;
        }
        
        if(sysOID.startsWith(".1.3.6.1.4.1.3309.1.3"))
        {
        	return NOMADIX_AG_GATEWAY;
        }
      
        return UNSUPPORTED_GATEWAY;    	
    }
    
   
	private void discoverVernierDevice(VernierGateway gWay,
	        TopoAPI tapi, 
	        SnmpUtilBean suBean)throws NmsStorageException, UserTransactionException 
	{
	    
	   gWay.setVendor("Vernier Networks");
        
	   // By their use below, the four results give description, model, firmware version and client
	   // count, in that order.
	   String[] oidsToQuery = {".1.3.6.1.4.1.9753.1.1.1.1.0",	                 		                 
                ".1.3.6.1.4.1.9753.1.1.1.2.0",
                ".1.3.6.1.4.1.9753.1.1.1.3.0",
                 
                 ".1.3.6.1.4.1.9753.1.1.2.2.2.0"
                 };
	
	   SnmpTarget target = suBean.getSnmpTarget();
	   target.setObjectIDList(oidsToQuery);
	    
	   String[] retVal = target.snmpGetList();
	   
	   if(retVal != null)
	   {
	   
	       String sysDescr = retVal[0];       
           gWay.setSysDescr(sysDescr);
       
           gWay.setModel(retVal[1]);
           gWay.setFirmwareVersion(retVal[2]);
           
           try
           {
            // A null or non-numeric client count is ignored, keeping the previous value.
            gWay.setGwNoOfClients(Integer.parseInt(retVal[3]));    	
           }
           catch(Exception e)
           {}
       
	   }
                
	    
	}	
	
	
	private void addVernierPortDetails(VernierGateway gWay,TopoAPI tapi, SnmpUtilBean suBean)throws NmsStorageException, UserTransactionException
	{
	    
	    //get All ifIndex
	    
	    Vector ifIndices = suBean.queryTableIndices(".1.3.6.1.4.1.9753.1.2.1.1.1");
	    
	    // Column names for queryTableCells; the gets below read the returned Hashtable by these
	    // same names.
	    String[] oids = {"ifDescr",
	            "ifSpeed",
	            "ifPhysAddress",
	            "ifOperStatus"
	    };
	    
	    for(int i =0;i<ifIndices.size();i++){
	    
		    // An index that is not an integer throws NumberFormatException out of this method and
		    // out of filterObject.
		    int ifIndex = Integer.parseInt((String)ifIndices.elementAt(i));
		    Hashtable ifDetail = (Hashtable)suBean.queryTableCells((String)ifIndices.elementAt(i),oids);
		    
			
			String gwayName = gWay.getName();
			
		    VernierGatewayPort port = new VernierGatewayPort();
			// A port's name is the gateway name, "_Port" and the index, e.g. gateway gw1 with
			// index 3 gives gw1_Port3, which keeps port names unique per gateway.
			port.setName(gwayName+"_Port"+ifIndex);
			port.setDisplayName(gWay.getDisplayName()+"_Port"+ifIndex);
                      
			port.setParentKey(gwayName);
			port.setType("VernierGatewayPort");
			port.setClassname("VernierGatewayPort");
		
		    //get indices and set the Details
		    port.setGwPortIndex(ifIndex);
		    port.setGwPortDescriptor((String)ifDetail.get("ifDescr"));
		   
		    
		    port.setGwPortMacAddress((String)ifDetail.get("ifPhysAddress"));
		    
		    port.setGwPortState((String)ifDetail.get("ifOperStatus"));
		    
		    try
		    {	
		    // A speed that does not parse as a long is skipped without dropping the port.
		    port.setGwPortSpeed(Long.parseLong((String)ifDetail.get("ifSpeed")));
		    }
		    catch(Exception e){}
		    
		    try
		    {
		        // A RemoteException for one port is printed and the loop continues with the next
		        // port.
		        tapi.addObject(port);
		    }
		    catch(RemoteException re)
		    {
		        System.err.println("Exception while trying to add GatewayPort object : "+port.getName());
		        re.printStackTrace();        	
		    }
    
		  
	    } 
	    
	    
		return;
	}


    /**
     * Exceptions from any step propagate to filterObject, which prints them.
     */
    private void addNomadixAGGateway(SnmpNode snmpNode, TopoAPI topoAPI) throws Exception {
        String ipAddress = snmpNode.getIpAddress();
        int port = snmpNode.getSnmpport();
        String community = snmpNode.getCommunity();
        SnmpUtilBean sub = new SnmpUtilBean(ipAddress, port, community);
        
        NomadixGateway ng = NomadixUtil.updateNomadixGatewayProp(null, snmpNode, sub);
        boolean isGatewayAdded = topoAPI.addObject(ng);
        
        // If the gateway cannot be stored, neither the radio interface nor the subscriber data is
        // saved.
        if (!isGatewayAdded)
        {
          return;            
        }
        
        NomadixRI ngRI =  NomadixUtil.updateNomadixRIProp(null, snmpNode, sub);
        isGatewayAdded = topoAPI.addObject(ngRI);
        
        Vector vec = new Vector();
        NomadixSubscriberInfo nsi = new NomadixSubscriberInfo();
        
        // Subscriber and port mapping data are fetched with the SNMP bean and saved under the
        // gateway's name and owner.
        nsi.loadNomadixProp();
        vec = nsi.getCurrentSubscriberData(sub);
        nsi.saveCurrentSubscriberData(vec, ng.getName(), ng.getOwnerName());
        
        vec = nsi.getPortMappingData(sub);
        nsi.savePortMappingData(vec, ng.getName(), ng.getOwnerName());
        vec = nsi.getPortMappingDataFromDB(ng.getName(), ng.getOwnerName());

    }    

}
