/*
 * Struts action behind the import-log page. It reads the "operation" request parameter and
 * dispatches to one of five jobs: list import logs, show failure details for one import id, stop a
 * running import, clear discovery logs or purge import logs. Every branch that ends on the
 * "importlog" view rebuilds the list through handleImportLogs. That method adds success, update
 * and failure totals to each import entry, using the per-import status counts held by the
 * CsvImportResult singleton. Outcomes reach the view as "success_message" or "error_message"
 * request attributes. Any exception is logged and the request goes to "onerror".
 */
package com.adventnet.wifi.webclient.admin;

import com.adventnet.nms.util.NmsLogMgr;
import com.adventnet.wifi.discovery.server.csv.CsvImportResult;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class ImportLogAction extends Action {

    public ImportLogAction() {
    }

    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
            throws Exception {
        try {
            CsvImportResult resultHandler = CsvImportResult.getInstance();
            String operation = request.getParameter("operation");
            if (operation == null) {
                // A missing operation parameter defaults to listing, so a bare request to this
                // action shows the import-log page.
                operation = "getImportLog";
            }
            if (operation.equals("getImportLog")) {
                ArrayList importLog = handleImportLogs(resultHandler);
                request.setAttribute("result", importLog);
                return mapping.findForward("importlog");
            }
            else if (operation.equals("getFailureLog")) {
                // Long.parseLong throws NumberFormatException on a missing or non-numeric
                // importid, and the outer catch turns that into the "onerror" forward.
                long importid = Long.parseLong(request.getParameter("importid"));
                Properties failurelogs = resultHandler.getFailureLogs(importid);
                request.setAttribute("result", failurelogs);
                return mapping.findForward("failurelog");
            }
            else if (operation.equals("stop")) {
                NmsLogMgr.MISCUSER.log("Stop Discovery called ", 3);
                // The stop call is made only when checkImportInProgress reports a running import;
                // otherwise the user gets an error message. Either way the list is reloaded below.
                if (CsvImportResult.getInstance().checkImportInProgress()) {
                    CsvImportResult.getInstance().stopAbNormally(false);
                    request.setAttribute("success_message", "Successfully stopped discovery");
                }
                else {
                    request.setAttribute("error_message", "No Import in progress");
                }
                // Reloading after the stop lets the page show the counts as they stand once the
                // import has been halted.
                ArrayList importLog = handleImportLogs(resultHandler);
                request.setAttribute("result", importLog);
                return mapping.findForward("importlog");
            }
            else if (operation.equals("clearlog")) {
                NmsLogMgr.MISCUSER.log("Clear Discovery logs called ", 3);
                if (CsvImportResult.getInstance().clearDiscoveryLogs()) {
                    request.setAttribute("success_message", "Successfully cleared Discovery Logs");
                }
                else {
                    request.setAttribute("error_message", "Problem in clearing Discovery Logs");
                }
                ArrayList importLog = handleImportLogs(resultHandler);
                request.setAttribute("result", importLog);
                return mapping.findForward("importlog");
            }
            else if (operation.equals("purgelog")) {
                NmsLogMgr.MISCUSER.log("Purge Import logs called ", 3);
                if (CsvImportResult.getInstance().purgeImportLogs()) {
                    request.setAttribute("success_message", "Successfully deleted Import Logs");
                }
                else {
                    request.setAttribute("error_message", "Problem in deleting Import Logs");
                }
                ArrayList importLog = handleImportLogs(resultHandler);
                request.setAttribute("result", importLog);
                return mapping.findForward("importlog");
            }
            else {
                // An unknown operation sets only an error message and no "result" attribute, so
                // the importlog view gets no list to render.
                request.setAttribute("error_message", "Invalid Operation Type");
                return mapping.findForward("importlog");
            }
        }
        catch (Exception e) {
            NmsLogMgr.MISCERR.fail((new StringBuffer()).append("Error in Import Log Operation ").append(e).toString(), e);
        }
        // Reached only after an exception, because every branch inside the try returns its own
        // forward.
        return mapping.findForward("onerror");
    }

    /**
     * Mutates and returns the list from getAllImportLogs. Each entry is a Properties holding an
     * "importid", and getDiscoveryStatusCount maps an import id to a Properties of status-code
     * string to count string. Code 1 counts as success, 2 and 6 as updates, and 3, 4, 5, 7, 8, 9
     * and 10 as failures. Any other code is skipped.
     */
    public ArrayList handleImportLogs(CsvImportResult resultHandler) {
        ArrayList importLog = resultHandler.getAllImportLogs();
        HashMap statusCount = resultHandler.getDiscoveryStatusCount();
        // When the status map is empty, no entry receives successCount, failureCount or
        // updateCount at all, so the view must cope with those keys being absent.
        if (!statusCount.isEmpty()) {
            for (int i = 0; i < importLog.size(); i++) {
                int succCount = 0;
                int failureCount = 0;
                int updateCount = 0;
                Properties importProp = (Properties) importLog.get(i);
                String importid = (String) importProp.get("importid");
                Properties statusProp = (Properties) statusCount.get(importid);
                // An import with no entry in the status map still gets all three counts, each set
                // to "0".
                if (statusProp != null) {
                    Enumeration statusEn = statusProp.keys();
                    while (statusEn.hasMoreElements()) {
                        String discStatusString = (String) statusEn.nextElement();
                        int discStatus = Integer.parseInt(discStatusString);
                        // Example: status Properties {"1"="5", "3"="2", "4"="1", "6"="1"} gives
                        // successCount "5", updateCount "1" and failureCount "3". A non-numeric
                        // key or count throws NumberFormatException, which reaches the catch in
                        // execute.
                        switch (discStatus) {
                        case 1:
                            int count = Integer.parseInt((String) statusProp.get(discStatusString));
                            succCount += count;
                            break;
                        case 2:
                            count = Integer.parseInt((String) statusProp.get(discStatusString));
                            updateCount += count;
                            break;
                        case 3:
                            count = Integer.parseInt((String) statusProp.get(discStatusString));
                            failureCount += count;
                            break;
                        case 4:
                            count = Integer.parseInt((String) statusProp.get(discStatusString));
                            failureCount += count;
                            break;
                        case 5:
                            count = Integer.parseInt((String) statusProp.get(discStatusString));
                            failureCount += count;
                            break;
                        case 6:
                            count = Integer.parseInt((String) statusProp.get(discStatusString));
                            updateCount += count;
                            break;
                        case 7:
                            count = Integer.parseInt((String) statusProp.get(discStatusString));
                            failureCount += count;
                            break;
                        case 8:
                            count = Integer.parseInt((String) statusProp.get(discStatusString));
                            failureCount += count;
                            break;
                        case 9:
                            count = Integer.parseInt((String) statusProp.get(discStatusString));
                            failureCount += count;
                            break;
                        case 10:
                            count = Integer.parseInt((String) statusProp.get(discStatusString));
                            failureCount += count;
                            break;
                        }
                    }

                }
                // The counts are stored as strings so that they sit alongside the other Properties
                // values the view reads.
                importProp.put("successCount", String.valueOf(succCount));
                importProp.put("failureCount", String.valueOf(failureCount));
                importProp.put("updateCount", String.valueOf(updateCount));
            }

        }
        return importLog;
    }
}
