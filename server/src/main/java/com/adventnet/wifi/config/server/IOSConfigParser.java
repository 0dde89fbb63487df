/*
 * Turns text output captured from access points into Properties keyed by configuration attribute,
 * using a table that maps each attribute label to a regular expression. The array form parses each
 * output separately and merges the results into one set. The single-output form picks a matching
 * style per template: security templates search one radio's interface block, ACL templates collect
 * every match, and other templates take the first match. Patterns without a capturing group report
 * only presence, which parse turns into words such as enable/disable or dhcp/static. The vendor
 * and ExpressSetup branches write extra patterns into the shared table, and those stay for later
 * calls on the same instance.
 */
package com.adventnet.wifi.config.server;

import java.io.File;
import java.util.Hashtable;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This class is used to parse different CiscoAironet ios Aps running a config file to provide properties of the data. 
 * 
 */
public class IOSConfigParser {

	/**
	 * Hashtable containing proper regular expression that matches up line that
	 * contains the different attributes. Here regular expressions containing
	 * one group is enough to get the value.
	 */	
	private Hashtable expTable = new Hashtable();

	/**
	 * Patterns are compiled later without DOTALL or MULTILINE, so "(.*)" stops at the end of a
	 * line, while spans across lines use classes such as [\S\s\r\n\t].
	 */
	public IOSConfigParser() {
			// Default configuration
		expTable.put("APName", "hostname\\s+(.*)");
		expTable.put("gateway", "ip\\s+default-gateway\\s+(.*)");
		// No capturing group, so only presence counts: a DHCP address under a BVI interface yields
		// true, which parse maps to "dhcp", and otherwise "static".
		expTable.put("protocol", "interface\\s+BVI[\\S\\s\\r\\n\\t]*ip address\\s+dhcp");
		expTable.put("sysLocation", "snmp-server\\s+location\\s+(.*)");
		expTable.put("sysContact", "snmp-server\\s+contact\\s+(.*)");
		expTable.put("DNSServer", "ip\\s+name-server\\s+(.*)");
		expTable.put("subNetmask", "interface\\s+BVI[\\S\\s\\r\\n\\t]*ip address\\s+[\\d]{1,3}\\.[\\d]{1,3}\\.[\\d]{1,3}\\.[\\d]{1,3}\\s+(.*)");
		// The greedy span between "interface BVI" and "ip address" lets the address come on any
		// later line, not only the next one.
		expTable.put("ipaddress", "interface\\s+BVI[\\S\\s\\r\\n\\t]*ip address\\s+([\\d]{1,3}\\.[\\d]{1,3}\\.[\\d]{1,3}\\.[\\d]{1,3})");
		// Group 1 is the community name, and the line must also carry the RO token; the next
		// pattern requires RW instead.
		expTable.put("readCommunity", "snmp-server\\s+community\\s+(\\S+)\\s+[[^RO]\\s+]*RO\\s+[\\S+\\s+]*");
		expTable.put("writeCommunity", "snmp-server\\s+community\\s+(\\S+)\\s+[[^RW]\\s+]*RW\\s+[\\S+\\s+]*");
		expTable.put("trapHostAddress", "snmp-server\\s+host\\s+([\\d]{1,3}\\.[\\d]{1,3}\\.[\\d]{1,3}\\.[\\d]{1,3})");
		expTable.put("NTPServerAddress", "ntp server\\s+(.*)");
		expTable.put("httpPort", "ip\\s+http\\s+port\\s+(.*)");

		// These four have no group and yield true or false. enableHTTP and enableAllTraps match
		// the "no ..." forms, so parse inverts them: a match means "disable".
		expTable.put("enableSNMP", "snmp-server");
		expTable.put("enableHTTP", "no\\s+ip\\s+http\\s+server");
		expTable.put("enableNTP", "ntp broadcast client");	
		expTable.put("enableAllTraps", "no snmp-server enable traps");
		expTable.put("trapHostCommunity","snmp-server\\s+host\\s+[\\d]{1,3}\\.[\\d]{1,3}\\.[\\d]{1,3}\\.[\\d]{1,3}\\s+(\\S+)");
		

		//ACLSettings
		expTable.put("enableACL", "(bridge-group \\d+ \\w+-address-list \\S+)");
        	expTable.put("defaultACLOperation", "(access-list \\d+\\s+\\w+\\s+0000.0000.0000\\s+ffff.ffff.ffff)");
        	expTable.put("availableMACList", "(access-list \\d+ \\w+\\s+\\S+\\.\\S+\\.\\S+\\s+\\S+)");

		//Dot11RadioSettings

		expTable.put("dot11Radio0Config", "interface Dot11Radio0([\\S\\s\\r\\n\\t]*?)interface\\s\\S");
		expTable.put("dot11Radio1Config", "interface Dot11Radio1([\\S\\s\\r\\n\\t]*?)interface\\s\\S");
		// The character class subtracts '!', so each match runs from "dot11" up to the next '!'
		// separator.
		expTable.put("dot11Radio0SSIDConfig", "(dot11\\s+[\\S\\s\\r\\n\\t&&[^!]]*)");
		expTable.put("dot11Radio1SSIDConfig", "(dot11\\s+[\\S\\s\\r\\n\\t&&[^!]]*)");
		// The lookbehinds skip "ssid" preceded by "dot11 " or "infrastructure-". The lazy group
		// stops at the first listed keyword or " !", so the capture is the SSID name.
		expTable.put("ssidList", "(?<!dot\\d\\d\\s)(?<!infrastructure-)ssid([\\S+\\s+&&[^!]]*?)(?:(?:vlan \\d+)|(?:wpa-psk)|(?:authentication (?:open|network-eap|shared))|(?:max-associations \\d+)|(?:accounting)|(?:guest-mode)| !)");
	        expTable.put("allVLAN", "(interface Dot11Radio\\S.\\S+)");
	        // Lists every VLAN attached to an SSID; with "ssid guest vlan 10" and "ssid corp vlan
	        // 20" the group search yields "10,20".
	        expTable.put("vlanList", "ssid[\\s+\\w+]*?vlan (\\d+)");
	        expTable.put("ssidVlanMap", "ssid([\\s+\\w+]*?)vlan (\\d+)");
		// Two groups: the SSID text and the association count. "ssid corp vlan 10 max-associations
		// 25" gives "corp,25" after trimming.
		expTable.put("maxClientsAllowed", "ssid([\\S+\\s+&&[^!]]*?)(?:vlan \\d+\\s+)*+max-associations (\\d+)");
		expTable.put("closedNetwork", "ssid([\\S+\\s+&&[^!]]*?)(?:(?:vlan \\d+)|(?:wpa-psk)|(?:authentication (?:open|network-eap|shared))|(?:max-associations \\d+)|(?:accounting)|(?=guest-mode))[\\s+\\S+&&[^!]]*?(?:guest-mode)");
		//SecuritySettings
		expTable.put("enableOptionalWEP","(?:vlan (\\d+)|(encryption) (?!vlan))[\\s+\\w+]*mode wep optional");
		expTable.put("enableWEP","(?:vlan (\\d+)|(encryption) (?!vlan))[\\s+\\w+]*(?=mode wep mandatory|mode ciphers wep)");
		expTable.put("enableCMIC","(?:vlan (\\d+)|(encryption) (?!vlan))[\\s+\\w+]*mode wep [\\s+\\w+]* mic");
		expTable.put("enableCPPK","(?:vlan (\\d+)|(encryption) (?!vlan))[\\s+\\w+]*mode wep [\\s+\\w+]* key-hash");
		expTable.put("enableTKIP","(?:vlan (\\d+)|(encryption) (?!vlan))[\\s+\\w+]*mode ciphers tkip");
		expTable.put("enableOptionalWPA", "ssid([\\S+\\s+&&[^!]]*?)(?:(?:vlan (\\d+))|(?:wpa-psk)|(?:authentication (?:open|network-eap|shared))|(?:max-associations \\d+))\\s+[\\S+\\s+&&[^!]]*key-management wpa optional");
		expTable.put("enableWPA", "ssid([\\S+\\s+&&[^!]]*?)(?:(?:vlan (\\d+))|(?:wpa-psk)|(?:authentication (?:open|network-eap|shared))|(?:max-associations \\d+))\\s+[\\S+\\s+&&[^!]]*key-management wpa");
		expTable.put("enableWPAPresharedKey", "ssid([\\S+\\s+&&[^!]]*?)(?:(?:vlan (\\d+))|(?:authentication (?:open|network-eap|shared))|(?:max-associations \\d+))\\s+[\\S+\\s+&&[^!]]*wpa-psk");
		expTable.put("enableOpenAuth", "(?<!dot\\d\\d\\s)(?<!infrastructure-)ssid([\\S+\\s+&&[^!]]*?)(?:(?=vlan (\\d+))|(?=authentication (?:open|network-eap|shared))|(?:max-associations \\d+))(?:[\\S+\\s+&&[^!]]*?)authentication open");
		expTable.put("enableSharedAuth", "ssid([\\S+\\s+&&[^!]]*?)(?:(?=vlan \\d+)|(?=authentication (?=open|network-eap|shared))|(?:max-associations \\d+))[\\S+\\s+&&[^!]]*?authentication shared");
		expTable.put("enableEAP", "ssid([\\S+\\s+&&[^!]]*?)(?:(?=vlan \\d+)|(?=authentication (?=open|network-eap|shared))|(?:max-associations \\d+))[\\S+\\s+&&[^!]]*?(?=authentication (?:open[\\s+\\S+&&[^!]]*\\s+eap)|(?:shared[\\s+\\S+&&[^!]]*\\s+eap)|network-eap)");
		expTable.put("enableMACAuth", "ssid([\\S+\\s+&&[^!]]*?)(?:(?=vlan \\d+)|(?=authentication (?=open|network-eap|shared))|(?:max-associations \\d+))[\\S+\\s+&&[^!]]*?(?=authentication [\\S+\\s+&&[^!]]*? mac-address)");
		// Group 1 (the VLAN) is optional, so "broadcast-key vlan 10 change 300" yields "10,300"
		// and a line without a VLAN yields only "300".
		expTable.put("wepKeyRotationInterval", "broadcast-key\\s+(?:vlan (\\d+))*+[\\s+]*+change (\\d+)");
           	// Three groups are handled in the group search by pairing the size with either
           	// "encryption" or the VLAN; "vlan 10 key 1 size 128bit" yields "10,128bit".
           	expTable.put("encryptionKey1Len", "(?:(?:vlan (\\d+))|(encryption)) key 1 size (\\S+)");
                expTable.put("encryptionKey2Len", "(?:(?:vlan (\\d+))|(encryption)) key 2 size (\\S+)");
                expTable.put("encryptionKey3Len", "(?:(?:vlan (\\d+))|(encryption)) key 3 size (\\S+)");
                expTable.put("encryptionKey4Len", "(?:(?:vlan (\\d+))|(encryption)) key 4 size (\\S+)");
		
		expTable.put("encryptionKey1Value", "(?:vlan (\\d+))*+ key 1 size \\S+ \\S (\\S+)");
                expTable.put("encryptionKey2Value", "(?:vlan (\\d+))*+ key 2 size \\S+ \\S (\\S+)");
                expTable.put("encryptionKey3Value", "(?:vlan (\\d+))*+ key 3 size \\S+ \\S (\\S+)");
                expTable.put("encryptionKey4Value", "(?:vlan (\\d+))*+ key 4 size \\S+ \\S (\\S+)");
                // The class subtracts '!' and line breaks, so the key index and "transmit-key"
                // must sit on the same line.
                expTable.put("transmitKeyIndex", "(?:(?:vlan (\\d+))|(encryption)) key (\\d+) [\\S+\\s+&&[^!\\r\\n]]*? transmit-key");
		// The lookbehind requires "rad_eap" directly before the whitespace, so only servers listed
		// right after that group name are collected; the MAC-auth list uses "rad_mac".
		expTable.put("radiusServerList", "(?<!DNS)(?<!dhcp)(?<!ntp)(?<=rad_eap)\\s+server\\s+(\\d+.\\d+.\\d+.\\d+)");
		expTable.put("radiusAuthPortList", "(?<!DNS)(?<!dhcp)(?<!ntp)\\s+server\\s+(\\d+.\\d+.\\d+.\\d+)\\s+auth-port (\\d+)");
		expTable.put("radiusServerListForMACAuth", "(?<!DNS)(?<!dhcp)(?<!ntp)(?<=rad_mac)\\s+server\\s+(\\d+.\\d+.\\d+.\\d+)");
		// Without DOTALL, ".+?" cannot cross a line break, so the timeout must be on the same line
		// as the host address; the same holds for the retries list.
		expTable.put("radiusTimeoutPeriodList", "radius-server host (\\d+.\\d+.\\d+.\\d+).+?(?:timeout (\\d+))");
		expTable.put("radiusRetriesList", "radius-server host (\\d+.\\d+.\\d+.\\d+).+?(?:retransmit (\\d+))");

		
	}
	
