/*
 * Keeps related polled data in step when a poll is added or deleted. The constructor fills two
 * fixed maps from a poll name to the names of related polls. update(int, PolledData) sends add and
 * delete events to handleUpdations, which finds the related polls on the same agent through
 * PollAPI and changes them. The other update overloads do nothing.
 */
package com.adventnet.wifi.poll.server;

import com.adventnet.nms.poll.PollAPI;
import com.adventnet.nms.poll.PollUnitObserver;
import com.adventnet.nms.poll.PolledData;
import com.adventnet.nms.poll.PollingObject;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.nms.util.XMLNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

public class WifiPollUnitObserver implements PollUnitObserver {
	
	/**
	 * pdChildMap sends a parent's active flag and period down to its children on add, and removes
	 * the children on delete. pdParentMap lists the children of each parent, so that adding a
	 * child passes the child's period up to that parent.
	 */
	private HashMap pdChildMap = null;
	private HashMap pdParentMap = null;

	public WifiPollUnitObserver() {
		init();
	}

	/**
	 * Both maps are filled only here and are read afterwards without change.
	 */
	private void init() {
		pdChildMap = new HashMap(10);
		List pdChild = new ArrayList(5);
		pdChild.add("NetgearLanSpeed");
		pdChild.add("NetgearWirelessSpeed");
		pdChildMap.put("Bandwidth Speed",pdChild);
		pdChild = new ArrayList(5);
		pdChild.add("NetgearLanUtilization");
		pdChild.add("NetgearWirelesstilization");
		pdChildMap.put("Bandwidth Utilization",pdChild);

		pdParentMap = new HashMap(10);
		pdChild = new ArrayList(5);
		pdChild.add("MUCount");
		pdParentMap.put("stat",pdChild);
		pdChild = new ArrayList(5);
		pdChild.add("InterfaceInPackets");
		pdChild.add("InterfaceOutPackets");
		pdChild.add("P802_11APFCSErrorRate");
		pdChild.add("P802_11APFRRate");
		pdParentMap.put("AtmelWireless",pdChild);
		pdChild = new ArrayList(5);
		pdChild.add("InterfaceInPackets");
		pdParentMap.put("AtmelEthRx",pdChild);
		pdChild = new ArrayList(5);
		pdChild.add("InterfaceOutPackets");
		pdParentMap.put("AtmelEthTx",pdChild);
	}

	public void update(int type , PollingObject po) {
		
	}

	public void update(int type , PolledData pd) {
		if (pd == null) {
			return;
		}
		// Exceptions from PollAPI are printed and dropped here, so they never reach the code that
		// sent the event.
		try {
			pd.getName();
			// 21: polled data added, 26: polled data deleted
			if (type == 21) {
				handleUpdations(pd,false);
			}
			else if (type == 26) {
				handleUpdations(pd,true);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Example: adding "Bandwidth Speed" on agent "AP1 " looks up each of its two child names on
	 * agent "ap1", copies the added poll's active flag and period to them and saves them with
	 * modifyPoll. Adding "InterfaceInPackets" appears under two parents, so each of those parents
	 * that exists gets its period. Only the first result of each query is changed.
	 */
	private void handleUpdations(PolledData pd, boolean delete) throws Exception{
		PollAPI pollAPI = (PollAPI)NmsUtil.getAPI("PollAPI");
		String name = pd.getName();
		String agent = pd.getAgent();
		List childPDs = (List)pdChildMap.get(name);
		if (childPDs != null && childPDs.size() > 0) {
			for (int i=0; i<childPDs.size() ; i++) {
				String childPDName = (String)childPDs.get(i);
				Properties criteriaProp = new Properties();
				criteriaProp.put("name" ,childPDName);
				// The agent is lowercased and trimmed, so the lookup finds only polls stored with
				// the agent in that form.
				criteriaProp.put("agent" ,agent.toLowerCase().trim());
				Vector keys = pollAPI.getObjects("PolledData", criteriaProp);
				// Children that do not exist on this agent are skipped without notice.
				if (keys == null || keys.size() == 0) {
					continue;
				}
				PolledData childPD = (PolledData) keys.elementAt(0);
				if (delete) {
					pollAPI.removePoll(childPD,false);
				}
				else {
					childPD.setActive(pd.getActive());
					childPD.setPeriod(pd.getPeriod());
					childPD.setOwnerName("NULL");
					pollAPI.modifyPoll(childPD,false);
				}
			}
		}
		Iterator parentNames = pdParentMap.keySet().iterator();
		while (parentNames.hasNext()) {
			String parentPDName = (String) parentNames.next();
			List childPD = (List)pdParentMap.get(parentPDName);
			// One child name can sit under several parents, and the loop updates each of them in
			// turn.
			if (childPD.contains(name)) {
				Properties criteriaProp = new Properties();
				criteriaProp.put("name" ,parentPDName);
				criteriaProp.put("agent" ,agent.toLowerCase().trim());
				Vector keys = pollAPI.getObjects("PolledData", criteriaProp);
				if (keys == null || keys.size() == 0) {
					continue;
				}
				PolledData parentPD = (PolledData) keys.elementAt(0);
				if (delete) {
					// parent polls are left untouched on delete
				}
				else {
					// The parent takes only the child's period, and its active flag is left as it
					// is.
					parentPD.setPeriod(pd.getPeriod());
					parentPD.setOwnerName("NULL");
					pollAPI.modifyPoll(parentPD,false);
				}
			}
		}
	}
	
	public void update(Vector pdVect){
		
	}
	public void update(XMLNode node){
		
	}

}
