/*
 * Builds and updates alerts from events, packing the event's alarm type, severity, trap origin and
 * alarm ID into a comma-separated ALARMCODE property. New alerts copy the event's identity, text,
 * source, timing and ownership fields and start unacknowledged. Updated alerts get their
 * properties replaced and are then handed to the default correlator. Both paths share getAlarmCode
 * and leave the alert with only ALARMCODE, alarmId and alarmType as properties, so other event
 * properties are not carried over.
 */
package com.adventnet.wifi.fault.server;

import com.adventnet.nms.alertdb.Alert;
import com.adventnet.nms.alertdb.DefaultEventToAlertCorrelator;
import com.adventnet.nms.eventdb.Event;
import com.adventnet.nms.severity.SeverityInfo;

import java.util.Properties;

public class WLANEventToAlertCorrelator extends DefaultEventToAlertCorrelator
{

    private static final boolean DEBUG = false;

    private void printDebug(String mesg)
    {
        if (DEBUG)
        {
            System.out.println(mesg);
        }
    }

    public Alert createNewAlert(Event fail)
    {
        Alert a = new Alert();
        a.setId(fail.getId());
        a.setMessage(fail.getText());
        a.setSource(fail.getSource());
        a.setSeverity(fail.getSeverity());
        // A new alert has no earlier severity, so the special-purpose severity fills that slot.
        a.setPreviousSeverity(SeverityInfo.getInstance().getSpecialPurposeSeverity());
        a.setCategory(fail.getCategory());
        a.setEntity(fail.getEntity());
        a.setOwnerName(fail.getOwnerName());
        // Creation and modification times both start at the event time.
        a.setCreateTime(fail.getTime());
        a.setModTime(fail.getTime());
        a.setWebNMS(fail.getWebNMS());
        a.setWho("Unacknowledge");

        Properties p = fail.getProperties();
        String alarmId = p.getProperty("alarmId");
        String atype = p.getProperty("alarmType");

        // Blank text, or the literal string "null" in any case, yields a placeholder note instead
        // of the message.
        if (fail.getText() == null || fail.getText().trim().equals("") || fail.getText().trim().equalsIgnoreCase("null"))
        {
            a.setNotes("<New Alert Generated with null text>");
        }
        else
        {
            a.setNotes(fail.getText());
        }
        // The group name is copied only when it is non-empty and not the string "null", so the
        // alert otherwise keeps its default.
        if (fail.getGroupName() != null && !fail.getGroupName().equals("") && !fail.getGroupName().equals("null"))
        {
            a.setGroupName(fail.getGroupName());
        }

        boolean genbytrap = false;
        // An attached SNMP PDU marks the event as trap-generated, which adds trap=t to the code.
        if (fail.getSnmpPDU() != null)
        {
            genbytrap = true;
        }
        String ac = getAlarmCode(fail.getSeverity(), alarmId, atype, genbytrap);
        String code = p.getProperty("ALARMCODE");
        // An ALARMCODE already on the event is kept as a prefix: "X" becomes "X,alarmtype=...".
        if (code != null)
        {
            ac = code + "," + ac;
        }
        // The alert receives a new Properties holding ALARMCODE, alarmId and alarmType.
        Properties tempprops = new Properties();
        tempprops.setProperty("ALARMCODE", ac);
        // alarmId is stored only when present, although the code string then still embeds
        // "alarmid=null".
        if (alarmId != null) tempprops.setProperty("alarmId", alarmId);
        tempprops.setProperty("alarmType", atype);
        a.setProperties(tempprops);

        printDebug(" createNewAlert :: " + a.getProperties());

        return a;
    }

    public Alert createUpdatedAlert(Event fail, Alert a)
    {
        Properties p = fail.getProperties();
        String alarmId = p.getProperty("alarmId");
        String atype = p.getProperty("alarmType");
        boolean genbytrap = false;
        if (fail.getSnmpPDU() != null)
        {
            genbytrap = true;
        }
        String ac = getAlarmCode(fail.getSeverity(), alarmId, atype, genbytrap);
        String code = p.getProperty("ALARMCODE");
        if (code != null)
        {
            ac = code + "," + ac;
        }
        Properties tempprops = new Properties();
        tempprops.setProperty("ALARMCODE", ac);
        if (alarmId != null) tempprops.setProperty("alarmId", alarmId);
        tempprops.setProperty("alarmType", atype);
        a.setProperties(tempprops);
        a.setWho("Unacknowledge");
        printDebug(" createUpdatedAlert :: " + a.getProperties());

        // Returns whatever the default correlator produces from the alert whose properties and
        // acknowledgement state were just set.
        return super.createUpdatedAlert(fail, a);
    }

    /**
     * Severity 1, type "Others", a trap and ID "12" give
     * "alarmtype=Others,severity=c,trap=t,alarmid=12". An empty type drops the first pair, which
     * leaves the string starting with a comma.
     */
    private String getAlarmCode(int sev, String alarmId, String cat, boolean genby)
    {
        StringBuffer ac = new StringBuffer();
        if (!cat.equals(""))
        {
            ac.append("alarmtype=" + cat);
        }
        // Severities outside 1 to 4 add no severity pair.
        switch (sev)
        {
        case 1:
            ac.append(",severity=c");
            break;
        case 2:
            ac.append(",severity=t");
            break;
        case 3:
            ac.append(",severity=att");
            break;
        case 4:
            ac.append(",severity=sd");
            break;
        }
        if (genby)
        {
            ac.append(",trap=t");
        }
        ac.append(",alarmid=" + alarmId);
        return ac.toString();
    }
}
