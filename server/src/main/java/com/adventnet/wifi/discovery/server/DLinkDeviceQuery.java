/*
 * Gathers access-point, radio-interface, SSID and associated-station details for one device
 * family, returning them as Properties maps or lists of Properties under the key names the
 * discovery layer reads. Each query method first makes sure rootOid is set through getRootOID,
 * which picks a subtree from the inherited model field. All private OIDs are then built by
 * splicing that value into a fixed prefix. SSID discovery combines a multi-SSID table with a
 * per-radio status table, and falls back to a single-SSID table for radios where multi-SSID is
 * off. Station discovery first tries a telnet "get station" command and parses its text with the
 * two regex fields, and uses SNMP tables when that command fails.
 */
package com.adventnet.wifi.discovery.server;

import com.adventnet.nms.topodb.TopoObject;
import com.adventnet.wifi.model.DeviceCLIDetails;
import com.adventnet.wifi.utils.server.CLIUtilBean;
import com.adventnet.wifi.utils.server.SnmpUtilBean;
import com.adventnet.wifi.utils.server.WLANLogManager;
import com.adventnet.wifi.utils.server.WLANSecurityUtil;
import com.adventnet.wifi.utils.server.WLANUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Overrides the SnmpDeviceQuery query hooks; the model and vendor fields come from the superclass
 * and are only read here, never assigned.
 */
public class DLinkDeviceQuery extends SnmpDeviceQuery {
    /**
     * Matches one station block in "get station" output that ends with an Identity: host/ line.
     * Group 1 is the colon-separated MAC, group 2 the digits after the colon that follows the
     * RxSignalStrength label, and group 3 the rest of the Identity line.
     */
    Pattern radiusServer = null;
    /**
     * Fallback station pattern for output without Identity lines. Group 1 is the MAC; group 2 is
     * everything after the colon that follows RxSignalStrength, up to the last comma on that line,
     * because . does not cross newlines.
     */
    Pattern nonRadiusServer = null;
    /**
     * Subtree under the enterprise prefix, filled lazily by getRootOID on first use and kept for
     * the life of this instance; null means it has not been computed yet.
     */
    String rootOid = null;
    
    /**
     * Compiles both station patterns once, so every parseCommandResult call reuses them.
     */
    public DLinkDeviceQuery(){
        
        radiusServer = Pattern.compile("(\\w{2}:\\w{2}:\\w{2}:\\w{2}:\\w{2}:\\w{2}),\\s*State:\\s*associated,\\s+AID:[\\s\r\t\\S\n]*?RxSignalStrength[\\s\\w\\S\\W]*?:\\s*(\\d*)[\\s\r\t\\S\n]*?Identity:\\s+host/(.*)");
        nonRadiusServer = Pattern.compile("(\\w{2}:\\w{2}:\\w{2}:\\w{2}:\\w{2}:\\w{2}),\\s*State:\\s*associated,\\s+AID:\\s+\\d*[\\s\\S\t\n]*?RxSignalStrength[\\s\\w\\S\\W]*?:(.*),");
    }
    
    /**
     * Accepts every device as an access point without querying it.
     */
    public boolean isAcessPoint(SnmpUtilBean util){
        return true;
    }
    
