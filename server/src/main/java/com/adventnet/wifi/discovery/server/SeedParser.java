/*
 * Keeps the WLAN seed settings from conf/WLANSeed.xml under NmsUtil.AIM_ROOT in memory and writes
 * changes back to that file. getInstance hands out one shared instance, which loads the SNMP write
 * communities as it is built. init must then be called to fill the discovery flags, the global,
 * per-IP and per-network CLI settings and the per-vendor credentials. The lookup methods read only
 * these in-memory tables, while each add, edit and update method parses the file again, changes
 * the DOM and rewrites the whole file. Failures are printed and swallowed, so a bad or missing
 * file leaves the tables empty or partly filled.
 */
package com.adventnet.wifi.discovery.server;

import com.adventnet.me.opmanager.util.GenUtil;
import com.adventnet.nms.util.NmsUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.crimson.parser.Resolver;
import org.apache.crimson.tree.XmlDocument;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 This Class is used to parse the Seed File for SNMP and CLI Properties of the Devices
 */
public class SeedParser
{
   /**
    * Created lazily by getInstance under its lock; the other methods take no lock of their own.
    */
   private static SeedParser parserInstance = null;
   /**
    * Maps an ipAddress string to a Properties holding every attribute of that ip element,
    * ipAddress itself included.
    */
   private Hashtable ipcliProps    = new Hashtable();
   /**
    * Maps a netAddress string to a Properties holding every attribute of that net element,
    * netAddress itself included.
    */
   private Hashtable netcliProps    = new Hashtable();
   /**
    * Attributes of the root-level CLI-PARAMS element; used as the last fallback for IP lookups and
    * replaced as a whole by setGlobalParameters.
    */
   private Properties globalcliProps = new Properties();
   /**
    * Maps an IP address to its write community, loaded from IP-SNMP-LIST and changed by
    * updateCommunityTable.
    */
   private Hashtable communityTable = new Hashtable();
   /**
    * Key is the vendor alone, or the vendor, a tab and the model; the value is a Hashtable with
    * optional "SNMP" and "CLI" Properties.
    */
   private Hashtable vendorCredentials = new Hashtable();
   /**
    * Maps each discoveryType attribute to its enabled attribute, both as strings.
    */
   private Properties discoveryProps  = new Properties();

   /**
    * Only the community table is loaded here; the other tables stay empty until init is called.
    */
   private SeedParser()
   {
       loadCommunityTable();
   }

   /**
    * Synchronized, so two threads asking first still get a single instance, and the constructor's
    * file read runs under this lock.
    */
   public static synchronized SeedParser getInstance ()
   {
       if (parserInstance == null)
       {
          parserInstance = new SeedParser();
       }
       return parserInstance;
   }

