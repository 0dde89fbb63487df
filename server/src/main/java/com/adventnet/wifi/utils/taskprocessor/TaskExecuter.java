/*
 * Drives a TaskController through its task list one step at a time, handing each task to the
 * processor that the controller context maps it to. begin and commit call the processor's prepare
 * and complete for the current task. executeNextTask runs one step, moving the controller's index
 * and setting its sleep time. executeNext and SimpleRunnable call it only while the controller is
 * running. setTaskController must come first, since every method goes through the controller, and
 * lastTaskStatus keeps the result of the latest process call.
 */
package com.adventnet.wifi.utils.taskprocessor;

import org.w3c.dom.Node;

public class TaskExecuter {
    
    private int lastTaskStatus = 0;
    private TaskController controller;
    SimpleRunnable srun = new SimpleRunnable();
    
    private Task firstFailedTask = null;
    
    public void setTaskController(TaskController controller) {
        this.controller = controller;
    }
    
    public boolean begin() {
        Task task = controller.getCurrentTask();
        TaskProcessorInterface processor = getProcessorForTask(task);
        if (processor != null) {
           return processor.prepare(task, controller.getControllerContext(), controller.getDeviceContext());
        }
        return false;
    }
    
    public void executeNext() throws Exception {
        if( controller.isRunning() ) {
            executeNextTask();
        }
    }
    
    public void commit() {
        Task task = controller.getCurrentTask();
        TaskProcessorInterface processor = getProcessorForTask(task);
        if (processor != null) {
            processor.complete(task, controller.getControllerContext(),controller.getDeviceContext());
        }
    }

    /**
     * Runs one step of the task list. A false pre-process rule skips the task. Otherwise the task
     * is processed, the post-process rule runs, and the index advances or the controller stops at
     * the last task. The chosen sleep time always reaches the controller through the finally
     * block.
     */
    public void executeNextTask() {
        // Sleep time is 3 by default, 0 when there is no current task, and 5 after a processor
        // throws.
        int sleepTime = 3;
        int currentIndex = controller.getCurrentIndex();
        boolean proceed = true;
        try {
            
            Task task = controller.getCurrentTask();
            if( task == null ) {
                sleepTime = 0;
                return;
            }
            
            Node preProcessRule = task.getPreProcessRule();           
            if( preProcessRule != null ) {
                proceed = evaluateRule(preProcessRule, task);
            }
            if( !proceed ) {
                // A skipped task still advances the index, so a false pre-process rule on the last
                // task stops the controller.
                currentIndex++;
                if( controller.isLastIndex() ) {
                    controller.stop();
                    return;
                }
                controller.setIndex(currentIndex);
                return;
            }
            
            TaskProcessorInterface processor = getProcessorForTask(task);
            if (processor != null) {
                try {
                    lastTaskStatus = processor.process(task, controller.getControllerContext(), controller.getDeviceContext());
                } catch (Throwable t) {
                    // Any Throwable from the processor, Errors included, is recorded as status -1;
                    // the step still goes on to the post-process rule and the index move.
                    lastTaskStatus = -1;
                    sleepTime = 5;
                }
            } else {
                // A task with no mapped processor also counts as -1 but keeps the default sleep
                // time.
                lastTaskStatus = -1;
            }
            
            // Runs before the index moves on, so it runs for the last task too and a rule that
            // throws advances the index once, in the catch below. Its result is ignored.
            Node postProcessRule = task.getPostProcessRule();
            if( postProcessRule != null ) {
                evaluateRule(postProcessRule, task);
            }
            
            // currentIndex was read before the task ran, so an index of -1 ends the run after this
            // one task.
            if (currentIndex == -1) {
                controller.stop();
                return;
            }
            
            currentIndex++;
            if( controller.isLastIndex() ) {
                controller.stop();
                return;
            }
            controller.setIndex(currentIndex);
            
        } catch (Exception ex) {
            // Exceptions from rule evaluation or controller calls are printed and the index still
            // advances, so one faulty task cannot hold the list at the same position.
            ex.printStackTrace();
            currentIndex++;
            if( controller.isLastIndex() ) {
                controller.stop();
                return;
            }
            controller.setIndex(currentIndex);
            return;
        } finally {
            controller.setSleepTime(sleepTime);
        }
    }
    
    public boolean evaluateRule(Node rule, Task task) {
        ScriptHandler scripthandler = new ScriptHandler();
        Object obj = scripthandler.processScript(rule, task, controller);
        // Only a String result equal to "true" in any case yields true, so "yes" gives false. A
        // non-String result throws ClassCastException, which executeNextTask's catch handles.
        if(obj == null || obj.equals("false"))
        {
            return false;
        }
        else
        {
            Boolean res = Boolean.valueOf((String)obj);
            return res;
        }        
    }
    
    public int getLastTaskStatus() {
        return lastTaskStatus;
    }
    
    public Task getFirstFailedTask() {
        return this.firstFailedTask;
    }
    
    public TaskController getTaskController() {
        return this.controller;
    }
    
    public void clearFirstFailedTask() {
        this.firstFailedTask = null;
    }
    
    public class SimpleRunnable implements Runnable {

        public void run() {
            try {
                // Rechecking isRunning on each run makes a scheduled runner do nothing once the
                // controller has stopped.
                if (controller.isRunning()) {
                    executeNextTask();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        
    }
    
    public TaskProcessorInterface getProcessorForTask (Task task) {
        return this.controller.getControllerContext().getTaskProcessor(task);
    }
    
}