	/**
 	*  Parses the outputs read from IOS devices. This method searches for
 	*  attributes related to device configurations and obtains the proper values. 
 	* 
 	* @param result the array of outputs from the device
	* @param attributes the array of attributes to be retrieved 
 	* @param templateType the type of template
 	* @param vendor the name of the vendor for whom the configuration file is parsed
 	*
 	* @return Properties that stores the key-value pair of retrieved attributes
 	*
 	*/	

	public  Properties parse(String[] result, String [] attributes, String templateType, String vendor){
		
		// vendor must not be null. A case-insensitive "3com" anywhere in it adds or replaces four
		// entries, and these stay in the table after this call.
		Properties resultProp = new Properties();
		if (vendor.toLowerCase().indexOf("3com") >= 0) {
			expTable.put( "enableACL","MAC\\s+Authentication Server\\s+:\\s+(LOCAL)");
			expTable.put( "globalACLOperation","System Default\\s+:\\s+(\\w+)");
			expTable.put( "disallowedMACList","([\\dA-Fa-f]+-[\\dA-Fa-f]+-[\\dA-Fa-f]+-[\\dA-Fa-f]+-[\\dA-Fa-f]+-[\\dA-Fa-f]+)\\s+DENIED");
			expTable.put( "allowedMACList","([\\dA-Fa-f]+-[\\dA-Fa-f]+-[\\dA-Fa-f]+-[\\dA-Fa-f]+-[\\dA-Fa-f]+-[\\dA-Fa-f]+)\\s+ALLOWED");
		}	
		
		// putAll lets a later output overwrite keys found in an earlier one; an empty array gives
		// empty Properties.
		for(int i=0; i < result.length; i++){		
			String indResult = result[i];
			Properties indProp = parse(indResult, attributes, templateType);
			resultProp.putAll(indProp);		
		}

		
		return resultProp;
	}

	
	/**
 	*  Parses the output read from an IOS device. This method searches for
 	*  attributes related to device configurations and obtains the proper values. 
 	* 
 	* @param result the output from the device
	* @param attributes the array of attributes to be retrieved 
 	* @param templateType the type of template
 	*
 	* @return Properties that stores the key-value pair of retrieved attributes
 	*
 	*/	
	
