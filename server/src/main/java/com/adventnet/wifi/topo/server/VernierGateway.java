/*
 * Holds a gateway's descriptive fields, times and client count, and converts them to and from
 * Properties on top of the superclass map. setProperties passes the result of each remove straight
 * to the string setters, which ignore null, so an absent key keeps its value. The numbers go
 * through RadioInterface.longOf and intOf with the current value as the fallback. Gateway keys are
 * stripped before the rest reaches the superclass.
 */
package com.adventnet.wifi.topo.server;

import com.adventnet.me.opmanager.topodb.OpManagerObject;

import java.util.Properties;

/**
 * Topology object for a Vernier gateway (category "Gateway"). The field names are the property
 * keys; times are milliseconds and the client count is -1 until read.
 */
public class VernierGateway extends OpManagerObject {
  private String wifiUpTime = "";
  private String wifiLocation = "";
  private String wifiVendor = "";
  private String wifiModel = "";
  private String wifiFirmwareVersion = "";
  private long wifiFirstSeenTime = 0L;
  private long wifiLastSeenTime = 0L;
  /**
   * Written as "-1" until a count is set. An absent or unparsable key in setProperties keeps -1.
   */
  private int wifiGwNoOfClients = -1;

  public VernierGateway() {
    super();
  }

  public void setUpTime(String upTime) {
    // Ignoring null is what lets setProperties pass the result of p.remove here directly.
    if (upTime != null)
      wifiUpTime = upTime;
  }

  public void setLocation(String location) {
    if (location != null)
      wifiLocation = location;
  }

  public void setVendor(String vendor) {
    if (vendor != null)
      wifiVendor = vendor;
  }

  public void setModel(String model) {
    if (model != null)
      wifiModel = model;
  }

  public void setFirmwareVersion(String version) {
    if (version != null)
      wifiFirmwareVersion = version;
  }

  public void setFirstSeenTime(long time) {
    wifiFirstSeenTime = time;
  }

  public void setLastSeenTime(long time) {
    wifiLastSeenTime = time;
  }

  public void setGwNoOfClients(int clients) {
    wifiGwNoOfClients = clients;
  }

  public Properties getProperties() {
    // Gateway keys are added on top of the superclass map.
    Properties p = super.getProperties();
    p.put("wifiUpTime", wifiUpTime);
    p.put("wifiLocation", wifiLocation);
    p.put("wifiVendor", wifiVendor);
    p.put("wifiModel", wifiModel);
    p.put("wifiFirmwareVersion", wifiFirmwareVersion);
    p.put("wifiFirstSeenTime", String.valueOf(wifiFirstSeenTime));
    p.put("wifiLastSeenTime", String.valueOf(wifiLastSeenTime));
    // For example, an unread count is written as "-1".
    p.put("wifiGwNoOfClients", String.valueOf(wifiGwNoOfClients));
    return p;
  }

  /**
   * Gateway keys are removed from p; a missing key, or a number that does not parse, keeps the
   * current value.
   */
  public void setProperties(Properties p) {
    // p.remove returns null for an absent key, and setUpTime then keeps the current value.
    setUpTime((String) p.remove("wifiUpTime"));
    setLocation((String) p.remove("wifiLocation"));
    setVendor((String) p.remove("wifiVendor"));
    setModel((String) p.remove("wifiModel"));
    setFirmwareVersion((String) p.remove("wifiFirmwareVersion"));
    // For example, "abc" or a missing key leaves wifiFirstSeenTime unchanged.
    wifiFirstSeenTime = RadioInterface.longOf((String) p.remove("wifiFirstSeenTime"), wifiFirstSeenTime);
    wifiLastSeenTime = RadioInterface.longOf((String) p.remove("wifiLastSeenTime"), wifiLastSeenTime);
    wifiGwNoOfClients = RadioInterface.intOf((String) p.remove("wifiGwNoOfClients"), wifiGwNoOfClients);
    // Runs after every gateway key has been removed from p.
    super.setProperties(p);
  }
}
