/*
 * Handles the access-point configuration pages: the reqType request parameter, which defaults to
 * "get", selects a branch that reads a template's current values from a device, pushes changed
 * form values to a device, copies values from another device, forwards to a device search, or
 * parses a result string for a result page. Device reads and writes go through the
 * DeviceConfigManager singleton, and ConfigClientUtil loads read values into the Struts dyna form
 * and prepares the values to write. Outcomes reach the JSP as request attributes such as result,
 * resultMessage and detailedResultMessage. Exception messages are HTML-escaped and, when they
 * mention credentials, get a link to the credentials page appended.
 */
package com.adventnet.wifi.webclient.devices;

import com.adventnet.wifi.common.APXmlParser;
import com.adventnet.wifi.config.server.ConfigUtil;
import com.adventnet.wifi.config.server.DeviceConfigManager;
import com.adventnet.wifi.utils.server.WLANQueryUtil;
import com.adventnet.wifi.utils.server.WLANUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.DynaActionFormClass;
import org.apache.struts.validator.DynaValidatorForm;

public class APConfigAction extends Action
{
	/**
	 * Created once in the constructor and shared by every request this action handles; it builds
	 * the property set for writes and fills the form after reads.
	 */
	private ConfigClientUtil util=null;
	public APConfigAction()
	{
		util=new ConfigClientUtil();
	}
        
