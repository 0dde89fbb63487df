/*
 * Stand-in for the host platform's attribute audit: one attribute of a device audit; its
 * identifier (the label when it has one) and its status ("Success", else the failure message).
 */
package com.adventnet.management.config;

public class AttributeAudit
{
    private final String identifier;
    private final String status;

    public AttributeAudit(String identifier, String status)
    {
        this.identifier = identifier;
        this.status = status;
    }

    public String getIdentifier()
    {
        return identifier;
    }

    public String getStatus()
    {
        return status;
    }
}
