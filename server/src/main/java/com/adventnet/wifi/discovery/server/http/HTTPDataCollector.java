/*
 * Collects HTTP-scraped statistics for one access point per poll and passes them to the polling
 * framework's storage. collectData finds the access point named by the first PolledData's parent
 * object, and has HttpScanner fill a Properties map with device details. It then updates
 * mobile-unit associations and a mobile-unit count, and walks each radio and Ethernet interface,
 * handing every value to handleStats. handleStats finds the matching PolledData and asks
 * handleCounterValue to turn the raw counter into a per-second rate. Last values for each instance
 * are kept in lastCounterVals across calls.
 */
package com.adventnet.wifi.discovery.server.http;

import com.adventnet.nms.poll.CollectedInfo;
import com.adventnet.nms.poll.PollAPI;
import com.adventnet.nms.poll.PolledData;
import com.adventnet.nms.poll.ProtocolProvider;
import com.adventnet.nms.poll.StoreData;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.wifi.discovery.server.MobileUnitTracker;
import com.adventnet.wifi.topo.server.AccessPoint;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

public class HTTPDataCollector implements ProtocolProvider
{
	private TopoAPI tapi=null;
	private PollAPI pApi=null;
	/**
	 * Maps a PolledData key to a Hashtable of instance index to the last raw counter string, kept
	 * between polls, because one PolledData serves several interfaces and each needs its own
	 * previous value.
	 */
	private Hashtable lastCounterVals = new Hashtable();

	public HTTPDataCollector()
	{
		tapi=(TopoAPI)NmsUtil.getAPI("TopoAPI");
		pApi=(PollAPI)NmsUtil.getAPI("PollAPI");
		// PollAPI is retried every 100 ms until it is available, so the constructor blocks until
		// then; TopoAPI is fetched once and not retried.
		while(pApi==null)
		{
			pApi=(PollAPI)NmsUtil.getAPI("PollAPI");
			try
			{
				Thread.sleep(100);
			}
			catch(Exception ex)
			{

			}
		}
	}

