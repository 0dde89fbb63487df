/*
 * Installs an uploaded license file through a Struts action. The multipart request's second part
 * supplies the file name and its first part supplies the license bytes, which are written under a
 * local temp directory. The saved file is parsed as XML to read its access point limit, and that
 * limit is checked against the number of AccessPoint rows before the license library validates and
 * copies the file. Each outcome goes to the "success" or "failure" forward, and failure text is
 * placed in the failure_message request attribute.
 */
package com.adventnet.wifi.webclient.common;

import com.adventnet.me.opmanager.util.GenUtil;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.nms.util.PureUtils;
import com.adventnet.tools.prevalent.CMDClass;
import com.adventnet.tools.prevalent.LUtil;
import com.adventnet.tools.prevalent.Validation;
import com.adventnet.tools.prevalent.Wield;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Properties;
import java.util.Vector;

import javax.activation.DataHandler;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMultipart;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class UpgradeAction extends Action {


   
    
    /** Performs the upgrade of license */
    public ActionForward execute(ActionMapping mapping,
                                 ActionForm form,
                                 HttpServletRequest request,
                                 HttpServletResponse response) {
      FileOutputStream fos = null;
      InputStream is = null;
        try {
            Wield w = Wield.getInstance();
            String licenseType =w.getUserType();
            // The current user type is exposed to the view whether or not the upgrade later
            // succeeds.
            request.setAttribute("UserType",licenseType);

            
            String productName = w.getProductName();
            String productVersion = w.getProductVersion();

            System.out.println("Upgrading the License for Product :"+productName+" Product Version :"+productVersion);

            String con = request.getContentType();
		    Vector inputNames = new Vector();
		    int size = 0;
		    Process p = null;
    		BufferedReader dis = null;
    		BufferedReader dos = null;
    		boolean cinflag = false;
    		String s = null;
    		boolean checkerflag = false;
    		boolean monitorflag = false;
            Properties arguments = new Properties();
			String registered_license_dir = null;

			// This is a relative path, so it resolves against the process working directory; it is
			// created on first use.
			File tempDir = new File("temp");
		    if(!tempDir.isDirectory())
			{
			   tempDir.mkdir();
			}

            FormDataSource fds = new FormDataSource(request.getInputStream(), con);
            MimeMultipart mpm = new MimeMultipart(fds);
            // Part order is fixed: index 0 carries the license content and index 1 carries the
            // file name as text. A request with fewer than two parts throws and ends in the catch
            // block.
            MimeBodyPart firstPart= (MimeBodyPart)mpm.getBodyPart(0);
            MimeBodyPart secondPart= (MimeBodyPart)mpm.getBodyPart(1);
            //Process the File now
            DataHandler dataHandler = secondPart.getDataHandler();
            String filestring = (dataHandler.getContent()).toString();
            //remove the unwanted dir names from the uploaded file name
             String filSep = System.getProperty("file.separator");
            // Keeps only the last path segment, first by the platform separator and then by '/',
            // so a name such as dir/sub/lic.xml becomes lic.xml.
            int ind = filestring.lastIndexOf(filSep);
            if (ind >=0){
               filestring = filestring.substring(ind+1,filestring.length());
            }
            ind = filestring.lastIndexOf("/");
            if (ind >=0){
               filestring = filestring.substring(ind+1,filestring.length());
            }   
            File file = new File(filestring);
            is = firstPart.getInputStream();
            byte b[] = new byte[is.available()];
            is.read(b);
            String fileSystemName = tempDir.getName()+File.separator+filestring;
            File targetDir = new File(tempDir.getName());
            // Rejects any name whose canonical path falls outside temp. The IOException is
            // reported through the catch block as an invalid license file.
            if(!isInside(targetDir, new File(fileSystemName)))
            {
               throw new IOException("Invalid file name " + filestring);
            }
            fos = new FileOutputStream(fileSystemName);
            fos.write(b);
		    
			String license_install_dir = PureUtils.rootDir + File.separator;
		    
            // Later steps read the license from this rootDir-based path, not from the relative
            // path used for writing.
            registered_license_dir = PureUtils.rootDir + File.separator + "temp" + File.separator + filestring;
            
		    System.out.println("license_install_dir=" + license_install_dir);
		    System.out.println("registered_license_dir=" + registered_license_dir);
		    CMDClass cmd = new CMDClass();
		    boolean success = false;
		    Validation valid = Validation.getInstance();
		    // Takes the first user listed in the license file; if the list is empty, elementAt
		    // throws and the request fails.
		    String user = (String) cmd
					.getUserList(registered_license_dir).elementAt(0);
		    LUtil.setISMP(true);


            // The access point check runs before validation, so a license too small for the
            // current inventory is refused before anything is installed. For example, a limit of
            // 50 with 60 managed access points fails, and -1 (unlimited) always passes. A missing
            // property gives 0, which fails whenever any access point exists.
            int apLimit = getCurrentAPLimit(registered_license_dir);
            int apCount = getCurrentAPCount();
            if( apLimit != -1 && apCount > apLimit){
               String errMsg = "The License you have chosen supports only "+apLimit+" access points."+
                      "But currently "+apCount+" access points are managed."+
                      "Delete the access points and then upgrade the license.";
               request.setAttribute("failure_message", errMsg);
               return mapping.findForward("failure");
            }


		

		    success = valid.doValidation(license_install_dir, user,
					registered_license_dir, false);
		    // Error details are read from LUtil right after the validation call that sets them.
		    String errorCode = LUtil.getErrorCode();
		    String message = LUtil.getErrorMessage();
		    String detailMessage = LUtil.getDetailedErrorMessage();
		    if (success) {
			    // The product name is read again after validation, and the license is copied into
			    // the install directory only when it equals the expected name.
			    productName = w.getProductName();

					if ("AdventNet WiFi Manager"
							.equals(productName)) {
						valid.copyLicenseFile(license_install_dir, registered_license_dir);
						String newLicenseType =w.getLicenseTypeString();
						request.setAttribute("LicenseTypeString",newLicenseType);
						System.out.println("Upgrade to Registered License success");
						return mapping.findForward("success");
					} else {
						request.setAttribute("failure_message","Invalid License File. Product Name does not Match.");
						System.err.println("Product Name "+productName+" does not match.");
		            }
		    } else {
			System.err.println("License Validation Failed");
			System.err.println("errorCode: " + errorCode);
			System.err.println("errorMessage: " + message);
			System.err.println("detailMessage: " + detailMessage);
			request.setAttribute("failure_message","License Failed: " + errorCode);
		    }
        }catch(Exception e) {
            System.err.println("License Validation Failed");
            request.setAttribute("failure_message","Invalid License File");
            e.printStackTrace();

        }finally{
           GenUtil.close(is);
           GenUtil.close(fos);
        }
 	   // Reached after a failed validation, a product mismatch or an exception.
 	   return mapping.findForward("failure");

    }
    /**
     * Compares canonical paths, so '..' segments are resolved first. The separator appended to the
     * base stops a sibling such as temp2 from matching temp, and the base itself counts as inside.
     */
    private static boolean isInside(File base, File target) throws IOException {
       String basePath = base.getCanonicalPath();
       String targetPath = target.getCanonicalPath();
       String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
       return targetPath.equals(basePath) || targetPath.startsWith(prefix);
    }

    /**
     * Counts rows in the AccessPoint table. Any query error is printed and 0 is returned, and 0
     * never exceeds a limit.
     */
    private int getCurrentAPCount(){
       int count = 0;
       Statement stmt = null;
       ResultSet rs = null;
       try{
          String query = "select count(*) from AccessPoint";
          stmt = NmsUtil.relapi.query(query, true);
          rs = stmt.getResultSet();
          // count(*) yields a single row, so only the first column of the first row is read.
          if(rs.next()){
             count = rs.getInt(1);
          }
       }catch(Exception ee){
          ee.printStackTrace();
       }finally{
          try{
             if(stmt != null)
                stmt.close();
             if( rs != null )
                rs.close();
          }catch(Exception e){
          }
       }
       return count;
    }
 
    /** Returns the access point limit of the license file, -1 for unlimited, 0 if not found */
    private int getCurrentAPLimit(String xml_file_name){
      int count = 0;

      try{
         File file = new File(xml_file_name);
         org.w3c.dom.Document doc = null;
         org.xml.sax.InputSource input =
         org.apache.crimson.parser.Resolver.createInputSource(file );
         DocumentBuilderFactory dfactory = DocumentBuilderFactory.newInstance();
         DocumentBuilder builder = dfactory.newDocumentBuilder();
         doc =builder.parse(input);
         Element root = doc.getDocumentElement();
         root.normalize();
         NodeList list = root.getElementsByTagName("Properties");
         for( int i = 0 ; i < list.getLength(); i++ ){
            Node nextNode = (Node)list.item(i);
            if( nextNode.getNodeType() == Node.ELEMENT_NODE){
               Element propertyNode = (Element)nextNode;
               String name = propertyNode.getAttribute("Name");
               if( name.equals("com.adventnet.wifi.topo.server.AccessPoint")){
                  String val = propertyNode.getAttribute("Value");
                  // "unlimited" maps to -1; any other value is parsed, so Value="25" gives 25.
                  if( !val.equals("unlimited")){
                     count = Integer.parseInt(val);
                  }else{
                     count = -1;
                  }
                  break;
               }
               
            }
         }
      }catch (Exception exp ){
      }
      return count;
   }  
}
