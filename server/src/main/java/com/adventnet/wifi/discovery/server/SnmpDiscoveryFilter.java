/*
 * Decides, for each newly found managed object, whether it is a wireless device handled by this
 * module. Addresses starting "127." are dropped. SNMP nodes are then tested in order: whether they
 * answer the radio table, whether they map to a known vendor by sysOID or sysDescr, and whether
 * they answer an RF-sensor OID. Nodes without SNMP are offered to HttpScanner. A recognised device
 * is queried through a SnmpDeviceQuery, registered with WLANDiscoveryManager, and null is returned
 * in place of the object. When no test matches, or on most failures, the object is returned
 * unchanged, while license exceptions are rethrown as their NmsStorageException cause.
 */
package com.adventnet.wifi.discovery.server;

import com.adventnet.management.transaction.UserTransactionException;
import com.adventnet.nms.store.NmsStorageException;
import com.adventnet.nms.topodb.FoundFilter;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.Node;
import com.adventnet.nms.topodb.SnmpNode;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.topodb.TopoDB;
import com.adventnet.nms.topodb.TopoObject;
import com.adventnet.wifi.common.APXmlParser;
import com.adventnet.wifi.discovery.server.http.HttpScanner;
import com.adventnet.wifi.topo.server.AccessPoint;
import com.adventnet.wifi.utils.server.SnmpUtilBean;
import com.adventnet.wifi.utils.server.WLANLogManager;

import java.util.ArrayList;
import java.util.Properties;
import java.util.Vector;

public class SnmpDiscoveryFilter  implements FoundFilter
{

