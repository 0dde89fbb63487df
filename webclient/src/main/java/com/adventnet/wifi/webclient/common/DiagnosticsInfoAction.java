/*
 * Gathers heap, host, product, server and build details into four Properties objects and stores
 * each as a request attribute for the diagnostics page. The build number and version come from the
 * first PARAMETERS element of conf/clientparameters.conf under PureUtils.rootDir. With
 * support=true the merged properties are written to Information.txt and a support zip is created
 * through SupportZipUtil, unless the logs directory is too large, in which case a failure message
 * is set instead. With send=true the stored mail settings decide whether the request goes to the
 * mail server settings popup or to the success forward.
 */
package com.adventnet.wifi.webclient.common;

import com.adventnet.nms.util.NmsUtil;
import com.adventnet.nms.util.PureUtils;
import com.adventnet.tools.prevalent.Wield;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.sql.ResultSet;
import java.util.Calendar;
import java.util.Date;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
This Action class provides diagnostics information for support purposes.
<BR/><BR/>
This includes
<UL>
<LI>Heap usage.</LI>
<LI>System and Server Environment.</LI>
<LI>Productname, version, licence and user details.</LI>
<LI>Build number and version.</LI>
</UL>
On request it also creates a support zip, or forwards to the mail server
settings when no SMTP server is configured.
*/
public class DiagnosticsInfoAction extends Action
{
    /**
     * Receives INFO-level records for failures that are tolerated, such as an unresolvable host
     * name or working directory.
     */
    private Logger logger = Logger.getLogger(DiagnosticsInfoAction.class.getName());

