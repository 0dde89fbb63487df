package com.adventnet.wifi.webclient.tags;

/**
 * Turns a column value of ShowTableTag into the value shown. ShowTableTag loads an
 * implementation by its class name (the column's decorator attribute) through its public no-arg
 * constructor.
 */
public interface ColumnDecorator
{
    public Object getDecoratedValue(Object value);
}
