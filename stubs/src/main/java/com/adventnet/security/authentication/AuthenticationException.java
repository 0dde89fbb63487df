/*
 * Stand-in for the host platform's login exception
 * (com.adventnet.security.authentication.AuthenticationException): why a login with a correct
 * password is not let through (0 password expired, 1 account expired, 2 too many failures,
 * 3 disabled, 4 forced out, 5 first login).
 */
package com.adventnet.security.authentication;

public class AuthenticationException extends Exception
{
    private static final long serialVersionUID = 1L;

    public static final int PASSWORD_EXPIRED = 0;
    public static final int ACCOUNT_EXPIRED = 1;

    private final int type;

    public AuthenticationException(String message, int type)
    {
        super(message);
        this.type = type;
    }

    public int getExceptionType()
    {
        return type;
    }
}
