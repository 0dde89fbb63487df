package com.adventnet.wifi.utils.taskprocessor;

import com.adventnet.cli.CLISession;

import java.util.Hashtable;

/**
 * The device a template runs on (host, port, protocol, login data), its open CLI session and
 * the values read from its responses.
 */
public class TelnetDeviceContext {

    private String targetHost;
    private int remotePort = 23;
    private String protocol = "telnet";
    private String loginName;
    private String loginPrompt;
    private String password;
    private String passwordPrompt;
    private String prompt;
    private CLISession session;
    private Hashtable responses = new Hashtable();

    public String getTargetHost() {
        return targetHost;
    }

    public void setTargetHost(String targetHost) {
        this.targetHost = targetHost;
    }

    public int getRemotePort() {
        return remotePort;
    }

    public void setRemotePort(int remotePort) {
        this.remotePort = remotePort;
    }

    /** "telnet" (the default) or "ssh". */
    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getLoginPrompt() {
        return loginPrompt;
    }

    public void setLoginPrompt(String loginPrompt) {
        this.loginPrompt = loginPrompt;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPasswordPrompt() {
        return passwordPrompt;
    }

    public void setPasswordPrompt(String passwordPrompt) {
        this.passwordPrompt = passwordPrompt;
    }

    public String getPrompt() {
        return prompt;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    public CLISession getSession() {
        return session;
    }

    public void setSession(CLISession session) {
        this.session = session;
    }

    /** Stores a value read by a task, under its key and under "<taskName>.<key>". */
    public void setResponse(String key, String value, String taskName) {
        if (key == null || value == null) {
            return;
        }
        responses.put(key, value);
        if (taskName != null) {
            responses.put(taskName + "." + key, value);
        }
    }

    /** A value read by a task ("key" or "taskName.key"); null when none was read. */
    public String getResponse(String key) {
        return (String) responses.get(key);
    }

    /** All values read, key to value. */
    public Hashtable getResponses() {
        return responses;
    }
}
