/*
 * Collects the outcome of a template run: the overall status starts from the given OperationStatus
 * and may be overwritten later, while each added CmdResult is filed under its id.
 */
package com.adventnet.wifi.mediation;

import com.adventnet.wifi.mediation.config.OperationStatus;

import java.util.LinkedHashMap;

/**
 * The result of one template run: an overall status and a CmdResult per command id.
 */
public class ConfigResult {

    /**
     * Codes 0..5 describe a run or a single command; the 503..509 group matches the codes
     * FirmwareUpgradeStatusListener receives.
     */
    public static final int SUCCESS = 0;
    public static final int FAILED = 1;
    public static final int PARTIAL_SUCCESS = 2;
    public static final int IN_PROGRESS = 3;
    public static final int NOT_EXECUTED = 4;
    public static final int NOT_SUPPORTED = 5;

    public static final int FIRMWARE_UPGRADED = 503;
    public static final int FIRMWARE_IMAGE_NOT_PRESENT = 505;
    public static final int FIRMWARE_INVALID_IMAGE = 507;
    public static final int FIRMWARE_IN_PROGRESS = 508;
    public static final int FIRMWARE_FAILED = 509;

    private int status;
    /**
     * Keyed by command id in insertion order; adding a second result with the same id replaces the
     * value but keeps the first one's position.
     */
    private final LinkedHashMap attributeResult = new LinkedHashMap();

    public ConfigResult(final OperationStatus state) {
        this.status = state.getStatus();
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(final int status) {
        this.status = status;
    }

    public LinkedHashMap getAttributeResult() {
        return attributeResult;
    }

    public void addCmdResult(final CmdResult result) {
        attributeResult.put(result.getId(), result);
    }

    public String toString() {
        return "ConfigResult[status=" + status + " " + attributeResult.values() + "]";
    }
}
