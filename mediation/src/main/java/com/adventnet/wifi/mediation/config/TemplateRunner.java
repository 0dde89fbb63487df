/*
 * Executes each command of a template against a device and gathers a CmdResult for every command
 * it tries into one ConfigResult, whose overall status sums them up. Sessions are opened lazily
 * through DeviceSessions on the first command that runs; a CLI template in config mode is entered
 * once and left with end after the loop. value and substitute turn a command and the relation's
 * data into the text or SNMP value to send, and runCommand or set decides each command's outcome.
 * A MediationException from any command, such as an unreachable agent or a wrong write community,
 * ends the run for the remaining commands.
 */
package com.adventnet.wifi.mediation.config;

import com.adventnet.cli.CLISession;
import com.adventnet.snmp.beans.SnmpTarget;
import com.adventnet.wifi.mediation.CLICredentials;
import com.adventnet.wifi.mediation.CmdResult;
import com.adventnet.wifi.mediation.ConfigResult;
import com.adventnet.wifi.mediation.Device;
import com.adventnet.wifi.mediation.ErrorConstants;
import com.adventnet.wifi.mediation.exception.AgentNotReachableException;
import com.adventnet.wifi.mediation.exception.MediationException;
import com.adventnet.wifi.mediation.parser.TemplateParser;
import com.adventnet.wifi.mediation.relational.DataObject;
import com.adventnet.wifi.mediation.relational.Relation;
import com.adventnet.wifi.mediation.relational.Row;
import com.adventnet.wifi.mediation.util.Util;
import com.adventnet.wifi.mediation.xml.BaseElement;

import java.util.List;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runs a template on a device. A template (protocol snmp or cli) lists commands, each with the
 * id of its result and the column it configures: a command runs only when the data has that
 * column. SNMP: Set oid (alternatives separated by '|'), type (ASN.1 tag, default 4). CLI: Cmd
 * text; a template with mode="config" runs in configure mode (prompt configPrompt). ${column}
 * is the column's value; on/off attributes give the value or text for a true or false column;
 * convert="negate" negates a number, convert="rateset" makes an 802.11 rate set of reqDataRate and optionalDataRate. A CLI reply
 * matching the template's error pattern fails the command.
 */
public class TemplateRunner {

    /**
     * Used when a template has no error attribute: a reply line starting with %, or Error or
     * Invalid anywhere, marks a CLI command failed.
     */
    private static final String DEFAULT_ERROR = "(?m)^\\s*%|[Ee]rror|[Ii]nvalid";
    private static final Pattern VARIABLE = Pattern.compile("\\$\\{([^}]+)\\}");

    public static ConfigResult run(final Relation relation, final Device device) throws Exception {
        final BaseElement template = TemplateParser.getInstance().getTemplate(device.getVendor(), device.getModel(), relation.getTemplateName());
        if (template == null) {
            throw new MediationException(ErrorConstants.DEVICE_NOT_SUPPORTS_ATTR, relation.getTemplateName() + " is not supported by " + device);
        }
        final DataObject data = relation.getDataObject();
        final boolean cli = "cli".equals(template.getAttribute("protocol"));
        final ConfigResult result = new ConfigResult(new OperationStatus(true, ConfigResult.NOT_EXECUTED));
        final List commands = template.getChildren(null);
        SnmpTarget target = null;
        CLISession session = null;
        String prompt = null;
        int ok = 0;
        int failed = 0;
        for (int c = 0; c < commands.size(); c++) {
            final BaseElement command = (BaseElement) commands.get(c);
            final String id = command.getAttribute("id");
            final String column = command.getAttribute("column");
            // Commands for columns the data lacks are skipped with no result and are not counted.
            if (column != null && data.getRowWithColumn(column) == null) {
                continue;
            }
            final String value = value(command, data);
            if (value == null) {
                // A missing value is recorded but counted neither as ok nor as failed.
                result.addCmdResult(new CmdResult(id, ConfigResult.NOT_EXECUTED, "A value it needs is not given"));
                continue;
            }
            CmdResult outcome;
            if (cli) {
                if (session == null) {
                    session = DeviceSessions.cliSession(device);
                    prompt = prompt(device, null);
                    // configure terminal is sent once, before the first command, and every later
                    // command then waits for configPrompt instead of the session prompt.
                    if ("config".equals(template.getAttribute("mode"))) {
                        prompt = template.getAttribute("configPrompt");
                        DeviceSessions.send(session, "configure terminal", prompt, null);
                    }
                }
                outcome = runCommand(session, command, id, value, prompt, template);
            } else {
                if (target == null) {
                    target = DeviceSessions.snmpTarget(device);
                }
                outcome = set(target, device, command, id, value, data);
            }
            Util.printLog("Command " + id + ": " + outcome);
            result.addCmdResult(outcome);
            if (outcome.getStatus() == ConfigResult.SUCCESS) {
                ok++;
            } else {
                failed++;
            }
        }
        if (session != null && "config".equals(template.getAttribute("mode"))) {
            try {
                DeviceSessions.send(session, "end", prompt(device, null), null);
            } catch (final MediationException e) {
                Util.printLog("Leaving configure mode failed: " + e.getMessage());
            }
        }
        // When no command ran, the status is NOT_SUPPORTED if nothing was even recorded, and
        // NOT_EXECUTED otherwise. Else the counts decide: 3 ok and 1 failed give PARTIAL_SUCCESS,
        // while 0 ok and 2 failed give FAILED.
        result.setStatus(ok + failed == 0 ? (result.getAttributeResult().isEmpty() ? ConfigResult.NOT_SUPPORTED : ConfigResult.NOT_EXECUTED)
                : failed == 0 ? ConfigResult.SUCCESS : ok == 0 ? ConfigResult.FAILED : ConfigResult.PARTIAL_SUCCESS);
        return result;
    }

