/*
 * Turns rows of search criteria (variable, type, condition, value) into pattern strings keyed by
 * property name, and hands them to MapConfigClientUtil to fetch the names of matching objects. It
 * also reads the searchable fields for one view from an XML file and lists which conditions each
 * field type allows. The singleton's constructor runs init for searchViewName: init parses
 * xmlFileName, finds the matching view element and fills vecFieldNames and mapFieldTypes, which
 * getFieldNames and getFieldTypes return. getMONamesFromDB sends each row through returnCondition,
 * which picks one handler per type.
 */
package com.adventnet.wifi.tools.bview;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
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

class CustomSearchAction
{   
    /**
     * Created on the first getInstance call, so the XML file is parsed at most once through the
     * constructor.
     */
    private static CustomSearchAction csAction=null;
    /**
     * Read only when the singleton is constructed; changing this or xmlFileName later has no
     * effect unless init is called again.
     */
    public static String searchViewName="BviewMap";
    public static String xmlFileName="./webclient/common/conf/search-props.xml"; 

    public static CustomSearchAction getInstance()
    {
    	if (csAction==null)
	    csAction=new CustomSearchAction();
	    
	return csAction;	
    }	  
    private CustomSearchAction() 
    {	
    	init(searchViewName);
    }
    /**
     * The four arrays are parallel and indexed together. The loop count comes from objvariable, so
     * the other arrays must be at least that long, and every element must be a String. Any
     * exception, such as a ClassCastException or a NumberFormatException from
     * handleNumberConditions, is printed and yields an empty Vector.
     */
    public Vector getMONamesFromDB(String server,Object[] objvariable,Object[] objtype,Object[] objcondition,Object[] objvalue,boolean oronly)
    {
        String conditionDelim="&&";
        // Rows for the same variable are joined with "&&", or with "," when oronly is set. For
        // example, name equals "a" plus name startswith "b" gives "a&&b*".
        if(oronly) conditionDelim=",";
        
    	try
    	{
	    int length=objvariable.length;
	    
	    Properties p=new Properties();
	    for(int i=0;i<length;i++)
	    {
		String variable=(String)objvariable[i];
		String type=(String)objtype[i];
		String condition=(String)objcondition[i];
		String value=(String)objvalue[i];
		
		// The user-facing "status" field, matched in any letter case, is stored under the key
		// "stringstatus".
		if(variable.equalsIgnoreCase("status"))
		{
		    variable="stringstatus";
		}
		String keyVal=returnCondition(variable,type,condition,value);
	        String alreadyAvailableValue=p.getProperty(variable);
		if(alreadyAvailableValue!=null)
		{
		    // combine with the condition already set for this key
		    keyVal=alreadyAvailableValue+conditionDelim+keyVal;
		}
		    p.setProperty(variable,keyVal);
	    }
	        return MapConfigClientUtil.getInstance().getObjectNamesWithProps(p, oronly);
    	}
    	catch (Exception e)
    	{
    	    e.printStackTrace();
	    return new Vector();
    	}

    }
    /**
     * An empty value gives "!*" whatever the type or condition. A null value throws a
     * NullPointerException, which getMONamesFromDB catches. A type other than the four listed
     * gives an empty string.
     */
    public String returnCondition(String variable,String type,String condition,String value)
    {
    	if(value.equals(""))
    	    return "!*"; //return a non matching condition
    	    
    	String toReturn="";
    	    
    	if(type.equals("STRING"))
	    toReturn = handleStringConditions(variable,condition,value);
	else
    	if(type.equals("NUMBER"))
	    toReturn = handleNumberConditions(variable,condition,value);
	else
    	if(type.equals("BOOLEAN"))
	    toReturn = handleBooleanConditions(variable,condition,value);
	else
    	if(type.equals("DATE"))
	    toReturn = handleDateConditions(variable,condition,value);

        return toReturn;
    }
    /**
     * Maps each condition to a wildcard pattern. With value "ap": equals gives "ap", startswith
     * gives "ap*", contains gives "*ap*", doesntcontain gives "!*ap*". An unknown condition gives
     * "". Both "endswith" and "endwith" are accepted.
     */
    public String handleStringConditions(String variable,String condition,String value)
    {
	String returnVal="";
	
	if(condition.equals("equals"))
	    returnVal=value;
	if(condition.equals("notequals"))
	    returnVal="!"+value;
	if(condition.equals("startswith"))
	    returnVal=value+"*";
	if(condition.equals("endswith") || condition.equals("endwith"))
	    returnVal="*"+value;
	if(condition.equals("contains"))
	    returnVal="*"+value+"*";
	if(condition.equals("doesntcontain"))
	    returnVal="!*"+value+"*";
	
	return returnVal;
    }
    public String handleNumberConditions(String variable,String condition,String value)
    {
	String returnVal="";
	// Parsing happens before the condition is checked, so a non-numeric value throws even for
	// equals. The range forms use the parsed number ("007" becomes 7), while equals and notequals
	// keep the raw text.
	Long longNumber=new Long(value);
	long number=longNumber.longValue();
    	StringBuffer sb = new StringBuffer();
	if(condition.equals("equals"))
	    returnVal=value;
	if(condition.equals("notequals"))
	    returnVal="!"+value;
	// With 10, greaterthan gives "<between> 10 and " and lessthan gives "<between> and 10".
	if(condition.equals("greaterthan"))
	{
	    //open-ended range with no upper bound
	    sb.append("<between> ");
	    sb.append(number);
	    sb.append(" and ");
	    returnVal = sb.toString();	
	    
	}
    	if(condition.equals("lessthan"))
    	{
    	    //open-ended range with no lower bound
	    sb.append("<between> ");
	    sb.append("and ");
	    sb.append(number);    
	    returnVal = sb.toString();	
    	}
	return returnVal;
    }
    public String handleBooleanConditions(String variable,String condition,String value)
    {
	String returnVal="";
	if(condition.equals("is"))
	    returnVal=value;
	if(condition.equals("isnt"))
	    returnVal="!"+value;
	return returnVal;
    }
    /**
     * Parses the value with SimpleDateFormat's default-locale pattern. A parse failure is printed
     * and leaves dateobj null. isafter and isbefore then give "!*", while is and isnt use the raw
     * text and ignore the parse. The range bounds are epoch milliseconds.
     */
    public String handleDateConditions(String variable,String condition,String value)
    {
    	String returnVal="";
	SimpleDateFormat dateFormat=new SimpleDateFormat();
	Date dateobj=null;
	try
	{
		dateobj=dateFormat.parse(value);
	}
	catch(Exception ex)
	{
		ex.printStackTrace();
	}
	
	if(dateobj==null && (condition.equals("isafter") || condition.equals("isbefore")))
	    return "!*"; //return a non matching condition
	// The 0 fallback is reached only for is, isnt or unknown conditions, and none of those read
	// lngdate.
	long lngdate=(dateobj==null) ? 0 : dateobj.getTime(); 
    	StringBuffer sb = new StringBuffer();

	if(condition.equals("isafter"))
	{
	    
	    sb.append("<between> ");
	    sb.append(lngdate);
	    sb.append(" and ");
	    returnVal = sb.toString();	
	}
    	if(condition.equals("isbefore"))
    	{
    	    
	    sb.append("<between> ");
	    sb.append("and ");
	    sb.append(lngdate);    
	    returnVal = sb.toString();	
    	}
	if(condition.equals("is"))
	    returnVal=value;
	if(condition.equals("isnt"))
	    returnVal="!"+value;
	return returnVal;
    }
     /**
      * Holds the parsed configuration from the last init call.
      */
     private Document document=null;
     private Document document1=null;
 
