/*
 * Stand-in for the host platform's custom view exception: a custom view could not be made.
 */
package com.adventnet.nms.fe.common;

public class CustomViewException extends Exception
{
    public CustomViewException(String message)
    {
        super(message);
    }
}
