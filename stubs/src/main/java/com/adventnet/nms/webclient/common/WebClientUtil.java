/*
 * Stand-in for the host platform's web-client helper (com.adventnet.nms.webclient.common.
 * WebClientUtil): dates as the pages show them.
 */
package com.adventnet.nms.webclient.common;

import java.text.SimpleDateFormat;
import java.util.Date;

public class WebClientUtil
{
    /** A time in milliseconds as text, e.g. "Mar 5, 2024 02:07:09 PM"; the same for every user. */
    public static String formatDate(String user, long millis)
    {
        return new SimpleDateFormat("MMM d, yyyy hh:mm:ss a").format(new Date(millis));
    }
}
