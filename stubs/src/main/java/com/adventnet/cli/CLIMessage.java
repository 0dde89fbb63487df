/*
 * Stand-in for the CLI API's message (com.adventnet.cli.CLIMessage): a command to send (data
 * plus suffix), the prompt that ends its reply, and prompt -> answer pairs to type when the
 * device asks something on the way. As a reply, its data is all the device sent back.
 */
package com.adventnet.cli;

import java.util.Properties;

public class CLIMessage
{
    private String data;
    private String prompt;
    private String suffix = "";
    private Properties promptAction = new Properties();

    public CLIMessage(String data)
    {
        this.data = data;
    }

    public void setData(String data)
    {
        this.data = data;
    }

    public String getData()
    {
        return data;
    }

    /** The prompt that ends the reply; null means the session's shell prompt. */
    public void setCLIPrompt(String prompt)
    {
        this.prompt = prompt;
    }

    public String getCLIPrompt()
    {
        return prompt;
    }

    /** Appended to the data when sent (e.g. "\r"). */
    public void setMessageSuffix(String suffix)
    {
        this.suffix = suffix == null ? "" : suffix;
    }

    public String getMessageSuffix()
    {
        return suffix;
    }

    /** Device prompt -> text typed in answer (e.g. "[confirm]" -> "\r"). */
    public void setCLIPromptAction(Properties promptAction)
    {
        this.promptAction = promptAction == null ? new Properties() : promptAction;
    }

    public Properties getCLIPromptAction()
    {
        return promptAction;
    }
}
