package com.adventnet.wifi.services.mediation.xml;

import com.adventnet.wifi.services.mediation.AbstractTemplateFilter;
import com.adventnet.wifi.services.mediation.DefaultTemplateFilter;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The registry of template filters, read from FilterMetaData.xml beside this class:
 * <Filter id="1" name="RadioSettings" class="..."/> per template. A template type names its
 * entry exactly or by the entry's name followed by "_" and a suffix ("RadioSettings_80211b").
 */
public class FilterMetaData {

    public static final String META_FILE = "FilterMetaData.xml";

    private static FilterMetaData instance = null;

    /** one Properties (id, name, class) per filter, in file order */
    private ArrayList filters = new ArrayList();

    private FilterMetaData() throws Exception {
        InputStream in = FilterMetaData.class.getResourceAsStream(META_FILE);
        if(in == null) {
            throw new Exception("No filter registry " + META_FILE);
        }
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
            NodeList list = doc.getDocumentElement().getElementsByTagName("Filter");
            for(int i = 0; i < list.getLength(); i++) {
                Element filter = (Element)list.item(i);
                Properties props = new Properties();
                props.put("id", filter.getAttribute("id"));
                props.put("name", filter.getAttribute("name"));
                props.put("class", filter.getAttribute("class"));
                filters.add(props);
            }
        } finally {
            in.close();
        }
    }

    public static synchronized FilterMetaData getInstance() {
        if(instance == null) {
            try {
                instance = new FilterMetaData();
            } catch(Exception e) {
                throw new IllegalStateException("Could not read the template filters: " + e);
            }
        }
        return instance;
    }

    /** A new, initialised filter for the template; null if none is registered. */
    public AbstractTemplateFilter getTemplateFilter(String templateType) {
        Properties entry = getEntry(templateType);
        if(entry == null) {
            return null;
        }
        try {
            AbstractTemplateFilter filter = (AbstractTemplateFilter)Class.forName(entry.getProperty("class")).newInstance();
            // init() runs only now: a subclass's own fields are not set while the super
            // constructor runs
            if(filter instanceof DefaultTemplateFilter) {
                ((DefaultTemplateFilter)filter).init();
            }
            return filter;
        } catch(Exception e) {
            System.err.println("FilterMetaData : could not create the filter of " + templateType + ": " + e);
            return null;
        }
    }

    /** The id of the template; -1 if none is registered. */
    public int getFilterID(String templateType) {
        Properties entry = getEntry(templateType);
        if(entry == null) {
            return -1;
        }
        return Integer.parseInt(entry.getProperty("id"));
    }

    /** The template name of the id; null if none is registered. */
    public String getFilterName(int id) {
        for(int i = 0; i < filters.size(); i++) {
            Properties entry = (Properties)filters.get(i);
            if(entry.getProperty("id").equals(String.valueOf(id))) {
                return entry.getProperty("name");
            }
        }
        return null;
    }

    private Properties getEntry(String templateType) {
        if(templateType == null) {
            return null;
        }
        for(int i = 0; i < filters.size(); i++) {
            Properties entry = (Properties)filters.get(i);
            String name = entry.getProperty("name");
            if(templateType.equals(name) || templateType.startsWith(name + "_")) {
                return entry;
            }
        }
        return null;
    }
}
