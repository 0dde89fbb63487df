/*
 * Part of the stand-in for the host platform's config-task API: the XML forms its tasks, device
 * lists, data sources and results travel in. An element's XML attributes are an object's
 * properties; a table attribute holds its rows as child Attribute elements.
 */
package com.adventnet.management.config.xml;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;
import java.util.TreeSet;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

public class XmlForm
{
    public static Document newDocument()
    {
        try
        {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        }
        catch (Exception e)
        {
            throw new IllegalStateException(e);
        }
    }

    /** The root element of an XML text; IllegalArgumentException when it is no XML. */
    public static Element parse(String xml)
    {
        try
        {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new InputSource(new StringReader(xml))).getDocumentElement();
        }
        catch (Exception e)
        {
            throw new IllegalArgumentException("not a config XML: " + e.getMessage(), e);
        }
    }

    public static String toXml(Element e)
    {
        try
        {
            Transformer t = TransformerFactory.newInstance().newTransformer();
            t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            StringWriter w = new StringWriter();
            t.transform(new DOMSource(e), new StreamResult(w));
            return w.toString();
        }
        catch (Exception ex)
        {
            throw new IllegalStateException(ex);
        }
    }

    public static Properties attributes(Element e)
    {
        Properties p = new Properties();
        NamedNodeMap m = e.getAttributes();
        for (int i = 0; i < m.getLength(); i++)
        {
            p.setProperty(m.item(i).getNodeName(), m.item(i).getNodeValue());
        }
        return p;
    }

    public static Element element(Document d, String tag, Properties p)
    {
        Element e = d.createElement(tag);
        for (Object k : new TreeSet<Object>(p.keySet()))
        {
            Object v = p.get(k);
            if (v instanceof String)
            {
                e.setAttribute((String) k, (String) v);
            }
        }
        return e;
    }

    /** The child elements of a tag, in order. */
    public static List<Element> children(Element e, String tag)
    {
        List<Element> out = new ArrayList<Element>();
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
        {
            if (n instanceof Element && n.getNodeName().equals(tag))
            {
                out.add((Element) n);
            }
        }
        return out;
    }

    public static Element toElement(Document d, Attribute a)
    {
        Element e = element(d, "Attribute", a.getProperties());
        for (Attribute row : a.rows())
        {
            e.appendChild(toElement(d, row));
        }
        return e;
    }

    public static Attribute toAttribute(Element e)
    {
        Attribute a = new Attribute();
        a.setProperties(attributes(e));
        for (Element row : children(e, "Attribute"))
        {
            a.rows().add(toAttribute(row));
        }
        return a;
    }

    public static Attribute[] toAttributes(Element parent)
    {
        List<Element> l = children(parent, "Attribute");
        Attribute[] out = new Attribute[l.size()];
        for (int i = 0; i < out.length; i++)
        {
            out[i] = toAttribute(l.get(i));
        }
        return out;
    }

    public static Element toElement(Document d, Device device)
    {
        return element(d, "Device", device.getProperties());
    }

    public static Device toDevice(Element e)
    {
        Device d = new Device();
        Properties p = attributes(e);
        for (Enumeration k = p.propertyNames(); k.hasMoreElements();)
        {
            String key = (String) k.nextElement();
            d.setAttribute(key, p.getProperty(key));
        }
        return d;
    }

    public static Device[] toDevices(Element parent)
    {
        List<Element> l = children(parent, "Device");
        Device[] out = new Device[l.size()];
        for (int i = 0; i < out.length; i++)
        {
            out[i] = toDevice(l.get(i));
        }
        return out;
    }
}
