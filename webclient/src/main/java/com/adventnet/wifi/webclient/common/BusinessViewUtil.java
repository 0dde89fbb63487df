/*
 * Renders a stored business-view map as a PNG file and writes an HTML image map of its clickable
 * symbols to a writer. A lazily created singleton waits for the map and topology APIs, then loads
 * default map, symbol and link properties from an XML file into instance fields that the
 * getDefault*Props methods copy from. handleBusinessView reads the selected map's properties and
 * calls getAllMapObjects, which layers each stored symbol or link over those defaults. It then
 * calls getJGraphModel to turn them into JGraph vertices and edges, paints the graph into an image
 * saved under the user's bview directory, and finishes with generateImageMap.
 */
package com.adventnet.wifi.webclient.common;

import com.adventnet.me.opmanager.util.GenUtil;
import com.adventnet.nms.mapdb.MapAPI;
import com.adventnet.nms.mapdb.MapDB;
import com.adventnet.nms.mapdb.MapLink;
import com.adventnet.nms.mapdb.MapSymbol;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.nms.webclient.map.NmsJGraph;
import com.adventnet.wifi.webclient.tags.ShowTableTag;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.PrintWriter;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.servlet.http.HttpServletRequest;
import javax.swing.ImageIcon;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.jgraph.graph.ConnectionSet;
import org.jgraph.graph.DefaultEdge;
import org.jgraph.graph.DefaultGraphCell;
import org.jgraph.graph.DefaultGraphModel;
import org.jgraph.graph.DefaultPort;
import org.jgraph.graph.GraphConstants;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * This class is a helper class for rendering the business view image. It returns the 
 * image map as well. 
 */


public class BusinessViewUtil {
	
	/**
	 * Both APIs are looked up by name in the constructor, which does not return until each lookup
	 * is non-null; mapApi serves every map and object query in the methods below.
	 */
	private TopoAPI topoApi=null;
	private MapAPI mapApi=null;
	
	/**
	 * Polls NmsUtil every 100 ms per API until it answers, so the first getInstance call blocks
	 * until both APIs are registered. The XML defaults are loaded only after that, and only here.
	 */
	private BusinessViewUtil()
	{
		try 
		{
			// Wait until the map and topology APIs are available
			while(mapApi == null)
			{
				mapApi = (MapAPI)NmsUtil.getAPI( "MapAPI" );
				if(mapApi==null)
				{
					try
					{
						Thread.sleep(100);
					}catch(Exception e){
						e.printStackTrace();
					}
				}			
			}
			while(topoApi==null)
			{
				topoApi=(TopoAPI)(NmsUtil.getAPI("TopoAPI"));
				if(topoApi==null)
				{
					try
					{
						Thread.sleep(100);
					}catch(Exception e){
						e.printStackTrace();
					}
				}	
			}
		} catch (Exception exp) {
			exp.printStackTrace();
		}
		parseDefaultValuesXML();
	}
	
	/**
	 * Created on the first getInstance call and reused afterwards, so the default properties are
	 * parsed once per instance.
	 */
	private static BusinessViewUtil bvUtil = null;
	public static BusinessViewUtil getInstance()
	{
		if(bvUtil == null)
		{
			bvUtil = new BusinessViewUtil();
		}
		return bvUtil;
	}
	
    
	/**
	 * parentMapKey is the given topology name except for "Business Views", which maps to
	 * "BusinessView.netmap"; getAllMapObjects passes "null", giving parentMapKey "null" unless the
	 * stored map properties replace it. topologyName must not be null, since equals is called on
	 * it.
	 */
	public Properties getDefaultMapProps(String objName, String topologyName)
	{
		Properties props = new Properties();
		props.setProperty("mapLinkRenderer","com.adventnet.nms.mapui.MapLinkRendererImpl");
		props.setProperty("menuName","null");
		props.setProperty("treeIconFileName","Maps/Events/Event-10.gif");
		
		if( !topologyName.equals("Business Views"))
			props.setProperty("parentMapKey",topologyName);
		else
			props.setProperty("parentMapKey","BusinessView.netmap");
		
		props.setProperty("autoPlacement","true");
		props.setProperty("objName","null");
		props.setProperty("helpDoc","NULL");
		props.setProperty("currentTopology","custom");
		props.setProperty("label",objName);
		props.setProperty("mapListener","null");
		props.setProperty("mapSymbolRenderer","com.adventnet.nms.mapui.MapSymbolRendererImpl_2");
		props.setProperty("anchored","false");
		props.setProperty("groupName","null");
		props.setProperty("topology","custom");
		return props;
	}
	
