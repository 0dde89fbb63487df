/*
 * Describes one SSID: its own columns live in the Row, and the encryption, authentication and VLAN
 * objects are held as fields. getRows appends the encryption and authentication rows after its
 * own. setVLAN mirrors only the VLAN id into the Row, so the VLAN name never reaches the rows.
 */
package com.adventnet.wifi.mediation.beans;

import com.adventnet.wifi.mediation.relational.Row;

/**
 * An SSID of the access point. Columns: SSID, radioIndex, guestMode (broadcast), VLANID,
 * maxAssociations; its encryption and authentication settings keep rows of their own.
 */
public class SSIDBean extends AbstractBean {

    private EncryptionSettings encryption;
    private AuthenticationSettings authentication;
    /**
     * Not included in getRows; only its id is copied into the VLANID column.
     */
    private VLANBean vlan;

    public SSIDBean() {
    }

    public SSIDBean(final Row row) {
        super(row);
    }

    public String getSSID() {
        return getString("SSID");
    }

    public void setSSID(final String ssid) {
        set("SSID", ssid);
    }

    public int getRadioIndex() {
        return getInt("radioIndex", -1);
    }

    public void setRadioIndex(final int radioIndex) {
        set("radioIndex", Integer.valueOf(radioIndex));
    }

    public boolean isBroadcastEnabled() {
        return getBoolean("guestMode");
    }

    public void setBroadcast(final boolean broadcast) {
        set("guestMode", Boolean.valueOf(broadcast));
    }

    public int getMaxAssociations() {
        return getInt("maxAssociations", -1);
    }

    public void setMaxAssociations(final int max) {
        set("maxAssociations", Integer.valueOf(max));
    }

    /** The VLAN set, else one of the row's VLANID (read from the device); null when neither. */
    public VLANBean getVLAN() {
        final int id = getInt("VLANID", -1);
        // A VLAN given to setVLAN is returned first. Otherwise a missing or -1 VLANID gives null,
        // and any other id, e.g. 5, gives a new VLANBean(5, null) on each call.
        return vlan != null || id == -1 ? vlan : new VLANBean(id, null);
    }

    public void setVLAN(final VLANBean vlan) {
        this.vlan = vlan;
        set("VLANID", vlan == null ? null : Integer.valueOf(vlan.getVLANID()));
    }

    public EncryptionSettings getEncryptionDetails() {
        return encryption;
    }

    public void setEncryptionDetails(final EncryptionSettings encryption) {
        this.encryption = encryption;
    }

    public AuthenticationSettings getAuthenticationDetails() {
        return authentication;
    }

    public void setAuthenticationDetails(final AuthenticationSettings authentication) {
        this.authentication = authentication;
    }

    public Row[] getRows() {
        // join skips null settings, so the array holds one to three rows in the order SSID,
        // encryption, authentication.
        return join(join(super.getRows(), encryption), authentication);
    }
}
