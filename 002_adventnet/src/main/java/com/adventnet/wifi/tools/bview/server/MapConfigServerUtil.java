/*
 * Connects a map-editing client to the NMS topology and map databases. It first gets TopoAPI and
 * MapAPI handles, either by RMI lookup on a named server or by polling the in-process registry,
 * and then reads and stores maps, symbols and links as Properties. getAllMapObjects returns the
 * same "mapProps", "symbols" and "links" shape that saveMap takes, so a map can be loaded, edited
 * and saved back. Default property sets for maps, symbols and links live in
 * MapMakerDefaultValues.xml under PureUtils.rootDir. They are read only when an RMI-mode instance
 * is built, written back by setDefaultValuesProps, and laid under fixed keys by the
 * getDefault...Props builders.
 */
package com.adventnet.wifi.tools.bview.server;

import com.adventnet.me.opmanager.util.GenUtil;
import com.adventnet.nms.mapdb.MapAPI;
import com.adventnet.nms.mapdb.MapDB;
import com.adventnet.nms.mapdb.MapLink;
import com.adventnet.nms.mapdb.MapSymbol;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.nms.util.PureUtils;
import com.adventnet.wifi.tools.bview.MMPureUtils;

import java.awt.Rectangle;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.rmi.Naming;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.jgraph.graph.DefaultEdge;
import org.jgraph.graph.DefaultGraphCell;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class MapConfigServerUtil {

    /**
     * Instance for in-process lookup. Unlike the RMI instance, it is built once and never rebuilt,
     * even if a handle stayed null.
     */
    private static MapConfigServerUtil utilForNonRMI  = null ;
    /**
     * RMI-mode instance; getInstance replaces it while either of its handles is null.
     */
    private static MapConfigServerUtil util = null;
    private TopoAPI topoApi = null;
    private MapAPI mapApi = null;
    /**
     * Host part of the RMI names, for example "//localhost/TopoAPI". It is read only while an RMI
     * instance is being built, so a change takes effect on the next rebuild.
     */
    public static String server = "localhost";
    
    /**
     * In RMI mode any failure is printed and leaves the remaining fields unset. In-process mode
     * blocks the caller until the registry returns both handles, with no time limit.
     */
    private MapConfigServerUtil(boolean isRMIMode)
    {
        if(isRMIMode)
        {
            try {
               // TopoAPI is looked up first. If that fails, the MapAPI lookup and the defaults
               // parse are both skipped, so the default property sets stay empty until a rebuild
               // succeeds.
               topoApi=(TopoAPI) Naming.lookup("//"+server+"/TopoAPI");
               mapApi=(MapAPI) Naming.lookup("//"+server+"/MapAPI");
               //parse DefaultValues Xml
               parseDefaultValuesXML();
            }catch(Exception e) { e.printStackTrace(); }
        }else {
                try {
                    // Polls every 100 ms. MapAPI must be found before TopoAPI is polled at all.
                    while(mapApi == null)
                    {
                       mapApi = (MapAPI)NmsUtil.getAPI("MapAPI");
                       if(mapApi == null)
                       {
                            try {
                                    // An interrupted sleep is printed and polling carries on.
                                    Thread.sleep(100);
                            } catch(Exception e) {
                                    e.printStackTrace();
                                    }
                    	}
                  
                    }
                    while(topoApi == null)
                    {
                            topoApi = (TopoAPI)NmsUtil.getAPI("TopoAPI");
                            if(topoApi == null)
                            {
                                    try {
                                        Thread.sleep(100);
                                    } catch(Exception e) {
                                        e.printStackTrace();
                                        }
                            }
                    }
                } catch(Exception e) {
                        e.printStackTrace();
                        }

        }
    }


    /**
     * Built on the first call. Later calls return the same instance, unless a lookup failed, in
     * which case it is built again.
     */
    public static MapConfigServerUtil getInstance()
    {
	if(util == null || util.topoApi == null || util.mapApi == null)
            util = new MapConfigServerUtil(true);
        return util;
    }

    public static MapConfigServerUtil getNonRMIInstance()
    {
        if(utilForNonRMI == null)
            utilForNonRMI = new MapConfigServerUtil(false);
        return utilForNonRMI;
    }
    

    /**
     * The ManagedObject is named by the "name" property and carries every property in p. The
     * returned String is the server's status text; saveMap checks it for "Successfully Added to
     * Database".
     */
    public String addNode(Properties p) throws Exception
    {
	ManagedObject mo = new ManagedObject();
	mo.setName(p.getProperty("name"));
	mo.setProperties(p);

	return topoApi.addObject(mo, true, true);
    }
   
    public Vector getObjectNamesWithProps(Properties p, boolean isFilterAllowed) throws Exception
    {
        return topoApi.getObjectNamesWithProps(p,isFilterAllowed);
    }

    public boolean deleteMap(String mapName) throws Exception
    {
        return mapApi.deleteMap(mapName);
    }

    /**
     * map must hold a "symbols" list, a "links" list and "mapProps". Steps run in this order:
     * upsert the map, remove deleted cells, upsert symbols, then upsert links. A failure while
     * deleting is printed and the saves still run. A failure while storing the map, a symbol or a
     * link is printed and thrown to the caller.
     */
    public boolean saveMap(String mapName,Map map,Vector deletedSymbols) throws Exception
    {
	List symbols =(List) map.get("symbols");
	List links= (List) map.get("links");
	Properties mapProps = (Properties)map.get("mapProps");
	try {
		// A false result from updateMap is taken to mean no map of that name exists yet, so the
		// map is added with the same properties.
		boolean hasMap = mapApi.updateMap(mapName,mapProps);
		if(!hasMap)
		{
			mapApi.addMap(mapName,mapProps);
		}
		try {
			// DefaultEdge is tested before DefaultGraphCell because in JGraph an edge is also a
			// DefaultGraphCell; the other order would send edges to deleteSymbol. Each cell is
			// deleted under the "mapName" in its own user object, not the mapName argument. Cells
			// without a user object are skipped. The first failing delete ends the loop, so the
			// cells after it are not deleted.
			Enumeration enumeration = deletedSymbols.elements();
			while(enumeration.hasMoreElements())
			{
				Object obj = enumeration.nextElement();
				if(obj instanceof DefaultEdge)
				{
					DefaultEdge edge = (DefaultEdge) obj;
					Properties p = (Properties)edge.getUserObject();
					if(p != null)
					{
						String key = p.getProperty("mapName");
						String name = p.getProperty("name");
						mapApi.deleteLink(key, name);
					}
				} else if(obj instanceof DefaultGraphCell)
				{
					DefaultGraphCell cell = (DefaultGraphCell)obj;
					Properties p = (Properties)cell.getUserObject();		
					if(p != null)
					{
						String key = p.getProperty("mapName");
						String name = p.getProperty("name");
						mapApi.deleteSymbol(key, name);
					}
				}
			}
		}catch(Exception dex) {
			dex.printStackTrace();
			}
		try {
			int length = symbols.size();
			Properties p = null;
			String name = null;
			String objName = null; 
			for(int i=0;i<length;i++)
			{
				p = (Properties) symbols.get(i);
       		    // Every symbol must have a "name"; a missing one throws and aborts the save.
       		    name=p.getProperty("name");
                objName = p.getProperty("objName");
                // Names containing MS_RECT_SYMBOL_ are shape symbols and get no topology object.
                // Any other symbol whose objName is not yet in the topology database is added
                // there first. If the returned message lacks the success text, that symbol is left
                // unstored and the loop moves on. A null objName counts as present, so no object
                // is created for it.
                if(name.indexOf("MS_RECT_SYMBOL_") == -1 && !isManagedObjectPresent(objName))
                {
                    //Adding this symbol to topo db
                    Properties mop=new Properties();
                    mop.setProperty("name", objName);
                    String result = addNode(mop);
                    if(result.indexOf("Successfully Added to Database")==-1)
                    {
                        System.out.println("unable to add symbol "+objName+" due to "+result);
                        continue;
                    }
                }
       			// Update first, then add if the update reports nothing to update, as done for the
       			// map.
       			hasMap = mapApi.updateSymbol(mapName,p);
       			if(!hasMap)
       			{
       			   mapApi.addSymbol(mapName,p);
       			}
		
      		}


	      // Links are written only after all symbols, with the same update-then-add step and no
	      // topology check.
	      length = links.size();
	      for(int i=0;i<length;i++)
	      {
		 p = (Properties) links.get(i);
                 hasMap = mapApi.updateLink(mapName,p);
                 if(!hasMap)
                 {
                    mapApi.addLink(mapName,p);
                 }
	      }
	      return true;

	   }catch(Exception mex) {
		mex.printStackTrace();
		throw mex;
   		}
	}catch(Exception ex) {
		ex.printStackTrace();
		throw ex;
		}
    }


    public void addMap(String mapName,Properties p) throws Exception
    {
       try {
       	 mapApi.addMap(mapName,p); 
	   }catch(Exception ee) { ee.printStackTrace(); throw ee; }
    }

    public Vector getAllMapProperties() throws Exception
    {
		// Only maps whose current topology is exactly "custom" are kept; a null topology is
		// skipped. For example, with maps A ("custom") and B (any other value), one Properties
		// object is returned, A's.
		Vector vecMapKeys = mapApi.getMapNames();
		Vector vecMapProps = new Vector();
		
		Enumeration enumeration = vecMapKeys.elements();
		while(enumeration.hasMoreElements())
		{
			String key = (String) enumeration.nextElement();  
			MapDB map = mapApi.getMap(key);
			String topology = map.getCurrentTopology();
			if(topology != null && topology.equals("custom"))
			{
				Properties mapProp = map.getProperties();
				mapProp.getProperty("parentMapKey","");
				vecMapProps.add(mapProp);
			}
		}
		return vecMapProps ;
    }

    public Properties getMapProperties(String mapName) throws Exception
    {
		MapDB map = mapApi.getMap(mapName);
		return map.getProperties();
    }


    public Map getAllMapObjects(String mapName) throws Exception
    {
	 Map map = new HashMap();

         // A missing map gives a result holding only "ErrorMessage", with none of the keys saveMap
         // needs.
         MapDB mapdb = mapApi.getMap(mapName);
         if(mapdb == null)
         {
           map.put("ErrorMessage","No Map is available");
           return map;
         }
         // Stored map properties are laid over the defaults, so stored values win and only absent
         // keys take defaults. The string "null" as parent makes parentMapKey "null" unless the
         // stored map sets it.
         Properties p = getDefaultMapProps(mapName, "null");
         p.putAll(mapdb.getProperties());
         map.put("mapProps",p);

         Vector symbolProps = getAllSymbolProperties(mapName);
         Vector symbols = new Vector();
         Vector links = new Vector();
         Enumeration enumeration = symbolProps.elements();
         while(enumeration.hasMoreElements())
         {
            Properties symbolProp = (Properties) enumeration.nextElement();
            if(symbolProp != null)
            {
                    String name = symbolProp.getProperty("name","");
		    String className = symbolProp.getProperty("className","");
		    // getAllSymbolProperties sets className to "MapLink" or "MapSymbol", so the "Link"
		    // test sends MapLink entries to the links list.
		    int index = className.indexOf("Link");
		    if(index != -1)
		    {
			// Stored properties overwrite the generated default name, so the link keeps its stored
			// name whenever one is set.
			Properties linkProps = getDefaultLinkProps("",mapName,"","");
			linkProps.putAll(symbolProp);
			links.add(linkProps);
		    }else {
                    Properties defaultProps = null;
                    if(name.indexOf("MS_RECT_SYMBOL_") != -1)
                    {
                       // Shape symbols start from a zero-size rectangle at 0,0, and their stored
                       // x, y, width and height overwrite these defaults.
                       defaultProps = getDefaultRectSymbolProps(new Rectangle());
                    }else {
                       defaultProps = getDefaultSymbolProps("",mapName);   
                           }
                    defaultProps.putAll(symbolProp);
                    symbols.add(defaultProps);   
		    }
            }
	 }
         map.put("symbols",symbols);
         map.put("links",links);
	 
	
   	return map;
    }

    /**
     * Finds every map object whose "mapName" matches and tags its properties with a className so
     * callers can tell links from symbols. Objects that are neither MapLink nor MapSymbol are
     * dropped.
     */
    public Vector getAllSymbolProperties(String mapName) throws Exception
    {
		Vector vecSymbolProps = new Vector();
		Properties p = new Properties();
		p.setProperty("mapName",mapName);
		
		Vector vecSymbolNames = mapApi.getObjectNamesWithProps(p);
		Enumeration enumeration = vecSymbolNames.elements();
		while(enumeration.hasMoreElements())
		{
			String name = (String) enumeration.nextElement();
			Object obj = mapApi.getObject(name);
			if(obj instanceof MapLink)
			{ 
				MapLink ml = (MapLink)obj;
				Properties pr = ml.getProperties();
				pr.setProperty("className","MapLink");
				vecSymbolProps.add(pr);
			}
			else if(obj instanceof MapSymbol)
			{
				MapSymbol ms = (MapSymbol)obj;
				Properties pr = ms.getProperties();
				pr.setProperty("className","MapSymbol");
				vecSymbolProps.add(pr);
			}
		}

		return vecSymbolProps;
    }

    /**
     * A null name reports true, so callers treat the object as present and create nothing.
     */
    public boolean isManagedObjectPresent(String moName) throws Exception
    {
        if(moName != null)
            return topoApi.isManagedObjectPresent(moName);
        return true;
    }



    /**
     * The file defaults go in first, and the fixed keys below override any of the same name.
     * parentName must not be null. "Business Views" becomes "BusinessView.netmap" as the parent
     * key; any other value, for example "Sites", is stored as is.
     */
    public Properties getDefaultMapProps(String mapName,String parentName)
    {	
	Properties p = new Properties();
	
	p.putAll(defaultMapProps);
	p.setProperty("mapLinkRenderer","com.adventnet.nms.mapui.MapLinkRendererImpl");
    p.setProperty("menuName","null");
    p.setProperty("treeIconFileName","Maps/Events/Event-10.gif");
 	if(!parentName.equals("Business Views"))
	  p.setProperty("parentMapKey",parentName);
     else
	  p.setProperty("parentMapKey","BusinessView.netmap");
	p.setProperty("autoPlacement","true");
	p.setProperty("objName","null");
	p.setProperty("helpDoc","NULL");
    p.setProperty("currentTopology","custom");
	p.setProperty("label",mapName);
    p.setProperty("mapListener","null");
    p.setProperty("mapSymbolRenderer","com.adventnet.nms.mapui.MapSymbolRendererImpl_2");
	p.setProperty("anchored","false");
	p.setProperty("groupName","null");
	p.setProperty("topology","custom");
		
	return p;
    }


    /**
     * Takes the file defaults, then sets the fixed keys. The generated name is "MS" followed by
     * the current time in milliseconds. The given name becomes both objName and label.
     */
    public Properties getDefaultSymbolProps(String name,String mapName)
    {	
	Properties p = new Properties();
	p.putAll(defaultSymbolProps);
	p.setProperty("objName",name);
	p.setProperty("name","MS"+System.currentTimeMillis());
	p.setProperty("mapName",mapName);
	p.setProperty("label",name);
	p.setProperty("isNew","true");
    p.setProperty("webUISymbolRenderer",MMPureUtils.SYMBOL_RENDERER);
		
	return p;
    }

    /**
     * objName is set to dest, not name. status is set to "5" after the file defaults are copied,
     * so the "status" read from the XML never reaches a new link.
     */
    public Properties getDefaultLinkProps(String name,String mapName,String src,String dest)
    {
	Properties p = new Properties();

	p.putAll(defaultLinkProps);
	p.setProperty("objName",dest);
	p.setProperty("name","ML"+System.currentTimeMillis());
	p.setProperty("mapName",mapName);
	p.setProperty("source",src);
	p.setProperty("label",name);
	p.setProperty("dest",dest);
        p.setProperty("status","5");
    p.setProperty("webUISymbolRenderer",MMPureUtils.LINK_RENDERER);
	
	return p;
    }

    /**
     * Takes no file defaults. Each rectangle field is stored as a decimal string; for example,
     * Rectangle(10, 20, 30, 40) gives x "10", y "20", width "30" and height "40".
     */
    public Properties getDefaultRectSymbolProps(Rectangle rect)
    {
        Properties p = new Properties();

	p.setProperty("name","MS_RECT_SYMBOL_"+System.currentTimeMillis());
    p.setProperty("x",rect.x+"");
	p.setProperty("y",rect.y+"");
	p.setProperty("width",rect.width+"");
	p.setProperty("height",rect.height+"");
    p.setProperty("webUISymbolRenderer",MMPureUtils.SYMBOL_SHAPE_RENDERER);

        return p;
    }

	/**
	 * Per-instance defaults that start empty. parseDefaultValuesXML fills them, and it runs only
	 * when an RMI instance is built; setDefaultValuesProps replaces them.
	 */
	private Properties defaultMapProps = new Properties();
	private Properties defaultSymbolProps = new Properties();
	private Properties defaultLinkProps = new Properties();
	
	/**
	 * The caller's Properties objects are kept by reference, not copied, so later changes to them
	 * show up in every default built afterwards. The new sets are then written to the XML file.
	 */
	public void setDefaultValuesProps(Properties mapProps,Properties symbolProps,Properties linkProps)
	{
		defaultMapProps = mapProps;
		defaultSymbolProps=symbolProps;
		defaultLinkProps = linkProps;
		
		updateDefaultValuesXML();
	}
	
	/**
	 * Copies each default set onto the first MAP, SYMBOL and LINK element as attributes, then
	 * writes the whole document back over the same file. Attributes not named in the sets keep
	 * their old values. Errors are only printed, so the caller cannot tell that the file was left
	 * unchanged.
	 */
	private void updateDefaultValuesXML()
	{
		
		   FileReader fileReader = null;
		   FileOutputStream fos = null;
	       try
		          {
	    	    	HashMap map = new HashMap();
		            File f=new File(PureUtils.rootDir+"/conf/mapmaker/MapMakerDefaultValues.xml");
			   DocumentBuilderFactory docBuildFactory=DocumentBuilderFactory.newInstance();
			   // no external entities or DTDs are loaded from the config file
			   docBuildFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			   docBuildFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			   docBuildFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			   DocumentBuilder docBuilder=docBuildFactory.newDocumentBuilder();
			   fileReader=new FileReader(f);
		  

	       	   Document document=docBuilder.parse(new InputSource(fileReader));
			   org.w3c.dom.Element rootNode=document.getDocumentElement();
			   rootNode.normalize();

			   NodeList subNodeList=rootNode.getElementsByTagName("MAP");
			   org.w3c.dom.Element subNode=(org.w3c.dom.Element)subNodeList.item(0);
		        updateElementWithProps(subNode,defaultMapProps);
				
				subNodeList=rootNode.getElementsByTagName("SYMBOL");
			   subNode=(org.w3c.dom.Element)subNodeList.item(0);
		        updateElementWithProps(subNode,defaultSymbolProps);
				
				subNodeList=rootNode.getElementsByTagName("LINK");
			   subNode=(org.w3c.dom.Element)subNodeList.item(0);
		        updateElementWithProps(subNode,defaultLinkProps);
			   
				// The file is opened for writing, which truncates it, only after parsing and the
				// updates have succeeded, so an earlier failure leaves the file as it was.
				fos=new FileOutputStream(PureUtils.rootDir+"/conf/mapmaker/MapMakerDefaultValues.xml");  
				Transformer transformer = TransformerFactory.newInstance().newTransformer();
				transformer.transform(new DOMSource(document), new StreamResult(fos));
	    	 }
		    catch(Exception e)
		     {
		       e.printStackTrace();
		     }finally {
			GenUtil.close(fileReader);
			GenUtil.close(fos);
		}
	}


	/**
	 * setAttribute replaces any existing value of the same name. propertyNames also lists keys
	 * that come from a Properties object's defaults chain.
	 */
	private void updateElementWithProps(org.w3c.dom.Element elmt,Properties props)
	{
		Enumeration enumeration = props.propertyNames();
		while(enumeration.hasMoreElements())
		{
			String key = enumeration.nextElement().toString();
			String value = props.getProperty(key);
			elmt.setAttribute(key,value);
		}
	}
	
	
	/**
	 * Reads a fixed list of attributes from the first MAP, SYMBOL and LINK element. An absent
	 * attribute yields an empty string under DOM rules. A missing element gives a null node; the
	 * resulting exception is printed and leaves the later sets unfilled.
	 */
	private void parseDefaultValuesXML()
	{
		FileReader fReader=null;
		   try
		    {
		          HashMap map = new HashMap();
		          File f=new File(PureUtils.rootDir+"/conf/mapmaker/MapMakerDefaultValues.xml");
			     DocumentBuilderFactory docBuildFactory=DocumentBuilderFactory.newInstance();
			     // no external entities or DTDs are loaded from the config file
			     docBuildFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			     docBuildFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			     docBuildFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			     DocumentBuilder docBuilder=docBuildFactory.newDocumentBuilder();
			
		           fReader=new FileReader(f);
		  
	              Document document=docBuilder.parse(new InputSource(fReader));
			     org.w3c.dom.Element rootNode=document.getDocumentElement();
			     rootNode.normalize();

			     NodeList subNodeList=rootNode.getElementsByTagName("MAP");
			     org.w3c.dom.Element subNode=(org.w3c.dom.Element)subNodeList.item(0);
		          defaultMapProps.setProperty("name",subNode.getAttribute("name"));
		          defaultMapProps.setProperty("imageName",subNode.getAttribute("imageName"));
		          defaultMapProps.setProperty("bgColor",subNode.getAttribute("bgColor"));
		          defaultMapProps.setProperty("gridColor",subNode.getAttribute("gridColor"));
		          defaultMapProps.setProperty("gridVisible",subNode.getAttribute("gridVisible"));
		          defaultMapProps.setProperty("gridSize",subNode.getAttribute("gridSize"));
		          defaultMapProps.setProperty("gridMode",subNode.getAttribute("gridMode"));
				
		          subNodeList=rootNode.getElementsByTagName("SYMBOL");
		          subNode=(org.w3c.dom.Element)subNodeList.item(0);
		          defaultSymbolProps.setProperty("anchored",subNode.getAttribute("anchored"));
		          defaultSymbolProps.setProperty("x",subNode.getAttribute("x"));
		          defaultSymbolProps.setProperty("y",subNode.getAttribute("y"));
		          defaultSymbolProps.setProperty("width",subNode.getAttribute("width"));
		          defaultSymbolProps.setProperty("height",subNode.getAttribute("height"));
		          defaultSymbolProps.setProperty("bgColor",subNode.getAttribute("bgColor"));
		          defaultSymbolProps.setProperty("isIconPainted",subNode.getAttribute("isIconPainted"));
		          defaultSymbolProps.setProperty("isStatusPainted",subNode.getAttribute("isStatusPainted"));
		          defaultSymbolProps.setProperty("isLabelPainted",subNode.getAttribute("isLabelPainted"));
		          defaultSymbolProps.setProperty("isOpaque",subNode.getAttribute("isOpaque"));
		          defaultSymbolProps.setProperty("isBorderPainted",subNode.getAttribute("isBorderPainted"));
		          defaultSymbolProps.setProperty("iconName",subNode.getAttribute("iconName"));
		          defaultSymbolProps.setProperty("hrefLink",subNode.getAttribute("hrefLink"));
				
		          subNodeList=rootNode.getElementsByTagName("LINK");
		          subNode=(org.w3c.dom.Element)subNodeList.item(0);
		          defaultLinkProps.setProperty("thickness",subNode.getAttribute("thickness"));
		          defaultLinkProps.setProperty("linkType",subNode.getAttribute("linkType"));
		          defaultLinkProps.setProperty("linkColor",subNode.getAttribute("linkColor"));
                  defaultLinkProps.setProperty("status",subNode.getAttribute("status"));
	     	  
	    	  }
		    catch(Exception e)
		     {
		       e.printStackTrace();
		     } finally {
			GenUtil.close(fReader);
		}
	}

    /**
     * Returns the names of files ending in ".xml" in mapdata/menus. File.list returns null if that
     * path is not a readable directory.
     */
    public String[] getAllMenuNames()
    {
        File file = new File(PureUtils.rootDir+"/mapdata/menus");
        String s[]=file.list(new FileFilter());
        return s;
    }
   
    /**
     * The suffix test is case-sensitive, so "menu.XML" is not listed.
     */
    class FileFilter implements FilenameFilter
    {
        public boolean accept(File dir,String name)
        {
            return name.endsWith(".xml");
        }
    }
	
	public ImageIcon getImage(String imageName)
	{
		return null;
	} 
	


}
