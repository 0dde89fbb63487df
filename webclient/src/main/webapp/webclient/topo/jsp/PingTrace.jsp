<%-- Ping and TraceRoute (forwards success, failure): the command output the action formatted as
     HTML (result). --%>
<% request.setAttribute("pageTitle", String.valueOf(request.getAttribute("javax.servlet.forward.servlet_path")).indexOf("Trace") >= 0 ? "Trace route" : "Ping"); %>
<%@ include file="/webclient/common/jspf/header.jspf" %>
<div class="output" id="result">${result}</div>
<%@ include file="/webclient/common/jspf/footer.jspf" %>
