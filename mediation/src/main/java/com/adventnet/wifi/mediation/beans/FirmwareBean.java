/*
 * Describes a firmware upgrade job. The server name and image paths live in the Row. The
 * TftpCredentials object, the listener and the polling values are plain fields and are not stored
 * in the Row.
 */
package com.adventnet.wifi.mediation.beans;

import com.adventnet.wifi.mediation.FirmwareUpgradeStatusListener;
import com.adventnet.wifi.mediation.TftpCredentials;
import com.adventnet.wifi.mediation.relational.Row;

/**
 * A firmware upgrade: the TFTP server and image paths (columns serverName, imageFilePath,
 * bootFilePath), and who to tell how it goes, polling the version every pollInterval seconds
 * at most pollCount times.
 */
public class FirmwareBean extends AbstractBean {

    /**
     * setTftpCredentails copies the server name into the Row when it is called; a later
     * setServerName on the same object leaves the Row's serverName unchanged.
     */
    private TftpCredentials tftpCredentials;
    private FirmwareUpgradeStatusListener listener;
    /**
     * These defaults, 10 seconds and 20 polls, hold until registerForFirmwareUpgradeStatus
     * replaces them.
     */
    private int pollInterval = 10;
    private int pollCount = 20;

    public FirmwareBean() {
    }

    public FirmwareBean(final Row row) {
        super(row);
    }

    public void setTftpCredentails(final TftpCredentials tftpCredentials) {
        this.tftpCredentials = tftpCredentials;
        set("serverName", tftpCredentials == null ? null : tftpCredentials.getServerName());
    }

    public TftpCredentials getTftpCredentials() {
        return tftpCredentials;
    }

    public String getImageFilePath() {
        return getString("imageFilePath");
    }

    public void setImageFilePath(final String path) {
        set("imageFilePath", path);
    }

    public String getBootFilePath() {
        return getString("bootFilePath");
    }

    public void setBootFilePath(final String path) {
        set("bootFilePath", path);
    }

    /**
     * Replaces the listener and both poll values in one call; the bean has no setter for the poll
     * values alone.
     */
    public void registerForFirmwareUpgradeStatus(final FirmwareUpgradeStatusListener listener, final int pollInterval, final int pollCount) {
        this.listener = listener;
        this.pollInterval = pollInterval;
        this.pollCount = pollCount;
    }

    public FirmwareUpgradeStatusListener getListener() {
        return listener;
    }

    public int getPollInterval() {
        return pollInterval;
    }

    public int getPollCount() {
        return pollCount;
    }
}
