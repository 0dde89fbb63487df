package com.adventnet.wifi.config.server;

import java.util.Properties;

/**
 * Vendor hook that turns template properties into the form a device needs, on the way from the
 * device (get) and on the way to it (set). The vendor's class is named by the DeviceConfigImpl
 * attribute of its vendor entry and is reached through its static getInstance(). The default
 * leaves the properties as they are.
 */
public class DeviceConfigManipulator {

    public Properties manipulateGetTemplateProps(String displayName, Properties templateProps) {
        return templateProps;
    }

    public Properties manipulateSetTemplateProps(String displayName, Properties templateProps, Properties defaultProp) throws Exception {
        return templateProps;
    }
}
