/*
 * Wraps one radio's Row with typed accessors. Integer getters fall back to -1 (0 for preamble)
 * when a column is missing or not a number. The radio type decides the mode, and the mode picks
 * the fallback transmit power, so setRadioType changes what getTransmitPower returns for a radio
 * whose power was never reported.
 */
package com.adventnet.wifi.mediation.beans;

import com.adventnet.wifi.mediation.ErrorConstants;
import com.adventnet.wifi.mediation.relational.Row;

/**
 * A radio of the access point. Columns: radioIndex, radioMac, radioEnabled, radioType
 * ("80211b", "80211g" or "80211a"), channel, preamble (1 short, 2 long), transmitPower
 * (power level as -1..-4), beaconPeriod, RTSThreshold, fragmentationThreshold, reqDataRate
 * and optionalDataRate (Mbps tokens such as "1 2 5 11").
 */
public class RadioBean extends AbstractBean {

    public RadioBean() {
    }

    public RadioBean(final Row row) {
        super(row);
    }

    public String getRadioMac() {
        return getString("radioMac");
    }

    public int getRadioIndex() {
        return getInt("radioIndex", -1);
    }

    public void setRadioIndex(final int radioIndex) {
        set("radioIndex", Integer.valueOf(radioIndex));
    }

    /**
     * True for a Boolean true or for the strings "true", "1", "enabled" or "on"; false when the
     * column is absent.
     */
    public boolean isRadioEnabled() {
        return getBoolean("radioEnabled");
    }

    public String getRadioType() {
        return getString("radioType");
    }

    public void setRadioType(final String radioType) {
        set("radioType", radioType);
    }

    /** 0 for a 2.4 GHz (b/g) radio, 1 for a 5 GHz (a) one. */
    public int getRadioMode() {
        // Any type other than "80211a" (case-insensitive), null included, counts as mode 0.
        return "80211a".equalsIgnoreCase(getRadioType()) ? 1 : 0;
    }

    public int getChannel() {
        return getInt("channel", -1);
    }

    public void setChannel(final int channel) {
        set("channel", Integer.valueOf(channel));
    }

    /** 1 short, 2 long, 0 unknown. */
    public int getPreamble() {
        return getInt("preamble", 0);
    }

    public void setPreamble(final int preamble) {
        set("preamble", Integer.valueOf(preamble));
    }

    /** The power level (-1..-4); when not reported, INVALID_RADIO_A/BG_TRANSMITPOWER. */
    public int getTransmitPower() {
        // When transmitPower is absent or not a number, the fallback is an ErrorConstants value:
        // INVALID_RADIO_A_TRANSMITPOWER for an "80211a" radio and the BG constant for any other
        // type.
        return getInt("transmitPower", getRadioMode() == 1 ? ErrorConstants.INVALID_RADIO_A_TRANSMITPOWER
                : ErrorConstants.INVALID_RADIO_BG_TRANSMITPOWER);
    }

    public void setTransmitPower(final int transmitPower) {
        set("transmitPower", Integer.valueOf(transmitPower));
    }

    public int getBeaconPeriod() {
        return getInt("beaconPeriod", -1);
    }

    public void setBeaconPeriod(final int beaconPeriod) {
        set("beaconPeriod", Integer.valueOf(beaconPeriod));
    }

    public int getRTSThreshold() {
        return getInt("RTSThreshold", -1);
    }

    public void setRTSThreshold(final int threshold) {
        set("RTSThreshold", Integer.valueOf(threshold));
    }

    public int getFragmentationThreshold() {
        return getInt("fragmentationThreshold", -1);
    }

    public void setFragmentationThreshold(final int threshold) {
        set("fragmentationThreshold", Integer.valueOf(threshold));
    }

    public String getReqDataRate() {
        return getString("reqDataRate");
    }

    public void setReqDataRate(final String rates) {
        set("reqDataRate", rates);
    }

    public String getOptionalDataRate() {
        return getString("optionalDataRate");
    }

    public void setOptionalDataRate(final String rates) {
        set("optionalDataRate", rates);
    }

    /** The required (basic) rates as DataRateSettings; null when not known. */
    public DataRateSettings getDataRate() {
        final String rates = getReqDataRate();
        if (rates == null) {
            return null;
        }
        // Builds a fresh Row, so the returned settings share no storage with this bean and changes
        // to them are not written back to reqDataRate.
        final Row rateRow = new Row("DataRateSettings");
        // The string is copied as it is and is parsed only when getBasicDataRate is called; e.g.
        // "1 2 5 11" gives {1, 2, 5, 11}.
        rateRow.set("basicDataRate", rates);
        return new DataRateSettings(rateRow);
    }
}
