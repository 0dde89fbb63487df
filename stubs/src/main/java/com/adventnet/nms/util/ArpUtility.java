/*
 * Stand-in for the host platform's ARP lookup (com.adventnet.nms.util.ArpUtility): the MAC address
 * of an IP address from the system's ARP table (/proc/net/arp).
 */
package com.adventnet.nms.util;

public class ArpUtility
{
    /** The MAC address the ARP table holds for the address; null when it holds none. */
    public static String getArpForIp(String ip)
    {
        return (String) Ping.getArpAddrs().get(ip);
    }
}
