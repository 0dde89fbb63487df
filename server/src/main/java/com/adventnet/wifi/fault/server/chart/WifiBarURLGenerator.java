package com.adventnet.wifi.fault.server.chart;

import java.net.URLEncoder;

import org.jfree.chart.urls.CategoryURLGenerator;
import org.jfree.data.category.CategoryDataset;

/**
 * Links each bar of the alarms-by-type chart to the alarm view: the prefix, then the bar's
 * severity (series) and alarm type (category).
 */
public class WifiBarURLGenerator implements CategoryURLGenerator {

    private String prefix;

    public WifiBarURLGenerator(String prefix) {
        this.prefix = prefix;
    }

    public String generateURL(CategoryDataset dataset, int series, int category) {
        try {
            return prefix + "&severity=" + URLEncoder.encode(String.valueOf(dataset.getRowKey(series)), "UTF-8")
                + "&alarmType=" + URLEncoder.encode(String.valueOf(dataset.getColumnKey(category)), "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            return prefix;
        }
    }
}
