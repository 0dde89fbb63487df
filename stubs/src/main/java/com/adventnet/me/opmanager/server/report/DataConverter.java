/*
 * Stand-in for the host platform's report cell converter: turns a cell read from the database
 * into what the report shows.
 */
package com.adventnet.me.opmanager.server.report;

public interface DataConverter
{
    Object covertData(Object data, int row, int column);
}
