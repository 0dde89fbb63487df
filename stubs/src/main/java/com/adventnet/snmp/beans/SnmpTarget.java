/*
 * Stand-in for the SNMP API's request bean (com.adventnet.snmp.beans.SnmpTarget): a target
 * host, port, communities and a list of OIDs, on which get, get-next, walk and set requests
 * are made. It hands the requests on to SNMP4J (SNMP v2c, UDP). A get-next moves the OID list
 * on to the OIDs returned, so repeated calls walk. Failures return null and set the error code
 * (an SNMP error status, or TIMEOUT / TRANSPORT_ERROR); the timeout is in seconds.
 */
package com.adventnet.snmp.beans;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.event.ResponseEvent;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

import com.adventnet.snmp.mibs.LeafSyntax;
import com.adventnet.snmp.mibs.MibOperations;
import com.adventnet.snmp.snmp2.SnmpOID;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.SnmpVarBind;

public class SnmpTarget
{
    /** Error code: no answer within the timeout. */
    public static final int TIMEOUT = 20;
    /** Error code: the request could not be sent (unknown host, socket error). */
    public static final int TRANSPORT_ERROR = 21;

    private static Snmp session;

    private String host = "localhost";
    private int port = 161;
    private String community = "public";
    private String writeCommunity;
    private int timeout = 5;
    private int retries = 0;
    private boolean attemptPartial;
    private SnmpOID[] oids = new SnmpOID[0];
    private int errorCode;
    private String errorString = "";
    private MibOperations mibOps;

    /** One SNMP4J session serves every target; it is opened at the first request. */
    static synchronized Snmp session() throws IOException
    {
        if (session == null)
        {
            Snmp snmp = new Snmp(new DefaultUdpTransportMapping());
            snmp.listen();
            session = snmp;
        }
        return session;
    }

    public void setTargetHost(String host)
    {
        this.host = host;
    }

    public String getTargetHost()
    {
        return host;
    }

    public void setTargetPort(int port)
    {
        this.port = port;
    }

    public void setCommunity(String community)
    {
        this.community = community;
    }

    /** The community of set requests; without one, sets use the read community. */
    public void setWriteCommunity(String writeCommunity)
    {
        this.writeCommunity = writeCommunity;
    }

    /** Seconds to wait for an answer. */
    public void setTimeout(int timeout)
    {
        this.timeout = timeout;
    }

    public void setRetries(int retries)
    {
        this.retries = retries;
    }

    /** With partial attempts, a multi-OID get gives null for the OIDs the agent lacks. */
    public void setAttemptPartial(boolean attemptPartial)
    {
        this.attemptPartial = attemptPartial;
    }

    public void setObjectID(String oid)
    {
        setObjectIDList(new String[] {oid});
    }

    public void setObjectIDList(String[] list)
    {
        SnmpOID[] next = new SnmpOID[list.length];
        for (int i = 0; i < list.length; i++)
        {
            // an unknown label stays null and fails the next request
            next[i] = getMibOperations().getSnmpOID(list[i]);
        }
        oids = next;
    }

    public void setSnmpOID(SnmpOID oid)
    {
        oids = new SnmpOID[] {oid};
    }

    public void setSnmpOIDList(SnmpOID[] list)
    {
        oids = (SnmpOID[]) list.clone();
    }

    public SnmpOID getSnmpOID()
    {
        return oids.length == 0 ? null : oids[0];
    }

    public SnmpOID[] getSnmpOIDList()
    {
        return (SnmpOID[]) oids.clone();
    }

    public String getObjectID(int index)
    {
        return oids[index].toString();
    }

    public int getErrorCode()
    {
        return errorCode;
    }

    public String getErrorString()
    {
        return errorString;
    }

    /** The MIBs of the setting snmp.mibs.path (see MibOperations). */
    public MibOperations getMibOperations()
    {
        if (mibOps == null)
        {
            mibOps = MibOperations.getDefault();
        }
        return mibOps;
    }

    public static boolean isInSubTree(SnmpOID root, SnmpOID oid)
    {
        return root != null && oid != null && oid.toOID().startsWith(root.toOID());
    }

    /** Nothing is held per target: the shared session stays for the others. */
    public void releaseResources()
    {
        oids = new SnmpOID[0];
    }

    public String snmpGet()
    {
        String[] values = snmpGetList();
        return values == null ? null : values[0];
    }

