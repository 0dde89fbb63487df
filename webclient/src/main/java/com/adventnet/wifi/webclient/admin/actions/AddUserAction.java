/*
 * Creates a user account from the add-user form. It first counts distinct user names across all
 * groups and exposes the count as "USERCOUNT". The first selected existing group becomes the
 * default group; the other selected groups and any new group become extra memberships. After
 * createNewAccount succeeds, the extra groups are assigned, quick links are added and a success
 * message is built; otherwise the request forwards to "failure". Only UserConfigException is
 * caught here, so any other exception leaves execute.
 */
package com.adventnet.wifi.webclient.admin.actions;

import com.adventnet.nms.authentication.UserConfigAPI;
import com.adventnet.nms.authentication.UserConfigException;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.wifi.common.LinkDBOperation;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;
import org.apache.struts.validator.DynaValidatorForm;

public class  AddUserAction extends Action {

public AddUserAction() {
}
public  ActionForward execute( ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response) throws Exception{
        try {
            String findForward = "";
            request.getSession();
            request.getParameter("operation");
            UserConfigAPI userConfig = (UserConfigAPI)NmsUtil.getAPI("UserConfigAPI");
            Vector groups = new Vector();
            groups = userConfig.getAllGroups();
            int count = 0;
            HashMap usersMap = new HashMap();
            Enumeration enumeration = groups.elements();
            while (enumeration.hasMoreElements()) {
                String groupName = (String) enumeration.nextElement();
                Vector profileNames = userConfig.getUsers(groupName);
                Enumeration userNames = profileNames.elements();
                while (userNames.hasMoreElements()) {
                    String userName = userNames.nextElement().toString();
                    // The map serves only to remove duplicates; key and value are both the user
                    // name.
                    usersMap.put(userName,userName);
                    count++;
                }
            }
            // The distinct count replaces the running tally: a user in groups A and B adds 2 to
            // the tally but only 1 entry to the map.
            count = usersMap.size();
            request.setAttribute("USERCOUNT",count+"");
            ActionMessages actionMsg = new ActionMessages();
            String messageKey = null;
            // A second handle from the same lookup; account creation uses this one, and group
            // assignment uses the earlier one.
            UserConfigAPI userConfigApi = (UserConfigAPI) NmsUtil.getAPI("UserConfigAPI");
            DynaValidatorForm addUserForm = (DynaValidatorForm)form;
            Vector group = new Vector();
            String existingGroup = "";
            String username = (String)addUserForm.get("username");
            // The stored password comes from the "repassword" field.
            String password = (String)addUserForm.get("repassword");
            String defGroup = null;
            String[] existinggroups = (String[]) addUserForm.get("existingGroups");
            //group(s) selected
            if(existinggroups.length != 0)
            {
                // For a selection [ops, net, sec], defGroup becomes ops and the extra list becomes
                // [net, sec].
                for(int i = 0;i < existinggroups.length; i++)
                {
                    existingGroup = existinggroups[i];
                    if(i != 0){
                        group.add(existinggroups[i]);
                    }
                    else {
                        defGroup = existinggroups[i];
                    }
                }
            }

            String newgroup = (String)addUserForm.get("newGroup");
            // An empty string means no new group was entered. A new group becomes the default only
            // when no existing group was selected; otherwise it is appended to the extra groups.
            if(!newgroup.equals("")){
                if(defGroup == null)
                {
                    defGroup = newgroup;
                }
                else {
                    group.add(newgroup);
                }
            }

            // Blank expiry fields leave 0; non-numeric text makes parseInt throw
            // NumberFormatException, which the catch below does not handle.
            int passwordExpiryAge = 0 ;
            int accountExpiryAge = 0 ;

            String passwordExpiryTime =(String)addUserForm.get("passwordExpiryTime");

            if(!passwordExpiryTime.equals("")){
                passwordExpiryAge = Integer.parseInt(passwordExpiryTime);
            }

            String accountExpiryTime = (String)addUserForm.get("accountExpiryTime");
            if(!accountExpiryTime.equals("")){
                accountExpiryAge = Integer.parseInt(accountExpiryTime);
            }

            // When no existing group is selected and no new group is entered, defGroup is still
            // null here and is passed on as is.
            boolean userAdditionOK = userConfigApi.createNewAccount(username,password,defGroup,passwordExpiryAge,accountExpiryAge);
            if(userAdditionOK){
                // Extra groups are assigned only after the account exists; a UserConfigException
                // here jumps to the catch, so the account is created but the page reports failure.
                if(group.size() != 0){
                    userConfig.assignUserToGroup(username,group);
                }
            }

            if(userAdditionOK){
                messageKey = NmsUtil.GetString("webclient.admin.adduser.success");
                // The success page links back to a fresh add-user form.
                request.setAttribute("actionURL","/admin/InvokeAddUserForm.do?operation=new");
                request.setAttribute("msgForUrl",NmsUtil.GetString("webclient.admin.messagepage.goback"));
                LinkDBOperation.getInstance().addQuickLinksForUser(username);
                findForward = "success";
                request.setAttribute("message", messageKey);
                // With false, Struts treats the text as a literal message rather than a resource
                // key, which suits messageKey because it already holds the resolved string.
                ActionMessage am = new ActionMessage(messageKey, false);
                actionMsg.add("addusermessage",am);
                // Stored under the attribute name Struts uses for action messages, so the view's
                // message tags can find it.
                request.setAttribute("org.apache.struts.action.ACTION_MESSAGE",actionMsg);
            } else {
                System.out.println("ERROR WHILE ADDING USERR");
                messageKey = NmsUtil.GetString("webclient.admin.adduser.failure");
                request.setAttribute("failure",messageKey);
                findForward = "failure";
            }
            return mapping.findForward(findForward);
        } catch (UserConfigException e){
            // The exception's message becomes the failure text shown on the page.
            System.out.println("Exception occured " + e.getMessage());
            request.setAttribute("failure",e.getMessage());
            e.printStackTrace();
            return mapping.findForward("failure");
        }
	}
}
