/*
 * Turns device configuration outcomes and firmware upgrade statuses into configuration history
 * records. Each callback builds a one-line message, finds the device's display name through
 * getName, decides a success flag, and passes them with a history type to addHistory. addHistory
 * stamps the record with the current time and hands it to ConfigHistory; the listener keeps no
 * state of its own.
 */
package com.adventnet.wifi.services.mediation;

import com.adventnet.wifi.config.model.ConfigHistory;
import com.adventnet.wifi.discovery.server.ExtendedDevice;
import com.adventnet.wifi.mediation.Device;
import com.adventnet.wifi.mediation.FirmwareUpgradeStatusListener;
import com.adventnet.wifi.mediation.relational.Row;

import java.util.Properties;

/**
 * The listener MediationConfigService uses when the caller gives none: it records each
 * configuration result (historyType 2) and each final firmware upgrade status (historyType 1)
 * in the configuration history.
 */
public class ConfigListenerImpl implements MediationConfigListener, FirmwareUpgradeStatusListener {

    public ConfigListenerImpl() {
    }

    public void notifyConfigResult(ConfigResultEvent event) {
        int status = event.getStatus();
        // The event's template type, -1 unless setTemplateType was called, is turned into a name
        // for the message.
        String template = MediationConfigService.getTemplateType(event.getTemplateType());
        StringBuffer message = new StringBuffer();
        message.append(template).append(" configuration: ").append(MediationConfigService.getStatusStr(status));
        // Result properties are appended only when there are any. The reason text is used only
        // when there is no result, since an event built from a ConfigResult leaves its message
        // null.
        if(event.getConfigResult() != null) {
            Properties results = MediationConfigService.getResultAsProperties(event.getConfigResult());
            if(results.size() > 0) {
                message.append(" ").append(results);
            }
        } else if(event.getMessage() != null) {
            message.append(". Reason: ").append(event.getMessage());
        }
        // partial success (2) counts as success, as in MOConfigUpdater
        boolean success = status == 0 || status == 2;
        // For example, status 2 with result properties {a=b} is recorded as a success with the
        // text "<template> configuration: <status text> {a=b}".
        addHistory(getName(event.getDevice()), 2, success, message.toString());
    }

    public void firmwareUpgradeStatus(Device device, int status, String message) {
        // 508: the upgrade goes on; only its end is recorded
        if(status == 508) {
            return;
        }
        String taskName = null;
        Object data = device.getAllData();
        // Only a Row as device data can carry a task name; any other data leaves the task name out
        // of the text.
        if(data instanceof Row) {
            taskName = (String)((Row)data).get("WFM_taskName");
        }
        StringBuffer text = new StringBuffer("Firmware upgrade");
        if(taskName != null) {
            text.append(" (").append(taskName).append(")");
        }
        text.append(": ").append(MediationConfigService.getFirmwareUpgradeStatusStr(status));
        // 503 is the one status recorded as a success, and its message is never appended; for any
        // other status a non-null message follows as the reason.
        if(status != 503 && message != null) {
            text.append(". Reason: ").append(message);
        }
        addHistory(getName(device), 1, status == 503, text.toString());
    }

    private String getName(Device device) {
        // An ExtendedDevice is named by its topology object rather than by its device name.
        if(device instanceof ExtendedDevice) {
            return ((ExtendedDevice)device).getMO().getName();
        }
        return device.getDeviceName();
    }

    private void addHistory(String deviceName, int historyType, boolean success, String message) {
        Properties historyProp = new Properties();
        historyProp.put("timeValue", String.valueOf(System.currentTimeMillis()));
        historyProp.put("deviceName", deviceName);
        historyProp.put("status", success ? "0" : "1");
        historyProp.put("message", message);
        historyProp.put("historyType", String.valueOf(historyType));
        try {
            ConfigHistory.getInstance().addConfigHistory(historyProp);
        } catch(Exception e) {
            System.err.println("ConfigListenerImpl : could not record the history of " + deviceName + ": " + e);
        }
    }
}
