/*
 * Stand-in for the SNMP API's variable (com.adventnet.snmp.snmp2.SnmpVar): one SNMP value,
 * handed on to SNMP4J's Variable. Types are the ASN.1 tags the callers pass as bytes
 * (2 INTEGER, 4 STRING, 6 OBJID, 64 IPADDRESS, 65 COUNTER, 66 GAUGE, 67 TIMETICKS, 70 COUNTER64).
 */
package com.adventnet.snmp.snmp2;

import org.snmp4j.smi.Counter32;
import org.snmp4j.smi.Counter64;
import org.snmp4j.smi.Gauge32;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.IpAddress;
import org.snmp4j.smi.Null;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.TimeTicks;
import org.snmp4j.smi.Variable;

public class SnmpVar
{
    private final Variable variable;

    protected SnmpVar(Variable variable)
    {
        this.variable = variable;
    }

    /** Wraps an SNMP4J value: an OCTET STRING becomes an SnmpString. */
    public static SnmpVar wrap(Variable variable)
    {
        if (variable instanceof OctetString)
        {
            return new SnmpString((OctetString) variable);
        }
        return new SnmpVar(variable);
    }

    /** Makes a value of the given ASN.1 type from its text. */
    public static SnmpVar createVariable(String value, byte type)
    {
        Variable v;
        switch (type & 0xff)
        {
            case 2:
                v = new Integer32(Integer.parseInt(value.trim()));
                break;
            case 4:
                // text of one-byte characters is taken byte for byte, other text as UTF-8
                boolean latin1 = value.chars().allMatch(ch -> ch < 256);
                v = new OctetString(value.getBytes(latin1 ? java.nio.charset.StandardCharsets.ISO_8859_1
                    : java.nio.charset.StandardCharsets.UTF_8));
                break;
            case 5:
                v = new Null();
                break;
            case 6:
                String oid = value.trim();
                v = new OID(oid.startsWith(".") ? oid.substring(1) : oid);
                break;
            case 64:
                v = new IpAddress(value.trim());
                break;
            case 65:
                v = new Counter32(Long.parseLong(value.trim()));
                break;
            case 66:
                v = new Gauge32(Long.parseLong(value.trim()));
                break;
            case 67:
                v = new TimeTicks(Long.parseLong(value.trim()));
                break;
            case 70:
                v = new Counter64(Long.parseLong(value.trim()));
                break;
            default:
                throw new IllegalArgumentException("unknown SNMP type " + (type & 0xff));
        }
        return wrap(v);
    }

    public Variable toVariable()
    {
        return variable;
    }

    /** The ASN.1 tag of the value. */
    public byte getType()
    {
        return (byte) variable.getSyntax();
    }

    /** Timeticks read as "d days, h hours, m Mins, s Secs"; all else as SNMP4J shows it. */
    public String toString()
    {
        if (variable instanceof TimeTicks)
        {
            long secs = ((TimeTicks) variable).getValue() / 100;
            long days = secs / 86400;
            long hours = (secs / 3600) % 24;
            String text = (secs / 60) % 60 + " Mins, " + secs % 60 + " Secs";
            if (days > 0)
            {
                return days + " days, " + hours + " hours, " + text;
            }
            return hours > 0 ? hours + " hours, " + text : text;
        }
        if (variable instanceof OID)
        {
            return "." + ((OID) variable).toDottedString();
        }
        if (variable instanceof OctetString && !((OctetString) variable).isPrintable())
        {
            return ((OctetString) variable).toHexString(' ');
        }
        return variable.toString();
    }
}
