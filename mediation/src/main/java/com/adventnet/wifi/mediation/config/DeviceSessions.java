/*
 * Opens and caches telnet CLI sessions and builds SNMP targets from a Device's credentials.
 * cliSession checks the cache under a lock, then logs in and, if configured, enters enable mode
 * outside it, and finally stores the session under the device and the current thread. send carries
 * each command, while close and closeAll remove entries and close their sessions. Devices are
 * keyed by identity, so two Device objects with the same address get separate sessions.
 */
package com.adventnet.wifi.mediation.config;

import com.adventnet.cli.CLIMessage;
import com.adventnet.cli.CLISession;
import com.adventnet.cli.transport.TelnetProtocolOptionsImpl;
import com.adventnet.snmp.beans.SnmpTarget;
import com.adventnet.wifi.mediation.CLICredentials;
import com.adventnet.wifi.mediation.Device;
import com.adventnet.wifi.mediation.ErrorConstants;
import com.adventnet.wifi.mediation.SNMPCredentials;
import com.adventnet.wifi.mediation.exception.AgentNotReachableException;
import com.adventnet.wifi.mediation.exception.MediationException;
import com.adventnet.wifi.mediation.util.Util;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Sessions to devices. A telnet session, logged in and in enable mode, is kept per device and
 * thread until close(device) or closeAll(); SNMP targets are made per use (they share one socket).
 * The SNMP timeout is the system property mediation.snmp.timeout (seconds, default 3).
 */
public class DeviceSessions {

    /** device -> (thread -> CLISession) */
    private static final Map SESSIONS = new IdentityHashMap();

    public static SnmpTarget snmpTarget(final Device device) throws MediationException {
        final SNMPCredentials credentials = device.getSNMPCredentials();
        if (credentials == null) {
            // Missing SNMP credentials are reported as the device not supporting the attribute,
            // not as the device being unreachable.
            throw new MediationException(ErrorConstants.DEVICE_NOT_SUPPORTS_ATTR, "No SNMP credentials for " + device);
        }
        final SnmpTarget target = new SnmpTarget();
        target.setTargetHost(device.getIPAddress());
        target.setTargetPort(credentials.getPort());
        target.setCommunity(credentials.getReadCommunity());
        target.setWriteCommunity(credentials.getWriteCommunity());
        // Integer.getInteger reads the system property and falls back to 3 when it is absent or
        // not an integer.
        target.setTimeout(Integer.getInteger("mediation.snmp.timeout", 3).intValue());
        target.setAttemptPartial(true);
        return target;
    }