	/**
	 * Each object name registered for the map is fetched and tagged with className "MapLink" or
	 * "MapSymbol" so getAllMapObjects can split links from symbols. MapLink is tested first, and
	 * objects of neither type are left out of the result.
	 */
	public Vector getAllSymbolProperties(String mapName) throws Exception
	{
		Vector vecSymbolProps = new Vector();
		Properties p = new Properties();
		p.setProperty("mapName",mapName);
		Vector vecSymbolNames = mapApi.getObjectNamesWithProps(p);
		Enumeration enumeration = vecSymbolNames.elements();
		while(enumeration.hasMoreElements()) {
			String name = ((String)enumeration.nextElement());
			Object obj = mapApi.getObject(name);
			if( obj instanceof MapLink ) {
				MapLink ml  = (MapLink) obj;
				Properties pr = ml.getProperties();
				pr.setProperty("className","MapLink");
				vecSymbolProps.add(pr);
			} else if(obj instanceof MapSymbol) {
				MapSymbol ms = (MapSymbol)obj;
				Properties pr = ms.getProperties();
				pr.setProperty("className","MapSymbol");
				vecSymbolProps.add(pr);
			}
		}
		return vecSymbolProps;
	}

	/**
	 * Starts from a copy of the XML symbol defaults, then overrides identity and renderer. The
	 * name is "MS" plus the current milliseconds, so two calls within the same millisecond produce
	 * the same name.
	 */
	public Properties getDefaultSymbolProps(String objName,String mapName)
	{
		Properties props = new Properties();
		props.putAll(defaultSymbolProps);
		props.setProperty("objName",objName);
		props.setProperty("name","MS" + System.currentTimeMillis());
		props.setProperty("mapName",mapName);
		props.setProperty("label", objName);
		props.setProperty("isNew", "true");
		props.setProperty("webUISymbolRenderer","com.adventnet.wifi.tools.bview.MMDefaultSymbolRenderer");
		return props;
	}
	
	/**
	 * The "MS_RECT_SYMBOL_" name prefix is what getAllMapObjects checks to give a stored symbol
	 * these rectangle defaults instead of the icon-symbol defaults.
	 */
	public Properties getDefaultRectSymbolProps(Rectangle rect)
	{
		Properties props = new Properties();
		props.setProperty("name","MS_RECT_SYMBOL_" + System.currentTimeMillis());
		props.setProperty("x", rect.x+"");
		props.setProperty("y", rect.y+"");
		props.setProperty("width", rect.width+"");
		props.setProperty("height", rect.height+"");
		props.setProperty("webUISymbolRenderer","com.adventnet.wifi.tools.bview.MMShapeSymbolRenderer");
		return props;
	}
	
	
	/**
	 * Filled by parseDefaultValuesXML; if that parse fails partway, these stay empty or partly
	 * filled and callers get fewer defaults.
	 */
	private Properties defaultMapProps =new Properties();
	private Properties defaultSymbolProps = new Properties();
	private Properties defaultLinkProps = new Properties();
	
	/**
	 * XML defaults come first, then identity fields; status is set to 5 after the copy, so any
	 * status read from the XML is always replaced here. objName is set to the destination.
	 */
	public Properties getDefaultLinkProps(String linkName,String mapName,String src, String dest)
	{
		Properties linkProps= new Properties();
		linkProps.putAll(defaultLinkProps);
		linkProps.setProperty("objName",dest);
		linkProps.setProperty("name","ML" + System.currentTimeMillis());
		linkProps.setProperty("mapName",mapName);
		linkProps.setProperty("source",src);
		linkProps.setProperty("label",linkName);
		linkProps.setProperty("dest",dest);
		linkProps.setProperty("status",5+"");
		linkProps.setProperty("webUISymbolRenderer","com.adventnet.wifi.tools.bview.MMDefaultLinkRenderer");
		return linkProps;
	}

