/*
 * Stand-in for the host's demo switch port object (test.PortObject, which InventoryCVHandler
 * imports): a TopoObject for one port of a switch (parentKey), with its ifIndex.
 */
package test;

import com.adventnet.nms.topodb.MOProperties;
import com.adventnet.nms.topodb.TopoObject;

import java.util.Properties;

public class PortObject extends TopoObject
{
    private static final long serialVersionUID = 1L;

    private int portIfIndex;

    public PortObject()
    {
        setType("Port");
    }

    public int getPortIfIndex()
    {
        return portIfIndex;
    }

    public void setPortIfIndex(int portIfIndex)
    {
        this.portIfIndex = portIfIndex;
    }

    public Properties getProperties()
    {
        Properties p = super.getProperties();
        p.setProperty("portIfIndex", String.valueOf(portIfIndex));
        return p;
    }

    public void setProperties(Properties p)
    {
        String v = MOProperties.take(p, "portIfIndex");
        if (v != null)
        {
            portIfIndex = MOProperties.toInt(v, portIfIndex);
        }
        super.setProperties(p);
    }
}
