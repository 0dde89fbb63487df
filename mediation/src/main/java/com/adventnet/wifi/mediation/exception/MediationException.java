package com.adventnet.wifi.mediation.exception;

/**
 * A mediation operation failed; the error code is one of ErrorConstants (0 when none applies).
 */
public class MediationException extends Exception {

    private final int errorCode;

    public MediationException(final String message) {
        this(0, message);
    }

    public MediationException(final String message, final Throwable cause) {
        super(message, cause);
        this.errorCode = 0;
    }

    public MediationException(final int errorCode, final String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