    /**
     * Returns location, uptime, firmware version, Ethernet MAC, role, model and vendor as
     * Properties. Returns an empty map when the four-OID query fails, and null when the role reads
     * 5, so callers must handle both cases.
     */
    public Properties queryAPProperties(SnmpUtilBean util, TopoObject mObj){
        String sysResult[]=null;
        // Must run before any OID is built; otherwise the concatenations below would embed the
        // literal text null.
        if (rootOid == null)
            getRootOID();
            sysResult=util.queryOidList(new String[]{"1.6.0","1.3.0",
												 ".1.3.6.1.4.1.171."+ rootOid+".4.1.1.1.0",
												 ".1.3.6.1.4.1.171."+ rootOid+".4.1.1.2.0"
			});
        // A get-next on the role column returns its first row, so that entry's role stands for the
        // whole device.
        String apRole=util.queryNextOid(".1.3.6.1.4.1.171."+ rootOid+".2.1.1.1");
        
        if(sysResult==null){
            printDebug("sysResult is null");
            return new Properties();
        }
        String sysLocation=sysResult[0];
        String sysUpTime=sysResult[1];
        String version=sysResult[2];
        String etherMacAddress=sysResult[3];
        // If the MAC scalar is missing, the superclass lookup supplies it; otherwise the raw value
        // is converted to the spaced form by WLANUtil.
        if(etherMacAddress==null){
            etherMacAddress = super.getEthernetMac(util);
        }
        else{
            etherMacAddress=WLANUtil.getSpacedPhysAddress(etherMacAddress);   
       }
        printDebug("sysResult : "+sysResult);
        printDebug("sysLocation : "+sysLocation);
        printDebug("version : "+version);
        printDebug("etherMacAddress : "+etherMacAddress);
        printDebug("apRole : "+apRole);
        
        if(apRole!=null){
            // Maps the device role code onto the APRole code. 1 stays 1, 2 and 3 both become 3,
            // and 4 becomes 2, so a raw "4" is stored as "2". Role 5 aborts with null, and any
            // other value leaves APRole out.
            int role=util.convertToInt(apRole);
            if(role == 5)
                return null;
            switch(role){
                case 1:
                    apRole=String.valueOf(1);
                    break;
                case 2:
                    apRole=String.valueOf(3);
                    break;
                case 3:
                    apRole=String.valueOf(3);
                    break;
                case 4:
                    apRole=String.valueOf(2);
                    break;
                default:
                    apRole=null;
            }
        }
        // Every put below is guarded because Properties, being a Hashtable, throws
        // NullPointerException on a null value.
        Properties APProperties = new Properties();
        if (etherMacAddress != null)
            APProperties.put("macAddress", etherMacAddress);
        if (sysLocation != null)
            APProperties.put("sysLocation", sysLocation);
        if (sysUpTime != null)
            APProperties.put("sysUpTime", sysUpTime);
        if (model != null)
            APProperties.put("model", model);
        if (version != null)
            APProperties.put("firmwareVersion", version);
        if (apRole != null)
            APProperties.put("APRole", apRole);
        if (vendor != null)
            APProperties.put("vendor", vendor);
        
        printDebug("Properties returned by queryAPProperties : "+APProperties );
        
        return APProperties;
    }
    
