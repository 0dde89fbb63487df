/*
 * Stand-in for the host platform's user transaction exception
 * (com.adventnet.management.transaction.UserTransactionException): a store operation could not
 * join or finish the caller's transaction.
 */
package com.adventnet.management.transaction;

public class UserTransactionException extends Exception
{
    private static final long serialVersionUID = 1L;

    public UserTransactionException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