    /** The device's telnet session of this thread, opened and logged in on first use. */
    public static CLISession cliSession(final Device device) throws MediationException {
        // Only the cache lookup holds the lock; the slower login below runs outside it, so other
        // threads are not blocked while one device logs in.
        synchronized (SESSIONS) {
            final Map byThread = (Map) SESSIONS.get(device);
            if (byThread != null && byThread.get(Thread.currentThread()) != null) {
                return (CLISession) byThread.get(Thread.currentThread());
            }
        }
        final CLICredentials credentials = device.getCLICredentials();
        if (credentials == null) {
            throw new MediationException(ErrorConstants.DEVICE_NOT_SUPPORTS_ATTR, "No CLI credentials for " + device);
        }
        final TelnetProtocolOptionsImpl options = new TelnetProtocolOptionsImpl();
        options.setRemoteHost(device.getIPAddress());
        options.setRemotePort(credentials.getPort());
        if (credentials.getUserName() != null && credentials.getUserName().length() > 0) {
            options.setLoginName(credentials.getUserName());
            options.setLoginPrompt(credentials.getLoginPrompt());
        }
        options.setPassword(credentials.getPassword());
        options.setPasswdPrompt(credentials.getPasswordPrompt());
        options.setPrompt(credentials.getShellPrompt());
        options.setLoginTimeout(credentials.getLoginTimeout());
        final CLISession session = new CLISession(options);
        session.setRequestTimeout(credentials.getRequestTimeout());
        session.setDebug(Util.isDebugEnabled());
        // Each failure path from here on closes the session before throwing, and a session is
        // cached only after login and enable have both succeeded.
        try {
            session.open();
        } catch (final SocketTimeoutException e) {
            session.close();
            throw new MediationException(ErrorConstants.DEVICE_NOT_REACHABLE, "Telnet login to " + device.getIPAddress() + " failed: " + e.getMessage());
        } catch (final IOException e) {
            session.close();
            // A socket timeout, or an IOException whose message starts with "Login incorrect",
            // becomes DEVICE_NOT_REACHABLE; any other I/O failure becomes
            // AgentNotReachableException.
            if (e.getMessage() != null && e.getMessage().startsWith("Login incorrect")) {
                throw new MediationException(ErrorConstants.DEVICE_NOT_REACHABLE, e.getMessage());
            }
            throw new AgentNotReachableException("Telnet to " + device.getIPAddress() + ":" + credentials.getPort() + " failed: " + e.getMessage());
        }
        final String enablePassword = credentials.getEnablePassword();
        if (enablePassword != null && enablePassword.trim().length() > 0) {
            final Properties answer = new Properties();
            // The answer is keyed by the prompt to respond to: the configured password prompt, or
            // "Password:" when none is set. The enable password is the reply.
            answer.setProperty(credentials.getPasswordPrompt() != null ? credentials.getPasswordPrompt() : "Password:", enablePassword);
            final String reply;
            try {
                reply = send(session, "enable", credentials.getEnablePrompt(), answer);
            } catch (final MediationException e) {
                session.close();
                throw e;
            }
            // Success means the trimmed reply ends with the trimmed enable prompt, e.g. a reply
            // ending "ap#" matches the prompt "ap# ". With no enable prompt configured, the reply
            // is not checked.
            if (credentials.getEnablePrompt() != null && !reply.trim().endsWith(credentials.getEnablePrompt().trim())) {
                session.close();
                throw new MediationException(ErrorConstants.DEVICE_NOT_REACHABLE, "Enable mode refused by " + device.getIPAddress());
            }
        }
        synchronized (SESSIONS) {
            // The per-thread map for a device is created the first time any thread caches a
            // session for it.
            Map byThread = (Map) SESSIONS.get(device);
            if (byThread == null) {
                byThread = new IdentityHashMap();
                SESSIONS.put(device, byThread);
            }
            byThread.put(Thread.currentThread(), session);
        }
        return session;
    }

    /** Sends a command and returns all the device said until the prompt. */
    public static String send(final CLISession session, final String command, final String prompt, final Properties answers) throws MediationException {
        final CLIMessage message = new CLIMessage(command);
        // Each command is terminated with a carriage return.
        message.setMessageSuffix("\r");
        message.setCLIPrompt(prompt);
        if (answers != null) {
            // The answers map a prompt seen while the command runs to the text sent back, as
            // cliSession does for the enable password.
            message.setCLIPromptAction(answers);
        }
        try {
            // Any IOException from the synchronous send is rethrown as AgentNotReachableException
            // carrying the command text.
            return session.syncSend(message).getData();
        } catch (final IOException e) {
            throw new AgentNotReachableException("No reply to '" + command + "': " + e.getMessage());
        }
    }

    /** Closes the sessions this thread holds to the device; harmless when there are none. */
    public static void close(final Device device) {
        // The entry is removed under the lock and the session is closed after the lock is
        // released, so a slow close does not hold up other threads.
        CLISession session = null;
        synchronized (SESSIONS) {
            final Map byThread = (Map) SESSIONS.get(device);
            if (byThread != null) {
                session = (CLISession) byThread.remove(Thread.currentThread());
                // Removing the emptied inner map stops SESSIONS from keeping entries for devices
                // that no thread holds a session to.
                if (byThread.isEmpty()) {
                    SESSIONS.remove(device);
                }
            }
        }
        if (session != null) {
            session.close();
        }
    }

    /** Closes every cached session. */
    public static void closeAll() {
        // Sessions are collected and the map is cleared inside the lock, then closed outside it;
        // this closes sessions held by every thread, not only the caller's.
        final List open = new ArrayList();
        synchronized (SESSIONS) {
            for (final Iterator it = SESSIONS.values().iterator(); it.hasNext();) {
                open.addAll(((Map) it.next()).values());
            }
            SESSIONS.clear();
        }
        for (int i = 0; i < open.size(); i++) {
            ((CLISession) open.get(i)).close();
        }
    }
}
