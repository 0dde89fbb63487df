/*
 * Keeps AAAServer-category objects in the topology database through a TopoAPI handle fetched once
 * by init(). Callers can list them as property sets, add or merge a server given by IP address or
 * hostname, read one by name, delete one or a comma-separated batch, and overwrite an object's
 * properties. Every method works through topoApi and catches its own exceptions, turning them into
 * false, null or the data gathered so far.
 */
package com.adventnet.wifi.discovery.server;

import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.wifi.config.server.ConfigUtil;
import com.adventnet.wifi.topology.server.RADIUSServer;

import java.net.InetAddress;
import java.util.Properties;
import java.util.Vector;

public class ConfigRADIUSServer
{

    /**
     * Set by init(); stays null if the TopoAPI lookup throws, and every later call then fails
     * inside its own catch block.
     */
    public TopoAPI topoApi;

    public ConfigRADIUSServer() 
    {
        init();
    }

    public void init()
    {
        try
        {
            // NmsUtil.getAPI returns a generic handle that must be cast to TopoAPI.
            this.topoApi = (TopoAPI)NmsUtil.getAPI("TopoAPI");
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

    }

    public Vector getAllRADIUSServer()
    {
       return getAllRADIUSServer("All");        
    }

    public Vector getAllRADIUSServer(String userName)
    {
		Vector deviceList = new Vector();
		try
		{
			Properties criteriaProps = new Properties();
			// Only objects whose category property is AAAServer are listed; addRADIUSServer gives
			// this category to every object it stores.
			criteriaProps.put("category", "AAAServer");


			Vector objs = this.topoApi.getObjectNamesWithProps(criteriaProps, false);
			for(int i = 0 ; i < objs.size() ; i++)
			{
                            String devName = (String)objs.elementAt(i);
                            
                            // Each match is cast to RADIUSServer, so an object of this category
                            // with another class throws and the catch returns the servers
                            // collected before it.
                            RADIUSServer mo = (RADIUSServer)this.topoApi.getByName(devName);
                            
                            deviceList.addElement(mo.getProperties());

			}
                        return deviceList;
		}
		catch (Exception ex) 
		{
			System.out.println(" Error: while getting device data of a group");
			ex.printStackTrace();
		}
        return deviceList;
    }

    public boolean addRADIUSServer(Properties props)
    {
        boolean result = false;
        try
        {
            String serverName = (String)props.remove("ipAddress"); 
            if(!MACToIP.validateIP(serverName)){
                InetAddress addr = InetAddress.getByName(serverName);
                serverName = addr.getHostAddress();
             }

            RADIUSServer rs = new RADIUSServer();

            boolean isExists = false;

   			Properties criteriaProps = new Properties();
			criteriaProps.put("ipAddress", serverName);
			// Searching for an existing node with that IP lets a re-added address merge into the
			// known node instead of creating a second one.
			criteriaProps.put("isNode", "true");

			Vector objs = this.topoApi.getObjectNamesWithProps(criteriaProps, false);

            if(objs!=null && objs.size() > 0)
            {
                isExists = true; 
            }

            if(isExists)
            {
                // With several matches only the first name is used.
                ManagedObject mo = this.topoApi.getByName((String)objs.elementAt(0));

                Properties moProps = mo.getProperties();
				// These four keys are dropped so that setProperties keeps the name set on rs and
				// does not overwrite rs's own type and class name; the category is forced
				// afterwards anyway.
				moProps.remove("name");
                moProps.remove("type");                
                moProps.remove("category");        
                moProps.remove("className");                        


                rs.setName(mo.getName()); 

                // Order matters: node properties first, then caller props, so caller values win
                // for any key both contain.
                rs.setProperties(moProps);
                rs.setProperties(props);
                rs.setCategory("AAAServer");

                result = this.topoApi.updateObject(rs);


            }
            else
            {

                // With no existing node, the address is first added as a plain node and then
                // looked up again by the same criteria to learn the name it was stored under.
                boolean addResult = this.topoApi.addNodeToTopoDB(serverName, "255.255.255.0");

                if(addResult)
                {
           			Vector obj = this.topoApi.getObjectNamesWithProps(criteriaProps, false);
        			// An empty re-query throws here, and the catch makes the method return false.
        			ManagedObject mo = this.topoApi.getByName((String)obj.elementAt(0));

                    Properties moProps = mo.getProperties();
    				moProps.remove("name");
                    moProps.remove("type");                
                    moProps.remove("category");        
                    moProps.remove("className");                        

                    rs.setName(mo.getName()); 

                    rs.setProperties(moProps);
                    rs.setProperties(props);
                    rs.setCategory("AAAServer");

					// Only the new-node path sets the tester and poller class here.
					rs.setTester("usertest");
					rs.setUClass("com.adventnet.me.opmanager.statuspoll.OpManagerStatusPoller");



                    result = this.topoApi.updateObject(rs);


                }
                else
                {
                    result = false;
                }
                
            }
            
            
        }
        catch(Exception error)
        {
            System.err.println("Exception while adding object ");
            error.printStackTrace();
        }
        
        return result;    
        
    }

    public Properties getByName(String name )
    {
        try
        {
            Properties props = new Properties();
            
            // Any exception, including a failed cast to RADIUSServer, ends in the catch and
            // returns null.
            RADIUSServer mo = (RADIUSServer)this.topoApi.getByName(name);
            props = mo.getProperties();
            return props;
            
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return null;
        
    }

    
    public String[] checkAndDeleteObjects(String serverNames){

        // Splits on commas and returns the names whose deletion gave false, so an empty array
        // means every name was deleted.
        String[] arr = ConfigUtil.convertStringToArray(serverNames, ",");
         
        Vector failed = new Vector();
        for(int j=0; j<arr.length; j++)
        {

            boolean result = checkAndDeleteObject(arr[j]);
            if(!result)
            {
                failed.addElement(arr[j]);
            }

        }

        String[] strArr = new String[failed.size()];
        failed.copyInto(strArr);

		return strArr; 
    }
    

    public boolean checkAndDeleteObject(String serverName)
    {
        
        // The initial true is never returned: the result is deleteObject's answer for a present
        // object, and false when the name is absent or an exception occurs.
        boolean result = true;
        try
        {
            boolean isExists = this.topoApi.isManagedObjectPresent(serverName);
            if(isExists)
            {
                ManagedObject mo = this.topoApi.checkOutIfAvailable(serverName);
                result = this.topoApi.deleteObject(mo,true,true);

                return result;

            }
           
        }
        catch(Exception error)
        {
            System.err.println("Exception while deleting object");
            error.printStackTrace();
        }
        
        return false;
        
    }

	public boolean updatObject(String oldServerName,Properties updateProps){

		boolean result = false;

		try{
			ManagedObject mo = topoApi.getByName(oldServerName);
			if(mo == null)
			{
				return false;
			}

			// updateProps are applied on top of the stored object's current properties and then
			// written back; a name that is not found returns false.
			mo.setProperties(updateProps);
			result = topoApi.updateObject(mo);

			return result;
		}catch(Exception ex){
			ex.printStackTrace();
		}	
		return false;
	}
    
}
