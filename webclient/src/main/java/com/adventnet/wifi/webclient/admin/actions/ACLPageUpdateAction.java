/*
 * Saves the trusted access-point settings posted as comma-separated lists into the APTypeHandler
 * singleton, calls syncDB, and then rebuilds the channel attributes for redisplay. The steps run
 * in order: SSIDs, MACs, vendor OUIs, 802.11a channels, 802.11b channels, then syncDB. An
 * exception stops the remaining steps, syncDB included, but setters that already ran keep their
 * effect, and "result" becomes "failure". Whatever the outcome, the page is rebuilt from the lists
 * the handler now holds, and the action always forwards to "success".
 */
package com.adventnet.wifi.webclient.admin.actions;

import com.adventnet.wifi.packet.internal.APTypeHandler;
import com.adventnet.wifi.utils.server.WLANUtil;

import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ACLPageUpdateAction extends Action{

	public ACLPageUpdateAction(){
	}


	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
				HttpServletResponse response) throws Exception {

		ActionForward fwd = mapping.findForward("success");

		try {
			String modifiedSSIDListStr = request.getParameter("modifiedSSIDList");
			// An absent parameter yields an empty Vector rather than null, and that empty Vector
			// is passed on as is.
			Vector modifiedSSIDList = convertStringToVector(modifiedSSIDListStr);
			APTypeHandler.getInstance().setTrustedSSIDList(modifiedSSIDList);

			String modifiedMacListStr = request.getParameter("modifiedMacList");
			// MAC and OUI tokens are reformatted by WLANUtil.getSpacedPhysAddress; SSIDs and
			// channels are kept as typed, only trimmed.
			Vector modifiedMacList = convertStringToVector(modifiedMacListStr, true);
			APTypeHandler.getInstance().setTrustedAPMacList(modifiedMacList);

			String modifiedOuiListStr = request.getParameter("modifiedOuiList");
			Vector modifiedOuiList = convertStringToVector(modifiedOuiListStr, true);
			APTypeHandler.getInstance().setTrustedAPVendorOuiList(modifiedOuiList);

			String all80211aChannelStr = request.getParameter("cb_80211a");
			// A checked "all channels" box stores null and ignores the explicit list;
			// setChannelValues later treats that null as select-all.
			if (all80211aChannelStr != null && all80211aChannelStr.equals("on")){
				APTypeHandler.getInstance().setTrusted80211AChannelList(null);
			}
			else{
				String modified80211aListStr = request.getParameter("modified80211aList");
				Vector modified80211aList = convertStringToVector(modified80211aListStr);
				APTypeHandler.getInstance().setTrusted80211AChannelList(modified80211aList);
			}

			String all80211bChannelStr = request.getParameter("cb_80211b");
			if (all80211bChannelStr != null && all80211bChannelStr.equals("on")){
				APTypeHandler.getInstance().setTrusted80211BChannelList(null);
			}
			else{
				String modified80211bListStr = request.getParameter("modified80211bList");
				Vector modified80211bList = convertStringToVector(modified80211bListStr);
				APTypeHandler.getInstance().setTrusted80211BChannelList(modified80211bList);
			}

			// Reached only when all five setters succeed.
			APTypeHandler.getInstance().syncDB();

			request.setAttribute("result", "success");
			request.setAttribute("messages", "Successfully Updated.");
		}
		catch (Exception ee){
			request.setAttribute("result", "failure");
			// If the exception has no message, the text reads "Reason:null".
			request.setAttribute("messages", "Update Failed. Reason:"+ee.getMessage());
			ee.printStackTrace();
		}

		// Runs after both success and failure, so the form reflects the handler's actual state,
		// not the submitted one.
		boolean result = setChannelValues(APTypeHandler.getInstance().getTrusted80211AChannelList(), request);
		if (!result){
			request.setAttribute("selectAll80211a", "true");
		}

		result = setChannelValues(APTypeHandler.getInstance().getTrusted80211BChannelList(), request);
		if (!result){
			request.setAttribute("selectAll80211b", "true");
		}

		return fwd;
	}

	private boolean setChannelValues(Vector temp, HttpServletRequest request){

		// A null or empty list means all channels, and the caller then sets the select-all flag.
		if (temp == null || temp.size() == 0) return false;

		for (int i = 0; i < temp.size(); i++){
			String channel = (String)temp.elementAt(i);
			request.setAttribute("channel_"+channel, "true");
		}

		return true;
	}

	private Vector convertStringToVector(String str){
		return convertStringToVector(str, false);
	}

	/**
	 * Splits on commas, trims each token and drops empty ones, so " a, ,b," gives [a, b]; a null
	 * string gives an empty Vector.
	 */
	private Vector convertStringToVector(String str, boolean isMac){

		Vector vec = new Vector();

		if (str == null){
			return vec;
		}

		StringTokenizer tokenizer = new StringTokenizer(str, ",");
		while (tokenizer.hasMoreTokens()){
			String name = tokenizer.nextToken();
			if (name != null){
				name = name.trim();
				if (!name.equals("")){
					if (isMac){
						vec.addElement(WLANUtil.getSpacedPhysAddress(name));
					}
					else{
						vec.addElement(name);
					}
				}
			}
		}

		return vec;
	}

}
