/*
 * Reads a three-level XML mapping from conf/OIDToVendorMapping.xml under NmsUtil.AIM_ROOT into
 * memory once, when the single instance is created, and answers lookups by policy and vendor. Each
 * top-level element's name attribute keys a table of vendors, and each vendor element's name keys
 * a Properties built from its child elements' tag names and text. A vendor with no usable name is
 * filed under "default", the key the one-argument getPolicyProps reads.
 */
package com.adventnet.wifi.fault;

import com.adventnet.nms.util.NmsUtil;

import java.io.File;
import java.util.Hashtable;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.crimson.parser.Resolver;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class OIDToVendorParser {
	
    private static OIDToVendorParser parserInstance = null;
	
	private Hashtable policyHash = new Hashtable();
	
	private OIDToVendorParser(){
		init();
	}
	
	public static OIDToVendorParser getInstance() {
		if(parserInstance == null) {
			parserInstance = new OIDToVendorParser();
		}
		return parserInstance;
	}
	
	/**
	 * Calling init again re-reads the file into the same table, overwriting policies of the same
	 * name and keeping any others; a parse or I/O failure is printed and leaves whatever was
	 * already loaded.
	 */
	public void init(){
		File file = new File(NmsUtil.AIM_ROOT+"conf"+File.separator+"OIDToVendorMapping.xml");
		Document doc = null;   
		try {
			InputSource input = Resolver.createInputSource(file);
			DocumentBuilderFactory dfactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = dfactory.newDocumentBuilder();
			doc = builder.parse(input);
			
			Element root = doc.getDocumentElement();
			Element policyEl = null;
			Hashtable vendorhash = null;
			Properties policyprops = null;
			root.normalize();
			NodeList list = root.getChildNodes();
			for(int i=0;i< list.getLength();i++){
				Node temp = list.item(i);
				if(temp.getNodeType()== Node.ELEMENT_NODE){
					policyEl = (Element)temp;
					String policyname = policyEl.getAttribute("name");
					NodeList vendor = temp.getChildNodes();
					vendorhash = new Hashtable();
					for(int j=0;j<vendor.getLength();j++){
						Node tnode = vendor.item(j);
						if(tnode.getNodeType() == Node.ELEMENT_NODE){
							Element velement = (Element)tnode;
							String vname = velement.getAttribute("name");	
							// DOM getAttribute gives an empty string for a missing attribute, so
							// an absent, empty or single-space name all fall under "default".
							if(vname == null || vname.equals("") || vname.equals(" ")){
								vname = "default";
							}	
							NodeList det = velement.getChildNodes();
							policyprops = new Properties();
							for(int k=0;k<det.getLength();k++){
								Node obj = det.item(k);
								if(obj.getNodeType() == Node.ELEMENT_NODE){
									NodeList text = obj.getChildNodes();
									// Only the first child is checked: an element whose first
									// child is not text is skipped, and a repeated tag name
									// overwrites the earlier value.
									Node textnode = text.item(0);
									if(textnode!=null && textnode.getNodeType() == Node.TEXT_NODE){
										String nodename = obj.getNodeName();
										String nodevalue = textnode.getNodeValue();
										policyprops.put(nodename,nodevalue);
									}
								}
							}
							// A second vendor element with the same name replaces the first one's
							// Properties.
							vendorhash.put(vname,policyprops);
						}
					}
					policyHash.put(policyname,vendorhash);
				}
			}
		}catch (Exception ex){
			ex.printStackTrace();
		}
	}
	
	/**
	 * An unknown policy or vendor returns null.
	 */
	public Properties getPolicyProps(String vendor, String policy){
		Hashtable temp = (Hashtable)policyHash.get(policy);
		if(temp == null) return null;
		Properties props = (Properties)temp.get(vendor);
		return props;
	}
	
	/**
	 * Same lookup as above with the vendor fixed to "default".
	 */
	public Properties getPolicyProps(String policy){
		Hashtable temp = (Hashtable)policyHash.get(policy);
		if(temp == null) return null;
		Properties props = (Properties)temp.get("default");
		return props;
	}
}
