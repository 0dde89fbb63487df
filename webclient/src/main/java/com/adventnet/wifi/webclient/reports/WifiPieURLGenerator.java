/*
 * Builds pie-chart slice links by appending each slice key to the stored prefix, giving no link to
 * unavailable slices.
 */
package com.adventnet.wifi.webclient.reports;

import org.jfree.chart.urls.StandardPieURLGenerator;
import org.jfree.data.general.PieDataset;

class WifiPieURLGenerator extends StandardPieURLGenerator {
	String url="";
	public WifiPieURLGenerator(String prefix) {
		super(prefix);
		url = prefix;
	}

	public String generateURL(PieDataset dataset, Comparable key, int pieIndex) {
		// A null URL leaves the "Not Available" slice unlinked; a null key throws here.
		if( key.equals("Not Available")) {
			return null;
		}
		return url+key.toString();
	}
}
