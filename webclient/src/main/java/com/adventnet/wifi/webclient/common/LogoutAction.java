/*
 * Overrides saveState so that the session's web client preferences are saved through
 * SaveWebClientPreferencesAction.
 */
package com.adventnet.wifi.webclient.common;

import com.adventnet.me.opmanager.webclient.common.SaveWebClientPreferencesAction;

import javax.servlet.http.HttpSession;

public class LogoutAction extends com.adventnet.nms.webclient.login.LogoutAction {

    protected void saveState(HttpSession session) {
        SaveWebClientPreferencesAction.saveWebClientPreferences(session);
    }
}
