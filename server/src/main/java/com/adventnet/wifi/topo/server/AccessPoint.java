/*
 * Topology object for a wireless access point that adds device details, role, discovery type and
 * AP type to the inherited OpManagerObject. Fields start with placeholder text such as "Not
 * Available" or "Unknown", and most setters skip null, so the placeholders stay until a real value
 * arrives. getProperties and setProperties flatten the fields to Properties keys and back;
 * setProperties consumes its own keys before passing the rest to the parent. setAPType also
 * reports the new type to APTypeHandler, keyed by MAC address or by name. The added and deleted
 * SSID vectors live only on the object and are not carried in the properties.
 */
package com.adventnet.wifi.topo.server;

import com.adventnet.me.opmanager.topodb.OpManagerObject;
import com.adventnet.wifi.packet.internal.APTypeHandler;
import com.adventnet.wifi.utils.server.WLANUtil;

import java.util.Properties;
import java.util.Vector;

public class AccessPoint extends OpManagerObject {
  private String macAddress = null;
  private String sysLocation = "Not Available";
  private String sysUpTime = "Not Available";
  private String vendor = "Unknown";
  private String dhcpServer = "Not Available";
  private String model = "Not Available";
  private String firmwareVersion = "Not Available";
  private int APRole = 1;
  private  String APDiscoveryType = "";
  /**
   * New objects start as "ROGUE_AP" until setAPType or setProperties supplies another type.
   */
  private String APType = "ROGUE_AP";
  private Vector addedSSIDs;
  private Vector deletedSSIDs;
  /**
   * Both constructors set the same type, category, tester and uClass; the named one also sets the
   * name.
   */
  public AccessPoint() {
    super();
    setType("AccessPoint");
    setCategory("AccessPoint");
    setTester("usertest");
    setUClass("com.adventnet.me.opmanager.statuspoll.OpManagerStatusPoller");
  }

  public AccessPoint(String name) {
    super();
    setName(name);
    setType("AccessPoint");
    setCategory("AccessPoint");
    setTester("usertest");
    setUClass("com.adventnet.me.opmanager.statuspoll.OpManagerStatusPoller");
  }

  public String getMacAddress() {
    return macAddress;
  }

  public void setMacAddress(String address) {
    // Null is ignored; any other value is stored in the spaced form returned by
    // WLANUtil.getSpacedPhysAddress.
    if (address != null)
      macAddress = WLANUtil.getSpacedPhysAddress(address);
  }

  public String getSysLocation() {
    return sysLocation;
  }

  public void setSysLocation(String location) {
    if (location != null)
      sysLocation = location;
  }

  public String getSysUpTime() {
    return sysUpTime;
  }

  public void setSysUpTime(String uptime) {
    if (uptime != null)
      sysUpTime = uptime;
  }

  public String getDHCPServer() {
    return dhcpServer;
  }

  public void setDHCPServer(String dhcpServer) {
    // Null, blank, or "NULL" in any case after trimming is ignored, so " null " keeps the current
    // server; accepted values are stored untrimmed.
    if ((dhcpServer == null) || (dhcpServer.trim().equals(""))
          || (dhcpServer.trim().equalsIgnoreCase("NULL")))
      return;
    else
      this.dhcpServer = dhcpServer;
  }


  public String getVendor() {
    return vendor;
  }

  public void setVendor(String vendorName) {
      // Uses the same filter as setDHCPServer: null, blank or "NULL" keeps the current vendor,
      // which defaults to "Unknown".
      if ((vendorName == null) || (vendorName.trim().equals(""))
          || (vendorName.trim().equalsIgnoreCase("NULL")))
      return;
    else
      vendor = vendorName;

  }

  public String getModel() {
    return model;
  }

  public void setModel(String modelDetails) {
    if (modelDetails != null)
      model = modelDetails;
  }

  public String getFirmwareVersion() {
    return firmwareVersion;
  }

  public void setFirmwareVersion(String version) {
    if (version != null)
      firmwareVersion = version;
  }

  public String getAPDiscoveryType() {
    return APDiscoveryType;
  }

   public void setAPDiscoveryType(String disType) {
      // Unlike the other setters, this one accepts null, which getProperties then writes as the
      // text "null".
      APDiscoveryType = disType;
  }

  public int getAPRole() {
    return APRole;
  }

  public void setAPRole(int role) {
    APRole = role;
  }

