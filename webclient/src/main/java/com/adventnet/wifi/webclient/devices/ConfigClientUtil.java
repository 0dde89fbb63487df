/*
 * Converts device configuration properties to and from the values a Struts dynamic validator form
 * shows, with the form's class name choosing the conversion. On the read path, populateBean runs
 * manipulateGetTemplateProps to reshape raw device values such as channel lists, threshold
 * toggles, data-rate checkboxes, power levels and ACL MAC lists. It then copies each entry whose
 * key matches a form property into the form. On the write path, manipulateSetTemplateProps undoes
 * those shapes, and for several forms getModifiedProps cuts the result down to values that differ
 * from the previously read oldProps before it is returned as a LinkedHashMap. Security settings go
 * to a vendor and model specific DeviceConfigManipulator, and the static helpers split delimited
 * strings into lists or key/value Properties.
 */
package com.adventnet.wifi.webclient.devices;

import com.adventnet.wifi.config.server.ConfigUtil;
import com.adventnet.wifi.config.server.DeviceConfigManager;
import com.adventnet.wifi.config.server.DeviceConfigManipulator;
import com.adventnet.wifi.config.server.SetMACFiltersForIOS;
import com.adventnet.wifi.utils.server.WLANConstants;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.beanutils.DynaProperty;
import org.apache.struts.action.DynaActionFormClass;
import org.apache.struts.validator.DynaValidatorForm;

/**
 * Instances keep no per-call state: every method works only on the Properties, arrays and forms
 * passed in, plus the constant field below.
 */