   /**
    * Walks only the root's direct children and acts on the element name, ignoring unknown names.
    * It adds to the tables without clearing them, so a second call replaces entries with the same
    * key and keeps those no longer in the file.
    */
   public void init()
   {
      File file = new File(NmsUtil.AIM_ROOT+"conf"+File.separator+"WLANSeed.xml");      
      XmlDocument doc = null;
      try
      {
            InputSource input = Resolver.createInputSource(file);
            DocumentBuilderFactory dfactory = new org.apache.crimson.jaxp.DocumentBuilderFactoryImpl();
            DocumentBuilder builder = dfactory.newDocumentBuilder();
            doc = (XmlDocument) builder.parse(input);
            Element root = doc.getDocumentElement(); 
            root.normalize();
            NodeList list = root.getChildNodes();
            for (int i = 0; i < list.getLength(); i++)
            {
               Node nextNode = list.item(i);
               if (nextNode.getNodeType() == Node.ELEMENT_NODE)
               {
                  Element parse = (Element) nextNode;
                  if(parse.getNodeName().equals("DISCOVERY"))
                  {
                     NodeList discoveryList = parse.getChildNodes();
                     for (int j = 0; j < discoveryList.getLength(); j++)
                     {
                        Properties props = new Properties();
                        Node typeNode = discoveryList.item(j);
                        if(typeNode.getNodeType() == Node.ELEMENT_NODE)
                        {
                            Element discoveryType = (Element) typeNode;
                            // DOM getAttribute gives "" for a missing attribute, so an entry
                            // without discoveryType is stored under the empty key.
                            String type = discoveryType.getAttribute("discoveryType");
                            String enabled = discoveryType.getAttribute("enabled");
                            discoveryProps.put(type,enabled);
                        }
                     }
                  }
                  else if(parse.getNodeName().equals("CLI-PARAMS"))
                  {    
                      // Only the root's own CLI-PARAMS reaches this branch, because CLI-PARAMS
                      // nested under VENDOR-CREDENTIAL is not a direct child of the root.
                      NamedNodeMap   params= parse.getAttributes();
                      for(int k=0 ;k< params.getLength(); k++)
                      {
                         Node  attr = params.item(k);
                         globalcliProps.put(attr.getNodeName(),attr.getNodeValue());
                      }
                  }
                  else if(parse.getNodeName().equals("IP-CLI-LIST"))
                  {
                     NodeList ipList = parse.getChildNodes();
                     for (int j = 0; j < ipList.getLength(); j++)
                     {
                        Properties props = new Properties();
                        Node ipNode = ipList.item(j);
                        if(ipNode.getNodeType() == Node.ELEMENT_NODE)
                        {
                            Element ip = (Element) ipNode;
                            NamedNodeMap   params= ip.getAttributes();
                            for(int k=0 ;k< params.getLength(); k++)
                            {
                               Node  attr = params.item(k);
                               props.put(attr.getNodeName(),attr.getNodeValue());
                            }

                            // An ip element without ipAddress gives a null key, which
                            // Hashtable.put rejects with NullPointerException. The catch below
                            // then ends the whole parse with the later sections unread. A repeated
                            // address replaces the earlier entry.
                            ipcliProps.put((String)props.get("ipAddress"),props);
                        }
                      }
                    }
                    else if(parse.getNodeName().equals("NET-CLI-LIST"))
                    {
                       NodeList netList = parse.getChildNodes();
                       for (int j = 0; j < netList.getLength(); j++)
                       {
                          Properties props = new Properties();
                          Node netNode = netList.item(j);
                          if(netNode.getNodeType() == Node.ELEMENT_NODE)
                          {
                              Element net = (Element) netNode;
                              NamedNodeMap   params= net.getAttributes();
                              for(int k=0 ;k< params.getLength(); k++)
                              {
                                 Node  attr = params.item(k);
                                 props.put(attr.getNodeName() ,attr.getNodeValue());

                              }
                              // Same keying as for IP entries: a missing netAddress throws and
                              // stops the parse, and a repeated address replaces the earlier
                              // entry.
                              netcliProps.put((String)props.get("netAddress"),props);
                           }
                        }
                    }else if(parse.getNodeName().equals("VENDOR-CREDENTIAL")){
                        NodeList vendorList = parse.getChildNodes();
                        for (int j = 0; j < vendorList.getLength(); j++)
                        {
                            Properties snmpProps = new Properties();
                            Properties cliProps = new Properties();
                            Hashtable finalHash = new Hashtable();
                            Node vendorNode = vendorList.item(j);
                            if(vendorNode.getNodeType() == Node.ELEMENT_NODE)
                            {
                                Element vendor = (Element) vendorNode;
                                String vendorName = vendor.getAttribute("vendor");
                                String modelName = vendor.getAttribute("model");
                                String key = null;
                                // For example, vendor "V" with model "" gives key "V", and with
                                // model "M" gives "V\tM"; the lookup methods build the same form.
                                if(modelName == null || modelName.equals("")){
                                    key = vendorName;
                                }
                                else{
                                    key = vendorName + "\t" + modelName;
                                }
                                
                                // getElementsByTagName searches all descendants, so this takes the
                                // first SNMP-PARAMS in document order and ignores any others.
                                Element snmpEle = (Element)vendor.getElementsByTagName("SNMP-PARAMS").item(0);
                                if (snmpEle != null)
                                {
                                    NamedNodeMap   params= snmpEle.getAttributes();
                                    for(int k=0 ;k< params.getLength(); k++)
                                    {
                                        Node  attr = params.item(k);
                                        snmpProps.put(attr.getNodeName() ,attr.getNodeValue());

                                    }
                                }
                                
                                Element cliEle = (Element)vendor.getElementsByTagName("CLI-PARAMS").item(0);
                                if (cliEle != null)
                                {
                                    NamedNodeMap   params= cliEle.getAttributes();
                                    for(int k=0 ;k< params.getLength(); k++)
                                    {
                                        Node  attr = params.item(k);
                                        cliProps.put(attr.getNodeName() ,attr.getNodeValue());

                                    }
                                }
                                // A section is kept only when its element had attributes. The
                                // entry is stored even when both sections are empty, and a lookup
                                // that finds it then returns null without trying the vendor-only
                                // key.
                                if(snmpProps.size() > 0){    
                                    finalHash.put("SNMP",snmpProps);
                                }
                                if(cliProps.size() > 0){
                                    finalHash.put("CLI",cliProps);
                                }
                                vendorCredentials.put(key,finalHash);
                            }
                        }
                    }
               }
            }
      }
      catch(Exception ex)
      {
            ex.printStackTrace();
      }
   }

