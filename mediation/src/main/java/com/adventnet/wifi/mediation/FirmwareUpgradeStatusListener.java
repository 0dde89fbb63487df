package com.adventnet.wifi.mediation;

/**
 * Told how an asynchronous firmware upgrade goes: status 503 upgraded, 505 image not present,
 * 507 invalid image, 508 still in progress, 509 failed.
 */
public interface FirmwareUpgradeStatusListener {

    void firmwareUpgradeStatus(Device device, int status, String message);
}
