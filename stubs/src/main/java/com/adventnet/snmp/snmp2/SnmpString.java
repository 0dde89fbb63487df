/*
 * Stand-in for the SNMP API's OCTET STRING value (com.adventnet.snmp.snmp2.SnmpString),
 * handed on to SNMP4J's OctetString.
 */
package com.adventnet.snmp.snmp2;

import org.snmp4j.smi.OctetString;

public class SnmpString extends SnmpVar
{
    SnmpString(OctetString value)
    {
        super(value);
    }

    /** The bytes as hex pairs joined by ':' (a MAC address reads 00:0b:85:11:22:33). */
    public String toByteString()
    {
        return ((OctetString) toVariable()).toHexString(' ');
    }
}
