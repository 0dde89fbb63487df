/*
 * Helper routines for discovery that query and update the topology through the TopoAPI given to
 * the constructor, and that instantiate vendor-specific SNMP query classes by reflection. Lookups
 * match radio interfaces by interface index or name, access points by parent node, and mobile
 * units by name. Failures are printed and become null, false or whatever was gathered so far.
 */
package com.adventnet.wifi.discovery.server;

import com.adventnet.nms.topodb.IpAddress;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.wifi.common.APXmlParser;
import com.adventnet.wifi.topo.server.AccessPoint;
import com.adventnet.wifi.topo.server.RadioInterface;
import com.adventnet.wifi.utils.server.WLANLogManager;
import com.adventnet.wifi.utils.server.WLANUtil;

import java.util.ArrayList;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

class DiscoveryUtil
{
	/**
	 * Every topology query and update in this class goes through this handle.
	 */
	private TopoAPI api = null;
	
	DiscoveryUtil(TopoAPI api)
	{
		this.api = api;
	}		
	
	SnmpDeviceQuery getDeviceQueryInstance(String vendor, String model)
	{
		try
		{
			if(vendor == null)
			{
				WLANLogManager.DISCOUT.log(new StringBuffer().append("Could not determine vendor.Not an " +
						"supported vendor : ").append(vendor).append(" model ").append(model).toString(), 3);
				return null;
			}
			// Vendor and model select a property set from the parsed vendor information; its
			// SNMPDiscoveryImpl entry names the class to load.
			Properties props = APXmlParser.getInstance().getVendorInfo(vendor, model);
			if(props == null)
			{
				WLANLogManager.DISCOUT.log(new StringBuffer().append("Could not find SnmpTaskImpl class " +
						"for vendor: ").append(vendor).append(" model ").append(model).append("Not an " +
								"supported access point ").toString(), 3);
				return null;
			}
			String className = (String) props.get("SNMPDiscoveryImpl");
			if(className != null)
			{
				// The named class needs a no-argument constructor and must be an SnmpDeviceQuery;
				// a missing class or wrong type is caught and yields null.
				SnmpDeviceQuery queryInstance = (SnmpDeviceQuery)(Class.forName(className).newInstance());
				queryInstance.vendor = vendor;
				queryInstance.model = model;
				return queryInstance;
			}
			else
			{
				WLANLogManager.DISCOUT.log(new StringBuffer().append("Could not find SnmpTaskImpl class " +
						"for vendor: ").append(vendor).append("Not an " +
								"supported access point ").toString(), 3);
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return null;
	}	
	
	/**
	 * Linear search that returns the name of the first RadioInterface whose index equals the given
	 * one, or null; index must be non-null since equals is called on it.
	 */
	String getNameFromIndex(String index, ArrayList objs)
	{
		for(int i = 0; i < objs.size(); i++)
		{
			RadioInterface rIfc = (RadioInterface)objs.get(i);
			if(index.equals(rIfc.getInterfaceIndex()))
			{
				return rIfc.getName();
			}
		}
		return null;
	}
		
	/**
	 * Same search over property sets, with the name built by WLANUtil.getRadioNameFromProps.
	 */
	String getNameFromIndexOfRadioProps(String index, ArrayList objs)
	{
		for(int i = 0; i < objs.size(); i++)
		{
			Properties p = (Properties)objs.get(i);
			if(index.equals(p.getProperty("interfaceIndex")))
			{
				return WLANUtil.getRadioNameFromProps(p);
			}
		}
		return null;
	}		
	
	String getKeys(ArrayList radio)
	{
		// Each name is followed by a comma, including the last, e.g. radios A and B give "A,B,";
		// an empty list gives an empty string. StringTokenizer skips empty tokens, so a trailing
		// comma does no harm when such a string reaches getAPForIfc.
		String result = "";
		for(int i = 0; i < radio.size(); i++)
		{
			Properties prop = (Properties)radio.get(i);
			result = result +WLANUtil.getRadioNameFromProps(prop)+ ",";
		}
		return result;
	}	

	ArrayList deepClone(ArrayList list)
	{
		ArrayList retList = new ArrayList();
		for(int i = 0; i < list.size(); i++)
		{
			// Each element must be a Properties; Properties.clone copies the table but shares the
			// value objects.
			retList.add(((Properties)list.get(i)).clone());
		}
		return retList;
	}		
	
	ArrayList getAPForIfc(String ifcNames)
	{
		ArrayList apList = new ArrayList();
		// apNames records parents already added, so an access point with several listed interfaces
		// appears once, in first-seen order.
		ArrayList apNames = new ArrayList();
		StringTokenizer st = new StringTokenizer(ifcNames, ",");
		while(st.hasMoreTokens())
		{
			String ifcName = st.nextToken();
			try
			{
				RadioInterface rIfc = (RadioInterface)api.getByName(ifcName);
				// Interfaces that are not found are skipped, and exceptions are caught per name,
				// so one bad name does not stop the rest.
				if(rIfc == null)continue;
				String apName = rIfc.getParentNode();
				if(!apNames.contains(apName))
				{
					AccessPoint ap = (AccessPoint)api.getByName(apName);
					if(ap != null)
					{
						apList.add(ap);
						apNames.add(apName);
					}
				}
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
		}
		return apList;
	}	
	
	public void deleteAllRIsForAP(String parentNode)
	{
		try
		{
			Properties apCriteriaProps = new Properties();
			apCriteriaProps.put("type", "RadioInterface");
			apCriteriaProps.put("parentNode", parentNode);

			// Every RadioInterface whose parentNode is the given name is deleted with its
			// sub-elements; a failed delete is printed and the loop goes on.
			Vector apObjs = api.getObjectNamesWithProps(apCriteriaProps);
			if(apObjs != null)
			{
				for(int i = 0; i < apObjs.size(); i++)
				{
					String mo = (String) apObjs.elementAt(i);
					if (mo != null)
					{
						if (!api.deleteObjectAndSubElements(mo))
						{
							System.err.println("Failed to delete mo " + mo);
						}
					}
					else
					{
						System.err.println("MO is NULL");
					}                	
				}
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	Vector checkAndGetIfAPExists(String radiokey)
	{
		// A null or blank key returns null without querying.
		if(radiokey != null && !radiokey.trim().equals(""))
		{
			try
			{
				Properties apCriteriaProps = new Properties();
				apCriteriaProps.put("type", "RadioInterface");
				apCriteriaProps.put("name", radiokey);

				Vector apObjs = api.getObjectNamesWithProps(apCriteriaProps);
				// An empty result is reported as null, never as an empty Vector, which lets
				// checkIfAPExists test for null alone.
				if(apObjs != null && apObjs.size() > 0)
				{
					return apObjs;
				}
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
			return null;
		}
		else
		{
			return null;
		}
	}	
	
	boolean checkIfAPExists(String radiokey)
	{
		if(checkAndGetIfAPExists(radiokey) != null)
		{
			return true;
		}
		return false;
	}	
	
	boolean checkIfMobileUnit(String mac)
	{
		try
		{
			Properties muCriteriaProps = new Properties();
			muCriteriaProps.put("category", "MobileUnit");
			// A mobile unit is found by its name equalling the MAC; a query failure counts as not
			// found.
			muCriteriaProps.put("name", mac);

			Vector objs = api.getObjectNamesWithProps(muCriteriaProps);
			if(objs != null && objs.size() > 0)
			{
				return true;
			}
			else
			{
				return false;
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return false;
	}
	
	void updateEthernetIfc(String origName, String apName)
	{
		// Nothing is done when the name is unchanged; otherwise every interface of the node under
		// origName gets apName as its parent.
		if (!origName.equals(apName))
		{
			try
			{
				Vector ifcs = api.getInterfacesOfNode(origName);
				if (ifcs != null && ifcs.size() > 0)
				{
					for(int i = 0; i < ifcs.size(); i++)
					{
						String ifcName = (String) ifcs.elementAt(i);

						// A failure here ends the loop, leaving earlier interfaces moved and later
						// ones untouched.
						IpAddress obj = (IpAddress) api.getByName(ifcName);
						obj.setParentNode(apName);
						api.updateObject(obj);
					}
				}
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
		}
	}	
	
	boolean isPropertyNullOrEmpty(Properties p)
	{
		// True for null and for an empty set.
		if (p != null && p.size() > 0)
		{
			return false;
		}
		return true;
	}	
}
