/*
 * Prepares one access point for monitoring as a background task. It first writes SNMP settings
 * that make the device send traps to this server. Then, if APScanObserver has scanning enabled, it
 * asks the vendor-specific query object for the access points the device knows about and registers
 * them as neighbours. Trap setup picks its variable list by vendor, model and firmware and writes
 * with the write community. The neighbour query uses the community from getCommunity. Errors in
 * either step are printed and end only that step.
 */
package com.adventnet.wifi.discovery.server;

import com.adventnet.wifi.topo.server.AccessPoint;
import com.adventnet.wifi.utils.server.SnmpUtilBean;
import com.adventnet.wifi.utils.server.StringCompare;
import com.adventnet.wifi.utils.server.WLANUtil;

import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Properties;
import java.util.Vector;

class APScanner implements Runnable
{
  /**
   * The access point being processed, set once by the constructor.
   */
  AccessPoint apObj= null;
  APScanner(AccessPoint apObj)
  {
    this.apObj = apObj;
  }
  public void run()
  {
    // Trap setup runs before, and independently of, the neighbour scan, so it happens even when
    // scanning is disabled.
    configureToReceiveTraps();
    boolean apscan = APScanObserver.getInstance().isAPScanEnabled;
    if (apscan) {
      fetchTheKnownAPs();
    }
  }
  private void fetchTheKnownAPs()
  {
    try {
      String name = apObj.getName();
      // The query object is chosen by the AP's vendor and model; when none exists for that pair,
      // the scan is silently skipped.
      SnmpDeviceQuery deviceQuery = WLANDiscoveryManager.getInstance().getUtil().getDeviceQueryInstance(apObj.getVendor(),apObj.getModel());
      if (deviceQuery == null) {
        return;
      }
      SnmpUtilBean util = new SnmpUtilBean(apObj.getDisplayName(),apObj.getSnmpport(),apObj.getCommunity());
      ArrayList apList = deviceQuery.queryKnownAP(util,apObj);
      if ((apList != null) && (apList.size() > 0)) {
        for (int i=0;i<apList.size();i++) {
          Properties apProps = (Properties) apList.get(i);
          // The MAC is trimmed before it is compared with the AP's own MAC, so the device is not
          // added as its own neighbour. A missing macAddress entry throws and ends the loop
          // through the catch below.
          String mac = ((String)apProps.get("macAddress")).trim();
          if (!mac.equals(apObj.getMacAddress())) {
            // Each neighbour gains an operationMode derived from its channel value before it is
            // passed to the observer under this AP's name.
            apProps.put("operationMode",WLANUtil.getOperationMode((String)apProps.get("channel")));
            APScanObserver.getInstance().addNeighbourAP(name,apProps);
          }
        }
      }
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }
  private void configureToReceiveTraps()
  {
    try {
      String vendor = apObj.getVendor();
      String model = apObj.getModel();
      String vendorlowerCase = vendor.toLowerCase();
      // Vendor matching is a case-insensitive substring test, so a vendor string in any
      // capitalisation takes this branch if it contains one of these words.
      if ((vendorlowerCase.indexOf("proxim")>=0)||(vendorlowerCase.indexOf("avaya")>=0)||(vendorlowerCase.indexOf("hewlett")>=0)||(vendorlowerCase.indexOf("dell")>=0)||(vendorlowerCase.indexOf("compaq")>=0)||(vendorlowerCase.indexOf("agere")>=0)) {
        SnmpUtilBean util = new SnmpUtilBean(apObj.getDisplayName(),apObj.getSnmpport(),apObj.getWriteCommunity());
        String[] oidList = null;
        String[] values = null;
        Vector radiointerfaces = new Vector();
        // Firmware below 2.5, as judged by StringCompare, gets a fixed six-entry list. Newer
        // firmware gets five common entries plus one per radio index in dot11OperationTable; for
        // two radios that gives 7 entries, with the radio entries in slots 5 and 6.
        int firmwareCompare = StringCompare.compare(apObj.getFirmwareVersion(),"2.5");
        if (firmwareCompare < 0) {
          oidList = new String[6];
          values = new String[6];
        }
        else{
          radiointerfaces = util.queryTableIndices("dot11OperationTable");
          oidList = new String[5+radiointerfaces.size()];
          values = new String[5+radiointerfaces.size()];
        }
         // Slots 0 to 4 are filled the same way in both firmware branches, and slot 2 carries the
         // community from getCommunity.
         oidList[0] = ".1.3.6.1.4.1.11898.2.1.33.2.0";
         values[0] = "1";
         // The value sent is this server's address as reachable from the AP.
         String ipaddress = getTrapDestinationAddress();
         oidList[1] = ".1.3.6.1.4.1.11898.2.1.4.5.1.2.0";
         values[1] = ipaddress;
         oidList[2] = ".1.3.6.1.4.1.11898.2.1.4.5.1.3.0";
         values[2] = apObj.getCommunity();
         oidList[3] = ".1.3.6.1.4.1.11898.2.1.4.5.1.4.0";
         values[3] = "test";
         oidList[4] = ".1.3.6.1.4.1.11898.2.1.4.5.1.5.0";
         values[4] = "4";
         if (firmwareCompare < 0) {
            oidList[5] = ".1.3.6.1.4.1.11898.2.1.21.4.1.0";
            values[5] = "1";
          }
          else{
            // Each radio index read from the table is appended to the OID, so entry 5+radio
            // addresses that radio's row.
            for (int radio=0;radio<radiointerfaces.size();radio++) {
              String radioIndex = (String)radiointerfaces.elementAt(radio);
              oidList[5+radio] = ".1.3.6.1.4.1.11898.2.1.21.8.1.1.3."+radioIndex;
              values[5+radio] = "1";
            }
        }
        // All variables are written in one set call.
        util.setOidList(oidList,values);
      }
      else if (vendor.equals("SYMBOL TECHNOLOGIES, INC.")&&(model.equals("AP-4131")))
      {
        SnmpUtilBean util = new SnmpUtilBean(apObj.getDisplayName(),apObj.getSnmpport(),apObj.getWriteCommunity());
        String[] oidList = new String[2];
        String[] values = new String[2];
        oidList[0] = ".1.3.6.1.4.1.388.1.8.1.3.5.0";
        values[0] = "1";
        String ipaddress = getTrapDestinationAddress();
        oidList[1] = ".1.3.6.1.4.1.388.1.8.1.3.16.0";
        values[1] = ipaddress;
        util.setOidList(oidList,values);
      }
      else if(vendor.equals("HEWLETT PACKARD COMPANY")&&(model.equals("Procurve-420"))) {
        SnmpUtilBean util = new SnmpUtilBean(apObj.getDisplayName(),apObj.getSnmpport(),apObj.getWriteCommunity());
        String[] oidList = null;
        String[] values = null;
        Vector radiointerfaces = new Vector();
        radiointerfaces = util.queryTableIndices("dot11OperationTable");
        oidList = new String[radiointerfaces.size()*2];
        values = new String[radiointerfaces.size()*2];
        // Entries come in pairs per radio, and i/2 picks the radio. With indices 1 and 2 the list
        // is four long, radio 1 filling slots 0 and 1 and radio 2 slots 2 and 3.
        for (int i=0;i<oidList.length;i=i+2) {
          String radioIndex = (String)radiointerfaces.elementAt(i/2);
          oidList[i] = ".1.3.6.1.4.1.11.2.14.11.6.4.1.1.21.2.1.1."+radioIndex;
          values[i] = "1";
          oidList[i+1] = ".1.3.6.1.4.1.11.2.14.11.6.4.1.1.21.2.1.5."+radioIndex;
          values[i+1] = "2";
        }
        // The per-radio values are written in their own call, then the trap settings in a second
        // set call.
        util.setOidList(oidList,values);
        oidList = new String[2];
        values = new String[2];

        oidList[0] = ".1.3.6.1.4.1.11.2.14.11.6.4.1.1.13.4.23.0";
        values[0] = "1";
        String ipaddress = getTrapDestinationAddress();
        oidList[1] = ".1.3.6.1.4.1.11.2.14.11.6.4.1.1.13.3.1.3.1";
        values[1] = ipaddress;
        util.setOidList(oidList,values);
      }
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Returns the host's own address unless it is loopback. In that case it uses the outbound
   * address toward the AP, and if that is also unusable, it returns the loopback address after
   * all.
   */
  private String getTrapDestinationAddress() throws Exception
  {
    InetAddress local = InetAddress.getLocalHost();
    if (!local.isLoopbackAddress()) {
      return local.getHostAddress();
    }
    // Let the routing table pick the local address used to reach the AP; no packet is sent.
    DatagramSocket socket = new DatagramSocket();
    try {
      // Connecting a UDP socket only fixes its remote endpoint; 162 is the standard SNMP trap
      // port, and getLocalAddress then reports the address the route uses.
      socket.connect(InetAddress.getByName(apObj.getDisplayName()), 162);
      InetAddress routed = socket.getLocalAddress();
      // A wildcard or loopback result means no usable route was found, so the fallback below
      // applies.
      if (routed != null && !routed.isAnyLocalAddress() && !routed.isLoopbackAddress()) {
        return routed.getHostAddress();
      }
    }
    finally {
      // The socket is closed on every path, including a failed name lookup or connect, whose
      // exception goes on to the caller's catch.
      socket.close();
    }
    return local.getHostAddress();
  }
}
