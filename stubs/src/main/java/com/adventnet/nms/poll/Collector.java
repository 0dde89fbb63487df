/*
 * Stand-in for the host platform's collector: isModuleReady turns true once the poll engine runs.
 */
package com.adventnet.nms.poll;

public class Collector
{
    public static volatile boolean isModuleReady = false;
}