	/**
	 * @param mapName
	 * @return key - "symbols"-> Vector of symbol Properties,"links"-> Vector of link Properties
	 * @throws Exception
	 */
	public Map getAllMapObjects(String mapName,HttpServletRequest request) throws Exception
	{
		Map map = new HashMap();
		MapDB mapdb = (MapDB)mapApi.getMap(mapName);
		if(mapdb==null)
		{
			map.put("ErrorMessage","No Map is available");
			return map;
		}
		// Stored map properties are copied over the fixed defaults, so any key the map defines
		// wins.
		Properties p = getDefaultMapProps(mapName,"null"); 
		Properties tempProp = mapdb.getProperties();
		p.putAll(tempProp);
		map.put("mapProps",p);
		request.setAttribute("mapLabel",tempProp.get("label"));
		request.setAttribute("isDemoBView",(String)tempProp.getProperty("isDemoBView","false"));
		
		Vector symbolProps = getAllSymbolProperties(mapName);
		Vector symbols = new Vector();
		Vector links = new Vector();
		Enumeration enumeration = symbolProps.elements();
		while(enumeration.hasMoreElements()) {
			Properties p1 = (Properties)enumeration.nextElement();
			if(p1!=null) {
				String name = p1.getProperty("name","");
				String className = p1.getProperty("className","");
				// Any className containing "Link" is treated as a link; getAllSymbolProperties
				// sets either "MapLink" or "MapSymbol".
				int index = className.indexOf("Link");
				if(index!=-1) 
				{
					// Empty source, destination and label are placeholders; putAll on the next
					// line replaces them with the stored values when present.
					Properties p2 = getDefaultLinkProps("",mapName,"","");
					p2.putAll(p1);
	    			links.add(p2);
	    			continue;
				}
				Properties p2 = null;
    			if(name.indexOf("MS_RECT_SYMBOL_")!=-1)
    			{
    				// An empty Rectangle gives x, y, width and height of "0"; the stored
    				// properties overwrite these where they define them.
    				p2 = getDefaultRectSymbolProps(new Rectangle());
    			}
    			else
    			{
    				p2= getDefaultSymbolProps("",mapName);
    			}
    			p2.putAll(p1);
    			symbols.add(p2);
			}
		}
		map.put("symbols",symbols );
		map.put("links",links);
		return map;
	}

	/**
	 * Assumes the map exists; an unknown name makes getMap's result null and the call below
	 * throws.
	 */
	public Properties getMapProperties(String mapName) throws Exception
	{
		MapDB map= mapApi.getMap(mapName);
		return map.getProperties();
	}
	
