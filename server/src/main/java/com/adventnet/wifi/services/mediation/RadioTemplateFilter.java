/*
 * Converts radio settings between the per-rate form keys and the mediation fields for a RadioBean.
 * On configure, filterConfigProps collapses keys such as "11MbpsdataRate" into space-separated
 * "reqDataRate" and "optionalDataRate" lists, and drops the preamble for 802.11a. On fetch,
 * filterFetchProps expands those lists back into per-rate keys, derives enable flags for the
 * thresholds and adds channel lists chosen by radio type. The shared dataRateMap is filled by init
 * and read during configure conversion.
 */
package com.adventnet.wifi.services.mediation;

import com.adventnet.wifi.mediation.Device;
import com.adventnet.wifi.mediation.metadata.APMetaData;
import com.adventnet.wifi.mediation.metadata.APMetaDataParser;
import com.adventnet.wifi.utils.server.WLANConstants;
import com.adventnet.wifi.utils.server.WLANUtil;

import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;

public class RadioTemplateFilter extends DefaultTemplateFilter {
    
     /**
      * Bean identifier passed to the AP metadata when checking whether an attribute is supported.
      */
     String BEAN_NAME = "com.adventnet.wifi.mediation.beans.RadioBean";
     /**
      * Maps each per-rate form key to the bare Mbps number used in the mediation rate lists.
      */
     Properties dataRateMap = new Properties();
     
     public RadioTemplateFilter() {
           super();
     }
     
     /**
      * The constructor does not call init, so init must run before a configure conversion;
      * otherwise each rate lookup returns null and the text null is appended.
      */
     public void init() {
           dataRateMap.put("1MbpsdataRate","1");
     	   dataRateMap.put("2MbpsdataRate","2");
  	   dataRateMap.put("5MbpsdataRate","5");
	   dataRateMap.put("6MbpsdataRate","6");
	   dataRateMap.put("9MbpsdataRate","9");
	   dataRateMap.put("11MbpsdataRate","11");
	   dataRateMap.put("12MbpsdataRate","12");
	   dataRateMap.put("18MbpsdataRate","18");
	   dataRateMap.put("24MbpsdataRate","24");
	   dataRateMap.put("36MbpsdataRate","36");
	   dataRateMap.put("48MbpsdataRate","48");
	   dataRateMap.put("54MbpsdataRate","54");
      }
     
     /**
      * Rates are converted first, so the per-rate keys are gone before the radio type is read; the
      * preamble is removed for "80211a" in any letter case.
      */
     public void filterConfigProps(Properties props) {
            convertToMediationDataRate(props);
            String radioType = props.getProperty("radioType");
            //preamble
            if(radioType.equalsIgnoreCase("80211a")) {
                 props.remove("preamble");
            }
             
            if(WLANUtil.isDebugEnabled())
                System.out.println(" configure radioProps >>"+props); 
      }
      
      private void convertToMediationDataRate(Properties props) {
              
              StringBuffer optionalRate = new StringBuffer();
              StringBuffer reqiredRate = new StringBuffer();
              
              Enumeration en = props.keys();
                 while(en.hasMoreElements()) {
		  
                   String key = (String)en.nextElement();
                   props.getProperty(key);
		   // The key must have at least one character before the suffix. Values other than
		   // optional or required are removed without being recorded. For example,
		   // {1MbpsdataRate=required, 54MbpsdataRate=optional, 2MbpsdataRate=disabled} gives
		   // reqDataRate "1" and optionalDataRate "54".
		   if(key.indexOf("MbpsdataRate")>0) {
                       String option = (String)props.remove(key);
	               if(option!=null && option.trim().equals("optional")) {
                           optionalRate.append(dataRateMap.getProperty(key) + " ");
		       }else if(option!=null && option.trim().equals("required")) {
                           reqiredRate.append(dataRateMap.getProperty(key) + " ");
		       }
		   }
                 }
              
              String optRateStr = optionalRate.toString().trim();
              String reqRateStr = reqiredRate.toString().trim();
              // A list is added only when it has at least one rate, so an empty key is never sent.
              if(!optRateStr.equals("")) props.put("optionalDataRate",optRateStr);
	      if(!reqRateStr.equals("")) props.put("reqDataRate",reqRateStr);
      }
    
     public Properties filterFetchProps(Device device,Properties props){
            
              if(WLANUtil.isDebugEnabled()) 
                  System.out.println(" fetch radioProps.in >>"+props);
	      
	      props.getProperty("reqDataRate");
	      props.getProperty("optionalDataRate");
	      convertDataRate("reqDataRate","required",props);
              convertDataRate("optionalDataRate","optional",props);
              
              enableThreshold("fragmentationThreshold","enableFragmentationThreshold",props);
              enableThreshold("RTSThreshold","enableRTSThreshold",props);
              
              // Only the exact value "80211b" selects the B channel lists; any other value gets
              // the A lists.
              String radioMode = props.getProperty("radioType");
              if(radioMode.equals("80211b")) {
                      props.put("channelDisplayList",WLANConstants.CHANNELDISPLAYLIST_80211B);
                      props.put("channelList",WLANConstants.CHANNELLIST_80211B);
	      }else {
                      props.put("channelDisplayList",WLANConstants.CHANNELDISPLAYLIST_80211A);
                      props.put("channelList",WLANConstants.CHANNELLIST_80211A);
	      }
              
	      if(WLANUtil.isDebugEnabled()) 
                  System.out.println(" fetch radioProps.out >>"+props);
	      
              return props;
      }
    
      /**
       * Stores a String array, not a String, so getProperty on this key returns null.
       */
      private void setPowerLevels(String key,Properties props) {
              
	      String [] levels = {"-2","-4","-3","-1"};
	      props.put(key,levels);
      }
      
      
      private void enableThreshold(String key,String attr,Properties props) {
                
                 String text = props.getProperty(key);
                 int value=-1;
                 try {
                      value = (new Integer(text.trim())).intValue();
                 }catch(Exception e) { }
                 // 2346 or above counts as disabled. A missing or unparsable value stays -1 and
                 // counts as enabled.
                 if(value >= 2346) { // disableTag
                     props.put(attr,"disabled");
                 } else {
                     props.put(attr,"enabled");
                 }
      }
     
      private void checkForDummyValue(Device device,String attr,Properties props) {
              checkForDummyValue(device,attr,props,"-1");
      }

      /**
       * The attribute is removed when it holds the placeholder value ("-1" by default) or when the
       * metadata does not mark it supported; a metadata lookup failure leaves supported false, so
       * the attribute is removed.
       */
      private void checkForDummyValue(Device device,String attr,Properties props,String value) {
              
              String val = props.getProperty(attr);
              boolean supported = false;
              try {
                 APMetaData apMeta = APMetaDataParser.getAPMetaData(device);
              	supported = apMeta.isSupported(BEAN_NAME,attr);
	      }catch(Exception e) {}
              if((val != null && val.equals(value)) ||(!supported)) {
                     props.remove(attr);
              }
      }
      
      /**
       * The list key is always removed. For example, reqDataRate "1 2 5" becomes 1MbpsdataRate,
       * 2MbpsdataRate and 5MbpsdataRate, each set to required.
       */
      private void convertDataRate(String key,String value,Properties props) {
              
             String dataRate = (String)props.remove(key);
             if(dataRate==null || dataRate.equals("")) return;
             
             StringTokenizer strTok = new StringTokenizer(dataRate);
             while(strTok.hasMoreTokens()) {
                   String rate = strTok.nextToken();
                   if(rate==null) continue;
                   props.put(rate+"MbpsdataRate",value);
             }
      }
}
