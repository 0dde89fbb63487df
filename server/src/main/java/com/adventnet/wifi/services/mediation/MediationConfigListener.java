package com.adventnet.wifi.services.mediation;

/**
 * Told the outcome of each device configured by MediationConfigService.configureDevices.
 */
public interface MediationConfigListener {

    public void notifyConfigResult(ConfigResultEvent event);
}
