/*
 * Stand-in for the host's demo switch object (test.SwitchObject, which InventoryCVHandler
 * imports): a TopoObject for a LAN switch, with its device category.
 */
package test;

import com.adventnet.nms.topodb.MOProperties;
import com.adventnet.nms.topodb.TopoObject;

import java.util.Properties;

public class SwitchObject extends TopoObject
{
    private static final long serialVersionUID = 1L;

    private String category;

    public SwitchObject()
    {
        setType("Switch");
    }

    public String getCategory()
    {
        return category;
    }

    public void setCategory(String category)
    {
        this.category = category;
    }

    public Properties getProperties()
    {
        Properties p = super.getProperties();
        MOProperties.put(p, "category", category);
        return p;
    }

    public void setProperties(Properties p)
    {
        String v = MOProperties.take(p, "category");
        if (v != null)
        {
            category = v;
        }
        super.setProperties(p);
    }
}
