package com.adventnet.wifi.topology.server;

import com.adventnet.me.opmanager.topodb.OpManagerObject;

import java.util.Properties;

/**
 * A RADIUS server node (category "AAAServer"). The field names are the property keys the web
 * client's RADIUS form fills; all are kept as entered.
 */
public class RADIUSServer extends OpManagerObject {
  private String authport = "";
  private String sharedsecret = "";
  private String timeOut = "";
  private String maxRetries = "";

  public RADIUSServer() {
    super();
  }

  public Properties getProperties() {
    Properties p = super.getProperties();
    p.put("authport", authport);
    p.put("sharedsecret", sharedsecret);
    p.put("timeOut", timeOut);
    p.put("maxRetries", maxRetries);
    return p;
  }

  /**
   * The RADIUS keys are removed from p; a missing key keeps its value.
   */
  public void setProperties(Properties p) {
    String s;
    if ((s = (String) p.remove("authport")) != null)
      authport = s;
    if ((s = (String) p.remove("sharedsecret")) != null)
      sharedsecret = s;
    if ((s = (String) p.remove("timeOut")) != null)
      timeOut = s;
    if ((s = (String) p.remove("maxRetries")) != null)
      maxRetries = s;
    super.setProperties(p);
  }
}
