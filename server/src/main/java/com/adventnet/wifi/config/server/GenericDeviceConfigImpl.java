package com.adventnet.wifi.config.server;

/**
 * The manipulator used for a device whose vendor names none of its own.
 */
public class GenericDeviceConfigImpl extends DeviceConfigManipulator {

    static DeviceConfigManipulator instance = null;

    private GenericDeviceConfigImpl() {
    }

    public static synchronized DeviceConfigManipulator getInstance() {
        if (instance == null) {
            instance = new GenericDeviceConfigImpl();
        }
        return instance;
    }
}
