/*
 * Holds one table row as two parallel lists, column names and their values, tagged with a table
 * name. Reads of unset columns and the column and primary-key lists fall back to TablePKMapping
 * for that table, and toString walks those columns to print every value.
 */
package com.adventnet.wifi.scheduler.persistence;

import java.util.ArrayList;
import java.util.List;

public class Row
{
	private String tableName = null;
	/**
	 * Kept index-aligned with valueList: set appends to both lists or to neither, so a column's
	 * value always sits at the same position as its name.
	 */
	private List columnList = new ArrayList( 10 );
	private List valueList = new ArrayList( 10 );

	public Row(String tableName)
	{
		this.tableName = tableName;
	}

	public String getTableName()
	{
		return tableName;
	}

	public void set(String columnName, Object value)
	{
		// An existing column is overwritten in place rather than appended, so a name never appears
		// twice in columnList.
		int index = columnList.indexOf( columnName );
		if (index == -1)
		{
			columnList.add( columnName );
			valueList.add( value );
		}
		else
		{
			valueList.set( index, value );
		}
	}

	public Object get( String columnName )
	{
		int index = columnList.indexOf( columnName );
		if ( index ==  -1)
		{
			// An unset column is not an error; the table's default from TablePKMapping is returned
			// instead, which can differ from a column explicitly set to null.
			return TablePKMapping.getDefaultVal( tableName, columnName );
		}
		Object val = valueList.get(index);
		return val;
	}

	public String getString( String columnName )
	{
		return (String) get( columnName );
	}

	public Long getLong(String columnName)
	{
		return (Long) get( columnName );
	}

	public Integer getInteger(String columnName)
	{
		return (Integer) get( columnName );
	}

	/**
	*Returns the columns defined for the table, or else
	*all columns that have been set on this row
	*/
	public String[] getColumns()
	{
		String[] columns = TablePKMapping.getColumns(getTableName());
		if (columns != null)
		{
			return columns;
		}
		// Used only when TablePKMapping knows no columns for the table; names then come in the
		// order they were first set.
		return (String[]) columnList.toArray(new String[0]);
	}

	public String[] getPKColumns()
	{
		return TablePKMapping.getPKColumns( getTableName() );
	}

	/**
	 * Returns the row as comma separated "column -> value" pairs
	 */
	public String toString()
	{
		StringBuffer sb = new StringBuffer(100);
		String[] columnNames = getColumns();

		// Check for valid Table
		if ( columnNames == null )
		{
			return "No Columns Found";
		}

		for (int x = 0; x < columnNames.length; x++)
		{
			String columnName = columnNames[x];
			Object obj = get(columnName);
			if (obj == null)
			{
				obj = "NULL";
			}
			// Each pair ends with ", ", so a row with a=1 prints "a -> 1, " including the trailing
			// separator.
			sb.append ( columnName + " -> " + obj + ", "  );
		}
		return sb.toString();
	}
}
