/*
 * Checks before an upgrade that a device can take one. Its model must have a firmware template and
 * a firmware query, and the device must hold credentials for the protocol each of them names; any
 * gap raises a MediationException.
 */
package com.adventnet.wifi.mediation.config;

import com.adventnet.wifi.mediation.Device;
import com.adventnet.wifi.mediation.ErrorConstants;
import com.adventnet.wifi.mediation.exception.MediationException;
import com.adventnet.wifi.mediation.parser.TemplateParser;
import com.adventnet.wifi.mediation.xml.BaseElement;

/**
 * Firmware upgrade support: the model needs a firmware template and a firmware version query,
 * and the device the credentials of their protocols.
 */
public class FirmwareSupport {

    public static void checkUpgradable(final Device device) throws MediationException {
        final BaseElement template = TemplateParser.getInstance().getTemplate(device.getVendor(), device.getModel(), RelationBuilder.FIRMWARE_TEMPLATE);
        if (template == null) {
            throw new MediationException(ErrorConstants.DEVICE_NOT_SUPPORTS_ATTR, "No firmware upgrade for " + device);
        }
        final BaseElement query = RelationBuilder.query(device, "firmware");
        check(device, template.getAttribute("protocol"));
        check(device, query.getAttribute("protocol"));
    }

    private static void check(final Device device, final String protocol) throws MediationException {
        // Only "cli" selects the CLI credentials; any other protocol attribute, including a
        // missing one, is checked against the SNMP credentials.
        if ("cli".equals(protocol) ? device.getCLICredentials() == null : device.getSNMPCredentials() == null) {
            throw new MediationException(ErrorConstants.DEVICE_NOT_SUPPORTS_ATTR, "No " + protocol + " credentials for " + device);
        }
    }
}
