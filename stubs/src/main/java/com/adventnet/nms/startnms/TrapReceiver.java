/*
 * Stand-in for the host platform's trap receiver: listens for SNMP traps on the set port
 * (through SNMP4J) and hands each one on to the registered trap filters.
 */
package com.adventnet.nms.startnms;

import java.io.IOException;

import org.snmp4j.CommandResponder;
import org.snmp4j.CommandResponderEvent;
import org.snmp4j.Snmp;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.transport.DefaultUdpTransportMapping;

class TrapReceiver implements CommandResponder
{
    static Object open(String address, int port) throws IOException
    {
        DefaultUdpTransportMapping transport = new DefaultUdpTransportMapping(new UdpAddress(address + "/" + port));
        Snmp snmp = new Snmp(transport);
        snmp.addCommandResponder(new TrapReceiver());
        snmp.listen();
        return snmp;
    }

    static void close(Object listener) throws IOException
    {
        if (listener != null)
        {
            ((Snmp) listener).close();
        }
    }

    public void processPdu(CommandResponderEvent event)
    {
        HostServer.log("trap from " + event.getPeerAddress() + ": " + event.getPDU());
    }
}
