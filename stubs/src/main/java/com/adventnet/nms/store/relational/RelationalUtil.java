/*
 * Stand-in for the host platform's relational naming helper
 * (com.adventnet.nms.store.relational.RelationalUtil): the column (alias) of a property and the
 * property of a column, and the column lists of tables. A property's column is the one the
 * registration files META-INF/nms/aliases.properties (property=COLUMN, from every module on the
 * classpath) give it, else the property name in capitals; a column's property is the property
 * whose alias it is, else the column name in small letters.
 */
package com.adventnet.nms.store.relational;

import com.adventnet.management.transaction.ConnectionPool;
import com.adventnet.nms.startnms.HostServer;

import java.io.InputStream;
import java.net.URL;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class RelationalUtil
{
    public static final String ALIASES = "META-INF/nms/aliases.properties";

    private static Map<String, String> aliases;
    private static Map<String, String> antiAliases;
    private static final Map<String, MetaDataInfo> metaData = new HashMap<String, MetaDataInfo>();

    public static synchronized String getAlias(String property)
    {
        readAliases();
        String column = aliases.get(property);
        return column != null ? column : property.toUpperCase();
    }

    public static synchronized String getAntiAlias(Object column)
    {
        readAliases();
        String c = String.valueOf(column);
        String property = antiAliases.get(c.toUpperCase());
        return property != null ? property : c.toLowerCase();
    }

    /** Reads the columns of the tables (in table order) for getMetaData. */
    public static void initMetaInfo(String[] tableNames)
    {
        for (String table : tableNames)
        {
            try
            {
                Connection c = ConnectionPool.getInstance().getConnection();
                List<String> names = new ArrayList<String>();
                List<Integer> types = new ArrayList<Integer>();
                try (ResultSet rs = c.getMetaData().getColumns(c.getCatalog(), null, table, "%"))
                {
                    while (rs.next())
                    {
                        if (table.equals(rs.getString("TABLE_NAME")))
                        {
                            names.add(getAntiAlias(rs.getString("COLUMN_NAME")));
                            types.add(rs.getInt("DATA_TYPE"));
                        }
                    }
                }
                synchronized (metaData)
                {
                    metaData.put(table, new MetaDataInfo(table, names.toArray(new String[names.size()]),
                        types.toArray(new Integer[types.size()])));
                }
            }
            catch (SQLException e)
            {
                HostServer.log("RelationalUtil: cannot read the columns of " + table + ": " + e);
            }
        }
    }

    /** The columns of a table read by initMetaInfo; null before. */
    public static MetaDataInfo getMetaData(String tableName)
    {
        synchronized (metaData)
        {
            return metaData.get(tableName);
        }
    }

    private static void readAliases()
    {
        if (aliases != null)
        {
            return;
        }
        aliases = new HashMap<String, String>();
        antiAliases = new HashMap<String, String>();
        try
        {
            Enumeration<URL> e = RelationalUtil.class.getClassLoader().getResources(ALIASES);
            while (e.hasMoreElements())
            {
                Properties p = new Properties();
                try (InputStream in = e.nextElement().openStream())
                {
                    p.load(in);
                }
                for (String k : p.stringPropertyNames())
                {
                    aliases.put(k, p.getProperty(k).trim());
                    antiAliases.put(p.getProperty(k).trim().toUpperCase(), k);
                }
            }
        }
        catch (java.io.IOException ex)
        {
            HostServer.log("RelationalUtil: cannot read " + ALIASES + ": " + ex);
        }
    }
}