	public void collectData(Vector pdatas)
	{
		// Only the first element is read; an empty vector throws here.
		PolledData httpPoll=(PolledData)pdatas.elementAt(0);
		String apName=httpPoll.getParentObj();
		AccessPoint ap = null;
		try
		{
			ap=(AccessPoint)tapi.getByName(apName);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}

		// Without an access point there is nothing to scan, so the poll ends with nothing stored.
		if(ap==null)
			return;

		// Map Device Details parsed into Properties
		Properties deviceProps = new Properties();

		HttpScanner h=HttpScanner.getInstance();
		h.getDevicePollDetails(NmsUtil.AIM_ROOT+httpPoll.getWebNMS(),ap,deviceProps);

		CollectedInfo colinfo=new CollectedInfo();
		String agent=httpPoll.getAgent();

		colinfo.setAgent(agent);

		colinfo.setTime(System.currentTimeMillis());
		try
		{
			ArrayList currentmus=h.handleMobileUnits(deviceProps);
			MobileUnitTracker.getInstance().updateAssociations(currentmus,ap);

			// The key is tab-separated: the name, the trimmed lower-case agent and a fixed OID
			// string; the count is set only if such a PolledData exists.
			String key="MUCount\t"+(agent.trim().toLowerCase())+"\t"+"2.2.1.8";

			PolledData pd=pApi.getPolledData(key);
			if(pd!=null)
			{
				long value = (long) (new Integer(currentmus.size())).longValue();
				colinfo.setValue(pd,value,"-1");
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}

		// Entries are removed as they are read; a non-numeric count throws an uncaught
		// NumberFormatException, so StoreData below is then never reached.
		String numRadioInterfaces=(String) deviceProps.remove("numRadioInterfaces");
		if(numRadioInterfaces!=null)
		{
			int num=Integer.parseInt(numRadioInterfaces);
			for(int i=0;i<num;i++)
			{
				String value=(String) deviceProps.remove("radio"+i+"-P802_11APFCSErrorRate");
				// A radio's instance index is "1" plus its number (radio 2 gives "12") and an
				// Ethernet interface uses "0" (ifc 2 gives "02"), so the same stat names stay
				// apart per interface type.
				handleStats("P802_11APFCSErrorRate",agent,"1"+String.valueOf(i),value,colinfo);

				value=(String) deviceProps.remove("radio"+i+"-P802_11APFRRate");
				handleStats("P802_11APFRRate",agent,"1"+String.valueOf(i),value,colinfo);

				value=(String) deviceProps.remove("radio"+i+"-P802_11APWEPICVErrorRate");
				handleStats("P802_11APWEPICVErrorRate",agent,"1"+String.valueOf(i),value,colinfo);

				value=(String) deviceProps.remove("radio"+i+"-WEPUndecryptableCountRate");
				handleStats("WEPUndecryptableCountRate",agent,"1"+String.valueOf(i),value,colinfo);

				value=(String) deviceProps.remove("radio"+i+"-InterfaceOutFrames");
				handleStats("InterfaceOutFrames",agent,"1"+String.valueOf(i),value,colinfo);

				value=(String) deviceProps.remove("radio"+i+"-InterfaceInFrames");
				handleStats("InterfaceInFrames",agent,"1"+String.valueOf(i),value,colinfo);

				value=(String) deviceProps.remove("radio"+i+"-InterfaceOutOctetsForAP");
				handleStats("InterfaceOutOctetsForAP",agent,"1"+String.valueOf(i),value,colinfo);

				value=(String) deviceProps.remove("radio"+i+"-InterfaceInOctetsForAP");
				handleStats("InterfaceInOctetsForAP",agent,"1"+String.valueOf(i),value,colinfo);

				value=(String) deviceProps.remove("radio"+i+"-ReceiveErrors");
				handleStats("ReceiveErrors",agent,"1"+String.valueOf(i),value,colinfo);

				value=(String) deviceProps.remove("radio"+i+"-TransmitErrors");
				handleStats("TransmitErrors",agent,"1"+String.valueOf(i),value,colinfo);
			}
		}

		String numEthInterfaces=(String) deviceProps.remove("numEthInterfaces");
		if(numEthInterfaces!=null)
		{
			int numInterfaces=Integer.parseInt(numEthInterfaces);
			for(int i=0;i<numInterfaces;i++)
			{
				String value=(String) deviceProps.remove("ifc"+i+"-InterfaceOutFrames");
				handleStats("InterfaceOutFrames",agent,"0"+String.valueOf(i),value,colinfo);

				value=(String) deviceProps.remove("ifc"+i+"-InterfaceInFrames");
				handleStats("InterfaceInFrames",agent,"0"+String.valueOf(i),value,colinfo);

				value=(String) deviceProps.remove("ifc"+i+"-InterfaceOutOctetsForAP");
				handleStats("InterfaceOutOctetsForAP",agent,"0"+String.valueOf(i),value,colinfo);

				value=(String) deviceProps.remove("ifc"+i+"-InterfaceInOctetsForAP");
				handleStats("InterfaceInOctetsForAP",agent,"0"+String.valueOf(i),value,colinfo);


				value=(String) deviceProps.remove("ifc"+i+"-ReceiveErrors");
				handleStats("ReceiveErrors",agent,"0"+String.valueOf(i),value,colinfo);

				value=(String) deviceProps.remove("ifc"+i+"-TransmitErrors");
				handleStats("TransmitErrors",agent,"0"+String.valueOf(i),value,colinfo);
			}
		}
		// All values and polled data gathered in colinfo are handed to StoreData in one step.
		new StoreData(colinfo);
	}

	private void handleStats(String key,String agent,String index,String value,CollectedInfo colinfo)
	{
		// Missing or empty values are skipped; a non-numeric value makes parseLong throw, which is
		// caught below.
		if(value==null || value.equals(""))
		{
			return;
		}
		try
		{
			Properties criteriaProp = new Properties();
			criteriaProp.put("name",key);
			criteriaProp.put("agent",agent.toLowerCase().trim());
			// When several PolledData match the name and agent, the first is used.
			Vector keys=pApi.getObjects("PolledData",criteriaProp);
			if(keys==null || keys.size()==0)
				return;

			PolledData pd=(PolledData)keys.elementAt(0);
			if(pd!=null)
			{
				pd.setOwnerName("NULL");

				String val = handleCounterValue(pd, Long.parseLong(value), true, index);

				if (val != null)
				{
					// The instance suffix is "." plus the index, e.g. ".12"; with no rate yet, the
					// PolledData is added without a value.
					colinfo.setValue(pd,Long.parseLong(val),"."+index);
				}
				else
				{
					colinfo.addPolledData(pd);
				}

			}

		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Returns the per-second rate (val - lastVal) / elapsed seconds since pd's last poll time,
	 * e.g. last 1000, now 4000, 30 s elapsed gives "100". Returns null on a first sample, with no
	 * stored value for this instance, under one elapsed second, or on a negative delta. The new
	 * raw value is always saved as lastCounterValue.
	 */
	private String handleCounterValue(PolledData pd, long val, boolean isMultiple, String instance)
	{
		long lastTimeVal = pd.getLastTimeValue();
		Properties pollProp = pd.getProperties();
		String finalVal = null;

		if (lastTimeVal != 0)
		{
			String lastValString = null;

			if (!isMultiple)
			{
				lastValString = String.valueOf(pd.getLastCounterValue());
			}
			else
			{
				Hashtable lastValTable = (Hashtable)lastCounterVals.get(pd.getKey());

				if (lastValTable != null)
				{
					lastValString = (String)lastValTable.get(instance);
				}
				else
				{
					lastValTable = new Hashtable();
				}

				// The current value replaces the stored one after it has been read, so the next
				// poll compares against this sample.
				lastValTable.put(instance, String.valueOf(val));

				lastCounterVals.put(pd.getKey(), lastValTable);
			}

			if (lastValString != null)
			{
				long lastVal = Long.parseLong(lastValString);
				// Integer division truncates: 900 ms gives 0, which yields no rate.
				long timeDiff = (System.currentTimeMillis() - lastTimeVal) / 1000;
				if (timeDiff > 0)
				{
					long finalLongVal = (val - lastVal) / timeDiff;

					// A counter that went down gives a negative delta, and no value is reported.
					if (finalLongVal >= 0)
					{
						finalVal = String.valueOf(finalLongVal);
					}
				}
			}

			pollProp.put("lastCounterValue", String.valueOf(val));
			pd.setProperties(pollProp);
		}
		else
		{
			// On a first sample only the stored values are seeded; null is returned.
			if (isMultiple)
			{
				Hashtable lastValTable = (Hashtable)lastCounterVals.get(pd.getKey());
				if (lastValTable == null)
					lastValTable = new Hashtable();

				lastValTable.put(instance, String.valueOf(val));

				lastCounterVals.put(pd.getKey(), lastValTable);
			}

			pollProp.put("lastCounterValue", String.valueOf(val));
			pd.setProperties(pollProp);
		}

		return finalVal;
	}
}
