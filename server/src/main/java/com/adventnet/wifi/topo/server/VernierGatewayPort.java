/*
 * Holds one gateway port's index, descriptor, MAC, state and speed, and converts them to and from
 * Properties on top of the superclass map. setProperties strips each port key, parses the numbers
 * leniently with the RadioInterface helpers, and hands the remaining keys to the superclass.
 */
package com.adventnet.wifi.topo.server;

import com.adventnet.nms.topodb.TopoObject;

import java.util.Properties;

/**
 * One port of a Vernier gateway, named "<gateway>_Port<ifIndex>" with the gateway as parent key.
 * The field names are the property keys; the speed is in bits per second.
 */
public class VernierGatewayPort extends TopoObject {
  /**
   * Written as "-1" until an index is set or read.
   */
  private int gwPortIndex = -1;
  private String gwPortDescriptor = "";
  private String gwPortMacAddress = "";
  private String gwPortState = "";
  /**
   * A long, because a speed such as 10000000000 bit/s exceeds the int maximum of 2147483647.
   */
  private long gwPortSpeed = 0L;

  public VernierGatewayPort() {
    super();
    setType("VernierGatewayPort");
  }

  public void setGwPortIndex(int index) {
    gwPortIndex = index;
  }

  public void setGwPortDescriptor(String descriptor) {
    if (descriptor != null)
      gwPortDescriptor = descriptor;
  }

  public void setGwPortMacAddress(String mac) {
    if (mac != null)
      gwPortMacAddress = mac;
  }

  public void setGwPortState(String state) {
    if (state != null)
      gwPortState = state;
  }

  public void setGwPortSpeed(long speed) {
    gwPortSpeed = speed;
  }

  public Properties getProperties() {
    Properties p = super.getProperties();
    p.put("gwPortIndex", String.valueOf(gwPortIndex));
    p.put("gwPortDescriptor", gwPortDescriptor);
    p.put("gwPortMacAddress", gwPortMacAddress);
    p.put("gwPortState", gwPortState);
    p.put("gwPortSpeed", String.valueOf(gwPortSpeed));
    return p;
  }

  public void setProperties(Properties p) {
    // An absent or unparsable value keeps the current index, which is -1 on a new port.
    gwPortIndex = RadioInterface.intOf((String) p.remove("gwPortIndex"), gwPortIndex);
    // The string setters ignore the null that remove returns for an absent key.
    setGwPortDescriptor((String) p.remove("gwPortDescriptor"));
    setGwPortMacAddress((String) p.remove("gwPortMacAddress"));
    setGwPortState((String) p.remove("gwPortState"));
    // Parsed as long to match the field. Bad text keeps the current speed.
    gwPortSpeed = RadioInterface.longOf((String) p.remove("gwPortSpeed"), gwPortSpeed);
    // Called last, so the superclass receives only the keys that are not port keys.
    super.setProperties(p);
  }
}
