/*
 * Loads per-model metadata from an XML file on the class path and caches it in a static map keyed
 * by vendor and model, so the file is read once per model while the class stays loaded.
 * getAPMetaData checks the cache under the class lock and calls read on a miss. read parses the
 * whole file and picks the first Device element whose vendor and model attributes equal the
 * device's. It then fills an APMetaData with each Bean's attribute names and Limit ranges. A model
 * absent from the file raises an error, and because nothing is cached in that case, the next call
 * reads the file again.
 */
package com.adventnet.wifi.mediation.metadata;

import com.adventnet.wifi.mediation.Device;
import com.adventnet.wifi.mediation.ErrorConstants;
import com.adventnet.wifi.mediation.exception.MediationException;
import com.adventnet.wifi.mediation.util.Util;
import com.adventnet.wifi.mediation.xml.BaseElement;

import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the AP metadata file (com/adventnet/wifi/mediation/conf/APMetaData.xml on the class
 * path): <Device vendor model><Bean class attributes="a b c"><Limit name min max/></Bean>.
 */
public class APMetaDataParser {

    public static final String METADATA = "com/adventnet/wifi/mediation/conf/APMetaData.xml";

    private static final Map CACHE = new HashMap();

    /**
     * Synchronized so two threads asking for the same model do not both read and store it; the key
     * joins vendor and model with a dash.
     */
    public static synchronized APMetaData getAPMetaData(final Device device) throws Exception {
        final String key = device.getVendor() + "-" + device.getModel();
        APMetaData metaData = (APMetaData) CACHE.get(key);
        if (metaData == null) {
            metaData = read(device);
            CACHE.put(key, metaData);
        }
        return metaData;
    }

    private static APMetaData read(final Device device) throws Exception {
        final URL url = APMetaDataParser.class.getClassLoader().getResource(METADATA);
        if (url == null) {
            throw new MediationException("AP metadata file " + METADATA + " not found");
        }
        final List devices = Util.getRootElement(url, false).getChildren("Device");
        for (int i = 0; i < devices.size(); i++) {
            final BaseElement d = (BaseElement) devices.get(i);
            // Both sides are compared as text, so the XML attribute must spell the value exactly
            // as String.valueOf prints it.
            if (String.valueOf(device.getVendor()).equals(d.getAttribute("vendor")) && String.valueOf(device.getModel()).equals(d.getAttribute("model"))) {
                final APMetaData metaData = new APMetaData();
                final List beans = d.getChildren("Bean");
                for (int b = 0; b < beans.size(); b++) {
                    final BaseElement bean = (BaseElement) beans.get(b);
                    final String beanClass = bean.getAttribute("class");
                    // The attributes value is trimmed and split on runs of whitespace, so "SSID
                    // VLANID" gives two names; a second Bean element for the same class adds to
                    // the same set.
                    metaData.addAttributes(beanClass, bean.getAttribute("attributes").trim().split("\\s+"));
                    final List limits = bean.getChildren("Limit");
                    for (int l = 0; l < limits.size(); l++) {
                        final BaseElement limit = (BaseElement) limits.get(l);
                        // min and max must be decimal integers; a later Limit with the same name
                        // replaces an earlier one.
                        metaData.addLimit(beanClass, limit.getAttribute("name"), Integer.parseInt(limit.getAttribute("min")), Integer.parseInt(limit.getAttribute("max")));
                    }
                }
                return metaData;
            }
        }
        // Reached only when no Device element matched.
        throw new MediationException(ErrorConstants.DEVICE_NOT_SUPPORTS_ATTR, "No AP metadata for " + device);
    }
}
