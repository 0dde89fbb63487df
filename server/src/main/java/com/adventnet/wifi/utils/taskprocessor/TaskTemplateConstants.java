package com.adventnet.wifi.utils.taskprocessor;

/**
 * Element and attribute names of a task template file:
 * <pre>
 * &lt;Templates&gt;
 *  &lt;Template name="" description="" defaultTaskProcessor="com.adventnet.wifi.utils.taskprocessor.TelnetTaskProcessor"&gt;
 *   &lt;Task name="version"&gt;
 *    &lt;Metadata&gt;
 *     &lt;Command completer="#"&gt;show version&lt;/Command&gt;
 *     &lt;ResultParser name="ver" type="find" expression="Version (\S+)" start="0"&gt;
 *      &lt;Group name="version" index="1"/&gt;
 *     &lt;/ResultParser&gt;
 *    &lt;/Metadata&gt;
 *    &lt;PreProcessRule&gt;${enabled} == true&lt;/PreProcessRule&gt;
 *   &lt;/Task&gt;
 *  &lt;/Template&gt;
 * &lt;/Templates&gt;
 * </pre>
 */
public interface TaskTemplateConstants {

    String TEMPLATE = "Template";
    String TASK = "Task";
    String METADATA = "Metadata";
    String COMMAND = "Command";
    String COMPLETER = "completer";
    String RESULT_PARSER = "ResultParser";
    String GROUP = "Group";
    String PRE_PROCESS_RULE = "PreProcessRule";
    String POST_PROCESS_RULE = "PostProcessRule";
}
