package com.adventnet.wifi.utils.server;

import java.util.StringTokenizer;

/**
 * Compares version texts such as firmware versions.
 */
public class StringCompare {

    private StringCompare() {
    }

    /**
     * Compares two versions part by part ("12.3(7)JA" against "12.3(8)JA1"): numbers by value,
     * other parts as text. Less than 0 when v1 is older, 0 when equal, greater than 0 when newer.
     * A missing version counts as the oldest.
     */
    public static int compare(String v1, String v2) {
        if (v1 == null || v2 == null) {
            return v1 == null ? (v2 == null ? 0 : -1) : 1;
        }
        StringTokenizer t1 = new StringTokenizer(v1.trim(), ".()-_ ");
        StringTokenizer t2 = new StringTokenizer(v2.trim(), ".()-_ ");
        while (t1.hasMoreTokens() && t2.hasMoreTokens()) {
            int diff = comparePart(t1.nextToken(), t2.nextToken());
            if (diff != 0) {
                return diff;
            }
        }
        if (t1.hasMoreTokens()) {
            return 1;
        }
        return t2.hasMoreTokens() ? -1 : 0;
    }

    /** Leading numbers by value, then the rest as text ("7JA" against "10JA"). */
    private static int comparePart(String p1, String p2) {
        int n1 = leadingDigits(p1);
        int n2 = leadingDigits(p2);
        if (n1 > 0 && n2 > 0) {
            long l1 = Long.parseLong(p1.substring(0, n1));
            long l2 = Long.parseLong(p2.substring(0, n2));
            if (l1 != l2) {
                return l1 < l2 ? -1 : 1;
            }
            return p1.substring(n1).compareToIgnoreCase(p2.substring(n2));
        }
        return p1.compareToIgnoreCase(p2);
    }

    private static int leadingDigits(String s) {
        int i = 0;
        while (i < s.length() && i < 18 && Character.isDigit(s.charAt(i))) {
            i++;
        }
        return i;
    }
}
