/*
 * Saves a multipart upload into a directory named by the destination request parameter, resolved
 * against the working directory. The second body part gives the file name, cut to its last
 * segment. The first part gives the content, which is read fully into memory before writing. Two
 * isInside checks keep both the directory and the file beneath the working directory, and the
 * stored name is published as the audioFile request attribute.
 */
package com.adventnet.wifi.webclient.common;

import com.adventnet.me.opmanager.util.GenUtil;
import com.adventnet.nms.util.PureUtils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.Vector;

import javax.activation.DataHandler;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMultipart;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class UploadAction extends Action {

    /**
     * Canonical-path prefix test: the base itself counts as inside, and the appended separator
     * stops a sibling such as audio2 from matching audio.
     */
    private static boolean isInside(File base, File target) throws IOException {
       String basePath = base.getCanonicalPath();
       String targetPath = target.getCanonicalPath();
       String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
       return targetPath.equals(basePath) || targetPath.startsWith(prefix);
    }

    /** Stores the uploaded file in the destination directory */
    public ActionForward execute(ActionMapping mapping,
                                 ActionForm form,
                                 HttpServletRequest request,
                                 HttpServletResponse response) {
       FileOutputStream fos = null;
       InputStream is = null;
       try {
          String relExtDir = request.getParameter("destination");
          // A missing or empty destination falls back to audio.
          if( relExtDir == null || relExtDir.equals("")){
             relExtDir = "audio";
          }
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
          File tempDir = new File(relExtDir);
          if(!tempDir.isDirectory())
          {
             // mkdir creates only the last level; if it fails, opening the output stream later
             // throws and the request is handled in the catch block.
             tempDir.mkdir();
          }
          FormDataSource fds = new FormDataSource(request.getInputStream(), con);
          MimeMultipart mpm = new MimeMultipart(fds);
          MimeBodyPart firstPart= (MimeBodyPart)mpm.getBodyPart(0);
          MimeBodyPart secondPart= (MimeBodyPart)mpm.getBodyPart(1);
          //Process the File now
          DataHandler dataHandler = secondPart.getDataHandler();
          String filestring = (dataHandler.getContent()).toString();
          //remove the unwanted dir names from the uploaded file name
          String filSep = System.getProperty("file.separator");
          int ind = filestring.lastIndexOf(filSep);
          if (ind >=0){
          filestring = filestring.substring(ind+1,filestring.length());
          }
          ind = filestring.lastIndexOf("/");
          if (ind >=0){
            filestring = filestring.substring(ind+1,filestring.length());
          }
          // Also cuts at a backslash, so a client path like C:\x\clip.wav yields clip.wav on any
          // platform.
          ind = filestring.lastIndexOf("\\");
          if (ind >=0){
               filestring = filestring.substring(ind+1,filestring.length());
          }
          File file = new File(filestring);
          is = firstPart.getInputStream();
          ByteArrayOutputStream bos = new ByteArrayOutputStream();
          byte buf[] = new byte[4096];
          int n;
          // Reads until end of stream, so the whole part is captured however it arrives.
          while ((n = is.read(buf)) != -1) {
             bos.write(buf, 0, n);
          }
          byte b[] = bos.toByteArray();
          String fileSystemName = tempDir.getPath()+File.separator+filestring;
          // The first check rejects a destination such as ../x that leaves the working directory.
          // The second rejects a file name that leaves the destination.
          if(!isInside(new File("."), tempDir) || !isInside(tempDir, new File(fileSystemName)))
          {
             throw new IOException("Invalid file name " + filestring);
          }
          fos = new FileOutputStream(fileSystemName);
          fos.write(b);
          // Set only after the bytes have been written.
          request.setAttribute("audioFile", filestring);
          String license_install_dir = PureUtils.rootDir + File.separator;
          registered_license_dir = PureUtils.rootDir + File.separator + relExtDir + File.separator + filestring;                 
       } catch (Exception e) {
               System.err.println("Upload failed");
               request.setAttribute("failure_message","Upload failed");
           e.printStackTrace();
       }finally {
          GenUtil.close(fos);
          GenUtil.close(is);
       } 
       // The success forward is returned even after an exception, so callers tell the cases apart
       // by the failure_message attribute.
       return mapping.findForward("success");    
   }
}
