/*
 * Turns one RF-detected station into topology records, run as a Runnable after insertStation hands
 * it the StationInfo. run dispatches on the station type. Access points become device,
 * radio-interface and SSID property sets for WLANDiscoveryManager.addWirelessDevices. Mobile units
 * and ad hoc nodes become a property set for addMobileTerminals, linked to an existing access
 * point when one is found for the station's BSSID and channel mode. A mobile unit whose MAC equals
 * its BSSID is sent down the access point path instead.
 */
package com.adventnet.wifi.discovery.server;

import com.adventnet.nms.topodb.TopoDB;
import com.adventnet.wifi.topo.server.AccessPoint;
import com.adventnet.wifi.topology.server.rf.StationInfo;
import com.adventnet.wifi.utils.server.WLANLogManager;
import com.adventnet.wifi.utils.server.WLANSecurityUtil;
import com.adventnet.wifi.utils.server.WLANUtil;

import java.util.ArrayList;
import java.util.Properties;

public class StationInsertHandler implements Runnable
{
    private StationInfo sInfo          = null;
    /**
     * Fetched once when the class loads and shared by every instance.
     */
    private static  WLANDiscoveryManager mgr                = null;

    static
    {
        mgr = WLANDiscoveryManager.getInstance();
    }

    /**
     * Must be called before run, because run dereferences sInfo at once and a null would only be
     * logged as an unexpected exception. A later call replaces the station used by the next run.
     */
    public void insertStation(StationInfo _sInfo)
    {
        sInfo  = _sInfo;

    }

    public void run()
    {
	// License errors and license exceptions end the insert without logging; any other exception is
	// logged with its stack.
	try
	{
	    int objType = sInfo.getType();
	    
	    switch(objType)
	    {
	    case 1:
		handleAccessPointInsert();
		break;
	    // Case 2 has no break, so ad hoc nodes are logged and then inserted through the
	    // mobile-unit path, as type 0 is.
	    case 2:
		WLANLogManager.DISCOUT.log("Adding ADHOC Node",3);
	    case 0:
		handleMobileUnitInsert();
		break;
	    default :
		WLANLogManager.DISCOUT.log("Not an supported Object Type : "+objType,3);
	    } 

	}
	catch(TopoDB.WLANLicenseError licException)
	{

	}
	catch(WLANDiscoveryManager.WLANLicenseException licenseException)
	{
	   
	}
	catch(Exception ee)
	{
	    WLANLogManager.DISCERR.fail("Unexpected Exception occurred while Inserting Station : "+ee.getMessage(),ee);
	}


    }

    /**
     * Exceptions propagate to the caller: to run's catches here, or to handleMobileUnitInsert's
     * own catches when called from there.
     */
    private void handleAccessPointInsert() throws Exception
    {

	String mac         = sInfo.getStationAddress();
        mac = WLANUtil.getSpacedPhysAddress(mac);
	Properties p  = new Properties();
	p.put("macAddress", mac);
	
	String ipAddress = sInfo.getIPAddress();
	if (isValidIP(ipAddress)) // validing IP address
	{
	    p.put("ipAddress", ipAddress);
        }
        WLANLogManager.DISCOUT.log("Access Point discovered via RF MAC: "+mac+" IP:"+ipAddress,3);

        ArrayList radioIfc = new ArrayList();
	Properties radioProp = new Properties();

	String channel = new Integer(sInfo.getChannel()).toString();
        // The same mode feeds operationMode and the radioName below.
        String mode    = WLANUtil.getOperationMode(channel);
        radioProp.put("interfaceMacAddress", mac);
	radioProp.put("channel",             channel);
	radioProp.put("operationMode"       , mode);
	radioProp.put("beaconRate"          , sInfo.getBeaconRate());
	radioProp.put("dataRate"            , sInfo.getSupportedRates());

	if(sInfo.getCapability_isShortPreamble())
	    radioProp.put("preamble",             "short");            
	else
	    radioProp.put("preamble",             "long");
		
	radioProp.put("nearestSensor",        sInfo.getNearestSensor());

	String tempString = new Integer(sInfo.getSignalStrength()).toString();
	radioProp.put("signalStrength",       tempString);


	tempString        = new Integer(sInfo.getNoiseLevel()).toString();
	radioProp.put("noiseLevel",           tempString);

	radioIfc.add(radioProp);

        ArrayList ssidDetails = new ArrayList();
        Properties ssidProps  = new Properties();

	String ssid           = sInfo.getSSID();
	if (ssid != null)
	{

	ssidProps.put("apssid", ssid);
	ssidProps.put("isPrimary","true");
        // radioName uses the same mac-plus-mode form that handleMobileUnitInsert builds as
        // radioKey when it looks the access point up.
        ssidProps.put("radioName",mac+"-"+mode);

	int securityStatus = sInfo.getSecurityStatus();

	// Status values other than 0, 1 and 2 leave encryptionType and authType unset. A null SSID
	// leaves ssidDetails empty.
	if(securityStatus == 0)
	{
	    // Security Disabled
	    ssidProps.put("encryptionType",WLANSecurityUtil.ENCRYPTION_DISABLED_STR);
	    ssidProps.put("authType",WLANSecurityUtil.AUTH_TYPE_OPEN_STR);
	}
	else
	    if(securityStatus == 1)
	{
	    // WEP ENCRYPTION ENABLED
	    ssidProps.put("encryptionType",WLANSecurityUtil.ENCRYPTION_WEP_ENABLED_STR);
	    ssidProps.put("authType",WLANSecurityUtil.AUTH_TYPE_OPEN_STR);

	}
	else
	    if(securityStatus == 2)
	    {
	    // TKIP ENCRYPTION ON
		ssidProps.put("encryptionType",WLANSecurityUtil.ENCRYPTION_TKIP_ENABLED_STR);
		ssidProps.put("authType",WLANSecurityUtil.AUTH_TYPE_EAP_STR);
	    }
	
	ssidDetails.add(ssidProps);
	}

	// No mobile units are attached when an access point is inserted this way.
	ArrayList mus = new ArrayList();

	mgr.addWirelessDevices(p, radioIfc, ssidDetails, mus,4);
    }

