/*
 * Gives lookup access to a templates XML file that is parsed once and kept for as long as the
 * class is loaded. getInstance builds the single instance on first use, and every query then walks
 * the same tree. The walk goes to a Vendor element by its id attribute, then one of its Model
 * elements by id, then a child of the wanted tag (Template by name, Get by type). Each step takes
 * the first match in document order, and a missing vendor, model or child gives null (or false),
 * so callers test the result instead of catching an error.
 */
package com.adventnet.wifi.mediation.parser;

import com.adventnet.wifi.mediation.exception.MediationException;
import com.adventnet.wifi.mediation.util.Util;
import com.adventnet.wifi.mediation.xml.BaseElement;

import java.net.URL;
import java.util.List;

/**
 * Reads the templates file (com/adventnet/wifi/mediation/conf/Templates.xml on the class path):
 * per vendor and model, the configuration templates (Template) and the queries (Get).
 */
public class TemplateParser {

    public static final String TEMPLATES = "com/adventnet/wifi/mediation/conf/Templates.xml";

    private static TemplateParser instance;

    private final BaseElement root;

    private TemplateParser(final BaseElement root) {
        this.root = root;
    }

    /**
     * Lazy and synchronized, so the file is parsed at most once successfully; if reading or
     * parsing fails, the field stays null and the next call tries again, with the parser error
     * kept as the cause.
     */
    public static synchronized TemplateParser getInstance() throws MediationException {
        if (instance == null) {
            final URL url = TemplateParser.class.getClassLoader().getResource(TEMPLATES);
            if (url == null) {
                throw new MediationException("Templates file " + TEMPLATES + " not found");
            }
            try {
                instance = new TemplateParser(Util.getRootElement(url, false));
            } catch (final Exception e) {
                throw new MediationException("Templates file " + TEMPLATES + " not read: " + e.getMessage(), e);
            }
        }
        return instance;
    }

    public boolean isModelSupported(final int vendor, final int model) throws MediationException {
        return getModel(vendor, model) != null;
    }

    /** The vendor's name, e.g. "Cisco"; null when unknown. */
    public String getVendorName(final int vendor) {
        final BaseElement v = getVendor(vendor);
        return v == null ? null : v.getAttribute("name");
    }

    /** The template of this name for the model; null when it has none. */
    public BaseElement getTemplate(final int vendor, final int model, final String name) {
        return find(vendor, model, "Template", "name", name);
    }

    /** The query of this type ("1", "9", "firmware" ...) for the model; null when it has none. */
    public BaseElement getQuery(final int vendor, final int model, final String type) {
        return find(vendor, model, "Get", "type", type);
    }

    /**
     * E.g. getQuery(2, 5, "firmware") finds Vendor id="2", then its Model id="5", then its first
     * Get child with type="firmware"; a child lacking the key attribute never matches, since
     * getAttribute returns null for it.
     */
    private BaseElement find(final int vendor, final int model, final String tag, final String key, final String value) {
        final BaseElement m = getModel(vendor, model);
        if (m == null) {
            return null;
        }
        final List children = m.getChildren(tag);
        for (int i = 0; i < children.size(); i++) {
            final BaseElement child = (BaseElement) children.get(i);
            if (value.equals(child.getAttribute(key))) {
                return child;
            }
        }
        return null;
    }

    private BaseElement getVendor(final int vendor) {
        return byId(root.getChildren("Vendor"), vendor);
    }

    private BaseElement getModel(final int vendor, final int model) {
        final BaseElement v = getVendor(vendor);
        return v == null ? null : byId(v.getChildren("Model"), model);
    }

    /**
     * Ids are compared as text, so an id attribute "05" does not match 5, because
     * String.valueOf(5) is "5".
     */
    private static BaseElement byId(final List elements, final int id) {
        for (int i = 0; i < elements.size(); i++) {
            final BaseElement e = (BaseElement) elements.get(i);
            if (String.valueOf(id).equals(e.getAttribute("id"))) {
                return e;
            }
        }
        return null;
    }

}
