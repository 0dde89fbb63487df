/*
 * Stand-in for the host platform's web-client exception (com.adventnet.webclient.ClientException).
 */
package com.adventnet.webclient;

public class ClientException extends Exception
{
    private static final long serialVersionUID = 1L;

    public ClientException(String message)
    {
        super(message);
    }
}
