package com.adventnet.wifi.utils.taskprocessor;

/**
 * The task processor for telnet and SSH devices: opens the session, sends each task's commands
 * and reads the responses with the task's regular expressions.
 */
public class TelnetTaskProcessor implements TaskProcessorInterface {

    private TelnetCommandExecuter executer = new TelnetCommandExecuter();
    private ResponseInterpreter interpreter = new RegexResponseInterpreter();

    public boolean prepare(Task task, TaskControllerContext controllerContext, TelnetDeviceContext deviceContext) {
        return executer.init(task, controllerContext, deviceContext);
    }

    public int process(Task task, TaskControllerContext controllerContext, TelnetDeviceContext deviceContext) {
        String[] response = executer.execute(task, controllerContext, deviceContext);
        if (response == null) {
            return -1;
        }
        interpreter.interpret(task, response, controllerContext, deviceContext);
        return 0;
    }

    public void complete(Task task, TaskControllerContext controllerContext, TelnetDeviceContext deviceContext) {
        executer.complete(task, controllerContext, deviceContext);
    }
}
