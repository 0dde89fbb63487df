/*
 * Keeps an RF sensor's SNMP settings as text and moves them to and from Properties. The static
 * KEYS array and the values() snapshot line up index by index, so both conversions loop over them
 * instead of naming each field. setProperties takes a snapshot of the current values, overlays the
 * keys it finds, writes the array back into the fields by fixed index, and then passes the
 * remaining keys to the superclass.
 */
package com.adventnet.wifi.topo.server;

import com.adventnet.me.opmanager.topodb.OpManagerObject;

import java.util.Properties;

/**
 * Topology object for an RF sensor (category and type "Sensor"). The field names are the property
 * keys of the sensor's SNMP settings, all kept as text as the sensor reports them.
 */
public class SensorObject extends OpManagerObject {
  /**
   * The order here must match values() and the fixed-index assignments in setProperties. Adding a
   * setting means inserting it at the same position in all three.
   */
  private static final String[] KEYS = {"macAddress", "sysLocation", "sysUpTime", "webKey1",
      "value1", "webKey2", "value2", "webKey3", "value3", "webKey4", "value4", "webDecrypt",
      "channelSurf", "channelDwellTime", "channelBitmap", "discardErrors", "statisticalInterval",
      "snapShotLength"};

  private String macAddress = "";
  private String sysLocation = "";
  private String sysUpTime = "";
  private String webKey1 = "";
  private String value1 = "";
  private String webKey2 = "";
  private String value2 = "";
  private String webKey3 = "";
  private String value3 = "";
  private String webKey4 = "";
  private String value4 = "";
  private String webDecrypt = "";
  private String channelSurf = "";
  private String channelDwellTime = "";
  private String channelBitmap = "";
  private String discardErrors = "";
  private String statisticalInterval = "";
  private String snapShotLength = "";

  public SensorObject() {
    super();
    setCategory("Sensor");
    setType("Sensor");
  }

  public String getMacAddress() {
    return macAddress;
  }

  public void setMacAddress(String mac) {
    if (mac != null)
      macAddress = mac;
  }

  /**
   * Builds a new array of the current values, so filling it does not touch the fields until
   * setProperties copies it back.
   */
  private String[] values() {
    return new String[] {macAddress, sysLocation, sysUpTime, webKey1, value1, webKey2, value2,
        webKey3, value3, webKey4, value4, webDecrypt, channelSurf, channelDwellTime, channelBitmap,
        discardErrors, statisticalInterval, snapShotLength};
  }

  public Properties getProperties() {
    Properties p = super.getProperties();
    String[] v = values();
    for (int i = 0; i < KEYS.length; i++)
      p.put(KEYS[i], v[i]);
    return p;
  }

  /**
   * Sensor keys are removed from the caller's Properties; a missing key keeps its value.
   */
  public void setProperties(Properties p) {
    // Starts from the current values, so any key absent from p keeps its value.
    String[] v = values();
    for (int i = 0; i < KEYS.length; i++) {
      // Removing the key keeps it out of the map that super.setProperties later receives.
      String s = (String) p.remove(KEYS[i]);
      if (s != null)
        v[i] = s;
    }
    // Indexes 0 to 17 follow the KEYS order. A mismatch here would put values into the wrong
    // fields.
    macAddress = v[0]; sysLocation = v[1]; sysUpTime = v[2]; webKey1 = v[3]; value1 = v[4];
    webKey2 = v[5]; value2 = v[6]; webKey3 = v[7]; value3 = v[8]; webKey4 = v[9]; value4 = v[10];
    webDecrypt = v[11]; channelSurf = v[12]; channelDwellTime = v[13]; channelBitmap = v[14];
    discardErrors = v[15]; statisticalInterval = v[16]; snapShotLength = v[17];
    // Runs after the loop, so the superclass sees only the keys that are not sensor keys.
    super.setProperties(p);
  }
}
