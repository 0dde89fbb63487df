/*
 * Provides SNMP queries for a family of access points on top of the base device query, with every
 * OID built from rootOid. The constructor sets rootOid and subclasses replace it. Each query reads
 * scalars or table columns through SnmpUtilBean and turns the replies into Properties under the
 * keys the rest of discovery reads, such as model, MUMacAddress or ipAddress. Which columns are
 * read, and what some of them mean, depend on the exact rootOid value.
 */
package com.adventnet.wifi.discovery.server;

import com.adventnet.nms.topodb.TopoObject;
import com.adventnet.wifi.utils.server.SnmpUtilBean;

import java.util.ArrayList;
import java.util.Properties;
import java.util.Vector;

public class SymbolDeviceQuery extends SnmpDeviceQuery
{
	
	public SymbolDeviceQuery()
	{
		super();
		this.rootOid=".1.3.6.1.4.1.388.1.5.";
	}
	
	 /**
	  * Model and firmware come from two scalars. They are written after the base properties are
	  * built, so they replace any values stored under those keys, and a null reply keeps the base
	  * values.
	  */
	 public Properties queryAPProperties(SnmpUtilBean util,TopoObject mObj) 
	 {
		String [] oidList = new String[2];
		oidList[0] = this.rootOid + "1.1.1.0";
		oidList[1] = this.rootOid + "1.1.5.0";
		String [] result = util.queryOidList(oidList);
	    String model  =  null;
		String version =  null;
		if(result != null) {
			model   = (String)result[0];
			 version = (String)result[1];
		}
		Properties APProperties = super.queryAPProperties(util,mObj);
		if(model !=null) {
			APProperties.put("model",model);
		}
		if(version != null) {
			APProperties.put("firmwareVersion",version);
		}
		return  APProperties;
	}
	 
	 public ArrayList queryMUProperties(SnmpUtilBean util,TopoObject mObj) 
	 {
	         ArrayList mobileList=new ArrayList();
	         
	         String[] columnList = null;
			 // The root set by Symbol4131DeviceQuery adds three signal columns that are read
			 // further down; any other root reads only the first five.
			 if(this.rootOid.equals(".1.3.6.1.4.1.388.1.8."))
			 {
				columnList =  new String [] { 
							                   this.rootOid + "2.8.4.1.2",
											   this.rootOid + "2.8.4.1.19",
											   this.rootOid + "2.8.4.1.4",
							                   this.rootOid + "2.8.4.1.5",
											   this.rootOid + "2.8.4.1.9",
											   this.rootOid + "2.8.4.1.37",
											   this.rootOid + "2.8.4.1.40",
											   this.rootOid + "2.8.4.1.38",
						                     };
			}
			else
			{
				 columnList = new String [] { 
							       this.rootOid + "2.8.4.1.2", 
							       this.rootOid + "2.8.4.1.19",
							       this.rootOid + "2.8.4.1.4",
								   this.rootOid + "2.8.4.1.5",
								   this.rootOid + "2.8.4.1.9"
								  };
				
			  }
		 Vector mobileunits = util.queryTable(columnList);
		 
		 // A failing row is printed and skipped without ending the loop; rows that are empty or
		 // have no name column produce nothing.
		 for(int i=0;mobileunits != null && i<mobileunits.size();i++)
		 {   
            try{ 				 
				  Properties MUProperties = (Properties)mobileunits.get(i);

				 if( MUProperties != null && MUProperties.size() != 0) 
				 {
					 String name = (String)MUProperties.get(this.rootOid + "2.8.4.1.2"); 
					 if(name != null) {
						 Properties MUProp = new Properties();
						 MUProp.put("name",name);
						 // The name column's value serves as both the name and the MAC address.
						 MUProp.put("MUMacAddress",name);
						 String rates = (String)MUProperties.get(this.rootOid + "2.8.4.1.19");
						 if(rates != null) {
							 MUProp.put("MUDataRate",util.convertToLabel(rates));
						 }
						 if(rootOid.equals(".1.3.6.1.4.1.388.1.8.")) 
						 {
							 if(MUProperties.get(this.rootOid + "2.8.4.1.37") != null) MUProp.put("muSignalStrength",(String)MUProperties.get(this.rootOid + "2.8.4.1.37"));
							 if(MUProperties.get(this.rootOid + "2.8.4.1.40") != null) MUProp.put("muSignalNoise",(String)MUProperties.get(this.rootOid + "2.8.4.1.40"));
							 if(MUProperties.get(this.rootOid + "2.8.4.1.38") != null) MUProp.put("muSignalQuality",(String)MUProperties.get(this.rootOid + "2.8.4.1.38"));
						 }
						String status = (String)MUProperties.get(this.rootOid + "2.8.4.1.4"); 
						 if(status != null) {
							 int stat = util.convertToInt(status);
							 // Status 4 drops the unit from the list and 3 marks it associated;
							 // any other code still adds the unit, but without associationStatus.
							 if(stat == 4){
							 	 //not associated
								 continue;
							 }
							 else if(stat == 3)
							 {   
								//associated
								  MUProp.put("associationStatus",String.valueOf(1));							 
							 }
						 }
						 String mode = (String)MUProperties.get(this.rootOid + "2.8.4.1.5");
						 if(mode != null) {
							// Stored as the parsed integer in text form.
							MUProp.put("powerMode",String.valueOf(util.convertToInt(mode)));
						 }
						               
						 // Parses an uptime such as "2 days, 3 hours, 4 minutes, 5 seconds": each
						 // count is read from the text before its keyword, then the string is cut
						 // after the next comma. That example gives 183845000 ms, and
						 // associationTime is the current epoch millis minus that. A parse error
						 // here drops only associationTime; the unit is still added.
						 try{
							 String time = (String)MUProperties.get(this.rootOid + "2.8.4.1.9");
							 if(time != null) {
								 int days = 0;
								 int hours = 0;
								 int minutes = 0;
								 int seconds = 0;
								 
								 int dayIndex = 0;
								 // A string starting with the day keyword gives index 0, which the
								 // check below treats as having no day count.
								 if(time.startsWith("days")) {
									 dayIndex = time.indexOf("days");
								 }
								 else {
									 dayIndex = time.indexOf("day");
								 }
								 
								 if(dayIndex >0 ) {
									days = Integer.parseInt(time.substring(0,dayIndex).trim());
									time = time.substring(time.indexOf(",")+1,time.length());
								 }
										 							 
								 int hourIndex =time.indexOf("hour");
								 if(hourIndex > 0) {
									hours=Integer.parseInt(time.substring(0,hourIndex).trim());
									time = time.substring(time.indexOf(",")+1,time.length());
								 }
								 int minIndex =time.indexOf("minute");
								 if(minIndex >0 ) {
									minutes = Integer.parseInt(time.substring(0,minIndex).trim());
									time = time.substring(time.indexOf(",")+1,time.length());
								 }
								 int secIndex=time.indexOf("second");
								 if(secIndex > 0) {
									seconds = Integer.parseInt(time.substring(0,secIndex).trim());
									time=time.substring(time.indexOf(",")+1,time.length());
								    
									
								 }
								 long assocmillis = (days*24L*60*60*1000)+(hours*60*60*1000)+(minutes*60*1000)+(seconds*1000);
					                          
					             String finalTime = String.valueOf(System.currentTimeMillis()-assocmillis);
									 MUProp.put("associationTime",finalTime);
							   }
							 }
							 catch (Exception e){
								  e.printStackTrace();
							 }
						mobileList.add(MUProp);
					 }
				 }
				} catch(Exception mobileEx){ mobileEx.printStackTrace();}
			}
			return mobileList;
	 } 
	 
