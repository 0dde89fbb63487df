/*
 * Turns wireless client events carried in SNMP traps into mobile-unit updates, and lets every trap
 * pass through. applyTrapFilter picks a branch by the trap's enterprise OID and specific type, and
 * scans the variable bindings for a client MAC and, in some branches, a reason code. It then
 * resolves the sending agent's address to an AccessPoint through getAccessPoint. MobileUnitTracker
 * is called only when both the MAC and the access point are found. Cisco traps carry the MAC
 * inside message text, so parseString and padWithSpace rebuild it; the other branches use the
 * trimmed octet string directly.
 */
package com.adventnet.wifi.discovery.server;

import com.adventnet.nms.eventdb.TrapFilter;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.snmp.snmp2.SnmpPDU;
import com.adventnet.snmp.snmp2.SnmpString;
import com.adventnet.snmp.snmp2.SnmpVarBind;
import com.adventnet.wifi.topo.server.AccessPoint;
import com.adventnet.wifi.utils.server.WLANLogManager;

import java.util.Properties;
import java.util.Vector;

public class SnmpTrapFilter implements TrapFilter
{

    /**
     * Every path returns the pdu it was given, so this filter never drops a trap. Its effect is
     * the tracker updates, and traps with an unmatched enterprise or specific type pass through
     * unchanged.
     */
    public Object applyTrapFilter(SnmpPDU pdu)
    {
        // Both stay null unless a matching binding is seen, and if several bindings match, the
        // last one wins.
        String muMacAddr = null;
        String reasonCode = null;
        if (pdu.getEnterprise().toString().equals(".1.2.840.10036.1.6")) //IEEE802_11_WIRELESS
        {
            debug(pdu);
            if (pdu.getSpecificType() == 2) // DEAUTHENTICATION
            {
                WLANLogManager.DISCOUT.log("Deauthentication  Notification received from : "+pdu.getAgentAddr(),3);
                Vector varbinds = pdu.getVariableBindings();
                for (int i =0; i < varbinds.size(); i++)
                {
                    SnmpVarBind varbind =(SnmpVarBind) varbinds.elementAt(i);
                    String varbindOID =  varbind.getObjectID().toString();
                    // indexOf is a substring test, so OIDs that extend this prefix, such as
                    // instance-suffixed ones, also match. The value must be an SnmpString for the
                    // cast.
                    if ((varbindOID.indexOf(".1.2.840.10036.1.1.1.18")) >= 0 )//MAC-ADDRESS
                    {
                        Object val = varbind.getVariable();
                        SnmpString macValue = (SnmpString)val;
			muMacAddr = macValue.toByteString().trim();
                    }
                    if ((varbindOID.indexOf(".1.2.840.10036.1.1.1.17")) >= 0 ) //REASON-CODE
                    {
                        reasonCode = varbind.getVariable().toString();
                    }

                }

                // A missing reason binding still reaches the tracker, as a null reasonCode.
                if (muMacAddr != null)
                {
                    // Traps from agents not found in the topology as an AccessPoint are logged by
                    // debug and otherwise ignored.
                    AccessPoint ap  = getAccessPoint(pdu.getAgentAddr());
		    if(ap != null)
                    {
                    MobileUnitTracker.getInstance().updateMUDeAuthentication(ap, muMacAddr, reasonCode);
                    return pdu;
                    }
                }
                return pdu;
            }                                        // END OF DEAUTHENTICATION
            else if (pdu.getSpecificType() == 1)    // DISASSOCIATION
            {
                WLANLogManager.DISCOUT.log("Disassociation Notification received from : "+pdu.getAgentAddr(),3);
                Vector varbinds = pdu.getVariableBindings();
                for (int i =0; i < varbinds.size(); i++)
                {
                    SnmpVarBind varbind =(SnmpVarBind) varbinds.elementAt(i);
                    String varbindOID =  varbind.getObjectID().toString();
                    if ((varbindOID.indexOf(".1.2.840.10036.1.1.1.16")) >= 0 )//DISASSOCMAC
                    {
			    Object val = varbind.getVariable();
                        SnmpString macValue = (SnmpString)val;
			muMacAddr = macValue.toByteString().trim();
                    }
                    if ((varbindOID.indexOf(".1.2.840.10036.1.1.1.15")) >= 0 ) //DISASSOCCODE
                    {
                        reasonCode = varbind.getVariable().toString();
                    }

                }
                if (muMacAddr != null)
                {
                    AccessPoint ap  = getAccessPoint(pdu.getAgentAddr());
		    if(ap != null)
                    {
                    MobileUnitTracker.getInstance().updateMUDisAssociation(ap, muMacAddr, reasonCode);
                    return pdu;
                    }
                }
                return pdu;
            }
            return pdu;
        } // END OF BLOCK for IEEE802_11
        else if (pdu.getEnterprise().toString().equals(".1.3.6.1.4.1.522")) // CISCO ENTERPRISE
        {
            // Only specific type 4 is logged and handled here; handleCiscoTrap repeats the same
            // check.
            if(pdu.getSpecificType() == 4)
            {
                debug(pdu);
                handleCiscoTrap(pdu);
            }
        }
        else if (pdu.getEnterprise().toString().indexOf(".1.3.6.1.4.1.388")!= -1) //SYMBOL ENTERPRISE
        {
            if(pdu.getSpecificType() == 111 || pdu.getSpecificType() == 112) // Association or UnAssociation Trap
            {
                debug(pdu);
                handleSymbolTrap(pdu);
            }
        }

        return pdu;

    }

