package com.adventnet.wifi.mediation.exception;

/**
 * A configuration value is not valid for the access point; the code is one of ErrorConstants.
 */
public class InvalidInputsException extends MediationException {

    public InvalidInputsException(final int errorCode, final String message) {
        super(errorCode, message);
    }
}