	/**
	 * The checks run in a fixed order and the first one that succeeds decides the result; later
	 * checks are never tried for that object.
	 */
	public ManagedObject filterObject(ManagedObject mObj, TopoAPI api) throws UserTransactionException, NmsStorageException
	{
		if (mObj instanceof TopoObject) {
		        TopoObject ifcObj = (TopoObject) mObj;
		        String ip = ifcObj.getIpAddress();
		        // Any object whose address starts with "127." yields null before any SNMP traffic
		        // is sent.
		        if (ip.startsWith("127.")) {
		            return null;
		        }
		}	
		// The SnmpNode casts below assume that every Node flagged as SNMP is an SnmpNode.
		if (mObj instanceof Node &&	((TopoObject) mObj).getIsSNMP())
		{
			String ipAddress = ((TopoObject) mObj).getIpAddress();
			if(ipAddress.equals("0.0.0."+ "0"))
				 return mObj;
			int port 		= ((TopoObject) mObj).getSnmpport();
			String community	= ((TopoObject) mObj).getCommunity();
			String writeCommn	= ((TopoObject) mObj).getWriteCommunity();
			String sysOid 		= ((SnmpNode) mObj).getSysOID();
			String sysDescr 	= ((SnmpNode) mObj).getSysDescr();

			// One utility object built from the node's port and communities is reused by every
			// check and query that follows.
			SnmpUtilBean util 	= new SnmpUtilBean(ipAddress,port,community,writeCommn);
			boolean wirelessDevice = checkWirelessDevice(mObj,util);

			if(wirelessDevice)
			{
				WLANLogManager.DISCOUT.log(mObj.getDisplayName()+" identified as part of wireless network",3);
				try{
					WLANDiscoveryManager mgr =
						  WLANDiscoveryManager.getInstance();
					SnmpDeviceQuery queryInstance = getQueryInstance(mObj,mgr);
					// Assigned after selection so that vendor-specific instances also get it. A
					// sysOID "1.2.3" becomes "1.2.3.".
					queryInstance.rootOid = sysOid+".";

					addWirelessDevice(mObj,util,queryInstance,mgr);
					return null;

				}
				catch(WLANDiscoveryManager.WLANLicenseException le1)
				{
					// A license failure is unwrapped and propagated to the caller instead of being
					// logged and swallowed.
					throw (NmsStorageException) le1.getCause();
				}
				catch(Exception ex){
					WLANLogManager.DISCERR.fail("Exception in SnmpDiscoveryFilter MO is :"+mObj.getDisplayName(),ex);
					// Any other error, including the NmsStorageException thrown when no radios are
					// found, is logged, and the object is kept as an ordinary node.
					return mObj;
				}

			}
			// Reached when the radio table gave nothing. Unlike the first path, there is no
			// generic fallback: with no matching query class, the object is returned unchanged.
			if (checkWirelessVendor(mObj))
			{
				WLANLogManager.DISCOUT.log(mObj.getDisplayName()+" identified as part of wireless network",3);
				try{
					WLANDiscoveryManager mgr = WLANDiscoveryManager.getInstance();
					String vendor = APXmlParser.getInstance().getVendorFromSysoid(sysOid);
					String model = APXmlParser.getInstance().getModelFromSysoid(sysOid);
					// sysDescr is consulted only when the sysOID gives neither vendor nor model.
					if (vendor == null && model == null)
					{
						vendor =  APXmlParser.getInstance().getVendorFromSysDescr(sysDescr);
						model =APXmlParser.getInstance().getModelFromSysDescr(sysDescr);
					}
					SnmpDeviceQuery queryInstance = mgr.getUtil().getDeviceQueryInstance(vendor,model);
					if (queryInstance == null)
						return mObj;

					queryInstance.rootOid = sysOid+".";

					addWirelessDevice(mObj,util,queryInstance,mgr);
					return null;

				}
				catch(WLANDiscoveryManager.WLANLicenseException le1)
				{
					throw (NmsStorageException) le1.getCause();
				}
				catch(Exception ex){
					WLANLogManager.DISCERR.fail("Exception in SnmpDiscoveryFilter MO is :"+mObj.getDisplayName(),ex);
					return mObj;
				}
			}
			if(checkForRFSensor(mObj,util))
			{
				try{
					// Both license error types are unwrapped below. Any other failure keeps the
					// object as a plain node.
					addRFSensor(mObj,util);
					return null;
				}
				catch(TopoDB.WLANLicenseError le)
				{
					throw (NmsStorageException) le.getCause();
				}
				catch(WLANDiscoveryManager.WLANLicenseException le1)
				{
					throw (NmsStorageException) le1.getCause();
				}
				catch(Exception ex){
					WLANLogManager.DISCERR.fail("Exception in adding sensor MO is :"+mObj.getDisplayName(),ex);
					return mObj;
				}
			}
		}
		// A node without SNMP whose web page names an AP model is an AP reached over HTTP.
		else if (mObj instanceof Node && HttpScanner.getInstance().addHttpAccessPoint(mObj))
		{
			// The HTTP scanner took the object, so null is returned in its place.
			return null;
		}
		return mObj;
	}

	/**
	 * Queries run in a fixed order: AP properties, radios, SSIDs (one overload needs the radio
	 * list) and mobile units. The device is registered only if at least one radio was found;
	 * otherwise an NmsStorageException is thrown, which filterObject's generic handler logs before
	 * keeping the object.
	 */
	private void addWirelessDevice(ManagedObject mObj,SnmpUtilBean util,SnmpDeviceQuery queryInstance, WLANDiscoveryManager mgr) throws Exception
	{

					Properties APProperties = queryInstance.queryAPProperties(util,(TopoObject)mObj);
					// Without a MAC address, the object's name is stored so the access point can
					// still be identified.
					if (APProperties.get("macAddress") == null){
						APProperties.put("name",mObj.getName());
					}
					ArrayList radioIfcList = queryInstance.queryRadioIfcProperties(util,(TopoObject)mObj);

					String model = APProperties.getProperty("model");
					ArrayList ssid = null;
					if (model!=null && model.indexOf("IOS")>=0)
						ssid = queryInstance.querySSIDDetails(util,(TopoObject)mObj,radioIfcList);
					else
						ssid = queryInstance.querySSIDDetails(util,(TopoObject)mObj);

					ArrayList mobileList = queryInstance.queryMUProperties(util,(TopoObject)mObj);

					if (radioIfcList.size() != 0 )
					{
					WLANLogManager.DISCOUT.log("Access Point : "+mObj.getDisplayName()+" properties discovered through SNMP ",3);
					WLANLogManager.DISCOUT.log("AP Properties : "+APProperties,3);
					WLANLogManager.DISCOUT.log("Radio Properties : "+radioIfcList,3);
					WLANLogManager.DISCOUT.log("SSID Properties : "+ssid,3);

					WLANLogManager.DISCOUT.log("Connected Mobile Units : "+mobileList,3);
					// This marker property is added only on the success path, just before
					// registration.
					APProperties.setProperty("webNMS","SNMPorHTTP");

						AccessPoint apObj = mgr.addWirelessDevices(APProperties,radioIfcList,ssid,mobileList,mObj,1);
						if (apObj!=null)
						{
							String ipAddress = apObj.getIpAddress();
							// The web-service check runs only when registration returned an access
							// point, using the IP that the access point reports.
							HttpScanner.getInstance().checkAndAddWebService(ipAddress,apObj);
						}
					}
					else  {
					WLANLogManager.DISCERR.fail("Unable to get the radio properties of Access point : "+mObj.getDisplayName(),null);
					throw new NmsStorageException("Cannot fetch radio properties",null);
				}
			}


