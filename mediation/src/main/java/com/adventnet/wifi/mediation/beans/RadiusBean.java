/*
 * Stores a RADIUS server's address, secret, ports, retries and timeout in a Row. The Row's table
 * name is fixed and does not come from the class name.
 */
package com.adventnet.wifi.mediation.beans;

import com.adventnet.wifi.mediation.relational.Row;

/**
 * A RADIUS server the access point uses (table RadiusTable; columns serverIP, sharedSecret,
 * authPort, accountingPort, retries, timeout).
 */
public class RadiusBean extends AbstractBean {

    public RadiusBean() {
    }

    public RadiusBean(final Row row) {
        super(row);
    }

    /**
     * Overrides the AbstractBean default, which would give "RadiusBean". The AbstractBean
     * constructor calls this method when no Row is supplied, so new RADIUS rows get the fixed
     * name.
     */
    protected String getTableName() {
        return "RadiusTable";
    }

    public String getServerIP() {
        return getString("serverIP");
    }

    public void setServerIP(final String serverIP) {
        set("serverIP", serverIP);
    }

    public String getSharedSecret() {
        return getString("sharedSecret");
    }

    public void setSharedSecret(final String sharedSecret) {
        set("sharedSecret", sharedSecret);
    }

    public int getAuthPort() {
        // This getter and the other integer getters return -1 when the column is missing or not a
        // number.
        return getInt("authPort", -1);
    }

    public void setAuthPort(final int authPort) {
        set("authPort", Integer.valueOf(authPort));
    }

    public int getAccountingPort() {
        return getInt("accountingPort", -1);
    }

    public void setAccountingPort(final int accountingPort) {
        set("accountingPort", Integer.valueOf(accountingPort));
    }

    public int getRetries() {
        return getInt("retries", -1);
    }

    public void setRetries(final int retries) {
        set("retries", Integer.valueOf(retries));
    }

    public int getTimeout() {
        return getInt("timeout", -1);
    }

    public void setTimeout(final int timeout) {
        set("timeout", Integer.valueOf(timeout));
    }
}