   public Properties getDiscoveryProps()
   {
       return discoveryProps;
   }
   
   /**
    * Tries the vendor-and-model key, then the vendor alone. The key is not trimmed: model "" gives
    * "V\t", which never matches, so the lookup falls back to "V". A null model gives "V\tnull".
    * The stored Properties object itself is returned.
    */
   public Properties getSnmpDefaultProps(String vendor, String model){
       String key = vendor + "\t" + model;
       Hashtable cred = (Hashtable)vendorCredentials.get(key);
       if(cred == null){
           key = vendor;
           cred = (Hashtable)vendorCredentials.get(key);
       }
       if(cred != null){
           return (Properties)cred.get("SNMP");
       }
       return null;
   }
   
   /**
    * Unlike the SNMP lookup, the key is trimmed. Model "" gives "V\t", which trims to "V" and
    * matches the vendor-only entry on the first try. Trimming also strips spaces around the vendor
    * itself.
    */
   public Properties getCLIDefaultProps(String vendor, String model){
       String key = vendor + "\t" + model;
       Hashtable cred = (Hashtable)vendorCredentials.get(key.trim());
       if(cred == null){
           key = vendor;
           cred = (Hashtable)vendorCredentials.get(key.trim());
       }
       if(cred != null){
           return (Properties)cred.get("CLI");
       }
       return null;
   }
   
   /**
    * Returns the live object, so changes by a caller show in every later fallback lookup.
    */
   public Properties getGlobalParameters()
   {
       return globalcliProps;
   }

   /**
    * Replaces the in-memory reference and then writes each property into the file's root
    * CLI-PARAMS. Attributes already in the file but absent from props stay in the file and come
    * back on the next init.
    */
   public void setGlobalParameters(Properties props)
   {
       globalcliProps = props;
       addGlobalCLIParams(globalcliProps);
   }


   /**
    This method Returns the CLI Properties configured for the device with the specified IP address
    @param ip IP Address of the device
    @return Returns the CLI Properties for that IP, or the global CLI Properties if none are configured
    */
   public Hashtable getCLIParamsForIP(String ip)
   {
      // Exact string lookup with no address normalisation. The result is a stored Properties, and
      // the fallback is the global one itself, not a copy.
      Properties cliParam = (Properties) ipcliProps.get(ip);
      if(cliParam == null)
      {
         cliParam = globalcliProps;
      }

      return cliParam;
   }

