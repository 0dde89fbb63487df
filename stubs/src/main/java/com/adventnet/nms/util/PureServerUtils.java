/*
 * Stand-in for the host platform's server helpers (com.adventnet.nms.util.PureServerUtils): the
 * server's shared SNMP target (its MibOperations hold the MIBs the server loaded), with the
 * server's SNMP timeout.
 */
package com.adventnet.nms.util;

import com.adventnet.snmp.beans.SnmpTarget;

public class PureServerUtils
{
    private static SnmpTarget target;

    public static synchronized SnmpTarget getSnmpTarget()
    {
        if (target == null)
        {
            target = new SnmpTarget();
            target.setTimeout(NmsUtil.SNMP_TIMEOUT);
        }
        return target;
    }
}
