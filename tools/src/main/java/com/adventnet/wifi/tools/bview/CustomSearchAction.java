/*
 * Turns search criteria, built from a per-view field configuration, into wildcard and range
 * pattern strings, and uses them to fetch and filter map object names with their properties. The
 * singleton's constructor parses the search-props XML once and keeps the configured view's field
 * names and types. Callers read those through the getters, and read the condition names per type
 * from getAllConditionValues. getMONamesFromDB then maps each criterion through returnCondition
 * and a per-type handler, merges criteria on the same key, asks MapConfigClientUtil for matching
 * names and filters them through getMONamesWithDisplayNames.
 */
package com.adventnet.wifi.tools.bview;

import com.adventnet.wifi.tools.bview.server.MapConfigServerUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

class CustomSearchAction {

	/**
	 * Created lazily on the first getInstance call and kept for every later call.
	 */
	private static CustomSearchAction csAction = null;
	/**
	 * Read only by the constructor, so changing this or xmlFileName after the first getInstance
	 * call has no effect on the already built instance.
	 */
	public static String searchViewName = "BviewMap";
	public static String xmlFileName = "./webclient/common/conf/search-props.xml";

	public static CustomSearchAction getInstance(){
		if(csAction ==null)	{
			csAction = new CustomSearchAction();
		}
		return csAction;
	}

	private CustomSearchAction(){
		init(searchViewName);
	}

	/**
	 * Maps each name in macvector to its properties from MapConfigServerUtil. With isNode true,
	 * only objects whose isNode property equals true, ignoring case, are kept; with false every
	 * name is kept. Duplicate names collapse to one entry.
	 */
	public Hashtable getMONamesWithDisplayNames(Vector macvector,boolean isNode){
		// in MacVector we have MONames For Managed objects so we have to get
		// the real mac names of the symbols because we have the general search
		// taking place with the mac

		MapConfigServerUtil mapserutil = MapConfigServerUtil.getInstance();
		Hashtable displaynamewithprops = new Hashtable();

		int length = macvector.size();

		for(int i =0;i<length;i++){
			String name = (String)macvector.elementAt(i);

			//here we should check the Properties of the sysmbols so that we can filter the nodes 
			//The reason why i am doing this is for taking out the symbols when we are having a search from a Node Children
			Properties props = mapserutil.getPropertiesOfObject(name);

			boolean isNode1 = "true".equalsIgnoreCase(props.getProperty("isNode"));

			if(isNode){
				if(isNode1){
					displaynamewithprops.put(name,props);
				}
			}else{
				displaynamewithprops.put(name,props);
			}
		}	
		return displaynamewithprops;
	}

	/**
	 * The arrays are parallel: entry i of variable, type, condition and value forms one criterion,
	 * so the other three must be at least as long as variable. Criteria on the same key are
	 * chained with && (or a comma when isNode is true). Any exception, such as a non-numeric
	 * NUMBER value, is printed and yields an empty table.
	 */
	public Hashtable getMONamesFromDB(String server,Object[] variable,Object[] type,Object[] condition,
			Object[] value,boolean isNode){

		String conditionDelim = "&&";
		if(isNode){
			conditionDelim = ",";
		}
		try{
			int length = variable.length;
			Properties p = new Properties();
			for(int i = 0;i<length; i++){

				String key = (String)variable[i];

				// The status field is matched against the stringstatus property instead.
				if(key.equalsIgnoreCase("status")){
					key = "stringstatus";
				}

				// need to check the types and the conditions and need to retrieve a value

				String keyVal = returnCondition(key,(String)type[i],(String)condition[i],(String)value[i]);

				//we should check if the we already have a condition within the hashtable. if so 
				//we should perform a join of it. It can be inner or outer joins


				String alreadyAvailableValue = (String)p.getProperty(key);

				// Example: name contains ap and name startswith x gives *ap*&&x*, or *ap*,x* when
				// searching nodes.
				if(alreadyAvailableValue != null){
					keyVal = alreadyAvailableValue + conditionDelim + keyVal;
				}

				p.setProperty( key , keyVal);
			}

			// Here we can get the mac and the selected fields from the Hashtable and can get the monames
			// with the help of these parameters

			Hashtable displayNamePropstable = getMONamesWithDisplayNames(MapConfigClientUtil.getInstance().getObjectNamesWithProps(p,isNode),isNode);

			return displayNamePropstable;	


		}catch(Exception e){
			e.printStackTrace();
		}
		return new Hashtable();
	}