    private static CmdResult runCommand(final CLISession session, final BaseElement command, final String id, final String text,
            final String prompt, final BaseElement template) throws MediationException {
        final Properties answers = new Properties();
        if (command.getAttribute("confirm") != null) {
            // The confirm attribute is a prompt text that is answered with a carriage return while
            // the command runs.
            answers.setProperty(command.getAttribute("confirm"), "\r");
        }
        try {
            final String reply = DeviceSessions.send(session, text, prompt, answers);
            final String error = template.getAttribute("error") != null ? template.getAttribute("error") : DEFAULT_ERROR;
            // The echoed command is stripped so the error pattern only sees the device's answer.
            final String answer = reply.startsWith(text) ? reply.substring(text.length()) : reply;
            return new CmdResult(id, Pattern.compile(error).matcher(answer).find() ? ConfigResult.FAILED : ConfigResult.SUCCESS, answer);
        } catch (final AgentNotReachableException e) {
            // With expectClose set, losing the session counts as success, as for a command that
            // restarts the device.
            if ("true".equals(command.getAttribute("expectClose"))) {
                return new CmdResult(id, ConfigResult.SUCCESS, "The device closed the session");
            }
            throw e;
        }
    }

    private static CmdResult set(final SnmpTarget target, final Device device, final BaseElement command, final String id,
            final String value, final DataObject data) throws MediationException {
        final String[] oids = command.getAttribute("oid").split("\\|");
        // The type attribute is a decimal tag narrowed to a byte.
        final byte type = (byte) Integer.parseInt(command.getAttribute("type") != null ? command.getAttribute("type") : "4");
        String error = null;
        for (int o = 0; o < oids.length; o++) {
            final String oid = substitute(oids[o].trim(), data, command);
            // An OID whose ${} variable has no value stops trying alternatives, and the command
            // fails with the last error seen, or null if no set was sent.
            if (oid == null) {
                break;
            }
            target.setObjectID(oid);
            if (target.snmpSet(value, type) != null) {
                return new CmdResult(id, ConfigResult.SUCCESS, oid + " = " + value);
            }
            final int code = target.getErrorCode();
            error = target.getErrorString();
            if (code == SnmpTarget.TIMEOUT || code == SnmpTarget.TRANSPORT_ERROR) {
                // a silent agent that still answers gets means the write community is wrong
                target.setObjectID(".1.3.6.1.2.1.1.3.0");
                if (target.snmpGet() != null) {
                    throw new MediationException(ErrorConstants.DEVICE_SNMP_COMMUNITY_WRONG, "The write community of " + device.getIPAddress() + " is wrong");
                }
                throw new AgentNotReachableException("No SNMP answer from " + device.getIPAddress() + ": " + error);
            }
            // These error codes are also reported as a wrong write community; any other error
            // moves on to the next alternative OID.
            if (code == 4 || code == 6 || code == 16) {
                throw new MediationException(ErrorConstants.DEVICE_SNMP_COMMUNITY_WRONG, "Set refused by " + device.getIPAddress() + " (" + error + ")");
            }
        }
        return new CmdResult(id, ConfigResult.FAILED, error);
    }

