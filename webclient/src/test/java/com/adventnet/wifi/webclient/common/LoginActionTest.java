/*
 * Covers the login flow through /login.do. It checks that a login and logout move
 * SessionCounterObject by one each, that logout writes the user's webclientstate.properties, the
 * failure messages for a wrong or missing password, and the redirect that carries a requested page
 * through the login form and back to it.
 */
package com.adventnet.wifi.webclient.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.nms.startnms.HostServer;
import com.adventnet.wifi.webclient.WebTestBase;

import java.io.File;

import org.junit.Test;

public class LoginActionTest extends WebTestBase {

    @Test
    public void loginOpensTheHomePageAndLogoutSavesThePreferences() throws Exception {
        // Counts are compared relative to the current value, since other sessions may already be
        // open.
        int sessions = SessionCounterObject.getActiveSessions();
        Client c = login();
        assertEquals(sessions + 1, SessionCounterObject.getActiveSessions());
        Page home = c.get("/home.do");
        assertEquals(home.body, 200, home.status);
        assertTrue(home.body, home.body.contains("User <b>" + USER + "</b>"));
        File state = new File(HostServer.home(), "users/" + USER + "/webclientstate.properties");
        // Deleting the state file first means its presence after logout proves that logout wrote
        // it.
        state.delete();
        Page out = c.get("/logout.do");
        assertEquals(302, out.status);
        assertTrue(state.exists());
        assertEquals(sessions, SessionCounterObject.getActiveSessions());
    }

    @Test
    public void wrongPasswordOrNoPasswordStaysOnTheLoginPage() throws Exception {
        // A new Client has no session, so each post is a fresh login attempt.
        Page wrong = new Client().post("/login.do", "userName", USER, "password", "not-" + PASSWORD);
        assertEquals(200, wrong.status);
        assertTrue(wrong.body, wrong.body.contains("Login failed: wrong user name or password."));
        Page none = new Client().post("/login.do", "userName", USER, "password", "");
        assertTrue(none.body, none.body.contains("Enter a password."));
    }

    @Test
    public void aPageAskedForWithoutALoginOpensAfterTheLogin() throws Exception {
        Client c = new Client();
        Page asked = c.get("/admin/ProxySettings.do?operation=show");
        // Without a session the protected page redirects to the login page.
        assertEquals(302, asked.status);
        Page login = c.follow(asked);
        // The login form keeps the requested path and each query parameter as hidden fields.
        assertTrue(login.body, login.body.contains("name=\"requestPath\" value=\"/admin/ProxySettings.do\""));
        assertTrue(login.body, login.body.contains("name=\"operation\" value=\"show\""));
        Page in = c.post("/login.do", "userName", USER, "password", PASSWORD, "requestPath", "/admin/ProxySettings.do",
            "operation", "show");
        // After login the redirect rebuilds the query from the kept fields, each followed by "&".
        assertTrue(in.location, in.location.endsWith("/admin/ProxySettings.do?operation=show&"));
        assertEquals(200, c.follow(in).status);
        // a path parameter (a browser without cookies sends the session so) does not pass the guard
        assertEquals(302, new Client().get("/admin/ProxySettings.do;jsessionid=none?operation=show").status);
    }
}