	/**
	 * An empty value short-circuits to !* for every type. An unknown type, or a condition its
	 * handler does not know, yields an empty string.
	 */
	public String returnCondition(String variable,String type,String condition,String value){

		if(value.equals("")){
			return "!*";
		}

		String toReturn = "";

		if(type.equals("STRING")){
			toReturn = handleStringConditions(variable,condition,value);
		}else if(type.equals("NUMBER")){
			toReturn = handleNumberConditions(variable,condition,value);
		}else if(type.equals("BOOLEAN")){
			toReturn = handleBooleanConditions(variable,condition,value);
		}else if(type.equals("DATE")){
			toReturn = handleDateConditions(variable,condition,value);
		}

		return toReturn;
	}


	/**
	 * Maps the condition to a wildcard pattern. For value ap, contains gives *ap*, startswith
	 * gives ap*, endswith gives *ap and doesntcontain gives !*ap*. The variable argument is not
	 * used.
	 */
	public String handleStringConditions(String variable,String condition,String value){
		String returnVal = "";
		if(condition.equals("equals")){
			returnVal=value;
		}
		if(condition.equals("notequals")){
			returnVal="!"+value; 

		}
		if(condition.equals("startswith")){
			returnVal=value+"*";
		}
		// "endwith" is the name offered by getAllConditionValues
		if(condition.equals("endswith") || condition.equals("endwith")){
			returnVal="*"+value;
		}
		if(condition.equals("contains")){
			returnVal="*"+value+"*";
		}
		if(condition.equals("doesntcontain")){
			returnVal="!*"+value+"*";	   
		}
		return returnVal;
	}

	public String handleNumberConditions(String variable,String condition,String value){

		String returnVal="";

		// Parsing happens before the condition is checked, so a non-numeric value throws
		// NumberFormatException for every condition, equals included.
		Long longNumber = new Long(value);
		long number = longNumber.longValue();  	    
		StringBuffer str = new StringBuffer();

		if(condition.equals("equals")){
			returnVal=value;
		}
		if(condition.equals("notequals")){
			returnVal="!"+value; 
		}
		// Open-ended ranges: greaterthan 10 gives "<between> 10 and " and lessthan 10 gives
		// "<between> and 10".
		if(condition.equals("greaterthan")){

			str.append("<between> ");
			str.append(number);
			str.append(" and ");
			returnVal =str.toString();
		}
		if(condition.equals("lessthan")){
			str.append("<between> ");
			str.append("and ");
			str.append(number);
			returnVal =str.toString();   
		}
		return returnVal;   	
	}

	public String handleBooleanConditions(String variable,String condition,String value){
		String returnVal = "";

		if(condition.equals("is")){
			returnVal= value;
		}
		if(condition.equals("isnt")){
			returnVal =  "!"+value;
		}
		return returnVal;
	}


	public String handleDateConditions(String variable,String condition,String value){

		// The no-argument constructor uses the default locale's default pattern, so isafter and
		// isbefore values must be written in that form.
		SimpleDateFormat dateFormat = new SimpleDateFormat();
		StringBuffer str = new StringBuffer();
		Date dateobj =null;

		try{
			dateobj = dateFormat.parse(value);
		}catch(Exception e){
			if(condition.equals("isafter") || condition.equals("isbefore")){
				return "!*"; // a non-matching condition, so the other criteria still apply
			}
		}

		// Only isafter and isbefore need a value that the default pattern can parse.
		long lngdate = (dateobj != null) ? dateobj.getTime() : 0L;
		String returnVal = "";

		// With a parsed time of 5000 ms, isafter gives "<between> 5000 and " and isbefore gives
		// "<between> and 5000". For is and isnt the raw text is used, so a parse failure does not
		// matter for them.
		if(condition.equals("isafter")){

			str.append("<between> ");
			str.append(lngdate);
			str.append(" and ");
			returnVal= str.toString();

		}
		if(condition.equals("isbefore")){

			str.append("<between> ");
			str.append("and ");
			str.append(lngdate);
			returnVal= str.toString();
		}
		if(condition.equals("is")){
			returnVal=value ;
		}
		if(condition.equals("isnt")){
			returnVal="!"+value; 
		}

		return returnVal;
	}

	private Document document = null;
	private Document document1 = null;



