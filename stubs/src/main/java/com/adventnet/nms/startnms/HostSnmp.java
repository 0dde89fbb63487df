/*
 * Part of the host platform stand-in: the SNMP client the host's own parts use (discovery of a
 * node, polling, status polling, the SNMP config provider, sending traps), on SNMP4J. Addresses
 * are host names or IP addresses; OIDs are dotted, with or without a leading dot.
 */
package com.adventnet.nms.startnms;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.event.ResponseEvent;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.AbstractVariable;
import org.snmp4j.smi.AssignableFromString;
import org.snmp4j.smi.GenericAddress;
import org.snmp4j.smi.IpAddress;
import org.snmp4j.smi.Null;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

public class HostSnmp
{
    /** Milliseconds a request waits for its answer, the retries aside. */
    public static int timeout = 3000;
    public static int retries = 1;

    private static Snmp snmp;

    private static synchronized Snmp session() throws IOException
    {
        if (snmp == null)
        {
            snmp = new Snmp(new DefaultUdpTransportMapping());
            snmp.listen();
        }
        return snmp;
    }

    public static OID oid(String dotted)
    {
        dotted = dotted.trim();
        return new OID(dotted.startsWith(".") ? dotted.substring(1) : dotted);
    }

    private static CommunityTarget<?> target(String host, int port, String community, int timeout, int retries)
    {
        CommunityTarget<org.snmp4j.smi.Address> t = new CommunityTarget<org.snmp4j.smi.Address>();
        t.setAddress(GenericAddress.parse("udp:" + host + "/" + port));
        t.setCommunity(new OctetString(community == null ? "public" : community));
        t.setVersion(SnmpConstants.version2c);
        t.setTimeout(timeout);
        t.setRetries(retries);
        return t;
    }

    /** The answer; IOException "Timed Out" when none came, else the text of its error status. */
    private static PDU send(PDU pdu, String host, int port, String community, int timeout, int retries)
        throws IOException
    {
        ResponseEvent<?> e = session().send(pdu, target(host, port, community, timeout, retries));
        PDU r = e.getResponse();
        if (r == null)
        {
            throw new IOException("Timed Out");
        }
        if (r.getErrorStatus() == PDU.genErr)
        {
            throw new IOException("A general failure occured.");
        }
        if (r.getErrorStatus() != 0)
        {
            throw new IOException(r.getErrorStatusText());
        }
        return r;
    }

    private static PDU send(PDU pdu, String host, int port, String community) throws IOException
    {
        return send(pdu, host, port, community, timeout, retries);
    }

    /**
     * A value of an SNMP type (its BER tag: 2 integer, 4 string, 6 OID, 64 IP address, 65 counter, 66 gauge, 67 time ticks ...) from text;
     * a string given as hex octets in quotes, as the product's tasks send MAC addresses and rate sets ('00:0b:85'), is those octets.
     */
    public static Variable variable(int syntax, String value)
    {
        if (syntax == 4 && value.matches("'\\p{XDigit}{2}(:\\p{XDigit}{2})*'"))
        {
            return OctetString.fromHexString(value.substring(1, value.length() - 1));
        }
        Variable v = AbstractVariable.createFromSyntax(syntax);
        if (v instanceof IpAddress)
        {
            return new IpAddress(value.trim());
        }
        if (v instanceof OID)
        {
            return oid(value);
        }
        if (v instanceof OctetString)
        {
            return new OctetString(value);
        }
        if (v instanceof AssignableFromString)
        {
            ((AssignableFromString) v).setValue(value.trim());
            return v;
        }
        throw new IllegalArgumentException("SNMP type " + syntax + " is not set from text");
    }

    /** The values of the OIDs, null where the agent has none; IOException when it does not answer. */
    public static Variable[] get(String host, int port, String community, String... oids) throws IOException
    {
        return get(host, port, community, timeout, retries, oids);
    }

    public static Variable[] get(String host, int port, String community, int timeout, int retries, String... oids)
        throws IOException
    {
        PDU pdu = new PDU();
        pdu.setType(PDU.GET);
        for (String o : oids)
        {
            pdu.add(new VariableBinding(oid(o)));
        }
        PDU r = send(pdu, host, port, community, timeout, retries);
        Variable[] out = new Variable[oids.length];
        for (int i = 0; i < out.length && i < r.size(); i++)
        {
            Variable v = r.get(i).getVariable();
            out[i] = v == null || v.isException() || v instanceof Null ? null : v;
        }
        return out;
    }

    /** The OIDs (dotted, with a leading dot) and values under a subtree, in order. */
    public static Map<String, Variable> walk(String host, int port, String community, String root) throws IOException
    {
        Map<String, Variable> out = new LinkedHashMap<String, Variable>();
        OID top = oid(root);
        OID next = top;
        while (true)
        {
            PDU pdu = new PDU();
            pdu.setType(PDU.GETNEXT);
            pdu.add(new VariableBinding(next));
            VariableBinding vb = send(pdu, host, port, community).get(0);
            if (vb.getVariable().isException() || !vb.getOid().startsWith(top) || vb.getOid().compareTo(next) <= 0)
            {
                return out;
            }
            out.put("." + vb.getOid(), vb.getVariable());
            next = vb.getOid();
        }
    }

    /** Sets the values; the answer's values, IOException on no answer or an error status. */
    public static List<VariableBinding> set(String host, int port, String community, int timeout, int retries,
        List<VariableBinding> vbs) throws IOException
    {
        PDU pdu = new PDU();
        pdu.setType(PDU.SET);
        pdu.addAll(vbs);
        return new ArrayList<VariableBinding>(send(pdu, host, port, community, timeout, retries).getVariableBindings());
    }
}
