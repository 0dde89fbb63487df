/*
 * Dispatches firmware job requests on the operation parameter, with "getJobs" as the default. Job
 * listings come from FirmwareUpgradeManager and can be narrowed by status. The other operations
 * show one job's audit, delete a comma-separated list of jobs, or pass a result through to a
 * message page. Outcomes are handed to the views as request attributes, and any exception forwards
 * to response with a generic failure.
 */
package com.adventnet.wifi.webclient.devices;

import com.adventnet.wifi.config.server.FirmwareUpgradeManager;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class FirmwareJobAction extends Action {

	public FirmwareJobAction() {
	}

	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		ArrayList resultMessages = new ArrayList();
		try {
			FirmwareUpgradeManager mgr = FirmwareUpgradeManager.getInstance();
			String operation = request.getParameter("operation");
			if (operation == null) {
				operation = "getJobs";

			}
			if (operation.equals("getJobs")) {
				String type = request.getParameter("type");
				if (type == null) {
					type = "all";
				}
				// Every listing starts from the full job list, and the type parameter then picks
				// which jobs to pass on.
				ArrayList jobsInfo = mgr.getFirmwareJobs();
				if (type.equals("all")) {
					request.setAttribute("jobList", jobsInfo);
				} else if (type.equals("scheduled")) {
					ArrayList schJobs = new ArrayList();
					for (int jobs = 0; jobs < jobsInfo.size(); jobs++) {
						Properties jobProps = (Properties) jobsInfo.get(jobs);
						String status = ((String) jobProps.get("status"));
						if (status.equals("Not Started")) {
							schJobs.add(jobProps);
						}
					}
					request.setAttribute("jobList", schJobs);
				} else if (type.equals("executed")) {
					ArrayList execJobs = new ArrayList();
					for (int jobs = 0; jobs < jobsInfo.size(); jobs++) {
						Properties jobProps = (Properties) jobsInfo.get(jobs);
						String status = ((String) jobProps.get("status"));
						if (status.equals("Completed")) {
							execJobs.add(jobProps);
						}
					}
					request.setAttribute("jobList", execJobs);
				} else if (type.equals("running")) {
					ArrayList runJobs = new ArrayList();
					for (int jobs = 0; jobs < jobsInfo.size(); jobs++) {
						Properties jobProps = (Properties) jobsInfo.get(jobs);
						String status = ((String) jobProps.get("status"));
						if (status.equals("In Progress")) {
							runJobs.add(jobProps);
						}
					}
					request.setAttribute("jobList", runJobs);
				}
				// type is always passed back to the view. An unrecognised type sets no jobList at
				// all.
				request.setAttribute("type",type);
				return mapping.findForward("viewJobs");
			} else if (operation.equals("getJobAudit")) {
				String jobName = request.getParameter("jobName");
				// The device audit and the job audit are fetched separately for the same job name
				// and passed to the view side by side.
				Hashtable deviceAudit = mgr.getJobDeviceAudit(jobName);
				ArrayList jobAudit = mgr.getJobAudit(jobName);
				request.setAttribute("jobAudit", jobAudit);
				request.setAttribute("deviceAudit", deviceAudit);
				request.setAttribute("jobName", jobName);
				return mapping.findForward("viewAudit");

			} else if (operation.equals("delete")) {
				String jobList = request.getParameter("jobName");
				// Each name is deleted on its own: a failure adds a message and the loop carries
				// on. A missing jobName parameter makes the tokenizer throw, and the request then
				// ends in the catch below.
				StringTokenizer jobTok = new StringTokenizer(jobList, ",");
				while (jobTok.hasMoreTokens()) {
					String jobName = jobTok.nextToken();
					boolean result = mgr.deleteFirmwareJob(jobName);
					if (!result) {
						resultMessages.add("Failed to delete job: "
										+ jobName);
					}
				}
				// The result is success only when every job was deleted.
				if (resultMessages.size() == 0) {
					resultMessages.add("Deleted job(s) successfully");
					request.setAttribute("result","success");
				} else {
					request.setAttribute("result","failure");
				}
				request.setAttribute("resultMessage", resultMessages);
				return mapping.findForward("reloadview");
			} else if (operation.equals("showMessage")) {
				// showMessage does no work of its own; it passes the incoming result value to the
				// response view.
				String result = request.getParameter("result");
				request.setAttribute("result", result);
				return mapping.findForward("response");

			} else {
				// Unknown operations go to the onerror forward without setting any result
				// attributes.
				return mapping.findForward("onerror");
			}
		} catch (Exception e) {
			// Any exception ends on the response forward with result "failure" and a single
			// generic message.
			e.printStackTrace();
			resultMessages.add("Error: Could not complete the operation.");
			request.setAttribute("resultMessage", resultMessages);
			request.setAttribute("result", "failure");
			return mapping.findForward("response");
		}
	}

}