	public  Properties parse(String result, String [] attributes,String templateType){
		// Empty output, or output containing the device's "Invalid input detected" error, yields
		// no attributes at all.
		if((result == null) || (result.equals(""))  || (result.indexOf("Invalid input detected") >= 0))
                 {
                        return new Properties();
                 }
		Properties resultProp = new Properties();
		String label;
		String value;

		for(int i=0; i < attributes.length; i++){
			 label = attributes[i];
			 boolean include = false;
			if(templateType.indexOf("ExpressSetup") >= 0){
				// mode is the text after the last underscore, so "ExpressSetup_80211a" gives
				// "80211a"; with no underscore the whole string is taken, which falls to the
				// branch that adds both radios.
				String mode = templateType.substring(templateType.lastIndexOf("_")+1, templateType.length());		
				if(mode.equals("80211a")) {
					// 802.11a settings are read under Dot11Radio1 and 802.11b settings under
					// Dot11Radio0. The lazy spans take the first ssid or channel line after the
					// interface line.
					expTable.put( "SSID_80211a", "interface\\s+Dot11Radio1[\\S\\s\\r\\n\\t]*?ssid\\s+(.*)");
					expTable.put( "broadcastSSID_80211a", "interface\\s+Dot11Radio1[\\S\\s\\r\\n\\t]*ssid[\\S\\s\\r\\n\\t]*guest-mode");
					expTable.put( "channel_80211a","interface\\s+Dot11Radio1[\\S\\s\\r\\n\\t]*?channel\\s+(.*)");
				} else if(mode.equals("80211b")) {
					expTable.put( "SSID_80211b", "interface\\s+Dot11Radio0[\\S\\s\\r\\n\\t]*?ssid\\s+(.*)");
					expTable.put( "broadcastSSID_80211b", "interface\\s+Dot11Radio0[\\S\\s\\r\\n\\t]*ssid[\\S\\s\\r\\n\\t]*guest-mode");
					expTable.put( "channel_80211b","interface\\s+Dot11Radio0[\\S\\s\\r\\n\\t]*?channel\\s+(.*)");
				} 
				else {
					expTable.put( "SSID_80211a", "interface\\s+Dot11Radio1[\\S\\s\\r\\n\\t]*?ssid\\s+(.*)");
					expTable.put( "broadcastSSID_80211a", "interface\\s+Dot11Radio1[\\S\\s\\r\\n\\t]*ssid[\\S\\s\\r\\n\\t]*guest-mode");
                                        expTable.put( "channel_80211a","interface\\s+Dot11Radio1[\\S\\s\\r\\n\\t]*?channel\\s+(.*)");
					
					 expTable.put( "SSID_80211b", "interface\\s+Dot11Radio0[\\S\\s\\r\\n\\t]*?ssid\\s+(.*)");
					expTable.put( "broadcastSSID_80211b", "interface\\s+Dot11Radio0[\\S\\s\\r\\n\\t]*ssid[\\S\\s\\r\\n\\t]*guest-mode");
                                        expTable.put( "channel_80211b","interface\\s+Dot11Radio0[\\S\\s\\r\\n\\t]*?channel\\s+(.*)");
				}
			}
			String startupConfig;
			if(templateType.startsWith("SecuritySettings")){
				String mode = templateType.substring(templateType.lastIndexOf("_")+1, templateType.length());
				startupConfig=result;
                                String expresssion = (String)expTable.get(label);
				// A label without a pattern is skipped entirely, so it gets no key and no channel
				// handling.
				if(expresssion == null){
					continue;
				}
				// Non-radius labels are searched only in the selected radio's block joined to the
				// dot11 sections. If the mode is neither radio, the whole output is used; radius
				// labels always use the whole output.
				if(label.indexOf("radius")<0)
				{
					if(mode.equals("80211a")) {
                                                String dot11SSIDConfigResult = parseGroupExpressions("dot11Radio1SSIDConfig", result);
                                                // If the interface block is absent the group search
                                                // returns an empty string, so only the dot11 text
                                                // remains to be searched.
                                                startupConfig = parseGroupExpressions("dot11Radio1Config", result);
                                                startupConfig= new StringBuffer().append(startupConfig).append(" ").append(dot11SSIDConfigResult).toString();

                                        } else if(mode.equals("80211b")) {
                                                String dot10SSIDConfigResult = parseGroupExpressions("dot11Radio0SSIDConfig", result);
                                                 startupConfig = parseGroupExpressions("dot11Radio0Config", result);
                                                startupConfig= new StringBuffer().append(startupConfig).append(" ").append(dot10SSIDConfigResult).toString();
                                        }
				}
				value =	parseGroupExpressions(label, startupConfig);
			}
			else if(templateType.startsWith("ACLSettings")){
                                // ACL labels collect every match as a comma-separated list instead
                                // of only the first.
                                value = parseGroupExpressions(label, result);
                        }
			 else {
				// include is false, so only the first match is used. The value carries a leading
				// space that the final trim removes, and it is null when there is no match.
				value = parseExpression(label, result, include);
			}
			// The suffix after the last underscore names the radio: channel_80211b with a value
			// sets autoChannelSelect_80211b to "No", and without one sets it to "Yes".
			if(label.startsWith("channel")) {
				String mode = label.substring(label.lastIndexOf("_")+1, label.length());
                                if(value != null && !value.trim().equals("")){
                                        resultProp.put( new StringBuffer().append("autoChannelSelect_").append(mode).toString(), "No");
					// The converted value also reaches the generic put below, where it is stored
					// trimmed.
					value = ConfigUtil.getInstance().convertChannelValue(value);
                                        resultProp.put(label, value);
                                } else {
                                        resultProp.put( new StringBuffer().append("autoChannelSelect_").append(mode).toString(), "Yes");
                                }
			}
			if(null != value) {
				if(label.equals("enableNTP") || label.equals("enableSNMP")) {
					if(value.equals("true")) {
						resultProp.put( label,"enable" );
					} else {
						resultProp.put( label,"disable" );
					}
				} else if( label.equals("enableHTTP") || label.equals("enableAllTraps")){
					if(value.equals("true")) {
						resultProp.put( label,"disable" );
					} else {
						resultProp.put( label,"enable" );
					}
				} else if( label.startsWith("broadcastSSID") ) {
					if(value.equals("true")) {
						resultProp.put( label,"Yes" );
					} else {
						resultProp.put( label,"No" );
					}
				}
				else if( label.equals("protocol") ) {
					if(value.equals("true")) {
						resultProp.put( label,"dhcp" );
					} else {
						resultProp.put( label,"static" );
					}
				} else {
					// Trimming removes the leading space that parseExpression adds before each
					// group.
					resultProp.put( label, value.trim() );
				}
			}
		}
		return resultProp;
	}
	
	
	
