package com.adventnet.wifi.utils.taskprocessor;

import java.util.Vector;

/**
 * What a loaded template holds: its name, description, tasks in order and the class of its task
 * processor.
 */
public class TaskControllerContext {

    private String templateName;
    private String description;
    private String defaultTaskProcessor;
    private TaskProcessorInterface processor = null;
    private Vector tasks = new Vector();

    public void setTemplateName(String name) {
        this.templateName = name;
    }

    public String getTemplateName() {
        return templateName;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    /** Class name of the TaskProcessorInterface that runs the template's tasks. */
    public void setDefaultTaskProcessor(String className) {
        this.defaultTaskProcessor = className;
        this.processor = null;
    }

    public void addTask(Task task) {
        tasks.addElement(task);
    }

    public Vector getTasks() {
        return tasks;
    }

    /** The processor of the template, made once from its class name; null when it cannot be made. */
    public synchronized TaskProcessorInterface getTaskProcessor(Task task) {
        if (processor == null && defaultTaskProcessor != null) {
            try {
                processor = (TaskProcessorInterface) Class.forName(defaultTaskProcessor.trim()).newInstance();
            } catch (Exception e) {
                System.err.println("TaskControllerContext: no task processor " + defaultTaskProcessor + " : " + e);
            }
        }
        return processor;
    }
}
