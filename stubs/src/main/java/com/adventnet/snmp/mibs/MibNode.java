/*
 * Stand-in for the SNMP API's MIB node (com.adventnet.snmp.mibs.MibNode): one object of a
 * loaded MIB module (label, numbered OID, access, syntax, table columns).
 */
package com.adventnet.snmp.mibs;

import java.util.Vector;

public class MibNode
{
    /** Access codes as the callers test them: readable ones are READ_ONLY and READ_WRITE. */
    public static final int NOT_ACCESSIBLE = 0;
    public static final int READ_ONLY = 43690;
    public static final int READ_WRITE = 43706;

    final String label;
    final String oid;
    int access = NOT_ACCESSIBLE;
    LeafSyntax syntax;
    boolean table;
    final Vector children = new Vector();

    MibNode(String label, String oid)
    {
        this.label = label;
        this.oid = oid;
    }

    public String getLabel()
    {
        return label;
    }

    public int getAccess()
    {
        return access;
    }

    /** The OID with a leading dot, e.g. ".1.3.6.1.2.1.1.5". */
    public String getNumberedOIDString()
    {
        return "." + oid;
    }

    /** For a table (SEQUENCE OF) node: the labels of its columns, in MIB order; else null. */
    public Vector getTableItems()
    {
        if (!table || children.isEmpty())
        {
            return null;
        }
        Vector items = new Vector();
        Vector entryColumns = ((MibNode) children.elementAt(0)).children;
        for (int i = 0; i < entryColumns.size(); i++)
        {
            items.addElement(((MibNode) entryColumns.elementAt(i)).label);
        }
        return items;
    }

    public String toString()
    {
        return label;
    }
}
