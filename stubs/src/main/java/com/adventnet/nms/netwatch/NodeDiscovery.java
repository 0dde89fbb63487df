/*
 * Stand-in for the host platform's node discovery: asks the device at an address over SNMP
 * (each port and read community of the discovery parameters in turn) for its sysObjectID,
 * sysName and sysDescr, builds its node (an SNMP node when it answered), runs the discovery
 * filters on it in order (TopoDB.filter: a filter returning null takes the object over) and
 * adds what is left to the topology.
 */
package com.adventnet.nms.netwatch;

import com.adventnet.me.opmanager.topodb.OpManagerObject;
import com.adventnet.nms.startnms.HostServer;
import com.adventnet.nms.startnms.HostSnmp;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.TopoDB;

import java.io.IOException;
import java.util.Properties;

import org.snmp4j.smi.Variable;

public class NodeDiscovery
{
    private static final String SYS_DESCR = ".1.3.6.1.2.1.1.1.0";
    private static final String SYS_OBJECT_ID = ".1.3.6.1.2.1.1.2.0";
    private static final String SYS_NAME = ".1.3.6.1.2.1.1.5.0";

    /** The node of the device at the address, filled from SNMP when it answers. */
    public static OpManagerObject probe(String ip, String netmask)
    {
        return probe(ip, netmask, null, null);
    }

    /**
     * The same with the SNMP ports and read communities to try (space or comma separated); null
     * takes those of the discovery settings.
     */
    public static OpManagerObject probe(String ip, String netmask, String ports, String communities)
    {
        Properties params = DiscoveryAPI.getInstance().getDiscoveryParameters();
        OpManagerObject node = new OpManagerObject();
        node.setName(ip);
        node.setDisplayName(ip);
        node.setIpAddress(ip);
        node.setNetmask(netmask == null ? "255.255.255.0" : netmask);
        node.setType("Node");
        node.setCategory("Desktop");
        node.setWriteCommunity(params.getProperty("WRITE_COMMUNITY", "private"));
        int timeout = (int) (Double.parseDouble(params.getProperty("SNMP_TIMEOUT", "5").trim()) * 1000);
        int retries = Integer.parseInt(params.getProperty("SNMP_RETRIES", "1").trim());
        ports = ports == null ? params.getProperty("SNMP_PORTS", "161") : ports;
        communities = communities == null ? params.getProperty("READ_COMMUNITY", "public") : communities;
        boolean first = true;
        for (String port : ports.trim().split("[,\\s]+"))
        {
            for (String community : communities.trim().split("[,\\s]+"))
            {
                try
                {
                    // a device that does not answer keeps the first port and community, to be read there later
                    if (first)
                    {
                        first = false;
                        node.setSnmpport(Integer.parseInt(port));
                        node.setCommunity(community);
                    }
                    Variable[] v = HostSnmp.get(ip, Integer.parseInt(port), community, timeout, retries, SYS_OBJECT_ID,
                        SYS_NAME, SYS_DESCR);
                    if (v[0] == null)
                    {
                        continue;
                    }
                    node.setIsSNMP(true);
                    node.setSnmpport(Integer.parseInt(port));
                    node.setCommunity(community);
                    node.setSysOID("." + v[0].toString());
                    node.setSysName(v[1] == null ? null : v[1].toString());
                    node.setSysDescr(v[2] == null ? null : v[2].toString());
                    return node;
                }
                catch (IOException | NumberFormatException e)
                {
                    // the next port or community
                }
            }
        }
        return node;
    }

    /** Discovers the node at the address and adds it; what was added, null when a filter took it over or it was there. */
    public static ManagedObject discover(String ip, String netmask)
    {
        TopoDB topo = TopoDB.getInstance();
        try
        {
            if (topo.getNodeNameByIP(ip) != null || topo.isManagedObjectPresent(ip))
            {
                return null;
            }
            ManagedObject mo = topo.filter(probe(ip, netmask));
            if (mo != null && topo.addObject(mo))
            {
                return mo;
            }
        }
        catch (Exception e)
        {
            HostServer.log("discovery of " + ip + " failed: " + e);
        }
        return null;
    }
}
