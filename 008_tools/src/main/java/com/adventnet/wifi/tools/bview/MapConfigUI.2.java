package com.adventnet.wifi.tools.bview;

import com.adventnet.apiutils.ParameterChangeListener;
import com.adventnet.me.opmanager.util.GenUtil;
import com.adventnet.nms.webclient.map.NmsJGraph;
import com.adventnet.nms.webclient.map.NmsJGraphObjectDropListener;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;
import javax.swing.DefaultDesktopManager;
import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JSplitPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.event.UndoableEditEvent;
import javax.swing.filechooser.FileFilter;
import javax.swing.tree.TreePath;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import org.jgraph.event.GraphModelListener;
import org.jgraph.event.GraphSelectionListener;
import org.jgraph.graph.ConnectionSet;
import org.jgraph.graph.DefaultEdge;
import org.jgraph.graph.DefaultGraphCell;
import org.jgraph.graph.DefaultPort;
import org.jgraph.graph.GraphConstants;
import org.jgraph.graph.GraphUndoManager;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Editor frame for business view maps, listening to key, selection, model, icon selection, drop
 * and parameter change events. jgraph always refers to the graph of the active internal frame.
 */
public class MapConfigUI extends JFrame implements KeyListener, GraphSelectionListener,GraphModelListener,IconSelectionListener,NmsJGraphObjectDropListener, ParameterChangeListener
{


    private  boolean initialized=false;
    private  boolean running=false;
    JSplitPane JSplitPane1 = null;  
    boolean isGraphChanged = false;
    NmsJGraph jgraph = null;
	
	public static String homeDir ="/home/user/products/WebNMS/Apr21/AdventNet/WebNMS/";
	
	JDesktopPane desktopPane = null;
	
    /**
     * Keeps the tree selection and jgraph in step with the active internal frame. Every frame on
     * this desktop must be an MMInternalFrame or the cast throws.
     */
    public static class MMDefaultDesktopManager extends DefaultDesktopManager 
	{	
		private final MapConfigUI mapConfig;
		
		public MMDefaultDesktopManager(MapConfigUI mapConfig)
		{
			super();
			this.mapConfig = mapConfig;
		}
		
    	public void activateFrame(JInternalFrame f){
			super.activateFrame(f);
			MMInternalFrame fr = (MMInternalFrame)f;
			mapConfig.slider.getMapTree().setSelectionPath((TreePath)fr.getNode());
			mapConfig.jgraph=fr.getJGraph();
		}

    public void closeFrame( JInternalFrame frame ) 
	{  
		// iframeMap entries are removed by frame title.
		mapConfig.iframeMap.remove( frame.getTitle());
		super.closeFrame( frame );
	}  
    } 

    protected GraphUndoManager undoManager;
    protected JToggleButton newLink;
	protected JToggleButton rectButton;
	protected JButton saveMap;
	protected JButton href;

    /**
     * Both commands only toggle port visibility on the current graph.
     */
    public class ToolBarActionListener implements ActionListener{
		public void actionPerformed(ActionEvent ae){
			if(ae.getActionCommand().equals("Add New Link")){
				MapConfigUI.this.jgraph.setPortsVisible(!MapConfigUI.this.jgraph.isPortsVisible());
			}
			else if(ae.getActionCommand().equals("Draw Rectangle")){
				MapConfigUI.this.jgraph.setPortsVisible(!MapConfigUI.this.jgraph.isPortsVisible());
			}
		}
	}

	/**
	 * Sleeps autoSaveInterval, then saves, in an endless loop. An interrupt is swallowed, so
	 * interrupting only shortens one wait and never ends the thread. saveMap runs on this thread,
	 * not the event thread.
	 */
	static class AutoSaveThread extends Thread{
		private final MapConfigUI mapConfig;
		
		public AutoSaveThread(MapConfigUI mapConfig){
			super();
			this.mapConfig = mapConfig;
		}
		public void run(){
			while(true)
			{
				try{Thread.sleep(autoSaveInterval);}
				catch(Exception e){}			
				mapConfig.saveMap();
			}
		}
	}
    
