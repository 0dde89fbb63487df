package com.adventnet.wifi.webclient.pdf;

import com.adventnet.nms.util.NmsUtil;
import com.lowagie.text.Document;
import com.lowagie.text.Font;
import com.lowagie.text.FontFactory;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Writes a report page as a PDF file from a template under the product home (e.g.
 * /html/pdfgeneration/xml/FrameType_Report.xml) and the request's report data. The template's
 * root gives the title, the request attributes holding the table headings (headers) and rows
 * (rows, a List of Lists) and the row positions shown under the headings (columns); its Field
 * children name request attributes printed above the table. The file goes to the product home's
 * temp directory, which the web client serves as /temp/&lt;file name&gt;.
 */
public class WifiPDFGenerator {

    /** The path of the written PDF file. */
    public String generatePDF(String xmlTemplatePath, HttpServletRequest request) throws Exception {
        Element template = DocumentBuilderFactory.newInstance().newDocumentBuilder()
            .parse(new File(NmsUtil.AIM_ROOT + xmlTemplatePath)).getDocumentElement();
        String pageType = (String) request.getAttribute("pagetype");
        String baseName = new File(xmlTemplatePath).getName().replaceAll("\\.xml$", "");
        File dir = new File(NmsUtil.AIM_ROOT + "temp");
        dir.mkdirs();
        File pdf = File.createTempFile((pageType == null ? "" : pageType + "_") + baseName + "_", ".pdf", dir);

        Document doc = new Document(PageSize.A4.rotate());
        FileOutputStream out = new FileOutputStream(pdf);
        try {
            PdfWriter.getInstance(doc, out);
            doc.open();
            Font bold = FontFactory.getFont(FontFactory.HELVETICA_BOLD, 9);
            Font plain = FontFactory.getFont(FontFactory.HELVETICA, 9);
            doc.add(new Paragraph(template.getAttribute("title"), FontFactory.getFont(FontFactory.HELVETICA_BOLD, 14)));
            NodeList fields = template.getElementsByTagName("Field");
            for (int i = 0; i < fields.getLength(); i++) {
                Element field = (Element) fields.item(i);
                Object value = request.getAttribute(field.getAttribute("attribute"));
                if (value != null) {
                    doc.add(new Paragraph(field.getAttribute("label") + ": " + value, plain));
                }
            }
            doc.add(new Paragraph(" "));

            List headers = (List) request.getAttribute(template.getAttribute("headers"));
            List rows = (List) request.getAttribute(template.getAttribute("rows"));
            if (headers == null || rows == null || rows.isEmpty()) {
                doc.add(new Paragraph("No data available", plain));
            } else {
                int[] columns = new int[headers.size()];
                StringTokenizer tok = new StringTokenizer(template.getAttribute("columns"), ",");
                for (int i = 0; i < columns.length; i++) {
                    columns[i] = tok.hasMoreTokens() ? Integer.parseInt(tok.nextToken().trim()) : i;
                }
                PdfPTable table = new PdfPTable(columns.length);
                table.setWidthPercentage(100);
                table.setHeaderRows(1);
                for (int i = 0; i < columns.length; i++) {
                    table.addCell(new Phrase(String.valueOf(headers.get(i)), bold));
                }
                for (int r = 0; r < rows.size(); r++) {
                    List row = (List) rows.get(r);
                    for (int i = 0; i < columns.length; i++) {
                        Object value = columns[i] < row.size() ? row.get(columns[i]) : null;
                        table.addCell(new Phrase(value == null ? "" : value.toString(), plain));
                    }
                }
                doc.add(table);
            }
        } finally {
            doc.close();
            out.close();
        }
        return pdf.getPath();
    }
}
