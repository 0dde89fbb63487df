/*
 * Stand-in for the host platform's search views (com.adventnet.nms.webclient.components.
 * advancedsearch.WebSearchUtil): the fields of a complex search view, read from
 * webclient/common/conf/search-props.xml of the product home: <view name=><property key= type=/>.
 */
package com.adventnet.nms.webclient.components.advancedsearch;

import com.adventnet.nms.startnms.HostServer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class WebSearchUtil
{
    private static final WebSearchUtil instance = new WebSearchUtil();

    public static WebSearchUtil getInstance()
    {
        return instance;
    }

    /** The fields of the view in the file's order; none for a view (or file) not there. */
    public SearchData[] getSearchProps(String complexSearchView)
    {
        List<SearchData> l = new ArrayList<SearchData>();
        File f = new File(HostServer.home(), "webclient/common/conf/search-props.xml");
        try
        {
            NodeList views = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(f).getElementsByTagName("view");
            for (int i = 0; i < views.getLength(); i++)
            {
                Element v = (Element) views.item(i);
                if (!v.getAttribute("name").equals(complexSearchView))
                {
                    continue;
                }
                NodeList props = v.getElementsByTagName("property");
                for (int j = 0; j < props.getLength(); j++)
                {
                    Element p = (Element) props.item(j);
                    l.add(new SearchData(p.getAttribute("key"), p.getAttribute("type")));
                }
            }
        }
        catch (Exception e)
        {
            HostServer.log("search view " + complexSearchView + " not read from " + f + ": " + e);
        }
        return l.toArray(new SearchData[l.size()]);
    }
}
