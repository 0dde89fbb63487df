<%-- The Reports tab: the reports tree (tiles definition wlan.reports.tree). --%>
<%@ taglib uri="http://struts.apache.org/tags-tiles" prefix="tiles" %>
<tiles:insert definition="wlan.reports.tree" flush="false"/>
