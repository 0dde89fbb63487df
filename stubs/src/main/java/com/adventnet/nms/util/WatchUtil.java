/*
 * Stand-in for the host platform's IPv4 address helpers (com.adventnet.nms.util.WatchUtil).
 */
package com.adventnet.nms.util;

public class WatchUtil
{
    /** The four parts of a dotted address. */
    public static int[] getAddrArray(String ip)
    {
        String[] s = ip.trim().split("\\.");
        int[] a = new int[4];
        for (int i = 0; i < 4 && i < s.length; i++)
        {
            a[i] = Integer.parseInt(s[i].trim());
        }
        return a;
    }

    public static long getAddrLong(String ip)
    {
        int[] a = getAddrArray(ip);
        return ((long) a[0] << 24) | (a[1] << 16) | (a[2] << 8) | a[3];
    }

    public static String convertAddr(long addr)
    {
        return ((addr >> 24) & 255) + "." + ((addr >> 16) & 255) + "." + ((addr >> 8) & 255) + "." + (addr & 255);
    }

    /** The network address of an address under a netmask. */
    public static String getNetAddr(String ip, String netmask)
    {
        return convertAddr(getAddrLong(ip) & getAddrLong(netmask));
    }

    /** The host addresses of the network of an address (network and broadcast address left out). */
    public static String[] getIPList(String ip, String netmask)
    {
        long mask = getAddrLong(netmask);
        long net = getAddrLong(ip) & mask;
        long size = (~mask & 0xffffffffL) + 1;
        if (size <= 2)
        {
            return new String[] {convertAddr(net)};
        }
        String[] l = new String[(int) Math.min(size - 2, 65534)];
        for (int i = 0; i < l.length; i++)
        {
            l[i] = convertAddr(net + 1 + i);
        }
        return l;
    }
}
