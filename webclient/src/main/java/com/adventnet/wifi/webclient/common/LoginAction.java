/*
 * Handles a Struts login request: it checks the client session limit, requires a non-blank user
 * name and password, and verifies them with the caller's host attached. It then prepares the
 * user's client files and tree XML before filling the session and choosing a forward. Each
 * rejection goes through getErrorActionForward, which saves one global error and returns the
 * mapping's input page. An AuthenticationException of type 0 or 5 still runs the file and tree
 * preparation and leads to passwordexpirypage, while types 1 to 4 become message keys. On success
 * the session gets the group type, view authorisation, state-file settings, install time and a
 * counter object, and the clienttype parameter picks the forward.
 */
package com.adventnet.wifi.webclient.common;

import com.adventnet.me.opmanager.util.GenUtil;
import com.adventnet.nms.authentication.UserConfigAPI;
import com.adventnet.nms.commonfe.GenericFEAPIImpl;
import com.adventnet.nms.db.util.DBXmlUpdate;
import com.adventnet.nms.startnms.NmsMainFE;
import com.adventnet.nms.util.NmsLogMgr;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.nms.util.PureServerUtilsFE;
import com.adventnet.nms.util.PureUtils;
import com.adventnet.security.authentication.AuthenticationException;
import com.adventnet.tools.prevalent.Wield;
import com.adventnet.wifi.topology.server.InventoryCVHandler;
import com.adventnet.wifi.utils.server.WLANQueryUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.sql.Connection;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class LoginAction extends Action {

    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
        new ActionErrors();
        
        // The session limit is checked before any parameter is read, so when the server is full
        // even valid credentials are rejected.
        if(!checkMaxClientSessions())
        {
           return getErrorActionForward("webclient.login.maxclientsession.message", request, mapping);
        }
        
        HttpSession session = request.getSession();

        String userName = request.getParameter("userName");
        String password = request.getParameter("password");
        String key = null;

        if ( userName == null || userName.trim().equals("") ) {
            return getErrorActionForward("webclient.login.username.required.message", request, mapping);
        }

        if ( password == null || password.trim().equals("") ) {
            return getErrorActionForward("webclient.login.password.required.message", request, mapping);
        }

        try {
            String remoteHost = request.getRemoteHost();

            // When the host name is blank the numeric address is used, so the password check
            // always receives a non-empty "hostname" property.
            if ( remoteHost == null || remoteHost.trim().equals("") ) {
                remoteHost = request.getRemoteAddr();
            }

            Properties userProps = new Properties();
            userProps.setProperty("hostname", remoteHost);

            // A false result means wrong credentials, while expired, locked, disabled, forced-out
            // and first-login states arrive as an AuthenticationException caught below.
            if ( !PureServerUtilsFE.isPasswordCorrect(userName, password, userProps) ) {
                return getErrorActionForward("webclient.login.loginfailed.message", request, mapping);
            }

            // Downloading and tree population run only after the password is accepted, so a failed
            // login never touches the back end or the database.
            if ( !downLoadClientFilesFromBE(userName) ) {
                return getErrorActionForward("webclient.login.downloadbe.error.message", request, mapping);
            }

            if ( !populateTreeXML(userName) ) {
                return getErrorActionForward("webclient.login.populatexml.error.message", request, mapping);
            }
        }
        catch (AuthenticationException e) {
              // The exception type picks either a special page (types 0 and 5) or a message key
              // (types 1 to 4).
              int exceptionType = e.getExceptionType();
              switch (exceptionType) {
                case 0: {
                    // Type 0 stores the credentials in the session and the expiry texts in request
                    // attributes, and it prepares files and tree as a normal login does. It then
                    // forwards to passwordexpirypage instead of finishing the login below.
                    session.setAttribute("userName", userName);
                    session.setAttribute("password", password);
                    request.setAttribute("keyMessage", localize("webclient.login.passwordexpiry.keymessage"));
                    request.setAttribute("errorMessage", localize("webclient.login.passwordexpiry.errormessage"));
                    request.setAttribute("detailedMessage1", localize("webclient.login.passwordexpiry.detailedmessage1"));
                    request.setAttribute("detailedMessage2", localize("webclient.login.passwordexpiry.detailedmessage2"));
                    request.setAttribute("detailedMessage3", localize("webclient.login.passwordexpiry.detailedmessage3"));

                    if ( !downLoadClientFilesFromBE(userName) ) {
                          return getErrorActionForward("webclient.login.downloadbe.error.message", request, mapping);
                    }

                    if ( !populateTreeXML(userName) ) {
                          return getErrorActionForward("webclient.login.populatexml.error.message", request, mapping);
                    }

                    return mapping.findForward("passwordexpirypage");
                }
                case 1: {
                    key = "webclient.login.useraccountexpired.message";
                    break;
                }
                case 2: {
                    key = "webclient.login.maxloginfailedcount.message";
                    break;
                }
                case 3: {
                    key = "webclient.login.userdisabled.message";
                    break;
                }
                case 4: {
                    key = "webclient.login.userforcedout.message";
                    break;
                }
                case 5: {
                    // Type 5 follows the same path as type 0 with first-login texts, and it ends
                    // on the same passwordexpirypage forward.
                    session.setAttribute("userName", userName);
                    session.setAttribute("password", password);
                    request.setAttribute("keyMessage", localize("webclient.login.firstlogin.keymessage"));
                    request.setAttribute("errorMessage", localize("webclient.login.firstlogin.errormessage"));
                    request.setAttribute("detailedMessage1", localize("webclient.login.firstlogin.detailedmessage1"));
                    request.setAttribute("detailedMessage2", localize("webclient.login.firstlogin.detailedmessage2"));
                    request.setAttribute("detailedMessage3", localize("webclient.login.firstlogin.detailedmessage3"));
                    
                    if ( !downLoadClientFilesFromBE(userName) ) {
                          return getErrorActionForward("webclient.login.downloadbe.error.message", request, mapping);
                    }

                    if ( !populateTreeXML(userName) ) {
                          return getErrorActionForward("webclient.login.populatexml.error.message", request, mapping);
                    }

                    return mapping.findForward("passwordexpirypage");
                }
              }

            // Types 1 to 4 end here with the key they selected.
            return getErrorActionForward(key, request, mapping);
        }
        catch (Exception e) {
              // The text of any other exception is used directly as the error message key.
              return getErrorActionForward(e.getMessage(), request, mapping);
        }

        session.setAttribute("userName", userName);
        session.setAttribute("password", password);
        // Comma-delimited names that constructURLString leaves out of the rebuilt URL. The
        // surrounding commas make a search for ",name," match whole names only, so "login" does
        // not match "loginTime".
        String currentKeys = ",userName,password,clienttype,webstart,login,requestPath,";
        String urlString = constructURLString(currentKeys, request);

        // This is set only for a local requestPath. For example, "/x.do" with an extra parameter
        // a=1 gives "/x.do?a=1&".
        if ( urlString != null ) {
            request.setAttribute("urlString", urlString);
        }

        GenericFEAPIImpl.getAPI().addActiveUser(userName);
        UserConfigAPI userConfig = (UserConfigAPI)NmsUtil.getAPI("UserConfigAPI");
        Vector groupVector = userConfig.getAllGroupNames(userName);

        // Administrators wins when the user is in both groups; a user in neither gets no
        // userGroupType attribute.
        if ( groupVector.contains("Administrators") ) {
            session.setAttribute("userGroupType", "Administrators");
        }
        else if ( groupVector.contains("Operators") ) {
            session.setAttribute("userGroupType", "Operators");
        }

        boolean isUserAuthForAllViews = WLANQueryUtil.getInstance().isUserAuthForAllViews(userName);
        session.setAttribute("isUserAuthForAllBViews", String.valueOf(isUserAuthForAllViews));

        // The state file is read only while selectedskin is absent, so a second login in the same
        // session keeps the earlier skin, refresh interval and timeout.
        String skinValue = (String)session.getAttribute("selectedskin");
        if(skinValue == null)
        {
            readStateFile(session);
        }
        
        SessionCounterObject userObj = new SessionCounterObject();
        request.getSession().setAttribute("web_user",userObj);

        // This is 0 when conf/install.txt is missing or unreadable.
        session.setAttribute("installTime",String.valueOf(getInstallTime()));
 		session.setAttribute("licenseType",Wield.getInstance().getUserType());
        String clientType = request.getParameter("clienttype");
        // Applet clients return before selectedTab and selectedNode are cleared, so only the login
        // forward starts without them.
        if ( "applet".equals(clientType) ) {
            return mapping.findForward("appletclient");
        }

        // Removes tab and node selections left from an earlier login in the same session.
        if(session.getAttribute("selectedTab")!= null) {
            session.removeAttribute("selectedTab");    
        }        
        if(session.getAttribute("selectedNode")!= null) {
            session.removeAttribute("selectedNode");
        }

        return mapping.findForward("login");
    }

    /**
     * Reads installTime from conf/install.txt under the working directory. A missing file or key
     * gives 0, and a read failure or non-numeric value also gives 0 plus one line on standard
     * error.
     */
    private long getInstallTime()
    {
        long installTime = 0;
        try
        {
            Properties installProp = new Properties();
            File installFile = new File(".".concat(File.separator).concat("conf".concat(File.separator).concat("install.txt")));
            if(installFile.exists())	
            {
                FileInputStream installStream = new FileInputStream(installFile);
                try
                {
                    installProp.load(installStream);
                }
                finally
                {
                    GenUtil.close(installStream);
                }
                String time = installProp.getProperty("installTime");
                if(time != null)
                {
                    installTime = Long.parseLong(time);
                }
            }
        }
        catch(Exception ex)
        {
            System.err.println("Problem in getting install time");
        }
        return installTime;
    }
    
    /**
     * Builds requestPath, then "?", then each parameter not named in curkeys as an encoded
     * name=value pair followed by "&". Returns null when requestPath is absent or not local.
     */
    private String constructURLString(String curkeys, HttpServletRequest request) {
        StringBuffer sb = new StringBuffer();
        String reqPath = request.getParameter("requestPath");

        if ( reqPath == null || !isLocalPath(reqPath) ) {
            return null;
        }

        sb.append(reqPath).append("?");

        for ( Enumeration parameterNames = request.getParameterNames(); parameterNames.hasMoreElements(); ) {
            String paramName = (String)parameterNames.nextElement();
            String key = new StringBuffer().append(",").append(paramName).append(",").toString();

            if ( curkeys.indexOf(key) != -1 ) {
                continue;
            }

            // For a parameter with several values, getParameter returns only the first one.
            String paramValue = request.getParameter(paramName);
            sb.append(encodeParam(paramName)).append("=").append(encodeParam(paramValue)).append("&");
        }

        return sb.toString();
    }

    private boolean isLocalPath(String path) {
        try {
            URI uri = new URI(path);
            return uri.getScheme() == null && uri.getAuthority() == null;
        }
        catch (URISyntaxException e) {
            return false;
        }
    }

    /**
     * Null or an encoding failure becomes the empty string, so the pair is written as "name=".
     */
    private String encodeParam(String value) {
        if ( value == null ) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        }
        catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    private String localize(String str) {
        return NmsUtil.GetString(str);
    }

    /**
     * Saves a single error under the Struts global key and sends the user back to the mapping's
     * input page, normally the login form.
     */
    private ActionForward getErrorActionForward(String key, HttpServletRequest request, ActionMapping mapping) {
        ActionErrors errors = new ActionErrors();
        errors.add("org.apache.struts.action.GLOBAL_ERROR", new ActionError(key));
        saveErrors(request, errors);
        return mapping.getInputForward();
    }

    /**
     * In single-JVM mode nothing is downloaded and the result is true. Otherwise any exception
     * from the download makes the result false.
     */
    private boolean downLoadClientFilesFromBE(String userName) {
        if(!NmsMainFE.singleJVM)
        {
            try {
                NmsMainFE.downloadClientFilesFromBE(userName);
            }
            catch(Exception e){
               return false;
            }
        }
        return true;
    }

    /**
     * Loads "Tree.xml" into the database for the user and refreshes the custom views only when
     * that update reports true. A false update still returns true; only an exception returns
     * false.
     */
    private boolean populateTreeXML(String userName) {
        Connection con=null;
         try{
            con=NmsUtil.relapi.getConnection();
            DBXmlUpdate dbxmlupdate=new DBXmlUpdate(con);
            boolean result = dbxmlupdate.updateDB(userName,"Tree.xml");
            if(result){
                InventoryCVHandler.getInstance().updateUserBasedCustomViews(userName);
             }
           }
          catch(Exception e)
                {
                  return false;
                }
    return true;
    }
    
    /**
     * A missing MAX_CLIENT_SESSIONS or a value of 0 or less means no limit. Otherwise login is
     * allowed only while there are fewer actual users than the limit, so a limit of 5 with 5 users
     * rejects. A non-numeric value or any failure also rejects.
     */
    private boolean checkMaxClientSessions() 
    {
        String count = NmsUtil.getParameter("MAX_CLIENT_SESSIONS");
       
        if(count == null) 
        {
            return true;
        }
        int maxSession = 0;
        try 
        {
            maxSession = Integer.parseInt(count);
            List actualUsers = GenericFEAPIImpl.getAPI().getActualUsers();
            if(maxSession <= 0 || actualUsers.size() < maxSession) 
            {
                return true;
            }
            return false;
        }
        catch(Exception ee) 
        {
            return false;
        }
    }
    
    /**
     * The path is rootDir plus "users/<userName>/" plus the file named by the webClientStateFile
     * init parameter. It depends on userName already being in the session, which execute sets
     * before calling this. Without the file, only the defaultSkin init parameter is applied.
     */
    protected void readStateFile(HttpSession session) 
    {
        ServletContext context=session.getServletContext();
        String stateFile = context.getInitParameter("webClientStateFile");
        String path=PureUtils.rootDir+"users/"+session.getAttribute("userName")+"/"+stateFile;
        File f = new File(path);
        if(f.exists())
        {
            Properties prop = new Properties();
            FileInputStream inStream = null;
            try 
            {  
                inStream = new FileInputStream(f);
                prop.load(inStream);
            }
            catch(IOException ex)
            {
                NmsLogMgr.MISCUSER.fail("Exception",ex);
            }	
            catch(Exception exe)
            {
                  NmsLogMgr.MISCUSER.fail("Exception",exe);
            }	
            finally{
                GenUtil.close(inStream);
            }
            
            // After a failed load the properties may be empty or partial, so the defaults below
            // take effect.
            session.setAttribute("selectedskin",prop.getProperty("selectedskin"));
            
            // A missing or blank refresh interval is stored as an empty string rather than left
            // unset.
            String refInt = prop.getProperty("refreshinterval","");
            if(refInt.trim().equals("")){
                session.setAttribute("refreshinterval","");
           }else{
		session.setAttribute("refreshinterval",""+refInt);
            }
            
            
            
            // The timeout is in seconds and defaults to 1800, which is 30 minutes. A non-numeric
            // value leaves the container's timeout unchanged.
            String sessionTimeoutStr = prop.getProperty("sessiontimeout","1800");
            try{
                session.setMaxInactiveInterval(Integer.parseInt(sessionTimeoutStr));
            }catch(Exception eee){
                eee.printStackTrace();
            }
            
            
        }else{
            String value=context.getInitParameter("defaultSkin");
            session.setAttribute("selectedskin",value);
       }
    }
}
