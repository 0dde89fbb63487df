<%-- The Devices tab's pages. --%>
<ul>
<li>Inventory:
 <a href="/topo/InventoryView.do?viewId=AccessPoint">Access points</a>,
 <a href="/topo/InventoryView.do?viewId=WirelessRouter">Wireless routers</a>,
 <a href="/topo/InventoryView.do?viewId=User">Mobile units</a>,
 <a href="/topo/InventoryView.do?viewId=Network%20Database.Sensors">Sensors</a>,
 <a href="/topoSearch.do?method=conditionalStart&amp;viewId=Network%20Database.WLANNodes&amp;searchAction=topoSearch.do&amp;defaultSearchResult=true">Search</a></li>
<li>Configuration of access points and groups:
 <a href="/devices/ExpressSetup.do?reqType=get&amp;templateType=ExpressSetup&amp;radioType=dual&amp;configSelectedLink=Express%20Setup">Express setup</a>,
 <a href="/devices/RadioConfig.do?reqType=get&amp;templateType=RadioSettings&amp;radioType=80211b&amp;configSelectedLink=Radio%20Settings">Radio 802.11b/g</a>,
 <a href="/devices/RadioConfig.do?reqType=get&amp;templateType=RadioSettings&amp;radioType=80211a&amp;configSelectedLink=Radio%20Settings">Radio 802.11a</a>,
 <a href="/devices/ServicesConfig.do?reqType=get&amp;templateType=ServicesSettings&amp;configSelectedLink=Services">Services</a>,
 <a href="/devices/WEPConfig.do?reqType=get&amp;templateType=WEPSettings&amp;configSelectedLink=WEP">WEP</a>,
 <a href="/devices/ACLConfig.do?reqType=get&amp;templateType=ACLSettings&amp;configSelectedLink=ACL">MAC access list</a>,
 <a href="/devices/SecurityConfig.do?reqType=get&amp;templateType=SecuritySettings&amp;radioType=80211b&amp;configSelectedLink=Security">Security</a>,
 <a href="/devices/ConfigHistory.do?operation=getConfigHistory">Configuration history</a></li>
<li>Firmware:
 <a href="/devices/FirmwareImage.do?operation=get">Images</a>,
 <a href="/devices/FirmwareImage.do?operation=create&amp;fullPage=true">Import an image</a>,
 <a href="/devices/FirmwareJob.do?operation=getJobs">Upgrade jobs</a>,
 <a href="/devices/FirmwareJobDetails.do?operation=create&amp;selectType=configuration">New upgrade job</a>,
 <a href="/devices/ConfigHistory.do?operation=getFirmwareHistory">Firmware history</a></li>
</ul>
<form method="get" action="/devices/GroupConfig.do"><input type="hidden" name="reqType" value="default">
<input type="hidden" name="selectType" value="group"><input type="hidden" name="configSelectedLink" value="Radio Settings">
Radio template of the group <input type="text" name="deviceName"> <input type="submit" value="Open"></form>
