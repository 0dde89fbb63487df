/*
 * Struts action that deletes selected maintenance tasks together with the schedules they
 * reference, then forwards to "show". It requires the "Configure Maintenance" permission and a
 * "keys" parameter holding a comma-separated list of task instance ids that passes isValidKeyList.
 * Inside one transaction it first looks up every schedule used by those tasks as a manage or
 * unmanage schedule. It then drops each of those schedules from TimeMap, removes them from
 * persistence, deletes the task rows and commits. On any failure it rolls back and stores a
 * "deleteError" message for the page.
 */
package com.adventnet.wifi.webclient.admin;

import com.adventnet.management.log.LogMgr;
import com.adventnet.management.log.LogUser;
import com.adventnet.management.transaction.TransactionAPI;
import com.adventnet.nms.util.GenericUtility;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.wifi.scheduler.TimeMap;
import com.adventnet.wifi.scheduler.persistence.DataObject;
import com.adventnet.wifi.scheduler.persistence.PersistenceUtil;
import com.adventnet.wifi.scheduler.persistence.Row;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class MaintenanceTaskListAction extends Action {

    private static LogUser out = LogMgr.MISCUSER;
    private static LogUser err = LogMgr.MISCERR;

    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
            throws Exception {
        String userName = (String) request.getSession().getAttribute("userName");
        if (!GenericUtility.isAuthorized(userName, "Configure Maintenance")) {
            ActionErrors errors = new ActionErrors();
            errors.add("authError", new ActionError("User not authorized to perform this operation"));
            super.saveErrors(request, errors);
            return mapping.findForward("authError");
        }
        out.log(" MaintenanceTaskListAction  called ", 4);
        String parameter = request.getParameter("keys");
        // A missing or rejected key list skips deletion without any message, and the page is
        // simply shown again.
        if (parameter != null && isValidKeyList(parameter)) {
            TransactionAPI transAPI = null;
            try {
                // If getTransactionAPI throws, transAPI stays null; the rollback call in the catch
                // then throws NullPointerException, which the inner catch absorbs.
                transAPI = NmsUtil.relapi.getTransactionAPI();
                transAPI.begin();

                out.log((new StringBuffer()).append(" Parameter is ").append(parameter).toString(), 1);
                // The two left joins let a schedule match when it is either the manage schedule or
                // the unmanage schedule of any listed task. For example, keys "5,7" select the
                // schedules tied to task 5 or task 7 by either column.
                String selectSQL = (new StringBuffer()).append("select Schedule.S_SCHEDULEID from Schedule  left join  MaintenanceTask mt1 on  Schedule.S_SCHEDULEID = mt1.MS_MANAGE_SCHEDULEID left join  MaintenanceTask mt2 on  Schedule.S_SCHEDULEID = mt2.MS_UNMANAGE_SCHEDULEID where mt1.MS_INSTANCEID in ( ").append(parameter).append(" ) or mt2.MS_INSTANCEID in ( ").append(parameter).append(" )").toString();
                out.log((new StringBuffer()).append(" SQL is ").append(selectSQL).toString(), 4);
                DataObject dataObj = PersistenceUtil.constructDO(selectSQL);
                out.log((new StringBuffer()).append(" Data Object is ").append(dataObj).toString(), 4);
                List rowsList = dataObj.getRows("Schedule");
                long[] schedules = new long[rowsList.size()];
                for (int i = 0; i < schedules.length; i++) {
                    Row row = (Row) rowsList.get(i);
                    schedules[i] = row.getLong("S_SCHEDULEID");
                    // Each schedule is taken out of the in-memory TimeMap as its id is collected,
                    // before the persisted schedules are removed.
                    TimeMap.removeFromTimeMap(row.getLong("S_SCHEDULEID"));
                }

                // The schedules are removed before the task rows are deleted, because the lookup
                // above needs those task rows to find the schedule ids. Both steps belong to the
                // same transaction.
                PersistenceUtil.removeSchedules(schedules);
                // The parameter variable is reused here to hold the WHERE clause built from the
                // same validated key list.
                parameter = (new StringBuffer()).append("where MS_INSTANCEID IN ( ").append(parameter).append(" ) ").toString();
                String sql = (new StringBuffer()).append("delete from MaintenanceTask ").append(parameter).toString();
                PersistenceUtil.deleteRows(sql);
                transAPI.commit();
            }
            catch (Exception e) {
                e.printStackTrace();
                err.log((new StringBuffer()).append(" Unable to delete maintenance tasks ").append(e).toString(), 1);
                try {
                    transAPI.rollback();
                }
                catch (Exception e1) {
                    e1.printStackTrace();
                }
                ActionErrors errors = new ActionErrors();
                errors.add("deleteError", new ActionError("Unable to delete the selected maintenance tasks"));
                super.saveErrors(request, errors);
            }

        }
        return mapping.findForward("show");
    }

    // The keys are placed into SQL text, so only a comma separated list of numbers or plain quoted values is accepted
    private static boolean isValidKeyList(String keys) {
        // The -1 limit keeps trailing empty tokens, so "1,2," produces an empty token that fails
        // both patterns. An empty string is likewise rejected. By contrast "3, 'ab'" passes after
        // trimming, while "3;4" fails.
        String[] tokens = keys.split(",", -1);
        for (int i = 0; i < tokens.length; i++) {
            String token = tokens[i].trim();
            if (!token.matches("-?\\d+") && !token.matches("'[^'\\\\]*'")) {
                return false;
            }
        }
        return true;
    }
}
