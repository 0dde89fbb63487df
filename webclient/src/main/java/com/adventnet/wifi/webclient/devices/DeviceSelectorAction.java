package com.adventnet.wifi.webclient.devices;

import com.adventnet.wifi.config.server.ConfigUtil;
import com.adventnet.wifi.topo.server.relational.RelationalQuery;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.validator.DynaValidatorForm;

/**
 * Fills the device/group selector of the configuration and firmware job pages: the SNMP access
 * points to choose from (those with a radio of the form's radioType, when it has one), the
 * groups, and the devices or groups the form's deviceName/displayName already hold.
 */
public class DeviceSelectorAction {
    private static DeviceSelectorAction instance = null;

    private DeviceSelectorAction() {
    }

    public static synchronized DeviceSelectorAction getInstance() {
        if (instance == null) {
            instance = new DeviceSelectorAction();
        }
        return instance;
    }

    /**
     * Sets the request attributes availableDevices (Properties name to display name),
     * availableGroups (ArrayList of group names), selectedDevices (LinkedHashMap name to display
     * name, in the form's order) and selectType.
     */
    public void execute(ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
        DynaValidatorForm selectorForm = (DynaValidatorForm) form;
        String radioType = getValue(selectorForm, "radioType");
        Properties devices = null;
        if (radioType != null && !radioType.trim().equals("")) {
            devices = ConfigUtil.getInstance().getAllAccessPoints(radioType);
        } else {
            devices = ConfigUtil.getInstance().getAllAccessPoints();
        }
        request.setAttribute("availableDevices", devices);

        ArrayList groups = new ArrayList();
        ArrayList rows = RelationalQuery.query("select GROUPNAME from WLANGroups order by GROUPNAME", new Object[0]);
        for (int i = 0; i < rows.size(); i++) {
            groups.add(((String[]) rows.get(i))[0]);
        }
        request.setAttribute("availableGroups", groups);

        // the display names run parallel to the names; a missing one shows the name
        LinkedHashMap selected = new LinkedHashMap();
        String names = getValue(selectorForm, "deviceName");
        String displayNames = getValue(selectorForm, "displayName");
        if (names != null) {
            StringTokenizer nameTok = new StringTokenizer(names, ",");
            StringTokenizer displayTok = new StringTokenizer(displayNames == null ? "" : displayNames, ",");
            while (nameTok.hasMoreTokens()) {
                String name = nameTok.nextToken().trim();
                String displayName = displayTok.hasMoreTokens() ? displayTok.nextToken().trim() : name;
                selected.put(name, displayName);
            }
        }
        request.setAttribute("selectedDevices", selected);

        String selectType = getValue(selectorForm, "selectType");
        if (selectType == null) {
            selectType = request.getParameter("deviceSelectType");
        }
        request.setAttribute("selectType", selectType == null ? "device" : selectType);
    }

    /** The form's value of a property as text; null when the form has no such property. */
    private static String getValue(DynaValidatorForm form, String property) {
        if (form == null || form.getDynaClass().getDynaProperty(property) == null) {
            return null;
        }
        Object value = form.get(property);
        return value == null ? null : value.toString();
    }
}