	/**
	 * Takes the vendor from the sysOID, or failing that takes both vendor and model from sysDescr.
	 * When the sysOID gives the vendor but no model, sysDescr is not retried, which differs from
	 * the rule in checkWirelessVendor. With no vendor-specific class, it falls back to
	 * GenDot11DeviceQuery, carrying vendor and model so queryAPProperties can still report them.
	 */
	private SnmpDeviceQuery getQueryInstance(ManagedObject mObj,WLANDiscoveryManager mgr)
	{

			String sysOid = ((SnmpNode) mObj).getSysOID();
			String sysDescr = ((SnmpNode) mObj).getSysDescr();

			WLANLogManager.DISCOUT.log("Trying to fetch the vendor information of  : "+mObj.getDisplayName()+ " from the sysoid : "+sysOid,3);
			String vendor = null;
			String model = null;

			vendor = APXmlParser.getInstance().getVendorFromSysoid(sysOid);

			if (vendor == null) {
				vendor = APXmlParser.getInstance().getVendorFromSysDescr(sysDescr);
				model = APXmlParser.getInstance().getModelFromSysDescr(sysDescr);
			}
			else
				model   = APXmlParser.getInstance().getModelFromSysoid(sysOid);

			WLANLogManager.DISCOUT.log("Vendor Info for : "+mObj.getDisplayName()+" Vendor: "+vendor+" Model: "+model,3);


			SnmpDeviceQuery queryInstance = mgr.getUtil().
								getDeviceQueryInstance(vendor,model);

			if (queryInstance == null)
			{
				WLANLogManager.DISCOUT.log("Not an supported access point. Name: "+mObj.getDisplayName()+" Mac:  "+mObj.getName()+" .Will try our best to discover with the ieee information. ",3);

				queryInstance = new GenDot11DeviceQuery();
				queryInstance.vendor = vendor ;
				queryInstance.model  = model;
				queryInstance.rootOid = sysOid+".";

			}
			return queryInstance;
	}

	/**
	 * Returns true when either vendor or model is found from the sysOID, or else from sysDescr. No
	 * query class is looked up here.
	 */
	private boolean checkWirelessVendor(ManagedObject mObj)
	{
			String sysOid = ((SnmpNode) mObj).getSysOID();

			String sysDescr = ((SnmpNode) mObj).getSysDescr();
			String vendor = APXmlParser.getInstance().getVendorFromSysoid(sysOid);
			String model = APXmlParser.getInstance().getModelFromSysoid(sysOid);

			if (vendor == null && model == null)
			{
				vendor =  APXmlParser.getInstance().getVendorFromSysDescr(sysDescr);
				model =APXmlParser.getInstance().getModelFromSysDescr(sysDescr);
				if (vendor == null && model == null)
					return false;
			}
			WLANLogManager.DISCOUT.log("Vendor Info for : "+mObj.getDisplayName()+" Vendor: "+vendor+" Model: "+model,3);
			return true;
	}

