package com.adventnet.wifi.utils.chart;

import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.servlet.ServletUtilities;

/**
 * Saves charts of the web client's pages as PNG files in the temporary directory; the page shows
 * them by file name (JFreeChart's DisplayChart servlet). The files go when the session ends.
 */
public class WLANChartServletUtilities {

    private WLANChartServletUtilities() {
    }

    /** The file name of the saved chart. */
    public static String saveChart(JFreeChart chart, int width, int height, HttpSession session, HttpServletResponse response) throws Exception {
        return ServletUtilities.saveChartAsPNG(chart, width, height, null, session);
    }
}
