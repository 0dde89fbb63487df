/*
 * Extends the parent's SNMP discovery with a firmware version OID, a preamble for the first radio
 * and its own associated-station query. When the SNMP association table yields no usable station,
 * the stations are read over telnet with "show station" using stored CLI details. That output is
 * parsed by the regex compiled in the constructor. SSID discovery first makes sure telnet details
 * are in place for a routable address, then defers to the parent.
 */
package com.adventnet.wifi.discovery.server;

import com.adventnet.nms.topodb.TopoObject;
import com.adventnet.wifi.model.DeviceCLIDetails;
import com.adventnet.wifi.utils.server.CLIUtilBean;
import com.adventnet.wifi.utils.server.SnmpUtilBean;

import java.util.ArrayList;
import java.util.Properties;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class A3comDeviceQuery extends SnmpDeviceQuery {

    /**
     * Compiled once in the constructor. Group 1 captures the six hyphen-separated pairs after
     * "Station Address :", for example 00-11-22-33-44-55.
     */
    Pattern mobileMac = null;
    Pattern mobileSignalStr = null;

    public A3comDeviceQuery() {
        super();
        mobileMac = Pattern.compile("Station Address\\s*:\\s*(\\w{2}-\\w{2}-\\w{2}-\\w{2}-\\w{2}-\\w{2})");
    }

    public Properties queryAPProperties(SnmpUtilBean util,TopoObject mObj){
        // The version is applied after the parent's properties are built, so a non-null value
        // replaces any firmwareVersion the parent set.
        String version =util.queryOid(".1.3.6.1.4.1.43.35.8.1.3.0");

        Properties APProperties = super.queryAPProperties(util, mObj);
        if (version != null) {
            APProperties.put("firmwareVersion", version);
        }
        return APProperties;
    }

    public ArrayList queryMUProperties(SnmpUtilBean util,TopoObject mObj){
        ArrayList mobileList = new ArrayList();
        String columnList[] = new String[] {
                 "assocAddress",
                 "assocQuality",
                 "assocRSSI"
             };

        // Signal quality comes from assocRSSI, not assocQuality. A row without assocRSSI is kept
        // without a signal quality.
        Vector mobileunits= util.queryTable(columnList);

        for (int i = 0; i < mobileunits.size(); i++) {
                try {
                    Properties MUProperties = ((Properties) mobileunits.get(i));

                    if ((MUProperties == null) || (MUProperties.size()==0)) {
                        continue;
                    }
                    Properties MUProp = new Properties();

                    if (MUProperties.get("assocAddress") != null) {
                        String name = (String)MUProperties.get("assocAddress");
                        // Dont consider devices with all FF as valid 
                        if (!(name.trim().toLowerCase()).equals("ff ff ff ff ff ff")) {
                            MUProp.put("MUMacAddress",name );
                            MUProp.put("name", name);
                            if (MUProperties.get("assocRSSI") != null)
                                MUProp.put("muSignalQuality",MUProperties.get("assocRSSI"));
                            mobileList.add(MUProp);
                        }
                    }
                } catch (Exception mobileEx) {
                    mobileEx.printStackTrace();
                }

            }

            // Associated MU shall be fetched using show station command
            if (mobileList.size() == 0) {
                // this means snmp didnt work. use commandline interface to get associated mobile units
                String cmdResult = null;
                // The fallback also runs when SNMP returned rows that were all filtered out above.
                // Without stored CLI details for this object's name, cmdResult stays null and the
                // empty list is returned.
                DeviceCLIDetails wrapper = DeviceCLIDetails.getInstance();
                Properties cliProps = wrapper.getCLIDetails(mObj.getName());
                if (cliProps != null) {
                    CLIUtilBean cliutil = new CLIUtilBean();
                    // The copies and the telnet protocol are written into the Properties returned
                    // by getCLIDetails before the command runs.
                    cliProps.put("protocol", "telnet");
                    cliProps.put("shellPrompt", cliProps.get("prompt"));
                    cliProps.put("loginName", cliProps.get("userName"));
                    String ipAddress = mObj.getIpAddress();
                    cmdResult = cliutil.executeCommand(ipAddress, cliProps, "show station");
                }
                if (cmdResult == null) {
                    return mobileList;
                }
                return parseCommandResult(cmdResult);
            }
            return mobileList;
    }

    /**
     * Each regex match becomes one station entry, with the captured MAC as both MUMacAddress and
     * name. Output with no match gives an empty list.
     */
    private ArrayList parseCommandResult(String result) {
        ArrayList mobileList = new ArrayList();
        Matcher matcherMac = mobileMac.matcher(result);
        while (matcherMac.find()) {
            Properties MUProp = new Properties();
            MUProp.put("MUMacAddress", matcherMac.group(1));
            MUProp.put("name", matcherMac.group(1));
            mobileList.add(MUProp);
        }
        return mobileList;
    }

    public ArrayList queryRadioIfcProperties(SnmpUtilBean util,TopoObject mObj){

        ArrayList radioIfc = super.queryRadioIfcProperties(util, mObj);
        Properties RadioProperties;

        // only the first radio interface gets the preamble value
        int i = 0;
        // With i fixed at 0, this acts as a non-empty check. The preamble is stored as the raw OID
        // value, not mapped to long or short.
        if (i < radioIfc.size()) {
            RadioProperties = (Properties)radioIfc.get(i);
            String preamble = util.queryOid(".1.3.6.1.4.1.43.35.1.7.1.2.1.4.4.0");
            if(preamble != null){
                RadioProperties.put("preamble",preamble);
            }
        }

       return radioIfc;
    }


    public ArrayList querySSIDDetails(SnmpUtilBean util, TopoObject apObj) {
        String ipAddress = apObj.getIpAddress();
        Properties cliProps = null;
        if (! ipAddress.equals("0.0.0.0")) {
            DeviceCLIDetails wrapper = DeviceCLIDetails.getInstance();
            cliProps = wrapper.getCLIDetails(apObj.getName());
            if (cliProps == null) {
                CLIDataFetcher cliHandler = new CLIDataFetcher(apObj, vendor, model);
                cliHandler.checkAndAddTelnetParams();
            }
        }
        ArrayList ssid = super.querySSIDDetails(util, apObj);
        return ssid;
    }

    public ArrayList queryKnownAP(SnmpUtilBean util,TopoObject mObj){
        return new ArrayList();
    }


}
