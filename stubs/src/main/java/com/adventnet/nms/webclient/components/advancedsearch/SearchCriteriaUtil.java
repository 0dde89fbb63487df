/*
 * Stand-in for the host platform's search state (com.adventnet.nms.webclient.components.
 * advancedsearch.SearchCriteriaUtil): fills a search form with given criteria, one "equals" row
 * each, in the order of the view's fields, then any others.
 */
package com.adventnet.nms.webclient.components.advancedsearch;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;

public class SearchCriteriaUtil
{
    private static final SearchCriteriaUtil instance = new SearchCriteriaUtil();

    public static SearchCriteriaUtil getInstance()
    {
        return instance;
    }

    /** The form's rows become the criteria's (keep: after the rows it has). */
    public void setSearchState(String userName, SearchForm form, String complexSearchView, Properties criteria, boolean keep)
    {
        List<String> keys = new ArrayList<String>();
        for (SearchData d : WebSearchUtil.getInstance().getSearchProps(complexSearchView))
        {
            if (criteria.getProperty(d.getName()) != null)
            {
                keys.add(d.getName());
            }
        }
        for (Enumeration e = criteria.propertyNames(); e.hasMoreElements();)
        {
            String k = (String) e.nextElement();
            if (!keys.contains(k))
            {
                keys.add(k);
            }
        }
        int kept = keep ? form.getSelectedKeys().length : 0;
        String[] k = new String[kept + keys.size()];
        String[] c = new String[k.length];
        String[] v = new String[k.length];
        for (int i = 0; i < k.length; i++)
        {
            boolean old = i < kept;
            k[i] = old ? form.getSelectedKeys()[i] : keys.get(i - kept);
            c[i] = old ? form.getSelectedConditions()[i] : "equals";
            v[i] = old ? form.getCriteriaValues()[i] : criteria.getProperty(k[i]);
        }
        form.setSelectedKeys(k);
        form.setSelectedConditions(c);
        form.setCriteriaValues(v);
    }
}
