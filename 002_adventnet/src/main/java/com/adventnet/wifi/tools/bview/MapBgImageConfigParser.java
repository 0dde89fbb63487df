/*
 * Lazily created singleton that reads "./conf/mapmaker/MapBgViewerConfig.xml". It records the NAME
 * attribute of each MAPBGIMAGESET element in a Vector and maps each name to a Vector holding the
 * text of that element's element children. Errors are printed, and whatever was read before the
 * failure is kept. reload clears both structures and reads the file again. The getters return the
 * live structures, so a reload changes what earlier callers hold.
 */
package com.adventnet.wifi.tools.bview;

import com.adventnet.me.opmanager.util.GenUtil;

import java.io.File;
import java.io.FileReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class MapBgImageConfigParser {

	private static MapBgImageConfigParser parser = null;
	private String iconPalleteConfigName = "./conf/mapmaker/MapBgViewerConfig.xml";
	private Vector vecIconPalleteSet = null;
	private Map setVsIconPathMap = null;
	
	
	public Vector getAllBGSetNames(){
		return vecIconPalleteSet;
	}
	
	public Map getImageSetVsImageMap(){
		return setVsIconPathMap;
	}
	
	/**
	 * Constructor.
	 */
	private MapBgImageConfigParser() {
		vecIconPalleteSet = new Vector();
		setVsIconPathMap = new HashMap();
		loadXML();
	}
	
	
	/**
	 * Get the MapBgImageConfigParser instance.
	 * @return instance
	 */

	public static MapBgImageConfigParser getInstance() {
		if (parser == null) {
			parser = new MapBgImageConfigParser();
		}
		return parser;
	}
	

	public void reload(){
		vecIconPalleteSet.clear();
		setVsIconPathMap.clear();
		loadXML();
	}
	
	/**
	 * To load a xml file into the structures.
	 */

	private void loadXML() {
		FileReader tfile = null;
		try {
			Map setVsIconMap = new HashMap();
			File f = new File(iconPalleteConfigName);
			DocumentBuilderFactory docBuildFactory = DocumentBuilderFactory
					.newInstance();
			// external entities are never resolved
			docBuildFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			docBuildFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			docBuildFactory.setExpandEntityReferences(false);
			DocumentBuilder docBuilder = docBuildFactory.newDocumentBuilder();
			tfile = new FileReader(f);
			Document document = docBuilder.parse(new InputSource(tfile));
			Element rootNode = document.getDocumentElement();
			rootNode.normalize();
			// getElementsByTagName matches MAPBGIMAGESET elements at any depth under the root, in
			// document order.
			NodeList subNodeList = rootNode
					.getElementsByTagName("MAPBGIMAGESET");
			int jlength = subNodeList.getLength();
			for (int j = 0; j < jlength; j++) {
				Node subNode = subNodeList.item(j);

				if (subNode.getNodeType() == Node.ELEMENT_NODE) {
					String setName = ((Element) subNode)
							.getAttribute("NAME");
					// A name that appears twice is listed twice, while the map keeps only the
					// later set's paths.
					vecIconPalleteSet.addElement(setName);
					NodeList iconList = subNode.getChildNodes();
					int jlength1 = iconList.getLength();
					Vector v = new Vector();
					for (int k = 0; k < jlength1; k++) {
						Node sNode = iconList.item(k);
						// Element children are the only kind checked, so whitespace text between
						// entries is skipped.
						if (sNode.getNodeType() == Node.ELEMENT_NODE) {
							String path = getChildNode(sNode);
							v.add(path);
						}
					}
					setVsIconPathMap.put(setName, v);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs on success and failure alike, so the reader opened above is handed to
			// GenUtil.close in both cases.
			GenUtil.close(tfile);
		}
	}

	/**
	 * Returns the value of the node's first child only, normally its text. It returns "" when
	 * there is no child or the child's value is null, as for an element child.
	 */
	private String getChildNode(Node node) {
		NodeList nList = node.getChildNodes();
		Node subNode = (Node) nList.item(0);
		if (subNode != null) {
			String value = subNode.getNodeValue();
			if (value != null) {
				return value;
			}
		}
		return "";
	}
	
	
    
	public static void main(String[] args) {
		new MapBgImageConfigParser();
	}
	

}