	/**
 	* File based parsing is not implemented; always returns empty properties.
 	* 	
 	* @param configFile Startup config file
 	* @param attributes Attributes that would be parsed out of the file
 	*
 	* @return empty Properties
 	*
 	*/
	
	public Properties parse(File configFile, String[] attributes){
		Properties result = new Properties();
		
		return result;
	}
	
	/**
 	* A method that returns the first matching expression in the output.
 	*
 	* @param label The attribute whose expression is used
 	* @param result The output to be parsed
 	* @param includeAllMatches obtain all the matched regular expressions 
 	*
 	* @return returns the value of the attribute, or null if it cannot be found
 	*/
	private String parseExpression(String label, String result,boolean includeAllMatches){
		String value = "";
		String expression = (String) expTable.get(label);
		if (expression ==  null){		
			return null;
		}
		Pattern p = Pattern.compile(expression);
		Matcher m = p.matcher(result);
		
		// groupCount comes from the pattern, not a match, so it is known before find is called.
		int count = m.groupCount();
		if(count > 0){
			if(includeAllMatches){
				while(m.find()) {
					// Whole matches, not groups, are joined with two spaces.
					value = new StringBuffer().append(value).append("  ").append(m.group()).toString();
				}
				return value;
			}
				if(!m.find()){
					return null;
				}
			// With two groups the result is " g1 g2"; a pattern with more than two groups leaves
			// the value empty.
			if(count ==2){
				value = new StringBuffer().append(value).append(" ").append(m.group(1)).append(" ").append(m.group(2)).toString() ;
			}
			else if (count ==1){
				value = new StringBuffer().append(value).append(" ").append(m.group(1)).toString();
			}
		}
		else{
			// A pattern with no groups reports only presence, as "true" or "false".
			if (m.find()){
				value = "true";
			}
			else{
				value = "false";
			}
		}
		return value;
	}