   /**
    The CLI Properties configured for the IP, else the default ones of the vendor and model, else
    the global ones.
    */
   public Hashtable getCLIParamsForIP(String ip, String vendor, String model)
   {
      // Falls back in order. Example: an IP with no own entry, vendor "V" and model "M" tries
      // "V\tM", then "V", then the global parameters.
      Properties cliParam = (Properties) ipcliProps.get(ip);
      if(cliParam == null)
      {
         cliParam = getCLIDefaultProps(vendor, model);
      }
      if(cliParam == null)
      {
         cliParam = globalcliProps;
      }
      return cliParam;
   }

      /**
    This method Returns the CLI Properties configured for the device with the specified Net address
    @param ip Net Address of the device
    @return Returns the CLI Properties for that Net address, or null if none are configured
    */
   public Properties getCLIParamsForNet(String ip)
   {
      // No fallback; null when the exact address was never loaded or added.
      Properties cliParam = (Properties) netcliProps.get(ip);
      return cliParam;
   }


   /**
    This method sets the properties for the specified IP in the XML.
    @param ip  IP Address of the device
    @param cliProps CLI Properties for the device
    */
   public void addCLIParamsForIP(String ip, Properties cliProps)
   {
       // Memory is updated before the file, so the new entry stays in memory even if the file
       // cannot be read or written.
       ipcliProps.put(ip,cliProps);
       File file = new File(NmsUtil.AIM_ROOT+"conf"+File.separator+"WLANSeed.xml");      
       XmlDocument doc = null;
       FileOutputStream fos = null;
       try
       {
            InputSource input = Resolver.createInputSource(file);
            DocumentBuilderFactory dfactory = new org.apache.crimson.jaxp.DocumentBuilderFactoryImpl();
            DocumentBuilder builder = dfactory.newDocumentBuilder();
            doc = (XmlDocument) builder.parse(input);
            Element root = doc.getDocumentElement(); 
            root.normalize();
            // Takes the first IP-CLI-LIST anywhere in the document, and creates one under the root
            // if none exists.
            Node ipNode = root.getElementsByTagName("IP-CLI-LIST").item(0);
            if(ipNode == null)
            {
               ipNode = doc.createElement("IP-CLI-LIST");
               root.appendChild(ipNode);
            }
            Element device = null;
            NodeList ipList = ipNode.getChildNodes();
            for (int j = 0; j < ipList.getLength(); j++)
            {
               Node indNode = ipList.item(j);
               if(indNode.getNodeType() == Node.ELEMENT_NODE)
               {
                  Element ipElt = (Element) indNode;
                  String ipAddress = ipElt.getAttribute("ipAddress");
                  // Exact, case-sensitive comparison; the first match wins.
                  if(ipAddress.equals(ip))
                  {
                     device = ipElt;
                     break;
                  }
               }
            }
            if(device == null)
            {
                device  = doc.createElement("ip");
                device.setAttribute("ipAddress", ip);
                Enumeration en = cliProps.keys();
                while(en.hasMoreElements())
                {
                   String key = (String)en.nextElement();
                   // Each value is cast to String, so a non-String value throws. That happens
                   // before the stream is opened, so the file is left unchanged.
                   device.setAttribute(key, (String)cliProps.get(key));
                }
                ipNode.appendChild(device);
            }
            else
            {
                // Only the given keys are set. Attributes of the existing element not in cliProps
                // stay in the file, while memory now holds just cliProps, until init merges them
                // again.
                Enumeration en = cliProps.keys();
                while(en.hasMoreElements())
                {
                   String key = (String)en.nextElement();
                   device.setAttribute(key, (String)cliProps.get(key));
                }
            }

            // The stream is opened only after all DOM changes have succeeded, so any earlier
            // failure leaves the file as it was.
            fos = new FileOutputStream(file);
            doc.write(fos);
       }
       catch(Exception ex)
       {
           ex.printStackTrace();
       }
       finally
       {
          GenUtil.close(fos);
       }
   }