    /**
     * Parses with validation turned on, so the file is checked against the DTD it declares. The
     * fields are set only when the root is "Search-Props" and the view exists. Otherwise propsList
     * stays empty and both fields become null. A view with no properties returns early and leaves
     * the fields unchanged, and so does any exception.
     */
    public void init(String currentView)
    {	
       DocumentBuilderFactory dbf = null;
       DocumentBuilder db = null;
       String keyFile=null;   
       keyFile=xmlFileName;
      
        Element el=null;
        File searchConf= new File(keyFile);
	    try
            {
                 dbf = DocumentBuilderFactory.newInstance();
                 dbf.setValidating(true);
                 db = dbf.newDocumentBuilder();
                 document=db.parse(searchConf);
                 Element  element=document.getDocumentElement();
		 Map propsList = new HashMap();
                 if(element!=null&&element.getTagName().equals("Search-Props"))
                 {
                     el=getViewElement(element,currentView);
		     if(el != null)
		     {		   
			  propsList = getProperties(el);
			  if(propsList.size() == 0)
			    return;  	       
	    	   }
                 }
		 vecFieldNames = (Vector)propsList.get("names");
		 mapFieldTypes = (Map)propsList.get("types");
            }
            catch(Exception ex)
            {
                 ex.printStackTrace(System.err);
            }
    }
 
