/*
 * Stand-in for the host platform's report data source hook: the rows of a report (first the
 * header) for the request's properties, and its HTML reports.
 */
package com.adventnet.me.opmanager.server.report;

import java.util.Properties;
import java.util.Vector;

public interface JRDataSourceProvider
{
    Vector getResultVector(Properties request);

    Vector getHTMLReports(Properties request);
}
