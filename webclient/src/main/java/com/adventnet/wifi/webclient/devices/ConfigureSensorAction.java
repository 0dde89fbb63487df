/*
 * Handles a sensor settings page in two modes chosen by the reqType parameter. For "set", it
 * copies the form fields into a Properties set, encodes the chosen 802.11b and 802.11a channel
 * positions as one int bitmap plus a count, and passes them to configureSensor, which writes key,
 * channel and dwell-time settings to the device over SNMP and refreshes the topology object. For
 * any other request it reads the stored row through getSensorProps, fills the form and decodes the
 * bitmap back into channel_N request attributes. chArr turns a 1-based channel position into a
 * channel number when exactly one channel is chosen.
 */
package com.adventnet.wifi.webclient.devices;

import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.wifi.topo.server.SensorObject;
import com.adventnet.wifi.utils.server.SnmpUtilBean;

import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.validator.DynaValidatorForm;

public class ConfigureSensorAction extends Action {
    /**
     * Position n (1-based) in the channel lists stands for chArr[n-1]: positions 1 to 14 are
     * channels 1 to 14, position 15 is channel 36 and position 31 is channel 196. The same
     * position is the bit index used in channelBitmap.
     */
    int[] chArr = {1,2,3,4,5,6,7,8,9,10,11,12,13,14,36,40,44,48,52,56,60,64,149,153,157,161,165,184,188,192,196};

