/*
 * Stand-in for the SNMP API's PDU (com.adventnet.snmp.snmp2.SnmpPDU) as the trap filters read
 * it: made from the trap SNMP4J received. A v2c trap is read as a v1 one after RFC 3584 3.2
 * (snmpTrapOID gives enterprise, generic and specific type).
 */
package com.adventnet.snmp.snmp2;

import java.net.InetAddress;
import java.util.Vector;

import org.snmp4j.CommandResponderEvent;
import org.snmp4j.PDU;
import org.snmp4j.PDUv1;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.IpAddress;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.TransportIpAddress;
import org.snmp4j.smi.VariableBinding;

public class SnmpPDU
{
    private final int version;
    private final InetAddress peer;
    private final String agentAddr;
    private final SnmpOID enterprise;
    private final int trapType;
    private final int specificType;
    private final Vector varBinds = new Vector();

    /** The trap as SNMP4J delivered it to a command responder. */
    public SnmpPDU(CommandResponderEvent event)
    {
        PDU pdu = event.getPDU();
        version = event.getMessageProcessingModel();
        peer = event.getPeerAddress() instanceof TransportIpAddress
            ? ((TransportIpAddress) event.getPeerAddress()).getInetAddress() : null;
        for (VariableBinding vb : pdu.getVariableBindings())
        {
            varBinds.addElement(new SnmpVarBind(vb));
        }
        if (pdu instanceof PDUv1)
        {
            PDUv1 v1 = (PDUv1) pdu;
            IpAddress agent = v1.getAgentAddress();
            agentAddr = agent == null ? null : agent.toString();
            enterprise = new SnmpOID(v1.getEnterprise());
            trapType = v1.getGenericTrap();
            specificType = v1.getSpecificTrap();
            return;
        }
        agentAddr = null;
        OID trapOID = null;
        OID trapEnterprise = null;
        for (VariableBinding vb : pdu.getVariableBindings())
        {
            if (vb.getOid().equals(SnmpConstants.snmpTrapOID) && vb.getVariable() instanceof OID)
            {
                trapOID = (OID) vb.getVariable();
            }
            else if (vb.getOid().equals(SnmpConstants.snmpTrapEnterprise) && vb.getVariable() instanceof OID)
            {
                trapEnterprise = (OID) vb.getVariable();
            }
        }
        OID standard = new OID("1.3.6.1.6.3.1.1.5");
        if (trapOID != null && trapOID.size() == standard.size() + 1 && trapOID.startsWith(standard))
        {
            trapType = trapOID.last() - 1;
            specificType = 0;
            enterprise = new SnmpOID(trapEnterprise != null ? trapEnterprise : new OID("1.3.6.1.6.3.1.1.5"));
        }
        else if (trapOID != null && trapOID.size() > 2)
        {
            trapType = 6;
            specificType = trapOID.last();
            // enterprise.0.specific (SNMPv2 form of a v1 trap) or enterprise.specific
            int size = trapOID.size() - 1;
            if (trapOID.get(size - 1) == 0)
            {
                size--;
            }
            enterprise = new SnmpOID(new OID(trapOID.getValue(), 0, size));
        }
        else
        {
            trapType = 6;
            specificType = 0;
            enterprise = new SnmpOID(new OID("0.0"));
        }
    }

    /** 0 for v1, 1 for v2c, 3 for v3. */
    public int getVersion()
    {
        return version;
    }

    /** The agent address of a v1 trap; null for v2c and v3. */
    public String getAgentAddr()
    {
        return agentAddr;
    }

    /** The agent address of a v1 trap, else the sender's. */
    public InetAddress getAgentAddress()
    {
        if (agentAddr != null)
        {
            try
            {
                return InetAddress.getByName(agentAddr);
            }
            catch (Exception e)
            {
                return peer;
            }
        }
        return peer;
    }

    /** The sender of the packet. */
    public InetAddress getAddress()
    {
        return peer;
    }

    public String getRemoteHost()
    {
        return peer == null ? null : peer.getHostAddress();
    }

    public SnmpOID getEnterprise()
    {
        return enterprise;
    }

    public int getTrapType()
    {
        return trapType;
    }

    public int getSpecificType()
    {
        return specificType;
    }

    /** The variable bindings, each an SnmpVarBind. */
    public Vector getVariableBindings()
    {
        return varBinds;
    }

    public String printVarBinds()
    {
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < varBinds.size(); i++)
        {
            text.append(varBinds.elementAt(i)).append('\n');
        }
        return text.toString();
    }
}
