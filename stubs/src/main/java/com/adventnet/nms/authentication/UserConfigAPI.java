/*
 * Stand-in for the host platform's user configuration (com.adventnet.nms.authentication.UserConfigAPI;
 * NmsUtil.getAPI("UserConfigAPI")): users with salted SHA-256 password hashes and expiry times in
 * UserPasswordTable, their groups in UserGroupTable. The groups are Administrators, Operators and
 * any group a user was put in.
 *
 * The first user: while there is no user at all, the first use (and each login check) creates
 * "admin" in Administrators with the password of the setting admin.password
 * (conf/server.properties); without that setting no user is made.
 */
package com.adventnet.nms.authentication;

import com.adventnet.management.transaction.ConnectionPool;
import com.adventnet.nms.startnms.HostServer;
import com.adventnet.security.authentication.AuthenticationException;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

public class UserConfigAPI
{
    public static final String ADMINISTRATORS = "Administrators";
    public static final String OPERATORS = "Operators";
    private static final long DAY = 24L * 60 * 60 * 1000;

    private static UserConfigAPI instance;
    private boolean hasUsers;

    public static synchronized UserConfigAPI getInstance()
    {
        if (instance == null)
        {
            instance = new UserConfigAPI();
            try
            {
                instance.ensureFirstUser();
            }
            catch (SQLException e)
            {
                HostServer.log("UserConfigAPI: cannot look for users yet: " + e);
            }
        }
        return instance;
    }

    public Vector getAllGroups() throws UserConfigException
    {
        Vector groups = new Vector();
        groups.add(ADMINISTRATORS);
        groups.add(OPERATORS);
        try
        {
            for (String g : strings("SELECT DISTINCT GROUPNAME FROM UserGroupTable ORDER BY GROUPNAME"))
            {
                if (!groups.contains(g))
                {
                    groups.add(g);
                }
            }
        }
        catch (SQLException e)
        {
            throw new UserConfigException("Cannot read the groups: " + e.getMessage(), e);
        }
        return groups;
    }

    /** The users of a group. */
    public Vector getUsers(String group) throws UserConfigException
    {
        try
        {
            return strings("SELECT USERNAME FROM UserGroupTable WHERE GROUPNAME=? ORDER BY USERNAME", group);
        }
        catch (SQLException e)
        {
            throw new UserConfigException("Cannot read the users of " + group + ": " + e.getMessage(), e);
        }
    }

    /** The groups of a user; none when the user is unknown or they cannot be read. */
    public Vector getAllGroupNames(String user)
    {
        try
        {
            return strings("SELECT GROUPNAME FROM UserGroupTable WHERE USERNAME=? ORDER BY GROUPNAME", user);
        }
        catch (SQLException e)
        {
            HostServer.log("UserConfigAPI: cannot read the groups of " + user + ": " + e);
            return new Vector();
        }
    }

    /**
     * Makes a user in a group; the password and the account expire after the days given (0:
     * never). False when the user is there already.
     */
    public boolean createNewAccount(String user, String password, String group, int passwordExpiryDays, int accountExpiryDays)
        throws UserConfigException
    {
        if (user == null || user.trim().length() == 0 || password == null || password.length() == 0)
        {
            throw new UserConfigException("A user needs a name and a password");
        }
        if (group == null || group.trim().length() == 0)
        {
            throw new UserConfigException("A user needs a group");
        }
        try
        {
            Connection c = ConnectionPool.getInstance().getConnection();
            if (!strings("SELECT USERNAME FROM UserPasswordTable WHERE USERNAME=?", user).isEmpty())
            {
                return false;
            }
            long now = System.currentTimeMillis();
            try (PreparedStatement ps = c.prepareStatement(
                "INSERT INTO UserPasswordTable (USERNAME, PASSWORD, PASSWORDEXPIRYTIME, ACCOUNTEXPIRYTIME) VALUES (?, ?, ?, ?)"))
            {
                ps.setString(1, user);
                ps.setString(2, hash(password, null));
                ps.setLong(3, passwordExpiryDays > 0 ? now + passwordExpiryDays * DAY : 0);
                ps.setLong(4, accountExpiryDays > 0 ? now + accountExpiryDays * DAY : 0);
                ps.executeUpdate();
            }
            addToGroup(c, user, group.trim());
            hasUsers = true;
            return true;
        }
        catch (SQLException e)
        {
            throw new UserConfigException("Cannot create the user " + user + ": " + e.getMessage(), e);
        }
    }

