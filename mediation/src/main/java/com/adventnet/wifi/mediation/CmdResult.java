package com.adventnet.wifi.mediation;

/**
 * The outcome of one template command: its id (the column it configures), a status code of
 * ConfigResult and the device's reply.
 */
public class CmdResult {

    private final String id;
    private final int status;
    private final String message;

    public CmdResult(final String id, final int status, final String message) {
        this.id = id;
        this.status = status;
        this.message = message;
    }

    public String getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String toString() {
        return id + "=" + status + (message == null ? "" : " (" + message.trim() + ")");
    }
}