    /**
     * Builds one Properties per row of the radio table, pairing vendor columns with the standard
     * interface table at the same index. A failure on one row is logged and the loop moves on to
     * the next.
     */
    public ArrayList queryRadioIfcProperties(SnmpUtilBean util, TopoObject mObj){
        String ethMac = null ;
        ArrayList radioIfc = new ArrayList();
        if (rootOid == null)
            getRootOID();
            Vector radiointerfaces=util.queryIndices(".1.3.6.1.4.1.171."+ rootOid +".2.3.1.1");
        printDebug("radiointerfaces : "+radiointerfaces);
        for(int i=0;i < radiointerfaces.size();i++){
            try{
                //	 0								  1							2						3								   4					   5							  6
                String columnList[]={".1.3.6.1.4.1.171."+ rootOid +".2.3.1.2",".1.3.6.1.4.1.171."+ rootOid +".2.3.1.4",".1.3.6.1.4.1.171."+ rootOid+".2.3.1.6",
											".1.3.6.1.4.1.171."+ rootOid +".2.3.1.10",".1.3.6.1.4.1.171."+ rootOid+".2.3.1.12",".1.3.6.1.2.1.2.2.1.6",
											".1.3.6.1.2.1.2.2.1.2"
				};
                // The result is keyed by column OID, which is why each lookup below rebuilds the
                // same strings; the numbered comment above the array gives each column's position.
                Hashtable radioProperties=(Hashtable)util.queryTableCells((String)radiointerfaces.elementAt(i),columnList);
                printDebug("radioProperties : "+radioProperties);
                if(radioProperties!= null && radioProperties.size()> 0){
                    Properties RadioProperties = new Properties();
                    // The interface MAC comes from the standard physical-address column, and
                    // interfaceName is added only in that case. Otherwise the device-wide MAC
                    // scalar stands in, and a radio with neither is skipped without any log entry.
                    if(radioProperties.get(".1.3.6.1.2.1.2.2.1.6")!=null){
                        RadioProperties.put("interfaceMacAddress",radioProperties.get(".1.3.6.1.2.1.2.2.1.6"));
                        if(radioProperties.get(".1.3.6.1.2.1.2.2.1.2")!=null){
                            RadioProperties.put("interfaceName",radioProperties.get(".1.3.6.1.2.1.2.2.1.2"));
                        }
                    } else {
                        ethMac = util.queryOid(".1.3.6.1.4.1.171."+ rootOid +".4.1.1.2.0");
                        if (ethMac == null){
                            continue;
                        }else{
                            RadioProperties.put("interfaceMacAddress",ethMac);
                        }
                    }
                    RadioProperties.put("interfaceIndex",radiointerfaces.elementAt(i));
                    if (radioProperties.get(".1.3.6.1.4.1.171."+ rootOid+".2.3.1.12")!=null){
                        // Status 0 becomes 2 and any other number becomes 1, following the down
                        // and up codes noted inline.
                        int ifcStatus=util.convertToInt((String)radioProperties.get(".1.3.6.1.4.1.171."+ rootOid+".2.3.1.12"));
                        if(ifcStatus==0){
                            ifcStatus = 2;  //down
                        }
                        else{
                            ifcStatus = 1;  //up
                        }
                        RadioProperties.put("interfaceStatus",String.valueOf(ifcStatus));
                    }
                    String channel=((String)radioProperties.get(".1.3.6.1.4.1.171."+ rootOid +".2.3.1.2"));
                    // A channel reported as the literal text NULL is treated as missing;
                    // operationMode is derived from the channel text by WLANUtil.
                    if(channel!=null && !channel.equals("NULL")){
                            RadioProperties.put("channel",channel);
                            RadioProperties.put("operationMode",WLANUtil.getOperationMode(channel));
                    }
                    if(radioProperties.get(".1.3.6.1.4.1.171."+rootOid+".2.3.1.4")!=null){
                        String dataRate=((String)radioProperties.get(".1.3.6.1.4.1.171."+rootOid+".2.3.1.4"));
                        // A data rate of Auto is left out rather than stored.
                        if(!dataRate.equals("Auto"))
                            RadioProperties.put("dataRate",dataRate);
                    }
                    if(radioProperties.get(".1.3.6.1.4.1.171."+rootOid+".2.3.1.6")!=null){
                        RadioProperties.put("beaconRate",radioProperties.get(".1.3.6.1.4.1.171."+rootOid+".2.3.1.6"));
                    }
                    radioIfc.add(RadioProperties);
                }
                else{
                    WLANLogManager.DISCERR.fail("Could not retrieve RadioInterface Properties: Aborting for index"+radiointerfaces.elementAt(i),null);
                }
            }
            catch (Exception ex){
                WLANLogManager.DISCERR.fail("Could not retrieve RadioInterface Properties: Aborting for index"+radiointerfaces.elementAt(i),ex);
            }
        }
        printDebug("Properties returned from queryRadioIfcProperties : "+radioIfc );
        return radioIfc;
}

