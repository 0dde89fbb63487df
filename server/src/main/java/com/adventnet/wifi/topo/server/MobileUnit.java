/*
 * Carries a wireless client's state between its fields and the topology Properties map.
 * getProperties starts from the superclass's map and adds every field as a string; setProperties
 * pulls the same keys back out, so a map from one can be fed to the other. The category is set to
 * MobileUnit in the constructor and again after the superclass has read its keys.
 */
package com.adventnet.wifi.topo.server;

import com.adventnet.me.opmanager.topodb.OpManagerObject;

import java.util.Properties;

/**
 * Topology object for a wireless client, named by its MAC address in spaced form. The field names
 * are the property keys. associationStatus is 1 when associated and 2 when not; times are
 * milliseconds, 0 when unknown. Keys that are not fields (such as muchannel) go on to the
 * superclass.
 */
public class MobileUnit extends OpManagerObject {
  private String MUMacAddress = "";
  private String MUIPAddress = "";
  private String APName = "";
  /**
   * A new client starts out as not associated.
   */
  private int associationStatus = 2;
  private long associationTime = 0L;
  private long firstSeenTime = 0L;
  private long lastSeenTime = 0L;
  private String ssid = "";
  private String MUDataRate = "";
  private String MUVendor = "";
  private String MUModel = "";
  private int powerMode = 0;
  /**
   * A client is typed ROGUE_MU until setMUType or the MUType property changes it.
   */
  private String MUType = "ROGUE_MU";
  private String nearestSensor = "";
  private int signalStrength = 0;
  private int noiseLevel = 0;

  public MobileUnit() {
    super();
    setCategory("MobileUnit");
  }

  /**
   * The MAC and IP addresses, first-seen time, data rate, vendor, model, power mode, nearest
   * sensor, signal and noise have no setters; only setProperties changes them.
   */
  public String getMUMacAddress() {
    return MUMacAddress;
  }

  public String getMUIPAddress() {
    return MUIPAddress;
  }

  public String getAPName() {
    return APName;
  }

  public void setAPName(String name) {
    // A null name is ignored, so the field keeps its last value and getAPName never returns null
    // through this path; setSSID and setMUType work the same way.
    if (name != null)
      APName = name;
  }

  public int getAssociationStatus() {
    return associationStatus;
  }

  public void setAssociationStatus(int status) {
    associationStatus = status;
  }

  public long getAssociationTime() {
    return associationTime;
  }

  public void setAssociationTime(long time) {
    associationTime = time;
  }

  public long getLastSeenTime() {
    return lastSeenTime;
  }

  public void setLastSeenTime(long time) {
    lastSeenTime = time;
  }

  public long getFirstSeenTime() {
    return firstSeenTime;
  }

  public String getSSID() {
    return ssid;
  }

  public void setSSID(String ssid) {
    if (ssid != null)
      this.ssid = ssid;
  }

  public String getMUType() {
    return MUType;
  }

  public void setMUType(String type) {
    if (type != null)
      MUType = type;
  }

  public String getNearestSensor() {
    return nearestSensor;
  }

  public int getSignalStrength() {
    return signalStrength;
  }

  public int getNoiseLevel() {
    return noiseLevel;
  }

  public int getPowerMode() {
    return powerMode;
  }

  public Properties getProperties() {
    // The fields are put after the superclass's entries, so they win over any same-named key.
    // Numbers go in as decimal strings, e.g. associationTime 1500 becomes "1500", which
    // setProperties parses back.
    Properties p = super.getProperties();
    p.put("MUMacAddress", MUMacAddress);
    p.put("MUIPAddress", MUIPAddress);
    p.put("APName", APName);
    p.put("associationStatus", String.valueOf(associationStatus));
    p.put("associationTime", String.valueOf(associationTime));
    p.put("firstSeenTime", String.valueOf(firstSeenTime));
    p.put("lastSeenTime", String.valueOf(lastSeenTime));
    p.put("ssid", ssid);
    p.put("MUDataRate", MUDataRate);
    p.put("MUVendor", MUVendor);
    p.put("MUModel", MUModel);
    p.put("powerMode", String.valueOf(powerMode));
    p.put("MUType", MUType);
    p.put("nearestSensor", nearestSensor);
    p.put("signalStrength", String.valueOf(signalStrength));
    p.put("noiseLevel", String.valueOf(noiseLevel));
    return p;
  }

  /**
   * Each MobileUnit key is removed from the caller's Properties before super.setProperties gets
   * the rest. A missing key, or a number that does not parse, keeps the current value. The MAC is
   * kept in spaced form as given.
   */
  public void setProperties(Properties p) {
    String s;
    // Each value is cast to String, so a non-String value under a MobileUnit key fails with
    // ClassCastException. Removing rather than reading keeps these keys from reaching the
    // superclass.
    if ((s = (String) p.remove("MUMacAddress")) != null)
      MUMacAddress = s;
    if ((s = (String) p.remove("MUIPAddress")) != null)
      MUIPAddress = s;
    if ((s = (String) p.remove("APName")) != null)
      APName = s;
    // intOf and longOf get the removed text and the current value to fall back on; "abc" under
    // associationStatus leaves a client that was at 2 at 2.
    associationStatus = RadioInterface.intOf((String) p.remove("associationStatus"), associationStatus);
    associationTime = RadioInterface.longOf((String) p.remove("associationTime"), associationTime);
    firstSeenTime = RadioInterface.longOf((String) p.remove("firstSeenTime"), firstSeenTime);
    lastSeenTime = RadioInterface.longOf((String) p.remove("lastSeenTime"), lastSeenTime);
    if ((s = (String) p.remove("ssid")) != null)
      ssid = s;
    if ((s = (String) p.remove("MUDataRate")) != null)
      MUDataRate = s;
    if ((s = (String) p.remove("MUVendor")) != null)
      MUVendor = s;
    if ((s = (String) p.remove("MUModel")) != null)
      MUModel = s;
    powerMode = RadioInterface.intOf((String) p.remove("powerMode"), powerMode);
    if ((s = (String) p.remove("MUType")) != null)
      MUType = s;
    if ((s = (String) p.remove("nearestSensor")) != null)
      nearestSensor = s;
    signalStrength = RadioInterface.intOf((String) p.remove("signalStrength"), signalStrength);
    noiseLevel = RadioInterface.intOf((String) p.remove("noiseLevel"), noiseLevel);
    // Only the keys left after the removals above reach the superclass.
    super.setProperties(p);
    // Set again last, so the category stays MobileUnit whatever the superclass took from the map.
    setCategory("MobileUnit");
  }
}
