package com.adventnet.wifi.services.mediation;

import com.adventnet.wifi.mediation.Device;
import com.adventnet.wifi.mediation.beans.AbstractBean;

import java.util.List;
import java.util.Properties;

/**
 * Converts between the web form's template properties and the mediation beans of one template
 * (radio settings, RADIUS servers ...). FilterMetaData names the filter of each template.
 */
public abstract class AbstractTemplateFilter {

    /** The kind of details to ask MediationAPI.getAccessPointDetails for. */
    public abstract int getTemplateType();

    /** The form properties of the beans read from the device, for one radio mode (may be null). */
    public abstract Properties getFormProperties(Device device, String radioMode, AbstractBean[] beans);

    /** The beans to configure from the form's properties. */
    public abstract AbstractBean[] getMediationBean(Properties props);

    /** The beans to configure from a list of the form's properties, one bean each. */
    public abstract AbstractBean[] getMediationBean(List propsList);
}
