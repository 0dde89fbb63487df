/*
 * Stand-in for the host platform's topology API (com.adventnet.nms.topodb.TopoAPI): the store of
 * ManagedObjects, in process (NmsUtil.getAPI("TopoAPI")) and over RMI (bound as "TopoAPI").
 * Criteria (getObjectNamesWithProps, getObjects, deleteObjects) map property names to patterns:
 * "x" equal (ignoring case), "*" any text, "!p" not p, "<between> a and b" a number range; "p,q"
 * matches either, "p&&q" both. TopoDB implements it.
 */
package com.adventnet.nms.topodb;

import com.adventnet.management.transaction.UserTransactionException;
import com.adventnet.nms.store.NmsStorageException;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Properties;
import java.util.Vector;

public interface TopoAPI extends Remote
{
    /** The stored object of that name, null when there is none. */
    ManagedObject getByName(String name) throws RemoteException;

    boolean isManagedObjectPresent(String name) throws RemoteException;

    /** The stored object's properties, null when there is none. */
    Properties getPropertiesOfObject(String name) throws RemoteException;

    /** Names of the objects that match every criterion. */
    Vector getObjectNamesWithProps(Properties criteria) throws RemoteException;

    /** Names of the objects that match any criterion (anyMatch) or every criterion. */
    Vector getObjectNamesWithProps(Properties criteria, boolean anyMatch) throws RemoteException;

    /** The objects of a class (full or simple name, subclasses included) that match every criterion. */
    Vector getObjects(String className, Properties criteria) throws RemoteException;

    /** Stores a new object; false when the name is taken. */
    boolean addObject(ManagedObject object) throws RemoteException, NmsStorageException, UserTransactionException;

    /** Stores a new object and tells how it went ("... Successfully Added to Database"). */
    String addObject(ManagedObject object, boolean lock, boolean notify) throws RemoteException, NmsStorageException, UserTransactionException;

    /** Stores the object over the stored one of its name; false when there is none. */
    boolean updateObject(ManagedObject object) throws RemoteException, NmsStorageException, UserTransactionException;

    boolean updateObject(ManagedObject object, boolean lock, boolean notify) throws RemoteException, NmsStorageException, UserTransactionException;

    boolean deleteObject(ManagedObject object) throws RemoteException, NmsStorageException, UserTransactionException;

    boolean deleteObject(ManagedObject object, boolean lock, boolean notify) throws RemoteException, NmsStorageException, UserTransactionException;

    /** Deletes a node with its interfaces (the objects whose parentNode or parentKey it is). */
    boolean deleteObjectAndSubElements(String name) throws RemoteException, NmsStorageException, UserTransactionException;

    /** Deletes the objects of a class that match every criterion. */
    void deleteObjects(String className, Properties criteria) throws RemoteException, NmsStorageException, UserTransactionException;

    /** The object, locked for the calling thread until unlock (waits a while for another's lock). */
    ManagedObject checkOut(String name) throws RemoteException;

    /** The object locked for the calling thread; null when absent or locked by another. */
    ManagedObject checkOutIfAvailable(String name) throws RemoteException;

    void unlock(ManagedObject object) throws RemoteException;

    /** Runs the object through the discovery filters again and stores what they give back. */
    boolean refreshObject(ManagedObject object) throws RemoteException;

    /** Adds a node for an IP address (with its interface and network); false when one is there. */
    boolean addNodeToTopoDB(String ipAddress, String netmask) throws RemoteException;

    /** The name of the node that has an interface of that address, null when none. */
    String getNodeNameByIP(String ipAddress) throws RemoteException;

    /** Names of the interfaces (IpAddress objects) of a node. */
    Vector getInterfacesOfNode(String nodeName) throws RemoteException;

    /** The network of that address, null when none. */
    Network getNet(String networkAddress) throws RemoteException;

    /** Tells the listener of every later change (in this process). */
    void register(TopoActionListener listener) throws RemoteException;
}
