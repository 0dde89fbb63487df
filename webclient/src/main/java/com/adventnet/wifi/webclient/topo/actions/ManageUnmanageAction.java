/*
 * Runs the inherited manage/unmanage handling, then picks a view-specific reload when the viewId
 * parameter contains AccessPoint or MobileUnit, tested in that order; otherwise it keeps the
 * parent's forward.
 */
package com.adventnet.wifi.webclient.topo.actions;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ManageUnmanageAction extends com.adventnet.nms.webclient.topo.actions.ManageUnmanageAction {

	public ActionForward execute ( ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response )
		throws Exception {

		// The parent action runs unconditionally first, so its work is done even when its forward
		// is replaced below.
		final ActionForward fwd = super.execute( mapping, form, request, response );

		final String viewId = request.getParameter("viewId");
		if ( viewId != null ) {
			if (viewId.indexOf("AccessPoint") != -1) {
				return mapping.findForward("reloadview_AP");
			}
			else if (viewId.indexOf("MobileUnit") != -1) {
				return mapping.findForward("reloadview_MU");
			}
		}
		return fwd;
	}
}