	/**
	 * Uses the "selectedNode" request parameter as the map name, builds the graph, and sizes the
	 * canvas from a background image, from stored width/height or from 750x550.
	 */
	public void handleBusinessView(HttpServletRequest request,PrintWriter writer,String userName) throws Exception
	{
		String mapName = request.getParameter("selectedNode");
		Properties p = getMapProperties(mapName); 
		Map mapDetails =  getAllMapObjects(mapName,request);
		DefaultGraphModel gmodel = getJGraphModel(mapDetails);
		
		NmsJGraph jgraph = new NmsJGraph(gmodel,true);
		String mapbgName = p.getProperty("imageName");
		int width=750, height=550;
		BufferedOutputStream bos = null;
		FileOutputStream fos = null;
		try
		{
			// Without a background image, bgColor must be "r:g:b"; for example "255:255:255" gives
			// an opaque white background. Fewer than three tokens or a non-number throws out of
			// this method.
			if(mapbgName.trim().equalsIgnoreCase("null")||mapbgName.trim().equalsIgnoreCase(""))
			{
				String strClr = p.getProperty("bgColor");
				StringTokenizer token = new StringTokenizer(strClr,":");
				int alpha = 200;
				int red= Integer.parseInt(token.nextToken());//r
				int green = Integer.parseInt(token.nextToken());//g
				int blue = Integer.parseInt(token.nextToken());//b
				jgraph.setBackground(new Color(red,green,blue,255));
				width = getInt(p, "width", 750);
				height = getInt(p, "height", 550);
			}
			else
			{
				jgraph.setBackgroundImagePath(mapbgName);
				// When the image resource can be found, its pixel size sets the canvas; otherwise
				// stored width and height are used, and a zero in either falls back to 750x550.
				URL url = getClass().getClassLoader().getResource(mapbgName);
				if(url!=null)
				{
				ImageIcon icon = new ImageIcon(url);
				width=icon.getIconWidth();
				height=icon.getIconHeight();
				}
				else
				{
					width = getInt(p, "width", 0);
					height = getInt(p, "height", 0);
					if(width==0 || height==0)
					{
						width=750;
						height=550;
					}
				}
			}
			jgraph.setSize(width, height);
			jgraph.updateUI();
			
			// Only the output image width is capped: a 1024-wide map keeps a 1024-wide graph but
			// is painted into a 750-wide buffer, cropping the right side; 790 is left unchanged.
			// Height is never capped.
			if(width>800)
			{	
				width=750;
			}
			BufferedImage buffer = new BufferedImage(width,height,BufferedImage.TYPE_INT_RGB);
			jgraph.paint(buffer.getGraphics());
		
			// Images go under ./users/<userName>/bview/ relative to the working directory; for map
			// "Net" the stored path is "/users/<userName>/bview//Net.png".
			String fileDir = new StringBuffer().append(File.separator).append("users").append(File.separator).append(userName).append(File.separator).append("bview").append(File.separator).toString();
			File dir = new File(new StringBuffer().append(".").append(fileDir).toString());
			dir.mkdirs();
			String filePath =new StringBuffer().append(fileDir).append(File.separator).append(mapName).append(".png").toString();
			File imageFile = new File(new StringBuffer().append(".").append(filePath).toString());
			// Canonical paths are compared so that a map name resolving outside the bview
			// directory, such as one containing "../", is rejected before any file is opened.
			String dirPath = dir.getCanonicalPath();
			if(!dirPath.endsWith(File.separator))
			{
				dirPath = dirPath + File.separator;
			}
			if(!imageFile.getCanonicalPath().startsWith(dirPath))
			{
				throw new IllegalArgumentException("Invalid map name: " + mapName);
			}
			fos =  new FileOutputStream(imageFile); 
			bos = new BufferedOutputStream(fos, 153600); //Buffer Size will be 150KB
			ImageIO.write(buffer, "png",bos);
			bos.flush();
			fos.flush();
			// The path without the leading "." is stored for the page that shows the image.
			request.setAttribute("BViewFilePath",filePath);
			request.setAttribute("mapName", mapName);
			
			generateImageMap(jgraph,mapName,writer);
		}
		finally 
		{
			// Both streams are closed in the finally block even when painting or writing throws.
			GenUtil.close(fos);
			GenUtil.close(bos);
		}
	}
	
	/**
	 * Emits one rect AREA per non-edge cell whose Properties user object has a non-blank hrefLink;
	 * for bounds x=10, y=20, width=50, height=30 the coords are "10,20,60,50". The map name and
	 * href are passed through escapeHtml.
	 */
	public void generateImageMap(NmsJGraph jgraph,String imageMapName, PrintWriter writer)
	{
		StringBuffer sb = new StringBuffer("<html><body><map name=\"");
		sb.append(ShowTableTag.escapeHtml(imageMapName));
		sb.append("\">");
		Object[] roots = jgraph.getRoots();
		for( int i = 0; i < roots.length; i++ )
		{
			if(roots[i] instanceof DefaultEdge)
			{
				continue;
			}
			DefaultGraphCell cell = (DefaultGraphCell)roots[i];
		
			Rectangle2D rect = GraphConstants.getBounds(cell.getAttributes());
		
			// User objects are cast to Properties, which holds for vertices built by
			// getJGraphModel.
			Object  o = cell.getUserObject();
			if( o != null)
			{
				Properties pr = (Properties)o;
				String href = pr.getProperty("hrefLink");
				if( href != null && !href.trim().equals("") )
				{
					int x = (int)rect.getX();
					int y = (int)rect.getY();
					int width = (int)rect.getWidth();
					int height = (int)rect.getHeight();
					sb.append("<AREA shape=\"rect\" href=\"");
					sb.append(ShowTableTag.escapeHtml(href));
					sb.append("\"  coords=\"");
					sb.append(x);
					sb.append(",");
					sb.append(y);
					sb.append(",");
					sb.append(x + width);
					sb.append(",");
					sb.append(y + height);
					sb.append(" \">");
				}
			}
		}
		sb.append("</map>");
		writer.print(sb.toString());
		writer.flush();
	}
	
