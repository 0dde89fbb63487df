/*
 * Stand-in for the SNMP API's bean exception (com.adventnet.snmp.beans.DataException):
 * thrown when a table cannot be read.
 */
package com.adventnet.snmp.beans;

public class DataException extends Exception
{
    public DataException(String message)
    {
        super(message);
    }
}