	/**
	 * Parses the file at xmlFileName with a validating parser and external general entities turned
	 * off. It then finds the view named viewName under a Search-Props root and stores that view's
	 * field names and types. If the root tag or the view is missing, propsList stays empty and
	 * both fields are set to null. Parse errors are printed and leave the fields as they were.
	 */
	public void init(String viewName){
		DocumentBuilderFactory factory = null;
		DocumentBuilder builder = null;
		String keyFile = xmlFileName;
		File searchConf = new File(keyFile);
		try {	
			factory = DocumentBuilderFactory.newInstance();
			factory.setValidating(true);
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			builder = factory.newDocumentBuilder();
			document = builder.parse(searchConf);
			Element element = document.getDocumentElement();
			Map propsList = new HashMap();
			if(element != null){
				if (element.getTagName().equals("Search-Props")){
					Element view = getViewElement(element, viewName);
					if (view == null) 
					{
						// no view configured under this name, nothing to read
					}
					else{
						propsList = getProperties(view);
						if (propsList.size() == 0)
							return;
					}
				}
			}
			vecFieldNames = (Vector)propsList.get("names");
			mapFieldTypes = (Map)propsList.get("types");

		}catch (Exception e) {
			e.printStackTrace(System.err);
		}	
	}

	/**
	 * Scans only the direct children of root and returns the first view element whose name
	 * attribute equals viewName, or null if none matches.
	 */
	public Element getViewElement(Element root, String viewName) {
		NodeList nodes = root.getChildNodes();
		Element nodeElement = null;
		for(int i=0; i<nodes.getLength(); i++){
			Node node = nodes.item(i);
			switch (node.getNodeType()) {
				case Node.ELEMENT_NODE:
					nodeElement = (Element)node;
					if (nodeElement.getTagName().equals("view")){
						NamedNodeMap attrs = nodeElement.getAttributes();
						for(int j=0; j<attrs.getLength(); j++){
							Attr attr = (Attr)attrs.item(j);
							if (attr.getName().equals("name")){
								String name = attr.getValue();
								if (name.equals(viewName))
								{
									return nodeElement;
								}
							}
						}
					}
					break;
			}
		}
		return null;
	}

	/**
	 * Collects property elements at any depth below viewElement. Names keep document order and may
	 * repeat. Types are stored under the key value seen so far among that element's attributes, so
	 * a later duplicate key overwrites the earlier type.
	 */
	public Map getProperties(Element viewElement) {
		Map keys = new HashMap();
		Vector vecNames = new Vector();
		Map mapTypes = new HashMap();
		NodeList nodes = viewElement.getElementsByTagName("property");

		Element nodeElement = null;
		int length = nodes.getLength();
		for(int i=0; i<length; i++){
			Node node = nodes.item(i);
			switch (node.getNodeType()) {
				case Node.ELEMENT_NODE:
					nodeElement = (Element)node;
					if (nodeElement.getTagName().equals("property")){
						NamedNodeMap attrs = nodeElement.getAttributes();
						String strName = "";
						String strType = "";
						for(int j=0; j<attrs.getLength(); j++){
							Attr attr = (Attr)attrs.item(j);
							if (attr.getName().equals("key")){
								strName = attr.getValue();
								vecNames.addElement(strName);
							}
							if (attr.getName().equals("type")){
								strType = attr.getValue();
								mapTypes.put(strName,strType);
							}
						}
					}
					break;
			}
		}
		keys.put("names", vecNames);
		keys.put("types", mapTypes);
		return keys;
	}

	/**
	 * Set by init; null until a view and its properties have been read.
	 */
	private Vector vecFieldNames = null;
	private Map mapFieldTypes = null;

	public Vector getFieldNames () {
		return vecFieldNames;
	}

	public Map getFieldTypes () {
		return mapFieldTypes;
	}

	/**
	 * For each type name from itr, lists the conditions the handlers accept for that type. Types
	 * other than the four known ones are skipped, and a repeated type just rebuilds the same
	 * entry.
	 */
	public Map getAllConditionValues(Iterator itr){
		Map map = new HashMap();		
		while(itr.hasNext()){
			String type = (String)itr.next();			
			if(type.equals("STRING")){
				Vector vec = new Vector();
				vec.addElement("contains");
				vec.addElement("equals");
				vec.addElement("startswith");
				vec.addElement("endwith");
				vec.addElement("notequals");
				vec.addElement("doesntcontain");
				map.put(type,vec);
			}
			if(type.equals("NUMBER")){
				Vector vec = new Vector();
				vec.addElement("equals");
				vec.addElement("notequals");
				vec.addElement("greaterthan");
				vec.addElement("lessthan");
				map.put(type,vec);
			}
			if(type.equals("BOOLEAN")){
				Vector vec = new Vector();
				vec.addElement("is");
				vec.addElement("isnt");
				map.put(type,vec);
			}
			if(type.equals("DATE")){
				Vector vec = new Vector();
				vec.addElement("is");
				vec.addElement("isnt");
				vec.addElement("isafter");
				vec.addElement("isbefore");
				map.put(type,vec);
			}
		}
		return map;
	}
}