	 /**
	  * Adds nothing to the base result; subclasses override this method and start from its list.
	  */
	 public ArrayList queryRadioIfcProperties(SnmpUtilBean util,TopoObject mObj) 
	 {
		ArrayList radioIfc=super.queryRadioIfcProperties(util,mObj);
		return radioIfc;
	 }
	
	
	/**
	 * Lists neighbouring access points from the 2.9.1 table; only rows with a MAC address in
	 * column 1 produce an entry.
	 */
	public ArrayList queryKnownAP(SnmpUtilBean util,TopoObject mObj)
	{  
		ArrayList result=new ArrayList();
		 String[] columnList = null;
		 // Under the root ending in 1.3, column 10 is the display name and column 11 is not read.
		 // Under any other root, column 10 is the channel and column 11 the display name.
		 if(this.rootOid.equals(".1.3.6.1.4.1.388.1.3."))
		 {
			columnList =  new String [] { 
											this.rootOid + "2.9.1.1",
											this.rootOid + "2.9.1.2",
											this.rootOid + "2.9.1.9",
											this.rootOid + "2.9.1.10",
										};
		 }
		else
		 {
			columnList =  new String [] { 
											this.rootOid + "2.9.1.1",
											this.rootOid + "2.9.1.2",
											this.rootOid + "2.9.1.9",
											this.rootOid + "2.9.1.10",
											this.rootOid + "2.9.1.11",
										 };
		}
		Vector radTable = util.queryTable(columnList);
		if(radTable != null && radTable.size()!= 0) { 
			for(int i=0;i<radTable.size();i++)
			{   
				// A failing row is printed and skipped; the other rows are still listed.
				try{
					Properties deviceProps =(Properties) radTable.get(i); 
					if(deviceProps.get(this.rootOid + "2.9.1.1") != null) {
						Properties apProps = new Properties();
						apProps.put("macAddress",deviceProps.get(this.rootOid + "2.9.1.1"));
						if(rootOid.equals(".1.3.6.1.4.1.388.1.3.")) 
						{
							if(deviceProps.get(this.rootOid + "2.9.1.10") != null) {
								apProps.put("displayName",deviceProps.get(this.rootOid + "2.9.1.10"));
							}
						}
						else
						{
							if(deviceProps.get(this.rootOid + "2.9.1.10") != null) {
								apProps.put("channel",deviceProps.get(this.rootOid + "2.9.1.10"));
							}
							if(deviceProps.get(this.rootOid + "2.9.1.11") != null) {
								apProps.put("displayName",deviceProps.get(this.rootOid + "2.9.1.11"));
							}
						}
						if(deviceProps.get(this.rootOid + "2.9.1.9") != null) {
							apProps.put("firmwareVersion",deviceProps.get(this.rootOid + "2.9.1.9"));
						}
						if(deviceProps.get(this.rootOid + "2.9.1.2") != null) {
							apProps.put("ipAddress",deviceProps.get(this.rootOid + "2.9.1.2"));
						}
						result.add(apProps);
					}
				 }catch(Exception radEx){radEx.printStackTrace();}
			}
		}
		return result;
	}
}
