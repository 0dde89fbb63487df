/*
 * Holds one SSID entry of a radio and converts it to and from string Properties, which
 * RelationalSSIDDetails maps to table columns. getProperties builds a fresh map with all ten keys.
 * setProperties merges values from a map without changing it, reusing RadioInterface.intOf for the
 * numbers.
 */
package com.adventnet.wifi.topo.server;

import java.util.Properties;

/**
 * One SSID of a radio, kept in the SSIDDetails table by RelationalSSIDDetails. The name is the
 * radio's name; the field names are the property keys. Numbers and flags are written as strings.
 */
public class SSIDDetails {
  /**
   * Trimmed by setName, and also when set through setProperties, because that goes through
   * setName.
   */
  private String name = "";
  private String apssid = "";
  private String radioIndex = "";
  private String radioName = "";
  private int encryptionType = 0;
  private int authType = 0;
  private int vlanid = 0;
  /**
   * Written as "true" or "false" by getProperties.
   */
  private boolean isPrimary = false;
  private int maxAssociatedSTA = 0;
  private int mode = 0;

  public SSIDDetails() {
  }

  public String getName() {
    return name;
  }

  public void setName(String radio) {
    // A null argument keeps the current name. Otherwise surrounding spaces are removed, for
    // example " r1 " becomes "r1".
    if (radio != null)
      name = radio.trim();
  }

  public String getAPssid() {
    return apssid;
  }

  public void setAPssid(String ssid) {
    if (ssid != null)
      apssid = ssid;
  }

  public int getEncryptionType() {
    return encryptionType;
  }

  public void setEncryptionType(int type) {
    encryptionType = type;
  }

  public int getAuthType() {
    return authType;
  }

  public void setAuthType(int type) {
    authType = type;
  }

  public int getVlanid() {
    return vlanid;
  }

  public boolean getIsPrimary() {
    return isPrimary;
  }

  public void setIsPrimary(boolean primary) {
    isPrimary = primary;
  }

  public int getMaxAssociatedSTA() {
    return maxAssociatedSTA;
  }

  public int getMode() {
    return mode;
  }

  public String getRadioIndex() {
    return radioIndex;
  }

  public String getRadioName() {
    return radioName;
  }

  public Properties getProperties() {
    // A new map on each call, so changes the caller makes to it do not reach this object.
    Properties p = new Properties();
    p.put("name", name);
    p.put("apssid", apssid);
    p.put("radioIndex", radioIndex);
    p.put("radioName", radioName);
    p.put("encryptionType", String.valueOf(encryptionType));
    p.put("authType", String.valueOf(authType));
    p.put("vlanid", String.valueOf(vlanid));
    p.put("isPrimary", String.valueOf(isPrimary));
    p.put("maxAssociatedSTA", String.valueOf(maxAssociatedSTA));
    p.put("mode", String.valueOf(mode));
    return p;
  }

  /**
   * Merges: a missing key, or a number that does not parse, keeps the current value. isPrimary
   * is true only for "true" in any case.
   */
  public void setProperties(Properties p) {
    String s;
    // Reads with getProperty instead of remove, so the caller's map is left unchanged.
    if ((s = p.getProperty("name")) != null)
      setName(s);
    if ((s = p.getProperty("apssid")) != null)
      apssid = s;
    if ((s = p.getProperty("radioIndex")) != null)
      radioIndex = s;
    if ((s = p.getProperty("radioName")) != null)
      radioName = s;
    // For example, "3" gives 3, while an empty string throws inside intOf and keeps the current
    // value.
    encryptionType = RadioInterface.intOf(p.getProperty("encryptionType"), encryptionType);
    authType = RadioInterface.intOf(p.getProperty("authType"), authType);
    vlanid = RadioInterface.intOf(p.getProperty("vlanid"), vlanid);
    if ((s = p.getProperty("isPrimary")) != null)
      isPrimary = s.trim().equalsIgnoreCase("true");
    maxAssociatedSTA = RadioInterface.intOf(p.getProperty("maxAssociatedSTA"), maxAssociatedSTA);
    mode = RadioInterface.intOf(p.getProperty("mode"), mode);
  }

  public String toString() {
    // Lists every field through getProperties. RelationalSSIDDetails prints it in its error
    // messages.
    return getProperties().toString();
  }
}
