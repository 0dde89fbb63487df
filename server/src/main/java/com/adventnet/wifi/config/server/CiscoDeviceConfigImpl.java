/*
 * Vendor-specific template manipulator that keeps one shared instance and leaves template
 * properties to the inherited DeviceConfigManipulator logic, since both manipulate methods hand
 * their arguments straight to the superclass.
 */
package com.adventnet.wifi.config.server;

import java.util.Properties;

public class CiscoDeviceConfigImpl extends DeviceConfigManipulator {

    static DeviceConfigManipulator instance = null;

    private CiscoDeviceConfigImpl() {
    }

    /**
     * Synchronized lazy creation yields a single instance even when first calls overlap, and the
     * private constructor keeps other code from making more.
     */
    public static synchronized DeviceConfigManipulator getInstance() {
        if (instance == null) {
            instance = new CiscoDeviceConfigImpl();
        }
        return instance;
    }

    public Properties manipulateGetTemplateProps(String displayName, Properties templateProps) {
        return super.manipulateGetTemplateProps(displayName, templateProps);
    }

    public Properties manipulateSetTemplateProps(String displayName, Properties templateProps, Properties defaultProp) throws Exception {
        return super.manipulateSetTemplateProps(displayName, templateProps, defaultProp);
    }
}