public class ConfigClientUtil
{
	/**
	 * Six zero octets in the space-separated pair layout that formatMACAddress produces.
	 */
	String DUMMY_MAC = "00 00 00 00 00 00";
  	/*
  	This function does all custom manipulations like changing between maps-vectors etc..
  	needed to populate the ActionForm from the properties object. Any manipulation 
  	that has to be done to the property object returned by ams client before 
  	it can be used to populate the action form is done here.
  	*/
	public Properties manipulateGetTemplateProps(String name,Properties templateProps,DynaValidatorForm form) throws Exception
	{
		// Any exception raised below is caught and printed here, and the caller still gets
		// templateProps back with whatever changes were made before the failure. This covers a
		// NumberFormatException from a non-numeric threshold and the unsupported-vendor exception
		// for security settings.
		try
		{
			// name is the form class name. Each branch reshapes only the keys its form uses, and
			// an unknown name returns templateProps untouched.
			if (name.equals("RadioConfigForm"))
			{
				// radioType must be present for this form, because a missing value makes equals
				// throw and the outer catch skips the rest of the branch.
				String mode=(String)templateProps.get("radioType");
				//For hiding the rtsThrehold field and set the value of field enableRTSThrehold to enabled and display the other fields
				manipulateGetDataRate(templateProps);
				// Only the two named modes get channel lists. Any other radioType leaves
				// channelList and channelDisplayList unset for this form.
				if (mode.equals("80211b")) 
				{
					templateProps.put("channelList",WLANConstants.CHANNELLIST_80211B);
					templateProps.put("channelDisplayList",WLANConstants.CHANNELDISPLAYLIST_80211B);
				} 
				else if (mode.equals("80211a")) 
				{
					templateProps.put("channelList",WLANConstants.CHANNELLIST_80211A);
					templateProps.put("channelDisplayList",WLANConstants.CHANNELDISPLAYLIST_80211A);
				}
				String RTSThreshold=(String)templateProps.get("RTSThreshold");
				if(RTSThreshold!= null)
				{
					int RTSThresholdValue=Integer.parseInt(RTSThreshold);
					// A value of 2346 or more means the threshold is off: the checkbox shows
					// disabled and the field is clamped to 2346. So a stored 3000 is shown as
					// disabled with 2346, while 500 shows enabled with 500.
					if(RTSThresholdValue<2346)
					{
						templateProps.put("enableRTSThreshold","enabled");
					}
					else 
					{
						templateProps.put("enableRTSThreshold","disabled");
						templateProps.put("RTSThreshold",String.valueOf(2346));
					}
				}
				
				//For hiding the fragmentation feild and set the value of field enableFragmentationThrehold and display the other threhold
				String fragThreshold = (String)templateProps.get("fragmentationThreshold");
				if(fragThreshold != null)
				{
					int fragThresholdValue = Integer.parseInt(fragThreshold);
					// Same cut-off as RTS, but the stored fragmentation value is left as read, so
					// 4000 stays 4000 with the checkbox disabled.
					if(fragThresholdValue < 2346)
					{
						templateProps.put("enableFragmentationThreshold","enabled");
					}
					else
					{
						templateProps.put("enableFragmentationThreshold","disabled");
					}
				}

				String availableLevels = (String)templateProps.get("availablePowerLevels");
				if(availableLevels != null)
				{
					Vector tempStore = new Vector();
					StringTokenizer levelTok = new StringTokenizer(availableLevels,",");
					while(levelTok.hasMoreElements())
					{
						String levelValue = (String) levelTok.nextElement();
						// Placeholder levels are dropped, so "0,5,20,null" gives the form the
						// array [5, 20]. The position in this array becomes the 1-based level
						// number that manipulateSetTemplateProps sends back.
						if(levelValue != null && !levelValue.equals("null") && !levelValue.equals("NULL") && !levelValue.equals("0"))
						{
							tempStore.addElement(levelValue);
						}
					}
					String[] levels = new String[tempStore.size()];
					tempStore.copyInto(levels);
					templateProps.put("availablePowerLevels",levels);
					// Returning here skips nothing further for this form, since the method's final
					// statement returns the same object.
					return templateProps;
				}
			}
			else if (name.equals("ExpressSetupForm"))
			{
				String mode=(String)templateProps.get("radioType");
				// Unlike the radio form, any mode other than 80211b or 80211a fills both bands'
				// lists, and all keys carry a band suffix.
				if (mode.equals("80211b")) 
				{
					templateProps.put("channelList_80211b",WLANConstants.CHANNELLIST_80211B);
					templateProps.put("channelDisplayList_80211b",WLANConstants.CHANNELDISPLAYLIST_80211B);
				} 
				else if (mode.equals("80211a")) 
				{
					templateProps.put("channelList_80211a",WLANConstants.CHANNELLIST_80211A);
					templateProps.put("channelDisplayList_80211a",WLANConstants.CHANNELDISPLAYLIST_80211A);
				}
				else 
				{
					templateProps.put("channelList_80211b",WLANConstants.CHANNELLIST_80211B);
					templateProps.put("channelDisplayList_80211b",WLANConstants.CHANNELDISPLAYLIST_80211B);
					templateProps.put("channelList_80211a",WLANConstants.CHANNELLIST_80211A);
					templateProps.put("channelDisplayList_80211a",WLANConstants.CHANNELDISPLAYLIST_80211A);
				}
			}
			else if(name.equals("WEPEncryptionForm"))
			{
				//the algorithm read as the two flags is shown as the one UI choice
				String sharedKey=(String)templateProps.get("SharedKey");
				// Only "1" counts as shared key and any other value selects OpenSystem. A missing
				// SharedKey leaves AuthenticationAlgorithm unset.
				if(sharedKey!=null)
					templateProps.put("AuthenticationAlgorithm",sharedKey.equals("1")?"SharedKey":"OpenSystem");
			}
			
			else if(name.equals("ACLForm"))
			{
				// vendor is only used on the branch where a telnet entry exists.
				String vendor=templateProps.getProperty("apVendor");
				
				templateProps.remove("comment");
				
					// Removing telnet both tests for it and keeps it out of the form. Its absence
					// selects the table-based branch and its presence the running-config branch
					// below.
					String telnet=(String)templateProps.remove("telnet");
					if(telnet==null)
					{
						Object macObj=templateProps.get("MACEntry");
						Object macObjStatus=templateProps.get("MACEntryStatus");

						// A MACEntry that arrives as a nested Properties table is flattened into
						// parallel comma strings. Keys of the merged table become MACEntry and
						// values become MACEntryStatus, in the same enumeration order, so position
						// i of one list matches position i of the other.
						if(macObj instanceof Properties)
						{
							Properties macEntryPr=(Properties)macObj;
							Properties macEntryStatusPr=(Properties)macObjStatus;

							String macEntries=null;
							String macEntriesState=null;
		
							Properties temp=mapACLMACwithStatus(macEntryPr, macEntryStatusPr);
		
							for (Enumeration en = temp.keys(); en.hasMoreElements();)
							{
								String key=(String)en.nextElement();
								String value=temp.getProperty(key);
		
								if(macEntries==null)
									macEntries=key;
								else
									macEntries=macEntries + "," + key;
		
								if(macEntriesState==null)
									macEntriesState=value;
								else
									macEntriesState=macEntriesState + "," + value;
							}

							// An empty merged table removes both keys so the ACLTable fallback
							// below can apply.
							if(macEntries!=null)
							{
								templateProps.put("MACEntry", macEntries);
								templateProps.put("MACEntryStatus", macEntriesState);
							}
							else
							{
								templateProps.remove("MACEntry");
								templateProps.remove("MACEntryStatus");
							}

						}

						// From here MACEntry and MACEntryStatus are plain strings or absent,
						// whichever shape they arrived in.
						String listOfMACStatus=(String)templateProps.remove("MACEntryStatus");

						String availableMACEntryList=null;

						// ACLTable is used as the MAC list only when no MACEntry is present.
						if(templateProps.get("MACEntry")!=null)
							availableMACEntryList=(String)templateProps.remove("MACEntry");
						else
							availableMACEntryList=(String)templateProps.remove("ACLTable");

						String disallowedEntryList=null;
						if(templateProps.get("disallowedMACEntry")!=null)
						{
							disallowedEntryList=(String)templateProps.remove("disallowedMACEntry");
						}
						String defaultOperationType=templateProps.getProperty("defaultACLOperation");
						String[] availableMACList=null;
						if(availableMACEntryList!=null)
						{
							availableMACList=ConfigUtil.convertStringToArray(availableMACEntryList,",");
							
							String[] disallowedMACList=null;
							if(disallowedEntryList!=null)
							{
								disallowedMACList=ConfigUtil.convertStringToArray(disallowedEntryList,",");
							}

							// Without an explicit disallowed list, the status list splits the
							// entries. Entries A,B,C with statuses 1,2,2 give allowed [A] and
							// disallowed [B,C], and availableMACList then holds only the allowed
							// ones.
							if(disallowedEntryList==null && listOfMACStatus!=null)
							{
								ArrayList list=handleACLMACList(availableMACEntryList, listOfMACStatus);
							
								availableMACList=(String[])list.get(0);
								disallowedMACList=(String[])list.get(1);
							}

							// A device-supplied default operation wins: with "2" the disallowed
							// list is shown, otherwise the allowed list stays. Without one, the
							// larger list is chosen and a tie goes to disallowed. In the A,B,C
							// example 2 >= 1, so [B,C] is shown and defaultACLOperation becomes 2.
							if(defaultOperationType!=null)
							{
								//DENY by Default if defaultOPType is 2(i.e) DENY
								if(disallowedMACList!=null && defaultOperationType.equals("2"))
								{
									availableMACList=disallowedMACList;
								}
							}
							else if(disallowedMACList!=null && (disallowedMACList.length > availableMACList.length || disallowedMACList.length == availableMACList.length))
							{
								availableMACList=disallowedMACList;
								templateProps.put("defaultACLOperation","2");
							}
							else if(defaultOperationType==null || defaultOperationType.equals(""))
							{
								templateProps.put("defaultACLOperation","1");
							}
							
							templateProps.put("availableMACList", availableMACList);
							
							String enableACL=(String)templateProps.get("enableACL");

							// enableACL is derived only when the device gave none and the list is
							// non-empty. It becomes 2 only if every globalACLOperation element
							// trims to "ff ff ff ff" and the default operation is 1. An empty
							// globalACLOperation array leaves allowed_to_go false, which gives 1.
							if((enableACL == null || enableACL.equals("")) && availableMACList.length>0)
							{
								boolean allowed_to_go = false;
								String[] globalACLOperation = ConfigUtil.convertStringToArray(templateProps.getProperty("globalACLOperation"));
								int len = globalACLOperation.length;
								for(int i=0; i<len; i++)
								{
									String status = globalACLOperation[i];
									if( status.trim().equals("ff ff ff ff"))
									{
										allowed_to_go = true;
										continue;
									}
									allowed_to_go = false;
									break;
								}
								String defaultACLOperation = templateProps.getProperty("defaultACLOperation");
								// defaultACLOperation is non-null at this point, either as read
								// from the device or as set by the branches just above.
								if(allowed_to_go && defaultACLOperation.equals("1"))
								{
									templateProps.put("enableACL","2");
								}
								else
								{
									templateProps.put("enableACL","1");
								}
							}
						}
					}
					else
					{
							// For a vendor string whose lowercase form lacks the checked
							// substring, parsing goes to SetMACFiltersForIOS, and the props it
							// returns are used from here on.
							if(vendor.toLowerCase().indexOf("3com")<0)
							{
								SetMACFiltersForIOS filter = new SetMACFiltersForIOS();
								templateProps = filter.getRunningConfigForACL(templateProps);
							}
							else
							{
								String enableACL=templateProps.getProperty("enableACL");

								// On this path enableACL is inverted from presence: a blank value
								// shows 2 and any non-blank value shows 1.
								if(enableACL == null || enableACL.equals(""))
								{
									templateProps.put("enableACL", "2");
								}
								else
								{
									templateProps.put("enableACL", "1");
								}

								String allowedMACAddressList=templateProps.getProperty("allowedMACList");
								String disallowedMACAddressList=templateProps.getProperty("disallowedMACList");

								String globalACLOperation=templateProps.getProperty("globalACLOperation");

								// With a DENY global operation the allowed list is shown with
								// default 1. Any other value shows the disallowed list with
								// default 2.
								if(globalACLOperation!=null && globalACLOperation.equals("DENY"))
								{
									String[] allowedMACArr=ConfigUtil.convertStringToArray(allowedMACAddressList);
									if(allowedMACArr!=null)
										templateProps.put("availableMACList", allowedMACArr);

									templateProps.put("defaultACLOperation", "1");
								}
								else
								{
									String[] disallowedMACArr=ConfigUtil.convertStringToArray(disallowedMACAddressList);
									if(disallowedMACArr!=null)
										templateProps.put("availableMACList", disallowedMACArr);

									templateProps.put("defaultACLOperation", "2");
								}				
							}
					}

					// Whichever branch filled availableMACList, its entries are normalised to
					// spaced hex pairs before display.
					String[] macArr = (String[])templateProps.get("availableMACList");
					if(macArr != null)
						templateProps.put("availableMACList",formatMACAddress(macArr));				
			}
			else if(name.equals("SecuritySettingsForm"))
			{
				String vendor=templateProps.getProperty("apVendor");
				String model=templateProps.getProperty("apModel");
				// The manipulator chosen by vendor and model does the form-specific work.
				// selectSSID is copied from the current form into the props before the call.
				DeviceConfigManipulator devConfigInstance= DeviceConfigManager.getDeviceConfigInstance(vendor, model);
				 if(devConfigInstance!=null)
				 {

					templateProps.put("selectSSID",form.get("selectSSID"));
					 templateProps=devConfigInstance.manipulateGetTemplateProps(name,templateProps);

					 
				 }
				 else
				 {
				 		System.err.println(" Error:Could not set security configuration. RootCause: Not a supported vendor-"+vendor);
				 		// This throw is caught by the method's own catch, so the caller sees only
				 		// the printed trace and receives templateProps unchanged by this branch.
				 		throw new Exception("Could not set security configuration. RootCause: Not a supported vendor-"+vendor+":"+model);
					
				 }
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return templateProps;
	}

	/*
  	This function does all custom manipulations like changing between maps-vectors etc..
  	needed to change the properties contained in the action form(ie the properties set on the form by the struts Framework) to something that is recognized 
  	by the underlying device.(ie ams client can understand) Any manipulation 
  	that has to be done to the properties hashmap from the action form before it can be used to pass on to the device client.
  	*/
	
	LinkedHashMap manipulateSetTemplateProps(String name,Properties templateProps,Properties oldProps,String mode) throws Exception
	{
		// Each branch edits templateProps in place and may replace it with the diff from
		// getModifiedProps. oldProps holds the values last read from the device, and mode is used
		// only by the express setup form.
		if (name.equals("RadioConfigForm"))
		{  
			// The display-only lists added on read are dropped so they are not sent.
			templateProps.remove("channelList");
			templateProps.remove("channelDisplayList");
			
			//if the RTSThreshold field is disabled , then set the value of the RTSThreshold to default value.
			String enableRTSThreshold= (String) templateProps.get("enableRTSThreshold");
			// A disabled toggle sends 2346, the value that the read side maps back to disabled.
			if(enableRTSThreshold != null && enableRTSThreshold.equals("disabled"))
			{
				templateProps.put("RTSThreshold",String.valueOf(2346));
			}
			// if the FragmentationThreshold is disabled then set the value of the threhold to dafault value
			String enableFragThreshold= (String) templateProps.get("enableFragmentationThreshold");
			if(enableFragThreshold != null && enableFragThreshold.equals("disabled"))
			{
				templateProps.put("fragmentationThreshold",String.valueOf(2346));
			}

			String autoChannelSelect=(String)templateProps.get("autoChannelSelect");
			if(autoChannelSelect!=null && autoChannelSelect.equals("Yes"))
			{
				//dont send channel if autoChannelSelect is set to Yes
				templateProps.remove("channel");
			}

			// The toggles exist only on the form, so they are removed before the diff.
			templateProps.remove("enableRTSThreshold");
			templateProps.remove("enableFragmentationThreshold");
			
			// Both the data-rate comparison and the power-level array are taken before
			// getModifiedProps, because its result holds only changed keys and may lack
			// availablePowerLevels.
			boolean drateChanged = isDataRateChanged(oldProps,templateProps);
			Object levels = (Object)templateProps.get("availablePowerLevels");

			// When any data-rate key changed, every key containing dataRate is kept. This lets
			// manipulateSetDataRate rebuild the full required and optional lists instead of only
			// the changed rates.
			templateProps = getModifiedProps(oldProps,templateProps,drateChanged);
			manipulateSetDataRate(templateProps);
			//if the value of the transmit power level is sent then retrive the value from the available power levels
			String transmitPower = (String)templateProps.get("transmitPower");
			// transmitPower is present only if it changed, and the chosen level string is replaced
			// by its 1-based position. With levels [5, 20, 50], a choice of 20 is sent as 2, and a
			// value not in the array is sent as it was.
			if(levels != null && transmitPower != null)
			{
				String availableLevels[] = (String[])levels;
				for(int i=0;i<availableLevels.length;i++)
				{
					String level = (String)availableLevels[i];
					if(transmitPower.equals(level))
					{
						transmitPower = String.valueOf(i+1);
						break;
					}
				}
				if(transmitPower != null && !transmitPower.trim().equals(""))
				{
					templateProps.put("transmitPower",transmitPower);
					templateProps.put("transmitPowerLevel",transmitPower);
				}
				else
				{
					//an empty transmit power is not sent to the device
					templateProps.remove("transmitPower");
				}
			}
			templateProps.remove("availablePowerLevels");
			String setEnableRadio= templateProps.getProperty("enableRadio");
			String setAutoChannel= templateProps.getProperty("autoChannelSelect");
			
			// The set* duplicates are added only for keys that survived the diff.
			if(setAutoChannel!= null)
			{
				templateProps.put("setAutoChannelSelect",autoChannelSelect);
			}
			if(setEnableRadio!= null)
			{
				templateProps.put("setEnableRadio",setEnableRadio);
			}
			//For Setting preambleType to enablePreamble
			String radioPreamble=templateProps.getProperty("preamble");
			// Only "short" enables the preamble, and any other present value disables it.
			if(radioPreamble != null && radioPreamble.equals("short"))
			{
				templateProps.put("enablePreamble","enable");
			}else if(radioPreamble != null)
			{
				templateProps.put("enablePreamble","disable");
			}
			String setReceiveAntenna= templateProps.getProperty("receiveAntenna");
			String setTransmitAntenna= templateProps.getProperty("transmitAntenna");
			if(setReceiveAntenna != null)
			{
				templateProps.put("setReceiveAntenna",setReceiveAntenna);
			}
			if(setTransmitAntenna !=null)
			{
				templateProps.put("setTransmitAntenna",setTransmitAntenna);
			}
			String ssid=templateProps.getProperty("SSID");
			// A blank SSID is not sent and its broadcast flag goes with it. A non-blank one also
			// adds exitSSIDConfigMode.
			if(ssid != null && !ssid.equals(""))
			{
				templateProps.put("exitSSIDConfigMode","true");
			}
			else
			{
				templateProps.remove("SSID");
                		templateProps.remove("broadcastSSID");
			}	
			String reqDataRate = templateProps.getProperty("reqDataRate");
			String optDataRate = templateProps.getProperty("optDataRate");
			// reqDataRate and optDataRate exist only if manipulateSetDataRate found at least one
			// checked rate. With neither present, the data-rate keys are removed.
			if((reqDataRate == null || reqDataRate.equals("")) && (optDataRate == null || optDataRate.equals("")))
			{
				templateProps.remove("dataRate");
				templateProps.remove("reqDataRate");
			}
        }
        else if(name.equals("ExpressSetupForm"))
        {
          // Express setup mirrors the radio form per band, using keys with _80211b and _80211a
          // suffixes.
          templateProps.remove("channelList_80211b");
          templateProps.remove("channelDisplayList_80211b");                                          
          templateProps.remove("channelList_80211a");                            
          templateProps.remove("channelDisplayList_80211a");

		String autoChannelSelect=(String)templateProps.get("autoChannelSelect_80211b");
		if(autoChannelSelect!=null && autoChannelSelect.equals("Yes"))
		{
			//dont send channel if autoChannelSelect is set to Yes
			templateProps.remove("channel_80211b");
		}
		
		autoChannelSelect=(String)templateProps.get("autoChannelSelect_80211a");
		if(autoChannelSelect!=null && autoChannelSelect.equals("Yes"))
		{
			//dont send channel if autoChannelSelect is set to Yes
			templateProps.remove("channel_80211a");
		}

		 // protocol must be present. For dhcp the static address fields are dropped before the
		 // diff.
		 String protocol=(String)templateProps.get("protocol");
		 if(protocol.equals("dhcp"))
		 {
			templateProps.remove("ipaddress");
			templateProps.remove("subNetmask");
			templateProps.remove("gateway");
		 }
		 
		 //for conditon if mode is 80.11b then the 802.11a field need to remvoe from form
                 //& mode is 80.11a then remove the 802.11b propeties from form

                  if(mode != null && !mode.equals("dual"))
                   {
                          // For a single-band mode the other band's SSID, broadcast and channel
                          // fields are removed. A null or dual mode keeps both bands.
                          if(mode.equals("80211b"))
                          {
                            templateProps.remove("SSID_80211a");
			    templateProps.remove("broadcastSSID_80211a");                              
	                    templateProps.remove("autoChannelSelect_80211a");   
			    templateProps.remove("channel_80211a");
                          }
                     if(mode.equals("80211a"))
                     {
                          templateProps.remove("SSID_80211b");
			  templateProps.remove("broadcastSSID_80211b");                              
	                  templateProps.remove("autoChannelSelect_80211b");   
			  templateProps.remove("channel_80211b");
			}
                    }
        // There is no data-rate special case here, so only changed values are sent, plus the fixed
        // keys getModifiedProps always keeps.
        templateProps = getModifiedProps(oldProps,templateProps,false);
        }
        else if(name.equals("WEPEncryptionForm"))
        {
            // The UI choice is expanded back into the two flags. SharedKey gives SharedKey=1 and
            // OpenSystem=2, and anything else, including a missing choice, gives the reverse.
            String str=(String)templateProps.remove("AuthenticationAlgorithm");
            if(str!=null && str.equals("SharedKey"))
            {
                templateProps.put("SharedKey","1");
                templateProps.put("OpenSystem","2");
			}
			else
			{
				templateProps.put("OpenSystem","1");
				templateProps.put("SharedKey","2");
			}
			templateProps.remove("availableEncryptKeyLength");
        }
        else if(name.equals("SecuritySettingsForm"))
        {
			String vendor=templateProps.getProperty("apVendor");	
			String model=templateProps.getProperty("apModel");
			try
			{
				// This form is not passed through getModifiedProps in this method. An unsupported
				// vendor is caught below, which leaves templateProps as it came in.
				DeviceConfigManipulator devConfigInstance= DeviceConfigManager.getDeviceConfigInstance(vendor, model);
			 	if(devConfigInstance!=null)
			 	{
			 		templateProps=devConfigInstance.manipulateSetTemplateProps(name,templateProps, oldProps);
			 	}	
			 	else
			 	{
			 		System.err.println("Error:Could not set security configuration. RootCause: Not a supported vendor-"+vendor);
			 		throw new Exception("Could not set security configuration. RootCause: Not a supported model-"+vendor+":"+model);
			 	}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		else if(name.equals("ACLForm"))
		{
			Properties temp=new Properties();

			// ACL props are not diffed, so the full edited list is sent each time.
			templateProps.remove("availableMACList");
			templateProps.remove("MACList");
			
			String[] oldArr=(String[])templateProps.remove("oldMACList");
			String[] modifiedList=(String[])templateProps.remove("modifiedList");

			// The form posts the whole edited list as one comma-separated string in the first
			// element of modifiedList, and each entry is trimmed after splitting.
			String list=modifiedList[0];

			String[] listOfMAC=ConfigUtil.convertStringToArray(list,",");
			for(int i=0;i<listOfMAC.length;i++)
				listOfMAC[i]=listOfMAC[i].trim();
			
			String telnet=templateProps.getProperty("telnet");
			// telnet must be present here. For "true" the list is sent as availableMACList and the
			// fields used only by the other path are removed.
			if(telnet.equals("true"))
			{        
				templateProps.remove("MACAddressFld");
				templateProps.remove("addNewMACAddress");
				templateProps.remove("telnet");
				templateProps.put("availableMACList",listOfMAC);
			}
			else
			{
				// An empty edited list adds no addNewMACAddress entry.
				if(listOfMAC.length >0)
				{
					templateProps.put("addNewMACAddress",listOfMAC);
				}
				// defaultACLOperation is captured before the enableACL check may remove it, so the
				// global operation at the end still sees it. Default 1 sends the list as allowed
				// addresses, and anything else, including no default, sends it as disallowed.
				String defaultACLOperation = (String)templateProps.getProperty("defaultACLOperation");
				if(defaultACLOperation != null && defaultACLOperation.equals("1"))
				{
					templateProps.put("allowedMACAddress",listOfMAC);
				}
				else
				{
					templateProps.put("disallowedMACAddress",listOfMAC);
				}
				// An enableACL other than 1 overrides that choice: the default and disallowed
				// entries are dropped and the list is sent as allowed.
				String enableCheck = (String)templateProps.get("enableACL");
				if(enableCheck != null && !enableCheck.equals("1"))
				{
					templateProps.remove("defaultACLOperation");
					templateProps.remove("disallowedMACAddress");
					templateProps.put("allowedMACAddress",listOfMAC);
				}
				// Default 1 pairs with a global operation of disallowed, and every other case
				// pairs with allowed.
				if(defaultACLOperation != null && defaultACLOperation.equals("1"))
				{
					//send service set value as 'disallwing others'
					templateProps.put("globalACLOperation","disallowed");
				}
				else
				{
					templateProps.put("globalACLOperation","allowed");
				}
			}
		}
		else if(name.equals("ServicesConfigForm"))
		{
			String enableSNMP = (String)templateProps.get("enableSNMP");
			// With SNMP disabled the community and trap fields are not sent, and the diff then
			// drops the unchanged ones among the rest.
			if(enableSNMP != null && enableSNMP.equals("disable"))
			{
				templateProps.remove("readCommunity");
				templateProps.remove("writeCommunity");
				templateProps.remove("trapHostAddress");
				templateProps.remove("trapHostCommunity");
			}
				templateProps = getModifiedProps(oldProps,templateProps,false);
		}
		else
		{
			templateProps = getModifiedProps(oldProps,templateProps,false);
		}

		// The copy's order follows the Properties enumeration at the time of copying, not the
		// order in which keys were added.
		LinkedHashMap returnProps = new LinkedHashMap(templateProps);
		return returnProps;
	}

	/**
	 * Returns newProps as is when oldProps is null or empty. Otherwise it builds a new Properties
	 * holding only keys present in both whose values differ, plus displayName, deviceName, reboot
	 * and radioType whenever newProps has them. Keys containing dataRate are also kept when
	 * handleDRate is set, and keys found only in newProps are dropped. Related fields are then
	 * re-added together, and old* keys carry the previous non-blank values of changed SSIDs,
	 * communities, trap fields and DNS server.
	 */
	private Properties getModifiedProps(Properties oldProps,Properties newProps,boolean handleDRate)
	{
		if(oldProps != null && oldProps.size() != 0)
		{
			Properties finalProps = new Properties();
			Enumeration en = newProps.keys();
			while(en.hasMoreElements())
			{
				String key = (String)en.nextElement();
				Object newObj = newProps.get(key);
				Object oldObj = oldProps.get(key);
				if(key.equals("displayName") || key.equals("deviceName") || key.equals("reboot") || key.equals("radioType") || (handleDRate && (key.indexOf("dataRate") >=0)))
				{
					finalProps.put(key,(String)newObj);
				}
				if(newObj != null && oldObj != null && oldProps.containsKey(key))
				{
					if(!newObj.equals(oldObj))
					{
						finalProps.put(key,newObj);
					}
				}
			}
			// A switch to static brings the full address triple along even if those values did not
			// change.
			if(finalProps.containsKey("protocol"))
			{
				if(finalProps.get("protocol").equals("static"))
				{
					finalProps.put("ipaddress",newProps.get("ipaddress"));
					finalProps.put("subNetmask",newProps.get("subNetmask"));
					finalProps.put("gateway",newProps.get("gateway"));
				}
			}
			// Order matters: ipaddress pulls in subNetmask here, and subNetmask pulls in ipaddress
			// further down, so a change to either sends both. For example, a change to subNetmask
			// alone also adds ipaddress.
			if(finalProps.containsKey("ipaddress"))
			{
				finalProps.put("subNetmask",newProps.get("subNetmask"));
			}
			// Trap address and community travel together, each with its old value when that was
			// non-blank, so a change to either puts both in the result.
			if(finalProps.containsKey("trapHostAddress"))
			{
				finalProps.put("trapHostCommunity",newProps.get("trapHostCommunity"));
				String oldValue = (String)oldProps.get("trapHostCommunity");
				if(oldValue != null && !oldValue.equals("") && !oldValue.equals(" "))
                {
					finalProps.put("oldtrapHostCommunity",oldProps.get("trapHostCommunity"));
				}
			}
				if(finalProps.containsKey("trapHostCommunity"))
			{
				finalProps.put("trapHostAddress",newProps.get("trapHostAddress"));
				String oldValue = (String)oldProps.get("trapHostAddress");
				if(oldValue != null && !oldValue.equals("") && !oldValue.equals(" "))
                {
					finalProps.put("oldtrapHostAddress",oldProps.get("trapHostAddress"));
				}
			}
			if(finalProps.containsKey("subNetmask"))
			{
				finalProps.put("ipaddress",newProps.get("ipaddress"));
			}
			// A changed broadcast flag resends that band's SSID, which in turn triggers the
			// old-SSID capture below.
			if(finalProps.containsKey("broadcastSSID_80211b"))
			{
				finalProps.put("SSID_80211b",newProps.get("SSID_80211b"));
			}
			if(finalProps.containsKey("broadcastSSID_80211a"))
			{
				finalProps.put("SSID_80211a",newProps.get("SSID_80211a"));
			}
			if(finalProps.containsKey("SSID_80211b"))
			{
				String oldValue = (String)oldProps.get("SSID_80211b");
				if(oldValue != null && !oldValue.equals("") && !oldValue.equals(" "))
				{
					finalProps.put("oldSSID_80211b",oldProps.get("SSID_80211b"));
				}
			}
			if(finalProps.containsKey("SSID_80211a"))
			{
				String oldValue = (String)oldProps.get("SSID_80211a");
				if(oldValue != null && !oldValue.equals("") && !oldValue.equals(" "))
				{
					finalProps.put("oldSSID_80211a",oldProps.get("SSID_80211a"));
				}
			}

			if(finalProps.containsKey("readCommunity"))
			{
				String oldValue = (String)oldProps.get("readCommunity");
				if(oldValue != null && !oldValue.equals("") && !oldValue.equals(" "))
				{
					finalProps.put("oldreadCommunity",oldProps.get("readCommunity"));
				}
			}
			if(finalProps.containsKey("writeCommunity"))
			{
				String oldValue = (String)oldProps.get("writeCommunity");
				if(oldValue != null && !oldValue.equals("") && !oldValue.equals(" "))
				{
					finalProps.put("oldwriteCommunity",oldProps.get("writeCommunity"));
				}
			}
			if(finalProps.containsKey("DNSServer"))
			{
				String oldValue = (String)oldProps.get("DNSServer");
				if(oldValue != null && !oldValue.equals("") && !oldValue.equals(" "))
				{
					finalProps.put("oldDNSServer",oldProps.get("DNSServer"));
				}
			}
			return finalProps;
		}
		return newProps;
	}

	/**
	 * Reports true when oldProps is null or empty, or when any newProps key containing dataRate
	 * differs from oldProps' value for it. A key missing from oldProps also counts as changed,
	 * while keys found only in oldProps are not checked.
	 */
	private boolean isDataRateChanged(Properties oldProps , Properties newProps)
	{
		if(oldProps != null && oldProps.size() != 0)
	    {
			Enumeration en = newProps.keys();
			while(en.hasMoreElements())
			{
				String key = (String)en.nextElement();
				if((key.indexOf("dataRate") < 0))
				{
					continue;
				}
				Object newObj = newProps.get(key);
				Object oldObj = oldProps.get(key);
				if(!newObj.equals(oldObj))
				{
					return true;
				}
			}
			return false;
		}
		return true;	
	}

	/**
	 * The form's dyna class name selects the branch in manipulateGetTemplateProps. Each form
	 * property then takes the same-named entry, which is removed from the reshaped props. A
	 * property with no entry keeps the form's current value.
	 */
	DynaValidatorForm populateBean(DynaValidatorForm configForm,Properties templateProps)
	{
		
      	DynaActionFormClass beanclass = (DynaActionFormClass)configForm.getDynaClass();
      	DynaProperty beanProps[] = beanclass.getDynaProperties();
      	int dynaPropLength = beanProps.length;
		try
		{
			// A reshaping failure is printed and the form is still filled from the props that
			// result.
			templateProps = manipulateGetTemplateProps(beanclass.getName(),templateProps,configForm);
		}
		catch(Exception er)
		{
			er.printStackTrace();
		}
		for(int i=0;i<dynaPropLength;i++)
		{
			DynaProperty dp = beanProps[i];
			String name = dp.getName();
			Object value = templateProps.remove(name);
			if(value!=null)
			{
				configForm.set(name,value);
			}
		}
		return configForm;
    }
	
	/**
	 * Splits the whitespace-separated rate strings into one checkbox key per rate, cutting off the
	 * fractional part. For example, reqDataRate "1.0 5.5" becomes 1MbpsdataRate=required and
	 * 5MbpsdataRate=required. Optional rates are written second, so a rate in both lists ends up
	 * optional, and both source keys are removed.
	 */
	private void manipulateGetDataRate(Properties templateProps)
	{
		String reqDataRate = (String)templateProps.get("reqDataRate");
		String optDataRate = (String)templateProps.get("optDataRate");
		if(reqDataRate !=null)
		{
			StringTokenizer st = new StringTokenizer(reqDataRate);
			while(st.hasMoreTokens())
			{
				String rate = st.nextToken();
				if(rate.indexOf(".") >= 0)
				{
					rate = rate.substring(0,rate.indexOf("."));
				}
				rate = rate+"MbpsdataRate";
				templateProps.put(rate,"required");
			}
			templateProps.remove("reqDataRate");
		}
		if(optDataRate !=null)
		{
			StringTokenizer st = new StringTokenizer(optDataRate);
			while(st.hasMoreTokens())
			{
				String rate = st.nextToken();
				if(rate.indexOf(".") >= 0)
				{
					rate = rate.substring(0,rate.indexOf("."));
				}
				rate = rate+"MbpsdataRate";
				templateProps.put(rate,"optional");
			}
			templateProps.remove("optDataRate");
		}
	}

	/**
	 * Rebuilds the rate strings by walking WLANConstants.DATARATES in order and consuming each
	 * matching checkbox key, so the text sent uses the constant's spelling. A DATARATES entry 5.5
	 * with 5MbpsdataRate=required adds "5.5" to reqDataRate. Values other than required or
	 * optional are dropped, and an empty result leaves its key unset.
	 */
	private void manipulateSetDataRate(Properties templateProps)
	{
		String dataRates[] = WLANConstants.DATARATES;
		String reqDataRate = "";
		String optDataRate = "";
		for(int i=0;i<dataRates.length;i++)
		{
			String rate = dataRates[i];
			String uiDisplay = rate;
			if(uiDisplay.indexOf(".") >= 0)
			{
				uiDisplay = uiDisplay.substring(0,uiDisplay.indexOf("."));
			}
			String displayRate = uiDisplay+"MbpsdataRate";
			String value = (String)templateProps.remove(displayRate);
			if(value != null)
			{
				if(value.equals("required"))
				{
					reqDataRate =reqDataRate +rate;
					reqDataRate =reqDataRate +" ";
				}
				else if(value.equals("optional"))
				{
					optDataRate = optDataRate +rate;
					optDataRate = optDataRate +" ";
				}
			}
		}
		if(!reqDataRate.equals(""))
			templateProps.put("reqDataRate",reqDataRate.trim());

		if(!optDataRate.equals(""))
			templateProps.put("optDataRate",optDataRate.trim());
	}
	
	/**
	 * Returns the entries of newArray not found in oldArray, in newArray's order and keeping
	 * repeats, so old [a,b] and new [b,c,c] give [c,c]. Matching uses String.equals through
	 * Vector.contains.
	 */
	private String[] filterArray(String[] oldArray,String[] newArray)
	{
		int len = oldArray.length;
		Vector oldArrayEle= new Vector();
		for(int i=0;i<len;i++)
		{
			String str = oldArray[i];
			oldArrayEle.add(str);
		}
		Vector temp = new Vector();
		int newArrayLen = newArray.length;
		for(int j=0;j<newArrayLen;j++)
		{
			String tempStr = newArray[j];
			if(!oldArrayEle.contains(tempStr))
			{
				temp.add(tempStr);
			}
		}
		String[] tempStrArr = new String[temp.size()];
		for (int l=0;l<temp.size();l++)
		{
			tempStrArr[l] = (String)temp.elementAt(l);
		}
		return tempStrArr;
	}

	/**
	 * Reduces both OID-keyed tables to index-keyed ones and merges them with
	 * ConfigUtil.mergeProperties. The caller reads the merged keys as MAC entries and the values
	 * as their statuses.
	 */
	private Properties mapACLMACwithStatus(Properties macAddrListPr, Properties macStatusPr)
	{
		macAddrListPr=formatOidProps(macAddrListPr, "MACEntry");
		macStatusPr=formatOidProps(macStatusPr, "MACEntryStatus");

		Properties temp=ConfigUtil.mergeProperties(macAddrListPr, macStatusPr);		
		return temp;
	}

	private Properties formatOidProps(Properties pr, String label)
	{
		Properties result = new Properties();
		if(pr!=null)
		{
			String matchOID = pr.getProperty(label+"_oid");

			if(matchOID == null)
				return result;

			for(Enumeration enumn =pr.keys();enumn.hasMoreElements();)
			{
				String oidArg = (String)enumn.nextElement();
				if(oidArg.startsWith(matchOID))
					result.put(oidArg.substring(matchOID.length()),(String)pr.get(oidArg));
			}
		}
		else
			return result;
	
		return result;
	}

	/**
	 * Walks the two comma lists in step, putting an entry in the allowed group when its status
	 * trims to 1 and in the disallowed group otherwise. Index 0 of the result holds the allowed
	 * array and index 1 the disallowed array. The status list needs at least as many tokens as the
	 * entry list.
	 */
	private ArrayList handleACLMACList(String availableMACStr, String listOfMACStatus)
	{
		ArrayList availableMACList = new ArrayList();
		
		{
			StringTokenizer listOfEntries = new StringTokenizer(availableMACStr, ",");			
			StringTokenizer listOfEntryStatus = new StringTokenizer(listOfMACStatus, ",");
			int num = listOfEntries.countTokens();
			int num1 = listOfEntryStatus.countTokens();
			
			Vector allowedEntryList = new Vector();
			Vector disallowedEntryList = new Vector();
	
			while(listOfEntries.hasMoreElements())
			{
				String entryTok = (String)listOfEntries.nextElement();
				String statusTok=(String) listOfEntryStatus.nextElement();
				if(entryTok ==null || statusTok==null)continue; //ignore this entry
				else
				{
					if(statusTok.trim().equals("1"))
					{
						allowedEntryList.addElement(entryTok);
					}
					else
					{
						disallowedEntryList.addElement(entryTok);
					}
				}		
			}
	
			String[] allowedMACAddr = new String[allowedEntryList.size()];
			String[] disallowedMACAddr = new String[disallowedEntryList.size()];
			allowedEntryList.copyInto(allowedMACAddr);
			disallowedEntryList.copyInto(disallowedMACAddr);
			
			availableMACList.add(allowedMACAddr);
			availableMACList.add(disallowedMACAddr);
		}
		return availableMACList;
	}
	
	/**
	 * Uses a comma as the delimiter.
	 */
	public static ArrayList getArrayList(String str)
	{	
		return	getArrayList(str,",");
	}

	/**
	 * Returns an empty list for null input. StringTokenizer merges adjacent delimiters, so "a,,b"
	 * yields [a, b], and each character of delimeter separates tokens on its own.
	 */
	public static ArrayList getArrayList(String str, String delimeter)
	{	
		ArrayList resultList=new ArrayList();

		if(str==null)
			return resultList;

		StringTokenizer strTok = new StringTokenizer(str, delimeter);

		while(strTok.hasMoreElements())
		{
			String strValue=(String)strTok.nextElement();
			if ((strValue == null ))
			{
				continue;
			}
			else if(strValue.equals(""))
			{
				continue;
			}
			else
			{
				resultList.add(strValue);
			}
		}
		return resultList;
	}

	public static Properties getProperties(String str)
	{	
		//Assumption key delimited by "," followed by ","
		// Also even number of elements separated by ","
		return	getProperties(str, ",");
	}

	/**
	 * Reads alternating key and value tokens. The result is empty for null, for input without the
	 * delimiter, or for an odd token count: "k1,v1,k2,v2" gives {k1=v1, k2=v2}, while "k1,v1,k2"
	 * gives nothing. A repeated key keeps its last value.
	 */
	public static Properties getProperties(String str, String delimeter)
	{//Assumption key delimited by "," followed by ","

		if(str==null)
			return new Properties();

		if(str.indexOf(delimeter)==-1)
			return new Properties();

		int count=0;
		StringTokenizer strTok = new StringTokenizer(str, delimeter);

		count=strTok.countTokens();
		if(count%2!=0)// even number of elements 
			return new Properties();
			
		Properties tempStore = new Properties();

		while(strTok.hasMoreElements())
		{
			String key=(String)strTok.nextElement();
			String strValue=(String)strTok.nextElement();
			if ((strValue == null ))
			{
				continue;
			}
			else if(strValue.equals(""))
			{
				continue;
			}
			else
			{
				tempStore.put(key,strValue);
			}
		}
		return tempStore;
	}

	/**
	 * Rewrites each element in place, keeping only hex digits with a space after every second one,
	 * so "00:1a-2B.3c4d5E" becomes "00 1a 2B 3c 4d 5E". loopstatus starts at -1 so the space falls
	 * after digits 2, 4, 6 and so on, and the trailing space is trimmed. An odd digit count ends
	 * with a lone digit, and the returned array is the one passed in.
	 */
	private String[] formatMACAddress(String[] macArr)
	{	

		int len=macArr.length;
		int index=0;
		String str;
		for(index=0; index<len;index++)
		{	
			str=macArr[index];
			Pattern p = Pattern.compile("[0-9a-fA-F]");
			Matcher m = p.matcher(str);
			String newStr=new String();
			int loopstatus=-1;
			while(m.find())
			{
				newStr+=((loopstatus%2==0)?m.group()+" ":m.group());
				loopstatus++;
			}
			macArr[index]=newStr.trim();
		}
		return macArr;
	}		
}
