/*
 * Holds one access-point radio's attributes and turns them into a flat string Properties map and
 * back, so the radio can travel with the superclass's own keys. getProperties starts from the
 * superclass map and adds every radio field, and setProperties strips those same keys back out
 * before handing the rest to the superclass. The string setters ignore null, so they never make a
 * field null. intOf and longOf are the lenient number parsers shared with SSIDDetails,
 * VernierGateway and VernierGatewayPort.
 */
package com.adventnet.wifi.topo.server;

import com.adventnet.nms.topodb.TopoObject;

import java.util.Properties;
import java.util.Vector;

/**
 * Topology object for one radio of an access point. Its name is the radio key
 * "<interfaceMacAddress>-<operationMode>" and parentNode names the access point. The field names
 * are the property keys; the new SSID vector is not written by getProperties.
 */
public class RadioInterface extends TopoObject {
  private String parentNode = "";
  private String interfaceMacAddress = "";
  private String interfaceName = "";
  private String interfaceIndex = "";
  /**
   * Starts at 1, so a new radio reads as up until a status is set or read from properties.
   */
  private int interfaceStatus = 1;
  private int channel = 0;
  private String operationMode = "";
  private String dataRate = "";
  private String beaconRate = "";
  private String transmitPower = "";
  private String phyType = "";
  private String preamble = "";
  private String modulation = "";
  private String nearestSensor = "";
  private int signalStrength = 0;
  private int noiseLevel = 0;
  private long firstSeen = 0L;
  private long lastSeen = 0L;
  /**
   * Null until setNewSSIDS is called, so callers of getNewSSIDS must allow for null.
   */
  private Vector newSSIDS;

  public RadioInterface() {
    super();
    setType("RadioInterface");
  }

  public RadioInterface(String name, String mode, String parent) {
    // Runs the no-argument constructor first so the type is set before the name and parent are
    // applied.
    this();
    setName(name);
    // These are assigned directly, not through the null-ignoring setters, so a null argument is
    // stored as null here.
    operationMode = mode;
    parentNode = parent;
    // The same parent value fills both the parentNode field and the superclass parent key.
    setParentKey(parent);
  }

  public String getParentNode() {
    return parentNode;
  }

  public void setParentNode(String parent) {
    // A null argument leaves the previous value in place.
    if (parent != null)
      parentNode = parent;
  }

  public String getInterfaceMacAddress() {
    return interfaceMacAddress;
  }

  public void setInterfaceMacAddress(String mac) {
    if (mac != null)
      interfaceMacAddress = mac;
  }

  public String getInterfaceName() {
    return interfaceName;
  }

  public String getInterfaceIndex() {
    return interfaceIndex;
  }

  public int getInterfaceStatus() {
    return interfaceStatus;
  }

  /**
   * 1 up, 2 down, as ifOperStatus.
   */
  public void setInterfaceStatus(int status) {
    interfaceStatus = status;
  }

  public int getChannel() {
    return channel;
  }

  public void setChannel(int channel) {
    this.channel = channel;
  }

  public String getOperationMode() {
    return operationMode;
  }

  public String getDataRate() {
    return dataRate;
  }

  public void setDataRate(String rate) {
    if (rate != null)
      dataRate = rate;
  }

  public String getNearestSensor() {
    return nearestSensor;
  }

  public void setNearestSensor(String sensor) {
    if (sensor != null)
      nearestSensor = sensor;
  }

  public int getSignalStrength() {
    return signalStrength;
  }

  public void setSignalStrength(int signal) {
    signalStrength = signal;
  }

  public int getNoiseLevel() {
    return noiseLevel;
  }

  public void setNoiseLevel(int noise) {
    noiseLevel = noise;
  }

  public long getFirstSeen() {
    return firstSeen;
  }

  public void setFirstSeen(long time) {
    firstSeen = time;
  }

  public long getLastSeen() {
    return lastSeen;
  }

  public void setLastSeen(long time) {
    lastSeen = time;
  }

  public Vector getNewSSIDS() {
    return newSSIDS;
  }

