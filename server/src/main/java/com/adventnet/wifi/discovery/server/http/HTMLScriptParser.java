/*
 * Pulls device values out of the script blocks of a fetched HTML page, with all work done in the
 * constructor. It gathers every SCRIPT tag from the parser, then pairs each script with each
 * element child of the config element. For each pair it runs that child's EXPR as a regex over the
 * script's plain text and, on a match, stores the trimmed first group in deviceProps under KEY.
 * Any failure in the outer loop is printed with the page URL and ends the parse.
 */
package com.adventnet.wifi.discovery.server.http;

import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.htmlparser.Node;
import org.htmlparser.NodeFilter;
import org.htmlparser.Parser;
import org.htmlparser.filters.TagNameFilter;
import org.htmlparser.util.NodeIterator;
import org.htmlparser.util.NodeList;
import org.w3c.dom.Element;

class HTMLScriptParser 
{
		/**
		 * Matches the DOM element node type, so text and comment children of the config element
		 * are skipped.
		 */
		public static final short	ELEMENT_NODE					  = 1;

	   
		HTMLScriptParser(Element tableElement,Properties deviceProps, org.htmlparser.Parser pr) 
		{
			Node n = null;
			try{				
                                NodeList list = new NodeList();
			    NodeFilter        filter1 = new TagNameFilter ("SCRIPT");
			    NodeIterator e = pr.elements();
			    while(e.hasMoreNodes()){
			    	e.nextNode().collectInto(list, filter1);
			    }	
				// Every script is tried against every config child, so when two scripts match the
				// same EXPR, the later script's value overwrites the earlier one.
				for(int z=0;z<list.size();z++){
					n = list.elementAt(z);
					org.w3c.dom.NodeList childnodes = tableElement.getChildNodes();						
					for (int k = 0; k < childnodes.getLength(); k++) {
						org.w3c.dom.Node node = childnodes.item(k);
						if (node.getNodeType()==ELEMENT_NODE) {
							Element element = (Element) node;
							CellDetails cd = this.handleIndividualCells(element);
							parseScriptFile(deviceProps,n, cd);
						}
					}
				}
			} catch (Exception e) {
			System.err.println ("Exception in parsing the url : " + pr.getURL  ());
			e.printStackTrace ();
			}
		}

		private CellDetails handleIndividualCells(Element element) 
		{
			CellDetails cellDetails = new CellDetails();
			cellDetails.setKey(((Element)element).getAttribute("KEY"));
			cellDetails.setExpr(((Element)element).getAttribute("EXPR"));
			return cellDetails;
		}

		private void parseScriptFile(Properties deviceProps,Node node, CellDetails cellDetails) 
		{
			try{
				String finalValue = node.toPlainTextString().replaceAll("&nbsp;","").trim();  
				String key = cellDetails.getKey();
				String expr = cellDetails.getExpr();
				// Without a non-empty EXPR nothing is stored; the raw script text is never written
				// to deviceProps.
				if(expr != null && !expr.equals("")) {
					finalValue = this.evaluateExpr(expr,finalValue,deviceProps,cellDetails);					
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		private String evaluateExpr(String expr,String finalValue,Properties deviceProps,CellDetails cellDetails) 
		{
			try{
			Pattern p = Pattern.compile(expr);
			Matcher m = p.matcher(finalValue);
			String key = cellDetails.getKey();
			// EXPR needs a capturing group: Version:\s*(\S+) run on "Version: 2.1 build" stores
			// 2.1. Without a group, group(1) throws, and the catch leaves deviceProps unchanged.
			if(m.find()) {
				  finalValue = m.group(1).trim();			
					deviceProps.put(key,finalValue);
				}
			} catch (Exception e) {
			e.printStackTrace();
			}
			return finalValue;
		}
	
}
