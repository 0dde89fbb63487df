<%-- The tile "dash" of the compiled home page (tiles definition wlan.opmanagerHome): the counts
     HomePageAction gives, when it ran before. --%>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<table class="attrMap">
<tr><th>Access points up / down / total</th><td><c:out value="${AP_UP_COUNT}"/> / <c:out value="${AP_DOWN_COUNT}"/> / <c:out value="${AP_TOTAL_COUNT}"/></td></tr>
<tr><th>Rogue / trusted / friendly APs</th><td><c:out value="${ROGUE_AP_COUNT}"/> / <c:out value="${TRUSTED_AP_COUNT}"/> / <c:out value="${FRIENDLY_AP_COUNT}"/></td></tr>
</table>
