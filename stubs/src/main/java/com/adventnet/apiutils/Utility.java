/*
 * Stand-in for the host platform's beans framework (com.adventnet.apiutils): the parameters of a
 * bean that runs without an applet, here the process's system properties (-Dname=value).
 */
package com.adventnet.apiutils;

public class Utility
{
    public static Object getParameter(String name)
    {
        return System.getProperty(name);
    }
}
