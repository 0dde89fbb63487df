/*
 * Stand-in for the RF sensor vendor's native library (libSensorManager, loaded by the sensor
 * manager's SensorManagerAPI): the JNI part (src/main/c/SensorManager.c) hands each call on to
 * this class. Discovery lists the sensors the server knows (TopoAPI over RMI, category "Sensor",
 * server set by -Dsensor.server=host[:port], default localhost); a sensor's settings are read and
 * written over SNMP (port -Dsensor.snmp.port, default 161) at the address discovery found.
 */
package sensorlib;

import com.adventnet.nms.topodb.TopoAPI;

import java.rmi.Naming;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.event.ResponseEvent;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.IpAddress;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

public class SensorLibrary
{
    /** OID of the sensor's DHCP switch (1 = on). */
    private static final String DHCP = ".1.3.6.1.4.1.14422.1.2.1";

    /** MAC address to IP address of the sensors last discovered. */
    private static final Map<String, String> addresses = new HashMap<String, String>();

    /** The server's sensors: name, type, IP address and MAC address each. */
    public static String[][] discover() throws Exception
    {
        TopoAPI topo = (TopoAPI) Naming.lookup("//" + System.getProperty("sensor.server", "localhost") + "/TopoAPI");
        Properties criteria = new Properties();
        criteria.setProperty("category", "Sensor");
        Vector names = topo.getObjectNamesWithProps(criteria);
        String[][] sensors = new String[names.size()][];
        synchronized (addresses)
        {
            addresses.clear();
            for (int i = 0; i < sensors.length; i++)
            {
                Properties p = topo.getPropertiesOfObject((String) names.get(i));
                sensors[i] = new String[] {p.getProperty("displayName", (String) names.get(i)), p.getProperty("type"),
                                           p.getProperty("ipAddress"), p.getProperty("macAddress")};
                if (sensors[i][3] != null && sensors[i][2] != null)
                {
                    addresses.put(sensors[i][3], sensors[i][2]);
                }
            }
        }
        return sensors;
    }

    /** The value of an SNMP object of the sensor, null when it does not answer. */
    public static String snmpGet(String mac, String community, String oid, String type) throws Exception
    {
        Variable v = request(mac, community, new VariableBinding(new OID(oid.startsWith(".") ? oid.substring(1) : oid)), PDU.GET);
        return v == null ? null : v.toString();
    }

    /** Sets an SNMP object of the sensor; type i (integer), s (string), o (OID) or a (IP address). */
    public static boolean snmpSet(String mac, String community, String oid, String type, String value) throws Exception
    {
        Variable v;
        switch (type.charAt(0))
        {
            case 'i':
                v = new Integer32(Integer.parseInt(value.trim()));
                break;
            case 'o':
                v = new OID(value);
                break;
            case 'a':
                v = new IpAddress(value);
                break;
            default:
                v = new OctetString(value);
                break;
        }
        return request(mac, community, new VariableBinding(new OID(oid.startsWith(".") ? oid.substring(1) : oid), v), PDU.SET) != null;
    }

    /**
     * Preferred-address flag (1 = fixed address, 0 = DHCP), IP address, subnet mask and gateway
     * of the sensor, read over SNMP (MIB-II ipAdEntNetMask and the default route's next hop);
     * null when the sensor does not answer.
     */
    public static String[] networkDetails(String mac) throws Exception
    {
        String ip = address(mac);
        String dhcp = snmpGet(mac, "public", DHCP, "i");
        String mask = snmpGet(mac, "public", ".1.3.6.1.2.1.4.20.1.3." + ip, "a");
        String gateway = snmpGet(mac, "public", ".1.3.6.1.2.1.4.21.1.7.0.0.0.0", "a");
        if (dhcp == null && mask == null)
        {
            return null;
        }
        return new String[] {"1".equals(dhcp) ? "0" : "1", ip, mask, gateway};
    }

    /**
     * A sensor takes a new fixed address only through its own management protocol, which this
     * stand-in does not speak: the change is refused.
     */
    public static boolean setNetworkDetails(String mac, int preferred, String ip, String mask, String gateway)
    {
        return false;
    }

    private static String address(String mac)
    {
        synchronized (addresses)
        {
            String ip = addresses.get(mac);
            if (ip == null)
            {
                throw new IllegalArgumentException("no discovered sensor " + mac);
            }
            return ip;
        }
    }

    private static Variable request(String mac, String community, VariableBinding vb, int type) throws Exception
    {
        CommunityTarget target = new CommunityTarget();
        target.setCommunity(new OctetString(community));
        target.setAddress(new UdpAddress(address(mac) + "/" + System.getProperty("sensor.snmp.port", "161")));
        target.setVersion(SnmpConstants.version1);
        target.setRetries(1);
        target.setTimeout(2000);
        PDU pdu = new PDU();
        pdu.setType(type);
        pdu.add(vb);
        try (Snmp snmp = new Snmp(new DefaultUdpTransportMapping()))
        {
            snmp.listen();
            ResponseEvent e = snmp.send(pdu, target);
            PDU r = e.getResponse();
            if (r == null || r.getErrorStatus() != 0 || r.size() == 0)
            {
                return null;
            }
            Variable v = r.get(0).getVariable();
            return v.isException() ? null : v;
        }
    }
}
