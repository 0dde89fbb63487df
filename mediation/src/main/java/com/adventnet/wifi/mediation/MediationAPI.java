/*
 * Static entry point for device operations. configureAccessPoint validates a bean, builds a
 * Relation from it and runs it through TemplateRunner. Reboot runs a fixed template with empty
 * data, and the details call reads beans back from the device. Each public method that takes a
 * Device ends by closing that device's session, on success or failure. Firmware upgrades run on
 * their own thread and report through FirmwareUpgradeMonitor, not through the return value.
 */
package com.adventnet.wifi.mediation;

import com.adventnet.wifi.mediation.beans.AbstractBean;
import com.adventnet.wifi.mediation.beans.FirmwareBean;
import com.adventnet.wifi.mediation.config.DeviceSessions;
import com.adventnet.wifi.mediation.config.FirmwareSupport;
import com.adventnet.wifi.mediation.config.FirmwareUpgradeMonitor;
import com.adventnet.wifi.mediation.config.OperationStatus;
import com.adventnet.wifi.mediation.config.RelationBuilder;
import com.adventnet.wifi.mediation.config.TemplateRunner;
import com.adventnet.wifi.mediation.exception.AgentNotReachableException;
import com.adventnet.wifi.mediation.exception.InvalidInputsException;
import com.adventnet.wifi.mediation.exception.MediationException;
import com.adventnet.wifi.mediation.parser.TemplateParser;
import com.adventnet.wifi.mediation.relational.DataObject;
import com.adventnet.wifi.mediation.relational.Relation;
import com.adventnet.wifi.mediation.testcases.TestCaseRecorder;
import com.adventnet.wifi.mediation.util.Util;
import com.adventnet.wifi.mediation.validator.BeanValidator;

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
        // Recording happens before the firmware branch, so firmware requests are recorded too.
        TestCaseRecorder.record(device, bean);
        // Firmware beans skip validation and the synchronous template run. upgradeFirmware returns
        // at once with an in-progress result.
        if (bean instanceof FirmwareBean) {
            return MediationAPI.upgradeFirmware(device, (FirmwareBean) bean);
        }

        // Validation runs before the relation is built, so a rejected bean never reaches a
        // template run. Any exception from these steps goes to Util.throwSpecificException, and
        // the return null after it is what callers get only if that call returns normally.
        try {
            // Validate Data Value
            MediationAPI.validate(bean, device);

            Relation relation = RelationBuilder.configRelation(bean, device);
            // The relation built from the bean also carries the bean itself into the template run.
            relation.addBean(bean);
            ConfigResult confRes = MediationAPI.execute(relation, device);
            Util.printLog("Configuration Result is " + confRes);
            return confRes;
        } catch (final Exception exception) {
            Util.throwSpecificException(exception);
            return null;
        } finally {
            DeviceSessions.close(device);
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
        BeanValidator.forDevice(device).validate(bean);
    }

    public static ConfigResult rebootAccessPoint(final Device device) throws AgentNotReachableException, MediationException {
        try {
            final DataObject configData = new DataObject();
            // Reboot takes no input values, so the relation carries an empty DataObject and only
            // the template name picks the action.
            final Relation relation = new Relation("RebootTemplate", configData);
            final ConfigResult confRes = MediationAPI.execute(relation, device);
            return confRes;
        } catch (final Exception exception) {
            Util.throwSpecificException(exception);
            return null;
        } finally {
            DeviceSessions.close(device);
        }
    }

    public static ConfigResult upgradeFirmware(final Device device, final FirmwareBean bean) throws AgentNotReachableException, MediationException {
        final String firmwareVersion;
        try {
            // The current version is read synchronously before any thread starts. A failure here
            // goes straight to the caller and no thread is started. The session is closed before
            // the background work begins.
            firmwareVersion = RelationBuilder.getFirmwareVersion(device);
        } finally {
            DeviceSessions.close(device);
        }
        // The runnable keeps the device, the bean and the pre-upgrade version in its own fields.
        // FirmwareUpgradeMonitor.follow gets that version with the result, and failures go to tell
        // with FIRMWARE_FAILED.
        final Runnable notifier = new Runnable() {

            private final Device targetDevice = device;
            private final FirmwareBean firmware = bean;
            private final String version = firmwareVersion;

            public void run() {
                try {
                    final Relation relation = RelationBuilder.firmwareRelation(targetDevice, firmware);
                    final ConfigResult confRes = MediationAPI.configure(relation, targetDevice);
                    Util.printLog("Firmware Result is " + confRes);
                    FirmwareUpgradeMonitor.follow(targetDevice, firmware, version, confRes);
                } catch (final Exception exe) {
                    exe.printStackTrace();
                    // String.valueOf turns a null message into the text "null" instead of passing
                    // null.
                    FirmwareUpgradeMonitor.tell(firmware, targetDevice, ConfigResult.FIRMWARE_FAILED, String.valueOf(exe.getMessage()));
                } finally {
                    DeviceSessions.close(targetDevice);
                }
            }
        };
        new Thread(notifier, "NotifyFWUpgrade_th").start();
        // The caller sees only IN_PROGRESS. The real outcome arrives later through
        // FirmwareUpgradeMonitor.
        return new ConfigResult(new OperationStatus(false, ConfigResult.IN_PROGRESS));
    }

    public static String getFirmwareVersion(final Device device) throws MediationException, AgentNotReachableException {
        try {
            return RelationBuilder.getFirmwareVersion(device);
        } catch (final Exception exception) {
            Util.throwSpecificException(exception);
            return null;
        } finally {
            DeviceSessions.close(device);
        }
    }

    /**
     * Does not contact a device, so no session is closed here.
     */
    public static boolean isModelSupported(final int deviceType, final int modelType) throws MediationException {
        return TemplateParser.getInstance().isModelSupported(deviceType, modelType);
    }

    public static AbstractBean[] getAccessPointDetails(final Device device, final int getModelType) throws AgentNotReachableException, MediationException {
        try {
            Util.printLog("Device to contact is " + device);
            final AbstractBean[] ab = RelationBuilder.readDetails(device, getModelType);
            // A null result is only logged and is still returned as null, which printBeans
            // tolerates.
            if (ab == null) {
                System.err.println(("AP Details Data Bean is null"));
            }
            MediationAPI.printBeans(ab);
            return ab;
        } catch (final Exception e) {
            Util.throwSpecificException(e);
        } finally {
            DeviceSessions.close(device);
        }
        // Reached only when the catch block completes without throwing, so callers then get an
        // empty array rather than null.
        return new AbstractBean[0];
    }

    private static ConfigResult execute(final Relation relation, final Device device) throws Exception{
        return TemplateRunner.run(relation, device);
    }

    public static void cleanUpResources(boolean wait) {
        Util.cleanUpResources(wait);
    }

    /**
     * Package-level wrapper around execute, called from the firmware thread's run method.
     */
    static ConfigResult configure(final Relation relation, final Device device) throws Exception {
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

    /**
     * Any exception from checkUpgradable, of any type, means false. The stack trace is printed
     * only in debug mode.
     */
    public static boolean isFirmwareSupported(final Device device) {
        try {
            FirmwareSupport.checkUpgradable(device);
            return true;
        } catch (final Exception exe) {
            if (Util.isDebugEnabled()) {
                exe.printStackTrace();
            }
            return false;
        } finally {
            DeviceSessions.close(device);
        }
    }
}
