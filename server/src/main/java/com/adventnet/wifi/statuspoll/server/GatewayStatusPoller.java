/*
 * Gateway status poller built on DesktopPoller: each poll first refreshes gateway-specific data,
 * then passes the same arguments to the inherited poll, whose result it returns. A NomadixGateway
 * is resynchronised through NomadixUtil with an SnmpUtilBean, and the updated gateway and its
 * first NomadixRI child are written back through TopoAPI. A VernierGateway whose sysOID matches a
 * fixed prefix is queried by SNMP for uptime and client count, and the object is updated only when
 * the query reports no error. The TopoAPI handle is fetched once in the constructor and shared by
 * both paths.
 */
package com.adventnet.wifi.statuspoll.server;

import com.adventnet.management.log.LogMgr;
import com.adventnet.management.log.LogUser;
import com.adventnet.me.opmanager.server.systems.DesktopPoller;
import com.adventnet.me.opmanager.topodb.OpManagerObject;
import com.adventnet.nms.poll.CollectedInfo;
import com.adventnet.nms.poll.MultiplePolledData;
import com.adventnet.nms.poll.PolledData;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.snmp.beans.SnmpTarget;
import com.adventnet.wifi.topo.server.NomadixGateway;
import com.adventnet.wifi.topo.server.NomadixRI;
import com.adventnet.wifi.topo.server.VernierGateway;
import com.adventnet.wifi.topo.utils.server.NomadixUtil;
import com.adventnet.wifi.utils.server.SnmpUtilBean;

import java.util.Date;
import java.util.Properties;
import java.util.Vector;

public class GatewayStatusPoller  extends DesktopPoller {        
    private TopoAPI tapi = null;
    private LogUser logUser = LogMgr.getLogUser("CONFIGOUT");
    public GatewayStatusPoller() {
        tapi = (TopoAPI)NmsUtil.getAPI("TopoAPI");
    }
    
    /**
     * Builds one SnmpUtilBean from the gateway's address, port and community and reuses it for
     * both the gateway and its NomadixRI.
     */
    private void syncNomadixGateway(NomadixGateway ng) throws Exception{
        
        String ipAddress = ng.getIpAddress();
        int port = ng.getSnmpport();
        String community = ng.getCommunity();
        SnmpUtilBean sub = new SnmpUtilBean ( ipAddress, port, community );
        try{
            NomadixUtil.updateNomadixGatewayProp(ng,null,sub);
        }catch(Exception e){
            System.err.println(" GatewayStatusPoller->Failed to update the NomadixGateway Props");
            logUser.logException(e,4);
            // Returning here skips tapi.updateObject, so a failed property refresh leaves the
            // stored gateway and its NomadixRI untouched.
            return;
        }
        tapi.updateObject(ng);
        
        Properties crit = new Properties();
        crit.setProperty("parentKey",ng.getName());
        // NomadixRI objects are found by a parentKey equal to the gateway name; if several match,
        // only the first is refreshed, and if none match, nothing more is done.
        Vector vect = tapi.getObjects("NomadixRI",crit);
        if( vect == null || vect.size() == 0)
            return;
        NomadixRI ngRI = (NomadixRI)vect.elementAt(0);        
        NomadixUtil.updateNomadixRIProp(ngRI,null,sub);
        tapi.updateObject(ngRI);
        return;
    }
    
    
    public Vector poll(OpManagerObject opObj,PolledData pData,
                       CollectedInfo colInfo,MultiplePolledData mpd){
        
        if(  "NomadixGateway".equals(opObj.getType())){
            try{
                NomadixGateway ng = (NomadixGateway)opObj;
                long lastTime = pData.getLastTimeValue();
                System.out.println("Synchronizing the NomadixGateway "+new Date(lastTime));
                // A value of 0 or -1 from getLastTimeValue is not passed on, so the gateway keeps
                // its previous last-sync time.
                if( lastTime != 0L && lastTime != -1L){
                    ng.setLastSyncTime(lastTime);
                }
                // Exceptions from the sync are printed and swallowed, so the inherited poll below
                // still runs for this gateway.
                syncNomadixGateway(ng);
            }catch(Exception e){
                e.printStackTrace();
            }
        }        
        if (opObj.getType().equals("VernierGateway")) {
        	VernierGateway gWay = (VernierGateway)opObj;
        	if(isSupportedGateway(gWay)){
        		SnmpTarget target = new SnmpTarget();
        		try {
        			target.setTargetHost(gWay.getDisplayName());
        			target.setCommunity(gWay.getCommunity());
        			target.setTargetPort(gWay.getSnmpport());
        			// Partial results are accepted, so an unanswered object leaves null in its
        			// slot; that is why results[1] is null-checked before parsing.
        			target.setAttemptPartial(true);

        			String[] oidsToQuery = {
        					"sysUpTime.0",
        					"vsNumClients.0"
        			};
        			target.setObjectIDList(oidsToQuery);
        			String[] results = target.snmpGetList();
        			// Only an error code of zero updates the gateway; otherwise the inherited poll
        			// still runs with the object unchanged.
        			if(target.getErrorCode()==0){
        				gWay.setLastSeenTime(System.currentTimeMillis());
        				gWay.setUpTime(results[0]);
        				if(results[1] != null){
        					try{
        						// A non-numeric client count is ignored and the previous count is
        						// kept.
        						gWay.setGwNoOfClients(Integer.parseInt(results[1]));
        					}catch(Exception e){
                                //Ignore exception
        					}
        				}
        				try{
        					tapi.updateObject(gWay);
        				}catch(Exception e){
        					System.err.println("Exception while updating Gateway object during status poll.");       
        					e.printStackTrace();
        				}
        			}
        		}finally{
        			// SNMP resources are released whether the query succeeds or throws.
        			target.releaseResources();
        		}
        	}
        	return(super.poll(gWay,pData,colInfo,mpd));
        }	        
        return (super.poll(opObj,pData,colInfo,mpd));
    }

	private boolean isSupportedGateway(VernierGateway gWay){
		// Support is decided by a prefix match on the stored sysOID string.
		if (gWay.getSysOID().startsWith(".1.3.6.1.4.1.9753.2")){
		    return true;
		}
		return false;
	}
}
