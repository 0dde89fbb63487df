/*
 * Stand-in for the host platform's client/server path holder (com.adventnet.nms.util.PureUtils):
 * the product home, ending with a separator.
 */
package com.adventnet.nms.util;

import com.adventnet.nms.startnms.HostServer;

import java.io.File;

public class PureUtils
{
    public static String rootDir = HostServer.home() + File.separator;
}
