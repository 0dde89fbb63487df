/*
 * readDetails and getFirmwareVersion look up the query for the device's vendor and model, read raw
 * records through read, and turn them into beans or a version string. configRelation and
 * firmwareRelation only check that a template exists before building a Relation. read gets a CLI
 * session or SNMP target from DeviceSessions, put groups column values into one Row per table, and
 * convert turns raw text or SNMP variables into typed values, giving null on any conversion error
 * so the column stays unset.
 */
package com.adventnet.wifi.mediation.config;

import com.adventnet.cli.CLISession;
import com.adventnet.snmp.beans.SnmpTarget;
import com.adventnet.snmp.snmp2.SnmpOID;
import com.adventnet.snmp.snmp2.SnmpString;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.SnmpVarBind;
import com.adventnet.wifi.mediation.Device;
import com.adventnet.wifi.mediation.ErrorConstants;
import com.adventnet.wifi.mediation.beans.AbstractBean;
import com.adventnet.wifi.mediation.beans.AuthenticationSettings;
import com.adventnet.wifi.mediation.beans.EncryptionSettings;
import com.adventnet.wifi.mediation.beans.FirmwareBean;
import com.adventnet.wifi.mediation.beans.SSIDBean;
import com.adventnet.wifi.mediation.exception.AgentNotReachableException;
import com.adventnet.wifi.mediation.exception.InvalidInputsException;
import com.adventnet.wifi.mediation.exception.MediationException;
import com.adventnet.wifi.mediation.parser.TemplateParser;
import com.adventnet.wifi.mediation.relational.DataObject;
import com.adventnet.wifi.mediation.relational.Relation;
import com.adventnet.wifi.mediation.relational.Row;
import com.adventnet.wifi.mediation.xml.BaseElement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.snmp4j.smi.TimeTicks;

/**
 * Builds relations (template + data) and reads access point details. A query (Get of the
 * templates file) reads records over SNMP (one per instance of its index OID, or one of
 * scalars) or over the CLI (one per reply line matching its pattern, of key=value tokens); each
 * Column names the bean column and where its value comes from (oid, key or value), an optional
 * table (a settings row of the bean) and a convert: int, long, millis, mac, bool:X, negate,
 * map:a=b,..., basicrates, otherrates.
 */
public class RelationBuilder {

    public static final String FIRMWARE_TEMPLATE = "FirmwareUpgradeTemplate";
    private static final String BEANS = "com.adventnet.wifi.mediation.beans.";
    /**
     * Matches key=value tokens on a CLI reply line, where a value in double quotes may hold
     * spaces: ssid="Guest Net" channel=6 gives ssid as Guest Net once the quotes are stripped, and
     * channel as 6.
     */
    private static final Pattern TOKEN = Pattern.compile("(\\w+)=(\"[^\"]*\"|\\S*)");

    /** The relation for configuring the bean: the template named after the bean's class. */
    public static Relation configRelation(final AbstractBean bean, final Device device) throws MediationException {
        // The simple class name picks the template, so an SSIDBean needs a template named
        // SSIDBean. Only the template's existence is checked, and the relation starts with an
        // empty DataObject.
        final String name = bean.getClass().getName().substring(bean.getClass().getName().lastIndexOf('.') + 1);
        if (TemplateParser.getInstance().getTemplate(device.getVendor(), device.getModel(), name) == null) {
            throw new MediationException(ErrorConstants.DEVICE_NOT_SUPPORTS_ATTR, name + " cannot be configured on " + device);
        }
        return new Relation(name, new DataObject());
    }

    /** The relation for a firmware upgrade: the firmware template with the bean's row. */
    public static Relation firmwareRelation(final Device device, final FirmwareBean firmware) throws MediationException {
        if (TemplateParser.getInstance().getTemplate(device.getVendor(), device.getModel(), FIRMWARE_TEMPLATE) == null) {
            throw new MediationException(ErrorConstants.DEVICE_NOT_SUPPORTS_ATTR, "Firmware upgrade is not supported by " + device);
        }
        final Relation relation = new Relation(FIRMWARE_TEMPLATE, new DataObject());
        relation.addBean(firmware);
        return relation;
    }

