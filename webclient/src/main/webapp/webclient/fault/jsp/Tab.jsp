<%-- The Fault tab's pages. --%>
<ul>
<li>Alarms:
 <a href="/fault/FaultTempCV.do?method=fetchTempCV&amp;selectedOption=All%20Alarms">All alarms</a>,
 <a href="/fault/FaultTempCV.do?method=fetchTempCV&amp;Chart=WatchListAlarms&amp;selectedOption=All%20Alarms&amp;selectedLink=WatchListAlarms">Watch list alarms</a></li>
<li>Watch list:
 <a href="/fault/DeviceSearch.do?cancelAction=watchList&amp;formAction=/fault/DeviceSearch.do&amp;title=Watch%20list&amp;assoTitle=Devices%20watched">Choose the devices watched</a></li>
</ul>
