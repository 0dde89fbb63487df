/*
 * Stand-in for the host platform's response time store: how long a device took to answer its
 * last status poll's ping (ms), -1 when unknown.
 */
package com.adventnet.me.opmanager.server;

import com.adventnet.me.opmanager.statuspoll.OpManagerStatusPoller;

public class ServiceResponseTime
{
    public static long getDeviceResponseTime(String name)
    {
        return OpManagerStatusPoller.getResponseTime(name);
    }
}
