/*
 * Stand-in for the host platform's user configuration exception
 * (com.adventnet.nms.authentication.UserConfigException).
 */
package com.adventnet.nms.authentication;

public class UserConfigException extends Exception
{
    private static final long serialVersionUID = 1L;

    public UserConfigException(String message)
    {
        super(message);
    }

    public UserConfigException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