	/**
	 * Returns true when the radio table returns at least one row. Any exception is logged and
	 * counts as false.
	 */
	private boolean checkWirelessDevice(ManagedObject mObj,SnmpUtilBean util)
	{
		try
		{
			String[] oid =  { ".1.2.840.10036.2.1.1.1" };
			Vector value = util.queryTable(oid);
			if( value != null && value.size() > 0 )
			{
				return true;
			}
		}
		catch(Exception e)
		{
			WLANLogManager.DISCERR.fail("Exception while checking for wireless device for the MO "+mObj.getDisplayName(),e);
		}
		return false;
	}

	private boolean checkForRFSensor(ManagedObject mObj,SnmpUtilBean util)
	{
		// Any non-null answer to this single OID marks the device as an RF sensor.
		if(util.queryOid(".1.3.6.1.4.1.14422.1.1.1")==null)
		{
			return false;
		}
		return true;
	}

	private void addRFSensor(ManagedObject mObj,SnmpUtilBean util) throws TopoDB.WLANLicenseError,Exception
	{
		// The sensor starts from the object's own properties, which are overwritten by the queried
		// values. If the query returns null, it is registered with those properties unchanged.
		Properties sensorProp = mObj.getProperties();
		String oids[] =
		{
		".1.3.6.1.2.1.1.5",//sysName
		".1.3.6.1.2.1.1.6",//sysLocation
		".1.3.6.1.2.1.1.3",//sysUpTime
		".1.3.6.1.4.1.14422.1.3.4",
		".1.3.6.1.4.1.14422.1.3.5",
		".1.3.6.1.4.1.14422.1.3.6",
		".1.3.6.1.4.1.14422.1.3.7",
		".1.3.6.1.4.1.14422.1.3.8",
		".1.3.6.1.4.1.14422.1.3.9",
		".1.3.6.1.4.1.14422.1.3.10",
		".1.3.6.1.4.1.14422.1.3.11",
		".1.3.6.1.4.1.14422.1.3.12",
		".1.3.6.1.4.1.14422.1.3.16",
		".1.3.6.1.4.1.14422.1.3.13",
		".1.3.6.1.4.1.14422.1.3.14",
		".1.3.6.1.4.1.14422.1.3.15",
		".1.3.6.1.4.1.14422.1.3.3",
		".1.3.6.1.4.1.14422.1.4.3",
		".1.3.6.1.4.1.14422.1.4.4"
		};

		// Results are mapped by position, and the array is not in ascending order (".16" precedes
		// ".13"), so the OID array and the index mapping below must be changed together.
		String result[] = util.queryOidList(oids);
		if(result!=null)
		{
			sensorProp.setProperty("displayName",result[0]);
			sensorProp.setProperty("sysLocation",result[1]);
			sensorProp.setProperty("sysUpTime",result[2]);
			sensorProp.setProperty("webKey1",result[4]);
			sensorProp.setProperty("value1",result[5]);
			sensorProp.setProperty("webKey2",result[6]);
			sensorProp.setProperty("value2",result[7]);
			sensorProp.setProperty("webKey3",result[8]);
			sensorProp.setProperty("value3",result[9]);
			sensorProp.setProperty("webKey4",result[10]);
			sensorProp.setProperty("value4",result[11]);
			sensorProp.setProperty("webDecrypt",result[12]);
			sensorProp.setProperty("channelSurf",result[13]);
			sensorProp.setProperty("channelDwellTime",result[14]);
			sensorProp.setProperty("channelBitmap",result[15]);
			sensorProp.setProperty("discardErrors",result[16]);
			sensorProp.setProperty("statisticalInterval",result[17]);
			sensorProp.setProperty("snapShotLength",result[18]);
		}
		WLANDiscoveryManager.getInstance().addRFSensor(sensorProp);
	}

}
