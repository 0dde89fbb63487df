package com.adventnet.wifi.webclient.common;

import com.adventnet.wifi.common.LinkDBOperation;

import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;

/**
* The FavouriteLinkAction handles Add/Remove/Display favourite links for the Users home page.
*/
public class FavouriteLinkAction extends DispatchAction {
    
    /**
     * Shared by all instances. It is set only by the first constructor call and reused afterwards.
     */
    private static LinkDBOperation dbOper = null;
    /**
     * Compile-time true, so printDebug always writes to standard out.
     */
    private static final boolean DEBUG = true;

    private void printDebug(String msg) {
        if(DEBUG) {
            System.out.println(" FavouriteLinkAction : "+msg);
        }
    }

    public FavouriteLinkAction() {
        if(dbOper == null) {
            dbOper = LinkDBOperation.getInstance();
        }
    }

    /**
    * Adds a Link for the User into the database and forwards to the add links or personalize page.
    * If link Name is already present then it returns error message to the user.
    * @param mapping ActionMapping instance for the particular action request.
    * @param form ActionForm, not used.
    * @param request HttpServletRequest contains the linkName and linkUrl parameters; the
    *        user name is taken from the session.
    * @param response HttpServletResponse
    * @return ActionForward 
    */
    public ActionForward addLink(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response){

        String userName = (String)request.getSession().getAttribute("userName");
        String linkName = request.getParameter("linkName");
        String linkUrl = request.getParameter("linkUrl");
        String selTab = request.getParameter("selectedTab");
        // A request parameter takes precedence over the session value. Both suffixes are added
        // with "&", so linkUrl is expected to already carry a query string.
        if( selTab == null ) {
            selTab = (String)request.getSession().getAttribute("selectedTab");
        }
        if( selTab != null ) {
            linkUrl += "&selectedTab="+selTab;
        }

        String selLink = request.getParameter("selectedLink"); 
        if( selLink == null ) {
            selLink = (String)request.getSession().getAttribute("selectedLink");
        }
        if( selLink != null ) {
            linkUrl += "&selectedLink="+selLink;
        }


        int port = request.getServerPort();
        String hostName = request.getServerName();
        String hosturl = "";
        // Port 80 is left out to match URLs without a port, e.g. host example on 8080 gives
        // "example:8080/". Any other port, 443 included, is kept.
        if( ( port > 0 ) && ( port != 80 ) ) {
            hosturl = hostName+":"+port+"/";
        } else {
            hosturl = hostName+"/";
        }
        // Store the link relative to this server
        int indx = linkUrl.indexOf(hosturl);
        if(indx != -1 ) {
            linkUrl = linkUrl.substring(indx+hosturl.length());
        }

        String forward = "AddLinks";
        String temp = "";
        // Only fromId=personalize returns to the personalize page. Any other value goes to
        // AddLinks.
        if( ( temp = request.getParameter("fromId")) !=null ){
            if( temp.equals("personalize") ) {
                forward = "personalize";
            }
        }
        // Link names must be unique per user. The check and the insert are separate database
        // calls.
        boolean exists = dbOper.checkIfLinkExistForUser(userName,linkName);
        if(exists) {
            request.setAttribute("NotAdded","The link name specifed already exists for the user. Choose a different name.");
            return mapping.findForward(forward);
        }
        boolean added = dbOper.addLink(userName,linkName,linkUrl);
        if(!added) {
            request.setAttribute("NotAdded"," The link specified cannot be added. ");
        } else {
            request.setAttribute("Added","true");
        }
        return mapping.findForward(forward);
    }

    /**
    * Deletes one or several Links for the User from the database and forwards back to the Display favourites.
    * @param mapping ActionMapping instance for the particular action request.
    * @param form ActionForm, not used.
    * @param request HttpServletRequest contains the linkName (or linkNames with isMultiple) parameter;
    *        the user name is taken from the session.
    * @param response HttpServletResponse
    * @return ActionForward 
    */
    public ActionForward deleteLink(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response){
        String userName = (String)request.getSession().getAttribute("userName");
        String forward = "FavouriteLinks";

        // Multiple deletion forwards to DeleteLinks without reloading FavLinks. A single deletion
        // reloads the list so the page shows what remains.
        String isMultiple = request.getParameter("isMultiple");
        boolean result = false;
        if( ( isMultiple != null ) && isMultiple.equals("true") ){
            String[] linkNames = request.getParameterValues("linkNames");
            result = dbOper.deleteMultipleLinks(userName,linkNames);
            forward = "DeleteLinks";
        } else {
            String linkName = request.getParameter("linkName");
            result = dbOper.deleteLink(userName,linkName);
            ArrayList linkMapList = dbOper.getLinks(userName);
            request.setAttribute("FavLinks",linkMapList);
        }
        if(result) {
            request.setAttribute("linkRemoved","true");
        } else {
            request.setAttribute("linkRemoved","false");
        }
        return mapping.findForward(forward);
    }

    /**
    * Retreives the links for the User from the database and forwards to the Display page.
    * @param mapping ActionMapping instance for the particular action request.
    * @param form ActionForm, not used.
    * @param request HttpServletRequest; the user name is taken from the session.
    * @param response HttpServletResponse
    * @return ActionForward 
    */
    public ActionForward getLinks(ActionMapping mapping,ActionForm form,HttpServletRequest request,HttpServletResponse response){
        String userName = (String)request.getSession().getAttribute("userName");
        ArrayList linkMapList = dbOper.getLinks(userName);
        request.setAttribute("FavLinks",linkMapList);
        String isMultiple = request.getParameter("isMultiple");
        if( ( isMultiple != null ) && isMultiple.equals("true") ){
            return mapping.findForward("DeleteLinks");
        }
        return mapping.findForward("FavouriteLinks");

    }

}