  public Object clone() {
    return super.clone();
  }

  public Properties getProperties() {
    Properties apProperties = super.getProperties();

    // The other text fields start non-null and their setters never store null, so in practice
    // macAddress is the only one that can be left out of the map.
    if (getMacAddress() != null)
      apProperties.put("macAddress", macAddress);

    if (getSysLocation() != null)
      apProperties.put("sysLocation", sysLocation);

    if (getSysUpTime() != null )
      apProperties.put("sysUpTime", sysUpTime);

    if (getDHCPServer() != null)
      apProperties.put("DHCPServer", dhcpServer);

    if (getVendor() != null)
      apProperties.put("vendor", vendor);

    if (getModel() != null)
      apProperties.put("model", model);

    if (getFirmwareVersion() != null)
      apProperties.put("firmwareVersion", firmwareVersion);

    apProperties.put("APRole", String.valueOf(APRole));
    apProperties.put("APDiscoveryType", String.valueOf(APDiscoveryType));
    if (getAPType() != null)
      apProperties.put("APType", APType);

    return apProperties;
  }

public String getAPType() {
    return  APType;
}
public void setAPType(String APType) {
    if (APType != null) {
      String mac = getMacAddress();
      // With no MAC address, or a blank one, the AP name is the key sent to APTypeHandler.
      if ((mac == null) || (mac.trim().equals("")))
        mac = getName();
      // The handler is told before the field changes; if updateAPType throws, the field keeps its
      // old value.
      APTypeHandler.getInstance().updateAPType(mac, APType);
      this.APType = APType;
    }
}

  public void setProperties(Properties apProperties) {
    // Each of this class's keys is removed from the caller's Properties, so the map passed in is
    // changed and only unrecognised keys reach super.setProperties.
    String apMacAddress = (String) apProperties.remove("macAddress");

    if (apMacAddress != null)
      macAddress = WLANUtil.getSpacedPhysAddress(apMacAddress);

    // Apart from the MAC address, values here are taken as given, without the blank or "NULL"
    // filtering that setDHCPServer and setVendor apply.
    String location = (String) apProperties.remove("sysLocation");
    if (location != null)
      sysLocation = location;
    String uptime = (String) apProperties.remove("sysUpTime");
    if (uptime != null)
      sysUpTime = uptime;

    String dhcpServerStr = (String) apProperties.remove("DHCPServer");
    if (dhcpServerStr != null)
      dhcpServer = dhcpServerStr;

    String apVendor = (String) apProperties.remove("vendor");
    if (apVendor != null)
      vendor = apVendor;

    String apModel = (String) apProperties.remove("model");
    if (apModel != null)
      model = apModel;

    String version = (String) apProperties.remove("firmwareVersion");
    if (version != null) {
      firmwareVersion = version;
    }
    String APDiscoveryTypeStr = (String) apProperties.remove("APDiscoveryType");
    if (APDiscoveryTypeStr != null)
      APDiscoveryType = APDiscoveryTypeStr;

    String apRole = (String) apProperties.remove("APRole");
    if (apRole != null) {
      try {
        int role = Integer.parseInt(apRole);
        APRole = role;
      } catch (NumberFormatException ex) {
      }
    }
    String APType = (String) apProperties.remove("APType");
    // This path sets the field directly, so APTypeHandler is not told of types loaded from
    // properties.
    if (APType != null)
        this.APType = APType;
    super.setProperties(apProperties);

    // Type and category are reset after the parent has applied the remaining properties, so the
    // object stays an AccessPoint whatever those properties held.
    setType("AccessPoint");
    setCategory("AccessPoint");
  }

  /**
   * An AP reached through a gateway carries the gateway's address in the user property
   * "gatewayIP"; null when there is none.
   */
  public String getGatewayIP() {
    return getUserProperty("gatewayIP");
  }

  public boolean isGatewayAP() {
    // True exactly when the gatewayIP user property is present, whatever its value.
    return getGatewayIP() != null;
  }

  public void setAddedSSIDs(Vector addedSSIDs) {
    this.addedSSIDs = addedSSIDs;
  }

  public Vector getAddedSSIDs() {
    return addedSSIDs;
  }

  public void setDeletedSSIDs(Vector deletedSSIDs) {
    this.deletedSSIDs = deletedSSIDs;
  }

  public Vector getDeletedSSIDs() {
    return deletedSSIDs;
  }

}