     /**
    This method sets the properties for the specified Net in the XML.
    @param net  Net Address
    @param cliProps CLI Properties for the Net
    */
   public void addCLIParamsForNet(String net, Properties cliProps)
   {
       // Memory is updated before the file, as in addCLIParamsForIP, so the entry stays in memory
       // even if the write fails.
       netcliProps.put(net,cliProps);
       File file = new File(NmsUtil.AIM_ROOT+"conf"+File.separator+"WLANSeed.xml");
       XmlDocument doc = null;
       FileOutputStream fos = null;
       try
       {
            InputSource input = Resolver.createInputSource(file);
            DocumentBuilderFactory dfactory = new org.apache.crimson.jaxp.DocumentBuilderFactoryImpl();
            DocumentBuilder builder = dfactory.newDocumentBuilder();
            doc = (XmlDocument) builder.parse(input);
            Element root = doc.getDocumentElement();
            root.normalize();
            Node netNode = root.getElementsByTagName("NET-CLI-LIST").item(0);
            if(netNode == null)
            {
               netNode = doc.createElement("NET-CLI-LIST");
               root.appendChild(netNode);
            }
            Element device = null;
            NodeList netList = netNode.getChildNodes();
            for (int j = 0; j < netList.getLength(); j++)
            {
               Node indNode = netList.item(j);
               if(indNode.getNodeType() == Node.ELEMENT_NODE)
               {
                  Element netElt = (Element) indNode;
                  String netAddress = netElt.getAttribute("netAddress");
                  if(netAddress.equals(net))
                  {
                     device = netElt;
                     break;
                  }
               }
            }
            if(device == null)
            {
                device  = doc.createElement("net");
                device.setAttribute("netAddress", net);
                Enumeration en = cliProps.keys();
                while(en.hasMoreElements())
                {
                   String key = (String)en.nextElement();
                   device.setAttribute(key, (String)cliProps.get(key));
                }
                netNode.appendChild(device);
            }
            else
            {
                // Sets netAddress again to the given string, which equals the matched value.
                device.setAttribute("netAddress", net);
                Enumeration en = cliProps.keys();
                while(en.hasMoreElements())
                {
                   String key = (String)en.nextElement();
                   device.setAttribute(key, (String)cliProps.get(key));
                }
            }

            fos = new FileOutputStream(file);
            doc.write(fos);
       }
       catch(Exception ex)
       {
           ex.printStackTrace();
       }
       finally
       {
          GenUtil.close(fos);
       }
   }


   /**
    * Writes to the file only and leaves globalcliProps unchanged; setGlobalParameters updates
    * memory before calling this.
    */
   public void addGlobalCLIParams(Properties cliProps)
   {
       File file = new File(NmsUtil.AIM_ROOT+"conf"+File.separator+"WLANSeed.xml");
       XmlDocument doc = null;
       FileOutputStream fos = null;
       try
       {
            InputSource input = Resolver.createInputSource(file);
            DocumentBuilderFactory dfactory = new org.apache.crimson.jaxp.DocumentBuilderFactoryImpl();
            DocumentBuilder builder = dfactory.newDocumentBuilder();
            doc = (XmlDocument) builder.parse(input);
            Element root = doc.getDocumentElement();
            root.normalize();
            // The root's own CLI-PARAMS, not one nested under VENDOR-CREDENTIAL. If there is none,
            // device is null and the write is abandoned through the catch.
            Element device = null;
            for(Node n = root.getFirstChild(); n != null && device == null; n = n.getNextSibling())
            {
               if(n.getNodeType() == Node.ELEMENT_NODE && n.getNodeName().equals("CLI-PARAMS"))
               {
                  device = (Element)n;
               }
            }
            // Each key becomes an attribute, overwriting one of the same name; other attributes
            // are left as they are.
            Enumeration en = cliProps.keys();
            while(en.hasMoreElements())
            {
                String key = (String)en.nextElement();
                device.setAttribute(key, (String)cliProps.get(key));
            }
            fos = new FileOutputStream(file);
            doc.write(fos);
       }
       catch(Exception ex)
       {
           ex.printStackTrace();
       }
       finally
       {
           GenUtil.close(fos);
      }
   }

