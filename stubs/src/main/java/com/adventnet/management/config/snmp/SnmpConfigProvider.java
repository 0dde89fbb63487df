/*
 * Stand-in for the host platform's SNMP config provider, the base of the product's: sets a task's
 * attributes on a device with SNMP SETs (no more varbinds per request than the device's
 * varbindCount) and reads them with GETs, through SNMP4J. A failed request gives its attributes
 * status 1 and the SNMP error text ("Timed Out", "A general failure occured." ...).
 */
package com.adventnet.management.config.snmp;

import com.adventnet.management.config.AttributeEvent;
import com.adventnet.management.config.ConfigException;
import com.adventnet.management.config.xml.Attribute;
import com.adventnet.management.config.xml.AttributeResult;
import com.adventnet.management.config.xml.Device;
import com.adventnet.nms.startnms.HostSnmp;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;

public class SnmpConfigProvider
{
    public AttributeResult[] configureDevice(String taskName, Attribute[] attributes, Device device)
    {
        List<Attribute> cells = cells(attributes);
        List<AttributeResult> results = new ArrayList<AttributeResult>();
        int batch = batch(device);
        for (int from = 0; from < cells.size(); from += batch)
        {
            List<Attribute> part = cells.subList(from, Math.min(cells.size(), from + batch));
            List<VariableBinding> vbs = new ArrayList<VariableBinding>();
            String message = "Success";
            int status = 0;
            try
            {
                for (Attribute a : part)
                {
                    vbs.add(new VariableBinding(HostSnmp.oid(a.getIdentifier()), HostSnmp.variable(
                        Integer.parseInt(a.getAttribute("type") == null ? "4" : a.getAttribute("type").trim()),
                        a.getAttribute("value") == null ? "" : a.getAttribute("value"))));
                }
                HostSnmp.set(host(device), port(device), device.getAttribute("community"), device.getTimeout(),
                    device.getRetries(), vbs);
            }
            catch (IOException | RuntimeException e)
            {
                status = 1;
                message = e.getMessage();
            }
            for (Attribute a : part)
            {
                results.add(result(a, status, message));
            }
        }
        return results.toArray(new AttributeResult[0]);
    }

    public AttributeEvent generateEvent(String taskName, String subTaskName, Device device, Attribute attribute,
        AttributeResult result, boolean endOfRetry)
    {
        return new AttributeEvent(taskName, device.getDeviceName(), result.getLabel() != null ? result.getLabel()
            : result.getIdentifier(), attribute == null ? result.getAttribute("value") : attribute.getAttribute("value"),
            result.getStatus(), result.getMessage());
    }

    /** The attributes with their current values read from the device (a cell the agent lacks gets none). */
    public Attribute[] getCurrentConfiguration(Device device, Attribute[] attributes) throws ConfigException
    {
        List<Attribute> cells = cells(attributes);
        int batch = batch(device);
        for (int from = 0; from < cells.size(); from += batch)
        {
            List<Attribute> part = cells.subList(from, Math.min(cells.size(), from + batch));
            String[] oids = new String[part.size()];
            for (int i = 0; i < oids.length; i++)
            {
                oids[i] = part.get(i).getIdentifier();
            }
            Variable[] values;
            try
            {
                values = HostSnmp.get(host(device), port(device), device.getAttribute("community"), device.getTimeout(),
                    device.getRetries(), oids);
            }
            catch (IOException e)
            {
                throw new ConfigException(device.getDeviceName() + ": " + e.getMessage());
            }
            for (int i = 0; i < oids.length; i++)
            {
                part.get(i).setAttribute("value", values[i] == null ? null : values[i].toString());
            }
        }
        return attributes;
    }

    /** The attributes to set or read: each plain attribute, and the cells of each table attribute. */
    private static List<Attribute> cells(Attribute[] attributes)
    {
        List<Attribute> out = new ArrayList<Attribute>();
        for (Attribute a : attributes)
        {
            if (a.getAttribute("tableOID") != null || !a.rows().isEmpty())
            {
                out.addAll(a.rows());
            }
            else
            {
                out.add(a);
            }
        }
        return out;
    }

    private static AttributeResult result(Attribute a, int status, String message)
    {
        AttributeResult r = new AttributeResult(a.getIdentifier(), status, message);
        r.setAttribute("label", a.getAttribute("label"));
        r.setAttribute("value", a.getAttribute("value"));
        return r;
    }

    private static int batch(Device device)
    {
        String n = device.getAttribute("varbindCount");
        return n == null ? 20 : Math.max(1, Integer.parseInt(n.trim()));
    }

    private static String host(Device device)
    {
        return device.getDeviceName();
    }

    private static int port(Device device)
    {
        return device.getPort() == null ? 161 : Integer.parseInt(device.getPort().trim());
    }
}