        /**
         * Dispatches on reqType. The get, set and import branches end on the "configPage" forward,
         * showResult ends on "resultPage", and an unknown type or any exception that escapes a
         * branch ends on "onerror" with a generic message.
         */
        public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,HttpServletResponse response) throws Exception
        {
		ArrayList messages=new ArrayList();
                DeviceConfigManager mgr=DeviceConfigManager.getInstance();
                String apName=request.getParameter("deviceName");
                
                // Vendor and model are looked up before dispatch, so they are set for every
                // request type, but only when a deviceName parameter is present.
                if (apName!=null){
                Properties props=WLANQueryUtil.getAPVendorAndModel(apName);
                String vendor=props.getProperty("vendor");
                String model =props.getProperty("model");
                request.setAttribute("apVendor",vendor);
                request.setAttribute("apModel",model);
                }
               
		try
		{
			String reqType=request.getParameter("reqType");
			// A request with no reqType is treated as a plain read of the device's current
			// settings.
			if(reqType==null)
				reqType="get";
			if(reqType.equals("get"))
			{
                                return getDetailsFromDevice(mapping,form,request,response);
			}
			else if(reqType.equals("set"))
			{
				Properties result=null;
				String templateType=request.getParameter("templateType");
                                String mode=request.getParameter("radioType");
                                if (mode!=null)
                                mode=WLANUtil.formatOperationMode(mode);
				// oldKeys and oldValues are parallel arrays paired by index into oldProp, which
				// goes with the form values to manipulateSetTemplateProps. If either array is
				// absent, oldProp stays empty.
				String[] oldKeys=request.getParameterValues("oldKeys");
				String[] oldValues=request.getParameterValues("oldValues");
				Properties oldProp=new Properties();
				if(oldKeys!=null && oldValues!=null)
				{
					for(int i=0;i<oldKeys.length;i++)
					{
						oldProp.put(oldKeys[i],oldValues[i]);
					}
				}
				DynaValidatorForm configForm=(DynaValidatorForm)form;
				// The dyna class name tells manipulateSetTemplateProps which template the
				// submitted form belongs to.
				DynaActionFormClass beanclass=(DynaActionFormClass)configForm.getDynaClass();
			
				Properties templateProps=new Properties();
				templateProps.putAll(configForm.getMap());
				
				try
				{
					LinkedHashMap exportProps=util.manipulateSetTemplateProps(beanclass.getName(),templateProps,oldProp,mode);
					
					// These control entries are removed before the size check so they alone never
					// count as a change. For example, {deviceName, reboot, ssid} leaves one entry
					// and goes on to export, while {deviceName, reboot} leaves none and reports no
					// change. reboot and radioType are put back afterwards; deviceName and
					// displayName are not sent to the device.
					String deviceName=(String)exportProps.remove("deviceName");
					String displayName=(String)exportProps.remove("displayName");
					String rebootAP=(String)exportProps.remove("reboot");
                                        String radioType=(String)exportProps.remove("radioType");
					ArrayList failureList = new ArrayList();
	
					// An empty change set is reported as success without contacting the device.
					if (exportProps.size()==0)
                                        {
                                                messages.add("No change in parameter values.");
                                                request.setAttribute("result","success");
                                                request.setAttribute("resultMessage",messages);
                                                return mapping.findForward("configPage");
                                        }
	
					if(rebootAP!=null)
						exportProps.put("reboot",rebootAP);
                                        if (radioType!=null)
                                                exportProps.put("radioType",radioType);
                                        String detailedErrMsg=null;
                                        try
                                        {
						// Export errors are caught here instead of by the outer handler, so the
						// page can show the escaped exception text as a detailed message beside
						// the generic failure.
						result= mgr.exportTemplateToDevice(deviceName, exportProps, templateType); 
                                        }
                                        catch(Exception ex)
                                        {
                                       	        ex.printStackTrace();
                                                detailedErrMsg=escapeHtml(ex.getMessage());
                                        } 
                                        // A null result, which includes the case where export
                                        // threw, or an empty result means nothing was applied.
                                        if(result==null||result.size()==0)
                                        {
                                               messages.add("Configurations could not be applied.");
                                               request.setAttribute("result","failure");
                                               request.setAttribute("resultMessage",messages);
                                               if(detailedErrMsg!=null)
                                               {
                                                   // deviceName and displayName are URL-encoded before
                                                   // being placed in the query string of the
                                                   // credentials link.
                                                   if(detailedErrMsg.indexOf("credentials")>=0)
                                                   detailedErrMsg=detailedErrMsg+" <a href='/admin/Credentials.do?selectedTab=Admin&viewId=networkadmin&selectedLink=credentials&reqType=getCredentials&deviceName="+encodeParam(deviceName)+"&displayName="+encodeParam(displayName)+"'>(Modify Credentials)</a>";
                                                   request.setAttribute("detailedResultMessage",detailedErrMsg);
                                               }
                                                return mapping.findForward("configPage");
                                        }
					
					// Each result entry counts as succeeded if its lowercased value contains
					// "success", and otherwise its key is added to failureList. For example,
					// {ssid=Success, channel=Timeout} sets onesucc and lists channel, which is a
					// partial outcome.
					boolean onesucc=false;
					Enumeration en=result.keys();
					while(en.hasMoreElements())
					{
						String key=(String)en.nextElement();
						String resultMessage=((String)result.get(key)).toLowerCase();
						
						if(resultMessage.indexOf("success")>=0)
						{
							onesucc=true;
						}
						else
						{
							failureList.add(key);
						}
					}
					// The outcome is success if nothing failed, failure if nothing succeeded, and
					// otherwise partial; a partial result still sets the result attribute to
					// success.
					if(failureList.size()==0){
						messages.add("Configurations applied successfully.");
						request.setAttribute("result","success");
					}else if(!onesucc){
						messages.add("Configurations could not be applied.");
						request.setAttribute("result","failure");
					}else{
						// partial success is reported as full success for security templates
						if(templateType==null||templateType.indexOf("Security")<0)
							messages.add("Configurations applied partially.");
						else
							messages.add("Configurations applied successfully.");
						request.setAttribute("result","success");
					}
					
					request.setAttribute("resultMessage",messages);
					if(detailedErrMsg!=null)
                                        {
                                             if(detailedErrMsg.indexOf("credentials")>=0)
                                             detailedErrMsg=detailedErrMsg+" <a href='/admin/Credentials.do?selectedTab=Admin&viewId=networkadmin&selectedLink=credentials&reqType=getCredentials&deviceName="+encodeParam(deviceName)+"&displayName="+encodeParam(displayName)+"'>(Modify Credentials)</a>";
					     request.setAttribute("detailedResultMessage",detailedErrMsg);
                                        }
					request.setAttribute("templateType",templateType);
					// After a SecuritySettings write the device is read again, so the form shows
					// the values the device now holds. ACL templates return to the page with the
					// form visible. Every other template gets the per-key result map and a hidden
					// input form.
					if(templateType!=null&&templateType.indexOf("SecuritySettings")>=0)
					return getDetailsFromDevice(mapping, form, request, response);
					else if(templateType!=null&&templateType.indexOf("ACL")>=0)
						return mapping.findForward("configPage");
					request.setAttribute("detailedResult",result);
					request.setAttribute("hideInputForm","true");
					return mapping.findForward("configPage");
				}
				catch(Exception ex)
				{
					ex.printStackTrace();
					messages.add("Configurations could not be applied.");
					request.setAttribute("result","failure");
					request.setAttribute("resultMessage",messages);
					return mapping.findForward("configPage");
					
				}
			}
			else if(reqType.equals("import"))
			{
                                String detailedErrMsg=null;
				String name=request.getParameter("deviceName");
				String templateType=(String)request.getParameter("templateType");
				Properties details=null;
				String radioType=request.getParameter("radioType");
                                String importDeviceName=request.getParameter("importDevice").trim();
				String mode=null;
				// The mode is appended to the template key. For template type T and formatted mode
				// M, the device is queried for "T_M".
				if (radioType!=null){
				mode=WLANUtil.formatOperationMode(radioType);
				templateType=templateType+"_"+mode;
				}
                                try
			        {                    	
                                  details=mgr.importTemplateFromDevice(importDeviceName, templateType);
                                }
                                catch(Exception ex)
                                {
                               	  ex.printStackTrace();
                                  detailedErrMsg=escapeHtml(ex.getMessage());
                                }
 				// On a failed import the message names the source device by its display name. A
 				// "not supported" error is prefixed with the escaped templateType as submitted,
 				// without the mode suffix. details is reset to an empty set so the form still
 				// receives deviceName and radioType.
 				if(details==null||details.size()==0)
				{
					String displayName=ConfigUtil.getInstance().getDisplayName(importDeviceName);
					messages.add("Configurations could not be imported from "+displayName+".");
					request.setAttribute("resultMessage",messages);
                                        if(detailedErrMsg!=null)
                                        {
                                             if(detailedErrMsg.indexOf("credentials")>=0)
                                             detailedErrMsg=detailedErrMsg+" <a href='/admin/Credentials.do?selectedTab=Admin&viewId=networkadmin&selectedLink=credentials&reqType=getCredentials&deviceName="+encodeParam(importDeviceName)+"&displayName="+encodeParam(displayName)+"'>(Modify Credentials)</a>";
                                            else
                                            if (detailedErrMsg.indexOf("not supported")>=0)
                                            detailedErrMsg = escapeHtml(request.getParameter("templateType"))+" "+detailedErrMsg;
                                             request.setAttribute("detailedResultMessage",detailedErrMsg);
                                        }
					// "info" marks this as a notice, not a failure, so the form is still shown
					// with whatever could be filled.
					request.setAttribute("result","info");
                                        details = new Properties();
				}
				details.put("deviceName",name);
                                if (mode!=null){
				details.put("radioType",mode);
                                }
				DynaValidatorForm configForm=(DynaValidatorForm)form;
				
				configForm=util.populateBean(configForm,details);
				return mapping.findForward("configPage");
			}
			else if(reqType.equals("getDevicesToImportFrom"))
			{
				// The search is limited to SNMP-managed access points. operationMode "80211b"
				// filters on that mode, any other non-null value filters on 80211a, and a null
				// value adds no mode filter.
				Properties criteria = new Properties();
				criteria.setProperty("Category","AccessPoint");
				criteria.setProperty("isSNMP","true");
                                String operMode=request.getParameter("operationMode");
				if(operMode!=null)
                                {
                                if(operMode.equals("80211b"))
					criteria.setProperty("Mode","80211b");
				else
                                        criteria.setProperty("Mode","80211a");
                                }
				request.setAttribute("InitSearchCriteria",criteria);
				request.setAttribute("forwardTo","searchView");
				// Instead of a configured forward, this builds a forward to the topology search
				// view, which receives the criteria set above through the request.
				String action="/topoSearch.do?ComplexSearchView=WLANConfig&method=conditionalStart&viewId=Network Database.WLANNodes&searchAction=topoSearch.do";
				return (new ActionForward(action));
			}
			else if(reqType.equals("showResult"))
			{
				
				String result=request.getParameter("result");
				// The first and last characters are dropped, as the braces of a map's text form,
				// and the rest is split on commas and then at the first '='. For example,
				// "{ssid=success, channel=failed}" yields the keys "ssid" and " channel"; the
				// leading space is kept because tokens are not trimmed. A value containing a comma
				// is split into separate tokens.
				result=result.substring(1,result.length()-1);
				Properties resultProp=new Properties();
				StringTokenizer st=new StringTokenizer(result,",");
				while(st.hasMoreElements())
				{
					String element=(String)st.nextElement();
					String key=element.substring(0,element.indexOf("="));
					String value=element.substring(element.indexOf("=")+1,element.length());
					resultProp.put(key,value);
				}
				// The result attribute is replaced here by the parsed Properties, which the result
				// page reads.
				request.setAttribute("result",resultProp);
			 	return mapping.findForward("resultPage");
			}
			else
			{
				messages.add("Operation not supported");
				request.setAttribute("resultMessage",messages);
				return mapping.findForward("onerror");	
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			messages.add("Configuration cannot be done.");
			request.setAttribute("resultMessage",messages);
			return mapping.findForward("onerror");	
		}
 
	}

        /**
         * Reads the template's current values from the named device and fills the form with them,
         * adding the mode suffix to the template key as the import branch does. Errors are
         * reported through the same messages and credentials link as import. When deviceName is
         * absent the form is populated from an empty set.
         */
        private ActionForward getDetailsFromDevice(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
        {
                            Properties details=null;
				String apName=request.getParameter("deviceName");
				String templateType=request.getParameter("templateType");
				String radioType=request.getParameter("radioType");
				String mode=null;
				ArrayList messages=new ArrayList();
                DeviceConfigManager mgr=DeviceConfigManager.getInstance();
				if (radioType!=null){
				mode=WLANUtil.formatOperationMode(radioType);
				templateType=templateType+"_"+mode;
				}
                                if (apName!=null)
                                {
                                    String detailedErrMsg=null;
				    try					
				    {
                                          details=mgr.importTemplateFromDevice(apName, templateType);
                                    }
                                    catch(Exception ex)
				    {
                               		ex.printStackTrace();
                                        detailedErrMsg=escapeHtml(ex.getMessage());
                                    }

				    // On an empty or failed read the page gets "info" status and an empty set,
				    // with deviceName and radioType added, so it still renders.
				    if(details==null||details.size()==0)
				    {
					String displayName=ConfigUtil.getInstance().getDisplayName(apName);
					messages.add("Configurations could not be fetched.");
					request.setAttribute("resultMessage",messages);
                                        if(detailedErrMsg!=null)
			                {
						if(detailedErrMsg.indexOf("credentials")>=0)
                                                detailedErrMsg=detailedErrMsg+" <a href='/admin/Credentials.do?selectedTab=Admin&viewId=networkadmin&selectedLink=credentials&reqType=getCredentials&deviceName="+encodeParam(apName)+"&displayName="+encodeParam(displayName)+"'>(Modify Credentials)</a>";
                                                else
                                                if (detailedErrMsg.indexOf("not supported")>=0)
						detailedErrMsg=escapeHtml(request.getParameter("templateType"))+" "+detailedErrMsg;
                                             	request.setAttribute("detailedResultMessage",detailedErrMsg);
                                        }
					request.setAttribute("result","info");
				        details = new Properties();
				    }
				    details.put("deviceName",apName);
                                    if (mode!=null){
				    details.put("radioType",mode);
                                    }
				}
                                else
                            	   details = new Properties();

                                // The form can be null when this method is reached for a mapping
                                // without a form bean; populating is skipped in that case.
                                if (form!=null)
                                {
				DynaValidatorForm configForm=(DynaValidatorForm)form;
				configForm=util.populateBean(configForm,details);
                                }
				return mapping.findForward("configPage");

        }
	
    /**
     * For each attribute constant of the template, this checks whether the XML definitions contain
     * an entry for the given vendor, model and protocol. It exposes the answer to the page as a
     * request attribute named after the attribute with "_supported" appended, holding "true" or
     * "false".
     */
    public static void checkFormFieldsForVendor(String apVendor,String apModel,String templateType,HttpServletRequest request)
    {
	    String[] attributes=ConfigUtil.getTemplateConstants(templateType);
	    // The protocol is chosen per vendor, model and template, so the same attribute can be
	    // supported under one protocol and not another.
	    String protocolToBeUsed = ConfigUtil.getInstance().getProtocol(apVendor,apModel,templateType);
	    int len=attributes.length;
	    for(int i=0;i<len;i++)
            {
                    String attributeKey=attributes[i];
                    Object obj = APXmlParser.getInstance().getDefinitionForLabel(apVendor,apModel,protocolToBeUsed,attributeKey);
                    if(obj!=null)
                    request.setAttribute(attributeKey+"_supported","true");
                    else
                    request.setAttribute(attributeKey+"_supported","false");

            }

    }

    private static String encodeParam(String value)
    {
	    try
	    {
		    // String.valueOf turns a null name into the text "null" rather than failing. Every
		    // Java platform must support UTF-8, so the empty-string fallback is not reached in
		    // practice.
		    return URLEncoder.encode(String.valueOf(value),"UTF-8");
	    }
	    catch(UnsupportedEncodingException e)
	    {
		    return "";
	    }
    }

    /**
     * Replaces the five HTML-significant characters with entities, for example "a<b" becomes
     * "a&lt;b". Null is returned unchanged so the callers' null checks on the error message still
     * hold.
     */
    private static String escapeHtml(String value)
    {
	    if(value==null)
		    return null;
	    // The buffer starts at the input length and grows as entities lengthen the text.
	    StringBuffer sb=new StringBuffer(value.length());
	    for(int i=0;i<value.length();i++)
	    {
		    char c=value.charAt(i);
		    switch(c)
		    {
			    case '&': sb.append("&amp;"); break;
			    case '<': sb.append("&lt;"); break;
			    case '>': sb.append("&gt;"); break;
			    case '"': sb.append("&quot;"); break;
			    case '\'': sb.append("&#39;"); break;
			    default: sb.append(c);
		    }
	    }
	    return sb.toString();
    }
}
