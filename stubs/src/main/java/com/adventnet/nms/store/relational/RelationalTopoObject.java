/*
 * Stand-in for the host platform's base of the relational mappers of topology classes
 * (com.adventnet.nms.store.relational.RelationalTopoObject): the helpers its subclasses use.
 */
package com.adventnet.nms.store.relational;

public class RelationalTopoObject
{
    /** The text to store for a value: "NULL" for none. */
    public String db2str(String value)
    {
        return value == null ? "NULL" : value;
    }
}