    /** The details of this type (1 radios, 2 RADIUS, 3 SSIDs, 6 clients, 8 neighbour APs, 9 system ...). */
    public static AbstractBean[] readDetails(final Device device, final int type) throws MediationException {
        // Types outside 1..9 are rejected as invalid input before any lookup; a type inside the
        // range still fails in query when the model has no query for it.
        if (type < 1 || type > 9) {
            throw new InvalidInputsException(ErrorConstants.INVALID_OPERATION_TYPE, "No details of type " + type);
        }
        final BaseElement query = query(device, String.valueOf(type));
        final List records = read(query, device);
        final AbstractBean[] beans = new AbstractBean[records.size()];
        for (int r = 0; r < beans.length; r++) {
            // Each record becomes one bean of the class named by the query's bean attribute, in
            // the order read returned them.
            beans[r] = bean(query.getAttribute("bean"), (Map) records.get(r));
        }
        return beans;
    }

    /** The firmware version the device runs. */
    public static String getFirmwareVersion(final Device device) throws MediationException {
        final List records = read(query(device, "firmware"), device);
        if (records.isEmpty()) {
            throw new MediationException(ErrorConstants.DEVICE_NOT_SUPPORTS_ATTR, "No firmware version from " + device);
        }
        // Only the first record's own row is used. A missing or unconvertible firmwareVersion
        // gives null, which the upgrade monitor treats as unchanged.
        final Row row = (Row) ((Map) records.get(0)).get("");
        return row.get("firmwareVersion") == null ? null : row.get("firmwareVersion").toString();
    }

    /**
     * Shared with FirmwareSupport; a missing query throws instead of returning null, so callers
     * never get null.
     */
    static BaseElement query(final Device device, final String type) throws MediationException {
        final BaseElement query = TemplateParser.getInstance().getQuery(device.getVendor(), device.getModel(), type);
        if (query == null) {
            throw new MediationException(ErrorConstants.DEVICE_NOT_SUPPORTS_ATTR, "Details of type " + type + " are not supported by " + device);
        }
        return query;
    }

    private static AbstractBean bean(final String name, final Map rows) throws MediationException {
        try {
            final Row main = (Row) rows.get("");
            // The bean class must sit in the beans package and have a public constructor taking
            // the record's own Row; any reflection or constructor failure is wrapped in a
            // MediationException.
            final AbstractBean bean = (AbstractBean) Class.forName(BEANS + name).getConstructor(new Class[] {Row.class}).newInstance(new Object[] {main});
            if (bean instanceof SSIDBean) {
                final SSIDBean ssid = (SSIDBean) bean;
                // Encryption settings are set only when the query produced that table, while
                // authentication settings are always set, from an empty named row when none were
                // read.
                if (rows.containsKey("EncryptionSettings")) {
                    ssid.setEncryptionDetails(new EncryptionSettings((Row) rows.get("EncryptionSettings")));
                }
                final Row auth = (Row) rows.get("AuthenticationSettings");
                ssid.setAuthenticationDetails(new AuthenticationSettings(auth != null ? auth : new Row("AuthenticationSettings")));
            }
            return bean;
        } catch (final Exception e) {
            throw new MediationException("Bean " + name + " not made: " + e, e);
        }
    }

