package com.adventnet.wifi.utils.taskprocessor;

/**
 * Reads the responses of a task's commands into the device context.
 */
public interface ResponseInterpreter {

    /** Returns 0 when the task's rules were applied, -1 when it has none. */
    int interpret(Task task, String[] response, TaskControllerContext controllerContext, TelnetDeviceContext context);
}
