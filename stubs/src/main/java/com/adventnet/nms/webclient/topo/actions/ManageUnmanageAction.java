/*
 * Stand-in for the host platform's manage/unmanage action (com.adventnet.nms.webclient.topo.
 * actions.ManageUnmanageAction): the objects named in keys (a comma list) are managed
 * (manage=true) or unmanaged (otherwise), through TopoAPI. Request attributes success or failure;
 * forward reloadview.
 */
package com.adventnet.nms.webclient.topo.actions;

import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.util.NmsUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ManageUnmanageAction extends Action
{
    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
        throws Exception
    {
        String keys = request.getParameter("keys");
        boolean manage = "true".equals(request.getParameter("manage"));
        TopoAPI api = (TopoAPI) NmsUtil.getTopoAPI();
        StringBuffer done = new StringBuffer();
        StringBuffer failed = new StringBuffer();
        for (String name : keys == null ? new String[0] : keys.split(","))
        {
            name = name.trim();
            if (name.length() == 0)
            {
                continue;
            }
            ManagedObject mo = api == null ? null : api.checkOut(name);
            StringBuffer to = failed;
            if (mo != null)
            {
                try
                {
                    mo.setManaged(manage);
                    if (api.updateObject(mo))
                    {
                        to = done;
                    }
                }
                finally
                {
                    api.unlock(mo);
                }
            }
            to.append(to.length() > 0 ? ", " : "").append(name);
        }
        if (done.length() > 0)
        {
            request.setAttribute("success", (manage ? "Managed: " : "Unmanaged: ") + done);
        }
        if (failed.length() > 0 || done.length() == 0)
        {
            request.setAttribute("failure", "Not changed: " + (failed.length() > 0 ? failed.toString() : "no object given"));
        }
        return mapping.findForward("reloadview");
    }
}
