package com.adventnet.wifi.utils.server;

/**
 * Splits a text at a delimiter like StringTokenizer, but keeps empty fields: "a,,b" gives "a",
 * "" and "b" (lines of CSV files).
 */
public class SimpleTokenizer {

    private String text;
    private String delim;
    private int pos = 0;
    private boolean done = false;

    public SimpleTokenizer(String text, String delim) {
        this.text = text == null ? "" : text;
        this.delim = delim;
        this.done = text == null;
    }

    public boolean hasMoreTokens() {
        return !done;
    }

    /** The next field; after the last one, null. */
    public String nextToken() {
        if (done) {
            return null;
        }
        int end = text.indexOf(delim, pos);
        String token;
        if (end < 0) {
            token = text.substring(pos);
            done = true;
        } else {
            token = text.substring(pos, end);
            pos = end + delim.length();
        }
        return token;
    }
}
