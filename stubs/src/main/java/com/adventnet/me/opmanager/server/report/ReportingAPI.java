/*
 * Stand-in for the host platform's reporting API: the collected values of one polled data (one
 * instance of it, or all) between two times: "Times" and "Values" (Long[]).
 */
package com.adventnet.me.opmanager.server.report;

import com.adventnet.nms.poll.CollectedData;
import com.adventnet.nms.poll.PollAPI;

import java.util.Properties;

public class ReportingAPI
{
    private static final ReportingAPI instance = new ReportingAPI();

    public static ReportingAPI getInstance()
    {
        return instance;
    }

    public Properties getDataForAgent(String instance, String polledDataKey, long start, long end)
    {
        CollectedData cd = instance == null ? PollAPI.getInstance().getCollectedValues(polledDataKey, start, end)
            : PollAPI.getInstance().getCollectedData(instance, polledDataKey, start, end);
        Properties p = new Properties();
        p.put("Times", cd.getTimes());
        p.put("Values", cd.getValues());
        return p;
    }
}
