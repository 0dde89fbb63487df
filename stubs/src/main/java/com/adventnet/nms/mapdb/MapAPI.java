/*
 * Stand-in for the host platform's map API (com.adventnet.nms.mapdb.MapAPI): maps with their
 * symbols and links, in process (NmsUtil.getAPI("MapAPI")) and over RMI (bound as "MapAPI").
 * A symbol or link is known by the key "name\tmapName". MapAPIImpl implements it.
 */
package com.adventnet.nms.mapdb;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Properties;
import java.util.Vector;

public interface MapAPI extends Remote
{
    boolean doesTheMapExist(String mapName) throws RemoteException;

    /** Names of all maps. */
    Vector getMapNames() throws RemoteException;

    /** The map, null when there is none. */
    MapDB getMap(String mapName) throws RemoteException;

    /** Stores a new map; false when the name is taken. */
    boolean addMap(String mapName, Properties properties) throws RemoteException;

    /** Stores a new map at a position of the map tree (the position is not kept). */
    boolean addMap(String mapName, Properties properties, int position) throws RemoteException;

    /** Replaces a map's properties; false when there is no such map. */
    boolean updateMap(String mapName, Properties properties) throws RemoteException;

    /** Deletes a map with its symbols and links; false when there is no such map. */
    boolean deleteMap(String mapName) throws RemoteException;

    /** Stores a new symbol (MapContainer when it has a subviewName); false when taken or the map is missing. */
    boolean addSymbol(String mapName, Properties properties) throws RemoteException;

    /** Replaces a symbol's properties; false when there is no such symbol. */
    boolean updateSymbol(String mapName, Properties properties) throws RemoteException;

    void deleteSymbol(String mapName, String symbolName) throws RemoteException;

    boolean addLink(String mapName, Properties properties) throws RemoteException;

    boolean updateLink(String mapName, Properties properties) throws RemoteException;

    void deleteLink(String mapName, String linkName) throws RemoteException;

    /** The properties of a map's symbols and links (className MapSymbol, MapContainer or MapLink). */
    Vector getAllSymbolProperties(String mapName) throws RemoteException;

    /** Keys ("name\tmapName") of the symbols and links that match every criterion (patterns as in TopoAPI). */
    Vector getObjectNamesWithProps(Properties criteria) throws RemoteException;

    /** The symbol, container or link of a key ("name\tmapName", or a bare name); null when none. */
    Object getObject(String key) throws RemoteException;
}
