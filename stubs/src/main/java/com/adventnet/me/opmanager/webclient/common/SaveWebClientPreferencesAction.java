/*
 * Stand-in for the host platform's saving of the web-client preferences (com.adventnet.me.
 * opmanager.webclient.common.SaveWebClientPreferencesAction): the session's skin, refresh interval
 * and timeout into users/<user>/<webClientStateFile> of the product home, which the next login
 * reads (the context parameter webClientStateFile names the file).
 */
package com.adventnet.me.opmanager.webclient.common;

import com.adventnet.nms.startnms.HostServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Properties;

import javax.servlet.http.HttpSession;

public class SaveWebClientPreferencesAction
{
    public static void saveWebClientPreferences(HttpSession session)
    {
        Object user = session.getAttribute("userName");
        String stateFile = session.getServletContext().getInitParameter("webClientStateFile");
        if (user == null || stateFile == null)
        {
            return;
        }
        Properties p = new Properties();
        Object skin = session.getAttribute("selectedskin");
        Object refresh = session.getAttribute("refreshinterval");
        if (skin != null)
        {
            p.setProperty("selectedskin", skin.toString());
        }
        p.setProperty("refreshinterval", refresh == null ? "" : refresh.toString());
        p.setProperty("sessiontimeout", String.valueOf(session.getMaxInactiveInterval()));
        File f = new File(HostServer.home(), "users" + File.separator + user + File.separator + stateFile);
        f.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(f))
        {
            p.store(out, "web client preferences of " + user);
        }
        catch (IOException e)
        {
            HostServer.log("SaveWebClientPreferencesAction: cannot write " + f + ": " + e);
        }
    }
}