   /**
    * Unlike addCLIParamsForNet, the match here ignores case and surrounding spaces, and an
    * unmatched address is handed over to that method.
    */
   public void editCLIParamsForNet(String net, Properties cliProps)
   {
       File file = new File(NmsUtil.AIM_ROOT+"conf"+File.separator+"WLANSeed.xml");
       XmlDocument doc = null;
       FileOutputStream fos = null;
       try
       {
           InputSource input = Resolver.createInputSource(file);
           DocumentBuilderFactory dfactory = new org.apache.crimson.jaxp.DocumentBuilderFactoryImpl();
           DocumentBuilder builder = dfactory.newDocumentBuilder();
           doc = (XmlDocument) builder.parse(input);
           Element root = doc.getDocumentElement();
           root.normalize();
           // Matches "net" elements anywhere in the document, comparing trimmed addresses and
           // ignoring case. netcliProps is refreshed from the matched element's attributes.
           int size = root.getElementsByTagName("net").getLength();
           Node globalNode = null;
           Element element = null;
           boolean entryExist = false;
           for(int i=0; i < size; i++)
           {
               globalNode = root.getElementsByTagName("net").item(i);
               element = (Element)globalNode;
               String ip = ((Element)globalNode).getAttribute("netAddress").trim();
               if(ip.equalsIgnoreCase(net.trim()))
               {
                   Enumeration en = cliProps.keys();
                   while(en.hasMoreElements())
                   {
                       String key = (String)en.nextElement();
                       element.setAttribute(key, (String)cliProps.get(key));
                   }
                   // Memory is rebuilt from all the element's attributes, so it holds the merged
                   // set. Example: an element with netAddress and user="a", edited with
                   // password="b", is stored with all three.
                   Properties props = new Properties();
                   NamedNodeMap params = element.getAttributes();
                   for(int k=0 ;k< params.getLength(); k++)
                   {
                       Node attr = params.item(k);
                       props.put(attr.getNodeName(), attr.getNodeValue());
                   }
                   // Keyed by the element's stored netAddress, which may differ in case or spacing
                   // from the net argument.
                   netcliProps.put((String)props.get("netAddress"), props);
                   entryExist = true;
                   break;
               }
           }
           // addCLIParamsForNet reads and writes the file itself. The return skips the write here,
           // and the finally block still runs with fos null.
           if(!entryExist)
           {
               addCLIParamsForNet(net,cliProps);
               return;
           }
           fos = new FileOutputStream(file);
           doc.write(fos);
       }
       catch(Exception ex)
       {
           ex.printStackTrace();
       }
       finally
       {
           GenUtil.close(fos);
      }
   }




   /**
   This method is used to return a Hashtable with IPAddress as the Key and Community as the value
   @return Hashtable of Community Strings keyed by IPAddress
   */

   public Hashtable fetchCommunityTable()
   {
       // Returns the live table, so callers see later updates and their own changes affect it.
       return communityTable;
   }

   public void updateCommunityTable(String ip, String community)
   {
       try
       {
          // InetAddress.getByName turns a host name into its resolved address, and getHostAddress
          // gives it in textual form. If resolution fails, the original string is kept as the key.
          String finalip = InetAddress.getByName(ip).getHostAddress();
          ip = finalip;
       }
       catch(Exception ex){}
       communityTable.put(ip, community);
       // Each call parses and rewrites the whole file for this one entry.
       writeCommunityTable(ip, community);
   }

   public void updateCommunityTable(String startip,String endip,String community)
   {
       // Each address in the range is updated in turn, so a range of n addresses means n full file
       // rewrites.
       String[] ips = MACToIP.getIPListFromRange(startip, endip);
       for(int i = 0; i < ips.length; i++)
       {
           updateCommunityTable(ips[i], community);
       }
   }

