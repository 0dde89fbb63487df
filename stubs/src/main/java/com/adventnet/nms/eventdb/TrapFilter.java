/*
 * Stand-in for the host platform's trap filter hook (registration kind "trapfilter"): each trap
 * received goes through applyTrapFilter; the result is the trap to pass on, an Event to add in
 * its place, or null to drop it.
 */
package com.adventnet.nms.eventdb;

import com.adventnet.snmp.snmp2.SnmpPDU;

public interface TrapFilter
{
    Object applyTrapFilter(SnmpPDU pdu);
}
