/*
 * Holds a VLAN's id and name in a Row; getVLANID returns -1 when the id is missing or not numeric,
 * and getVLANName returns null when unset.
 */
package com.adventnet.wifi.mediation.beans;

import com.adventnet.wifi.mediation.relational.Row;

/**
 * A VLAN of the access point (columns VLANID, VLANName).
 */
public class VLANBean extends AbstractBean {

    public VLANBean() {
    }

    public VLANBean(final Row row) {
        super(row);
    }

    public VLANBean(final int id, final String name) {
        set("VLANID", Integer.valueOf(id));
        set("VLANName", name);
    }

    public int getVLANID() {
        return getInt("VLANID", -1);
    }

    public String getVLANName() {
        return getString("VLANName");
    }
}
