package com.adventnet.wifi.utils.chart;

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
 * Reads the chart definitions of conf/WLANCharts.xml:
 * <pre>
 * &lt;Charts&gt;
 *  &lt;Chart name="..." dataSource="provider class (optional)"&gt;
 *   &lt;DataSourceParams PolledDataName="..." OID="..." Type="AP|Radio|Ethernet" KBPSNEEDED="true"/&gt;
 *   &lt;ChartParams Title="..." XAxis-Title="..." YAxis-Title="..." ChartType="TIMELINE|TIMEAREA|LINE|BAR|AVAIL_PIE"
 *               isVertical="true" is3D="false" isStacked="false"/&gt;
 *  &lt;/Chart&gt;
 * &lt;/Charts&gt;
 * </pre>
 */
public class ChartInfoParser {

    private Hashtable dataSources = new Hashtable();
    private Hashtable dataSourceParams = new Hashtable();
    private Hashtable chartParams = new Hashtable();

    public ChartInfoParser() throws Exception {
        File file = new File(NmsUtil.AIM_ROOT + "conf" + File.separator + "WLANCharts.xml");
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
        NodeList charts = doc.getElementsByTagName("Chart");
        for (int i = 0; i < charts.getLength(); i++) {
            Element chart = (Element) charts.item(i);
            String name = chart.getAttribute("name");
            if (chart.getAttribute("dataSource").length() > 0) {
                dataSources.put(name, chart.getAttribute("dataSource"));
            }
            dataSourceParams.put(name, attributes(chart, "DataSourceParams"));
            chartParams.put(name, attributes(chart, "ChartParams"));
        }
    }

    private static Properties attributes(Element chart, String child) {
        Properties p = new Properties();
        NodeList list = chart.getElementsByTagName(child);
        if (list.getLength() > 0) {
            NamedNodeMap attrs = list.item(0).getAttributes();
            for (int i = 0; i < attrs.getLength(); i++) {
                p.setProperty(attrs.item(i).getNodeName(), attrs.item(i).getNodeValue());
            }
        }
        return p;
    }

    /** Class of the chart's data source provider; null for the default one. */
    public String getDataSource(String chartName) {
        return (String) dataSources.get(chartName);
    }

    /** Parameters handed to the data source (a copy; empty for an unknown chart). */
    public Properties getDataSourceParams(String chartName) {
        Properties p = (Properties) dataSourceParams.get(chartName);
        return p == null ? new Properties() : (Properties) p.clone();
    }

    /** Title, axis titles, ChartType and the flags of the chart (empty for an unknown chart). */
    public Properties getChartParams(String chartName) {
        Properties p = (Properties) chartParams.get(chartName);
        return p == null ? new Properties() : (Properties) p.clone();
    }
}