    // Takes the MAC between the last ']' and the last space and spaces it out
    private String parseString(String trapMsg)
    {
        int spaceindex = trapMsg.lastIndexOf(" ");
        int startindex = trapMsg.lastIndexOf("]");
        // Example: "...[ap1]0040961a2b3c reassoc" gives "0040961a2b3c", which padWithSpace turns
        // into "00 40 96 1a 2b 3c". If there is no space, or the last ']' comes after the last
        // space, substring throws StringIndexOutOfBoundsException.
        String mac = (String)trapMsg.substring(startindex + 1, spaceindex);
        return padWithSpace(mac);
    }

    /**
     * Each insert index counts the spaces already added: 2, 5, 8, 11, 14. That puts a space after
     * every two characters of a 12-character MAC. The input needs at least ten characters, or the
     * last insert throws.
     */
    private String padWithSpace(String mac)
    {
        StringBuffer sb = new StringBuffer(mac);
        sb.insert(2,' ');
        sb.insert(5,' ');
        sb.insert(8,' ');
        sb.insert(11,' ');
        sb.insert(14,' ');
        return sb.toString().trim();
    }

    /**
     * Called only for traps that matched a handled branch; it dumps the agent, the generic and
     * specific types, the version and all bindings.
     */
    private void debug(SnmpPDU pdu)
    {
        WLANLogManager.DISCOUT.log("Received Trap: Agent Address : "+pdu.getAgentAddr(),4);
        WLANLogManager.DISCOUT.log("GT: " + pdu.getTrapType() + "ST: " + pdu.getSpecificType() + "Version: " +pdu.getVersion(),4);
        WLANLogManager.DISCOUT.log("Variable Bindings: "+pdu.printVarBinds(),4);
    }
    /**
     * The status flag and the MAC are gathered across the whole loop, so binding order does not
     * matter. The MAC is used only if a binding under the first OID reads AssociationOK or
     * ReassociationOK. The MAC text then goes through parseString and is paired with a new
     * CiscoDeviceQuery.
     */
    private void handleCiscoTrap(SnmpPDU pdu)
    {

        String muMacAddr = null;
        boolean handle = false;
        if(pdu.getSpecificType() == 4)
        {
            WLANLogManager.DISCOUT.log("Received Aironet trap "+pdu.getAgentAddress(),4);
            Vector varbinds = pdu.getVariableBindings();
            for (int i =0; i < varbinds.size(); i++)
            {
                SnmpVarBind varbind =(SnmpVarBind) varbinds.elementAt(i);
		String varbindOID =  varbind.getObjectID().toString();
                if ((varbindOID.indexOf(".1.3.6.1.4.1.522.3.14.23.1.5")) >=0)
                {
                    String trapType = varbind.getVariable().toString();
                    if (trapType.equals("AssociationOK") || trapType.equals("ReassociationOK") )
                    {
                        handle = true;
                    }

                }
                if ((varbindOID.indexOf(".1.3.6.1.4.1.522.3.14.23.1.4"))  >=0)
                {
                    muMacAddr = varbind.getVariable().toString();
                }
            }
            if (handle)
            {
                if (muMacAddr != null)
                {
                    AccessPoint ap = getAccessPoint(pdu.getAgentAddr());
                    if (ap != null)
		    {
                        SnmpDeviceQuery queryInstance = new CiscoDeviceQuery();
                        MobileUnitTracker.getInstance().updateMUAssociation(parseString(muMacAddr), 3, ap, queryInstance);
		    }
                }
            }
        }
    }
    /**
     * Both trap types scan the same three OIDs for the MAC. Because of the else-if chain, each
     * binding is taken at most once, and across bindings the last match wins.
     */
    private void handleSymbolTrap(SnmpPDU pdu)
    {
	if(pdu.getSpecificType() == 111)
	{
            WLANLogManager.DISCOUT.log("Received Symbol Association trap "+pdu.getAgentAddress(),3);
            String muMacAddr = null;
            Vector varbinds = pdu.getVariableBindings();
            for (int i = 0; i < varbinds.size(); i++)
            {
                SnmpVarBind varbind =(SnmpVarBind) varbinds.elementAt(i);
		String varbindOID =  varbind.getObjectID().toString();
                if ((varbindOID.indexOf(".1.3.6.1.4.1.388.1.5.2.8.4.1.2")) >=0)//MUMACADDRESS
                {
			Object val = varbind.getVariable();
                        SnmpString macValue = (SnmpString)val;
			muMacAddr = macValue.toByteString().trim();
		}
                else if ((varbindOID.indexOf(".1.3.6.1.4.1.388.1.3.2.8.4.1.2")) >=0)//MUMACADDRESS
                {
			Object val = varbind.getVariable();
                        SnmpString macValue = (SnmpString)val;
			muMacAddr = macValue.toByteString().trim();
		}
                else if ((varbindOID.indexOf(".1.3.6.1.4.1.388.1.8.2.8.4.1.2")) >=0)//MUMACADDRESS
                {
			Object val = varbind.getVariable();
                        SnmpString macValue = (SnmpString)val;
			muMacAddr = macValue.toByteString().trim();
		}
			
            }

            if (muMacAddr != null)
            {
                AccessPoint ap = getAccessPoint(pdu.getAgentAddr());
                if (ap != null)
                {
		    // The device query is chosen from the access point's vendor and model, where the Cisco
		    // path always uses CiscoDeviceQuery.
		    SnmpDeviceQuery queryInstance  = WLANDiscoveryManager.getInstance().getUtil().getDeviceQueryInstance(ap.getVendor(), ap.getModel());
            	    MobileUnitTracker.getInstance().updateMUAssociation(muMacAddr, 3, ap, queryInstance);	
                }
            }
	}// END OF Association trap
	else if(pdu.getSpecificType() == 112)
	{
		WLANLogManager.DISCOUT.log("Received Symbol UnAssociation trap "+pdu.getAgentAddress(),3);
		String muMacAddr = null;
		Vector varbinds = pdu.getVariableBindings();
		for (int i = 0; i < varbinds.size(); i++)
        {
			SnmpVarBind varbind =(SnmpVarBind) varbinds.elementAt(i);
			String varbindOID =  varbind.getObjectID().toString();
			if ((varbindOID.indexOf(".1.3.6.1.4.1.388.1.5.2.8.4.1.2")) >=0)//MUMACADDRESS
			{
				Object val = varbind.getVariable();
				SnmpString macValue = (SnmpString)val;
				muMacAddr = macValue.toByteString().trim();
			}
			else if ((varbindOID.indexOf(".1.3.6.1.4.1.388.1.3.2.8.4.1.2")) >=0)//MUMACADDRESS
			{
				Object val = varbind.getVariable();
				SnmpString macValue = (SnmpString)val;
				muMacAddr = macValue.toByteString().trim();
			}
			else if ((varbindOID.indexOf(".1.3.6.1.4.1.388.1.8.2.8.4.1.2")) >=0)//MUMACADDRESS
			{
				Object val = varbind.getVariable();
				SnmpString macValue = (SnmpString)val;
				muMacAddr = macValue.toByteString().trim();	
			}
		}

		if (muMacAddr != null)
		{
			AccessPoint ap = getAccessPoint(pdu.getAgentAddr());
			if (ap != null)
			{
				// No reason binding is read from these traps, so the reason passed is null.
				MobileUnitTracker.getInstance().updateMUDisAssociation(ap, muMacAddr, null);
			}
		}
	}// END OF UNASSOCIATION TRAP

    }

    /**
     * Finds topology objects of type AccessPoint at the given IP; if several match, the first name
     * returned is used. Any exception, including a failed cast, is printed and yields null, and
     * callers treat that as an unknown agent.
     */
    private AccessPoint getAccessPoint(String apIpAddress)
    {
        try
        {
            TopoAPI api = (TopoAPI)NmsUtil.getTopoAPI();
            Properties apCriteriaProps = new Properties();
            apCriteriaProps.put("type","AccessPoint");
            apCriteriaProps.put("ipAddress",apIpAddress);
            Vector apObjs = api.getObjectNamesWithProps(apCriteriaProps);
            if (apObjs != null && apObjs.size()>0)
            {
                String apname = (String)apObjs.elementAt(0);
                AccessPoint ap = (AccessPoint)api.getByName(apname);
                return ap;
            }
            return null;
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            return null;
        }

    }

}
