<%-- FirmwareJobAction operation=getJobAudit (forward viewAudit): the runs of a job (jobAudit) and
     the outcome per device (deviceAudit). --%>
<% request.setAttribute("pageTitle", "Audit of the job " + request.getAttribute("jobName")); %>
<%@ include file="/webclient/common/jspf/header.jspf" %>
<p><a href="/devices/FirmwareJob.do">Upgrade jobs</a></p>
<%@ include file="/webclient/common/jspf/attributes.jspf" %>
<%@ include file="/webclient/common/jspf/footer.jspf" %>
