/*
 * Turns the request's reportPeriod parameter into a start/end Date pair and formats byte counts as
 * bit rates with k or m suffixes. The chosen period and any custom time strings are stored back on
 * the request as attributes. Custom times are parsed by DeviceSpecificReports.parseAndSetDate.
 */
package com.adventnet.wifi.webclient.reports;

import java.text.DecimalFormat;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;

public final class FrameReportUtil {

    /**
     * Both dates start at the current time. The end date changes only for Yesterday and Custom,
     * and an unrecognised period leaves both dates at now.
     */
    static Date[] parseTimePeriod(HttpServletRequest request) {
        Date dt1 = new Date();
        Date dt2 = new Date();

        String reportPeriod = request.getParameter("reportPeriod");
        // A missing or blank period is treated as Today.
        if(reportPeriod == null || reportPeriod.trim().equals("")) {
            reportPeriod = "Today";
        }
        if(reportPeriod.equals("Today")) {
            dt1.setHours(0);
            dt1.setMinutes(0);
            dt1.setSeconds(0);
        } else if(reportPeriod.equals("Yesterday")) {
            int day = dt1.getDate();
            // On the first of the month, day-1 is 0, and Date rolls that back to the last day of
            // the previous month.
            dt1.setDate(day-1);
            dt1.setHours(0);
            dt1.setMinutes(0);
            dt1.setSeconds(0);
            dt2.setDate(day-1);
            dt2.setHours(23);
            dt2.setMinutes(59);
            dt2.setSeconds(59);
        } else if(reportPeriod.equals("Last 7 Days")) {
            int day = dt1.getDate();
            dt1.setDate(day-7);
            dt1.setHours(0);
            dt1.setMinutes(0);
            dt1.setSeconds(0);
        } else if(reportPeriod.equals("Last 30 Days")) {
            int day = dt1.getDate();
            dt1.setDate(day-30);
            dt1.setHours(0);
            dt1.setMinutes(0);
            dt1.setSeconds(0);
        } else if(reportPeriod.equals("Custom")) {
            String reportStartTimeStr = request.getParameter("reportStartTime");
            request.setAttribute("reportStartTime", reportStartTimeStr);
            String reportEndTimeStr = request.getParameter("reportEndTime");
            request.setAttribute("reportEndTime", reportEndTimeStr);
            // Null or malformed custom strings throw here.
            formatTime(reportStartTimeStr, dt1);
            formatTime(reportEndTimeStr, dt2);
        }
        request.setAttribute("reportPeriod", reportPeriod);

        Date[] returnDateArr = new Date[2];
        returnDateArr[0] = dt1;
        returnDateArr[1] = dt2;
        return returnDateArr;
    }

    /**
     * Sets dt in place from "yyyy-MM-dd HH:mm". It throws on any other shape and clears dt's
     * seconds and milliseconds.
     */
    private static void formatTime(String timeStr, Date dt) {
        DeviceSpecificReports.parseAndSetDate(dt, timeStr);
    }

    /**
     * formats the bytes and converts it to bits. It adds " k" or " m" where needed
     */
    static String formatBytes(long val) {
        DecimalFormat df = new DecimalFormat("0.#");
        if(val == 0) {
            return "0";
        }
        // Bytes become bits, then kilobits. For example, 100 bytes gives 800 bits, about 0.78 k,
        // so "800" is returned. 200000 bytes gives 1562.5 k, and dividing by 1024 again gives "1.5
        // m".
        float kbpsVal = (val*8.0F)/1024.0F;
        if(kbpsVal < 1) {
            return df.format(val*8.0F);
        } else if(kbpsVal >= 1024) {
            return new StringBuffer().append(df.format(kbpsVal/(float)1024)).append(" m").toString();
        }
        return new StringBuffer().append(df.format(kbpsVal)).append(" k").toString();
    }
}
