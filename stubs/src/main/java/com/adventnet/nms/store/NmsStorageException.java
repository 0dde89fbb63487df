/*
 * Stand-in for the host platform's storage exception (com.adventnet.nms.store.NmsStorageException):
 * a store operation of the topology, map or relational layer failed.
 */
package com.adventnet.nms.store;

public class NmsStorageException extends Exception
{
    private static final long serialVersionUID = 1L;

    public NmsStorageException(String message)
    {
        super(message);
    }

    public NmsStorageException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