	/**
 	* A method that returns list of all matching expressions.
 	*
 	* @param label The attribute whose expression is used
 	* @param result The output to be parsed
 	* @return returns the comma separated list of the attribute values, or null
 	*         if the expression or the output is missing
 	*/
   	private String parseGroupExpressions(String label, String result){
		String value = "";
		String expression = (String) expTable.get(label);
		// A pattern with no groups skips the loop and returns an empty string, not null.
		if (expression ==  null || result == null){
			return null;
		}

		Pattern p = Pattern.compile(expression);
	
		Matcher m = p.matcher(result);

		int count = m.groupCount();
		if(count > 0){
			while(m.find()) {
				if(count ==1) {
					String group1 = m.group(1);
					// Matches whose only group did not take part are skipped, so they leave no
					// empty entry.
					if(group1 == null) {
						continue;
					}
					value = new StringBuffer().append(value).append(m.group(1).trim()).append(",").toString();
				} else if(count == 2) {
					String group1 = m.group(1);
					String group2 = m.group(2);
					// Whichever of the two groups matched is listed, and both are listed in order
					// when both matched.
					if(group1 == null && group2 != null) {
						value = new StringBuffer().append(value).append(group2.trim()).append(",").toString();
					}
					else if(group2 == null && group1 != null) {
						value = new StringBuffer().append(value).append(group1.trim()).append(",").toString();
					}
					else if(group1 != null && group2 != null) {
						value = new StringBuffer().append(value).append(group1.trim()).append(",").append(group2.trim()).append(",").toString();
					}
				} else if(count > 2) {
					String group1 = m.group(1);
					String group2 = m.group(2);
					String group3 = m.group(3);
					if(group2 != null && group3 != null) {
						value = new StringBuffer().append(value).append(group2.trim()).append(",").append(group3.trim()).append(",").toString();
					}
					else if(group1 != null && group3 != null) {
						value = new StringBuffer().append(value).append(group1.trim()).append(",").append(group3.trim()).append(",").toString();
					}
				}
			}
			// Drops the trailing separator, so "10,20," becomes "10,20".
			int removeLastChar = value.lastIndexOf(",");
			if(removeLastChar > 0) {
				value = value.substring(0, removeLastChar);
			}
		}
		return value;
	}

	public void writeConfigFile() {}

}