   /**
    * Adds and replaces entries without clearing the table, so calling it again keeps addresses no
    * longer in the file.
    */
   public void loadCommunityTable()
   {

      File file = new File(NmsUtil.AIM_ROOT+"conf"+File.separator+"WLANSeed.xml");
      XmlDocument doc = null;
      try
      {
            InputSource input = Resolver.createInputSource(file);
            DocumentBuilderFactory dfactory = new org.apache.crimson.jaxp.DocumentBuilderFactoryImpl();
            DocumentBuilder builder = dfactory.newDocumentBuilder();
            doc = (XmlDocument) builder.parse(input);
            Element root = doc.getDocumentElement();
            root.normalize();
            // Takes the first IP-SNMP-LIST anywhere in the document; without one the table stays
            // as it was.
            Node parse = root.getElementsByTagName("IP-SNMP-LIST").item(0);
            if(parse == null)
            {
                return;
            }
            NodeList ipList = parse.getChildNodes();
            for (int j = 0; j < ipList.getLength(); j++)
            {
               Properties props = new Properties();
               Node ipNode = ipList.item(j);
               if(ipNode.getNodeType() == Node.ELEMENT_NODE)
               {
                  Element ip = (Element) ipNode;
                  // Missing attributes read as "", so such an element is stored under the empty
                  // address or with an empty community.
                  String ipAddress = ip.getAttribute("ipAddress");
                  String writeCommunity = ip.getAttribute("writeCommunity");
                  communityTable.put(ipAddress, writeCommunity);
               }
            }
       }
            catch(Exception ex)
      {
  
            ex.printStackTrace();
       }

   }

   /**
    * Writes only to the file; updateCommunityTable changes the in-memory table before calling
    * this.
    */
   public void writeCommunityTable(String ip, String community)
   {
       File file = new File(NmsUtil.AIM_ROOT+"conf"+File.separator+"WLANSeed.xml");      
       XmlDocument doc = null;
       FileOutputStream fos = null;
       try
       {
            InputSource input = Resolver.createInputSource(file);
            DocumentBuilderFactory dfactory = new org.apache.crimson.jaxp.DocumentBuilderFactoryImpl();
            DocumentBuilder builder = dfactory.newDocumentBuilder();
            doc = (XmlDocument) builder.parse(input);
            Element root = doc.getDocumentElement(); 
            root.normalize();
            Node ipNode = root.getElementsByTagName("IP-SNMP-LIST").item(0);
            if(ipNode == null)
            {
               ipNode = doc.createElement("IP-SNMP-LIST");
               root.appendChild(ipNode);
            }
            Element device = null;
            NodeList ipList = ipNode.getChildNodes();
            for (int j = 0; j < ipList.getLength(); j++)
            {
               Node indNode = ipList.item(j);
               if(indNode.getNodeType() == Node.ELEMENT_NODE)
               {
                  Element ipElt = (Element) indNode;
                  String ipAddress = ipElt.getAttribute("ipAddress");
                  // Exact string comparison, so the address must match the form stored by
                  // updateCommunityTable.
                  if(ipAddress.equals(ip))
                  {
                     device = ipElt;
                     break;
                  }
               }
            }
            if(device == null)
            {
                device  = doc.createElement("ip");
                device.setAttribute("ipAddress", ip);
                device.setAttribute("writeCommunity", community);
                ipNode.appendChild(device);
            }
            else
            {
                // Sets ipAddress to the same value again and overwrites the community; other
                // attributes on the element are kept.
                device.setAttribute("ipAddress", ip);
                device.setAttribute("writeCommunity",community);
            }
            fos = new FileOutputStream(file);
            doc.write(fos);

       }
       catch(Exception ex)
       {
           ex.printStackTrace();
       }
       finally
       {
         GenUtil.close(fos);
       }

   }
}