    /**
     * Collects one Properties per SSID with apssid and radioIndex, plus optional vlanid,
     * isPrimary, encryptionType and authType. Uses the multi-SSID table where the model has one,
     * and the single-SSID table otherwise or for radios with multi-SSID switched off.
     */
    public ArrayList querySSIDDetails(SnmpUtilBean util, TopoObject mObj){
        ArrayList ssid = new ArrayList();
        boolean isSingleSSID = false;
        Vector mssidList = null;
        HashMap vlanStatus = new HashMap();
        HashMap mssidStatus = new HashMap();
        boolean mssiddisabled = false;
        if (rootOid == null)
            getRootOID();
        // These two model strings, compared ignoring case, skip the multi-SSID table and always
        // take the single-SSID path.
        if( "dwl-2700".equalsIgnoreCase(model) ||  ("dwl-7700".equalsIgnoreCase(model))){
                mssidList = null;
            }
        else{
                mssidList = util.queryIndices(".1.3.6.1.4.1.171."+rootOid+".2.9.2.1.3");
            }
        printDebug("mssidList vector :"+mssidList);
        // A null or empty index list from the multi-SSID query also counts as single-SSID.
        if (mssidList == null || mssidList.size()==0 )
           isSingleSSID = true;
        if (isSingleSSID != true){
            // Fills two maps keyed by interface index. Each holds "true" when its status column
            // reads "1" and "false" otherwise. Rows whose cell query returns nothing get no entry,
            // which later reads as multi-SSID disabled.
            Vector ifIndexes = util.queryIndices(".1.3.6.1.4.1.171."+rootOid+".2.9.3.1.1");
            for ( int i = 0; i < ifIndexes.size(); i++) {
                String columnList[] = {".1.3.6.1.4.1.171."+rootOid+".2.9.3.1.1",".1.3.6.1.4.1.171."+ rootOid +".2.9.1.1.1"};
                Hashtable checkStatusProperties=(Hashtable)util.queryTableCells((String)ifIndexes.elementAt(i),columnList);
                if(checkStatusProperties!= null && checkStatusProperties.size()> 0){
                    if (checkStatusProperties.get(".1.3.6.1.4.1.171."+ rootOid +".2.9.1.1.1") != null &&
                            checkStatusProperties.get(".1.3.6.1.4.1.171."+ rootOid +".2.9.1.1.1").equals("1")) {
                        vlanStatus.put((String)ifIndexes.elementAt(i),String.valueOf(true));
                    } else {
                        vlanStatus.put((String)ifIndexes.elementAt(i),String.valueOf(false));
                    }
                    if (checkStatusProperties.get(".1.3.6.1.4.1.171."+rootOid+".2.9.3.1.1") != null &&
                            checkStatusProperties.get(".1.3.6.1.4.1.171."+rootOid+".2.9.3.1.1").equals("1")) {
                        mssidStatus.put((String)ifIndexes.elementAt(i),String.valueOf(true));
                    } else {
                        mssidStatus.put((String)ifIndexes.elementAt(i),String.valueOf(false));
                    }
                }	
            }	
        }
        
        if (isSingleSSID != true) {
            for(int j=0;j < mssidList.size();j++){
                String mcolumnList[]={".1.3.6.1.4.1.171."+rootOid+".2.9.2.1.2",".1.3.6.1.4.1.171."+rootOid+".2.9.2.1.3",
                                      ".1.3.6.1.4.1.171."+rootOid+".2.9.2.1.8",".1.3.6.1.4.1.171."+rootOid+".2.9.2.1.14",
                                      ".1.3.6.1.4.1.171."+rootOid+".2.9.2.1.5",".1.3.6.1.4.1.171."+rootOid+".2.9.2.1.4"
                };
                Hashtable mssidProperties=(Hashtable)util.queryTableCells((String)mssidList.elementAt(j),mcolumnList);
                printDebug("mssidProperties : "+mssidProperties);
                if(mssidProperties!= null && mssidProperties.size()>0 ){
                    String rIndex = (String)mssidList.elementAt(j);
                    // Each multi-SSID index must contain a dot; the part before the first dot is
                    // the radio index that keys the status maps, so "1.3" gives radio "1".
                    rIndex = rIndex.substring(0,rIndex.indexOf("."));
                    
                    String IfmssidStatus = (String)mssidStatus.get(rIndex);
                    // A radio whose multi-SSID status is not true is skipped here and sets
                    // mssiddisabled, so the single-SSID pass below runs to cover it.
                    if (IfmssidStatus ==null || IfmssidStatus.equals("false") ){
                        mssiddisabled = true;
                        continue;
                    }
                    
                    // Entries whose column .2 is missing or reads "0" produce no output.
                    if(mssidProperties.get(".1.3.6.1.4.1.171."+rootOid+".2.9.2.1.2") == null || mssidProperties.get(".1.3.6.1.4.1.171."+rootOid+".2.9.2.1.2").equals("0")){     
                        continue;
                    }
                    else{
                        Properties mRadioSSID = new Properties();
                        // An entry is emitted only when its SSID name column is present.
                        if(mssidProperties.get(".1.3.6.1.4.1.171."+rootOid+".2.9.2.1.3")!= null){
                            mRadioSSID.put("apssid",mssidProperties.get(".1.3.6.1.4.1.171."+rootOid+".2.9.2.1.3"));
                            mRadioSSID.put("radioIndex",rIndex);
                            String IfVlanStatus = (String)vlanStatus.get(rIndex);
                            
                            // The VLAN id is copied only when this radio's VLAN status is true.
                            if (IfVlanStatus !=null && IfVlanStatus.equals("true") && mssidProperties.get(".1.3.6.1.4.1.171."+rootOid+".2.9.2.1.8") != null){
                                mRadioSSID.put("vlanid",mssidProperties.get(".1.3.6.1.4.1.171."+rootOid+".2.9.2.1.8"));
                            }
                            if(mssidProperties.get(".1.3.6.1.4.1.171."+rootOid+".2.9.2.1.14")!= null){
                                // A suppress value of 1 marks the SSID as not primary; any other
                                // number marks it primary.
                                int supress = util.convertToInt((String)mssidProperties.get(".1.3.6.1.4.1.171."+rootOid+".2.9.2.1.14"));
                                if(supress == 1)
                                    mRadioSSID.put("isPrimary","false");
                                else
                                    mRadioSSID.put("isPrimary","true");
                            }
                            if(mssidProperties.get(".1.3.6.1.4.1.171."+rootOid+".2.9.2.1.5")!= null){
                                // Only codes 0 and 1 set encryptionType here; any other code
                                // leaves it unset unless the auth switch below sets it.
                                int encry = util.convertToInt((String)mssidProperties.get(".1.3.6.1.4.1.171."+rootOid+".2.9.2.1.5"));
                                switch (encry){
                                    case 0:
                                        mRadioSSID.put("encryptionType",WLANSecurityUtil.ENCRYPTION_DISABLED_STR);
                                        break;
                                    case 1:
                                        mRadioSSID.put("encryptionType",WLANSecurityUtil.ENCRYPTION_WEP_ENABLED_STR);
                                        break;

                                }
                            }
                            if(mssidProperties.get(".1.3.6.1.4.1.171."+rootOid+".2.9.2.1.4")!= null){
                                // This runs after the encryption switch, so auth codes 4 to 9
                                // overwrite encryptionType with TKIP. For example, encryption 1
                                // with auth 5 ends as EAP with TKIP. Codes 2 and 3 both map to
                                // shared, and codes outside 1 to 9 set no authType.
                                int auth = util.convertToInt((String)mssidProperties.get(".1.3.6.1.4.1.171."+rootOid+".2.9.2.1.4"));
                                switch (auth){
                                    case 1:
                                        mRadioSSID.put("authType",WLANSecurityUtil.AUTH_TYPE_OPEN_STR);
                                        break;
                                    case 2:
                                        mRadioSSID.put("authType",WLANSecurityUtil.AUTH_TYPE_SHARED_STR);
                                        break;
                                    case 3:
                                        mRadioSSID.put("authType",WLANSecurityUtil.AUTH_TYPE_SHARED_STR);
                                        break;
                                    case 4:
                                        mRadioSSID.put("authType",WLANSecurityUtil.AUTH_TYPE_WPA_PSK_STR);
                                        mRadioSSID.put("encryptionType",WLANSecurityUtil.ENCRYPTION_TKIP_ENABLED_STR);
                                        break;
                                    case 5:
                                        mRadioSSID.put("authType",WLANSecurityUtil.AUTH_TYPE_EAP_STR);
                                        mRadioSSID.put("encryptionType",WLANSecurityUtil.ENCRYPTION_TKIP_ENABLED_STR);
                                        break;
                                    case 6:
                                        mRadioSSID.put("authType",WLANSecurityUtil.AUTH_TYPE_WPA_PSK_STR);
                                        mRadioSSID.put("encryptionType",WLANSecurityUtil.ENCRYPTION_TKIP_ENABLED_STR);
                                        break;
                                    case 7:
                                        mRadioSSID.put("authType",WLANSecurityUtil.AUTH_TYPE_EAP_STR);
                                        mRadioSSID.put("encryptionType",WLANSecurityUtil.ENCRYPTION_TKIP_ENABLED_STR);
                                        break;
                                    case 8:
                                        mRadioSSID.put("authType",WLANSecurityUtil.AUTH_TYPE_WPA_PSK_STR);
                                        mRadioSSID.put("encryptionType",WLANSecurityUtil.ENCRYPTION_TKIP_ENABLED_STR);
                                        break;
                                    case 9:
                                        mRadioSSID.put("authType",WLANSecurityUtil.AUTH_TYPE_EAP_STR);
                                        mRadioSSID.put("encryptionType",WLANSecurityUtil.ENCRYPTION_TKIP_ENABLED_STR);
                                        break;


                                }
                            }
                            ssid.add(mRadioSSID);

                        }
                    }
                    printDebug("Multiple SSID List : "+ssid );

                }
                else{
                    WLANLogManager.DISCERR.fail("Could not retrieve Multiple SSID Properties: Aborting for index"+mssidList.elementAt(j),null);
                }
            }
        }
        // Runs when there is no multi-SSID data, or when at least one radio had multi-SSID off;
        // entries from both passes end up in the same list.
        if (isSingleSSID == true || mssiddisabled == true) {
            Vector ssidList = util.queryIndices(".1.3.6.1.4.1.171."+ rootOid+".1.1.1.1");
            for(int i=0;i < ssidList.size();i++){
                try{

                    String columnList[]={".1.3.6.1.4.1.171."+ rootOid +".1.1.1.1",".1.3.6.1.4.1.171."+ rootOid +".1.1.1.2",
                            ".1.3.6.1.4.1.171."+ rootOid +".2.5.1.1.1",".1.3.6.1.4.1.171."+ rootOid +".2.5.1.1.2"                            };
                    Hashtable ssidProperties=(Hashtable)util.queryTableCells((String)ssidList.elementAt(i),columnList);
                    if(ssidProperties!= null && ssidProperties.size()> 0){
                        String rIndex = (String)ssidList.elementAt(i);

                        // Radios with multi-SSID status true were already handled above and are
                        // skipped. Here the whole index is the key, with no dot split. On a
                        // single-SSID device mssidStatus is empty, so nothing is skipped.
                        String IfmssidStatus = (String)mssidStatus.get(rIndex);
                        if (IfmssidStatus != null && IfmssidStatus.equals("true" )){
                            continue;

                        }
                        Properties RadioSSID = new Properties();
                        if(ssidProperties.get(".1.3.6.1.4.1.171."+ rootOid +".1.1.1.1")!= null){
                            RadioSSID.put("apssid",ssidProperties.get(".1.3.6.1.4.1.171."+ rootOid +".1.1.1.1"));
                            RadioSSID.put("radioIndex",ssidList.elementAt(i));
                            if(ssidProperties.get(".1.3.6.1.4.1.171."+rootOid+".1.1.1.2")!= null){
                                // Reversed from the multi-SSID case: here a value of 1 means
                                // primary.
                                int enable = util.convertToInt((String)ssidProperties.get(".1.3.6.1.4.1.171."+rootOid+".1.1.1.2"));
                                if(enable == 1)
                                    RadioSSID.put("isPrimary","true");
                                else
                                    RadioSSID.put("isPrimary","false");
                            }
                            if(ssidProperties.get(".1.3.6.1.4.1.171."+rootOid+".2.5.1.1.2")!= null){
                                int encry = util.convertToInt((String)ssidProperties.get(".1.3.6.1.4.1.171."+rootOid+".2.5.1.1.2"));
                                switch (encry){
                                    case 0:
                                        RadioSSID.put("encryptionType",WLANSecurityUtil.ENCRYPTION_DISABLED_STR);
                                        break;
                                    case 1:
                                        RadioSSID.put("encryptionType",WLANSecurityUtil.ENCRYPTION_WEP_ENABLED_STR);
                                        break;

                                }
                            }
                            if(ssidProperties.get(".1.3.6.1.4.1.171."+rootOid+".2.5.1.1.1")!= null){
                                // Same code table as the multi-SSID auth switch, applied after
                                // encryption, so TKIP from auth codes 4 to 9 overrides the
                                // encryption value.
                                int auth = util.convertToInt((String)ssidProperties.get(".1.3.6.1.4.1.171."+rootOid+".2.5.1.1.1"));
                                switch (auth){
                                    case 1:
                                        RadioSSID.put("authType",WLANSecurityUtil.AUTH_TYPE_OPEN_STR);
                                        break;
                                    case 2:
                                        RadioSSID.put("authType",WLANSecurityUtil.AUTH_TYPE_SHARED_STR);
                                        break;
                                    case 3:
                                        RadioSSID.put("authType",WLANSecurityUtil.AUTH_TYPE_SHARED_STR);
                                        break;
                                    case 4:
                                        RadioSSID.put("authType",WLANSecurityUtil.AUTH_TYPE_WPA_PSK_STR);
                                        RadioSSID.put("encryptionType",WLANSecurityUtil.ENCRYPTION_TKIP_ENABLED_STR);
                                        break;
                                    case 5:
                                        RadioSSID.put("authType",WLANSecurityUtil.AUTH_TYPE_EAP_STR);
                                        RadioSSID.put("encryptionType",WLANSecurityUtil.ENCRYPTION_TKIP_ENABLED_STR);
                                        break;
                                    case 6:
                                        RadioSSID.put("authType",WLANSecurityUtil.AUTH_TYPE_WPA_PSK_STR);
                                        RadioSSID.put("encryptionType",WLANSecurityUtil.ENCRYPTION_TKIP_ENABLED_STR);
                                        break;
                                    case 7:
                                        RadioSSID.put("authType",WLANSecurityUtil.AUTH_TYPE_EAP_STR);
                                        RadioSSID.put("encryptionType",WLANSecurityUtil.ENCRYPTION_TKIP_ENABLED_STR);
                                        break;
                                    case 8:
                                        RadioSSID.put("authType",WLANSecurityUtil.AUTH_TYPE_WPA_PSK_STR);
                                        RadioSSID.put("encryptionType",WLANSecurityUtil.ENCRYPTION_TKIP_ENABLED_STR);
                                        break;
                                    case 9:
                                        RadioSSID.put("authType",WLANSecurityUtil.AUTH_TYPE_EAP_STR);
                                        RadioSSID.put("encryptionType",WLANSecurityUtil.ENCRYPTION_TKIP_ENABLED_STR);
                                        break;


                                }
                            }
                            ssid.add(RadioSSID);

                        }
                    }	
                    else{
                        WLANLogManager.DISCERR.fail("Could not retrieve SSID Properties: Aborting for index"+ssidList.elementAt(i),null);
                    }
                }
                catch (Exception ex){
                    // Exceptions are caught per index, so one bad row does not stop the remaining
                    // SSIDs.
                    WLANLogManager.DISCERR.fail("Could not retrieve SSID Properties: Aborting for index"+ssidList.elementAt(i),ex);
                }
            }
            printDebug("Single SSID List : " + ssid);
        }
        return ssid;
    }

