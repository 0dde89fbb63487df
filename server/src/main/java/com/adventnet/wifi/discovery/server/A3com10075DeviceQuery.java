/*
 * Reads access point, radio, SSID and associated-station data for one device model over SNMP,
 * using fixed OIDs instead of the parent's generic queries. The device is always treated as an
 * access point. It is modelled with a single radio and a single SSID, both given index "2", so the
 * SSID's radioIndex matches the radio's interfaceIndex. The AP and radio queries each fetch
 * several OIDs in one queryOidList call and read the answers by position. Known APs are never
 * reported.
 */
package com.adventnet.wifi.discovery.server;

import com.adventnet.nms.topodb.TopoObject;
import com.adventnet.wifi.utils.server.SnmpUtilBean;
import com.adventnet.wifi.utils.server.WLANLogManager;
import com.adventnet.wifi.utils.server.WLANSecurityUtil;
import com.adventnet.wifi.utils.server.WLANUtil;

import java.util.ArrayList;
import java.util.Properties;
import java.util.Vector;

public class A3com10075DeviceQuery extends SnmpDeviceQuery {

    public boolean isAcessPoint(SnmpUtilBean util) {
        return true;
    }

    public Properties queryAPProperties(SnmpUtilBean util, TopoObject mObj) {

        String sysResult[]=null;
        // Answers come back in request order and are stored as location, uptime, firmware version
        // and Ethernet MAC from indexes 0 to 3.
        sysResult  =util.queryOidList(new String[]{"1.6.0","1.3.0",
        ".1.3.6.1.4.1.43.1.20.20.1.2.0",
        ".1.3.6.1.4.1.43.1.20.20.1.1.0"
        });
        // A null answer for the whole request yields empty properties, without trying the parent's
        // MAC lookup.
        if (sysResult == null) {
            return new Properties();
        }
        String sysLocation = sysResult[0];
        String sysUpTime = sysResult[1];
        String version = sysResult[2];
        String etherMacAddress = sysResult[3];
        // Only a missing MAC falls back to the inherited getEthernetMac; a returned one is
        // reformatted by getSpacedPhysAddress. Either way the result may still be null, and then
        // no macAddress key is set.
        if (etherMacAddress == null) {
            etherMacAddress = super.getEthernetMac(util);
        } else {
            etherMacAddress = WLANUtil.getSpacedPhysAddress(etherMacAddress);
        }

        // Each key is set only when its value is non-null, since Properties rejects null values.
        // Model and vendor come from inherited fields.
        Properties APProperties = new Properties();

        if (etherMacAddress != null){
            APProperties.put("macAddress",etherMacAddress);
        }

        if(sysLocation!= null){
             APProperties.put("sysLocation",sysLocation );
        }

        if(sysUpTime!= null){
             APProperties.put("sysUpTime", sysUpTime);
        }

        if(model != null){
            APProperties.put("model", model);
        }

        if(version != null){
            APProperties.put("firmwareVersion",version);
        }

        if(vendor != null){
            APProperties.put("vendor",vendor);
        }

        return APProperties;

    }

    /**
     * Returns at most one radio entry. Any exception leaves the list as collected so far.
     */
    public ArrayList queryRadioIfcProperties(SnmpUtilBean util,TopoObject mObj){

        ArrayList radioIfc= new ArrayList();
        try {


            String radioResult[]=null;

            // The first OID is the one read as the Ethernet MAC in queryAPProperties, but here its
            // value is stored without reformatting.
            radioResult =util.queryOidList(new String[]{
                ".1.3.6.1.4.1.43.1.20.20.1.1.0",
                ".1.3.6.1.4.1.43.1.20.20.3.1.4.0",
                ".1.3.6.1.4.1.43.1.20.20.3.1.11.0",
                ".1.3.6.1.4.1.43.1.20.20.3.1.13.0",
                ".1.3.6.1.4.1.43.1.20.20.3.1.14.0"
            });

            if (radioResult == null) {
                WLANLogManager.DISCERR.fail("Could not retrieve RadioInterface Properties",null);
                return radioIfc;
            }

            Properties RadioProperties = new Properties();

            String macAddr = radioResult[0];

            // Without a MAC, no radio entry is produced at all.
            if(macAddr == null){
                WLANLogManager.DISCERR.fail("Could not retrieve RadioInterface MacAddress",null);
                  return radioIfc;
            }
            RadioProperties.put("interfaceMacAddress",macAddr);

            String channel = radioResult[1];

            // A channel equal to the text "NULL" is treated like a missing one, so neither channel
            // nor the operationMode derived from it is set.
            if ((channel != null) && !channel.equals("NULL")) {
                RadioProperties.put("channel",channel);
                RadioProperties.put("operationMode", WLANUtil.getOperationMode(channel));
            }

            String beacon = radioResult[2];
            if (beacon != null) {
                RadioProperties.put("beaconRate",beacon);
            }

            String preamble = radioResult[3];
            if(preamble != null){
                // A converted value of 0 maps to "long"; any other value maps to "short".
                int preambleInt = util.convertToInt(preamble);
                if(preambleInt==0){
                    RadioProperties.put("preamble", "long");
                }else{
                    RadioProperties.put("preamble", "short");
                }
            }
            String txPower = radioResult[4];
                // The entry is added before interfaceIndex is set. The list holds the same
                // Properties object, so the stored entry still carries index "2".
                radioIfc.add(RadioProperties);
                RadioProperties.put("interfaceIndex","2");

            }catch(Exception ex){
            WLANLogManager.DISCERR.fail("Could not retrieve RadioInterface Properties",ex);
        }
        return radioIfc;
    }

