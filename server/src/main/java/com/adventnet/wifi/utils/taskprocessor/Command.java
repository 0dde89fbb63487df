package com.adventnet.wifi.utils.taskprocessor;

/**
 * One CLI command of a task and the prompt (completer) that ends its response.
 */
public class Command {

    private String command;
    private String completer;

    public Command(String command, String completer) {
        this.command = command;
        this.completer = completer;
    }

    public String getCommand() {
        return command;
    }

    /** The prompt expected after the command; null for the session's prompt. */
    public String getCompleter() {
        return completer;
    }
}