    /** The value (SNMP) or text (CLI) of the command for this data; null when a value is missing. */
    private static String value(final BaseElement command, final DataObject data) {
        final String column = command.getAttribute("column");
        if ("rateset".equals(command.getAttribute("convert"))) {
            return rateSet(data);
        }
        String template = command.getAttribute("value") != null ? command.getAttribute("value") : command.getText().trim();
        if (column != null && command.getAttribute("on") != null) {
            // A Boolean is used as it is; any other value is on only when it reads true in any
            // letter case, or 1. The on or off attribute then replaces the command's own text.
            final Object flag = data.getRowWithColumn(column).get(column);
            final boolean on = flag instanceof Boolean ? ((Boolean) flag).booleanValue()
                    : flag != null && (flag.toString().equalsIgnoreCase("true") || flag.toString().equals("1"));
            template = command.getAttribute(on ? "on" : "off");
        }
        final String value = substitute(template, data, command);
        if (value != null && "negate".equals(command.getAttribute("convert"))) {
            // Negation runs after substitution, so a substituted 15 is sent as -15; text that is
            // not a whole number throws out of run.
            return String.valueOf(-Integer.parseInt(value.trim()));
        }
        return value;
    }

    /** Replaces each ${name} by a column's value of the data; null when one has none. */
    static String substitute(final String text, final DataObject data, final BaseElement command) {
        final Matcher m = VARIABLE.matcher(text);
        final StringBuffer out = new StringBuffer();
        // appendReplacement copies the text before each match, and quoteReplacement keeps $ and
        // backslash in values literal. "ssid ${ssid}" with ssid Guest gives "ssid Guest", and text
        // without variables comes back as it is.
        while (m.find()) {
            final Row row = data == null ? null : data.getRowWithColumn(m.group(1));
            final Object value = row == null ? null : row.get(m.group(1));
            if (value == null) {
                // One missing or null column makes the whole text null, which callers treat as not
                // executable.
                return null;
            }
            m.appendReplacement(out, Matcher.quoteReplacement(value.toString()));
        }
        m.appendTail(out);
        return out.toString();
    }

    /** Rates in Mbps ("1 2 5 11") as the octets of dot11OperationalRateSet, basic ones marked. */
    private static String rateSet(final DataObject data) {
        final StringBuffer octets = new StringBuffer();
        final String[] columns = {"reqDataRate", "optionalDataRate"};
        for (int c = 0; c < columns.length; c++) {
            final Row row = data.getRowWithColumn(columns[c]);
            if (row == null || row.get(columns[c]) == null) {
                continue;
            }
            final String[] rates = row.get(columns[c]).toString().trim().split("[\\s,]+");
            for (int r = 0; r < rates.length; r++) {
                if (rates[r].length() > 0) {
                    // A rate of 5 stands for 5.5 Mbps. Each rate is doubled into half-megabit
                    // units and gets the high bit when it comes from reqDataRate, so reqDataRate
                    // "1 2" and optionalDataRate "5 11" give chars 0x82, 0x84, 0x0B, 0x16.
                    final float mbps = "5".equals(rates[r]) ? 5.5f : Float.parseFloat(rates[r]);
                    octets.append((char) ((int) (mbps * 2) | (c == 0 ? 0x80 : 0)));
                }
            }
        }
        return octets.toString();
    }

    /** The prompt of the device's session: the enable prompt when enable mode is used. */
    static String prompt(final Device device, final String given) {
        final CLICredentials credentials = device.getCLICredentials();
        if (given != null) {
            return given;
        }
        // A given prompt wins; otherwise a non-blank enable password selects the enable prompt,
        // and a missing or blank one selects the shell prompt.
        return credentials.getEnablePassword() != null && credentials.getEnablePassword().trim().length() > 0
                ? credentials.getEnablePrompt() : credentials.getShellPrompt();
    }
}
