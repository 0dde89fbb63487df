/*
 * Stand-in for the host platform's topology event (com.adventnet.nms.topodb.TopoNotificationEvent):
 * the kind of change ("Added", "Property Update", "IpAddress Update", "Deleted") with the object
 * as it is now (the deleted object for "Deleted") and as it was before an update.
 */
package com.adventnet.nms.topodb;

import java.io.Serializable;

public class TopoNotificationEvent implements Serializable
{
    private static final long serialVersionUID = 1L;

    public static final String ADDED = "Added";
    public static final String PROPERTY_UPDATE = "Property Update";
    public static final String IPADDRESS_UPDATE = "IpAddress Update";
    public static final String DELETED = "Deleted";

    private final String updateType;
    private final ManagedObject newObject;
    private final ManagedObject oldObject;

    public TopoNotificationEvent(String updateType, ManagedObject newObject, ManagedObject oldObject)
    {
        this.updateType = updateType;
        this.newObject = newObject;
        this.oldObject = oldObject;
    }

    public String getUpdateType()
    {
        return updateType;
    }

    public ManagedObject getNewManagedObject()
    {
        return newObject;
    }

    public ManagedObject getOldManagedObject()
    {
        return oldObject;
    }
}
