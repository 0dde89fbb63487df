/*
 * Holds the rows of one template run in insertion order and offers lookups that scan that list
 * from the start.
 */
package com.adventnet.wifi.mediation.relational;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows fed into one template run.
 */
public class DataObject {

    private final List rows = new ArrayList();

    public void addRow(final Row row) {
        rows.add(row);
    }

    /**
     * Returns the internal list itself, so adding to it changes this object.
     */
    public List getRows() {
        return rows;
    }

    public List getRows(final String table) {
        final List found = new ArrayList();
        for (int i = 0; i < rows.size(); i++) {
            final Row row = (Row) rows.get(i);
            // A null table selects the rows created without a table name.
            if (table == null ? row.getTableName() == null : table.equals(row.getTableName())) {
                found.add(row);
            }
        }
        return found;
    }

    public Row getFirstRow(final String table) {
        final List found = getRows(table);
        return found.isEmpty() ? null : (Row) found.get(0);
    }

    /** The first row that has the column, or null. */
    public Row getRowWithColumn(final String column) {
        // The first match in insertion order wins, even when the column was set to null.
        for (int i = 0; i < rows.size(); i++) {
            final Row row = (Row) rows.get(i);
            if (row.isColumnPresent(column)) {
                return row;
            }
        }
        return null;
    }

    public boolean isEmpty() {
        return rows.isEmpty();
    }

    public String toString() {
        return rows.toString();
    }
}