    public String[] snmpGetList()
    {
        VariableBinding[] vbs = get(PDU.GET);
        if (vbs == null)
        {
            return null;
        }
        String[] values = new String[vbs.length];
        for (int i = 0; i < vbs.length; i++)
        {
            values[i] = vbs[i] == null ? null : SnmpVar.wrap(vbs[i].getVariable()).toString();
        }
        return values;
    }

    /** Get of every OID, with the values as they are; null entries where the agent has none. */
    public SnmpVarBind[] snmpGetVariableBindings()
    {
        VariableBinding[] vbs = get(PDU.GET);
        if (vbs == null)
        {
            return null;
        }
        SnmpVarBind[] result = new SnmpVarBind[vbs.length];
        for (int i = 0; i < vbs.length; i++)
        {
            result[i] = vbs[i] == null ? null : new SnmpVarBind(vbs[i]);
        }
        return result;
    }

    public String snmpGetNext()
    {
        String[] values = snmpGetNextList();
        return values == null ? null : values[0];
    }

    public String[] snmpGetNextList()
    {
        SnmpVarBind[] vbs = snmpGetNextVariableBindings();
        if (vbs == null)
        {
            return null;
        }
        String[] values = new String[vbs.length];
        for (int i = 0; i < vbs.length; i++)
        {
            values[i] = vbs[i].getVariable().toString();
        }
        return values;
    }

    public SnmpVarBind snmpGetNextVariableBinding()
    {
        SnmpVarBind[] vbs = snmpGetNextVariableBindings();
        return vbs == null ? null : vbs[0];
    }

    /** Get-next of every OID; the OID list moves on to the OIDs returned. Null at the MIB's end. */
    public SnmpVarBind[] snmpGetNextVariableBindings()
    {
        VariableBinding[] vbs = get(PDU.GETNEXT);
        if (vbs == null)
        {
            return null;
        }
        SnmpVarBind[] result = new SnmpVarBind[vbs.length];
        for (int i = 0; i < vbs.length; i++)
        {
            if (vbs[i] == null)
            {
                setError(SnmpConstants.SNMP_ERROR_NO_SUCH_NAME);
                return null;
            }
            result[i] = new SnmpVarBind(vbs[i]);
        }
        for (int i = 0; i < result.length; i++)
        {
            oids[i] = result[i].getObjectID();
        }
        return result;
    }

    /**
     * Walks the columns of the OID list side by side: one row per get-next round, until the
     * first column leaves its subtree. A cell is null where its column has ended.
     */
    public String[][] snmpGetAllList()
    {
        SnmpOID[] roots = oids;
        List rows = new ArrayList();
        try
        {
            while (rows.size() < 10000)
            {
                VariableBinding[] vbs = get(PDU.GETNEXT);
                if (vbs == null || vbs[0] == null || !vbs[0].getOid().startsWith(roots[0].toOID()))
                {
                    if (vbs == null && rows.isEmpty())
                    {
                        return null;
                    }
                    break;
                }
                String[] row = new String[vbs.length];
                SnmpOID[] next = new SnmpOID[vbs.length];
                for (int i = 0; i < vbs.length; i++)
                {
                    boolean in = vbs[i] != null && vbs[i].getOid().startsWith(roots[i].toOID());
                    row[i] = in ? SnmpVar.wrap(vbs[i].getVariable()).toString() : null;
                    next[i] = in ? new SnmpOID(vbs[i].getOid()) : oids[i];
                }
                rows.add(row);
                oids = next;
            }
            errorCode = 0;
            errorString = "";
        }
        finally
        {
            oids = roots;
        }
        return (String[][]) rows.toArray(new String[rows.size()][]);
    }

    /** Sets the first OID; the type comes from the MIB, else from the agent's current value. */
    public String snmpSet(String value)
    {
        String[] result = snmpSetList(new String[] {value});
        return result == null ? null : result[0];
    }

    public String snmpSet(String value, byte type)
    {
        SnmpVar[] result = snmpSetVariables(new SnmpVar[] {SnmpVar.createVariable(value, type)});
        return result == null ? null : result[0].toString();
    }

