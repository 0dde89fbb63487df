/*
 * Stand-in for the host platform's reversible encoding of stored secrets
 * (com.adventnet.security.authorization.Coding): Base64 of the UTF-8 text.
 */
package com.adventnet.security.authorization;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class Coding
{
    public static String convertToNewBase(String text)
    {
        return text == null ? null : Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    /** The text of an encoded value; a value that is not encoded comes back as it is. */
    public static String convertFromBase(String encoded)
    {
        if (encoded == null)
        {
            return null;
        }
        try
        {
            return new String(Base64.getDecoder().decode(encoded.trim()), StandardCharsets.UTF_8);
        }
        catch (IllegalArgumentException e)
        {
            return encoded;
        }
    }
}
