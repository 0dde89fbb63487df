/*
 * Loads a vendor configuration XML file once, through a lazily created single instance, and
 * answers questions about access points from it. The constructor maps sysOid and sysDescr values
 * to model and vendor names, and stores for each vendor, or for each of its subcategories, a
 * property set whose "definition" entry names a further XML file. The definition getters resolve
 * those properties by substring matching, parse the named file on first request into OID,
 * OID-list, command or constant tables, and cache each table under a "vendor-subcategory" key.
 * getDefinitionForLabel sits on top of them and picks the SNMP or telnet tables by protocol.
 */
package com.adventnet.wifi.common;

import com.adventnet.nms.util.NmsUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.crimson.parser.Resolver;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class APXmlParser{

  // Data strctures for XML parser
  private Properties modelVsOid           = new Properties();
  /**
   * Keyed by the sysoid attribute, like modelVsOid; filled only for mapping entries whose sysoid
   * is non-empty.
   */
  private Properties vendorVsOid           = new Properties();
  /**
   * Keys are sysDescr attribute texts, which getModelFromSysDescr later compiles as regular
   * expressions rather than comparing them literally.
   */
  private Properties modelVsSysDescr      = new Properties();
  private Properties vendorVsSysDescr      = new Properties();
  /**
   * Each value is either a Properties, for a vendor without subLevels="true", or a Hashtable from
   * category name to Properties.
   */
  private Hashtable vendorInfo            = new Hashtable(); // Holds the properties for each vendor.
  /**
   * Parse caches keyed by vendor + "-" + subcategory, as passed by the caller; only non-null
   * results are stored, so a failed parse is retried on the next call.
   */
  private Hashtable  oidDefns          = new Hashtable();
  private Hashtable oidListDefns = new Hashtable();
  private Hashtable constantDefns = new Hashtable();
  private Hashtable commandDefns = new Hashtable();
  /**
   * Created by getInstance; the private constructor does all parsing of the vendor file.
   */
  private static APXmlParser instance = null;


  // Returns the shared parser, creating it on first use.
  public static synchronized APXmlParser getInstance(){
    // The method is synchronized, so concurrent first calls still build and parse only one
    // instance.
    if(instance == null){
      instance = new APXmlParser();
    }
    return instance;
  }
  
  private APXmlParser(){
    // All vendor and sysOid tables are filled here, so they are complete once getInstance returns.
    parseVendorInfo();
  }

  // This will parse the XML File and build the data structures which will be used to determine the vendor/model specific information.
  private void parseVendorInfo(){
    
    // AIM_ROOT is concatenated directly with "conf", with no separator added between them.
    File file = new File(NmsUtil.AIM_ROOT+"conf"+File.separator+"WLANVendorInfo.xml");
    Document doc = null;
    try{
      InputSource input = Resolver.createInputSource(file);    
      DocumentBuilderFactory dfactory = DocumentBuilderFactory.newInstance();
      DocumentBuilder builder = dfactory.newDocumentBuilder();
      doc = builder.parse(input);
    }catch(Exception ex){
      ex.printStackTrace();
    }
    // A missing or unparsable file leaves every table empty, so all later lookups return null.
    if(doc == null)
      return;
    Element root = doc.getDocumentElement();
    // Merges adjacent text nodes; the loops below read only element nodes and their attributes.
    root.normalize();
    NodeList list = root.getChildNodes();
    
    // Only direct children of the root are examined: VENDOR elements become vendor properties, and
    // any other element is treated as a container of sysOid and sysDescr mapping entries.
    for(int i=0; i<list.getLength(); i++){
      Node nextNode = list.item(i);
      if(nextNode.getNodeType() == Node.ELEMENT_NODE){
        if(nextNode.getNodeName().equals("VENDOR")){
          Element vendorNode = (Element)nextNode;
          String vendorName = vendorNode.getAttribute("name");
          String subCategories = vendorNode.getAttribute("subLevels");
          // Under DOM an absent attribute yields an empty string, so only the exact value "true"
          // selects the categorised layout.
          if(subCategories != null && subCategories.equals("true")){
            // Values are stored in a different hastable which will retrun the different categories.
            Hashtable tempHolder = new Hashtable();
            NodeList categoryList = vendorNode.getChildNodes();
            for(int cat=0; cat<categoryList.getLength(); cat++){
              Node nextCatNode = categoryList.item(cat);
              if(nextCatNode.getNodeType() == Node.ELEMENT_NODE){
                Element categoryNode = (Element)nextCatNode;
                String categoryName = categoryNode.getAttribute("name");
                Properties categoryParams = new Properties();
                // "definition" is stored first, and the attributes of every child element are then
                // merged into the same Properties, so a later child can overwrite an earlier
                // attribute of the same name, including "definition".
                categoryParams.put("definition", categoryNode.getAttribute("definition"));
                NodeList categoryProps = categoryNode.getChildNodes();
                for(int j=0; j<categoryProps.getLength(); j++){
                  Node  propsNode = categoryProps.item(j);
                  if(propsNode.getNodeType() == Node.ELEMENT_NODE){
                    NamedNodeMap params = propsNode.getAttributes();
                    for(int k=0; k<params.getLength(); k++){
                      Node attr = (Node)params.item(k);
                      categoryParams.put(attr.getNodeName(), attr.getNodeValue());
                    }
                  }
                }
                // The category name is stored exactly as written; getVendorInfo lowercases its
                // argument before the substring test, so only lowercase names can ever match.
                tempHolder.put(categoryName, categoryParams);
              }
            }
            // Replaces any earlier VENDOR entry with the same name.
            vendorInfo.put(vendorName, tempHolder);
          }
          else{
            // Vendor without sub categories.
            Properties vendorParams = new Properties();
            // Same merge as for categories: child element attributes are added after "definition"
            // and override it on a name clash.
            vendorParams.put("definition", vendorNode.getAttribute("definition"));
            NodeList vendorProps = vendorNode.getChildNodes();
            for(int j=0; j<vendorProps.getLength(); j++){
              Node propsNode = vendorProps.item(j);
              if(propsNode.getNodeType() == Node.ELEMENT_NODE){
                NamedNodeMap params  = propsNode.getAttributes();
                for(int k=0; k<params.getLength(); k++){
                  Node attr = (Node)params.item(k);
                  vendorParams.put(attr.getNodeName(), attr.getNodeValue());
                }
              }
            }
            vendorInfo.put(vendorName, vendorParams);
          }
        }else{
          // sysOid information part.
          Element mapNode = (Element)nextNode;
          NodeList mapList = mapNode.getChildNodes();
          for(int map=0; map<mapList.getLength(); map++){
            Node nextMapNode = mapList.item(map);
            if(nextMapNode.getNodeType() == Node.ELEMENT_NODE){
              Element oidNode = (Element)nextMapNode;
              String oid = oidNode.getAttribute("sysoid");
              String sysDescr = oidNode.getAttribute("sysDescr");
              String model = oidNode.getAttribute("model");
              String vendor = oidNode.getAttribute("vendor");
              // An entry can register under sysoid, sysDescr, or both; a repeated key keeps the
              // last entry's model and vendor.
              if((oid != null) && !oid.equals("")){
                modelVsOid.put(oid, model);
                vendorVsOid.put(oid, vendor);
              }
              if((sysDescr != null) && !sysDescr.equals("")){
                modelVsSysDescr.put(sysDescr, model);
                vendorVsSysDescr.put(sysDescr, vendor);
              }
            }
          }
        }
      }
    }
  }
  
  // This method is used to return the properties for a particular vendor and subcategory.
  public Properties getVendorInfo(String vendor, String subcategory){
    if(vendor == null)
      return null;
    
    // Matching is by containment: a vendor argument "Cisco Systems" becomes "cisco systems" and
    // matches a stored key "cisco" because the key occurs inside it.
    vendor = vendor.toLowerCase();
    if(subcategory != null)
      subcategory = subcategory.toLowerCase();
    // Hashtable enumeration order is unspecified, so when several keys occur in the argument,
    // which one wins is not defined.
    Enumeration en = vendorInfo.keys();
    while(en.hasMoreElements()){
      
      String key = (String)en.nextElement();
      if(vendor.indexOf(key) >= 0){
        Object prop = vendorInfo.get(key);
        // A vendor without categories returns its properties whatever subcategory was asked for.
        if(prop instanceof Properties)
          return (Properties)prop;
        else if(prop instanceof Hashtable){
          Hashtable subcategoryProps = (Hashtable)prop;
          if(subcategory != null){
            Enumeration category = subcategoryProps.keys();
            while(category.hasMoreElements()){
              String catkey = (String)category.nextElement();
              // Category keys are matched the same way, by occurring inside the lowercased
              // subcategory; if none matches, the outer loop goes on to other vendor keys.
              if(subcategory.indexOf(catkey) >= 0)
                return (Properties)subcategoryProps.get(catkey);
            }
          }else{
            Enumeration category = subcategoryProps.keys();
            // With no subcategory, the first category the enumeration yields is returned, which is
            // not a defined choice among several.
            if(category.hasMoreElements()){
              String catkey = (String)category.nextElement();
              return (Properties)subcategoryProps.get(catkey);
            }
          }
        }
      }
    }
    // Reached when no vendor key, or no fitting category, matched.
    return null;
  }

  public synchronized String getModelFromSysoid(String oid){
    // Exact key lookup; unlike the sysDescr methods, no pattern matching is done here.
    return (String)modelVsOid.get(oid);
  }

  public synchronized String getVendorFromSysoid(String oid){
    return (String)vendorVsOid.get(oid);
  }

  public synchronized String getModelFromSysDescr(String descr){
    // Each stored sysDescr is compiled as a regex and tested with find(), so a partial match
    // anywhere counts: a key "AP-\d+" matches "Series AP-350 v2". The pattern is recompiled on
    // every call.
    Enumeration en = modelVsSysDescr.keys();
    while(en.hasMoreElements()){
      String key = (String)en.nextElement();
      Pattern p = Pattern.compile(key);
      Matcher m = p.matcher(descr);
      if(m.find()){
        return (String)modelVsSysDescr.get(key);
      }
    }
    return null;
  }

  public synchronized String getVendorFromSysDescr(String descr){
    // Same regex scan as getModelFromSysDescr, over the vendor table.
    Enumeration en = vendorVsSysDescr.keys();
    while(en.hasMoreElements()){
      String key = (String)en.nextElement();
      Pattern p = Pattern.compile(key);
      Matcher m = p.matcher(descr);
      if(m.find()){
        return (String)vendorVsSysDescr.get(key);
      }
    }
    return null;
  }

  public Hashtable getOidDefinition(String vendor, String subcategory){
  // The cache key uses the raw arguments, so "Cisco" and "cisco" are cached separately although
  // both resolve to the same properties, and a null subcategory gives a key ending in "-null".
  if(oidDefns.containsKey(vendor+"-"+subcategory))
  return (Hashtable)oidDefns.get(vendor+"-"+subcategory);
  Properties vendorProp = this.getVendorInfo(vendor, subcategory);
  if(vendorProp == null)
  return null;
  String oidDefnFile = (String)vendorProp.get("definition");
  // A missing or blank definition path yields null and nothing is cached.
  if((oidDefnFile == null) || oidDefnFile.trim().equals(""))
  return null;
  try{
  // Exceptions from parsing are printed and turned into a null result, which is not cached.
  Hashtable obj = parseOidDefn(oidDefnFile);
  if(obj != null)
  oidDefns.put(vendor+"-"+subcategory, obj);
  return obj;
  }catch(Exception e){
  e.printStackTrace();
  return null;
  }
  }
  
  public Hashtable getOidListDefinition(String vendor, String subcategory){
    // Uses the same key scheme as getOidDefinition but its own cache, so the definition file is
    // parsed once more for its OID-LIST elements.
    if(oidListDefns.containsKey(vendor+"-"+subcategory))
      return (Hashtable)oidListDefns.get(vendor+"-"+subcategory);
    Properties vendorProp = this.getVendorInfo(vendor, subcategory);
    String oidDefnFile = (String)vendorProp.get("definition");
    if(oidDefnFile == null)
      return null;
    Hashtable obj = parseOidListDefn(oidDefnFile);
    if(obj != null)
      oidListDefns.put(vendor+"-"+subcategory, obj);
    return obj;
  }
  
  public Hashtable getCommandDefinitions(String vendor, String subcategory){
    // Same key scheme, with its own cache; the definition file is parsed once more for COMMAND
    // elements.
    if(commandDefns.containsKey(vendor+"-"+subcategory))
      return (Hashtable)commandDefns.get(vendor+"-"+subcategory);
    Properties vendorProp = this.getVendorInfo(vendor, subcategory);
    if(vendorProp == null)
      return null;
    String defnFile = (String)vendorProp.get("definition");
    if(defnFile == null)
      return null;
    Hashtable obj = parseCommandDefn(defnFile);
    if(obj != null)
      commandDefns.put(vendor+"-"+subcategory,obj);
    return obj;
  }
  
  public Hashtable getConstants(String vendor, String subcategory){
    // Same pattern again, caching the CONSTANT elements of the definition file.
    if(constantDefns.containsKey(vendor+"-"+subcategory))
      return (Hashtable)constantDefns.get(vendor+"-"+subcategory);
    Properties vendorProp = this.getVendorInfo(vendor, subcategory);
    if(vendorProp == null)
      return null;
    String oidDefnFile = (String)vendorProp.get("definition");
    if(oidDefnFile == null)
      return null;
    Hashtable obj = parseConstantsDefn(oidDefnFile);
    if(obj != null)
      constantDefns.put(vendor+"-"+subcategory,obj);
    return obj;
  }
  
  private Hashtable parseConstantsDefn(String fileName){
    Hashtable result = new Hashtable();
    // The definition path from the vendor file is appended directly to AIM_ROOT.
    File file = new File(NmsUtil.AIM_ROOT+ fileName);
    Document doc = null;
    try{
      InputSource input = Resolver.createInputSource(file);    
      DocumentBuilderFactory dfactory = DocumentBuilderFactory.newInstance();
      DocumentBuilder builder = dfactory.newDocumentBuilder();
      doc = builder.parse(input);
    }catch(Exception ex){
      ex.printStackTrace();
    }
    if(doc == null)
      return null;
    Element root = doc.getDocumentElement();
    root.normalize();
    // getElementsByTagName finds CONSTANT elements at any depth, not only under the root.
    NodeList list = root.getElementsByTagName("CONSTANT");
    for(int i=0; i<list.getLength(); i++){
      Node nextNode = list.item(i);
      if(nextNode.getNodeType() == Node.ELEMENT_NODE){
        Element oidNode = (Element)nextNode;
        Properties oidParams = new Properties();
        String label = oidNode.getAttribute("label");
        NodeList oidProps = oidNode.getChildNodes();
        String value = oidNode.getAttribute("value");
        // A constant holds its own value only when non-empty; each child then adds its key and
        // value attributes, so a constant labelled x with value 1 and a child with key a and value
        // 2 becomes x -> {value=1, a=2}.
        if(value!=null&&!value.equals("")){
          oidParams.put("value",value);
        }
        for(int j=0; j<oidProps.getLength(); j++){
          Node nextPropNode = oidProps.item(j);
          if(nextPropNode.getNodeType() == Node.ELEMENT_NODE){
            Element propNode = (Element)nextPropNode;
            oidParams.put(propNode.getAttribute("key"), propNode.getAttribute("value"));
          }
        }
        // A repeated label keeps the last constant.
        result.put(label, oidParams);
      }
    }
    return result;
  }

  private Hashtable parseOidDefn(String fileName){
    Hashtable result = new Hashtable();
    File file = new File(NmsUtil.AIM_ROOT+ fileName);
    Document doc = null;
    try{
      InputSource input = Resolver.createInputSource(file);    
      DocumentBuilderFactory dfactory = DocumentBuilderFactory.newInstance();
      DocumentBuilder builder = dfactory.newDocumentBuilder();
      doc = builder.parse(input);
    }catch(Exception ex){
      ex.printStackTrace();
    }
    Element root = doc.getDocumentElement();
    root.normalize();
    // OID elements are collected at any depth; each becomes one Properties keyed by its label.
    NodeList list = root.getElementsByTagName("OID");
    for(int i=0; i<list.getLength(); i++){
      Node nextNode = list.item(i);
      if(nextNode.getNodeType() == Node.ELEMENT_NODE){
        Element oidNode = (Element)nextNode;
        Properties oidParams = new Properties();
        String parentNodeType = oidNode.getAttribute("type");
        String label = oidNode.getAttribute("label");
        String oid   = oidNode.getAttribute("oid");
        String type  = oidNode.getAttribute("type");
        // getAttribute returns an empty string for an absent attribute, so these keys, and the
        // optional ones below, are present even when the file omits them.
        oidParams.put("label", label);
        oidParams.put("oid", oid);
        oidParams.put("type", type);
        oidParams.put("value", oidNode.getAttribute("value"));
        oidParams.put("datatype", oidNode.getAttribute("datatype"));
        oidParams.put("expression", oidNode.getAttribute("expression"));
        String indexValue = oidNode.getAttribute("index");
        if (indexValue != null){
        	oidParams.put("index",indexValue);
        }
        String tableOIDValue = oidNode.getAttribute("tableOID");
        if (tableOIDValue != null){
        	oidParams.put("tableOID",tableOIDValue);
        }

        String clearTable = oidNode.getAttribute("clearTable");
        if (clearTable != null){
        	oidParams.put("clearTable",clearTable);
        }

        String startInd = oidNode.getAttribute("startIndex");
        if (startInd != null){
        	oidParams.put("startIndex",startInd);
        }

        String endInd = oidNode.getAttribute("endIndex");
        if(endInd != null){
        	oidParams.put("endIndex",endInd);
        }
        
        NodeList oidProps = oidNode.getChildNodes();
        ArrayList columnList = null;
        // For "table" or "tableOid" entries each child element becomes a column Properties; for
        // other types the child attributes are merged into the OID's own properties instead.
        if((parentNodeType != null) && (parentNodeType.equals("table") || parentNodeType.equals("tableOid"))){
          columnList = new ArrayList();
        }
        for(int j=0; j<oidProps.getLength(); j++){
          Node nextPropNode = oidProps.item(j);
          // A fresh Properties is made per child; when no column list is in use it stays empty and
          // is never stored.
          Properties colProps = new Properties();
          if(nextPropNode.getNodeType() == Node.ELEMENT_NODE){
            Element propNode = (Element)nextPropNode;
            NamedNodeMap params = propNode.getAttributes();
            for(int k=0; k<params.getLength(); k++){
              Node attr = (Node)params.item(k);
              if(columnList != null)
                colProps.put(attr.getNodeName(), attr.getNodeValue());
              else
                oidParams.put(attr.getNodeName(), attr.getNodeValue());
            }
            String colOID  = colProps.getProperty("oid");
            String colLabel = colProps.getProperty("label");
            // Columns are also registered under their own oid, so the result mixes label keys and
            // oid keys in one table and a column oid resolves directly to its column.
            if(colOID != null)
              result.put(colOID, colProps);
            if(columnList != null)
              columnList.add(colProps);
          }
        }
        if(columnList != null)
          oidParams.put("columnList", columnList);
        // An entry of type "table" is also stored under its oid, while "tableOid" entries are
        // reachable only by label; a table labelled t with oid 1.2 is found under both t and 1.2.
        result.put(label, oidParams);
        if((type != null) && type.equals("table")){
          result.put(oid, oidParams);
        }
      }
    }
    return result;
  }

  private Hashtable parseOidListDefn(String fileName){
    Hashtable result = new Hashtable();
    File file = new File(NmsUtil.AIM_ROOT+ fileName);
    Document doc = null;
    try{
      InputSource input = Resolver.createInputSource(file);    
      DocumentBuilderFactory dfactory = DocumentBuilderFactory.newInstance();
      DocumentBuilder builder = dfactory.newDocumentBuilder();
      doc = builder.parse(input);
    }catch(Exception ex){
      ex.printStackTrace();
    }
    if(doc == null)
      return null;
    Element root = doc.getDocumentElement();
    root.normalize();
    // Each OID-LIST element maps its label to an ordered list with one Properties per child
    // element, in document order.
    NodeList oidList = root.getElementsByTagName("OID-LIST");
    for(int i=0; i<oidList.getLength(); i++){
      Node nextNode = oidList.item(i);
      if(nextNode.getNodeType() == Node.ELEMENT_NODE){
        Element oidListNode = (Element)nextNode;
        String label = oidListNode.getAttribute("label");
        ArrayList listParams = new ArrayList();
        NodeList childOids = oidListNode.getChildNodes();
        for(int z=0; z<childOids.getLength(); z++){
          Node nextOidNode = childOids.item(z);
          if(nextOidNode.getNodeType() == Node.ELEMENT_NODE){
            Element oidNode = (Element)nextOidNode;
            Properties oidParams = new Properties();
            oidParams.put("oid", oidNode.getAttribute("oid"));
            oidParams.put("type", oidNode.getAttribute("type"));
            oidParams.put("value", oidNode.getAttribute("value"));
            oidParams.put("datatype", oidNode.getAttribute("datatype"));
            String indexValue = oidNode.getAttribute("index");
            if (indexValue != null){
            	oidParams.put("index",indexValue);
            }

            String clearTable = oidNode.getAttribute("clearTable");
            if (clearTable != null){
            	oidParams.put("clearTable",clearTable);
            }

            String startInd = oidNode.getAttribute("startIndex");
            if (startInd != null){
            	oidParams.put("startIndex",startInd);
            }

            String endInd = oidNode.getAttribute("endIndex");
            if (endInd != null){
            	oidParams.put("endIndex",endInd);
            }

            NodeList oidProps = oidNode.getChildNodes();
            for(int j=0; j<oidProps.getLength(); j++){
              Node nextPropNode = oidProps.item(j);
              if(nextPropNode.getNodeType() == Node.ELEMENT_NODE){
                Element propNode = (Element)nextPropNode;
                NamedNodeMap params = propNode.getAttributes();
                for(int k=0; k<params.getLength(); k++){
                  Node attr = (Node)params.item(k);
                  // Attributes of an OID's child elements are merged into that OID's properties; a
                  // clash keeps the later value.
                  oidParams.put(attr.getNodeName(), attr.getNodeValue());
                }
              }
            }
            listParams.add(oidParams);
          }
        }
        result.put(label, listParams);
      }
    }
    return result;
  }

  private Hashtable parseCommandDefn(String fileName){
    Hashtable result = new Hashtable();
    File file = new File(NmsUtil.AIM_ROOT+ fileName);
    Document doc = null;
    try{
      InputSource input = Resolver.createInputSource(file);    
      DocumentBuilderFactory dfactory = DocumentBuilderFactory.newInstance();
      DocumentBuilder builder = dfactory.newDocumentBuilder();
      doc = builder.parse(input);
    }catch(Exception ex){
      ex.printStackTrace();
    }
    if(doc == null)
      return null;
    Element root = doc.getDocumentElement();
    root.normalize();
    // Each COMMAND element maps its label to its value, negatecommand and command attributes; a
    // repeated label keeps the last one.
    NodeList list = root.getElementsByTagName("COMMAND");
    for(int i=0; i<list.getLength(); i++){
      Node nextNode = list.item(i);
      if(nextNode.getNodeType() == Node.ELEMENT_NODE){
        Element commandNode = (Element)nextNode;
        Properties commandParams = new Properties();
        String label = commandNode.getAttribute("label");
        String value = commandNode.getAttribute("value");
        if(value !=null){
          commandParams.put("value",value);
        }
        String negateCommand = commandNode.getAttribute("negatecommand");
        if(negateCommand != null){
          commandParams.put("negatecommand", negateCommand);
        }
        commandParams.put("command", commandNode.getAttribute("command"));
        result.put(label, commandParams);
      }
    }
    return result;
  }

 public ArrayList getDefinitionForOID(String vendor, String model, String protocol, String oid){
   // The OID is passed as the label; this works for entries that parseOidDefn also stores by oid,
   // which are "table" entries and columns.
   return getDefinitionForLabel(vendor, model, protocol, oid);
 }
 
 public ArrayList getDefinitionForLabel(String vendor, String model, String protocol, String label)  {
 	 try{
 	 // The model argument serves as the subcategory for every definition lookup; a null protocol
 	 // throws here and is turned into null by the catch below.
 	 if(protocol.equals("snmp")){
		Hashtable oidDefinitions = this.getOidDefinition(vendor, model);
	
		if(oidDefinitions == null){
		    return null;
		}
		
		// A single OID definition is wrapped in a one-element list so callers get the same shape
		// as an OID-LIST result.
		Properties oidProp = (Properties)oidDefinitions.get(label);
		if(oidProp != null){
		    ArrayList result = new ArrayList();
		    result.add(oidProp);
		    return result;
		}
		else{
		    // Falls back to OID lists; the list is returned as stored, or null when the label is
		    // absent.
		    Hashtable oidListDefinitions = getOidListDefinition(vendor, model);
		    ArrayList result = (ArrayList)oidListDefinitions.get(label);
		    return result;		    
		}
	 }else if(protocol.equals("telnet")){
	 	ArrayList result = new ArrayList();
	 	Hashtable commandDefn = getCommandDefinitions(vendor, model);
	 	if(commandDefn == null)
	 	  return null;
	 	// Telnet lookups read only the command table; an unknown label gives null rather than an
	 	// empty list.
	 	Properties commandProp = (Properties)commandDefn.get(label);
	 	if(commandProp != null){
	 	  result.add(commandProp);
	 	  return result;
	 	}
	 	else 
	 	  return null;
	 }
	 // Any protocol other than "snmp" or "telnet" yields null.
	 return null;
	}catch(Exception ex){
	  return null;
	}
 }
}// EOF
