package com.adventnet.wifi.mediation.testcases;

import com.adventnet.wifi.mediation.Device;
import com.adventnet.wifi.mediation.beans.AbstractBean;

/**
 * Records the configuration as a test case (when ADV_GENERATE_TESTCASES=ALL).
 */
public class TestCaseRecorder {

    public static void record(final Device device, final AbstractBean bean) {
        TestCaseGenerator.generateTestCase(device, bean);
    }
}
