/*
 * Prepares the trusted-channel page. For each of the 802.11a and 802.11b trusted channel lists
 * held by the APTypeHandler singleton, it marks each listed channel as a request attribute, or
 * sets a select-all flag when the list is null or empty, and then forwards to "success".
 */
package com.adventnet.wifi.webclient.admin.actions;

import com.adventnet.wifi.packet.internal.APTypeHandler;

import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ACLPageInvokeAction extends Action{

	public ACLPageInvokeAction ()	{
	}


	public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request,
				HttpServletResponse response) throws Exception {

		ActionForward fwd = mapping.findForward("success");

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

	/**
	 * For ["36","40"] it sets channel_36 and channel_40 to "true" and returns true. Both bands use
	 * the same "channel_" prefix, so a channel number present in both lists yields a single
	 * attribute.
	 */
	private boolean setChannelValues(Vector temp, HttpServletRequest request){

		if (temp == null || temp.size() == 0) return false;

		for (int i = 0; i < temp.size(); i++){
			String channel = (String)temp.elementAt(i);
			request.setAttribute("channel_"+channel, "true");
		}

		return true;
	}
}
