<%-- The forwards configPage and groupConfigPage (body of wlan.devices.config): the outcome, the
     per-setting result, and the template's form, one row per form property, with the values
     shown kept as oldKeys/oldValues; rows of settings the device's vendor definition lacks are
     left out (EvalHtmlAttributes). --%>
<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/core" prefix="c" %>
<%@ taglib uri="http://java.sun.com/jsp/jstl/functions" prefix="fn" %>
<%@ taglib uri="/WEB-INF/tld/wifi.tld" prefix="wifi" %>
<%@ include file="/webclient/devices/jspf/result.jspf" %>
<c:if test="${!empty detailedResult}">
<table class="attrMap"><tr><th>Setting</th><th>Result</th></tr>
<c:forEach var="r" items="${detailedResult}"><tr><td><c:out value="${r.key}"/></td><td><c:out value="${r.value}"/></td></tr></c:forEach>
</table>
</c:if>
<%
    org.apache.struts.action.ActionMapping cfgMapping = (org.apache.struts.action.ActionMapping) request.getAttribute(org.apache.struts.Globals.MAPPING_KEY);
    org.apache.struts.action.DynaActionForm cfgForm = (org.apache.struts.action.DynaActionForm) request.getAttribute(cfgMapping.getAttribute());
    String cfgPath = cfgMapping.getPath();
    String cfgTemplate = request.getParameter("templateType") != null ? request.getParameter("templateType") : (String) request.getAttribute("templateType");
    String cfgRadio = request.getParameter("radioType") != null ? request.getParameter("radioType") : (String) cfgForm.get("radioType");
    pageContext.setAttribute("cfgPath", cfgPath);
    pageContext.setAttribute("cfgDevice", cfgForm.get("deviceName"));
    // the set of one access point names the radio template with its mode (RadioSettings_80211b);
    // the other requests name the template alone and give the mode in radioType
    String cfgBase = cfgTemplate == null || cfgTemplate.indexOf('_') < 0 ? cfgTemplate : cfgTemplate.substring(0, cfgTemplate.indexOf('_'));
    boolean cfgModed = cfgPath.startsWith("/devices/AP") && cfgBase != null && (cfgBase.equals("RadioSettings") || cfgBase.equals("SecuritySettings"))
        && cfgRadio != null && (cfgRadio.equals("80211a") || cfgRadio.equals("80211b"));
    pageContext.setAttribute("cfgTemplate", cfgBase);
    pageContext.setAttribute("cfgSetTemplate", cfgModed ? cfgBase + "_" + cfgRadio : cfgBase);
    pageContext.setAttribute("cfgRadio", cfgRadio);
    pageContext.setAttribute("cfgGroup", Boolean.valueOf(cfgPath.equals("/devices/GroupConfig")));
    pageContext.setAttribute("cfgBulk", Boolean.valueOf(!cfgPath.startsWith("/devices/AP") && !cfgPath.equals("/devices/GroupConfig")));
    StringBuffer rows = new StringBuffer();
    org.apache.commons.beanutils.DynaProperty[] props = cfgForm.getDynaClass().getDynaProperties();
    java.util.Arrays.sort(props, new java.util.Comparator() {
        public int compare(Object a, Object b)
        {
            return ((org.apache.commons.beanutils.DynaProperty) a).getName().compareToIgnoreCase(((org.apache.commons.beanutils.DynaProperty) b).getName());
        }
    });
    for (int i = 0; i < props.length; i++)
    {
        String p = props[i].getName();
        Object v = cfgForm.get(p);
        if (v instanceof String[])
        {
            String[] arr = (String[]) v;
            StringBuffer shown = new StringBuffer();
            StringBuffer hidden = new StringBuffer();
            for (int j = 0; j < arr.length; j++)
            {
                shown.append(j == 0 ? "" : ", ").append(org.apache.struts.util.ResponseUtils.filter(arr[j]));
                if (!p.equals("modifiedList"))
                {
                    hidden.append("<input type=\"hidden\" name=\"").append(p).append("\" value=\"").append(org.apache.struts.util.ResponseUtils.filter(arr[j])).append("\">");
                }
            }
            // a row is written as <tr>, its fields, </tr> on lines of their own: EvalHtmlAttributes
            // removes the row around a line naming a field the model does not support
            if (p.equals("modifiedList"))
            {
                rows.append("<tr>\n<th>").append(p).append("</th><td><input type=\"text\" size=\"60\" name=\"modifiedList\" value=\"\"> (comma list)</td>\n</tr>\n");
            }
            else
            {
                rows.append("<tr>\n<th>").append(p).append("</th><td>").append(shown).append(hidden).append("</td>\n</tr>\n");
            }
        }
        else
        {
            String s = v == null ? "" : org.apache.struts.util.ResponseUtils.filter(v.toString());
            rows.append("<tr>\n<th>").append(p).append("</th><td><input type=\"text\" size=\"40\" name=\"").append(p).append("\" value=\"").append(s)
                .append("\"><input type=\"hidden\" name=\"oldKeys\" value=\"").append(p).append("\"><input type=\"hidden\" name=\"oldValues\" value=\"").append(s).append("\"></td>\n</tr>\n");
        }
    }
    pageContext.setAttribute("rows", rows.toString());
%>
<c:if test="${hideInputForm != 'true'}">
<form method="post" action="${cfgPath}.do">
<input type="hidden" name="templateType" value="<c:out value='${cfgSetTemplate}'/>">
<input type="hidden" name="radioType" value="<c:out value='${cfgRadio}'/>">
<input type="hidden" name="selectType" value="<c:out value='${selectType}'/>">
<table class="form">
<c:choose>
<c:when test="${!empty param.templateType && !empty apVendor}"><wifi:evalHtmlAttributes>
${rows}
</wifi:evalHtmlAttributes></c:when>
<c:otherwise>${rows}</c:otherwise>
</c:choose>
</table>
<c:choose>
<c:when test="${cfgGroup}">
<input type="hidden" name="reqType" value="setGroup">
<input type="submit" name="operationType" value="save"> <input type="submit" name="operationType" value="apply">
</c:when>
<c:otherwise>
<c:if test="${cfgBulk}">Apply to <select name="deviceSelectType"><option value="device">the devices</option><option value="group">the groups</option></select> named in deviceName (comma list).</c:if>
<input type="hidden" name="reqType" value="set"><input type="submit" value="Apply">
</c:otherwise>
</c:choose>
</form>
<c:if test="${!empty availableDevices}">
<p>Access points (name = display name):
<c:forEach var="dev" items="${availableDevices}"><c:out value="${dev.key}"/> = <c:out value="${dev.value}"/>; </c:forEach></p>
<p>Groups: <c:forEach var="grp" items="${availableGroups}"><c:out value="${grp}"/>; </c:forEach></p>
</c:if>
<form method="get" action="${cfgPath}.do">
<input type="hidden" name="reqType" value="${cfgGroup ? 'importGroup' : 'import'}">
<input type="hidden" name="templateType" value="<c:out value='${cfgTemplate}'/>">
<input type="hidden" name="radioType" value="<c:out value='${cfgRadio}'/>">
<input type="hidden" name="deviceName" value="<c:out value='${cfgDevice}'/>">
<input type="hidden" name="selectType" value="<c:out value='${selectType}'/>">
Take the settings of the device <input type="text" name="importDevice" value=""> <input type="submit" value="Import">
</form>
</c:if>
