/*
 * Reads and writes the SMTP server settings row in the MAILSETTINGS table. With operation "show"
 * it loads host, port, user name and password into the form. Any other operation saves the form
 * back: it inserts row ID 1 if the table is empty, or updates ID 1 otherwise, and then marks
 * SmtpMailer's settings flag as set. After saving, a zip name in the request redirects to
 * SendFile.do with that name; otherwise the popup flag picks the view. Status text for the view
 * goes into request attribute "result".
 */
package com.adventnet.nms.webclient.admin.actions;

import com.adventnet.management.transaction.ConnectionPool;
import com.adventnet.me.opmanager.util.GenUtil;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.wifi.utils.server.SmtpMailer;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.validator.DynaValidatorForm;

public class MailServerAction extends Action{

  public ActionForward execute(ActionMapping mapping,
                               ActionForm form,
                                 HttpServletRequest request,
                               HttpServletResponse response)  throws Exception{

    String operation=request.getParameter("operation");
    String popup=request.getParameter("popup");
    String forwardPath=request.getParameter("forwardpath");
    String zipName =request.getParameter("zipName");
    String zipname = request.getParameter("zipname");
	
    String forwardTo="";
    // popup "true", in any case, picks the "mailPopup" forward and anything else picks "response".
    // The choice applies to both show and save.
    if(popup!=null && popup.equalsIgnoreCase("true"))
        forwardTo="mailPopup";
    else
        forwardTo="response";
    
    DynaValidatorForm mailserverForm = (DynaValidatorForm)form;
    if("show".equals(operation)){
        populateSettings(mailserverForm,request);
        return mapping.findForward(forwardTo);
    }
    saveSettings(mailserverForm,request);
    
    // Both spellings "zipname" and "zipName" are accepted, and the lowercase one wins when it is
    // non-empty.
    if(zipname == null || zipname.equals("")) zipname = zipName;
    if(zipname!= null && !zipname.equals("")) {
        String url = "/SendFile.do?zipName="+zipname;
        String sendfile = null;
        // The ActionForward has a null name, the SendFile path and redirect set to true, so the
        // browser makes a new request instead of the server forwarding. The fourth flag marks the
        // path as context-relative.
        return new ActionForward(sendfile,url,false,true);
    }
    return mapping.findForward(forwardTo);
  }
  
  private void populateSettings(DynaValidatorForm mailserverForm,HttpServletRequest request) {
   ResultSet set = null;
   Statement stat = null;
    try {    
        ConnectionPool pool = NmsUtil.relapi.getConnectionPool();
        String query = "select HOST,PORT,USERNAME,PASSWORD from MAILSETTINGS";
        stat = pool.getConnection().createStatement();
        set = stat.executeQuery(query);
        // Only the first row is read, and an empty table leaves the form fields unchanged. The
        // port is read as an int and stored as text, so 25 becomes "25".
        if(set.next()){
            mailserverForm.set("mailserver",set.getString(1));
            mailserverForm.set("mailserverport",set.getInt(2)+"");
            mailserverForm.set("username",set.getString(3));
            mailserverForm.set("password",set.getString(4));
        }
    }catch(Exception e) {
        e.printStackTrace();
        // On failure the form keeps whatever was loaded before the error, and the view gets a
        // load-error message.
        request.setAttribute("result","Problem in Loading Settings");
    }finally {
          GenUtil.close(set);
          GenUtil.close(stat);
    }
  }
  
  private void saveSettings(DynaValidatorForm mailserverForm,HttpServletRequest request) {
     Statement stat = null;
     ResultSet set = null;
     PreparedStatement updateStat = null;
     try {
        ConnectionPool pool = NmsUtil.relapi.getConnectionPool();
        String query = "select HOST,PORT,USERNAME,PASSWORD from MAILSETTINGS";
        String updatequery = "";
        stat = pool.getConnection().createStatement();
        set = stat.executeQuery(query);
        // The select only tests whether a row exists. A row means update ID 1; none means insert
        // ID 1 followed by the four values in the table's own column order.
        if(set.next()){
            updatequery = "update MAILSETTINGS set HOST=?,PORT=?,USERNAME=?,PASSWORD=? where ID="+1;
            
        }else {
            updatequery = "insert into MAILSETTINGS values("+1+",?,?,?,?)";
        }
        // form values are bound as parameters, never concatenated into the SQL
        updateStat = pool.getConnection().prepareStatement(updatequery);
        // String.valueOf turns each form value, including the port, into text before binding.
        updateStat.setString(1,String.valueOf(mailserverForm.get("mailserver")));
        updateStat.setString(2,String.valueOf(mailserverForm.get("mailserverport")));
        updateStat.setString(3,String.valueOf(mailserverForm.get("username")));
        updateStat.setString(4,String.valueOf(mailserverForm.get("password")));
        updateStat.executeUpdate();
        // The static flag is set only after the write succeeds. TalkBackAction reads it to skip
        // its configuration check.
        SmtpMailer.smtpServerSettingsSet = true;
        request.setAttribute("result","Successfully Updated");
        
     }catch(Exception e) {
        e.printStackTrace();    
        // On failure the flag keeps its previous value and the view gets an update-error message.
        request.setAttribute("result","Problem in Updating Settings");
     }finally {
        GenUtil.close(updateStat);
        GenUtil.close(stat);
        GenUtil.close(set);
     }
  }
}
