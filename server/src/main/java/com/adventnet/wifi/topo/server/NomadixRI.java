/*
 * Moves the settings of a Nomadix gateway's radio between its thirteen fields and a Properties
 * map. getProperties adds each field through NomadixUtil.fillProp with a per-key code.
 * setProperties first rewrites the broadcast flag, then reads each key back through
 * NomadixUtil.assignVal with the same code, and finally hands the map to the superclass.
 */
package com.adventnet.wifi.topo.server;

import com.adventnet.nms.topodb.TopoObject;
import com.adventnet.wifi.topo.utils.server.NomadixUtil;

import java.util.Properties;

/**
 * Topology object for the radio of a Nomadix gateway, named by its SSID, with the gateway as
 * parent key. The field names are the property keys; -1 stands for a value not known. The
 * broadcast flag is written as "true"/"false" and read back from either that or "1"/"0".
 */
public class NomadixRI extends TopoObject {
  private String nmSSID = "";
  private boolean nmBroadcastOn = false;
  private int nmChannel = -1;
  private int nmDataRate = -1;
  private int nmTransmitPower = -1;
  private int nmFragmentLength = -1;
  private int nmRTSLength = -1;
  private int nmBeaconInterval = -1;
  private int nmDTIM = -1;
  /**
   * The short-preamble flag is an int, unlike the broadcast flag, so it can hold -1 for unknown.
   */
  private int nmShortPreambleOn = -1;
  /**
   * The nearest sensor is text, so its unknown value is the string "-1". It, signal strength and
   * noise level have no setters and change only through setProperties.
   */
  private String nmNearestSensor = "-1";
  private int nmSignalStrength = -1;
  private int nmNoiseLevel = -1;

  public NomadixRI() {
    super();
    // Only the constructor sets the type; setProperties here does not set it again.
    setType("NomadixRI");
  }

  public void setSSID(String ssid) {
    nmSSID = ssid;
  }

  public void setBroadcastOn(boolean on) {
    nmBroadcastOn = on;
  }

  public void setChannel(int channel) {
    nmChannel = channel;
  }

  public void setDataRate(int rate) {
    nmDataRate = rate;
  }

  public void setTransmitPower(int power) {
    nmTransmitPower = power;
  }

  public void setFragmentLength(int length) {
    nmFragmentLength = length;
  }

  public void setRTSLength(int length) {
    nmRTSLength = length;
  }

  public void setBeaconInterval(int interval) {
    nmBeaconInterval = interval;
  }

  public void setDTIM(int dtim) {
    nmDTIM = dtim;
  }

  public void setShortPreambleOn(int on) {
    nmShortPreambleOn = on;
  }

  public Properties getProperties() {
    Properties p = super.getProperties();
    NomadixUtil.fillProp(p, "nmSSID", nmSSID, 1);
    // String.valueOf gives "true" or "false" here, under code 3, the code NomadixGateway uses for
    // a flag it writes as "1"/"0". For that reason setProperties rewrites the words to digits
    // before reading.
    NomadixUtil.fillProp(p, "nmBroadcastOn", String.valueOf(nmBroadcastOn), 3);
    NomadixUtil.fillProp(p, "nmChannel", String.valueOf(nmChannel), 4);
    NomadixUtil.fillProp(p, "nmDataRate", String.valueOf(nmDataRate), 4);
    NomadixUtil.fillProp(p, "nmTransmitPower", String.valueOf(nmTransmitPower), 4);
    NomadixUtil.fillProp(p, "nmFragmentLength", String.valueOf(nmFragmentLength), 4);
    NomadixUtil.fillProp(p, "nmRTSLength", String.valueOf(nmRTSLength), 4);
    NomadixUtil.fillProp(p, "nmBeaconInterval", String.valueOf(nmBeaconInterval), 4);
    NomadixUtil.fillProp(p, "nmDTIM", String.valueOf(nmDTIM), 4);
    NomadixUtil.fillProp(p, "nmShortPreambleOn", String.valueOf(nmShortPreambleOn), 4);
    NomadixUtil.fillProp(p, "nmNearestSensor", nmNearestSensor, 1);
    NomadixUtil.fillProp(p, "nmSignalStrength", String.valueOf(nmSignalStrength), 4);
    NomadixUtil.fillProp(p, "nmNoiseLevel", String.valueOf(nmNoiseLevel), 4);
    return p;
  }

  public void setProperties(Properties p) {
    // Rewrites the caller's map: "TRUE" becomes "1" and "false" becomes "0". Any other value, such
    // as "1", is left unchanged, and so is a missing key, because null matches neither word.
    String on = p.getProperty("nmBroadcastOn");
    if ("true".equalsIgnoreCase(on) || "false".equalsIgnoreCase(on))
      p.setProperty("nmBroadcastOn", "true".equalsIgnoreCase(on) ? "1" : "0");
    // An exception from any read skips the reads after it and is only printed; fields already read
    // keep their new values.
    try {
      Class c = NomadixRI.class;
      NomadixUtil.assignVal(p, "nmSSID", 1, c, this);
      NomadixUtil.assignVal(p, "nmBroadcastOn", 3, c, this);
      NomadixUtil.assignVal(p, "nmChannel", 4, c, this);
      NomadixUtil.assignVal(p, "nmDataRate", 4, c, this);
      NomadixUtil.assignVal(p, "nmTransmitPower", 4, c, this);
      NomadixUtil.assignVal(p, "nmFragmentLength", 4, c, this);
      NomadixUtil.assignVal(p, "nmRTSLength", 4, c, this);
      NomadixUtil.assignVal(p, "nmBeaconInterval", 4, c, this);
      NomadixUtil.assignVal(p, "nmDTIM", 4, c, this);
      NomadixUtil.assignVal(p, "nmShortPreambleOn", 4, c, this);
      NomadixUtil.assignVal(p, "nmNearestSensor", 1, c, this);
      NomadixUtil.assignVal(p, "nmSignalStrength", 4, c, this);
      NomadixUtil.assignVal(p, "nmNoiseLevel", 4, c, this);
    } catch (Exception e) {
      e.printStackTrace();
    }
    // Runs even when one of the reads above failed.
    super.setProperties(p);
  }
}