	public void exportToImage(String type)
	{
		JFileChooser chooser = new JFileChooser();
		chooser.setFileFilter(new ExpImageFileFilter(this,type));
		chooser.showSaveDialog(this);

		File f = chooser.getSelectedFile();
		String strFile = f.getAbsolutePath();
		if(f.exists())
		{
 	 		   int option= JOptionPane.showConfirmDialog(null,"Do you want overwrite "+strFile + "?","File Available",JOptionPane.YES_NO_OPTION);
		       if(option==JOptionPane.YES_OPTION)
			      	try
					{
						// The check lowercases the chosen name, so "Plan.PNG" is kept, while
						// "plan" with type "png" becomes "plan.png".
						if(!strFile.toLowerCase().endsWith("."+type))
							strFile=strFile+ "." + type;
						persist(strFile,type);
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
						
		}else
		{
			try
			{
				if(!strFile.toLowerCase().endsWith("."+type))
					strFile=strFile + "." + type;
				persist(strFile,type);	
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * Matches by case-sensitive suffix without a dot. Directories are always accepted so the
	 * chooser can navigate.
	 */
	static class ExpImageFileFilter extends FileFilter
	{
		
		private String expImageType = "gif";
		private final MapConfigUI mapConfig;
		
		public ExpImageFileFilter(MapConfigUI mapConfig,String type)
		{
			super();
			this.mapConfig = mapConfig;
			this.expImageType = type;
		}
		public boolean accept(java.io.File file)
		{
			if(file.isDirectory())
			    return true;
			String name = file.getName();
			if(name.endsWith(expImageType))
				return true;
			return false;
		}
		public String getDescription()
		{
			return expImageType;
		}
	} 
	
	private void exportToXML()
	{
		JFileChooser chooser = new JFileChooser();
		chooser.setFileFilter(new ExpImageFileFilter(this,"xml"));
		chooser.showSaveDialog(this);
		
		File f = chooser.getSelectedFile();
		String strFile = f.getAbsolutePath();
		if(f.exists())
		{
 	 		   int option= JOptionPane.showConfirmDialog(null,"Do you want overwrite "+strFile + "?","File Available",JOptionPane.YES_NO_OPTION);
		       if(option==JOptionPane.YES_OPTION)
		       {
		       		if(!strFile.toLowerCase().endsWith(".xml"))
						strFile=strFile + ".xml";
					exportToXML(strFile);
		       }
						
		}else
		{
				if(!strFile.toLowerCase().endsWith(".xml"))
					strFile=strFile + ".xml";
				exportToXML(strFile);	
		}
	}

	/**
	 * Writes the MAP root with SYMBOL then LINK children, the two tags importMapFromXML reads
	 * back. A write failure is only printed.
	 */
	private void exportToXML(String strFile)
	{
		Map map = MapConfigClientUtil.getInstance().parseJGraph(jgraph);
		Properties p = (Properties)map.get("mapProps");
		String str = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>\n<MAP ";
		str+=appendAttributes(p);
		str+=">\n";
		ArrayList symbols = (ArrayList)map.get("symbols");
		int length = symbols.size();
		for(int i=0;i<length;i++)
		{
			Properties sp = (Properties)symbols.get(i);
			str+="<SYMBOL ";
			str+=appendAttributes(sp);
			str+="/>\n";
		}
		ArrayList links = (ArrayList)map.get("links");
		length = links.size();
		for(int i=0;i<length;i++)
		{
			Properties lp = (Properties)links.get(i);
			str+="<LINK ";
			str+=appendAttributes(lp);
			str+="/>\n";
		}
		str+="</MAP>";
		FileOutputStream fos = null;
		try{
			fos = new FileOutputStream(strFile);
			fos.write(str.getBytes());
		}catch(Exception e)
		{
			e.printStackTrace();
		}finally
		{
			GenUtil.close(fos);
		}
		str=null;
	} 


	/**
	 * Each property becomes ` key="value" `, in Properties enumeration order, which is not stable.
	 * "&" is replaced first so the entities added after it are not escaped twice, e.g. a<b gives
	 * a&lt;b. Keys are written unescaped.
	 */
	private String appendAttributes(Properties p)
	{
		Enumeration names  = p.propertyNames();
		String str = "";
		while(names.hasMoreElements())
		{
			String key = (String)names.nextElement();
			String value = p.getProperty(key);
			// escape markup characters so the value stays a well-formed attribute
			if(value!=null)
				value=value.replace("&","&amp;").replace("<","&lt;").replace(">","&gt;").replace("\"","&quot;");
			str=str + ' ' + key + "=\"" +value+"\" ";
		}
		return str;
	}


	private void exportToHTML()
	{
		JFileChooser chooser = new JFileChooser();
		chooser.setFileFilter(new ExpImageFileFilter(this,"html"));
		chooser.showSaveDialog(this);
		
		File f = chooser.getSelectedFile();
		String strFile = f.getAbsolutePath();
		if(f.exists())
		{
 	 		   int option= JOptionPane.showConfirmDialog(null,"Do you want overwrite "+strFile + "?","File Available",JOptionPane.YES_NO_OPTION);
		       if(option==JOptionPane.YES_OPTION)
		       {
		       		if(!strFile.toLowerCase().endsWith(".html"))
						strFile=strFile + ".html";
					exportToHTML(strFile);
		       }
						
		}else
		{
				if(!strFile.toLowerCase().endsWith(".html"))
					strFile=strFile + ".html";
				exportToHTML(strFile);	
		}
	}

	/**
	 * The PNG goes in the same directory as the HTML file and is named by the current millis. The
	 * same value names the image map, tying usemap to it. A path with no separator gives idx -1,
	 * so the image name stands alone.
	 */
	private void exportToHTML(String htmlFile)
	{
		String sTime = ""+System.currentTimeMillis();
		int idx = htmlFile.lastIndexOf(File.separator);
		String imageFile = htmlFile.substring(0,idx+1)+sTime+".png";
		try
		{
			// A failed image write is only printed, and the HTML is still written.
			persist(imageFile,"png");
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		Map map = MapConfigClientUtil.getInstance().parseJGraph(jgraph);
		String str = "<html>\n<head><title>"+escapeMarkup(htmlFile)+"</title>\n</head>\n<body>\n<img src=\""+escapeMarkup(imageFile)+"\" border=\"0\" usemap=\"#"+sTime+"\">";
		str+="\n<map name=\""+sTime+"\">";
		ArrayList symbols = (ArrayList)map.get("symbols");
		int length = symbols.size();
		for(int i=0;i<length;i++)
		{
			Properties sp = (Properties)symbols.get(i);
			String href = sp.getProperty("hrefLink");
			// Only symbols with a non-blank hrefLink get an AREA.
			if(href!=null && !href.trim().equals(""))
			{
				int x = Integer.parseInt(sp.getProperty("x","0"));	
				int y = Integer.parseInt(sp.getProperty("y","0"));
				int width = Integer.parseInt(sp.getProperty("width","0"));
				int height = Integer.parseInt(sp.getProperty("height","0"));
				// Coordinates are left,top,right,bottom, e.g. x=10 y=20 width=30 height=40 gives
				// "10,20,40,60". A missing value counts as 0, and a non-integer one throws out of
				// this method before the file is written.
				str+="\n<AREA shape=\"rect\" href=\""+escapeMarkup(href)+"\""+"  coords=\""+x+","+y+","+(x+width)+","+(y+height)+" \">";
			}
		}
		str+="\n</map>\n</body>\n</html>";
		FileOutputStream fos = null;
		try{
			fos = new FileOutputStream(htmlFile);
			fos.write(str.getBytes());
		}catch(Exception e)
		{
			e.printStackTrace();
		}finally
		{
			GenUtil.close(fos);
		}
		str=null;
	}

	/**
	 * Returns null for null. Unlike appendAttributes, it also escapes the apostrophe.
	 */
	private static String escapeMarkup(String value)
	{
		if(value==null)
			return null;
		return value.replace("&","&amp;").replace("<","&lt;").replace(">","&gt;").replace("\"","&quot;").replace("'","&#39;");
	}

	/**
	 * Any failure, including an unsupported parser feature, is printed and ends the import.
	 * mapProps may already be stored by then, and isGraphChanged stays unchanged.
	 */
	public void importMapFromXML()
	{
		FileReader fReader = null;
		try
		{
			JFileChooser chooser = new JFileChooser();
			chooser.setFileFilter(new ExpImageFileFilter(this,"xml"));
			chooser.showOpenDialog(this);

			File f = chooser.getSelectedFile();
			String strFile = f.getAbsolutePath();


			DocumentBuilderFactory docBuildFactory=DocumentBuilderFactory.newInstance();
			// keep external entities and DTDs out of the parsed map file
			docBuildFactory.setFeature("http://xml.org/sax/features/external-general-entities",false);
			docBuildFactory.setFeature("http://xml.org/sax/features/external-parameter-entities",false);
			docBuildFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd",false);
			docBuildFactory.setExpandEntityReferences(false);
			DocumentBuilder docBuilder = docBuildFactory.newDocumentBuilder();
			fReader = new FileReader(f);
			Document document = docBuilder.parse(new InputSource(fReader));
			Element rootNode = document.getDocumentElement();
			rootNode.normalize();
			Properties mapProps = getAllAttributes(rootNode);
			// Stored once now and again after setModel, so the properties are on the layout cache
			// after the model is replaced.
			jgraph.getGraphLayoutCache().getHiddenSet().put("mapProps",mapProps);
			String mapbgName = mapProps.getProperty("imageName","");
			if(mapbgName.equals(""))
			{
				// bgColor is read only when imageName is missing or empty. Its format is
				// "red:green:blue", e.g. "255:255:255" gives white. A missing value or a
				// non-numeric part aborts the import.
				String strClr = mapProps.getProperty("bgColor");
				StringTokenizer token = new StringTokenizer(strClr,":");
				int red = Integer.parseInt(token.nextToken());
				int green = Integer.parseInt(token.nextToken());
				int blue = Integer.parseInt(token.nextToken());
				jgraph.setBackground(new Color(red,green,blue));
			}
			else
				jgraph.setBackgroundImagePath(mapbgName);
			Vector vecSymbols = new Vector();
			Vector vecLinks = new Vector();
			NodeList subNodeList = rootNode.getChildNodes();
			int jlength = subNodeList.getLength();
			for(int j=0;j<jlength;j++)
			{
				Node subNode = subNodeList.item(j);
				// Only direct element children are read. SYMBOL and LINK are kept and any other
				// tag is ignored.
				if(subNode.getNodeType()==Node.ELEMENT_NODE)
				{
					Element elmt = (Element)subNode;
					if(elmt.getTagName().equals("SYMBOL"))
					{
						vecSymbols.add(getAllAttributes(subNode));
					}
					else if(elmt.getTagName().equals("LINK"))
					{
						vecLinks.add(getAllAttributes(subNode));
					}
				}
			}
			BusinessViewGraphModel model = getGraphModel(vecSymbols,vecLinks);
			jgraph.setModel(model);
			jgraph.getGraphLayoutCache().getHiddenSet().put("mapProps",mapProps);
			isGraphChanged=true;
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}finally
		{
			GenUtil.close(fReader);
		}
	}
	
	private Properties getAllAttributes(Node node)
	{
		NamedNodeMap map	 = node.getAttributes();
		int length = map.getLength();
		Properties p = new Properties();
		for(int i=0;i<length;i++)
		{
			Node nd = map.item(i);
			if(nd.getNodeType()==Node.ATTRIBUTE_NODE)
			{
				String name = nd.getNodeName();
				String value = nd.getNodeValue();
				p.setProperty(name,value);
			}
		}
		return p;
	}
    
    /**
     * Vertices are built before any edge, so a link can refer to a symbol listed after it. The
     * given Properties are modified, because the renderer key is set on each.
     */
    public BusinessViewGraphModel getGraphModel(Vector symbols, Vector links) throws Exception 
	{
		BusinessViewGraphModel graphModel = new BusinessViewGraphModel();

		ArrayList newCells = new ArrayList();		
		ConnectionSet cs = new ConnectionSet();
		int symbolCount = symbols.size();
		DefaultGraphCell vertex;
		Map ids = new HashMap();
		for (int i=0;i<symbolCount;i++)
		{
			Properties p = (Properties) symbols.get(i);			
			p.setProperty("webUISymbolRenderer",MMPureUtils.SYMBOL_RENDERER);	
			String id = p.getProperty("name");

				// A symbol without "name" is dropped, and so is any later symbol repeating a name.
				// Only the first one counts.
				if((id!=null) && (!ids.keySet().contains(id)))
				{
				vertex = new DefaultGraphCell();
				vertex.setUserObject(p);
				// Each vertex has exactly one port at child 0, and every link end attaches to it.
				vertex.add(new DefaultPort());
				// Missing geometry defaults to 10, e.g. no attributes gives bounds (10,10,10,10).
				// A non-integer value throws out of this method.
				int x = Integer.parseInt(p.getProperty("x","10"));
				int y = Integer.parseInt(p.getProperty("y","10"));
				int width = Integer.parseInt(p.getProperty("width","10"));
				int height = Integer.parseInt(p.getProperty("height","10"));
				GraphConstants.setBounds(vertex.getAttributes(), new Rectangle(x,y,width,height));
				GraphConstants.setOpaque(vertex.getAttributes(), Boolean.valueOf(p.getProperty("isOpaque")).booleanValue());
				ids.put(id,vertex);
				newCells.add(vertex);
				}
		}
		int linkCount = links.size();
		for (int i=0;i<linkCount;i++) 
			{
			Properties link = (Properties) links.get(i);
			link.setProperty("webUISymbolRenderer",MMPureUtils.LINK_RENDERER);
			DefaultEdge edge=new DefaultEdge(link);
			String source = link.getProperty("source");
			String target = link.getProperty("dest");
			// The edge is added even when a name is null or unknown. It is just left unattached at
			// that end. true marks the source end, false the target.
			if(source!=null){
				vertex = (DefaultGraphCell)ids.get(source);
				if(vertex!=null)
                                     cs.connect(edge,vertex.getChildAt(0),true);
			}
			if(target!=null){
				vertex = (DefaultGraphCell)ids.get(target);
				if(vertex!=null)
                                    cs.connect(edge,vertex.getChildAt(0),false);
			}
			newCells.add(edge);
			}
		graphModel.insert(newCells.toArray(),null,cs,null,null);
		graphModel.addGraphModelListener(this);
		return graphModel;
	}


	/**
	 * init runs its body once. start and stop just flip running and return early when already in
	 * that state.
	 */
	public void setVisible(boolean val)
	{
		if(val == true)
		{
			init();
			start();
			
		}
		else
		{
			stop();			
		}
		super.setVisible(val);
	}


    public void stop()
    {
		if (!running)
			return;
	
	running=false;
    }
    public void start()
    {
		if (running)
			return;
	

	running = true;
    }
	public void init() 
	{
		// initialized is set even if setup throws, so a later call does not retry. Menus and the
		// rest of the setup still run.
		if (initialized)
			return;
		setTitle("WiFi Manager Business View Maker");
		Container container = getContentPane();
		container.setLayout(new BorderLayout());
		try {
			initVariables();
			setUpGUI(container);
			setUpProperties();
			setUpConnections();
		} catch(Exception ex) {
			showStatus("Error in init method",ex);
		}

		initialized = true;
		setUpMenus();
		rectButton = new JToggleButton(getImage ("./images/mapmaker/images/add_rectangle.png"));
		newLink=new JToggleButton(getImage("./images/mapmaker/images/add_rectangle.png"));
		MMPureUtils.rootDir = MapConfigUI.homeDir;

		desktopPane = new JDesktopPane();
		desktopPane.setDesktopManager(new MMDefaultDesktopManager(this));
		JSplitPane1.setRightComponent(desktopPane);	
		BusinessViewGraphModel model = new BusinessViewGraphModel();
		// This first graph is replaced whenever an internal frame is activated.
		jgraph = new NmsJGraph(model);
		jgraph.addKeyListener(this);
       	jgraph.addGraphSelectionListener(this);   
		jgraph.addNmsJGraphObjectDropListner(this);
		jgraph.setMarqueeHandler(new MyMarqueeHandler(this));
		jgraph.setEditable(false);
		jgraph.setOpaque(true);
        jgraph.setBackground(Color.white);
		this.loadMapTree();
		new java.awt.Insets(0,0,0,0);
		ToolBarActionListener toolBarListener = new ToolBarActionListener();
		JToolBar tbl = createToolBar1();
		getContentPane().add(tbl, BorderLayout.NORTH);
		undoManager = new GraphUndoManager() {

			public void undoableEditHappened(UndoableEditEvent e) {
				super.undoableEditHappened(e);
				updateHistoryButtons();
			}

			public void updateHistoryButtons() {
			}
			
		};
		autoSavingThread = new AutoSaveThread(this);
		addWindowListener(new WindowAdapter(){
			public void windowClosing(WindowEvent we)
			{
				saveAndExit();
			}
		}
		);
    }	
	
	/**
	 * The JVM exits whatever is answered. Closing the dialog exits without saving.
	 */
	public void saveAndExit()
	{
		int option = 
			JOptionPane.showConfirmDialog(null,"Do you want to save the changes?","Exiting without save",JOptionPane.YES_NO_OPTION);
		if(option==JOptionPane.YES_OPTION)
				saveMap ();
		System.exit(0);
	}
	
	ToolBarActionListener listener = new ToolBarActionListener();
	AutoSaveThread autoSavingThread = null;
	JToolBar toolbar = null;
	/**
	 * The dialog is modal, so the selection is read after it closes. Every selected name must have
	 * an entry in moNames with a category, and AccessPoint and ThinAP also need APType, or a
	 * NullPointerException follows.
	 */
	public void addBulkSymbols()
	{
		SearchMODialog dialog = new SearchMODialog(this,"Add Devices",true);
		dialog.setVisible(true);
		Vector v = dialog.getSelectedValues();
		if(v!=null)
		{
			int length = v.size();
			for(int i=0;i<length;i++)
		    {
		    	String name = (String)v.elementAt(i);
				Hashtable moProps = dialog.SearchUIComponent1.moNames;
				String pngName = null;
				Properties p = new Properties();
				p.setProperty("objName",name);
				Properties props = (Properties)moProps.get(name);
				String displayName = props.getProperty("displayName");
				p.setProperty("label",displayName);
                String category = props.getProperty("category");
				String url = "/devices/objectdetails.do?name="+name+"&requestid=SNAPSHOT";
				if(category.equals("AccessPoint") || category.equals("ThinAP"))
				{
					String APType = props.getProperty("APType");
					// Only AccessPoint gets the dialog URL, and ThinAP keeps the details page. An
					// APType outside the three listed leaves pngName null, so no iconName is set.
					if(category.equals("AccessPoint"))
						url="javascript:showURLInDialog ('/devices/APMiniDetails.do?name="+name+"&category="+category+"','width=400,height=225')";
					if(APType.equals("ROGUE_AP"))
						pngName="accesspoint.gif";
					else if(APType.equals("TRUSTED_AP"))
						pngName="accesspoint.gif";
					else if(APType.equals("FRIENDLY_AP"))
						pngName="accesspoint.gif";
				}
				else
				if(category.equals("WirelessSwitch"))
					pngName="wirelessswitch.png";
				else
				if(category.equals("Switch"))
					pngName="coreswitch.png";
				else
				if(category.equals("Router"))
					pngName = "router.png";
				else if(category.equals("MobileUnit"))
					pngName = "laptop.png";
				else if(category.equals("Sensor"))
					pngName = "sensor1.png";
				else if(category.equals("Gateway"))
                                	pngName = "accesspoint_2.png";
				else
					pngName = "workstation.png";
				if(pngName!=null)
				{
					String path=".";
					// On Unix this gives e.g. ./images/mapmaker/palette/Devices/router.png.
					path+=File.separator+"images"+File.separator+"mapmaker"+File.separator+"palette"+File.separator+"Devices";
					path+=File.separator+pngName;
					p.setProperty("iconName",path);
				}
				p.setProperty("hrefLink",url);
				p.setProperty("isStatusPainted","true");
				this.addNewMapSymbol(p);
			}
		}
		// The grid layout runs once after all symbols are added, even when nothing was selected.
		applyLayout(jgraph, "Grid");
	}

	ToolBarAction toolBarAction = new ToolBarAction(this);
	
	Rectangle2D.Double area;
	Rectangle2D.Double startpt;
	Rectangle2D.Double endpt;
	Rectangle2D.Double ctrl;

}
