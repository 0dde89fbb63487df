/*
 * Stand-in for the host's licence reader (com.adventnet.tools.prevalent.Wield). No licence file is
 * installed (Validation refuses every one), so it reports the evaluation licence: its type, user
 * and, per module, the limits the store enforces (module "Topo": access points, see TopoDB).
 * The product name and version are the settings product.name and product.version.
 */
package com.adventnet.tools.prevalent;

import com.adventnet.nms.startnms.HostServer;

import java.util.Properties;

public class Wield
{
    /** Access points the evaluation licence allows. */
    public static final int EVALUATION_AP_LIMIT = 25;
    static final String EVALUATION = "Evaluation";

    private static Wield instance;

    public static synchronized Wield getInstance()
    {
        if (instance == null)
        {
            instance = new Wield();
        }
        return instance;
    }

    public String getProductName()
    {
        String s = HostServer.setting("product.name");
        return s == null ? "WiFi Manager" : s;
    }

    public String getProductVersion()
    {
        String s = HostServer.setting("product.version");
        return s == null ? "1.0" : s;
    }

    public String getLicenseTypeString()
    {
        return EVALUATION;
    }

    public String getUserType()
    {
        return EVALUATION;
    }

    public String getUserName()
    {
        return EVALUATION + " User";
    }

    /** The limits of a module's licensed classes (class name -> number or "unlimited"). */
    public Properties getModuleProperties(String module)
    {
        Properties p = new Properties();
        if ("Topo".equals(module))
        {
            p.setProperty("com.adventnet.wifi.topo.server.AccessPoint", String.valueOf(EVALUATION_AP_LIMIT));
        }
        return p;
    }
}
