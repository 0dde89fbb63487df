/*
 * Stand-in for the host platform's module-not-ready exception: a front-end session asked for
 * before its module runs.
 */
package com.adventnet.nms.fe.common;

public class ModuleNotInitializedException extends Exception
{
    public ModuleNotInitializedException(String message)
    {
        super(message);
    }
}
