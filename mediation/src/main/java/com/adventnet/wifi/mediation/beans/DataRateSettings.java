/*
 * Keeps the basic rates in the Row as one space-separated string and converts it to and from a
 * float array; the optimization factor is stored as an Integer.
 */
package com.adventnet.wifi.mediation.beans;

import com.adventnet.wifi.mediation.relational.Row;

import java.util.StringTokenizer;

/**
 * The basic data rates of a radio in Mbps (column basicDataRate, e.g. "1 2 5.5 11") and the
 * data rate optimization factor (column optimization; -1 when unset).
 */
public class DataRateSettings extends AbstractBean {

    public DataRateSettings() {
    }

    public DataRateSettings(final Row row) {
        super(row);
    }

    public float[] getBasicDataRate() {
        final String rates = getString("basicDataRate");
        // Null when the column was never set; an empty or separator-only string gives an empty
        // array.
        if (rates == null) {
            return null;
        }
        // Spaces and commas both split tokens, so "1,2 5.5" gives {1, 2, 5.5}; a token that is not
        // a number makes parseFloat throw NumberFormatException.
        final StringTokenizer tokens = new StringTokenizer(rates, " ,");
        final float[] values = new float[tokens.countTokens()];
        for (int i = 0; i < values.length; i++) {
            values[i] = Float.parseFloat(tokens.nextToken());
        }
        return values;
    }

    public void setBasicDataRate(final float[] rates) {
        final StringBuffer text = new StringBuffer();
        for (int i = 0; rates != null && i < rates.length; i++) {
            // Whole values are written without a fraction, so {1, 5.5} becomes "1 5.5" rather than
            // "1.0 5.5".
            text.append(i > 0 ? " " : "").append(rates[i] == (int) rates[i] ? String.valueOf((int) rates[i]) : String.valueOf(rates[i]));
        }
        set("basicDataRate", rates == null ? null : text.toString());
    }

    public int getDataRateOptimizationFactor() {
        return getInt("optimization", -1);
    }

    public void optimizeDataRate(final int factor) {
        set("optimization", Integer.valueOf(factor));
    }
}
