package com.adventnet.wifi.poll.server.chart;

import java.util.Map;
import java.util.Properties;
import java.util.Vector;

/**
 * The data of a chart: WLANChartWrapper creates the provider its chart definition names.
 */
public interface ChartDataSourceProvider {

	/**
	 * Series name -> [times, values] for the chart's parameters.
	 */
	public Map getDataSource(Properties props);

	/**
	 * The period of the last data returned: [start Date, end Date].
	 */
	public Vector getTimes();
}
