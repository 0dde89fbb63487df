/*
 * Checks the filters that FilterMetaData returns by template name. In one direction a filter turns
 * form Properties into mediation beans; in the other it turns beans read from a device into form
 * Properties. The radio tests cover the rate lists, the keys dropped for an 802.11a radio and the
 * choice of the read radio that fits the asked mode. The RADIUS test maps form keys to bean fields
 * and back through a list of forms, and the last test covers an unknown template and the type name
 * of a template id.
 */
package com.adventnet.wifi.services.mediation;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.adventnet.wifi.mediation.Device;
import com.adventnet.wifi.mediation.beans.AbstractBean;
import com.adventnet.wifi.mediation.beans.RadioBean;
import com.adventnet.wifi.mediation.beans.RadiusBean;
import com.adventnet.wifi.mediation.relational.Row;
import com.adventnet.wifi.services.mediation.xml.FilterMetaData;
import com.adventnet.wifi.utils.server.WLANConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.junit.Test;

/** The filters FilterMetaData gives for MediationConfigService: form properties <-> beans. */
public class TemplateFilterTest {

    @Test
    public void radioFormBecomesABeanWithRateListsAndWithoutPreambleOnA() {
        // The mode-specific filter is looked up by template name plus radio type.
        AbstractTemplateFilter filter = FilterMetaData.getInstance().getTemplateFilter("RadioSettings_80211a");
        Properties form = new Properties();
        form.put("radioType", "80211a");
        form.put("channel", "36");
        form.put("preamble", "1");
        // Rate keys have the form "<n>MbpsdataRate". Required rates go into reqDataRate and
        // optional ones into optionalDataRate, so 6 and 54 end up there, while disabled rates
        // appear in neither.
        form.put("6MbpsdataRate", "required");
        form.put("54MbpsdataRate", "optional");
        form.put("9MbpsdataRate", "disabled");
        // reboot is a form key that must not become a bean column.
        form.put("reboot", "true");

        // One form gives one bean.
        AbstractBean[] beans = filter.getMediationBean(form);

        assertEquals(1, beans.length);
        Row row = (Row) beans[0].getData();
        assertEquals("6", row.get("reqDataRate"));
        assertEquals("54", row.get("optionalDataRate"));
        assertEquals("36", row.get("channel"));
        // The preamble is dropped for an 802.11a radio, as are the disabled rate and reboot.
        assertFalse(row.isColumnPresent("preamble"));
        assertFalse(row.isColumnPresent("9MbpsdataRate"));
        assertFalse(row.isColumnPresent("reboot"));
        assertTrue(beans[0] instanceof RadioBean);
    }

    @Test
    public void radioOfTheAskedModeBecomesTheForm() throws Exception {
        AbstractTemplateFilter filter = FilterMetaData.getInstance().getTemplateFilter("RadioSettings");
        // Rate lists are space separated. "1 2" makes 2 Mbps required, and "5 11" makes 11 Mbps
        // optional in the form.
        Row g = new Row("RadioTable");
        g.set("radioType", "80211g");
        g.set("channel", Integer.valueOf(6));
        g.set("reqDataRate", "1 2");
        g.set("optionalDataRate", "5 11");
        g.set("RTSThreshold", Integer.valueOf(2347));
        g.set("fragmentationThreshold", Integer.valueOf(1500));
        Row a = new Row("RadioTable");
        a.set("radioType", "80211a");
        a.set("channel", Integer.valueOf(36));
        // The 11a radio comes first. For the asked 80211b mode the form still takes the 11g
        // radio's values, such as channel 6.
        AbstractBean[] read = { new RadioBean(a), new RadioBean(g) };

        // The form's radio type and channel list follow the asked mode, 80211b, and not the row's
        // 80211g.
        Properties form = filter.getFormProperties(new Device("127.0.0.1", 1, 1), "80211b", read);

        assertEquals("80211b", form.get("radioType"));
        assertEquals("6", form.get("channel"));
        assertEquals("required", form.get("2MbpsdataRate"));
        assertEquals("optional", form.get("11MbpsdataRate"));
        // The raw list columns do not appear in the form; only the per-rate keys do.
        assertNull(form.get("reqDataRate"));
        // The RTS threshold of 2347 shows as disabled, and the fragmentation threshold of 1500 as
        // enabled.
        assertEquals("disabled", form.get("enableRTSThreshold"));
        assertEquals("enabled", form.get("enableFragmentationThreshold"));
        assertArrayEquals(WLANConstants.CHANNELLIST_80211B, (String[]) form.get("channelList"));
        // no radio of the mode: nothing to show
        assertTrue(filter.getFormProperties(null, "80211a", new AbstractBean[] { new RadioBean(g) }).isEmpty());
    }

    @Test
    public void radiusFormKeysMapToTheBeanColumnsBothWays() {
        FilterMetaData meta = FilterMetaData.getInstance();
        AbstractTemplateFilter filter = meta.getTemplateFilter("SwitchRadiusSetup");
        // The name and id 2 map to each other both ways.
        assertEquals(2, meta.getFilterID("SwitchRadiusSetup"));
        assertEquals("SwitchRadiusSetup", meta.getFilterName(2));
        Properties form = new Properties();
        form.put("radiusServer", "127.0.0.1");
        form.put("radiusSecret", "s3cret");
        form.put("radiusAuthPort", "1812");
        List forms = new ArrayList();
        forms.add(form);

        // This filter takes a List of forms, one per server.
        AbstractBean[] beans = filter.getMediationBean(forms);

        RadiusBean bean = (RadiusBean) beans[0];
        assertEquals("127.0.0.1", bean.getServerIP());
        assertEquals("s3cret", bean.getSharedSecret());
        // The port text "1812" becomes the int 1812 in the bean.
        assertEquals(1812, bean.getAuthPort());
        // With no device and no mode, the forms come back under "radiusList", one Properties per
        // bean, with the port as text again.
        Properties shown = filter.getFormProperties(null, null, beans);
        Properties first = (Properties) ((List) shown.get("radiusList")).get(0);
        assertEquals("127.0.0.1", first.get("radiusServer"));
        assertEquals("1812", first.get("radiusAuthPort"));
    }

    @Test
    public void unknownTemplateHasNoFilter() {
        FilterMetaData meta = FilterMetaData.getInstance();
        assertNull(meta.getTemplateFilter("ACLSettings"));
        // An unknown name gives no filter and the id -1.
        assertEquals(-1, meta.getFilterID("ACLSettings"));
        // The template type is looked up by id; 503 gives FirmwareUpgrade.
        assertEquals("FirmwareUpgrade", MediationConfigService.getTemplateType(503));
    }
}
