/*
 * Loads the custom field type definitions once, on the first getInstance() call, into two tables
 * keyed by type name: default size and whether the size may be edited. Both getters return the
 * tables themselves, so every caller shares the same objects, and a change to the XML file is not
 * picked up while this instance lives.
 */
package com.adventnet.wifi.utils.server;

import com.adventnet.nms.util.NmsUtil;

import java.io.File;
import java.util.Hashtable;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The types a device custom field may have, from conf/CustomFieldTypes.xml:
 * &lt;FieldTypes&gt;&lt;FieldType name="" defaultSize="" sizeEditable="true|false"/&gt;...
 */
public class CFFieldTypeScanner {

    private static CFFieldTypeScanner scanner = null;

    private Hashtable defaultSize = new Hashtable();
    private Hashtable sizeEditable = new Hashtable();

    public static synchronized CFFieldTypeScanner getInstance() {
        if (scanner == null) {
            scanner = new CFFieldTypeScanner();
        }
        return scanner;
    }

    private CFFieldTypeScanner() {
        String file = NmsUtil.AIM_ROOT + "conf" + File.separator + "CustomFieldTypes.xml";
        try {
            // getElementsByTagName finds FieldType elements at any depth; an unreadable or
            // malformed file jumps to the catch and leaves both tables empty.
            NodeList types = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(file)).getElementsByTagName("FieldType");
            for (int i = 0; i < types.getLength(); i++) {
                Element type = (Element) types.item(i);
                // Values are kept as attribute text: a missing attribute gives "" under DOM, and a
                // repeated name keeps the last element's values.
                defaultSize.put(type.getAttribute("name"), type.getAttribute("defaultSize"));
                sizeEditable.put(type.getAttribute("name"), type.getAttribute("sizeEditable"));
            }
        } catch (Exception e) {
            System.err.println("CFFieldTypeScanner: unable to read " + file + " : " + e);
        }
    }

    /** Field type to its default size. */
    public Hashtable getDefaultSizeHash() {
        return defaultSize;
    }

    /** Field type to "true" when the user may change the size, else "false". */
    public Hashtable getDefaultSizeEditableHash() {
        return sizeEditable;
    }
}
