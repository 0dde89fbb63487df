package com.adventnet.wifi.utils.taskprocessor;

import org.w3c.dom.Node;

/**
 * Evaluates a pre- or post-process rule of a task. The rule's text, after TaskController
 * replaced its ${...} variables, is "true", "false", "a == b" or "a != b" (texts compared after
 * trimming).
 */
public class ScriptHandler {

    /** "true" or "false"; null for an empty rule. */
    public Object processScript(Node rule, Task task, TaskController controller) {
        if (rule == null) {
            return null;
        }
        String text = rule.getTextContent();
        if (text == null || text.trim().length() == 0) {
            return null;
        }
        text = TaskController.replaceVariables(text.trim(), controller.getDeviceContext());
        int ne = text.indexOf("!=");
        int eq = text.indexOf("==");
        if (ne >= 0) {
            return String.valueOf(!text.substring(0, ne).trim().equals(text.substring(ne + 2).trim()));
        }
        if (eq >= 0) {
            return String.valueOf(text.substring(0, eq).trim().equals(text.substring(eq + 2).trim()));
        }
        return String.valueOf(text.equalsIgnoreCase("true"));
    }
}
