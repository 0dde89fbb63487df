/*
 * Builds a mediation Device for a topology object, attaches its SNMP and CLI credentials, and maps
 * SSID encryption and authentication settings to integer codes. constructDeviceObject picks the
 * address, creates the device, then calls setSnmpCredentials and setCLICrendentials in that order.
 * Either setter can also be used alone on an existing Device. The CLI step can trigger a fetch of
 * telnet parameters when none are stored for the object's name.
 */
package com.adventnet.wifi.discovery.server;

import com.adventnet.nms.topodb.TopoObject;
import com.adventnet.wifi.mediation.CLICredentials;
import com.adventnet.wifi.mediation.Device;
import com.adventnet.wifi.mediation.SNMPCredentials;
import com.adventnet.wifi.mediation.beans.AuthenticationSettings;
import com.adventnet.wifi.mediation.beans.EncryptionSettings;
import com.adventnet.wifi.mediation.beans.SSIDBean;
import com.adventnet.wifi.model.DeviceCLIDetails;
import com.adventnet.wifi.topo.server.AccessPoint;
import com.adventnet.wifi.utils.server.WLANLogManager;
import com.adventnet.wifi.utils.server.WLANSecurityUtil;
import com.adventnet.wifi.utils.server.WLANUtil;

import java.util.Properties;

public class MediationDeviceUtil
{
	private Device device = null;

	public static Device constructDeviceObject(TopoObject mObj,String apVen,String apMod)
	{
		// Defaults to fetching CLI details when none are stored.
		return constructDeviceObject(mObj,apVen,apMod,true);
	}

	public static Device constructDeviceObject(TopoObject mObj,String apVen,String apMod, boolean checkCLI)
	{
		int deviceVendor = WLANUtil.getMediationVendorConstant(apVen,apMod);
		int deviceModel = WLANUtil.getMediationModelConstants(apMod);
		ExtendedDevice deviceObj = null;
		String ip = "";
		// An AP behind a gateway is reached through the gateway IP instead of its own address.
		if (mObj instanceof AccessPoint && ((AccessPoint)mObj).isGatewayAP())
		{
			ip = ((AccessPoint)mObj).getGatewayIP();
		}
		else
		{
			ip = mObj.getIpAddress();
		}
		// Vendor or model constants of 0 are only logged; construction still goes ahead with the
		// zero values.
		if ((deviceVendor == 0) || (deviceModel == 0))
		{
			WLANLogManager.DISCERR.fail("MediationDeviceUtil : "+
					"Error in Vendor Constants : Vendor = "+deviceVendor+
					" Model = "+apMod+"for IP : "+ip,null);
		}
		printDebug("ConstructDevice : IP Address : "+ip);	
		printDebug("ConstructDevice : Vendor     : "+apVen);	
		printDebug("ConstructDevice : Model      : "+apMod);	
		if (ip != null)
		{
			try
			{
				// If the constructor throws, the exception is logged and null is returned with no
				// credentials set.
				deviceObj = new ExtendedDevice(ip,deviceVendor,deviceModel,mObj);
			}
			catch(Exception e)
			{
				WLANLogManager.DISCERR.fail("MediationDeviceUtil: Exception in creating the device for:"+ip+" of Vendor:"+apVen+" Model:"+apMod,e);
			}
			if(deviceObj != null)
			{
				setSnmpCredentials(deviceObj, mObj);
				setCLICrendentials(deviceObj, mObj, apVen, apMod, checkCLI);
			}
		}
		else
		{
			WLANLogManager.DISCERR.fail("Cannot get IP Address in MediationDeviceUtil",null);
		}
		return deviceObj;
	}

	public static void setSnmpCredentials(Device device, TopoObject mObj)
	{
		// The SNMP port and communities come straight from the topology object.
		int port = mObj.getSnmpport();
		String readcomm = mObj.getCommunity();
		String writecomm = mObj.getWriteCommunity();
		SNMPCredentials sc = new SNMPCredentials(port,readcomm,writecomm);
		device.setSNMPCredentials(sc);
		printDebug("SNMP Credentials : IP Address     :: "+mObj.getIpAddress());
		printDebug("SNMP Credentials : Port           :: "+String.valueOf(port));
		printDebug("SNMP Credentials : Read Community :: "+readcomm);
		printDebug("SNMP Credentials : Write Community:: "+writecomm);
	}