    /**
     * Returns at most one SSID entry, tied to radio index "2".
     */
    public ArrayList querySSIDDetails(SnmpUtilBean util,TopoObject mObj){

        ArrayList ssid = new ArrayList();

        try{

             String ssidResult[]=null;
            ssidResult  =util.queryOidList(new String[]{".1.3.6.1.4.1.43.1.20.20.3.1.3.0",
                                                        ".1.3.6.1.4.1.43.1.20.20.3.2.1"
            });

           if (ssidResult == null) {
                WLANLogManager.DISCERR.fail("Could not retrieve SSID Properties",null);
                return ssid;
            }

           Properties RadioSSID =new Properties();

           String ssidName = ssidResult[0];

            // The entry joins the list only when a name was read. The security keys below go into
            // the same object afterwards, so they appear in the list only in that case.
            if(ssidName != null){
                RadioSSID.put("apssid",ssidName);
                RadioSSID.put("radioIndex","2");
                ssid.add(RadioSSID);
            }

           String secType = ssidResult[1];

           if(secType != null){
            int security = util.convertToInt(secType);
            // Codes 0 to 8 each map to an auth and encryption pair; for example, 4 gives EAP with
            // WEP. Codes 2, 5 and 6 all give WPA-PSK with TKIP, and 3, 7 and 8 all give EAP with
            // TKIP. Any other code leaves both keys unset.
            switch(security) {
                case 0:
                    RadioSSID.put("authType", WLANSecurityUtil.AUTH_TYPE_OPEN_STR);
                    RadioSSID.put("encryptionType", WLANSecurityUtil.ENCRYPTION_DISABLED_STR);
                break;

                case 1:
                    RadioSSID.put("authType", WLANSecurityUtil.AUTH_TYPE_OPEN_STR);
                    RadioSSID.put("encryptionType", WLANSecurityUtil.ENCRYPTION_WEP_ENABLED_STR);
                break;
                case 2:
                    RadioSSID.put("authType", WLANSecurityUtil.AUTH_TYPE_WPA_PSK_STR);
                    RadioSSID.put("encryptionType", WLANSecurityUtil.ENCRYPTION_TKIP_ENABLED_STR);
                break;
                case 3:
                    RadioSSID.put("authType", WLANSecurityUtil.AUTH_TYPE_EAP_STR);
                    RadioSSID.put("encryptionType", WLANSecurityUtil.ENCRYPTION_TKIP_ENABLED_STR);
                break;
                case 4:
                    RadioSSID.put("authType", WLANSecurityUtil.AUTH_TYPE_EAP_STR);
                    RadioSSID.put("encryptionType", WLANSecurityUtil.ENCRYPTION_WEP_ENABLED_STR);
                break;
                case 5:
                    RadioSSID.put("authType", WLANSecurityUtil.AUTH_TYPE_WPA_PSK_STR);
                    RadioSSID.put("encryptionType", WLANSecurityUtil.ENCRYPTION_TKIP_ENABLED_STR);
                break;
                case 6:
                    RadioSSID.put("authType", WLANSecurityUtil.AUTH_TYPE_WPA_PSK_STR);
                    RadioSSID.put("encryptionType", WLANSecurityUtil.ENCRYPTION_TKIP_ENABLED_STR);
                break;
                case 7:
                    RadioSSID.put("authType", WLANSecurityUtil.AUTH_TYPE_EAP_STR);
                    RadioSSID.put("encryptionType", WLANSecurityUtil.ENCRYPTION_TKIP_ENABLED_STR);
                break;

                case 8:
                    RadioSSID.put("authType", WLANSecurityUtil.AUTH_TYPE_EAP_STR);
                    RadioSSID.put("encryptionType", WLANSecurityUtil.ENCRYPTION_TKIP_ENABLED_STR);
                break;
                }
           }
        }catch(Exception ex){
            WLANLogManager.DISCERR.fail("Could not retrieve SSID Properties",ex);
        }
        return ssid;
    }

    public ArrayList queryKnownAP(SnmpUtilBean util,TopoObject mObj){
        return new ArrayList();
    }


   /**
    * Lists associated stations from one table column, using each row's MAC as both MUMacAddress
    * and name.
    */
   public ArrayList queryMUProperties(SnmpUtilBean util,TopoObject mObj){

        ArrayList mobileList = new ArrayList();


        String setOid=".1.3.6.1.4.1.43.1.20.20.1.18.0";
        // The SNMP set is issued on every call, before the table is walked.
        util.setOid(setOid,"1","2");

        String columnList[] = new String[] {
                 ".1.3.6.1.4.1.43.1.20.20.1.19.1.1.1",
             };


        Vector mobileunits= util.queryTable(columnList);

        // Empty rows and rows without the MAC column are skipped. An exception in one row is
        // printed, and the loop moves on to the next.
        for (int i = 0; i < mobileunits.size(); i++) {
                try {
                    Properties MUProperties = ((Properties) mobileunits.get(i));

                    if ((MUProperties == null) || (MUProperties.size()==0)) {
                        continue;
                    }
                    Properties MUProp = new Properties();

                    if (MUProperties.get(".1.3.6.1.4.1.43.1.20.20.1.19.1.1.1") != null) {
                        MUProp.put("MUMacAddress", MUProperties.get(".1.3.6.1.4.1.43.1.20.20.1.19.1.1.1"));
                        MUProp.put("name", MUProperties.get(".1.3.6.1.4.1.43.1.20.20.1.19.1.1.1"));
                        mobileList.add(MUProp);
                    }
                } catch (Exception mobileadd) {
                    mobileadd.printStackTrace();
                }

            }

            return mobileList;
    }

}
