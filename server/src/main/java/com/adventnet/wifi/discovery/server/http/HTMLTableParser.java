/*
 * Extracts device values from one HTML table of a fetched page, driven by a config element. The
 * constructor turns the config into rowHash, which maps each zero-based row number to its column
 * map. When PARSEALLROWS is set, rowHash instead holds one column map under "All" plus an optional
 * "startRow". parseHTMLFile then picks the table at tableIndex and walks its rows and columns,
 * passing each configured cell's text through an optional regex and an optional value mapper into
 * deviceProps. In all-rows mode, keys carry the row index as a prefix so that rows do not
 * overwrite each other.
 */
package com.adventnet.wifi.discovery.server.http;

import java.util.HashMap;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.htmlparser.Parser;
import org.htmlparser.filters.TagNameFilter;
import org.htmlparser.tags.TableColumn;
import org.htmlparser.tags.TableRow;
import org.htmlparser.tags.TableTag;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

class HTMLTableParser 
{
	   
		HTMLTableParser(int tableIndex,Element tableElement,Properties deviceProps,org.htmlparser.Parser  pr) 
		{
			String parseAll = tableElement.getAttribute("PARSEALLROWS");

			HashMap rowHash = new HashMap();
			// Only the exact string true selects all-rows mode; TRUE or an absent attribute falls
			// back to per-row config.
			if(parseAll == null || parseAll.equals("") || !parseAll.equals("true")){
				NodeList rowList = tableElement.getElementsByTagName("ROW");
				int numRows = rowList.getLength();
				for (int i=0; i<numRows; i++)
				{
					Element rowElement = (Element) rowList.item(i);
					String rowNumber = rowElement.getAttribute("ROWNUMBER");
					HashMap rowDetails = this.handleRowElement(rowElement);
					// ROWNUMBER is kept as a string and later compared with String.valueOf of the
					// zero-based row index, so ROWNUMBER 0 is the first row; a repeated ROWNUMBER
					// replaces the earlier entry.
					rowHash.put(rowNumber,rowDetails);
				}
			}else{
				// Here COL elements are collected from the whole config element, at any depth, and
				// the result serves every row.
				HashMap rowDetails = this.handleRowElement(tableElement);
				rowHash.put("All",rowDetails);
				String startRowNumber = tableElement.getAttribute("STARTROWNUMBER");
				if(startRowNumber != null && !startRowNumber.equals("")){
					rowHash.put("startRow",startRowNumber);
				}
			}
			parseHTMLFile(tableIndex,rowHash,deviceProps,pr);
		}

		private HashMap handleRowElement(Element rowElement) 
		{
			HashMap rowDetails = new HashMap();
			NodeList colList = rowElement.getElementsByTagName("COL");
			int numCols = colList.getLength();
			for (int i=0; i<numCols; i++)
			{
				Element colElement = (Element) colList.item(i);
				this.handleColElement(colElement,rowDetails);
			}
			return rowDetails;
		}
		
		private void handleColElement(Element colElement,HashMap rowDetails) 
		{
			// A column maps either to one CellDetails or, for TYPE multiple, to an array of them,
			// which parseTableRow tells apart with instanceof. Any other non-empty TYPE adds
			// nothing, so that column is ignored.
			String colNumber = colElement.getAttribute("COLNUMBER");
			String type 	= colElement.getAttribute("TYPE");
			if(type == null || type.trim().equals(""))
			{
				CellDetails cd = this.handleIndividualCells(colElement);
				rowDetails.put(colNumber,cd);
			}else{
				if(type.equalsIgnoreCase("multiple")){
					NodeList colPartList = colElement.getElementsByTagName("PART");
					int numParts = colPartList.getLength();
					CellDetails cd[] = new CellDetails[numParts];
					for(int i=0;i<numParts;i++)
					{
						Element partElement = (Element) colPartList.item(i);
						cd[i] = this.handleIndividualCells(partElement);
					}			
					rowDetails.put(colNumber,cd);
				}
			}
		}

		private CellDetails handleIndividualCells(Element element) 
		{
			CellDetails cellDetails = new CellDetails();
			cellDetails.setKey( element.getAttribute("KEY"));
			cellDetails.setExpr(element.getAttribute("EXPR"));
			cellDetails.setValueMapper(this.getValueMapper(element));
			return cellDetails;
		}

		/**
		 * Returns null when there is no VALUE_MAPPER, which parseTableCell reads as "store the raw
		 * value"; only the first VALUE_MAPPER is read.
		 */
		private Properties getValueMapper(Element element) 
		{
			NodeList list = element.getElementsByTagName("VALUE_MAPPER");
			if(list.getLength() <= 0)
			{
				return null;
			}
			Element valueElement = (Element)list.item(0);			
			NodeList mappingList = ((Element)valueElement).getElementsByTagName("MAPPING");
			int length = mappingList.getLength();
			Properties p = new Properties();

			String defaultValue = valueElement.getAttribute("DEFAULT");
			if(defaultValue != null && !defaultValue.trim().equals("")){
				p.setProperty("***DEFAULT***",defaultValue);			
			}

			for(int i=0;i<length;i++){				
				Element mappingElement = (Element)mappingList.item(i);
				// VALUE is lowercased here and the cell text is lowercased at lookup, so matching
				// ignores case: VALUE Enabled with MAPTO 1 maps a cell reading ENABLED to 1.
				p.setProperty (((Element)mappingElement).getAttribute("VALUE").toLowerCase(),((Element)mappingElement).getAttribute("MAPTO"));
			}
			return p;
		}

