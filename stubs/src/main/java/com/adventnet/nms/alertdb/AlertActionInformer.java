/*
 * Stand-in for the host platform's alert notice: the alert and what was done to it.
 */
package com.adventnet.nms.alertdb;

import java.io.Serializable;

public class AlertActionInformer implements Serializable
{
    /** An alert was raised for an entity that had none. */
    public static final int ADD_ALERT = 41;
    /** The alert of an entity was updated by a new event. */
    public static final int UPDATE_ALERT = 37;
    /** The alert was removed. */
    public static final int DELETE_ALERT = 38;

    private final Alert alert;
    private final int operation;

    public AlertActionInformer(Alert alert, int operation)
    {
        this.alert = alert;
        this.operation = operation;
    }

    public Alert getAlert()
    {
        return alert;
    }

    public int getOperation()
    {
        return operation;
    }
}
