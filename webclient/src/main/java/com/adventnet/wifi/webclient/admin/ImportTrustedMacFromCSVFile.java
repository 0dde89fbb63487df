/*
 * Struts action that uploads a CSV file of trusted MAC addresses. After checking that the session
 * user holds the "Change APType" permission, it saves the uploaded file into the csvfiles/maclist
 * directory under the server root. It then passes the saved file's full path to the APTypeHandler
 * singleton for parsing and updating. Both success and failure return to the "importmac" view with
 * a message attribute.
 */
package com.adventnet.wifi.webclient.admin;

import com.adventnet.nms.util.GenericUtility;
import com.adventnet.nms.util.PureUtils;
import com.adventnet.wifi.packet.internal.APTypeHandler;
import com.adventnet.wifi.webclient.common.WLANClientUtil;

import java.io.File;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ImportTrustedMacFromCSVFile extends Action {

    /**
     * Built once at class load. PureUtils.rootDir is followed directly by "csvfiles" with no
     * separator inserted between them.
     */
    static String directory = (new StringBuffer()).append(PureUtils.rootDir).append("csvfiles").append(File.separator).append("maclist").toString();

    public ImportTrustedMacFromCSVFile() {
    }

    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
            throws Exception {
        HttpSession session = request.getSession();
        String userName = (String) session.getAttribute("userName");
        // An unauthorized user gets an "authError" ActionError and the "authError" forward, and no
        // file is saved.
        if (!GenericUtility.isAuthorized(userName, "Change APType")) {
            ActionErrors errors = new ActionErrors();
            errors.add("authError", new ActionError("User not authorized to perform this operation"));
            super.saveErrors(request, errors);
            return mapping.findForward("authError");
        }
        try {
            String filename = WLANClientUtil.saveFileFromRequest(request, directory);
            // The path handed to the parser is the upload directory, a separator, and the file
            // name returned by saveFileFromRequest.
            APTypeHandler.getInstance().parseAndUpdateTrustedMacVector((new StringBuffer()).append(directory).append(File.separator).append(filename).toString());
        }
        catch (Exception ee) {
            // A failure in either saving or parsing is reported only as the generic "Import
            // failed"; the stack trace goes to standard error.
            ee.printStackTrace();
            request.setAttribute("failure_message", "Import failed");
            return mapping.findForward("importmac");
        }
        request.setAttribute("success_message", "Successfully Imported");
        return mapping.findForward("importmac");
    }

}
