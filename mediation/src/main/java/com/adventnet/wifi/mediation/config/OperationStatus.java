package com.adventnet.wifi.mediation.config;

/**
 * The state of an operation: whether it is done, and its status code (see ConfigResult).
 */
public class OperationStatus {

    private final boolean done;
    private final int status;

    public OperationStatus(final boolean done, final int status) {
        this.done = done;
        this.status = status;
    }

    public boolean isDone() {
        return done;
    }

    public int getStatus() {
        return status;
    }
}
