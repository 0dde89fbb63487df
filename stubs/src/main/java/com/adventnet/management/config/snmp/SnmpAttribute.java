/*
 * Stand-in for the host platform's SNMP config attribute: an OID to set or read (identifier),
 * its label, SNMP type (BER tag code) and value; a table attribute (tableOID) holds its cells.
 */
package com.adventnet.management.config.snmp;

import com.adventnet.management.config.xml.Attribute;

public class SnmpAttribute extends Attribute
{
    /** A view of an attribute as an SNMP one (the same properties and cells). */
    public SnmpAttribute(Attribute a)
    {
        setProperties(a.getProperties());
        rows().addAll(a.rows());
    }

    public SnmpAttribute(String oid, String label, String type, String value)
    {
        setAttribute("identifier", oid);
        setAttribute("label", label);
        setAttribute("type", type);
        setAttribute("value", value);
    }

    public SnmpAttribute(String oid, String label, byte type, String value)
    {
        this(oid, label, String.valueOf(type & 0xff), value);
    }

    public String getLabel()
    {
        return getAttribute("label");
    }

    public String getValue()
    {
        return getAttribute("value");
    }

    /** The table's OID when this is a table attribute, else null. */
    public String getTableOID()
    {
        return getAttribute("tableOID");
    }

    /** The cells of a table attribute. */
    public Attribute[] getAttributeList()
    {
        return rows().toArray(new Attribute[0]);
    }
}