    /** Puts a user into more groups. */
    public void assignUserToGroup(String user, Vector groups) throws UserConfigException
    {
        try
        {
            if (strings("SELECT USERNAME FROM UserPasswordTable WHERE USERNAME=?", user).isEmpty())
            {
                throw new UserConfigException("No user " + user);
            }
            Connection c = ConnectionPool.getInstance().getConnection();
            Vector have = getAllGroupNames(user);
            for (Object g : groups)
            {
                if (!have.contains(g))
                {
                    addToGroup(c, user, g.toString().trim());
                }
            }
        }
        catch (SQLException e)
        {
            throw new UserConfigException("Cannot put " + user + " into groups: " + e.getMessage(), e);
        }
    }

    /**
     * Whether the password is the user's; an expired account or password throws (types 1 and 0 of
     * AuthenticationException).
     */
    public boolean isPasswordCorrect(String user, String password) throws AuthenticationException
    {
        try
        {
            ensureFirstUser();
            try (PreparedStatement ps = ConnectionPool.getInstance().getConnection().prepareStatement(
                "SELECT PASSWORD, PASSWORDEXPIRYTIME, ACCOUNTEXPIRYTIME FROM UserPasswordTable WHERE USERNAME=?"))
            {
                ps.setString(1, user);
                try (ResultSet rs = ps.executeQuery())
                {
                    if (!rs.next())
                    {
                        return false;
                    }
                    String stored = rs.getString(1);
                    if (!stored.equals(hash(password, stored.substring(0, stored.indexOf('$')))))
                    {
                        return false;
                    }
                    long now = System.currentTimeMillis();
                    if (rs.getLong(3) > 0 && rs.getLong(3) < now)
                    {
                        throw new AuthenticationException("The account of " + user + " has expired", AuthenticationException.ACCOUNT_EXPIRED);
                    }
                    if (rs.getLong(2) > 0 && rs.getLong(2) < now)
                    {
                        throw new AuthenticationException("The password of " + user + " has expired", AuthenticationException.PASSWORD_EXPIRED);
                    }
                    return true;
                }
            }
        }
        catch (SQLException e)
        {
            HostServer.log("UserConfigAPI: cannot check the password of " + user + ": " + e);
            return false;
        }
    }

    /** Whether the user is in Administrators. */
    public boolean isAdministrator(String user)
    {
        return getAllGroupNames(user).contains(ADMINISTRATORS);
    }

    private synchronized void ensureFirstUser() throws SQLException
    {
        if (hasUsers)
        {
            return;
        }
        if (!strings("SELECT USERNAME FROM UserPasswordTable LIMIT 1").isEmpty())
        {
            hasUsers = true;
            return;
        }
        String password = HostServer.setting("admin.password");
        if (password == null || password.length() == 0)
        {
            HostServer.log("UserConfigAPI: there is no user and no setting admin.password to make the first one");
            return;
        }
        try
        {
            createNewAccount("admin", password, ADMINISTRATORS, 0, 0);
            HostServer.log("UserConfigAPI: made the first user, admin");
        }
        catch (UserConfigException e)
        {
            HostServer.log("UserConfigAPI: cannot make the first user: " + e.getMessage());
        }
    }

    private static void addToGroup(Connection c, String user, String group) throws SQLException
    {
        try (PreparedStatement ps = c.prepareStatement("INSERT INTO UserGroupTable (USERNAME, GROUPNAME) VALUES (?, ?)"))
        {
            ps.setString(1, user);
            ps.setString(2, group);
            ps.executeUpdate();
        }
    }

    private static Vector<String> strings(String sql, String... values) throws SQLException
    {
        Vector<String> l = new Vector<String>();
        try (PreparedStatement ps = ConnectionPool.getInstance().getConnection().prepareStatement(sql))
        {
            for (int i = 0; i < values.length; i++)
            {
                ps.setString(i + 1, values[i]);
            }
            try (ResultSet rs = ps.executeQuery())
            {
                while (rs.next())
                {
                    l.add(rs.getString(1));
                }
            }
        }
        return l;
    }

    /** "salt$sha256(salt password)" in hex; a new salt when none is given. */
    private static String hash(String password, String salt)
    {
        if (salt == null)
        {
            byte[] b = new byte[8];
            new SecureRandom().nextBytes(b);
            salt = hex(b);
        }
        try
        {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            return salt + "$" + hex(md.digest((salt + password).getBytes(StandardCharsets.UTF_8)));
        }
        catch (NoSuchAlgorithmException e)
        {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] b)
    {
        StringBuffer sb = new StringBuffer();
        for (byte x : b)
        {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }
}
