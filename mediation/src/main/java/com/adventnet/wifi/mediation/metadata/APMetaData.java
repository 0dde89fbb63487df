package com.adventnet.wifi.mediation.metadata;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * What a model supports: per bean class, the attributes (Row columns) it can configure and
 * the limits of some of them.
 */
public class APMetaData {

    /** bean class name -> Set of attributes */
    private final Map attributes = new HashMap();
    /** bean class name + "." + attribute -> int[] {min, max} */
    private final Map limits = new HashMap();

    void addAttributes(final String beanClass, final String[] names) {
        Set set = (Set) attributes.get(beanClass);
        if (set == null) {
            set = new HashSet();
            attributes.put(beanClass, set);
        }
        for (int i = 0; i < names.length; i++) {
            set.add(names[i]);
        }
    }

    void addLimit(final String beanClass, final String attribute, final int min, final int max) {
        limits.put(beanClass + "." + attribute, new int[] {min, max});
    }

    /** Whether the metadata names this bean class at all. */
    public boolean isDescribed(final String beanClass) {
        return attributes.containsKey(beanClass);
    }

    public boolean isSupported(final String beanClass, final String attribute) {
        final Set set = (Set) attributes.get(beanClass);
        return set != null && set.contains(attribute);
    }

    /** {min, max} of the attribute, or null when the metadata gives none. */
    public int[] getLimit(final String beanClass, final String attribute) {
        return (int[]) limits.get(beanClass + "." + attribute);
    }
}