    /**
     * Looks only at direct children of root. It returns the first "view" element whose name
     * attribute equals viewName, or null if there is none.
     */
    public Element getViewElement(Element root,String viewName)
    {    
        NodeList nodes=root.getChildNodes();
        Element nodeElement=null;
        for(int index=0;index < nodes.getLength();index++)
        {
            Node node=nodes.item(index);
            switch(node.getNodeType())
            {   
	        case Node.ELEMENT_NODE:
  		nodeElement=(Element)node;
		if(nodeElement.getTagName().equals("view"))
		{
		     NamedNodeMap attrs = nodeElement.getAttributes();
		     for (int i = 0; i < attrs.getLength(); i++) 
                     {
                	 Attr attr = (Attr)attrs.item(i);
                	 if (attr.getName().equals("name")) 
                	 {
                	        String name=attr.getValue();
                           	if(name.equals(viewName))
				    {
                                    return nodeElement;
				    }
                         }
                      }
		  }
            }
        }
        return null;
    }

    /**
     * getElementsByTagName matches property elements at any depth under the view. Each key
     * attribute is appended to "names". Each type is stored under the key read so far in the
     * attribute loop, so a type visited before its key is filed under "". A duplicate key appears
     * twice in the Vector, and the map keeps the last type.
     */
    public Map getProperties(Element viewElement)
    {   
    	Map keys=new HashMap();
        Vector vecNames= new Vector();
	Map mapTypes = new HashMap();
	NodeList nodes=viewElement.getElementsByTagName("property");
        Element nodeElement=null;
        int length = nodes.getLength();
        
	for(int index=0;index < length;index++)
        {
            Node node=nodes.item(index);
            switch(node.getNodeType())
            {   
	        case Node.ELEMENT_NODE:
  		nodeElement=(Element)node;
		if(nodeElement.getTagName().equals("property"))
		{
		     NamedNodeMap attrs = nodeElement.getAttributes();
		     String strName="";
		     String strType="";
		     for (int i = 0; i < attrs.getLength(); i++) 
                     {
                	 Attr attr = (Attr)attrs.item(i);
                	 if (attr.getName().equals("key")) 
                	 {
                	        strName=attr.getValue();
				vecNames.addElement(strName);
                         }
                	 if (attr.getName().equals("type")) 
                	 {
			        
                	        strType=attr.getValue();
				mapTypes.put(strName,strType);
			 }
                      }
		  }
            }
        }
	keys.put("names",vecNames);
	keys.put("types",mapTypes);
	return keys;
    }
    /**
     * Null until init completes with a view that has at least one property.
     */
    private Vector vecFieldNames = null;
    private Map mapFieldTypes = null;  
  
     public Vector getFieldNames()
     {
	 	return vecFieldNames;
     }
     public Map getFieldTypes()
     {
	 	return mapFieldTypes;
     } 
     /**
      * Maps each type string from the iterator to a new list of the conditions its handler
      * understands. Unknown types are left out, a repeated type is overwritten with an equal list,
      * and a non-String element throws a ClassCastException.
      */
     public Map getAllConditionValues(Iterator itr)
     {
	  Map map = new HashMap();
	  
          while(itr.hasNext())
          {
    	  		String type = (String)itr.next();
		  	if(type.equals("STRING"))
		  	{
			     	Vector vec = new Vector();
				vec.addElement("equals");
				vec.addElement("notequals");
				vec.addElement("startswith");			
				// Uses the "endwith" spelling, which handleStringConditions also accepts.
				vec.addElement("endwith");			
				vec.addElement("contains");			
				vec.addElement("doesntcontain");			
				map.put(type,vec);    
		  	}

		  	if(type.equals("NUMBER"))
		  	{
			     	Vector vec = new Vector();
				vec.addElement("equals");
				vec.addElement("notequals");
				vec.addElement("greaterthan");			
				vec.addElement("lessthan");			
				map.put(type,vec);    
		  	}


		  	if(type.equals("BOOLEAN"))
		  	{
			     	Vector vec = new Vector();
				vec.addElement("is");
				vec.addElement("isnt");
				map.put(type,vec);    
		  	}

		  	if(type.equals("DATE"))
		  	{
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