	/**
	 * Expects "symbols" and "links" Vectors in mapDetails, as getAllMapObjects supplies; the
	 * error-only map from an unknown map name makes the symbol size call throw.
	 */
	public DefaultGraphModel getJGraphModel(Map mapDetails) throws Exception
	{
		DefaultGraphModel graphModel = new DefaultGraphModel();
		ArrayList  newCells = new ArrayList();
		ConnectionSet cs = new ConnectionSet();
		Vector symbols = (Vector)mapDetails.get("symbols");
		int symbolCount = symbols.size();
		Map ids = new HashMap();
		
		for( int i = 0; i < symbolCount; i++ )
		{
			Properties p = (Properties)symbols.get(i);
			p.setProperty("webUISymbolRenderer","com.adventnet.wifi.tools.bview.MMDefaultSymbolRenderer");
			String id = p.getProperty("name");
			// Only the first symbol with a given name becomes a vertex; null names and later
			// duplicates are skipped, and links then resolve to that first vertex.
			if(id!=null && !ids.keySet().contains(id))
			{
				DefaultGraphCell vertex = new DefaultGraphCell();
				vertex.setUserObject(p);
				// Each vertex gets a single port, which is why links connect to getChildAt(0).
				vertex.add(new DefaultPort());
				
				// Missing coordinates default to 10; a present but non-numeric value throws
				// NumberFormatException.
				int x = Integer.parseInt(p.getProperty("x","10"));
				int y = Integer.parseInt(p.getProperty("y","10"));
				int width = Integer.parseInt(p.getProperty("width","10"));
				int height = Integer.parseInt(p.getProperty("height","10"));
				GraphConstants.setBounds(vertex.getAttributes(),new Rectangle(x,y,width,height));
				
				// A missing or non-"true" isOpaque yields false.
				boolean isOpaque = Boolean.valueOf(p.getProperty("isOpaque")).booleanValue();
				GraphConstants.setOpaque(vertex.getAttributes(), isOpaque);
				ids.put(id,vertex);
				newCells.add(vertex);
			}
		}
		
		Vector links = (Vector)mapDetails.get("links");
		int linkCount = links.size();
		for( int i = 0; i < linkCount; i++ )
		{
			Properties link = (Properties)links.get(i);
			link.setProperty("webUISymbolRenderer","com.adventnet.wifi.tools.bview.MMDefaultLinkRenderer");
			DefaultEdge edge = new DefaultEdge(link);
			String source = link.getProperty("source");
			String target = link.getProperty("dest");
			// An endpoint whose name matches no vertex is left unconnected, but the edge is still
			// added to the model.
			if(source!=null)
			{
				DefaultGraphCell  vertex = (DefaultGraphCell) ids.get(source);
				if(vertex!=null)
					cs.connect(edge, vertex.getChildAt(0), true);
			}
			if(target!=null)
			{
				DefaultGraphCell vertex =  (DefaultGraphCell) ids.get(target);
				if(vertex!=null)
				{
					cs.connect(edge,vertex.getChildAt(0), false);
				}
			}
			newCells.add(edge);
		}
		
		// Vertices, edges and all connections are inserted in one call so the connection set can
		// refer to cells added alongside it.
		graphModel.insert(newCells.toArray(),null, cs, null, null);
		return graphModel;
	}
	
	public static int getInt(Properties symbolProps,String key)
	   {
	   	return getInt(symbolProps,key,0);
	   }
	   
		/**
		 * Blank, "null", missing or unparsable values give defaultValue; parsing uses the
		 * untrimmed string, so " 5" logs an error and returns the default.
		 */
		public static int getInt(Properties symbolProps,String key,int defaultValue)
	   {
	   	String tempStr = symbolProps.getProperty(key);
	   	if(tempStr!=null && !tempStr.trim().equals("") && !tempStr.trim().equals("null") )
	   	{
	   		try
	   		{
	   			return Integer.parseInt(tempStr);
	   		}
	   		catch(Exception ee)
	   		{
	   			System.err.println("test : problem in fetching " + key + " from props " + symbolProps);
	   		}
	   	}
	   	return defaultValue;
	   }  
    
