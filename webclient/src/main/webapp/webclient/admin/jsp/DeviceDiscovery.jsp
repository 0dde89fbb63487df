<%-- DeviceDiscoveryAction (forward success): the device categories discovery looks for. --%>
<% request.setAttribute("pageTitle", "Device categories"); %>
<%@ include file="/webclient/common/jspf/header.jspf" %>
<form action="/admin/DeviceDiscovery.do" method="post"><input type="hidden" name="operation" value="save">
<c:forEach var="cat" items="${device}"><label><input type="checkbox" name="<c:out value='${cat.key}'/>" <c:if test="${cat.value == 'true'}">checked</c:if>> <c:out value="${cat.key}"/></label><br></c:forEach>
<input type="submit" value="Save"></form>
<%@ include file="/webclient/common/jspf/attributes.jspf" %>
<%@ include file="/webclient/common/jspf/footer.jspf" %>
