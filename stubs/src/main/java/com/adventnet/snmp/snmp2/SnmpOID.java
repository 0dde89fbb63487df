/*
 * Stand-in for the SNMP API's object identifier (com.adventnet.snmp.snmp2.SnmpOID): a dotted
 * OID, handed on to SNMP4J's OID. Its text form has a leading dot, as the callers compare it.
 * A numbered OID with a leading dot is absolute; one without is relative to .1.3.6.1.2.1 (mib-2),
 * as the callers write them ("1.5.0" is sysName.0).
 */
package com.adventnet.snmp.snmp2;

import org.snmp4j.smi.OID;

public class SnmpOID
{
    private final OID oid;

    public SnmpOID(String oid)
    {
        String text = oid.trim();
        this.oid = new OID(text.startsWith(".") ? text.substring(1) : "1.3.6.1.2.1." + text);
    }

    public SnmpOID(OID oid)
    {
        this.oid = new OID(oid);
    }

    public OID toOID()
    {
        return oid;
    }

    public boolean equals(Object other)
    {
        return other instanceof SnmpOID && ((SnmpOID) other).oid.equals(oid);
    }

    public int hashCode()
    {
        return oid.hashCode();
    }

    public String toString()
    {
        return "." + oid.toDottedString();
    }
}
