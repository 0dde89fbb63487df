package com.adventnet.wifi.mediation.exception;

import com.adventnet.wifi.mediation.ErrorConstants;

/**
 * The access point did not answer (SNMP timeout, telnet connection or login failure).
 */
public class AgentNotReachableException extends MediationException {

    public AgentNotReachableException(final String message) {
        super(ErrorConstants.DEVICE_NOT_REACHABLE, message);
    }
}
