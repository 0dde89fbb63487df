package com.adventnet.wifi.services.mediation;

import com.adventnet.wifi.mediation.ConfigResult;
import com.adventnet.wifi.mediation.Device;

import java.util.EventObject;

/**
 * The outcome of configuring one device: the mediation result, or a status and message when
 * the configuration could not be run.
 */
public class ConfigResultEvent extends EventObject {

    private ConfigResult result = null;
    private int status;
    private String message = null;
    private int templateType = -1;

    public ConfigResultEvent(Device device, ConfigResult result) {
        super(device);
        this.result = result;
        this.status = result.getStatus();
    }

    public ConfigResultEvent(Device device, int status, String message) {
        super(device);
        this.status = status;
        this.message = message;
    }

    public Device getDevice() {
        return (Device)getSource();
    }

    /** null when the configuration could not be run */
    public ConfigResult getConfigResult() {
        return result;
    }

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public void setTemplateType(int templateType) {
        this.templateType = templateType;
    }

    public int getTemplateType() {
        return templateType;
    }
}
