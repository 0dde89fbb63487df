/*
 * Stand-in for the host platform's search form (com.adventnet.nms.webclient.components.
 * advancedsearch.SearchForm): the rows of a search, one key, condition and value each.
 */
package com.adventnet.nms.webclient.components.advancedsearch;

import org.apache.struts.action.ActionForm;

public class SearchForm extends ActionForm
{
    private String[] selectedKeys = new String[0];
    private String[] selectedConditions = new String[0];
    private String[] criteriaValues = new String[0];

    public String[] getSelectedKeys()
    {
        return selectedKeys;
    }

    public void setSelectedKeys(String[] keys)
    {
        selectedKeys = keys;
    }

    public String[] getSelectedConditions()
    {
        return selectedConditions;
    }

    public void setSelectedConditions(String[] conditions)
    {
        selectedConditions = conditions;
    }

    public String[] getCriteriaValues()
    {
        return criteriaValues;
    }

    public void setCriteriaValues(String[] values)
    {
        criteriaValues = values;
    }
}
