/*
 * Stand-in for the host platform's table description
 * (com.adventnet.nms.store.relational.MetaDataInfo): a table's columns in table order, named by
 * their properties (RelationalUtil.getAntiAlias), with their java.sql.Types.
 */
package com.adventnet.nms.store.relational;

import java.util.Arrays;

public class MetaDataInfo
{
    private final String tableName;
    private final String[] columnNames;
    private final Integer[] dataTypes;

    MetaDataInfo(String tableName, String[] columnNames, Integer[] dataTypes)
    {
        this.tableName = tableName;
        this.columnNames = columnNames;
        this.dataTypes = dataTypes;
    }

    public String getTableName()
    {
        return tableName;
    }

    public String[] getColumnNames()
    {
        return columnNames.clone();
    }

    public Integer[] getDataTypes()
    {
        return dataTypes.clone();
    }

    public boolean containsColumn(String property)
    {
        return Arrays.asList(columnNames).contains(property);
    }
}
