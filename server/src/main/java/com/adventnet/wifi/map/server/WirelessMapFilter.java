/*
 * When the object being mapped is a Network, asks the inventory custom-view handler to add a
 * custom view under that network's name, then returns the symbol vector unchanged.
 */
package com.adventnet.wifi.map.server;

import com.adventnet.nms.mapdb.MapAPI;
import com.adventnet.nms.mapdb.MapFilter;
import com.adventnet.nms.topodb.ManagedObject;
import com.adventnet.nms.topodb.Network;
import com.adventnet.wifi.topology.server.InventoryCVHandler;

import java.util.Vector;

public class WirelessMapFilter implements MapFilter {

    /** Adds a custom view for every network object passing through the map filter.
     */
    public Vector filterMapSymbols(Vector mapSymbs, ManagedObject obj, MapAPI api) {

        try { 
            if(obj instanceof Network) {
            
            Network ntwkObj = (Network) obj;
            InventoryCVHandler.getInstance().addNetworkCustomView(ntwkObj.getName());
        }
        }
        catch(Exception ee) {
            System.err.println("Problem while adding CV for Network : "+obj.getName());
            ee.printStackTrace();
        }
        // The symbols are returned the same whether or not the custom view was added, because any
        // failure is only printed.
        return mapSymbs;
    }
}
