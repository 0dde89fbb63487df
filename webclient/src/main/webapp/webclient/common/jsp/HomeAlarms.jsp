<%-- The tile "ListView" of the compiled home page: the latest alarms. --%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<table class="attrMap">
<c:forEach var="alarm" items="${AlarmsVector}">
<tr><td><c:out value="${alarm.severity}"/></td><td><c:out value="${alarm.source}"/></td><td><c:out value="${alarm.message}"/></td><td><c:out value="${alarm.modTime}"/></td></tr>
</c:forEach>
</table>
