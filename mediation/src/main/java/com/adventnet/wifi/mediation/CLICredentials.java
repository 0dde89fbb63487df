/*
 * Holds what DeviceSessions.cliSession reads to open a telnet session. Port, user name and
 * password are fixed at construction. The prompts and enable password stay null until set, and
 * both timeouts keep their defaults until set.
 */
package com.adventnet.wifi.mediation;

/**
 * Telnet access to a device: login, prompts, enable password and timeouts (milliseconds).
 */
public class CLICredentials {

    private final int port;
    private final String userName;
    private final String password;
    /**
     * Passed to the telnet options only together with a non-empty user name; with a null or empty
     * user name neither is set.
     */
    private String loginPrompt;
    private String passwordPrompt;
    private String shellPrompt;
    private String enablePrompt;
    /**
     * When null or blank, cliSession skips the enable step and returns the session as logged in.
     */
    private String enablePassword;
    /**
     * Defaults to 30000 ms (30 s); cliSession gives it to the telnet options as the login timeout.
     */
    private int loginTimeout = 30000;
    /**
     * Defaults to 10000 ms (10 s); cliSession sets it on the session after creating it.
     */
    private int requestTimeout = 10000;

    public CLICredentials(final int port, final String userName, final String password) {
        this.port = port;
        this.userName = userName;
        this.password = password;
    }

    public int getPort() {
        return port;
    }

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }

    public void setLoginPrompt(final String loginPrompt) {
        this.loginPrompt = loginPrompt;
    }

    public String getLoginPrompt() {
        return loginPrompt;
    }

    public void setPasswordPrompt(final String passwordPrompt) {
        this.passwordPrompt = passwordPrompt;
    }

    public String getPasswordPrompt() {
        return passwordPrompt;
    }

    public void setShellPrompt(final String shellPrompt) {
        this.shellPrompt = shellPrompt;
    }

    public String getShellPrompt() {
        return shellPrompt;
    }

    public void setEnablePrompt(final String enablePrompt) {
        this.enablePrompt = enablePrompt;
    }

    public String getEnablePrompt() {
        return enablePrompt;
    }

    public void setEnablePassword(final String enablePassword) {
        this.enablePassword = enablePassword;
    }

    public String getEnablePassword() {
        return enablePassword;
    }

    public void setLoginTimeout(final int loginTimeout) {
        this.loginTimeout = loginTimeout;
    }

    public int getLoginTimeout() {
        return loginTimeout;
    }

    public void setRequestTimeout(final int requestTimeout) {
        this.requestTimeout = requestTimeout;
    }

    public int getRequestTimeout() {
        return requestTimeout;
    }
}