    /** The records of the query: each a map of table ("" the bean's own) to Row. */
    private static List read(final BaseElement query, final Device device) throws MediationException {
        final List columns = query.getChildren("Column");
        final List records = new ArrayList();
        if ("cli".equals(query.getAttribute("protocol"))) {
            final CLISession session = DeviceSessions.cliSession(device);
            final String reply = DeviceSessions.send(session, query.getAttribute("command"), TemplateRunner.prompt(device, null), null);
            // Without a match attribute, the pattern "." keeps every non-empty line.
            final Pattern match = Pattern.compile(query.getAttribute("match") != null ? query.getAttribute("match") : ".");
            final String[] lines = reply.split("\r?\n");
            for (int l = 0; l < lines.length; l++) {
                if (!match.matcher(lines[l]).find()) {
                    continue;
                }
                final Map tokens = new HashMap();
                for (final Matcher m = TOKEN.matcher(lines[l]); m.find();) {
                    // A key repeated on one line keeps its last value.
                    tokens.put(m.group(1), m.group(2).replace("\"", ""));
                }
                final Map record = new HashMap();
                for (int c = 0; c < columns.size(); c++) {
                    final BaseElement column = (BaseElement) columns.get(c);
                    // A column reads its key's token, or its fixed value attribute when it has no
                    // key; a key absent from the line gives null and leaves the column unset.
                    final String raw = column.getAttribute("key") != null ? (String) tokens.get(column.getAttribute("key")) : column.getAttribute("value");
                    put(record, column, convert(column.getAttribute("convert"), raw, null));
                }
                records.add(record);
            }
            return records;
        }
        final SnmpTarget target = DeviceSessions.snmpTarget(device);
        final List indices = new ArrayList();
        final String indexOid = query.getAttribute("index");
        if (indexOid == null) {
            // With no index OID the query reads scalars as a single record with an empty index.
            indices.add("");
        } else {
            final SnmpOID root = new SnmpOID(indexOid);
            target.setSnmpOID(root);
            // Walks the index column with get-next until it leaves the root's subtree or holds
            // 1000 instances. Each index is the OID suffix after the root and its dot, so root R
            // and OID R.3.7 give "3.7".
            for (SnmpVarBind vb; indices.size() < 1000 && (vb = target.snmpGetNextVariableBinding()) != null
                    && SnmpTarget.isInSubTree(root, vb.getObjectID());) {
                indices.add(vb.getObjectID().toString().substring(root.toString().length() + 1));
            }
            if (indices.isEmpty()) {
                // An empty walk throws only when the agent timed out or hit a transport error;
                // otherwise the table is empty and no records are returned.
                checkReachable(target, device);
            }
        }
        for (int i = 0; i < indices.size(); i++) {
            final String index = (String) indices.get(i);
            final Map record = new HashMap();
            for (int c = 0; c < columns.size(); c++) {
                final BaseElement column = (BaseElement) columns.get(c);
                if (column.getAttribute("oid") == null) {
                    // Columns without an oid take their value attribute with ${index} replaced,
                    // which can store the instance index itself.
                    put(record, column, convert(column.getAttribute("convert"), column.getAttribute("value").replace("${index}", index), null));
                    continue;
                }
                final String[] oids = column.getAttribute("oid").split("\\|");
                SnmpVar value = null;
                // Alternatives are tried left to right until one returns a variable. A null reply
                // that is not a timeout or transport error moves on to the next, and when all fail
                // the column is left unset.
                for (int o = 0; o < oids.length && value == null; o++) {
                    target.setObjectID(oids[o].trim().replace("${index}", index));
                    final SnmpVarBind[] got = target.snmpGetVariableBindings();
                    if (got == null) {
                        checkReachable(target, device);
                    } else {
                        value = got[0] == null ? null : got[0].getVariable();
                    }
                }
                put(record, column, value == null ? null : convert(column.getAttribute("convert"), value.toString(), value));
            }
            records.add(record);
        }
        return records;
    }

