package com.adventnet.wifi.mediation.relational;

import com.adventnet.wifi.mediation.beans.AbstractBean;

/**
 * A relation: the name of a template with the data to run it with.
 */
public class Relation {

    private final String templateName;
    private final DataObject data;
    private AbstractBean bean;

    public Relation(final String templateName, final DataObject data) {
        this.templateName = templateName;
        this.data = data;
    }

    /** Adds the bean's rows (its own and those of the settings it holds) and keeps the bean. */
    public void addBean(final AbstractBean bean) {
        this.bean = bean;
        final Row[] rows = bean.getRows();
        for (int i = 0; i < rows.length; i++) {
            data.addRow(rows[i]);
        }
    }

    public String getTemplateName() {
        return templateName;
    }

    public DataObject getDataObject() {
        return data;
    }

    public AbstractBean getBean() {
        return bean;
    }

    public String toString() {
        return templateName + " " + data;
    }
}
