/*
 * Stand-in for the host platform's SNMP ping (com.adventnet.nms.util.SnmpPing): whether an agent
 * answers an SNMPv1 GET of sysObjectID for the community (on SNMP4J; each try waits
 * NmsUtil.SNMP_TIMEOUT seconds).
 */
package com.adventnet.nms.util;

import java.io.IOException;
import java.net.InetAddress;

import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.event.ResponseEvent;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.Address;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

public class SnmpPing
{
    private static final OID SYS_OBJECT_ID = new OID("1.3.6.1.2.1.1.2.0");

    public boolean snmpping(String host, String community, int port)
    {
        return snmpping(host, community, port, 0);
    }

    public boolean snmpping(String host, String community, int port, int retries)
    {
        Snmp snmp = null;
        try
        {
            snmp = new Snmp(new DefaultUdpTransportMapping());
            snmp.listen();
            CommunityTarget<Address> target = new CommunityTarget<Address>(
                new UdpAddress(InetAddress.getByName(host), port), new OctetString(community == null ? "public" : community));
            target.setVersion(SnmpConstants.version1);
            target.setRetries(Math.max(0, retries));
            target.setTimeout(NmsUtil.SNMP_TIMEOUT * 1000L);
            PDU pdu = new PDU();
            pdu.setType(PDU.GET);
            pdu.add(new VariableBinding(SYS_OBJECT_ID));
            ResponseEvent<Address> e = snmp.send(pdu, target);
            return e != null && e.getResponse() != null && e.getResponse().getErrorStatus() == PDU.noError;
        }
        catch (IOException | RuntimeException e)
        {
            return false;
        }
        finally
        {
            if (snmp != null)
            {
                try
                {
                    snmp.close();
                }
                catch (IOException e)
                {
                    // closed anyway
                }
            }
        }
    }
}
