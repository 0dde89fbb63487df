<%-- The Admin tab's pages. --%>
<ul>
<li>Discovery:
 <a href="/admin/AddNetwork.do?operation=show">Networks</a>,
 <a href="/admin/AddNode.do?operation=add">Add a node or a range</a>,
 <a href="/webclient/admin/jsp/AddCDPDevice.jsp">Add a CDP device</a>,
 <a href="/webclient/admin/jsp/ImportNodes.jsp">Import nodes</a>,
 <a href="/admin/DeviceDiscovery.do?operation=read">Device categories</a>,
 <a href="/admin/Credentials.do?reqType=getGlobalCredentials">Credentials</a>,
 <a href="/admin/ImportLog.do">CSV import logs</a></li>
<li>Devices:
 <a href="/admin/DeviceCustomFields.do?operation=show">Custom fields</a>,
 <a href="/admin/DDC.do">Device dependencies</a>,
 <a href="/admin/MACToIPMapping.do?operation=show">MAC to IP mapping</a>,
 <a href="/webclient/admin/jsp/ImportTrustedMac.jsp">Import trusted MACs</a></li>
<li>Wireless:
 <a href="/admin/ACLPageInvoke.do">Trusted SSIDs, MACs, vendors and channels</a>,
 <a href="/admin/AddRADIUS.do">RADIUS servers</a>,
 <a href="/admin/AddVLAN.do">VLANs</a></li>
<li>Monitoring:
 <a href="/admin/PollConfig.do">Polling intervals</a>,
 <a href="/admin/PollAdmin.do">Poll administration</a>,
 <a href="/admin/MaintenanceTaskList.do">Maintenance tasks</a></li>
<li>Notifications:
 <a href="/admin/UpdateProfiles.do?operation=showList">Notification profiles</a></li>
<li>Server:
 <a href="/admin/MailServerAction.do?operation=show">Mail server</a>,
 <a href="/admin/ProxySettings.do?operation=show">Proxy and updates</a>,
 <a href="/admin/InvokeAddUserForm.do?operation=new">Add a user</a>,
 <a href="/DiagnosticsInfo.do">Support information</a>,
 <a href="/webclient/common/jsp/Upgrade.jsp">Licence upgrade</a>,
 <a href="/webclient/admin/jsp/TalkBack.jsp">Feedback</a></li>
</ul>
