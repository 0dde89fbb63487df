/*
 * Stand-in for the host platform's web-client text helpers (com.adventnet.me.opmanager.webclient.
 * util.OpManagerWebClientUtil).
 */
package com.adventnet.me.opmanager.webclient.util;

public class OpManagerWebClientUtil
{
    private static final OpManagerWebClientUtil instance = new OpManagerWebClientUtil();

    public static OpManagerWebClientUtil getInstance()
    {
        return instance;
    }

    /** src with every find replaced by repl (literally). */
    public String replaceAll(String src, String find, String repl)
    {
        return src == null ? null : src.replace(find, repl);
    }

    /** The index of value in arr, -1 when absent. */
    public static int indexOf(String[] arr, String value)
    {
        for (int i = 0; arr != null && i < arr.length; i++)
        {
            if (arr[i] == null ? value == null : arr[i].equals(value))
            {
                return i;
            }
        }
        return -1;
    }
}