    /**
     * Returns the success forward in every case but one: when send=true and no SMTP host is
     * stored, it returns a forward to the mail server settings action. The heap, system, product
     * and server attributes are always set before that choice is made.
     */
    public ActionForward execute(ActionMapping mapping, 
                                 ActionForm form,
                                 HttpServletRequest request, 
                                 HttpServletResponse response)
    {
        String buildVersion = null;
        String buildNumber = null;
        String supportZipName = null;
        Properties heapinfo = new Properties();
        // Values are whole megabytes; see loadHeapInfo for how the used figure is derived.
        loadHeapInfo(heapinfo);
        request.setAttribute("heapinfo",heapinfo);

        Properties sysinfo = new Properties();
        loadSystemInfo(sysinfo);
        request.setAttribute("sysinfo",sysinfo);

        Properties productinfo = new Properties();
        Wield w = Wield.getInstance();
        // The AccessPoint entry of the Topo module properties is shown as the access point count;
        // Properties.setProperty throws NullPointerException on a null value, so this entry and
        // the Wield getters below must return non-null strings.
        Properties moduleProp = w.getModuleProperties("Topo");
        String moLimit = moduleProp.getProperty("com.adventnet.wifi.topo.server.AccessPoint");
        productinfo.setProperty("productname",w.getProductName());
        productinfo.setProperty("productversion",w.getProductVersion());
        productinfo.setProperty("vendor","Example Vendor Corp.");
        productinfo.setProperty("vendorurl","http://www.vendor.example");
        productinfo.setProperty("licensetype",w.getLicenseTypeString());
        productinfo.setProperty("username",w.getUserName());
        productinfo.setProperty("usertype",w.getUserType());
        productinfo.setProperty("apcount",moLimit);
        
        request.setAttribute("productinfo",productinfo);

        Properties serverinfo = new Properties();
        serverinfo.setProperty("javaversion",System.getProperty("java.vm.version"));
        String startTime = System.getProperty("serverstarttime");
        // convertTimeFormat parses the value as a long, so serverstarttime must hold a millisecond
        // count; a missing or non-numeric value throws NumberFormatException out of execute.
        serverinfo.setProperty("serverstarttime",convertTimeFormat(startTime));
        serverinfo.setProperty("port",request.getServerPort()+"");   
        try
        {
            // The reported working directory is the parent of the canonical current directory,
            // e.g. a process started in /opt/app/bin reports /opt/app; at a filesystem root
            // getParent returns null, setProperty then throws, and the entry is logged and left
            // out.
            File dir=new File(".");
            String path=dir.getCanonicalPath();
            File dirFile = new File(path);
	         path = dirFile.getParent();
            serverinfo.setProperty("workingdir",path);
        }
	    catch(Exception e)
	    {
	        logger.log(Level.INFO, "Exception while finding working directory ", e);
	    }
        request.setAttribute("serverinfo",serverinfo);    
       
       try{ 
            if(buildVersion == null) {
                String header = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>";
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                factory.setValidating(false);
                DocumentBuilder dbuilder = factory.newDocumentBuilder();
                // Parsed without validation; a missing or malformed file is caught below and
                // leaves BUILD_NUMBER and BUILD_VERSION unset in productinfo.
                Document cpDocument = dbuilder.parse (new File(PureUtils.rootDir + "/conf/clientparameters.conf"));            
                Element cpRoot = cpDocument.getDocumentElement();
                NodeList paramsList = cpRoot.getElementsByTagName("PARAMETERS");
                // Only the first PARAMETERS element is read; later ones are ignored.
                if ((paramsList != null) && (paramsList.getLength() > 0)) {
                    Element paramNode = (Element)paramsList.item(0);
                    if (paramNode != null) {
                        // The 4.0 and 4000 defaults apply only when getAttribute returns null; the
                        // value is stored in productinfo either way.
                        String val = paramNode.getAttribute("BUILD_NUMBER");
                        if(val == null) {
                            val = "4.0";
                        } else {
                            buildNumber = val;
                        }      
                        productinfo.setProperty("BUILD_NUMBER",val);
                        val = paramNode.getAttribute("BUILD_VERSION");
                        if(val == null) {
                            val = "4000";
                        } else {
                            buildVersion = val;
                        }      
                        productinfo.setProperty("BUILD_VERSION",val);
                    }
                }
            } else {
                productinfo.setProperty("BUILD_NUMBER",buildNumber);
                productinfo.setProperty("BUILD_VERSION",buildVersion);
            }
        }catch(Exception xmlExp){
           System.err.println("Exception while updating client parameters file " + xmlExp.getMessage());
           xmlExp.printStackTrace();
        }
        // Rebinds the same object already stored earlier, so the build entries added above are
        // visible under productinfo.
        request.setAttribute("productinfo",productinfo);
        if(request.getParameter("support") != null) {
            if(request.getParameter("support").equals("true")) 
            {
                String mailMsg = "Testing";
                String msg = "";
                // OP_HOME is AIM_ROOT cut just before a "./" segment, e.g. "/opt/app/./" has "./"
                // at index 9 and becomes "/opt/app"; an index of 0 or no match keeps AIM_ROOT
                // unchanged.
                String AM_HOME = NmsUtil.AIM_ROOT;
                int intCnt = AM_HOME.indexOf("./");			
                String OP_HOME;
                if(intCnt > 0) {
                    OP_HOME = AM_HOME.substring(0,(intCnt-1));		
                } else {
                    OP_HOME = AM_HOME;	
                } 
                // Merged in the order heap, system, product, so a key in a later map would
                // overwrite an equal key from an earlier one.
                Properties info = new Properties();
                info.putAll(heapinfo);
                info.putAll(sysinfo);
                info.putAll(productinfo);
                String AM_HOME1 = NmsUtil.AIM_ROOT;
                try
                {
                    // Written under AIM_ROOT before createSupportZip runs; any write failure is
                    // ignored and the zip is still attempted.
                    FileOutputStream sf = new FileOutputStream(AM_HOME1 + File.separator + "Information" + ".txt");
                    info.store(sf,null);
                    sf.close();
                }catch(Exception e){}
        
	            // The logs path is built by plain concatenation, so AIM_ROOT must end with a
	            // separator for it to resolve; a zip is made only when the reported size is at
	            // most 50 * 1024 * 1024 = 52428800.
	            long size = SupportZipUtil.getFileSize(new File(""+ AM_HOME + "logs"), 0L);
        	    if (size <= 50 * 1024 * 1024) 
	            {
		            String fileName = SupportZipUtil.getFileName();
		            try {
		                SupportZipUtil.createSupportZip(mailMsg , fileName);
                        String supportfullPath = "";
		                String fullPath = OP_HOME + File.separator + "support" + File.separator + fileName + ".zip";
		                // Forward slashes become backslashes only when the first slash is past
		                // index 0, e.g. "C:/app/support/x.zip" becomes "C:\app\support\x.zip",
		                // while a path starting with "/" keeps its slashes.
		                int indexCnt = fullPath.indexOf("/");
		                if(indexCnt > 0)
		                {
		                    supportfullPath = fullPath.replace('/','\\');
		                }
		                else
		                {
		                    supportfullPath = fullPath;
		                }
                        // The page gets the bare zip name directly and, under supportfileName, a
                        // Properties holding both the absolute path and the name.
                        supportZipName = fileName + ".zip";
		                Properties infoProps = new Properties();
 		                infoProps.setProperty("supportAbsPath",supportfullPath);
		                infoProps.setProperty("supportGzipName",supportZipName);
		                request.setAttribute("supportZipName",supportZipName);		
    		                request.setAttribute("supportfileName",infoProps);
        		        
                	} catch(Exception e) {
	                    System.out.println("Problem in creating SupportZip");
	                    e.printStackTrace();
	                }
        	    } else {
					// The failure text places OP_HOME between two localized message parts.
					msg = NmsUtil.GetString("webclient.support.opmanagersupportinvalidsizemsg")+OP_HOME+NmsUtil.GetString("webclient.support.opmanagersupportinvalidsizemsglog");
					request.setAttribute("failure",msg);
        	    }
            }
        }
        if(request.getParameter("send") != null)
        {
        if(request.getParameter("send").equals("true"))
         {
           String smtpServer = "";
	       int smtpPort = 25;
           String smtpUserName = "";
           String smtpPassword = "";
           ResultSet rs = null;
            try
            {
                // Each row overwrites the previous values, so the last row returned decides; any
                // query failure is swallowed and leaves smtpServer empty, which leads to the popup
                // branch.
                rs=NmsUtil.relapi.executeQuery(NmsUtil.relapi.getPreparedStatement("select HOST,PORT,USERNAME,PASSWORD from MAILSETTINGS"));
        		while(rs.next())
    		    {
    			   smtpServer = rs.getString(1);
    			   smtpPort = rs.getInt(2);
    			   smtpUserName = rs.getString(3);
    			   smtpPassword = rs.getString(4);
    	        }
            }catch(Exception e){}
      
            // With no SMTP host the user is sent to the mail server popup, carrying the zipName
            // request parameter through to that action.
            if(smtpServer == null || smtpServer.equals("")) {   
               supportZipName = (String)request.getParameter("zipName");
               String url = "/admin/MailServerAction.do?operation="+"show"+"&popup="+"true"+"&zipName="+ supportZipName;
               return new ActionForward(url);
			} else {
                    return mapping.findForward("success");
                    }

                  }

        }
        return mapping.findForward("success");
    }


