/*
 * Stand-in for the host platform's SNMP task generator: a task generator that also takes table
 * rows (one cell per column OID, each followed by the row index).
 */
package com.adventnet.management.config.snmp;

import com.adventnet.management.config.TaskGenerator;
import com.adventnet.management.config.xml.Attribute;
import com.adventnet.snmp.mibs.MibOperations;

public class SnmpTaskGenerator extends TaskGenerator
{
    private final MibOperations mibOps;

    /** The MIBs that name the task's OIDs (may be null when the OIDs are numbers). */
    public SnmpTaskGenerator(MibOperations mibOps)
    {
        this.mibOps = mibOps;
        setProtocol("snmp");
    }

    public MibOperations getMibOperations()
    {
        return mibOps;
    }

    public void addRowAttribute(String tableOid, String[] columnOids, String[] values, String index)
    {
        SnmpAttribute row = new SnmpAttribute(tableOid + "." + index, "", "4", "");
        row.setAttribute("tableOID", tableOid);
        row.setAttribute("index", index);
        for (int i = 0; i < columnOids.length; i++)
        {
            String col = columnOids[i].endsWith(".") ? columnOids[i] + index : columnOids[i] + "." + index;
            row.rows().add(new SnmpAttribute(col, "", "4", values[i] == null ? "" : values[i]));
        }
        addAttribute(row);
    }

    public Attribute[] getAttributeArray()
    {
        return attributes.toArray(new Attribute[0]);
    }
}