    /**
     * Reports no neighbouring access points for this device family.
     */
    public ArrayList queryKnownAP(SnmpUtilBean util, TopoObject mObj) {
        return new ArrayList();
    }

    /**
     * Returns one Properties per associated station with MUMacAddress, name and signal quality,
     * plus displayName when the CLI output carries an identity. CLI text is preferred and SNMP
     * tables are the fallback.
     */
    public ArrayList queryMUProperties(SnmpUtilBean util, TopoObject mObj){
        ArrayList mobileList = new ArrayList();
        String cmdResult=null;
        if (rootOid == null)
            getRootOID();
        // This model string is compared case-sensitively. For that model the CLI is skipped,
        // cmdResult stays null and the SNMP branch always runs.
        if(!"DWL-8200".equals(model)){
            DeviceCLIDetails wrapper = DeviceCLIDetails.getInstance();
            Properties cliProps = wrapper.getCLIDetails(mObj.getName());
            // If no CLI details are cached under the device name, CLIDataFetcher is asked to add
            // telnet parameters and the cache is read again; the result can still be null.
            if(cliProps == null){
                CLIDataFetcher cliHandler = new CLIDataFetcher(mObj,vendor,model);
                cliHandler.checkAndAddTelnetParams();
                cliProps = wrapper.getCLIDetails(mObj.getName());
            }
            if(cliProps!=null){
                CLIUtilBean cliutil= new CLIUtilBean();
                // Copies the stored prompt and userName under the keys CLIUtilBean uses, and
                // forces the telnet protocol.
                cliProps.put("protocol","telnet");
                cliProps.put("shellPrompt",cliProps.get("prompt"));
                cliProps.put("loginName",cliProps.get("userName"));
                String ipAddress=mObj.getIpAddress();
                cmdResult=cliutil.executeCommand(ipAddress , cliProps, "get station");
                WLANLogManager.CONFIGOUT.log("Telnet command result:   "+cmdResult,4);
            }
        }
        // A null result, or one containing the WiFiManager Error marker, switches to the SNMP
        // tables.
        if(cmdResult==null || cmdResult.indexOf("WiFiManager Error") >= 0){
            // Every index of this control column is written before the station table is walked;
            // the results of the writes are not checked.
            Vector ifcIndexes = util.queryIndices(".1.3.6.1.4.1.171."+rootOid+".4.5.1.1.1");
            for ( int i = 0 ; i < ifcIndexes.size() ; i++){
                String index = (String)ifcIndexes.elementAt(i);
                String setOid = ".1.3.6.1.4.1.171."+rootOid +".4.5.1.1.1." + index;
                util.setOid(setOid,"1","2");
            }
            String columnList[]={".1.3.6.1.4.1.171."+rootOid +".4.5.2.1.2",".1.3.6.1.4.1.171."+rootOid +".4.5.2.1.5",".1.3.6.1.4.1.171."+rootOid +".4.5.2.1.6"};
            // Each row comes back as Properties keyed by column OID.
            Vector mobileunits=util.queryTable(columnList);
            for(int i=0;i < mobileunits.size();i++){
                try{
                    Properties MUProperties=(Properties)mobileunits.get(i);
                    if(MUProperties== null || MUProperties.size()==0)
                        continue;
                    String mac = (String)MUProperties.get(".1.3.6.1.4.1.171."+rootOid+".4.5.2.1.2");
                    Properties MUProp=new Properties();
                    // Rows with no MAC, or the all-zero spaced MAC, are skipped; the MAC also
                    // serves as the station name.
                    if(mac == null || mac.equals("00 00 00 00 00 00")){
                        continue;
                    }
                    else{
                        MUProp.put("MUMacAddress",MUProperties.get(".1.3.6.1.4.1.171."+rootOid+".4.5.2.1.2"));
                        MUProp.put("name",MUProperties.get(".1.3.6.1.4.1.171."+rootOid+".4.5.2.1.2"));
                        if(MUProperties.get(".1.3.6.1.4.1.171."+rootOid+".4.5.2.1.5")!= null){
                            // The quality must parse as a decimal integer, so "07" is stored as
                            // "7". Non-numeric text throws NumberFormatException, the catch below
                            // prints the stack trace, and that station is dropped.
                            int squality = Integer.parseInt((String)MUProperties.get(".1.3.6.1.4.1.171."+rootOid+".4.5.2.1.5"));
                            MUProp.put("muSignalQuality",String.valueOf(squality));
                        }
                        mobileList.add(MUProp);
                    }
                }
                catch(Exception mobileadd){
                    mobileadd.printStackTrace();   
                }
            }
        }
        else{
            // Any CLI text that is not an error goes to the regex parser; if it matches no
            // stations, the list is empty.
            return parseCommandResult(cmdResult);
        }
        return mobileList;
    }
    