		private void parseHTMLFile(int tableIndex,HashMap rowHash,Properties deviceProps,org.htmlparser.Parser  pr) 
		{
			try{		
			    TagNameFilter filter = new TagNameFilter( "TABLE" );
				// tableIndex is the zero-based position among all TABLE tags found, nested ones
				// included; if the page has fewer tables, nothing is parsed.
				org.htmlparser.util.NodeList tables = pr.extractAllNodesThatMatch(filter );
				for(int i=0 ;i< tables.size() ;i++){
											
					if(i != tableIndex){
						continue; 
					}		
					TableTag tableIns = (TableTag)tables.elementAt(i);	
					parseTable(tableIns,rowHash,deviceProps,pr);
					break;
				}
			}catch(Exception e){
				System.err.println ("Exception in parsing the url : " + pr.getURL  ());
				e.printStackTrace();
			}
		}

		private void parseTable(TableTag tableIns,HashMap rowHash,Properties deviceProps,org.htmlparser.Parser  pr) 
		{
			TableRow[] rows = tableIns.getRows();
			boolean parseAll = false;
			if(rowHash.get("All") != null){
				parseAll = true;				
			}
			for(int i=0;i<rows.length;i++){
				HashMap rowDetails = null;
				if(parseAll){ 
					String startRowNumber = (String)rowHash.get("startRow");
					if(startRowNumber != null && !startRowNumber.equals("")){ 
						// With startRow 1, row 0 is skipped. A non-numeric value throws out to
						// parseHTMLFile's catch, which stops work on the table.
						int startRow = Integer.parseInt(startRowNumber);						
						if(i < startRow)
							continue;
					}
					rowDetails = (HashMap)rowHash.get("All");
				}else{
					// Rows with no config entry get null and are skipped.
					rowDetails = (HashMap)rowHash.get(String.valueOf(i));
				}
				if(rowDetails != null){
					this.parseTableRow(rows[i],deviceProps,pr,rowDetails,parseAll,i);
				}
			}
		}

		private void parseTableRow(TableRow rowIns,Properties deviceProps,org.htmlparser.Parser  pr,HashMap rowDetails,boolean appendIndex,int rowNumber) 
		{
			TableColumn[] cols = rowIns.getColumns();
			for(int i=0;i<cols.length;i++){
				Object obj = rowDetails.get(String.valueOf(i));
				if(obj!= null){ 
					if(!(obj instanceof CellDetails)){
						// Each part reads the same cell text and applies its own key, expression
						// and mapper.
						CellDetails cd[] = (CellDetails[])obj;
						int len = cd.length;
						for(int j=0;j<len;j++){
							this.parseTableCell(cols[i],deviceProps,pr,cd[j],appendIndex,rowNumber);
						}
					}else{
						this.parseTableCell(cols[i],deviceProps,pr,(CellDetails)obj,appendIndex,rowNumber);
					}
				}
			}
		}

		private void parseTableCell(TableColumn colIns,Properties deviceProps,org.htmlparser.Parser  pr,CellDetails cellDetails,boolean appendIndex,int rowNumber) 
		{
			try{
				String finalValue = colIns.toPlainTextString().replaceAll("&nbsp;","").trim();  
				String key = cellDetails.getKey();
				if(appendIndex){
					// The prefix is the absolute row index, not one counted from startRow: row 3
					// with key ssid becomes 3-ssid.
					key = new StringBuffer(String.valueOf(rowNumber)).append("-").append(key).toString();
				}
				String expr = cellDetails.getExpr();
				// When the regex finds no match, evaluateExpr returns the cell text unchanged, so
				// the raw text is stored; HTMLScriptParser stores nothing in that case.
				if(expr != null && !expr.equals("")){
					finalValue = this.evaluateExpr(expr,finalValue);
				}
				if(finalValue != null){
					Properties p = cellDetails.getValueMapper();
					if(p == null){
						deviceProps.put(key,finalValue);												
					}else{
						String str = p.getProperty(finalValue.toLowerCase());
						if(str == null){
							str = p.getProperty("***DEFAULT***");
						}
						// With no matching mapping and no default, str is null and Properties.put
						// throws, which the catch absorbs, so the key stays unset.
						deviceProps.put(key,str);												
					}
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		
		private String evaluateExpr(String expr,String finalValue)
		{
			try{
			Pattern p = Pattern.compile(expr);
			Matcher m = p.matcher(finalValue);
			if(m.find()) {
				  finalValue = m.group(1).trim();			
			}
		  }catch(Exception e){
			e.printStackTrace();
		  }
		  return finalValue;
		}
	
}
