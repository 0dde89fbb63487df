<%-- HomePageAction's business-view page (forward BView): the map's picture; its image map (areas
     linking to the symbols' pages) was written before this page by BusinessViewUtil. --%>
<% request.setAttribute("pageTitle", "Business view " + request.getAttribute("mapLabel")); %>
<%@ include file="/webclient/common/jspf/header.jspf" %>
<c:if test="${!empty BViewFilePath}">
<img src="<c:out value='${BViewFilePath}'/>" usemap="#<c:out value='${mapName}'/>" border="0">
</c:if>
<%@ include file="/webclient/common/jspf/attributes.jspf" %>
<%@ include file="/webclient/common/jspf/footer.jspf" %>
