/*
 * Stand-in for the host platform's run-process hook: a class the host calls at its start
 * (callMain) and at its stop (shutDown).
 */
package com.adventnet.nms.util;

public interface RunProcessInterface
{
    void callMain(String[] args);

    void shutDown();

    boolean isInitialized();
}
