/*
 * Stand-in for the host platform's alert front end: the alert session.
 */
package com.adventnet.nms.fe.alert;

public class AlertFE
{
    private static final AlertSessionBean session = new AlertSessionBean();

    public static AlertSessionBean getAlertSession()
    {
        return session;
    }
}
