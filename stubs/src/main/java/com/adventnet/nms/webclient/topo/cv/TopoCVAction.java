/*
 * Stand-in for the host platform's topology search action (com.adventnet.nms.webclient.topo.cv.
 * TopoCVAction, a DispatchAction): more and fewer add or drop a criteria row of the search page
 * (request parameter rows, else the form's rows) and show the page again: request attributes
 * keys (the fields of ComplexSearchView), rows, viewId, searchAction, ComplexSearchView,
 * forwardTo; forward forwardTo (default searchView).
 */
package com.adventnet.nms.webclient.topo.cv;

import com.adventnet.nms.webclient.components.advancedsearch.SearchForm;
import com.adventnet.nms.webclient.components.advancedsearch.WebSearchUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.actions.DispatchAction;

public class TopoCVAction extends DispatchAction
{
    public ActionForward more(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
        throws Exception
    {
        return showRows(mapping, form, request, 1);
    }

    public ActionForward fewer(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
        throws Exception
    {
        return showRows(mapping, form, request, -1);
    }

    private ActionForward showRows(ActionMapping mapping, ActionForm form, HttpServletRequest request, int change)
    {
        int rows = form instanceof SearchForm ? ((SearchForm) form).getSelectedKeys().length : 1;
        try
        {
            rows = Integer.parseInt(request.getParameter("rows"));
        }
        catch (NumberFormatException e)
        {
            // no rows given: the form's
        }
        String view = request.getParameter("ComplexSearchView");
        String forward = request.getParameter("forwardTo");
        request.setAttribute("keys", WebSearchUtil.getInstance().getSearchProps(view));
        request.setAttribute("rows", String.valueOf(Math.max(1, rows + change)));
        request.setAttribute("viewId", request.getParameter("viewId"));
        request.setAttribute("searchAction", request.getParameter("searchAction"));
        request.setAttribute("ComplexSearchView", view);
        request.setAttribute("forwardTo", forward == null ? "searchView" : forward);
        return mapping.findForward(forward == null ? "searchView" : forward);
    }
}
