<%-- FirmwareJobAction operation=getJobs (forward viewJobs): the upgrade jobs of a type (all,
     scheduled, executed, running), to see the audit of or delete. --%>
<% request.setAttribute("pageTitle", "Firmware upgrade jobs"); %>
<%@ include file="/webclient/common/jspf/header.jspf" %>
<%@ include file="/webclient/devices/jspf/result.jspf" %>
<p>Show: <a href="/devices/FirmwareJob.do?type=all">all</a> | <a href="/devices/FirmwareJob.do?type=scheduled">scheduled</a> |
<a href="/devices/FirmwareJob.do?type=executed">executed</a> | <a href="/devices/FirmwareJob.do?type=running">running</a>
| <a href="/devices/FirmwareJobDetails.do?operation=create&amp;selectType=configuration">New job</a></p>
<form method="post" action="/devices/FirmwareJob.do">
<input type="hidden" name="operation" value="delete">
<input type="hidden" name="jobName" value="">
<table class="attrMap"><tr><th></th><th>Job</th><th>Description</th><th>Schedule</th><th>Status</th></tr>
<c:forEach var="job" items="${jobList}">
<c:url var="auditUrl" value="/devices/FirmwareJob.do"><c:param name="operation" value="getJobAudit"/><c:param name="jobName" value="${job.name}"/></c:url>
<c:url var="editUrl" value="/devices/FirmwareJobDetails.do"><c:param name="operation" value="get"/><c:param name="jobName" value="${job.name}"/></c:url>
<tr><td><input type="checkbox" value="<c:out value='${job.name}'/>" onclick="var f=this.form.jobName;var l=f.value==''?[]:f.value.split(',');var i=l.indexOf(this.value);if(this.checked&amp;&amp;i&lt;0)l.push(this.value);if(!this.checked&amp;&amp;i&gt;=0)l.splice(i,1);f.value=l.join(',');"></td>
<td><a href="${auditUrl}"><c:out value="${job.name}"/></a> (<a href="${editUrl}">edit</a>)</td><td><c:out value="${job.description}"/></td>
<td><c:out value="${job.scheduleType}"/></td><td><c:out value="${job.status}"/> <c:out value="${job.detailedStatus}"/></td></tr>
</c:forEach>
</table>
<input type="submit" value="Delete the checked jobs">
</form>
<%@ include file="/webclient/common/jspf/attributes.jspf" %>
<%@ include file="/webclient/common/jspf/footer.jspf" %>
