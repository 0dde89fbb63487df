/*
 * Stand-in for the host platform's map filter hook (com.adventnet.nms.mapdb.MapFilter, registered
 * as "mapfilter"): told of the symbols (MapSymbol) the map store is about to put on its maps for a
 * new object; it gives back the symbols to put there.
 */
package com.adventnet.nms.mapdb;

import com.adventnet.nms.topodb.ManagedObject;

import java.util.Vector;

public interface MapFilter
{
    Vector filterMapSymbols(Vector symbols, ManagedObject object, MapAPI api);
}
