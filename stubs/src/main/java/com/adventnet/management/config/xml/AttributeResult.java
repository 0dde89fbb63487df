/*
 * Stand-in for the host platform's config attribute result: what setting or reading one
 * attribute on a device gave; status 0 is success. Its properties: identifier, label, value,
 * status, errorStatus, message.
 */
package com.adventnet.management.config.xml;

public class AttributeResult extends Attribute
{
    public AttributeResult()
    {
    }

    public AttributeResult(String identifier, int status, String message)
    {
        setAttribute("identifier", identifier);
        setAttribute("status", String.valueOf(status));
        setAttribute("errorStatus", String.valueOf(status));
        setAttribute("message", message);
    }

    public int getStatus()
    {
        String s = getAttribute("status");
        return s == null ? 0 : Integer.parseInt(s.trim());
    }

    public String getMessage()
    {
        return getAttribute("message");
    }

    public String getLabel()
    {
        return getAttribute("label");
    }
}
