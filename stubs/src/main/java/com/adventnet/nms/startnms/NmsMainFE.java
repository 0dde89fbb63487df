/*
 * Stand-in for the host platform's front-end start (com.adventnet.nms.startnms.NmsMainFE). Here the
 * web front end runs in the server's process (singleJVM), so it shares the product home with the
 * back end and there are no client files to fetch.
 */
package com.adventnet.nms.startnms;

public class NmsMainFE
{
    public static boolean singleJVM = true;

    /** Fetches a user's client files from a back end in another process; there is none. */
    public static void downloadClientFilesFromBE(String user) throws Exception
    {
        if (!singleJVM)
        {
            throw new Exception("No back end in another process to fetch the client files of " + user + " from");
        }
    }
}