    /**
     * Converts telnet station output into station Properties using the two compiled pattern
     * fields.
     */
    private ArrayList parseCommandResult(String result){
        ArrayList mobileList = new ArrayList();
        Vector mobileMac=new Vector();
	Vector mobileSignal=new Vector();
        Vector mobileName=new Vector();
        boolean isRadiusServer=false;
	
        Matcher matcherRadius = radiusServer.matcher(result);

	    // Each find resumes after the previous match, so stations are collected in output order,
	    // and the three vectors grow together in this loop.
	    while(matcherRadius.find()) {
                isRadiusServer=true;
		mobileMac.addElement(matcherRadius.group(1).trim());
		mobileSignal.addElement(matcherRadius.group(2).trim());
                mobileName.addElement(matcherRadius.group(3).trim());
        }

        // The fallback pattern is tried only when no identity match was found at all, so mixed
        // output reports only the stations that have an identity line.
        if(isRadiusServer==false){
            Matcher matcherNonRadius = nonRadiusServer.matcher(result);
	    while(matcherNonRadius.find()) {
		mobileMac.addElement(matcherNonRadius.group(1).trim());
		mobileSignal.addElement(matcherNonRadius.group(2).trim());
            }
        }
        // The size checks allow the vectors to differ in length: after the fallback pattern
        // mobileName is empty, so no displayName is set. Signal text is stored as matched, without
        // the integer parse used on the SNMP path.
        for(int i=0 ; i<mobileMac.size() ; i++){
            Properties MUProp=new Properties();
            MUProp.put("MUMacAddress", mobileMac.elementAt(i));
	    MUProp.put("name" , mobileMac.elementAt(i));
            if(mobileName.size()>i)
                MUProp.put("displayName",mobileName.elementAt(i));
	    if(mobileSignal.size()>i)
		MUProp.put("muSignalQuality", mobileSignal.elementAt(i));
            mobileList.add(MUProp);
	}
        return mobileList;
    }
    
    /**
     * Chooses the subtree from the model, ignoring case, with a default for a null or any other
     * model. It stores the choice in rootOid and returns it; callers ignore the return value and
     * read the field instead.
     */
    private String getRootOID(){
        if(model!= null && model.equalsIgnoreCase("dwl-2700")){
            rootOid="10.37.24";
        }
        else if(model!= null && model.equalsIgnoreCase("dwl-7700")){
            rootOid="10.37.14";
        }
        else{
            rootOid="11.37.4";
        }
        return rootOid;
    }

    /**
     * Output depends on a local flag fixed at false, so these calls print nothing unless that flag
     * is edited.
     */
    private void printDebug(String str) {
        boolean debug = false;
        if (debug)
            System.err.println(" DLinkDeviceQuery : " + str);
    }
}
