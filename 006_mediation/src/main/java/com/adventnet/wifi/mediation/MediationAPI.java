package com.adventnet.wifi.mediation;

import com.adventnet.wifi.mediation.beans.AbstractBean;
import com.adventnet.wifi.mediation.beans.FirmwareBean;
import com.adventnet.wifi.mediation.config.f;
import com.adventnet.wifi.mediation.config.g;
import com.adventnet.wifi.mediation.config.i;
import com.adventnet.wifi.mediation.config.k;
import com.adventnet.wifi.mediation.config.m;
import com.adventnet.wifi.mediation.config.p;
import com.adventnet.wifi.mediation.exception.AgentNotReachableException;
import com.adventnet.wifi.mediation.exception.InvalidInputsException;
import com.adventnet.wifi.mediation.exception.MediationException;
import com.adventnet.wifi.mediation.parser.TemplateParser;
import com.adventnet.wifi.mediation.relational.DataObject;
import com.adventnet.wifi.mediation.testcases.a;
import com.adventnet.wifi.mediation.util.Util;
import com.adventnet.wifi.mediation.validator.d;

/**
 * Entry point for configuring WiFi access points, querying their details
 * and firmware, and rebooting or upgrading them.
 */
public class MediationAPI {

    /**
     * Method used to configure the Access Point
     *
     * @param device the device to be configured
     * @param bean the configuration to apply
     */
    public static ConfigResult configureAccessPoint(final Device device, final AbstractBean bean) throws AgentNotReachableException, MediationException, InvalidInputsException {
        Util.printLog("Device to configure is " + device);
        Util.printLog("Bean to configure is " + bean);
        a.a(device, bean);
        if (bean instanceof FirmwareBean) {
            return MediationAPI.upgradeFirmware(device, (FirmwareBean) bean);
        }

        try {
            // Validate Data Value
            MediationAPI.validate(bean, device);

            com.adventnet.wifi.mediation.relational.a relation = f.a(bean, device);
            relation.a(bean);
            ConfigResult confRes = MediationAPI.execute(relation, device);
            Util.printLog("Configuration Result is " + confRes);
            return confRes;
        } catch (final Exception exception) {
            Util.throwSpecificException(exception);
            return null;
        } finally {
            p.d(device);
        }
    }

    /**
     * Method to validate the data
     *
     * @param bean the configuration to validate
     * @param device the device the configuration is meant for
     * @throws InvalidInputsException
     */
    private static void validate(final AbstractBean bean, final Device device) throws InvalidInputsException, MediationException {
        final d dc = d.a(device);
        dc.a(bean);
    }

    public static ConfigResult rebootAccessPoint(final Device device) throws AgentNotReachableException, MediationException {
        try {
            final DataObject configData = new DataObject();
            final com.adventnet.wifi.mediation.relational.a relation = new com.adventnet.wifi.mediation.relational.a("RebootTemplate", configData);
            final ConfigResult confRes = MediationAPI.execute(relation, device);
            return confRes;
        } catch (final Exception exception) {
            Util.throwSpecificException(exception);
            return null;
        } finally {
            p.d(device);
        }
    }

    public static ConfigResult upgradeFirmware(final Device device, final FirmwareBean bean) throws AgentNotReachableException, MediationException {
        final String firmwareVersion;
        try {
            firmwareVersion = f.e(device);
        } finally {
            p.d(device);
        }
        final Runnable notifier = new Runnable() {

            private final Device targetDevice = device;
            private final FirmwareBean firmware = bean;
            private final String version = firmwareVersion;

            public void run() {
                try {
                    final com.adventnet.wifi.mediation.relational.a relation = f.b(targetDevice, firmware);
                    final ConfigResult confRes = MediationAPI.configure(relation, targetDevice);
                    Util.printLog("Firmware Result is " + confRes);
                    m.a(targetDevice, firmware, version, confRes);
                } catch (final Exception exe) {
                    exe.printStackTrace();
                } finally {
                    p.d(targetDevice);
                }
            }
        };
        new Thread(notifier, "NotifyFWUpgrade_th").start();
        final i fwStatus = new i(false, 3);
        return new ConfigResult(fwStatus);
    }

    public static String getFirmwareVersion(final Device device) throws MediationException, AgentNotReachableException {
        try {
            return f.e(device);
        } catch (final Exception exception) {
            Util.throwSpecificException(exception);
            return null;
        } finally {
            p.d(device);
        }
    }

    public static boolean isModelSupported(final int deviceType, final int modelType) throws MediationException {
        return TemplateParser.getInstance().isModelSupported(deviceType, modelType);
    }

    public static AbstractBean[] getAccessPointDetails(final Device device, final int getModelType) throws AgentNotReachableException, MediationException {
        try {
            Util.printLog("Device to contact is " + device);
            final AbstractBean[] ab = f.c(device, getModelType);
            if (ab == null) {
                System.err.println(("AP Details Data Bean is null"));
            }
            MediationAPI.printBeans(ab);
            return ab;
        } catch (final Exception e) {
            Util.throwSpecificException(e);
        } finally {
            p.d(device);
        }
        return new AbstractBean[0];
    }

    private static ConfigResult execute(final com.adventnet.wifi.mediation.relational.a relation, final Device device) throws Exception{
        return k.a(relation, device);
    }

    public static void cleanUpResources(boolean wait) {
        Util.cleanUpResources(wait);
    }

    static ConfigResult configure(final com.adventnet.wifi.mediation.relational.a relation, final Device device) throws Exception {
        return MediationAPI.execute(relation, device);
    }

    private static void printBeans(final AbstractBean[] ab) {
        if (!Util.isDebugEnabled() || ab == null) {
            return;
        }
        Util.printLog(" Returned Bean Length is " + ab.length);
        for (int i = 0; i < ab.length; i++) {
            Util.printLog(ab[i]);
        }
    }

    public static boolean isFirmwareSupported(final Device device) {
        try {
            g.a(device);
            return true;
        } catch (final Exception exe) {
            if (Util.isDebugEnabled()) {
                exe.printStackTrace();
            }
            return false;
        } finally {
            p.d(device);
        }
    }
}
