/*
 * Stand-in for the SNMP API's table bean (com.adventnet.snmp.beans.SnmpTable): reads a
 * conceptual table of an agent through SnmpTarget (get-next walks). The table is named by a
 * MIB label or a numbered OID; its columns come from the MIB, or else from the walk itself.
 */
package com.adventnet.snmp.beans;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import com.adventnet.snmp.mibs.MibNode;
import com.adventnet.snmp.mibs.MibOperations;
import com.adventnet.snmp.snmp2.SnmpOID;
import com.adventnet.snmp.snmp2.SnmpVarBind;

public class SnmpTable
{
    private final SnmpTarget target = new SnmpTarget();
    private String entryOid;
    /** Column names (labels, or numbered OIDs when the MIB is not loaded) and their OIDs. */
    private final List names = new ArrayList();
    private final List columnOids = new ArrayList();

    public void setTargetHost(String host)
    {
        target.setTargetHost(host);
    }

    public void setTargetPort(int port)
    {
        target.setTargetPort(port);
    }

    public void setCommunity(String community)
    {
        target.setCommunity(community);
    }

    public void setWriteCommunity(String community)
    {
        target.setWriteCommunity(community);
    }

    /** Names the table (its label or OID) and finds its columns. */
    public void setTableOIDWoStart(String table) throws DataException
    {
        MibOperations mibs = target.getMibOperations();
        SnmpOID oid = mibs.getSnmpOID(table);
        if (oid == null)
        {
            throw new DataException("Unknown table " + table + ": its MIB is not loaded");
        }
        names.clear();
        columnOids.clear();
        entryOid = oid + ".1";
        MibNode node = mibs.getMibNode(oid);
        Vector items = node != null && node.getNumberedOIDString().equals(oid.toString()) ? node.getTableItems() : null;
        if (items != null)
        {
            for (int i = 0; i < items.size(); i++)
            {
                MibNode column = mibs.getMibNode((String) items.elementAt(i));
                if (column != null && column.getAccess() != MibNode.NOT_ACCESSIBLE)
                {
                    names.add(column.getLabel());
                    columnOids.add(column.getNumberedOIDString());
                }
            }
            return;
        }
        // no MIB: each get-next from the end of a column finds the next column
        String from = entryOid;
        SnmpOID entry = new SnmpOID(entryOid);
        while (columnOids.size() < 1000)
        {
            target.setObjectID(from);
            SnmpVarBind vb = target.snmpGetNextVariableBinding();
            if (vb == null || !SnmpTarget.isInSubTree(entry, vb.getObjectID()))
            {
                break;
            }
            int column = vb.getObjectID().toOID().get(entry.toOID().size());
            String columnOid = entryOid + "." + column;
            names.add(columnOid);
            columnOids.add(columnOid);
            from = entryOid + "." + (column + 1);
        }
        if (columnOids.isEmpty())
        {
            throw new DataException("No rows in table " + table + " (" + target.getErrorString() + ")");
        }
    }

    public int getColumnCount() throws DataException
    {
        checkTable();
        return names.size();
    }

    public String getColumnName(int index) throws DataException
    {
        checkTable();
        return (String) names.get(index);
    }

    /** The values of a column (name or OID), in row order; null if the agent gives none. */
    public String[] getColumn(String column)
    {
        int at = names.indexOf(column);
        SnmpOID oid = at >= 0 ? new SnmpOID((String) columnOids.get(at)) : target.getMibOperations().getSnmpOID(column);
        if (oid == null)
        {
            return null;
        }
        target.setSnmpOIDList(new SnmpOID[] {oid});
        String[][] rows = target.snmpGetAllList();
        if (rows == null || rows.length == 0)
        {
            return null;
        }
        String[] values = new String[rows.length];
        for (int i = 0; i < rows.length; i++)
        {
            values[i] = rows[i][0];
        }
        return values;
    }

    /** The cells of one row (by its index), one per column; null if the row is missing. */
    public String[] getRow(String table, String index) throws DataException
    {
        checkTable();
        String[] oids = new String[columnOids.size()];
        for (int i = 0; i < oids.length; i++)
        {
            oids[i] = columnOids.get(i) + "." + index;
        }
        target.setAttemptPartial(true);
        target.setObjectIDList(oids);
        String[] values = target.snmpGetList();
        if (values == null || java.util.Arrays.stream(values).allMatch(v -> v == null))
        {
            return null;
        }
        return values;
    }

    /** The index of every row, split at the dots. */
    public String[][] getIndices() throws DataException
    {
        checkTable();
        SnmpOID column = new SnmpOID((String) columnOids.get(0));
        List indices = new ArrayList();
        target.setSnmpOID(column);
        SnmpVarBind vb;
        while (indices.size() < 10000 && (vb = target.snmpGetNextVariableBinding()) != null
            && SnmpTarget.isInSubTree(column, vb.getObjectID()))
        {
            String oid = vb.getObjectID().toString();
            indices.add(oid.substring(column.toString().length() + 1).split("\\."));
        }
        return (String[][]) indices.toArray(new String[indices.size()][]);
    }

    /** Sets the given instances (OIDs or labels) to the values: a new row made in one request. */
    public void addRow(boolean createAndGo, String[] oids, String[] values) throws DataException
    {
        target.setObjectIDList(oids);
        if (target.snmpSetList(values) == null)
        {
            throw new DataException("Row not added: " + target.getErrorString());
        }
    }

    private void checkTable() throws DataException
    {
        if (entryOid == null)
        {
            throw new DataException("No table set");
        }
    }
}
