/*
 * Stand-in for the host platform's telnet config attribute: a command sent to the device's shell
 * (its identifier, or the command property when set); the answer becomes its value.
 */
package com.adventnet.management.config.telnet;

import com.adventnet.management.config.xml.Attribute;

public class TelnetAttribute extends Attribute
{
    public TelnetAttribute(String command)
    {
        setAttribute("identifier", command);
    }
}
