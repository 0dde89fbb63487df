/*
 * Handles the MAC-to-IP mapping page for an authorized session user, either displaying the MACToIP
 * singleton's cache or importing an uploaded CSV file into it. On save, execute passes control to
 * saveOperation, which saves the upload under the shared static directory and hands its path to
 * parseAndUpdateMACToIP. That method writes each valid line into the cache. Both outcomes of a
 * save end in showOperation, so the result page always shows the current cache along with a
 * success or failure message attribute.
 */
package com.adventnet.wifi.webclient.admin.actions;

import com.adventnet.nms.util.GenericUtility;
import com.adventnet.nms.util.PureUtils;
import com.adventnet.wifi.discovery.server.MACToIP;
import com.adventnet.wifi.utils.server.SimpleTokenizer;
import com.adventnet.wifi.utils.server.WLANUtil;
import com.adventnet.wifi.webclient.common.WLANClientUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.HashMap;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Shows the MAC-to-IP cache or imports a CSV file into it, chosen by the "operation" parameter.
 */
public class MACToIPMappingAction extends Action {
	
	

	/**
	 * Upload directory under the product root. saveOperation passes it to the saving helper, then
	 * rebuilds the full path from it, the separator and the returned file name.
	 */
	static String directory = PureUtils.rootDir + "csvfiles" + File.separator + "MACtoIP";

	private static final boolean DEBUG = false;

	/**
	 * Authorization is checked before the operation parameter is read, so an unauthorized user
	 * gets the authError forward whatever operation was requested.
	 */
	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		
		printDebug("we are in the MACToIPMapping class");

		HttpSession session = request.getSession();
        String userName = (String)session.getAttribute("userName");
		if( !GenericUtility.isAuthorized( userName , "Configure MACToIPMapping") ) {
			ActionErrors errors = new ActionErrors();
			errors.add("authError" , new ActionError("User not authorized to perform this operation"));
			saveErrors( request , errors );
			return mapping.findForward("authError");
		}
		
		// For example, " Show " trims to "show" and matches the show branch.
		String operation = request.getParameter("operation");
		// Operation is trimmed and compared case-insensitively. A blank or unknown value goes to
		// the onerror forward.
		if(operation == null || operation.trim().equalsIgnoreCase("")) {
			System.err.println("MACToIPMappingAction :: Error Page, Since the operation in the request is null");
			request.setAttribute("failure","Could not able to fetch the operation to be perform ");
			return mapping.findForward("onerror");
		}
		else if(operation.trim().equalsIgnoreCase("show")) {
			printDebug(" the operation is show");
			return showOperation(request,mapping);
		}
		else if(operation.trim().equalsIgnoreCase("save")) {
			printDebug("the operation is save");
			return saveOperation(request,mapping);
		}
		else {
			request.setAttribute("failure","Could not able to get the proper Operation");
			return mapping.findForward("onerror");
		}		
	}
	
	/**
	 * Places the singleton's cache map in the request under mapValues, then forwards to the
	 * display page; saveOperation reuses it for both its outcomes.
	 */
	private ActionForward showOperation(HttpServletRequest request,ActionMapping mapping) {
		printDebug("mapping.forwardPage is showMACtoIP");		
		HashMap temp = MACToIP.getInstance().getCache();
		printDebug("the method is called getCache()"+temp);
		request.setAttribute("mapValues",temp);
		ActionForward fwd = mapping.findForward("showMACtoIPForward");
		printDebug("mapping.forwardPage is showMACtoIP"+fwd);
		return fwd;		
	}
	
	private ActionForward saveOperation(HttpServletRequest request, ActionMapping mapping) {
		
		printDebug("save methos id callled");		
		String reset = request.getParameter("reset");
		printDebug("the reset variable is "+reset);
		// The reset runs before the upload, so the cache stays cleared even if the import then
		// fails. With reset the file replaces the cache; without it the file's entries are added.
		if(reset != null && reset.trim().equalsIgnoreCase("true")) {
			printDebug("the resetOperation is caled");
			MACToIP.getInstance().reset();
		}		
		
		String fileName = "";
		try {			
			// The helper returns the stored file's name, which is joined to the directory to form
			// the path the parser reads.
			fileName = WLANClientUtil.saveFileFromRequest(request, directory);
			parseAndUpdateMACToIP(directory+File.separator+fileName);
		}
		catch(Exception ee) {
			ee.printStackTrace();
			request.setAttribute("failure","Import failed for the given file");
			request.setAttribute("failureMsg","  Reason ::"+ee.getMessage());
			// Lines parsed before the failing one stay in the cache, because updateCache is called
			// once per line rather than at the end.
			return showOperation(request,mapping);
		}
		

		request.setAttribute("success","Given File is Successfully Imported");	
		return showOperation(request,mapping);
	}
	
	
	public void parseAndUpdateMACToIP(String inputFile) throws Exception {

		BufferedReader br = new BufferedReader(new FileReader(inputFile));		

		try {
			for (String line; (line = br.readLine()) != null;) {
				
				printDebug("the content of the line is "+line);

				SimpleTokenizer st = new SimpleTokenizer(line,",");

				// Each line gets a fresh Vector, so no values carry over from one cache entry to
				// the next.
				Vector temp = new Vector();
				String tempMac = st.nextToken().trim().toLowerCase();

				// The normalized form, not the raw text, is validated and used as the cache key.
				String macAddress = WLANUtil.getSpacedPhysAddress(tempMac);

				macAddress = MACToIP.getInstance().formatMAC(macAddress);
				printDebug(" the mac add is "+macAddress);

				// A line with an invalid MAC is logged and skipped; the rest of the file is still
				// imported.
				if(!WLANUtil.isValidMAC(macAddress)) {
					System.err.println("MACToIPMappingAction ::Invalid Mac in the CSV file"+macAddress);
				}
				else{
					// For a valid MAC, the Vector always receives exactly three elements in the
					// order IP, DNS name, display name; a missing or blank field is stored as the
					// text "NULL", not as a null reference.
					String tempString = "";
					String ip = "NULL";
					if (st.hasMoreTokens()) {
						tempString = st.nextToken().trim();
						if(!(tempString.trim().equalsIgnoreCase(""))) {
							ip = tempString;
						}
						printDebug("the ip is "+ip);
					}
					temp.addElement(ip);

					String dnsName = "NULL";
					if (st.hasMoreTokens()) {
						tempString = st.nextToken().trim();
						if(!(tempString.trim().equalsIgnoreCase(""))) {
							dnsName = tempString;
						}					
					}
					temp.addElement(dnsName);

					String customDisplayName = "NULL";
					if (st.hasMoreTokens()) {
						tempString = st.nextToken().trim();
						if(!(tempString.trim().equalsIgnoreCase(""))) {
							customDisplayName = tempString;
						}					
					}
					temp.addElement(customDisplayName);											
					MACToIP.getInstance().updateCache(macAddress,temp);
				}
			}
		}catch(Exception ee) {
			System.err.println("MACToIPMappingAction ::\tException while reading the csv file "+ee);
			ee.printStackTrace();
			// The exception is rethrown so saveOperation reports the failure.
			throw ee;
		}finally {
			// Runs on success and on the rethrown exception, so the reader is closed either way.
			br.close();
		}
	}
	
	/**
	 * The body is empty, so every printDebug call produces no output, though its argument string
	 * is still built.
	 */
	private static void printDebug(String mesg) {
	}
}
