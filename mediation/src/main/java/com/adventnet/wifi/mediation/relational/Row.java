package com.adventnet.wifi.mediation.relational;

import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * The values of one record of a table, by column name, in the order they were set. A column is
 * present once it has been set, even to null.
 */
public class Row implements java.io.Serializable {

    private String tableName;
    private final LinkedHashMap values = new LinkedHashMap();

    public Row() {
        this(null);
    }

    public Row(final String tableName) {
        this.tableName = tableName;
    }

    public String getTableName() {
        return tableName;
    }

    public void set(final String column, final Object value) {
        values.put(column, value);
    }

    public Object get(final String column) {
        return values.get(column);
    }

    public boolean isColumnPresent(final String column) {
        return values.containsKey(column);
    }

    public Object remove(final String column) {
        return values.remove(column);
    }

    public Iterator getColumns() {
        return values.keySet().iterator();
    }

    public String toString() {
        return tableName + values;
    }
}
