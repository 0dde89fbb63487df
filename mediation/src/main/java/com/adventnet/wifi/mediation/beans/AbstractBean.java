package com.adventnet.wifi.mediation.beans;

import com.adventnet.wifi.mediation.relational.Row;

/**
 * A piece of access point configuration or state. Its values are kept in a Row whose columns
 * are present only once set; a bean holding other settings adds their rows to getRows().
 */
public abstract class AbstractBean {

    protected Row row;

    public AbstractBean() {
        this(null);
    }

    protected AbstractBean(final Row row) {
        this.row = row != null ? row : new Row(getTableName());
    }

    /** The table name of the bean's Row: its class's simple name. */
    protected String getTableName() {
        return getClass().getName().substring(getClass().getName().lastIndexOf('.') + 1);
    }

    /** The Row of the bean (never null). */
    public Object getData() {
        return row;
    }

    public Object getData(final String column) {
        return row.get(column);
    }

    /** The bean's Row and those of the settings it holds. */
    public Row[] getRows() {
        return new Row[] {row};
    }

    protected void set(final String column, final Object value) {
        row.set(column, value);
    }

    protected int getInt(final String column, final int unset) {
        final Object value = row.get(column);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            return value == null ? unset : Integer.parseInt(value.toString().trim());
        } catch (final NumberFormatException e) {
            return unset;
        }
    }

    protected boolean getBoolean(final String column) {
        final Object value = row.get(column);
        if (value instanceof Boolean) {
            return ((Boolean) value).booleanValue();
        }
        return value != null && ("true".equalsIgnoreCase(value.toString().trim()) || "1".equals(value.toString().trim())
                || "enabled".equalsIgnoreCase(value.toString().trim()) || "on".equalsIgnoreCase(value.toString().trim()));
    }

    protected String getString(final String column) {
        final Object value = row.get(column);
        return value == null ? null : value.toString();
    }

    protected static Row[] join(final Row[] first, final AbstractBean other) {
        if (other == null) {
            return first;
        }
        final Row[] more = other.getRows();
        final Row[] all = new Row[first.length + more.length];
        System.arraycopy(first, 0, all, 0, first.length);
        System.arraycopy(more, 0, all, first.length, more.length);
        return all;
    }

    public String toString() {
        final StringBuffer text = new StringBuffer(getTableName());
        final Row[] rows = getRows();
        for (int i = 0; i < rows.length; i++) {
            text.append(' ').append(rows[i]);
        }
        return text.toString();
    }
}
