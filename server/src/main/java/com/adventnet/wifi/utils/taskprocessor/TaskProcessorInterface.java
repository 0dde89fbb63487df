package com.adventnet.wifi.utils.taskprocessor;

/**
 * Runs the tasks of a template on a device: prepare once before the first task, process each
 * task, complete once after the last.
 */
public interface TaskProcessorInterface {

    boolean prepare(Task task, TaskControllerContext controllerContext, TelnetDeviceContext deviceContext);

    /** 0 when the task ran, -1 when it failed. */
    int process(Task task, TaskControllerContext controllerContext, TelnetDeviceContext deviceContext);

    void complete(Task task, TaskControllerContext controllerContext, TelnetDeviceContext deviceContext);
}