    private static void checkReachable(final SnmpTarget target, final Device device) throws AgentNotReachableException {
        // Only a timeout or transport error throws; any other SNMP error returns quietly and
        // callers treat it as missing data.
        if (target.getErrorCode() == SnmpTarget.TIMEOUT || target.getErrorCode() == SnmpTarget.TRANSPORT_ERROR) {
            throw new AgentNotReachableException("No SNMP answer from " + device.getIPAddress() + ": " + target.getErrorString());
        }
    }

    private static void put(final Map record, final BaseElement column, final Object value) {
        final String table = column.getAttribute("table") != null ? column.getAttribute("table") : "";
        Row row = (Row) record.get(table);
        if (row == null) {
            // The bean's own row has a null name, while settings rows are named after their table.
            // The row is created even for a null value, so a record holds a Row for every table
            // its columns name.
            row = new Row(table.length() == 0 ? null : table);
            record.put(table, row);
        }
        if (value != null) {
            row.set(column.getAttribute("name"), value);
        }
    }

    private static Object convert(final String convert, final String text, final SnmpVar var) {
        // Null text, as from a missing token, stays null; any parse error below also yields null.
        if (text == null) {
            return null;
        }
        try {
            if (convert == null) {
                return text;
            }
            if (convert.equals("int")) {
                return Integer.valueOf(text.trim());
            }
            if (convert.equals("long")) {
                return Long.valueOf(text.trim());
            }
            if (convert.equals("millis")) {
                // TimeTicks are converted by the variable itself; otherwise the text is read as
                // hundredths of a second, so 4200 gives 42000 ms.
                return Long.valueOf(var != null && var.toVariable() instanceof TimeTicks
                        ? ((TimeTicks) var.toVariable()).toMilliseconds() : Long.parseLong(text.trim()) * 10);
            }
            if (convert.equals("mac")) {
                // The spaces in an SnmpString's byte string become colons; other variables and CLI
                // text pass through unchanged.
                return var instanceof SnmpString ? ((SnmpString) var).toByteString().replace(' ', ':') : text;
            }
            if (convert.equals("negate")) {
                return Integer.valueOf(-Integer.parseInt(text.trim()));
            }
            if (convert.startsWith("bool:")) {
                // True only when the trimmed text equals what follows bool:, so bool:1 turns "1"
                // into true and "2" into false.
                return Boolean.valueOf(convert.substring(5).equals(text.trim()));
            }
            if (convert.startsWith("map:")) {
                final String[] pairs = convert.substring(4).split(",");
                for (int i = 0; i < pairs.length; i++) {
                    // Pairs are matched on the trimmed text, so map:1=open,2=shared turns "2" into
                    // shared. No match gives null, and a pair without '=' throws and so also gives
                    // null.
                    if (pairs[i].substring(0, pairs[i].indexOf('=')).equals(text.trim())) {
                        return pairs[i].substring(pairs[i].indexOf('=') + 1);
                    }
                }
                return null;
            }
            if (convert.equals("basicrates") || convert.equals("otherrates")) {
                final byte[] octets = var != null && var.toVariable() instanceof org.snmp4j.smi.OctetString
                        ? ((org.snmp4j.smi.OctetString) var.toVariable()).getValue() : text.getBytes("ISO-8859-1");
                final StringBuffer rates = new StringBuffer();
                for (int i = 0; i < octets.length; i++) {
                    // basicrates keeps octets with the high bit set and otherrates keeps the rest;
                    // the low seven bits count half-megabits. Octets 0x82, 0x84, 0x0B, 0x16 give
                    // basicrates "1 2" and otherrates "5.5 11".
                    if (((octets[i] & 0x80) != 0) == convert.equals("basicrates")) {
                        final int half = octets[i] & 0x7f;
                        rates.append(rates.length() > 0 ? " " : "").append(half % 2 == 0 ? String.valueOf(half / 2) : String.valueOf(half / 2.0f));
                    }
                }
                return rates.toString();
            }
        } catch (final Exception e) {
            return null;
        }
        // A convert name that none of the branches knows returns the text unchanged.
        return text;
    }
}
