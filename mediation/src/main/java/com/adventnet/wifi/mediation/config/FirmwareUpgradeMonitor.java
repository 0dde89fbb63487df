/*
 * Reports the outcome of a firmware upgrade to the bean's listener and logs each report. A failed
 * download command is classified from the text of its command replies. After a successful one, the
 * device is polled through RelationBuilder until its version differs from the old one or the poll
 * count runs out, and its sessions are closed after every poll. The call blocks for up to poll
 * count times poll interval seconds, so 10 polls of 30 s take five minutes.
 */
package com.adventnet.wifi.mediation.config;

import com.adventnet.wifi.mediation.CmdResult;
import com.adventnet.wifi.mediation.ConfigResult;
import com.adventnet.wifi.mediation.Device;
import com.adventnet.wifi.mediation.FirmwareUpgradeStatusListener;
import com.adventnet.wifi.mediation.beans.FirmwareBean;
import com.adventnet.wifi.mediation.exception.MediationException;
import com.adventnet.wifi.mediation.util.Util;

import java.util.Iterator;

/**
 * Follows a firmware upgrade: tells the bean's listener 505 (image not found), 507 (invalid
 * image) or 509 when the download command failed; else polls the version every poll interval:
 * 508 while it is the old one (or the AP is rebooting), 503 once it changed, 509 after the last.
 * MediationAPI tells 509 itself when the upgrade could not be sent.
 */
public class FirmwareUpgradeMonitor {

    public static void follow(final Device device, final FirmwareBean firmware, final String oldVersion, final ConfigResult result) {
        if (result.getStatus() != ConfigResult.SUCCESS) {
            // Replies are lower-cased only for matching, and the listener gets the original text.
            // "not found" is tested before "invalid image", so a reply holding both reports a
            // missing image.
            final String reply = replies(result).toLowerCase();
            final int status = reply.indexOf("not found") >= 0 ? ConfigResult.FIRMWARE_IMAGE_NOT_PRESENT
                    : reply.indexOf("invalid image") >= 0 ? ConfigResult.FIRMWARE_INVALID_IMAGE : ConfigResult.FIRMWARE_FAILED;
            tell(firmware, device, status, replies(result));
            return;
        }
        for (int poll = 0; poll < firmware.getPollCount(); poll++) {
            try {
                Thread.sleep(firmware.getPollInterval() * 1000L);
            } catch (final InterruptedException e) {
                // The interrupt flag is restored and polling stops, which falls through to the
                // final failure report.
                Thread.currentThread().interrupt();
                break;
            }
            try {
                final String version = RelationBuilder.getFirmwareVersion(device);
                // A null version counts as unchanged, so that poll reports progress rather than
                // success.
                if (version != null && !version.equals(oldVersion)) {
                    tell(firmware, device, ConfigResult.FIRMWARE_UPGRADED, "Firmware version is now " + version);
                    return;
                }
                tell(firmware, device, ConfigResult.FIRMWARE_IN_PROGRESS, "Firmware version is still " + version);
            } catch (final MediationException e) {
                // A read failure, as while the device reboots, is reported as progress and polling
                // goes on.
                tell(firmware, device, ConfigResult.FIRMWARE_IN_PROGRESS, "Waiting for the device: " + e.getMessage());
            } finally {
                // Sessions are closed after every poll so the next poll opens new ones to a device
                // that may have restarted.
                DeviceSessions.close(device);
            }
        }
        // Also reached at once when the poll count is zero or less.
        tell(firmware, device, ConfigResult.FIRMWARE_FAILED, "The firmware version did not change from " + oldVersion);
    }

    private static String replies(final ConfigResult result) {
        final StringBuffer text = new StringBuffer();
        // Joins the non-null CmdResult messages in the map's iteration order, separated by spaces
        // and trimmed; other values in the map are skipped.
        for (final Iterator it = result.getAttributeResult().values().iterator(); it.hasNext();) {
            final Object value = it.next();
            if (value instanceof CmdResult && ((CmdResult) value).getMessage() != null) {
                text.append(((CmdResult) value).getMessage()).append(' ');
            }
        }
        return text.toString().trim();
    }

    public static void tell(final FirmwareBean firmware, final Device device, final int status, final String message) {
        Util.printLog("Firmware upgrade of " + device + ": " + status + " " + message);
        final FirmwareUpgradeStatusListener listener = firmware.getListener();
        if (listener != null) {
            listener.firmwareUpgradeStatus(device, status, message);
        }
    }
}
