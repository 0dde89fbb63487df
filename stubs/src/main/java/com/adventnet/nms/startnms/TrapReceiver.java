/*
 * Stand-in for the host platform's trap receiver: listens for SNMP traps on the set port
 * (through SNMP4J) and hands each one, as an SnmpPDU, to the registered trap filters
 * ("trapfilter") in order, one trap at a time: a filter may pass the trap on, drop it (null) or
 * give an Event in its place, which is added. A trap no filter took becomes an event of its
 * agent: linkDown a Trouble, linkUp clearing it, any other an Info event.
 */
package com.adventnet.nms.startnms;

import com.adventnet.nms.eventdb.Event;
import com.adventnet.nms.eventdb.EventAPI;
import com.adventnet.nms.eventdb.TrapFilter;
import com.adventnet.nms.topodb.TopoDB;
import com.adventnet.snmp.snmp2.SnmpPDU;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.snmp4j.CommandResponder;
import org.snmp4j.CommandResponderEvent;
import org.snmp4j.Snmp;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.transport.DefaultUdpTransportMapping;

class TrapReceiver implements CommandResponder
{
    private static final String[] GENERIC = {"coldStart", "warmStart", "linkDown", "linkUp", "authenticationFailure",
        "egpNeighborLoss"};

    private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "Traps");
        t.setDaemon(true);
        return t;
    });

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
        final SnmpPDU pdu = new SnmpPDU(event);
        worker.execute(() -> dispatch(pdu));
    }

    static void dispatch(SnmpPDU trap)
    {
        SnmpPDU pdu = trap;
        for (Object hook : HostServer.hooks("trapfilter"))
        {
            if (!(hook instanceof TrapFilter))
            {
                continue;
            }
            Object r;
            try
            {
                r = ((TrapFilter) hook).applyTrapFilter(pdu);
            }
            catch (RuntimeException e)
            {
                HostServer.log("trap filter " + hook.getClass().getName() + " failed: " + e);
                continue;
            }
            if (r == null)
            {
                return;
            }
            if (r instanceof Event)
            {
                Event e = (Event) r;
                e.setSnmpPDU(pdu);
                EventAPI.getInstance().addEvent(e);
                return;
            }
            if (r instanceof SnmpPDU)
            {
                pdu = (SnmpPDU) r;
            }
        }
        EventAPI.getInstance().addEvent(event(pdu));
    }

    /** The event the host makes of a trap no filter took. */
    static Event event(SnmpPDU pdu)
    {
        String address = pdu.getAgentAddress() != null ? pdu.getAgentAddress().getHostAddress() : pdu.getRemoteHost();
        String node = TopoDB.getInstance().getNodeNameByIP(address);
        String source = node != null ? node : address;
        int generic = pdu.getTrapType();
        Event e = new Event();
        e.setSource(source);
        e.setNode(source);
        e.setCategory("Trap");
        if (generic == 2 || generic == 3)
        {
            e.setEntity(source + "_link");
            e.setSeverity(generic == 2 ? 2 : 5);
        }
        else
        {
            e.setEntity(source + "_" + (generic >= 0 && generic < 6 ? GENERIC[generic] : pdu.getEnterprise() + "."
                + pdu.getSpecificType()));
            e.setSeverity(6);
        }
        e.setText((generic >= 0 && generic < 6 ? GENERIC[generic] : "Trap " + pdu.getEnterprise() + " specific "
            + pdu.getSpecificType()) + " from " + address + (pdu.getVariableBindings().isEmpty() ? ""
            : ": " + pdu.printVarBinds().trim().replace('\n', ' ')));
        e.setTime(System.currentTimeMillis());
        e.setSnmpPDU(pdu);
        return e;
    }
}
