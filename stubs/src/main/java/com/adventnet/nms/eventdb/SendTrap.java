/*
 * Stand-in for the host platform's send-trap action: sends an SNMP v1 trap for an alert to the
 * manager set in its Properties (peername, trap_port, community, enterprise, generic, specific,
 * varbinds vb[0]i = OID, vb[1]i = type, vb[2]i = value with $-names of the alert). Sent through
 * SNMP4J.
 */
package com.adventnet.nms.eventdb;

import com.adventnet.nms.alertdb.Alert;

import java.io.IOException;

import org.snmp4j.CommunityTarget;
import org.snmp4j.PDUv1;
import org.snmp4j.Snmp;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.Counter32;
import org.snmp4j.smi.Gauge32;
import org.snmp4j.smi.GenericAddress;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.IpAddress;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.TimeTicks;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

public class SendTrap extends FilterCommand
{
    public void runAction(Alert alert)
    {
        try
        {
            PDUv1 pdu = new PDUv1();
            pdu.setType(PDUv1.V1TRAP);
            pdu.setEnterprise(new OID(trim(props.getProperty("enterprise", ".1.3.6.1.4.1"))));
            pdu.setGenericTrap(Integer.parseInt(props.getProperty("generic", "6").trim()));
            pdu.setSpecificTrap(Integer.parseInt(props.getProperty("specific", "0").trim()));
            pdu.setTimestamp(System.currentTimeMillis() / 10 & 0xFFFFFFFFL);
            for (int i = 0; props.getProperty("vb[0]" + i) != null; i++)
            {
                String value = parseStr(props.getProperty("vb[2]" + i), alert);
                pdu.add(new VariableBinding(new OID(trim(props.getProperty("vb[0]" + i))),
                    variable(props.getProperty("vb[1]" + i), value)));
            }
            CommunityTarget target = new CommunityTarget();
            target.setCommunity(new OctetString(props.getProperty("community", "public")));
            target.setVersion(SnmpConstants.version1);
            target.setAddress(GenericAddress.parse("udp:" + props.getProperty("peername", "127.0.0.1") + "/"
                + props.getProperty("trap_port", "162").trim()));
            Snmp snmp = new Snmp(new DefaultUdpTransportMapping());
            try
            {
                snmp.send(pdu, target);
            }
            finally
            {
                snmp.close();
            }
        }
        catch (IOException | RuntimeException e)
        {
            System.err.println("SendTrap: trap for " + (alert != null ? alert.getEntity() : null) + " not sent: " + e);
        }
    }

    private static String trim(String oid)
    {
        oid = oid.trim();
        return oid.startsWith(".") ? oid.substring(1) : oid;
    }

    private static Variable variable(String type, String value)
    {
        String t = type == null ? "" : type.trim().toUpperCase();
        if (t.startsWith("INT"))
        {
            return new Integer32(Integer.parseInt(value.trim()));
        }
        if (t.startsWith("COUNTER"))
        {
            return new Counter32(Long.parseLong(value.trim()));
        }
        if (t.startsWith("GAUGE") || t.startsWith("UNSIGNED"))
        {
            return new Gauge32(Long.parseLong(value.trim()));
        }
        if (t.startsWith("TIMETICKS"))
        {
            return new TimeTicks(Long.parseLong(value.trim()));
        }
        if (t.startsWith("IPADDRESS"))
        {
            return new IpAddress(value.trim());
        }
        if (t.startsWith("OID") || t.startsWith("OBJECT"))
        {
            return new OID(trim(value));
        }
        return new OctetString(value);
    }
}
