package com.adventnet.wifi.utils.taskprocessor;

import java.util.Vector;

/**
 * Runs the tasks of a template file on one device, in order, on a thread of its own: the task
 * processor prepares the device, each task is processed with a pause of getSleepTime seconds
 * after it, and the processor completes after the last task.
 */
public class TaskController {

    private TaskControllerContext controllerContext = new TaskControllerContext();
    private TelnetDeviceContext deviceContext = null;
    private TaskExecuter executer = new TaskExecuter();
    private int index = 0;
    private int sleepTime = 0;
    private volatile boolean running = false;
    private Thread worker = null;

    public TaskController() {
        executer.setTaskController(this);
    }

    public void setDeviceContext(TelnetDeviceContext context) {
        this.deviceContext = context;
    }

    public TelnetDeviceContext getDeviceContext() {
        return deviceContext;
    }

    public TaskControllerContext getControllerContext() {
        return controllerContext;
    }

    /** Reads the template (see TaskTemplateConstants) into the controller context. */
    public void loadTemplateFile(String fileName) throws Exception {
        TemplateParser.getInstance().loadTemplate(fileName, controllerContext);
    }

    /** Starts running the tasks from the first; isRunning() stays true until they are done. */
    public synchronized void start() {
        if (running) {
            return;
        }
        if (worker != null) {
            try {
                worker.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        index = 0;
        running = controllerContext.getTasks().size() > 0;
        if (!running) {
            return;
        }
        Thread t = new Thread(new Runnable() {
            public void run() {
                try {
                    if (executer.begin()) {
                        while (running) {
                            executer.executeNext();
                            if (running && sleepTime > 0) {
                                Thread.sleep(sleepTime * 1000L);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    executer.commit();
                    running = false;
                }
            }
        }, "TaskController-" + controllerContext.getTemplateName());
        worker = t;
        t.start();
    }

    public boolean isRunning() {
        return running;
    }

    public void stop() {
        running = false;
    }

    /** The task at the current index; null when there is none. */
    public Task getCurrentTask() {
        Vector tasks = controllerContext.getTasks();
        if (index < 0 || index >= tasks.size()) {
            return null;
        }
        return (Task) tasks.elementAt(index);
    }

    public int getCurrentIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /** True while the current task is the last one of the template. */
    public boolean isLastIndex() {
        return index >= controllerContext.getTasks().size() - 1;
    }

    /** Pause in seconds after the task just run. */
    public void setSleepTime(int seconds) {
        this.sleepTime = seconds;
    }

    /**
     * Replaces each ${name} in the text by the value read under that name, or by the device's
     * host, port, loginName or prompt; unknown names stay as they are.
     */
    public static String replaceVariables(String text, TelnetDeviceContext context) {
        if (text == null || context == null) {
            return text;
        }
        StringBuffer sb = new StringBuffer();
        int pos = 0;
        int begin;
        while ((begin = text.indexOf("${", pos)) >= 0) {
            int end = text.indexOf('}', begin);
            if (end < 0) {
                break;
            }
            String name = text.substring(begin + 2, end);
            String value = context.getResponse(name);
            if (value == null) {
                if (name.equals("host")) {
                    value = context.getTargetHost();
                } else if (name.equals("port")) {
                    value = String.valueOf(context.getRemotePort());
                } else if (name.equals("loginName")) {
                    value = context.getLoginName();
                } else if (name.equals("prompt")) {
                    value = context.getPrompt();
                }
            }
            sb.append(text.substring(pos, begin)).append(value == null ? text.substring(begin, end + 1) : value);
            pos = end + 1;
        }
        sb.append(text.substring(pos));
        return sb.toString();
    }
}
