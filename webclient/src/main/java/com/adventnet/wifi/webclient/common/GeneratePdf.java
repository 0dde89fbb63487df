/*
 * Streams a PDF built from the request attributes an action has set straight onto the response.
 * getpdf writes the headers, binds the document to the response stream, and walks the attribute
 * names in sorted order. For each name it adds a bold heading and then the plain lines that lines
 * produces from the value. lines flattens maps, collections and arrays recursively, going two
 * spaces deeper at each level.
 */
package com.adventnet.wifi.webclient.common;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

import com.lowagie.text.Document;
import com.lowagie.text.Font;
import com.lowagie.text.FontFactory;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfWriter;

/**
 * Writes a page as a PDF on the response: the page's name as the title, then what the action put
 * in the request (lists one entry a line, tables one row a line). Returns null when the PDF was
 * written (the response is complete), else the forward onerror.
 */
public class GeneratePdf {

    public ActionForward getpdf(HttpServletRequest request, HttpServletResponse response, ActionMapping mapping, String page) {
        try {
            // The headers are set before the writer takes the output stream, because headers set
            // after the response is committed no longer take effect.
            response.setContentType("application/pdf");
            response.setHeader("Content-Disposition", "inline; filename=\"" + page + ".pdf\"");
            Document doc = new Document();
            PdfWriter.getInstance(doc, response.getOutputStream());
            doc.open();
            doc.add(new Paragraph(page, FontFactory.getFont(FontFactory.HELVETICA_BOLD, 16)));
            Font plain = FontFactory.getFont(FontFactory.HELVETICA, 9);
            Font bold = FontFactory.getFont(FontFactory.HELVETICA_BOLD, 10);
            // Attribute names are Strings, so the sort is alphabetical; for example, AlarmsVector
            // comes before Hrs.
            List names = Collections.list(request.getAttributeNames());
            Collections.sort(names);
            for (Iterator it = names.iterator(); it.hasNext();) {
                String name = (String) it.next();
                // Attributes are skipped by name prefix alone, which drops the servlet container's
                // and Struts' own entries.
                if (name.startsWith("javax.") || name.startsWith("org.apache.") || name.startsWith("org.mortbay.")) {
                    continue;
                }
                doc.add(new Paragraph(name, bold));
                List lines = new ArrayList();
                // Values start two spaces in, under their bold heading.
                lines(request.getAttribute(name), "  ", lines);
                for (Iterator l = lines.iterator(); l.hasNext();) {
                    doc.add(new Paragraph((String) l.next(), plain));
                }
            }
            doc.close();
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            request.setAttribute("messages", "The PDF of " + page + " could not be made: " + e.getMessage());
            return mapping.findForward("onerror");
        }
    }

    private void lines(Object v, String indent, List out) {
        // An Object[] becomes a List so that it takes the Collection branch; primitive arrays are
        // not Object[] and fall through to toString.
        if (v instanceof Object[]) {
            v = java.util.Arrays.asList((Object[]) v);
        }
        if (v instanceof Map) {
            // Keys are sorted by their String.valueOf text, so 10 sorts before 9, and keys with
            // the same text collapse into one entry, the last one put.
            Map sorted = new TreeMap();
            for (Iterator it = ((Map) v).entrySet().iterator(); it.hasNext();) {
                Map.Entry e = (Map.Entry) it.next();
                sorted.put(String.valueOf(e.getKey()), e.getValue());
            }
            for (Iterator it = sorted.entrySet().iterator(); it.hasNext();) {
                Map.Entry e = (Map.Entry) it.next();
                // An Object[] value is not in this test, so it prints on the key's own line
                // through its toString.
                if (e.getValue() instanceof Map || e.getValue() instanceof Collection) {
                    out.add(indent + e.getKey() + ":");
                    lines(e.getValue(), indent + "  ", out);
                } else {
                    out.add(indent + e.getKey() + ": " + e.getValue());
                }
            }
        } else if (v instanceof Collection) {
            for (Iterator it = ((Collection) v).iterator(); it.hasNext();) {
                Object o = it.next();
                // A nested element gets a "-" line and is indented further; for example, [a, [b,
                // c]] at "  " gives "  a", "  -", "    b", "    c".
                if (o instanceof Map || o instanceof Collection || o instanceof Object[]) {
                    out.add(indent + "-");
                    lines(o, indent + "  ", out);
                } else {
                    out.add(indent + o);
                }
            }
        } else {
            // Scalars and null land here; null prints as "null".
            out.add(indent + v);
        }
    }
}
