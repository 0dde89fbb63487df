package com.adventnet.wifi.mediation.beans;

import com.adventnet.wifi.mediation.relational.Row;

/**
 * Name/value data read from an access point (e.g. its system details).
 */
public class DataBean extends AbstractBean {

    public DataBean() {
    }

    public DataBean(final Row row) {
        super(row);
    }
}