    /**
     * Turns a millisecond string into Date.toString text in the JVM default time zone, e.g. "0"
     * gives the epoch instant rendered in that zone; null or non-numeric input throws
     * NumberFormatException.
     */
    private String convertTimeFormat(String timeMillis)
    {
        Calendar cal = Calendar.getInstance();
        Long serverstarttime =  new Long(timeMillis);
        cal.setTimeInMillis(serverstarttime.longValue());
        Date date = cal.getTime();
        return date.toString();
    }

    /**
     * Converts total and free memory to megabytes separately and derives used from them, e.g.
     * total 100.5 MB and free 30.7 MB give 100, 30 and a used value of 70.
     */
    private void loadHeapInfo(Properties heapinfo)
    {
        Runtime heap = Runtime.getRuntime();
        long total = heap.totalMemory();
        total = total/(1024*1024);
        long free = heap.freeMemory();
        free = free/(1024*1024);
        long used = total - free;
       
        heapinfo.setProperty("totalmemory",new Long(total).toString());
        heapinfo.setProperty("usedmemory",new Long(used).toString());
        heapinfo.setProperty("freememory",new Long(free).toString());
       
    }

    /**
     * The host name is left out when the local host cannot be resolved; the OS fields come from
     * standard system properties and systemtime is the current time run through convertTimeFormat.
     */
    private void loadSystemInfo(Properties sysinfo)
    {
	    try
	    {
            InetAddress add = InetAddress.getLocalHost();
            sysinfo.setProperty("hostname",add.getHostName());
        }
	    catch(Exception e)
	    {
	        logger.log(Level.INFO, "Exception ", e);
	    }
        sysinfo.setProperty("osname",System.getProperty("os.name"));
        sysinfo.setProperty("osversion",System.getProperty("os.version"));
        sysinfo.setProperty("osarch",System.getProperty("os.arch")); 
	    sysinfo.setProperty("systemtime",convertTimeFormat(System.currentTimeMillis()+""));
	  
    }
}