	public static boolean setCLICrendentials(Device device, TopoObject mObj, String apVen, String apMod,boolean checkCLI)
	{
		DeviceCLIDetails wrapper = DeviceCLIDetails.getInstance();
		// CLI details are looked up by the object's name, not by its IP.
		Properties cliProps = wrapper.getCLIDetails(mObj.getName());
        String ipAddr = mObj.getIpAddress();
        String netmask = mObj.getNetmask();
		// When nothing is stored and checkCLI is set, the fetcher records telnet parameters and
		// the store is read again; with checkCLI false, a missing entry leads straight to the
		// failure branch.
		if(cliProps==null && checkCLI)
		{
			CLIDataFetcher cliHandler = new CLIDataFetcher(mObj.getName(),ipAddr,netmask,apVen,apMod);
			cliHandler.checkAndAddTelnetParams();
			cliProps= wrapper.getCLIDetails(mObj.getName());
		}
		// the CLI properties hold passwords, so only their presence is logged
		printDebug("CLI Props for ip : "+ipAddr+" : "+(cliProps != null ? "found" : null));
		if(cliProps!=null)
		{
			// The port property must parse as an integer, because parseInt throws otherwise and
			// this method does not catch it.
			CLICredentials tDevice = new CLICredentials(Integer.parseInt(cliProps.getProperty("port")),cliProps.getProperty("userName"),cliProps.getProperty("password"));
			String lprompt=cliProps.getProperty("loginPrompt");
			if(lprompt != null)
			{	
				tDevice.setLoginPrompt(lprompt);
			}	
			String pprompt=cliProps.getProperty("passwordPrompt");
			if(pprompt != null)
			{	
				tDevice.setPasswordPrompt(pprompt);
			}	
			String  sprompt=cliProps.getProperty("prompt");
			if(sprompt != null)
			{	
				tDevice.setShellPrompt(sprompt);
			}	
			String eprompt=cliProps.getProperty("enablePrompt");
			if(eprompt != null)
			{	
				tDevice.setEnablePrompt(eprompt);
			}	
			String epprompt=cliProps.getProperty("enablePassword");
			if(epprompt != null)
			{
				// The enable password gets a carriage return appended.
				tDevice.setEnablePassword(epprompt+"\r");
			}	
			// The login and request timeouts are fixed at 30000 and 10000, whatever the stored
			// details say.
			tDevice.setLoginTimeout(30000);
			tDevice.setRequestTimeout(10000);
			printDebug("CLI loginprompt : "+lprompt);	
			printDebug("CLI passwordprompt : "+pprompt);	
			printDebug("CLI shell prompt : "+sprompt);	
			printDebug("CLI enablePassword : "+(epprompt != null ? "****" : null));	
			device.setCLICredentials(tDevice);  
			// Returns true only after credentials are attached; false leaves the device without
			// CLI credentials.
			return true;
		}
		else
		{
			WLANLogManager.DISCERR.fail("MediationDeviceUtil : CLI Credentials not correct for IP : "+ipAddr,null);
		}
		return false;
	}

	/**
	 *Maps the encryption settings of the SSID
	 *to an encryption mode integer.
	 */
	public static int getAuthenticationType(SSIDBean bean)
	{
		// Uses the same precedence as querySSIDDetails (WEP, then TKIP, then AES-CCMP, else 1),
		// and returns 0 when the SSID has no encryption settings.
		EncryptionSettings es = bean.getEncryptionDetails();
		int encrypInt = 0;
		if(es != null)
		{
			if(es.isWEPEnabled())
			{
				encrypInt = 2;
			}
			else if (es.isTKIPEnabled())
			{
				encrypInt = 3;
			}
			else if(es.isAESCCMPEnabled())
			{
				encrypInt = 5;
			}
			else
			{
				encrypInt = 1;
			}
		}
		return encrypInt;
	}

	/**
	 *Maps the authentication settings of the SSID
	 *to the authentication state constant of WLANSecurityUtil.
	 */
	public static int getEncryptionType(SSIDBean bean)
	{
		WLANSecurityUtil secutil = WLANSecurityUtil.getInstance();
		AuthenticationSettings as = bean.getAuthenticationDetails();
		int authInt = 0;
		// EAP and open use the bean's own sub-type and WPA-PSK is fixed at 16; any other case,
		// such as shared-key alone, stays 0 before the helper translates it.
		if(as.isNetworkEAPEnabled())
		{
			authInt = as.getNetworkEAPAuthType();
		}
		else if(as.isWPAPSKEnabled())
		{
			authInt = 16;
		}
		else if (as.isOpenAuthEnabled())
		{
			authInt = as.getOpenAuthenticationType();
		}	
		return secutil.getAuthFromMediation(authInt);
	}

	/**
	 * With DEBUG false, printDebug writes nothing, so the credential debug lines above print
	 * nothing.
	 */
	private static boolean DEBUG = false;
	private static void printDebug(String s)
	{
		if(DEBUG)
		{
			System.err.println("MediationDeviceUtil ::"+s);	
		}
	}

}