    public ActionForward execute(ActionMapping mapping, ActionForm form,HttpServletRequest request,HttpServletResponse response) throws Exception {
        
        DynaValidatorForm configSensorForm = (DynaValidatorForm)form;
        // sensorName and ipAddress fall back to request attributes, so the action also works when
        // reached by a forward that set attributes instead of parameters.
        String sensor = request.getParameter("sensorName");
        String message="";
        if(sensor == null){
            sensor = (String) request.getAttribute("sensorName");
        }
        String ipAddr = request.getParameter("ipAddress");
        if(ipAddr == null){
            ipAddr = (String) request.getAttribute("ipAddress");
        }

        if(ipAddr != null && ipAddr.trim().equals("0.0.0.0") ) {
            message="ipAddress is :"+ipAddr+" Can not set  WEP keys for this sensor";
            request.setAttribute("result","failure");
            request.setAttribute("message",message);
            if("set".equalsIgnoreCase(request.getParameter("reqType"))) {
                return mapping.findForward("success");
            }

        }        
	String reqType = request.getParameter("reqType");
        if(reqType != null && reqType.equalsIgnoreCase("set")) {
	    Properties tempParam = new Properties();
	    // The form values form the base property set, and the channel keys computed below are
	    // added on top of them.
	    tempParam.putAll(configSensorForm.getMap());
            //Modify channel format
            String bList = request.getParameter("modified80211bList"); 
            if(bList == null){
                bList = (String) request.getAttribute("modified80211bList");
            }
            int channelBit = 0;
            String temp="";
            int sftBy = 0;
            int chcount=0;
            // Each token is a channel position and sets bit 1 << position, so the list "1,6" gives
            // 2 + 64 = 66. chcount counts positions across both lists.
            StringTokenizer tokenize = new StringTokenizer(bList,",");
            while(tokenize.hasMoreTokens()) {
	        temp = tokenize.nextToken();
		if(temp != null) {
		    chcount++;
		    sftBy = Integer.parseInt(temp);
		    channelBit |= 1 << sftBy;
		}
            }
            String aList = request.getParameter("modified80211aList");
             if(aList == null){
                aList = (String) request.getAttribute("modified80211aList");
            }
            boolean ch31 = false;
             System.out.println("a channel List====="+aList);
            tokenize = new StringTokenizer(aList,",");
            while(tokenize.hasMoreTokens()) {
	        temp = tokenize.nextToken();
		if(temp != null) {
		    chcount++;
		    sftBy = Integer.parseInt(temp);
		    // Position 31 is not shifted in, because 1 << 31 is the int sign bit; it is only
		    // recorded in ch31.
		    if(sftBy == 31){
		        ch31 = true;
		    }else { 
		        channelBit |= 1 << sftBy;
		    }
		}
            }
	    //Check whether channelBitmap has 31st channel set,
	    //If it is channel 31, then the value should be negative.
	    if(ch31 == true){
	        // Negation marks position 31. With positions 1 and 31 chosen, the bitmap 2 becomes -2
	        // (0xFFFFFFFE), and the read path below takes the set top bit to mean channel 31.
	        channelBit = -1 * channelBit ;
	    }
	    tempParam.setProperty("channelBitmap",channelBit+"");
	    tempParam.setProperty("channelCount",chcount+"");
	    // With one channel, temp still holds that single token, so position 15 selects chArr[14],
	    // channel 36. configureSensor then fixes the device on that channel.
	    if(chcount == 1) {
	        tempParam.setProperty("channel", chArr[Integer.parseInt(temp)-1]+"");
	    }
            boolean res = configureSensor(tempParam,sensor,ipAddr);
	    if(res) {
	       message="WEP key settings Successfully updated ";
	       request.setAttribute("result","success");
	       request.setAttribute("message",message);
	  
	    }
	    else{
	        message="Problem in setting WEP keys for sensor";
		request.setAttribute("result","failure");
		request.setAttribute("message",message);
	    }
             		
	}
	else{
            if(sensor != null){
 		// Stored values are loaded only when a sensor name is known. A name with no row yields
 		// empty properties, and the form fields are then set from missing keys.
 		Properties sensorProp = getSensorProps(sensor);

		configSensorForm.set("value1",sensorProp.getProperty("value1"));
		configSensorForm.set("value2",sensorProp.getProperty("value2"));
		configSensorForm.set("value3",sensorProp.getProperty("value3"));
		configSensorForm.set("value4",sensorProp.getProperty("value4"));
		configSensorForm.set("channelDwellTime",sensorProp.getProperty("channelDwellTime"));
                String channelBitmap = sensorProp.getProperty("channelBitmap");

                if(channelBitmap != null){
                    int chBit = Integer.parseInt(channelBitmap);
                    System.out.println("channelBit =="+ chBit);
                    if(chBit !=0){
                        // The loop walks bits 31 down to 1 with an unsigned shift; bit 0 is never
                        // read, which matches positions that start at 1. A set top bit means
                        // position 31, and chBit is negated back so the later bits are read from
                        // the positive bitmap. For example, -2 yields channel_31 and channel_1.
                        int digit = 0x80000000 ;
                        for(int counter = 0; counter < 31; counter++){
                            if( (chBit & digit) != 0)
                            {
                                if(counter == 0){
                                    chBit = -1*chBit;
                                }
                                // The attribute name uses the channel position (31 minus the loop
                                // counter), not the channel number.
                                request.setAttribute("channel_"+(31-counter),"true");
                            }
                            digit = digit>>>1;
                        }
                    }
                } 

                request.setAttribute("sensorDetail",sensorProp);
                request.setAttribute("sensorName",sensor);

           }
           if(ipAddr != null) {
               request.setAttribute("ipAddress", ipAddr);
           } 
	}
	return mapping.findForward("success");

    }
    /**
     * Returns the four key flags, the four key values, the channel bitmap and the dwell time as
     * strings, under the keys that execute and configureSensor read. No match gives empty
     * Properties, and several matches keep the last row's values. Any exception is printed, and
     * whatever was collected up to that point is returned.
     */
    Properties getSensorProps(String sensorName) {
       // quotes are doubled so the name stays a single SQL literal
       String query = "select * from  SensorObject where NAME ='"+String.valueOf(sensorName).replace("'", "''")+"'";
       Properties result = new Properties();
       ResultSet rs=null;
       Statement stmt=null;
       try{
           stmt= NmsUtil.relapi.query(query,true);
           rs = stmt.getResultSet();
       
           while(rs.next()){
                int key1 = rs.getInt("WEBKEY1");
                String value1 = rs.getString("VALUE1");
                int key2 = rs.getInt("WEBKEY2");
                String value2 = rs.getString("VALUE2");
                int key3 = rs.getInt("WEBKEY3");
                String value3 = rs.getString("VALUE3");
                int key4 = rs.getInt("WEBKEY4");
                String value4 = rs.getString("VALUE4");
		int chBitmap = rs.getInt("CHANNELBITMAP");
		int dwellTime = rs.getInt("CHANNELDWELLTIME");
                result.put("webKey1",key1+"");
                result.put("value1",value1);
                result.put("webKey2",key2+"");
                result.put("value2",value2);
                result.put("webKey3",key3+"");
                result.put("value3",value3);
                result.put("webKey4",key4+"");
                result.put("value4",value4);
                result.put("channelBitmap",chBitmap+"");
                result.put("channelDwellTime",dwellTime+"");
            }
       }
       catch(Exception ee){
           ee.printStackTrace();
       }
       finally{
            // Closes the statement and then the result set; any error while closing, including
            // neither having been opened, is ignored.
            try{
                 stmt.close();
                 rs.close();
            }catch(Exception ex){
            }
       }
       return result;
    }
    /**
     * Uses the topology object's address, SNMP port and write community for every set; an unknown
     * name gives the bean an empty address and port 0. The WEP step runs first, then the channel
     * bitmap, the fixed-channel flag and the dwell time. Because wepSet is only ever set together
     * with result, the return value equals the outcome of the WEP step, and any exception returns
     * false.
     */
    boolean configureSensor(Properties sensorprops, String sensor, String ipAddr){
       boolean result = false;
       boolean wepSet = false;
       String tempoid="";
       String valueStr = "";
       String typeStr = "";
       String res="";
       int chcount=0;
       try{  
            TopoAPI api = (TopoAPI) NmsUtil.getAPI("TopoAPI");
	    SensorObject sensorObj = (SensorObject)api.getByName(sensor);
	    int snmpport=0;
	    String ip="";
	    String wCommunity="";
	    if (sensorObj != null ) {
	        snmpport  = sensorObj.getSnmpport();
	        ip = sensorObj.getIpAddress();
	        wCommunity = sensorObj.getWriteCommunity();
	    }
            SnmpUtilBean util = new SnmpUtilBean(ip,snmpport,wCommunity);

            // A missing webDecrypt key becomes the string "null" here, which takes the branch that
            // disables the setting.
            String webDecrypt = sensorprops.get("webDecrypt") +"";
            if(webDecrypt.equalsIgnoreCase("true")) {

                // Nine OIDs are written in a single call: four pairs of an enable flag and a key
                // value, then the last OID set to 1.
                String[] oids = new String[]{".1.3.6.1.4.1.14422.1.3.5",".1.3.6.1.4.1.14422.1.3.6",".1.3.6.1.4.1.14422.1.3.7",
		    ".1.3.6.1.4.1.14422.1.3.8",".1.3.6.1.4.1.14422.1.3.9",".1.3.6.1.4.1.14422.1.3.10" ,".1.3.6.1.4.1.14422.1.3.11" ,
		    ".1.3.6.1.4.1.14422.1.3.12",".1.3.6.1.4.1.14422.1.3.16"};
                String[] values = new String[9];
		// Each webKeyN becomes "1" only when it parses to exactly 1, and any other number becomes
		// "0". A missing or non-numeric value throws, and the method then returns false.
		int tempKey = Integer.parseInt(sensorprops.getProperty("webKey1"));
		if(tempKey == 1){
		    values[0] = "1" ;
		}else{
                    values[0] = "0" ;
		}
		values[1] = sensorprops.get("value1") + "";
	 	tempKey = Integer.parseInt(sensorprops.getProperty("webKey2"));
		if(tempKey == 1){
		    values[2] = "1" ;
		}else{
                    values[2] = "0" ;
		}
		values[3] = sensorprops.getProperty("value2");
		tempKey = Integer.parseInt(sensorprops.getProperty("webKey3"));
		if(tempKey == 1){
		    values[4] = "1";
		}else{
		    values[4] = "0";
		}
		values[5] = sensorprops.getProperty("value3");
		tempKey = Integer.parseInt(sensorprops.getProperty("webKey4"));
		if(tempKey == 1){
                   values[6] = "1";
		}else{
                   values[6] = "0";
		}
		values[7] = sensorprops.getProperty("value4");
		values[8] = "1";
		
                // The types line up index for index with oids and values: "2" at the flag
                // positions and the last entry, "4" at the key value positions.
                String[] types = new String[9];
		types[0] = "2";
		types[1]="4";
		types[2] = "2";
		types[3]="4";
		types[4] = "2";
		types[5]="4";
		types[6] = "2";
		types[7]="4";
		types[8] = "2";
                SnmpVar[] resultarr = util.setOidList(oids, values, types);
                // A non-empty response array counts as success for the whole batch.
                if(resultarr != null && resultarr.length >0){
                      result = true;
                      wepSet = true;
                }
            }
            else{
                // With webDecrypt off, only the last OID of the batch above is set, to 0 instead
                // of 1.
                tempoid = ".1.3.6.1.4.1.14422.1.3.16";
                valueStr = "0";
                typeStr = "2";
                res = util.setOid(tempoid, valueStr, typeStr);
                if(res != null) {
                    result = true;
                    wepSet = true;
                }
            }
	    tempoid=".1.3.6.1.4.1.14422.1.3.15";
	    valueStr = sensorprops.getProperty("channelBitmap");
	    typeStr = "2";
	    res=util.setOid(tempoid, valueStr, typeStr);
	    if(res != null) {
	       result = true;
	    }
            // channelCount and channel are removed from the caller's Properties as they are read.
            // channelCount must be present, as execute sets it; otherwise the string "null" fails
            // to parse and the method returns false.
            chcount = Integer.parseInt(sensorprops.remove("channelCount")+"");
            // With exactly one channel, its number goes to the .1 OID and .13 gets 0. Two or more
            // channels, or none, give .13 the value 1.
            if(chcount == 1) {
                String channel = sensorprops.remove("channel")+"";
                tempoid=".1.3.6.1.4.1.14422.1.3.1";
                typeStr = "2";
                res=util.setOid(tempoid, channel, typeStr);
                if(res != null) {
                    result = true;
                }
                valueStr = "0";
            }
            else{
                valueStr = "1";
            } 
            tempoid=".1.3.6.1.4.1.14422.1.3.13";
            typeStr = "2";
            res=util.setOid(tempoid, valueStr, typeStr);
            if(res != null) {
                result = true;
            }
            tempoid=".1.3.6.1.4.1.14422.1.3.14";
            valueStr = sensorprops.getProperty("channelDwellTime");
            typeStr = "2";
            res=util.setOid(tempoid, valueStr, typeStr);
            if(res != null) {
                result = true;
            }
            // A successful topology refresh also counts toward result.
            if( api.refreshObject(sensorObj))
            {
                result = true;
            }
             if( api.refreshObject(sensorObj))
            {
                result = true;
            }
        
        }
        catch(Exception ex){
              ex.printStackTrace();
              return false;
        }
        return result && wepSet;
    }
}