  public void setNewSSIDS(Vector ssids) {
    newSSIDS = ssids;
  }

  /**
   * Numbers are written as decimal strings.
   */
  public Properties getProperties() {
    // The radio keys are added on top of the superclass map, so a radio key overwrites any base
    // key of the same name.
    Properties p = super.getProperties();
    p.put("parentNode", parentNode);
    p.put("interfaceMacAddress", interfaceMacAddress);
    p.put("interfaceName", interfaceName);
    p.put("interfaceIndex", interfaceIndex);
    // For example, channel 6 is written as "6", which intOf reads back as 6.
    p.put("interfaceStatus", String.valueOf(interfaceStatus));
    p.put("channel", String.valueOf(channel));
    p.put("operationMode", operationMode);
    p.put("dataRate", dataRate);
    p.put("beaconRate", beaconRate);
    p.put("transmitPower", transmitPower);
    p.put("phyType", phyType);
    p.put("preamble", preamble);
    p.put("modulation", modulation);
    p.put("nearestSensor", nearestSensor);
    p.put("signalStrength", String.valueOf(signalStrength));
    p.put("noiseLevel", String.valueOf(noiseLevel));
    p.put("firstSeen", String.valueOf(firstSeen));
    p.put("lastSeen", String.valueOf(lastSeen));
    return p;
  }

  /**
   * Each radio key is removed from the caller's Properties, so super.setProperties receives only
   * the remaining keys. A missing key, or a number that does not parse, keeps the current value.
   */
  public void setProperties(Properties p) {
    String s;
    // Uses remove rather than get, so the caller's map loses each radio key and the superclass
    // sees only its own keys.
    if ((s = (String) p.remove("parentNode")) != null)
      parentNode = s;
    if ((s = (String) p.remove("interfaceMacAddress")) != null)
      interfaceMacAddress = s;
    if ((s = (String) p.remove("interfaceName")) != null)
      interfaceName = s;
    if ((s = (String) p.remove("interfaceIndex")) != null)
      interfaceIndex = s;
    // For example, " 2 " gives 2, while "down" or a missing key keeps the current status.
    interfaceStatus = intOf((String) p.remove("interfaceStatus"), interfaceStatus);
    channel = intOf((String) p.remove("channel"), channel);
    if ((s = (String) p.remove("operationMode")) != null)
      operationMode = s;
    if ((s = (String) p.remove("dataRate")) != null)
      dataRate = s;
    if ((s = (String) p.remove("beaconRate")) != null)
      beaconRate = s;
    if ((s = (String) p.remove("transmitPower")) != null)
      transmitPower = s;
    if ((s = (String) p.remove("phyType")) != null)
      phyType = s;
    if ((s = (String) p.remove("preamble")) != null)
      preamble = s;
    if ((s = (String) p.remove("modulation")) != null)
      modulation = s;
    if ((s = (String) p.remove("nearestSensor")) != null)
      nearestSensor = s;
    signalStrength = intOf((String) p.remove("signalStrength"), signalStrength);
    noiseLevel = intOf((String) p.remove("noiseLevel"), noiseLevel);
    firstSeen = longOf((String) p.remove("firstSeen"), firstSeen);
    lastSeen = longOf((String) p.remove("lastSeen"), lastSeen);
    // Must run last, after all the radio keys have been stripped from p.
    super.setProperties(p);
  }

  /**
   * Returns old for null or unparsable text, and trims first. For example, intOf(" 11", 6) gives
   * 11 and intOf("x", 6) gives 6. intOf("99999999999", 6) also gives 6, because overflow throws
   * NumberFormatException.
   */
  static int intOf(String s, int old) {
    try {
      return s == null ? old : Integer.parseInt(s.trim());
    } catch (NumberFormatException e) {
      return old;
    }
  }

  /**
   * Same rules as intOf, but for long values such as the first and last seen times.
   */
  static long longOf(String s, long old) {
    try {
      return s == null ? old : Long.parseLong(s.trim());
    } catch (NumberFormatException e) {
      return old;
    }
  }
}
