/*
 * Fills in missing user properties on incoming events before they go on. When displayName is
 * empty, it resolves the event source in the topology, first by its own name and then through the
 * access point that owns a radio MAC, and copies that object's display name and category; if
 * neither lookup finds an object, the source string becomes the display name. Blank alarm IDs
 * become "0" and blank alarm types become "Others", while alerts pass through unchanged.
 */
package com.adventnet.wifi.fault.server;

import com.adventnet.me.opmanager.topodb.OpManagerObject;
import com.adventnet.nms.alertdb.Alert;
import com.adventnet.nms.eventdb.Event;
import com.adventnet.nms.eventdb.FilterClient;
import com.adventnet.nms.topodb.TopoAPI;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.wifi.utils.server.WLANQueryUtil;

public class WLANEventFilter implements FilterClient
{
    private static final boolean DEBUG = false;

    private void printDebug(String mesg)
    {
        if (DEBUG)
        {
            System.out.println(mesg);
        }
    }

    public void init()
    {
    }

    /**
     * Edits the event in place and returns the same instance on every path, so a failure partway
     * leaves earlier edits applied and the event still flows on.
     */
    public Event filter(Event e)
    {
        try
        {
            e.getCategory();
            String alarmid = e.getUserProperty("alarmId");
            String alarmtype = e.getUserProperty("alarmType");
            String displayname = e.getUserProperty("displayName");

            if (displayname == null || displayname.equals(""))
            {
                try
                {
                    TopoAPI topoapi = (TopoAPI) NmsUtil.getAPI("TopoAPI");
                    OpManagerObject mo = (OpManagerObject) topoapi.getByName(e.getSource());

                    if (mo == null)
                    {
                        // If mo is not found, fetch the APName to which the radio is connected and update the event.
                        String apName = WLANQueryUtil.getAPNameForRadioMAC(e.getSource());
                        printDebug(" APName for Radio MAC : " + e.getSource() + " : is : " + apName);
                        // A null AP name leaves mo null, so the fallback below uses the raw source
                        // string as the display name.
                        if (apName != null)
                        {
                            mo = (OpManagerObject) topoapi.getByName(apName);
                        }
                    }
                    // Category is overwritten only when a topology object was found; the fallback
                    // keeps the event's own category.
                    if (mo != null)
                    {
                        e.setUserProperty("displayName", mo.getDisplayName());
                        e.setCategory(mo.getCategory());
                        printDebug(" Device Props : Category " + mo.getCategory() + " DisplayName : is : " + mo.getDisplayName());
                    }
                    else
                    {
                        e.setUserProperty("displayName", e.getSource());
                    }

                }
                catch (Exception exp)
                {
                    // A lookup failure is logged and swallowed here, so the alarm ID and type
                    // defaults below still run.
                    System.err.println("WLANEventFilter : Error while fetching & setting MO Props : " + e.getProperties());
                    exp.printStackTrace();
                }
            }
            // "0000" is treated the same as a missing ID and normalized to "0".
            if (alarmid == null || alarmid.equals("") || alarmid.equals("0000"))
            {
                e.setUserProperty("alarmId", "0");
                System.err.println("WLANEventFilter :: Alarm ID is null or 0 for source :: " + e.getSource());
            }
            if (alarmtype == null || alarmtype.equals(""))
            {
                e.setUserProperty("alarmType", "Others");
            }
        }
        catch (Exception ee)
        {
            ee.printStackTrace();
        }

        return e;
    }

    /**
     * Alerts get no enrichment here and are returned as given.
     */
    public Alert filter(Alert a)
    {
        return a;
    }
}