    public String[] snmpSetList(String[] values)
    {
        SnmpVar[] vars = new SnmpVar[values.length];
        VariableBinding[] current = null;
        for (int i = 0; i < values.length; i++)
        {
            LeafSyntax syntax = getMibOperations().getLeafSyntax(oids[i]);
            byte type;
            if (syntax != null)
            {
                type = syntax.getType();
            }
            else
            {
                if (current == null)
                {
                    current = get(PDU.GET);
                    if (current == null && errorCode != SnmpConstants.SNMP_ERROR_NO_SUCH_NAME)
                    {
                        return null;
                    }
                    if (current == null)
                    {
                        current = new VariableBinding[values.length];
                    }
                }
                type = current[i] != null ? (byte) current[i].getVariable().getSyntax() : typeOf(values[i]);
            }
            if (type == 2 && syntax != null && !values[i].trim().matches("-?\\d+"))
            {
                values[i] = String.valueOf(syntax.getInt(values[i]));
            }
            vars[i] = SnmpVar.createVariable(values[i], type);
        }
        SnmpVar[] result = snmpSetVariables(vars);
        if (result == null)
        {
            return null;
        }
        String[] text = new String[result.length];
        for (int i = 0; i < result.length; i++)
        {
            text[i] = result[i].toString();
        }
        return text;
    }

    public SnmpVar[] snmpSetVariables(SnmpVar[] vars)
    {
        if (java.util.Arrays.asList(oids).contains(null))
        {
            setError(SnmpConstants.SNMP_ERROR_NO_SUCH_NAME);
            return null;
        }
        VariableBinding[] vbs = new VariableBinding[vars.length];
        for (int i = 0; i < vars.length; i++)
        {
            vbs[i] = new VariableBinding(oids[i].toOID(), vars[i].toVariable());
        }
        PDU response = send(PDU.SET, vbs, true);
        if (response == null)
        {
            return null;
        }
        SnmpVar[] result = new SnmpVar[response.size()];
        for (int i = 0; i < result.length; i++)
        {
            result[i] = SnmpVar.wrap(response.get(i).getVariable());
        }
        return result;
    }

    private static byte typeOf(String value)
    {
        return value.trim().matches("-?\\d{1,9}") ? (byte) 2 : (byte) 4;
    }

    /** Get or get-next of the OID list; a binding is null where the agent has no such object. */
    private VariableBinding[] get(int type)
    {
        if (oids.length == 0 || java.util.Arrays.asList(oids).contains(null))
        {
            setError(SnmpConstants.SNMP_ERROR_NO_SUCH_NAME);
            return null;
        }
        VariableBinding[] request = new VariableBinding[oids.length];
        for (int i = 0; i < oids.length; i++)
        {
            request[i] = new VariableBinding(oids[i].toOID());
        }
        PDU response = send(type, request, false);
        if (response == null)
        {
            return null;
        }
        VariableBinding[] vbs = new VariableBinding[oids.length];
        boolean missing = false;
        for (int i = 0; i < vbs.length && i < response.size(); i++)
        {
            VariableBinding vb = response.get(i);
            if (vb.getVariable().isException())
            {
                missing = true;
            }
            else
            {
                vbs[i] = vb;
            }
        }
        if (missing && (!attemptPartial || type == PDU.GETNEXT && vbs[0] == null))
        {
            setError(SnmpConstants.SNMP_ERROR_NO_SUCH_NAME);
            return type == PDU.GETNEXT ? vbs : null;
        }
        return vbs;
    }

    private PDU send(int type, VariableBinding[] vbs, boolean write)
    {
        errorCode = 0;
        errorString = "";
        try
        {
            String c = write && writeCommunity != null ? writeCommunity : community;
            CommunityTarget target = new CommunityTarget(new UdpAddress(InetAddress.getByName(host), port), new OctetString(c));
            target.setVersion(SnmpConstants.version2c);
            target.setTimeout(timeout * 1000L);
            target.setRetries(retries);
            PDU pdu = new PDU();
            pdu.setType(type);
            pdu.addAll(vbs);
            ResponseEvent event = session().send(pdu, target);
            PDU response = event.getResponse();
            if (response == null)
            {
                errorCode = TIMEOUT;
                errorString = "Request timed out to " + host + ":" + port;
                return null;
            }
            if (response.getErrorStatus() != 0)
            {
                setError(response.getErrorStatus());
                return null;
            }
            return response;
        }
        catch (IOException e)
        {
            errorCode = TRANSPORT_ERROR;
            errorString = e.getMessage();
            return null;
        }
    }

    private void setError(int code)
    {
        errorCode = code;
        errorString = new ErrorMessages().getErrorString(code);
    }
}
