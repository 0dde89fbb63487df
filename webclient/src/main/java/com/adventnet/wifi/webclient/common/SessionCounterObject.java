/*
 * Counts session bindings of this listener in one static counter and mirrors the count as the
 * activeUsers string in the servlet context.
 */
package com.adventnet.wifi.webclient.common;

import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionBindingListener;

/**
* Just to know how many user are accesing the server, (how many alive session)
*/
public class SessionCounterObject implements HttpSessionBindingListener {

	private static int activeSessions = 0;
	
	public void valueBound(HttpSessionBindingEvent se) {
		// All three methods lock the class object, and static synchronized uses the same monitor,
		// so updates and reads never interleave.
		synchronized (SessionCounterObject.class) {
			activeSessions++;
			se.getSession().getServletContext().setAttribute("activeUsers",""+activeSessions);
		}
	}

	public void valueUnbound(HttpSessionBindingEvent se) {
		synchronized (SessionCounterObject.class) {
			// This guard keeps the count from going below zero.
			if( activeSessions > 0 ) {
				activeSessions--;
				se.getSession().getServletContext().setAttribute("activeUsers",""+activeSessions);
			}
		}
	}

	public static synchronized int getActiveSessions() { return activeSessions; }
}
