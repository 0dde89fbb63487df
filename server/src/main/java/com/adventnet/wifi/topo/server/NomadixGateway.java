package com.adventnet.wifi.topo.server;

import com.adventnet.me.opmanager.topodb.OpManagerObject;
import com.adventnet.wifi.topo.utils.server.NomadixUtil;

import java.util.Properties;

/**
 * Topology object for a Nomadix access gateway (category "Gateway"). The field names are the
 * property keys; NomadixUtil moves them between Properties and fields. Times are milliseconds,
 * -1 when not known.
 */
public class NomadixGateway extends OpManagerObject {
  private String wifiGatewayID = "";
  private boolean wifiBridgeMode = false;
  private String wifiUpTime = "";
  private String wifiVendor = "";
  private String wifiModel = "";
  private String wifiFirmwareVersion = "";
  private String wifiLocation = "";
  private long wifiFirstSeenTime = -1L;
  private long wifiLastSeenTime = -1L;
  private long wifiLastSyncTime = -1L;

  public NomadixGateway() {
    super();
  }

  /**
   * Type, category, class name and status poller of a newly found gateway.
   */
  public void assignNomadixGatewayDefaultProp() {
    setType("NomadixGateway");
    setClassname("NomadixGateway");
    setCategory("Gateway");
    setTester("usertest");
    setUClass("com.adventnet.me.opmanager.statuspoll.OpManagerStatusPoller");
    wifiLastSyncTime = -1L;
  }

  public void setGatewayID(String id) {
    wifiGatewayID = id;
  }

  public void setBridgeMode(boolean mode) {
    wifiBridgeMode = mode;
  }

  public void setUpTime(String upTime) {
    wifiUpTime = upTime;
  }

  public void setVendor(String vendor) {
    wifiVendor = vendor;
  }

  public void setModel(String model) {
    wifiModel = model;
  }

  public void setFirmwareVersion(String version) {
    wifiFirmwareVersion = version;
  }

  public void setLocation(String location) {
    wifiLocation = location;
  }

  public void setFirstSeenTime(long time) {
    wifiFirstSeenTime = time;
  }

  public void setLastSeenTime(long time) {
    wifiLastSeenTime = time;
  }

  public void setLastSyncTime(long time) {
    wifiLastSyncTime = time;
  }

  public Properties getProperties() {
    Properties p = super.getProperties();
    NomadixUtil.fillProp(p, "wifiGatewayID", wifiGatewayID, 1);
    NomadixUtil.fillProp(p, "wifiBridgeMode", wifiBridgeMode ? "1" : "0", 3);
    NomadixUtil.fillProp(p, "wifiUpTime", wifiUpTime, 1);
    NomadixUtil.fillProp(p, "wifiVendor", wifiVendor, 1);
    NomadixUtil.fillProp(p, "wifiModel", wifiModel, 1);
    NomadixUtil.fillProp(p, "wifiFirmwareVersion", wifiFirmwareVersion, 1);
    NomadixUtil.fillProp(p, "wifiLocation", wifiLocation, 1);
    NomadixUtil.fillProp(p, "wifiFirstSeenTime", String.valueOf(wifiFirstSeenTime), 2);
    NomadixUtil.fillProp(p, "wifiLastSeenTime", String.valueOf(wifiLastSeenTime), 2);
    NomadixUtil.fillProp(p, "wifiLastSyncTime", String.valueOf(wifiLastSyncTime), 2);
    return p;
  }

  /**
   * The gateway keys are taken out of p; the rest goes to the superclass. A value that does not
   * parse stops here with the keys read so far applied, as NomadixUtil.assignVal does.
   */
  public void setProperties(Properties p) {
    try {
      Class c = NomadixGateway.class;
      NomadixUtil.assignVal(p, "wifiGatewayID", 1, c, this);
      NomadixUtil.assignVal(p, "wifiBridgeMode", 3, c, this);
      NomadixUtil.assignVal(p, "wifiUpTime", 1, c, this);
      NomadixUtil.assignVal(p, "wifiVendor", 1, c, this);
      NomadixUtil.assignVal(p, "wifiModel", 1, c, this);
      NomadixUtil.assignVal(p, "wifiFirmwareVersion", 1, c, this);
      NomadixUtil.assignVal(p, "wifiLocation", 1, c, this);
      NomadixUtil.assignVal(p, "wifiFirstSeenTime", 2, c, this);
      NomadixUtil.assignVal(p, "wifiLastSeenTime", 2, c, this);
      NomadixUtil.assignVal(p, "wifiLastSyncTime", 2, c, this);
    } catch (Exception e) {
      e.printStackTrace();
    }
    super.setProperties(p);
  }
}
