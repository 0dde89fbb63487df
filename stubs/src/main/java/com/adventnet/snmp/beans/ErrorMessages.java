/*
 * Stand-in for the SNMP API's error texts (com.adventnet.snmp.beans.ErrorMessages): the text of
 * an SnmpTarget error code (SNMP error status 0..18, handed on to SNMP4J, or a timeout).
 */
package com.adventnet.snmp.beans;

import org.snmp4j.mp.SnmpConstants;

public class ErrorMessages
{
    public String getErrorString(int errorCode)
    {
        if (errorCode == SnmpTarget.TIMEOUT)
        {
            return "Request timed out";
        }
        if (errorCode == SnmpTarget.TRANSPORT_ERROR)
        {
            return "Request could not be sent";
        }
        if (errorCode >= 0 && errorCode < SnmpConstants.SNMP_ERROR_MESSAGES.length)
        {
            return SnmpConstants.SNMP_ERROR_MESSAGES[errorCode];
        }
        return "Unknown error " + errorCode;
    }
}
