/*
 * Struts action that shows and edits the polling settings of a fixed list of access-point polling
 * objects through PollAPI. Without the "save" parameter, getPollVector reads each object's
 * collection criteria into one Properties per polled-data entry, falling back to the object's
 * status and pollingPeriod, and shows intervals in minutes. With "save", getDataFromClient builds
 * entries of the same shape from fields named active_ap_<name> and interval_ap_<name>.
 * setConfigurationsForPolling then compares those entries, position by position, against a fresh
 * read and writes changed Active flags and intervals (converted back to seconds) through
 * modifyPollingObject. addDisplayName finally attaches labels, and the list goes to the view as
 * "wifiPollObjectVect".
 */
package com.adventnet.wifi.webclient.admin;

import com.adventnet.nms.poll.PollAPI;
import com.adventnet.nms.poll.PollingObject;
import com.adventnet.nms.util.GenericUtility;
import com.adventnet.nms.util.NmsUtil;
import com.adventnet.wifi.poll.server.WifiPollingObjectClass;

import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.Action;
import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class PollConfigAction extends Action {

    /**
     * Set in the constructor and used by every read and write in this action.
     */
    private PollAPI pApi = null;
    String APPollObjectNames[] = {
            "WLANAPObjectStatusPoll", "WLANAPAssociationPoll", "BandwidthDataCollection", "P802_11APFCSErrorRate", "P802_11APFRRate", "P802_11APWEPICVErrorRate",
            "P802_11APWEPDecryptErrorRate", "ReceiveErrorsForAP", "TransmitErrorsForAP", "PacketErrorsForAP"
    };
    String MUPollObjectNames[] = {
            "WLANMUObjectStatusPoll", "InterfaceOutUtilizationForMobileUnit", "InterfaceInUtilizationForMobileUnit"
    };

    /**
     * The constructor does not return until NmsUtil supplies the PollAPI; it retries every 100 ms.
     */
    public PollConfigAction() {
        pApi = (PollAPI) NmsUtil.getAPI("PollAPI");
        while (pApi == null) {
            pApi = (PollAPI) NmsUtil.getAPI("PollAPI");
            try {
                Thread.sleep(100L);
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public ActionForward execute(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
            throws Exception {
        String userName = (String) request.getSession().getAttribute("userName");
        if (!GenericUtility.isAuthorized(userName, "Configure Monitor")) {

            ActionErrors errors = new ActionErrors();
            errors.add("authError", new ActionError("User not authorized to perform this operation"));
            super.saveErrors(request, errors);
            return mapping.findForward("authError");
        }

        Vector apVector = new Vector();
        Vector muVector = new Vector();
        String value = request.getParameter("save");
        if (value != null) {
            // After a save, the page shows the submitted values rather than a fresh read from the
            // server, and the outcome message is placed in "StatMsg".
            apVector = addDisplayName(getDataFromClient(request, APPollObjectNames, "ap"));
            request.setAttribute("wifiPollObjectVect", apVector);
        }
        else {
            apVector = addDisplayName(getPollVector(APPollObjectNames));
            request.setAttribute("wifiPollObjectVect", apVector);
        }
        return mapping.findForward("show");
    }

    /**
     * Works on the same Properties objects and collects them into a new Vector. A name with no
     * match keeps whatever displayname it already had, and a missing wifiPolledData throws
     * NullPointerException.
     */
    public Vector addDisplayName(Vector oldVector) {
        Vector v = new Vector();
        for (int i = 0; i < oldVector.size(); i++) {
            Properties p = (Properties) oldVector.get(i);
            String pDataName = p.getProperty("wifiPolledData");
            if (pDataName.equals("stat")) {
                p.setProperty("displayname", "Device Reachability");
            }
            else if (pDataName.equals("MUCount")) {
                p.setProperty("displayname", "MU Association count");
            }
            else if (pDataName.equals("Bandwidth Utilization")) {
                p.setProperty("displayname", "Bandwidth Utilization");
            }
            else if (pDataName.equals("Bandwidth Speed")) {
                p.setProperty("displayname", "Bandwidth Speed");
            }
            else if (pDataName.equals("P802_11APFCSErrorRate")) {
                p.setProperty("displayname", "FCS Error Rate");
            }
            else if (pDataName.equals("P802_11APFRRate")) {
                p.setProperty("displayname", "Frame Retries Rate");
            }
            else if (pDataName.equals("P802_11APWEPICVErrorRate")) {
                p.setProperty("displayname", "WEPICV Error Rate");
            }
            else if (pDataName.equals("WEPUndecryptableCountRate")) {
                p.setProperty("displayname", "WEP Decrypt Error Rate");
            }
            else if (pDataName.equals("ReceiveErrors")) {
                p.setProperty("displayname", "Receive Error Rate");
            }
            else if (pDataName.equals("TransmitErrors")) {
                p.setProperty("displayname", "Transmit Error Rate");
            }
            else if (pDataName.equals("PacketErrors")) {
                p.setProperty("displayname", "Packet Error Rate");
            }
            else if (pDataName.equals("InterfaceOutUtilization")) {
                p.setProperty("displayname", "Interface Out Utilization");
            }
            else if (pDataName.equals("InterfaceInUtilization")) {
                p.setProperty("displayname", "Interface In Utilization");
            }
            v.add(p);
        }

        return v;
    }

    /**
     * A checkbox value of "on" means active "true"; any other value, or a missing field, means
     * "false". For example, type "ap" and polled data "stat" read the fields "active_ap_stat" and
     * "interval_ap_stat". The interval is taken as minutes.
     */
    public Vector getDataFromClient(HttpServletRequest request, String[] wifipollObjNames, String type) {
        Vector v = new Vector();
        String msg = new String();
        try {
            for (int i = 0; i < wifipollObjNames.length; i++) {
                Properties setPollConfigurations = new Properties();
                String nameOfPolledData = null;
                String pollingObjectName = null;
                String interval = null;
                // wPoc and setPollConfigurations are created once per polling object and refilled
                // for each of its polled-data entries.
                WifiPollingObjectClass wPoc = new WifiPollingObjectClass();
                pollingObjectName = wifipollObjNames[i];
                PollingObject pObj = pApi.getPollingObject(wifipollObjNames[i]);
                Properties pObjProps = pObj.getProperties();
                Vector collectionCriteriaVector = (Vector) pObjProps.get("CollectionCriteria");

                for (int j = 0; j < collectionCriteriaVector.size(); j++) {
                    Properties dataToPollProps = (Properties) collectionCriteriaVector.get(j);
                    nameOfPolledData = dataToPollProps.getProperty("name");
                    String activeonoff = request.getParameter((new StringBuffer()).append("active_").append(type).append("_").append(nameOfPolledData).toString());
                    String active = "false";
                    if (activeonoff != null && activeonoff.equals("on")) {
                        active = "true";
                    }
                    else {
                        active = "false";
                    }
                    interval = request.getParameter((new StringBuffer()).append("interval_").append(type).append("_").append(nameOfPolledData).toString());
                    // active is never null at this point, so only a missing interval field skips
                    // setPollingObjectProperties. Even then, getPollingObjectProperties is still
                    // added below.
                    if (pollingObjectName != null && nameOfPolledData != null && active != null && interval != null) {
                        setPollConfigurations.put("wifiPollingObject", pollingObjectName);
                        setPollConfigurations.put("wifiPolledData", nameOfPolledData);
                        setPollConfigurations.put("activeofPolledData", active);
                        setPollConfigurations.put("intervalOfPolledData", interval);
                        setPollConfigurations.put("displayname", "empty");
                        wPoc.setPollingObjectProperties(setPollConfigurations);
                    }
                    // Entries are added in the same order getPollVector produces, which
                    // setConfigurationsForPolling relies on to pair them by index.
                    v.add(wPoc.getPollingObjectProperties());
                }

            }

            // Changes are applied only after every object has been read. An exception before this
            // point, such as an unknown polling object or missing CollectionCriteria, skips
            // applying and sets the error message instead.
            msg = setConfigurationsForPolling(v, wifipollObjNames);
        }
        catch (Exception e) {
            e.printStackTrace();
            msg = "Error while getting data from Client";
        }
        request.setAttribute("StatMsg", msg);
        return v;
    }

    /**
     * Produces one entry per polled-data item. A per-item Active value or interval overrides the
     * object's status or pollingPeriod. For example, pollingPeriod "300" with no per-item interval
     * yields "5". Any failure is rethrown as a RuntimeException.
     */
    public Vector getPollVector(String[] wifipollObjNames) {
        Vector v = new Vector();
        try {

            for (int i = 0; i < wifipollObjNames.length; i++) {
                WifiPollingObjectClass wPoc = new WifiPollingObjectClass();
                PollingObject pObj = pApi.getPollingObject(wifipollObjNames[i]);
                Properties pObjProps = pObj.getProperties();
                // One toStore Properties is created per polling object, and its values are
                // overwritten for each polled-data item.
                Properties toStore = new Properties();
                String name = pObj.getName();
                toStore.setProperty("wifiPollingObject", name);
                Properties CommonCriteria = (Properties) pObjProps.get("CommonCriteria");
                String commoninterval = CommonCriteria.getProperty("pollingPeriod");
                String commonactive = String.valueOf(pObj.getStatus());
                Vector collectioCriteriaVector = (Vector) pObjProps.get("CollectionCriteria");

                for (int j = 0; j < collectioCriteriaVector.size(); j++) {
                    Properties dataToPollProps = (Properties) collectioCriteriaVector.get(j);
                    String nameOfPolledData = dataToPollProps.getProperty("name");
                    toStore.setProperty("wifiPolledData", nameOfPolledData);
                    toStore.setProperty("displayname", "empty");
                    String activeOfPolledData = dataToPollProps.getProperty("Active");
                    if (activeOfPolledData == null) {
                        activeOfPolledData = commonactive;
                    }
                    toStore.setProperty("activeofPolledData", activeOfPolledData);
                    String interval = dataToPollProps.getProperty("interval");
                    if (interval == null) {
                        interval = commoninterval;
                    }
                    interval = HandleSecToMin(interval);
                    toStore.setProperty("intervalOfPolledData", interval);
                    wPoc.setPollingObjectProperties(toStore);
                    v.add(wPoc.getPollingObjectProperties());
                }

            }

        }
        catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException("Error while reading polling configuration", e);
        }
        return v;
    }

    /**
     * Pairs v[i] with a fresh read at the same index and applies changes only when both the object
     * name and the data name agree. It edits the fetched object's CollectionCriteria in place and
     * calls modifyPollingObject for every matched entry. A failing entry sets the problem message,
     * and the loop continues with the rest. Example: an old interval "5" and a new "10" store
     * "600".
     */
    public String setConfigurationsForPolling(Vector v, String pollingobjectNames[]) {
        String statusofChange = "Success";
        Vector oldData = getPollVector(pollingobjectNames);
        for (int i = 0; i < v.size(); i++) {
            Properties pollProps = (Properties) v.get(i);
            // This read sits outside the per-entry try. If v has more entries than oldData, the
            // resulting ArrayIndexOutOfBoundsException propagates to the catch in
            // getDataFromClient.
            Properties oldpollProps = (Properties) oldData.get(i);
            String pObjName = pollProps.getProperty("wifiPollingObject");
            String oldpObjName = oldpollProps.getProperty("wifiPollingObject");
            String pDataName = pollProps.getProperty("wifiPolledData");
            String oldpDataName = oldpollProps.getProperty("wifiPolledData");
            String active = pollProps.getProperty("activeofPolledData");
            String oldactive = oldpollProps.getProperty("activeofPolledData");
            String interval = pollProps.getProperty("intervalOfPolledData");
            String oldinterval = oldpollProps.getProperty("intervalOfPolledData");
            try {
                // A null active or interval value throws NullPointerException here, which the
                // per-entry catch records as a problem.
                if (pObjName.equals(oldpObjName) && pDataName.equals(oldpDataName)) {
                    PollingObject pObj = pApi.getPollingObject(pObjName);
                    Properties pObjProps = pObj.getProperties();
                    Vector collectioCriteriaVector = (Vector) pObjProps.get("CollectionCriteria");
                    if (!active.equals(oldactive)) {
                        for (int j = 0; j < collectioCriteriaVector.size(); j++) {
                            Properties dataToPollProps = (Properties) collectioCriteriaVector.get(j);
                            String nameCheck = dataToPollProps.getProperty("name");
                            if (pDataName.equals(nameCheck)) {
                                dataToPollProps.setProperty("Active", active);
                            }
                        }

                    }
                    if (!interval.equals(oldinterval)) {
                        for (int j = 0; j < collectioCriteriaVector.size(); j++) {
                            Properties dataToPollProps = (Properties) collectioCriteriaVector.get(j);
                            String nameCheck = dataToPollProps.getProperty("name");
                            if (pDataName.equals(nameCheck)) {
                                // The view works in minutes while the polling object stores
                                // seconds, so the interval is converted only when it is written
                                // back.
                                interval = HandleMinToSec(interval);
                                dataToPollProps.setProperty("interval", interval);
                            }
                        }

                    }
                    // This write happens for every matched entry, even when neither the Active
                    // flag nor the interval changed.
                    pApi.modifyPollingObject(pObj, true);
                }
            }
            catch (Exception e) {
                statusofChange = "Problem in Applying the Changes";
                e.printStackTrace();
            }
        }

        return statusofChange;
    }

    /**
     * Converts minutes to seconds, for example "5" to "300". Non-numeric input throws
     * NumberFormatException.
     */
    public String HandleMinToSec(String interval) {
        int integervalofmin = Integer.parseInt(interval);
        integervalofmin *= 60;
        String secInterval = Integer.toString(integervalofmin);
        return secInterval;
    }

    /**
     * Integer division truncates, so "90" becomes "1" and "30" becomes "0". Non-numeric input
     * throws NumberFormatException.
     */
    public String HandleSecToMin(String interval) {
        int integervalofsec = Integer.parseInt(interval);
        integervalofsec /= 60;
        String minInterval = Integer.toString(integervalofsec);
        return minInterval;
    }
}