    private boolean isValidIP(String ip)
    {
        if(ip != null)
        {
            ip = ip.trim();
            if(!(ip.equals("0.0.0.0")||ip.equals("")||ip.equals(" ")||ip.equals("Not Available")|| ip.equals("0")))
                return true;
        }
        return false;

    }


    private void handleMobileUnitInsert()
    {
	try
	{
	    Properties p  = new Properties();
            AccessPoint apObj = null;
            String bssid = sInfo.getBSSID();
	    String channel = new Integer(sInfo.getChannel()).toString();
            // A null or all-zero BSSID leaves apObj null and adds no association properties.
            if(bssid!=null && !bssid.equals("00 00 00 00 00 00"))
            {
                String mode    = WLANUtil.getOperationMode(channel);
                String radioKey = bssid+"-"+mode;
                ArrayList apList = mgr.getUtil().getAPForIfc(radioKey);
                if(apList.size()>0) //If ap already exists
                {
                    // If several access points match the key, the first one is used.
                    apObj = (AccessPoint) apList.remove(0);
                }
                else
                 {
			WLANLogManager.DISCOUT.log("MobileUnit discovered via RF,but still ap of mac: "+bssid+"not added.",3);
			// With no known access point yet, the unit is recorded as associated now, with status
			// "1" and the BSSID as APName.
			p.put("associationTime",String.valueOf(System.currentTimeMillis()));
			p.put("associationStatus",String.valueOf(1));
			p.put("APName",bssid);
                }
            }
	    String mac   = sInfo.getStationAddress();
	    // Case is ignored here, and the return skips the mobile-unit insert entirely.
	    if(mac.equalsIgnoreCase(bssid))//MAC and BSSID are same
	    {
		WLANLogManager.DISCOUT.log("Got an update from RF for MU addition - "+mac+", but the MAC and BSSID are same.  Hence adding it as AP",3);
		handleAccessPointInsert();
		return;
	    }
            if (channel != null)
	    {
		p.setProperty("muchannel", channel);
	    }
	    p.setProperty("MUMacAddress",mac);

             String tempString = sInfo.getSSID();
             if (tempString != null)
                 p.setProperty("ssid", tempString);


             tempString =  sInfo.getSupportedRates();
             if (tempString != null)
                 p.setProperty("MUDataRate", tempString);

	    String ipAddress   = sInfo.getIPAddress();
	    if (isValidIP(ipAddress)) // Validing IP
	    {
		p.setProperty("MUIPAddress",ipAddress);
        }

	    p.put("nearestSensor",sInfo.getNearestSensor());
	    tempString = new Integer(sInfo.getSignalStrength()).toString();
	    p.put("signalStrength",tempString);

	    tempString        = new Integer(sInfo.getNoiseLevel()).toString();
	    p.put("noiseLevel",tempString);

            WLANLogManager.DISCOUT.log("MobileUnit discovered via RF MAC: "+mac+" IP:"+ipAddress,3);
	    ArrayList arrayList = new ArrayList();
	    arrayList.add(p);
            // apObj is null here when no access point matched the BSSID.
            mgr.addMobileTerminals(apObj, arrayList);

	}
	catch(TopoDB.WLANLicenseError licException)
	{

	}
	catch(WLANDiscoveryManager.WLANLicenseException licenseException)
	{
	  
	}
	catch(Exception e)
	{
	    WLANLogManager.DISCERR.fail("Exception while adding the mobile unit  "+sInfo.getStationAddress()+e,e);
	}
    }

   
}
