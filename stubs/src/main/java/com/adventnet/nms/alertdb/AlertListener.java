/*
 * Stand-in for the host platform's alert listener (registration kind "alertlistener", or added
 * at run time through AlertAPI.addAlertListener): told of every alert added or changed.
 */
package com.adventnet.nms.alertdb;

import java.rmi.RemoteException;

public interface AlertListener
{
    void listenAlert(AlertActionInformer informer) throws RemoteException;
}
