/*
 * Stand-in for the host platform's data-source input: one named value a template task takes.
 */
package com.adventnet.management.config.xml;

public class UserInput
{
    private final String name;
    private final String label;
    private final String value;

    public UserInput(String name, String label, String value)
    {
        this.name = name;
        this.label = label;
        this.value = value;
    }

    public String getName()
    {
        return name;
    }

    public String getLabel()
    {
        return label;
    }

    public String getValue()
    {
        return value;
    }
}
