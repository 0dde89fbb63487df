/*
 * Sends a user feedback form by email. It first checks that mail settings exist, asking SmtpMailer
 * once and caching the answer in its static flag, and sends the user to "configmsg" if nothing is
 * configured. Otherwise it builds the message from form fields and browser details and sends it
 * through AsyncSendMail on a new thread, so the request does not wait for the mail server. It also
 * saves the sender address in a cookie.
 */
package com.adventnet.nms.webclient.admin.actions;

import com.adventnet.wifi.utils.server.AsyncSendMail;
import com.adventnet.wifi.utils.server.SmtpMailer;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class TalkBackAction extends Action{

  public ActionForward execute(ActionMapping mapping,
                               ActionForm form,
                                HttpServletRequest request,
                               HttpServletResponse response)  throws Exception{
       
      // Once the flag is true, whether set here or by MailServerAction after saving, the
      // configuration check is skipped.
      if(!SmtpMailer.smtpServerSettingsSet){
          if(!SmtpMailer.isMailconfigured()) {
              return mapping.findForward("configmsg");  
          }    
          SmtpMailer.smtpServerSettingsSet=true; 
      }
      {
          String email = request.getParameter("from").trim();
          String type = request.getParameter("type");
           String cc = request.getParameter("markcc");
          
            String to="";
            // An empty sender falls back to a fixed feedback address. Type "issue" picks the
            // issues mailbox, and any other type picks the features mailbox.
            if(email.equals("")) email="wifi-feedback@mail.example";
            if(type.equals("issue")) to="wifi-issues@mail.example";
            else to ="wifi-features@mail.example";
           // markcc "on" sends a copy to the sender; any other value, or none, leaves cc empty.
           if(cc!=null && cc.equals("on")) cc=email;
           else cc="";
          String message ="";
          String nothing = request.getParameter("comments");
          String username = request.getParameter("username");
          String sub = request.getParameter("title");
          // The body lists page URL, the User-Agent header, the rating and the "comment"
          // parameter, one per line.
          message = " Page URL \t     : "+request.getParameter("pageURI")+".\n Browser Details  : "+request.getHeader("User-Agent")+".\n Rating \t     : "+request.getParameter("rate")+".\n Comment  \t     : "+request.getParameter("comment");
          AsyncSendMail m =new AsyncSendMail(email,to,cc,sub);
          m.setUserName(username);
          m.setMessage(message);
          Thread th = new Thread(m);
          // The thread is started and not joined, so the forward below happens whether or not the
          // mail has been sent yet.
          th.start();
           // The cookie stores the raw, untrimmed "from" parameter under the name
           // feedbackFromAddress.
           javax.servlet.http.Cookie cookie= new Cookie("feedbackFromAddress",request.getParameter("from"));
           response.addCookie(cookie);

          
   
      }
      return mapping.findForward("response");

    }
    
       
    
}
