/*
 * Refreshes a gateway's subscriber data when a matching poll arrives. collectData looks only at
 * the first PolledData. It ignores it unless its OID equals the one value checked. Otherwise it
 * resolves the parent object in topology as a NomadixGateway. syncNomadixGateway then reads
 * current subscriber data over SNMP using the gateway's IP, port and community. It saves that data
 * under the gateway's name and owner.
 */
package com.adventnet.wifi.fault.server.policy;

import com.adventnet.nms.poll.PolledData;
import com.adventnet.nms.poll.ProtocolProvider;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.wifi.topo.server.NomadixGateway;
import com.adventnet.wifi.utils.server.NomadixSubscriberInfo;
import com.adventnet.wifi.utils.server.SnmpUtilBean;

import java.util.Vector;

/**
 * Protocol provider that syncs subscriber data from Nomadix gateways.
 */
public class NMProtocolProvider implements ProtocolProvider {

	private TopoAPI tapi = null;
	
	public NMProtocolProvider() {
		tapi = (TopoAPI) NmsUtil.getAPI("TopoAPI");
	}
	
	/**
	 * A null gateway returns quietly. Failures from the SNMP read or the save propagate to
	 * collectData, which prints them.
	 */
	private void syncNomadixGateway(NomadixGateway ng) throws Exception {
		if (ng == null) {
			return;
		}
		String ipAddress = ng.getIpAddress();
		int port = ng.getSnmpport();
		String community = ng.getCommunity();
		SnmpUtilBean sub = new SnmpUtilBean(ipAddress, port, community);
		Vector vec = NomadixSubscriberInfo.getCurrentSubscriberData(sub);
		NomadixSubscriberInfo.saveCurrentSubscriberData(vec, ng.getName(), ng.getOwnerName());
	}
	
	/* (non-Javadoc)
	 * @see com.adventnet.nms.poll.ProtocolProvider#collectData(java.util.Vector)
	 */
	public void collectData(Vector pDataVec) {
		if (pDataVec == null || pDataVec.size() == 0) {
			return;
		}
		// Any further elements of the vector are ignored.
		PolledData pd = (PolledData) pDataVec.elementAt(0);
		pd.getCommunity();
		pd.getPort();
		pd.getAgent();
		pd.getDnsName();
		if(!".1.3.6.1.4.1.3309.1.3.2.18.1".equals(pd.getOid()))
		{
		return;
		}
		
		String managedObjName = pd.getParentObj();
		try {
			// A parent object of another type throws ClassCastException, which is caught below.
			NomadixGateway ng = (NomadixGateway) tapi.getByName(managedObjName);
			syncNomadixGateway(ng);
		} catch(Exception e) {
			e.printStackTrace();
		}
		return;		
	}

}
