/*
 * Lazily created singleton that reads a fixed XML file listing background image sets. Each
 * MAPBGIMAGESET element adds its NAME attribute to an ordered vector and maps that name to a
 * vector of its element children's text, and the two getters hand out these collections directly.
 * reload clears both in place and parses again, so references taken earlier see the new content.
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
	
	public Vector getAllBGSetNames() {
		return vecIconPalleteSet;
	}
	public Map getImageSetVsImageMap() {
		return setVsIconPathMap;
	}
	
	private MapBgImageConfigParser() {
		vecIconPalleteSet = new Vector();
		setVsIconPathMap = new HashMap();
		loadXML();
	}

	/**
	 * The first call builds the instance and parses the file; later calls return the same object.
	 */
	public static MapBgImageConfigParser getInstance() {
		if (parser == null) {
			parser = new MapBgImageConfigParser();
		}
		return parser;
	}
	
	public void reload() {
		vecIconPalleteSet.clear();
		setVsIconPathMap.clear();
		loadXML();
	}

	/**
	 * Any failure, such as a missing file or bad XML, is printed and keeps whatever sets were read
	 * before it, so the collections may be partial or empty.
	 */
	private void loadXML() {
		FileReader tfile = null;
		try {
			Map propMap = new HashMap();
			File f = new File(iconPalleteConfigName);
			DocumentBuilderFactory docBuildFactory = DocumentBuilderFactory.newInstance();
			// keep external entities and DTDs out of the parse
			docBuildFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			docBuildFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			docBuildFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			DocumentBuilder docBuilder = docBuildFactory.newDocumentBuilder();
			tfile = new FileReader(f);
			Document document = docBuilder.parse(new InputSource(tfile));
			Element rootNode = document.getDocumentElement();
			rootNode.normalize();
			// getElementsByTagName searches every depth, so nested MAPBGIMAGESET elements are also
			// picked up, in document order.
			NodeList subNodeList = rootNode.getElementsByTagName("MAPBGIMAGESET");
			int jlength = subNodeList.getLength();
			for (int j = 0; j < jlength; j++) {
				Node subNode = subNodeList.item(j);
				if (subNode.getNodeType() == subNode.ELEMENT_NODE) {
					Element childdnode = (Element)subNode;
					String setName = childdnode.getAttribute("NAME");
					// A repeated NAME is added to the vector twice, while the map keeps only the
					// paths of its last occurrence.
					vecIconPalleteSet.addElement(setName);
					NodeList iconList = subNode.getChildNodes();
					int jlength1 = iconList.getLength();
					Vector v = new Vector();
					for (int k = 0; k < jlength1; k++) {
						Node sNode = iconList.item(k);
						// Whitespace text between children is skipped; e.g. a set named a whose
						// two child elements hold x.png and y.png maps a to [x.png, y.png].
						if (sNode.getNodeType() == sNode.ELEMENT_NODE) {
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
		    GenUtil.close(tfile);
		}

	}

	/**
	 * Returns the value of the first child node, normally the element's text; no children or an
	 * element as first child gives an empty string.
	 */
	private String getChildNode(Node node) {
		NodeList nList = node.getChildNodes();
		Node subNode = nList.item(0);
		if (subNode != null) {
			String value = subNode.getNodeValue();
			if (value != null) {
				return value;
			}
		}
		return "";
	}


	/**
	 * Builds a separate instance, which parses the configuration file once without touching the
	 * singleton.
	 */
	public static void main(String[] args) {
        MapBgImageConfigParser ncp = new MapBgImageConfigParser();
	}
}