    /**
     * Reads conf/mapmaker/MapMakerDefaultValues.xml from the working directory with external
     * entities disabled and takes the first MAP, SYMBOL and LINK elements. An absent attribute
     * becomes an empty string. A missing element throws, which is caught and leaves the later
     * default groups unset.
     */
    private void parseDefaultValuesXML()
    {
    	FileReader fileRead = null;
    	try
    	{
    		HashMap propsMap=new HashMap();
    		File f = new File("./conf/mapmaker/MapMakerDefaultValues.xml");
            DocumentBuilderFactory docBuildFactory
            							= DocumentBuilderFactory.newInstance();
            docBuildFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            docBuildFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            docBuildFactory.setExpandEntityReferences(false);
            DocumentBuilder docBuilder = docBuildFactory.newDocumentBuilder();
            fileRead = new FileReader(f);
        	Document document =	docBuilder.parse(new InputSource(fileRead));
        	Element rootNode = document.getDocumentElement();
        	rootNode.normalize();
        	
        	//Map Details default properties
        	NodeList subNodeList = rootNode.getElementsByTagName("MAP");
        	Element subNode = (Element) subNodeList.item(0);
        	defaultMapProps.setProperty("name", subNode.getAttribute("name"));
        	defaultMapProps.setProperty("imageName", subNode.getAttribute("imageName"));
        	defaultMapProps.setProperty("bgColor", subNode.getAttribute("bgColor"));
        	defaultMapProps.setProperty("gridColor", subNode.getAttribute("gridColor"));
        	defaultMapProps.setProperty("gridVisible", subNode.getAttribute("gridVisible"));
        	defaultMapProps.setProperty("gridSize", subNode.getAttribute("gridSize"));
        	defaultMapProps.setProperty("gridMode", subNode.getAttribute("gridMode"));
        	
            //Symbol default properties
        	subNodeList = rootNode.getElementsByTagName("SYMBOL");
        	subNode = (Element) subNodeList.item(0);
        	defaultSymbolProps.setProperty("anchored", subNode.getAttribute("anchored"));
        	defaultSymbolProps.setProperty("x", subNode.getAttribute("x"));
        	defaultSymbolProps.setProperty("y", subNode.getAttribute("y"));
        	defaultSymbolProps.setProperty("width", subNode.getAttribute("width"));
        	defaultSymbolProps.setProperty("height", subNode.getAttribute("height"));
        	defaultSymbolProps.setProperty("bgColor", subNode.getAttribute("bgColor"));
        	defaultSymbolProps.setProperty("isIconPainted", subNode.getAttribute("isIconPainted"));
        	defaultSymbolProps.setProperty("isStatusPainted", subNode.getAttribute("isStatusPainted"));
        	defaultSymbolProps.setProperty("isLabelPainted", subNode.getAttribute("isLabelPainted"));
        	defaultSymbolProps.setProperty("isOpaque", subNode.getAttribute("isOpaque"));
        	defaultSymbolProps.setProperty("isBorderPainted", subNode.getAttribute("isBorderPainted"));
        	defaultSymbolProps.setProperty("iconName", subNode.getAttribute("iconName"));
        	defaultSymbolProps.setProperty("hrefLink", subNode.getAttribute("hrefLink"));
        	
        	//Link defaultProperties
        	subNodeList = rootNode.getElementsByTagName("LINK");
        	subNode = (Element) subNodeList.item(0);
        	defaultLinkProps.setProperty("thickness", subNode.getAttribute("thickness"));
        	defaultLinkProps.setProperty("linkType", subNode.getAttribute("linkType"));
        	defaultLinkProps.setProperty("linkColor", subNode.getAttribute("linkColor"));
        	defaultLinkProps.setProperty("status", subNode.getAttribute("status"));
    	}
    	catch(Exception e)
    	{
    		e.printStackTrace();
    	}
    	finally
    	{
    		GenUtil.close(fileRead);
    	}
    }
    
    /**
     * Falls back to blue when the string is not a valid "r:g:b" value.
     */
    public static Color getColor(String str)
    {
    	return getColor(str,Color.blue);
    }
    
    /**
     * Accepts "r:g:b" such as "0:128:255"; a null string, fewer than three tokens, non-numbers or
     * a component outside 0-255 make the parse or the Color constructor throw, which is logged and
     * yields defaultValue.
     */
    public static Color getColor(String str,Color defaultValue)
    {
	    	try
	    	{
	    		StringTokenizer token = new StringTokenizer(str,":");
	    		int red= Integer.parseInt(token.nextToken());
				int green = Integer.parseInt(token.nextToken());//g
				int blue = Integer.parseInt(token.nextToken());//b
				return new Color(red,green,blue);
	    	}
	    	catch(Exception e)
	    	{
	    		System.err.println("test : problem in parsing color "+ str);
	    	}
	    	return defaultValue;
    }
    
    
}
