package com.adventnet.wifi.services.mediation;

import com.adventnet.wifi.mediation.Device;
import com.adventnet.wifi.mediation.beans.AbstractBean;
import com.adventnet.wifi.mediation.beans.RadioBean;
import com.adventnet.wifi.mediation.relational.Row;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Generic conversion between form properties and the Row of a mediation bean. A form key
 * becomes the Row column its meta file maps it to (<Attribute formKey=".." column=".."/>,
 * the file named by getMetaFileName() beside FilterMetaData) and keeps its name when unmapped.
 * The defaults are those of the radio settings: RadioBean, details type 1, one radio a time.
 */
public class DefaultTemplateFilter extends AbstractTemplateFilter {

    /** form key -> Row column, and back */
    protected Properties formToColumn = new Properties();
    protected Properties columnToForm = new Properties();

    public DefaultTemplateFilter() {
        super();
    }

    /** Reads the meta file, if the filter has one. FilterMetaData calls it on each new filter. */
    public void init() {
        formToColumn.clear();
        columnToForm.clear();
        String metaFile = getMetaFileName();
        if(metaFile == null) {
            return;
        }
        try {
            InputStream in = com.adventnet.wifi.services.mediation.xml.FilterMetaData.class.getResourceAsStream(metaFile);
            if(in == null) {
                System.err.println("DefaultTemplateFilter : no meta file " + metaFile);
                return;
            }
            try {
                Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
                NodeList list = doc.getDocumentElement().getElementsByTagName("Attribute");
                for(int i = 0; i < list.getLength(); i++) {
                    Element attr = (Element)list.item(i);
                    formToColumn.put(attr.getAttribute("formKey"), attr.getAttribute("column"));
                    columnToForm.put(attr.getAttribute("column"), attr.getAttribute("formKey"));
                }
            } finally {
                in.close();
            }
        } catch(Exception e) {
            System.err.println("DefaultTemplateFilter : could not read " + metaFile + ": " + e);
        }
    }

    public int getTemplateType() {
        return 1;
    }

    public String getTableName() {
        return "RadioTable";
    }

    public String getMetaFileName() {
        return null;
    }

    /** Changes the form's properties in place before they become a Row. */
    public void filterConfigProps(Properties props) {
    }

    /** Changes the properties read from the device before the form gets them. */
    public Properties filterFetchProps(Device device, Properties props) {
        return props;
    }

    /** The properties of several beans, as a list under the table's name. */
    public Properties filterFetchProps(Device device, List propsList) {
        Properties toReturn = new Properties();
        toReturn.put(getTableName(), propsList);
        return toReturn;
    }

    protected AbstractBean convertToBean(Row row) {
        return new RadioBean(row);
    }

    /**
     * The Row of the bean for the radio ("80211b" for the 2.4 GHz radio, "80211a" else; null:
     * the first), with that radioType; null if the device has no such radio. A filter that shows
     * every bean returns the array.
     */
    public Object getRow(String radio, AbstractBean[] beans) {
        for(int i = 0; beans != null && i < beans.length; i++) {
            if(!(beans[i] instanceof RadioBean)) {
                continue;
            }
            String mode = ((RadioBean)beans[i]).getRadioMode() == 0 ? "80211b" : "80211a";
            if(radio == null || radio.equals(mode)) {
                Row row = (Row)beans[i].getData();
                // the form knows a 2.4 GHz radio as "80211b", whatever the bean calls it
                row.set("radioType", mode);
                return row;
            }
        }
        return null;
    }

    public Properties getFormProperties(Device device, String radioMode, AbstractBean[] beans) {
        Object data = getRow(radioMode, beans);
        if(data instanceof AbstractBean[]) {
            AbstractBean[] rowBeans = (AbstractBean[])data;
            List propsList = new ArrayList();
            for(int i = 0; i < rowBeans.length; i++) {
                propsList.add(toFormProperties((Row)rowBeans[i].getData()));
            }
            return filterFetchProps(device, propsList);
        }
        if(data == null) {
            return new Properties();
        }
        return filterFetchProps(device, toFormProperties((Row)data));
    }

    public AbstractBean[] getMediationBean(Properties props) {
        filterConfigProps(props);
        return new AbstractBean[] { convertToBean(toRow(props)) };
    }

    public AbstractBean[] getMediationBean(List propsList) {
        AbstractBean[] beans = new AbstractBean[propsList.size()];
        for(int i = 0; i < beans.length; i++) {
            Properties props = (Properties)propsList.get(i);
            filterConfigProps(props);
            beans[i] = convertToBean(toRow(props));
        }
        return beans;
    }

    private Row toRow(Properties props) {
        Row row = new Row(getTableName());
        Enumeration en = props.keys();
        while(en.hasMoreElements()) {
            String key = (String)en.nextElement();
            // read by MediationConfigService for the update after configuring
            if(key.equals("reboot")) {
                continue;
            }
            row.set(formToColumn.getProperty(key, key), props.get(key));
        }
        return row;
    }

    private Properties toFormProperties(Row row) {
        Properties props = new Properties();
        Iterator columns = row.getColumns();
        while(columns.hasNext()) {
            String column = (String)columns.next();
            Object value = row.get(column);
            if(value == null) {
                continue;
            }
            if(value instanceof Number || value instanceof Boolean) {
                value = String.valueOf(value);
            }
            props.put(columnToForm.getProperty(column, column), value);
        }
        return props;
    }
}
