package com.adventnet.wifi.poll.server.report;

import com.adventnet.nms.util.NmsUtil;

import java.io.File;
import java.util.Hashtable;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

/**
 * The report definitions of conf/ReportInfo.xml: <Report name=".." Title=".." .../>, each
 * attribute a parameter of the report (Title, MainTitle: message keys; Tile: the view).
 */
public class ReportInfoParser {
	private static ReportInfoParser instance = null;
	private Hashtable reports = new Hashtable();

	private ReportInfoParser() throws Exception {
		File file = new File(NmsUtil.AIM_ROOT + "conf" + File.separator + "ReportInfo.xml");
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
		NodeList list = doc.getDocumentElement().getElementsByTagName("Report");
		for (int i = 0; i < list.getLength(); i++) {
			Element report = (Element) list.item(i);
			Properties params = new Properties();
			NamedNodeMap attrs = report.getAttributes();
			for (int j = 0; j < attrs.getLength(); j++) {
				params.put(attrs.item(j).getNodeName(), attrs.item(j).getNodeValue());
			}
			reports.put(report.getAttribute("name"), params);
		}
	}

	public static synchronized ReportInfoParser getInstance() throws Exception {
		if (instance == null) {
			instance = new ReportInfoParser();
		}
		return instance;
	}

	/**
	 * The parameters of the report; empty for a report not defined.
	 */
	public Properties getReportParams(String reportName) {
		Properties params = (Properties) reports.get(reportName);
		return params == null ? new Properties() : (Properties) params.clone();
	}
}
