/*
 * Stand-in for the host platform's per-user XML updater (com.adventnet.nms.db.util.DBXmlUpdate):
 * gives a user his copy of a client XML file (Tree.xml ...), users/<user>/<file> in the product
 * home, made from conf/<file> when he has none.
 */
package com.adventnet.nms.db.util;

import com.adventnet.nms.startnms.HostServer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.sql.Connection;

public class DBXmlUpdate
{
    public DBXmlUpdate(Connection connection)
    {
    }

    /** Whether the user has his copy of the file afterwards. */
    public boolean updateDB(String user, String xmlName)
    {
        File own = new File(HostServer.home(), "users" + File.separator + user + File.separator + xmlName);
        if (own.exists())
        {
            return true;
        }
        File common = new File(HostServer.home(), "conf" + File.separator + xmlName);
        if (!common.exists())
        {
            return false;
        }
        try
        {
            own.getParentFile().mkdirs();
            Files.copy(common.toPath(), own.toPath());
            return true;
        }
        catch (IOException e)
        {
            HostServer.log("DBXmlUpdate: cannot copy " + common + " for " + user + ": " + e);
            return false;
        }
    }
}
