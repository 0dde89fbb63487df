/*
 * Stand-in for the host platform's walk over the severity chain
 * (com.adventnet.nms.severity.SeverityIterator): from Critical (1) to Clear (5).
 */
package com.adventnet.nms.severity;

public class SeverityIterator
{
    private int current = 1;

    public void moveToClear()
    {
        current = SeverityInfo.CLEAR;
    }

    public int getCurrent()
    {
        return current;
    }

    /** The severity before the current one (the next worse); the current one at the start of the chain. */
    public int getPrevious()
    {
        return current > 1 ? current - 1 : current;
    }
}
