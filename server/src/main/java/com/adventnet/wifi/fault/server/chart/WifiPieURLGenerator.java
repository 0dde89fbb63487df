package com.adventnet.wifi.fault.server.chart;

import java.net.URLEncoder;

import org.jfree.chart.urls.StandardPieURLGenerator;
import org.jfree.data.general.PieDataset;

/**
 * Links each section of an alarm pie to the alarm view: the prefix followed by the section's key
 * (a severity name).
 */
public class WifiPieURLGenerator extends StandardPieURLGenerator {

    private String prefix;

    public WifiPieURLGenerator(String prefix) {
        this.prefix = prefix;
    }

    public String generateURL(PieDataset data, Comparable key, int pieIndex) {
        try {
            return prefix + URLEncoder.encode(String.valueOf(key), "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            return prefix + key;
        }
    }
}
