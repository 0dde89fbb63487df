package com.adventnet.wifi.utils.taskprocessor;

import java.util.Hashtable;

/**
 * A rule that reads values from command responses: a regular expression, its type ("find":
 * every match stores its groups as name.1, name.2 ...; "matches": name is "true" when any
 * response matches), the offset to start searching at, and the groups to keep (name to group
 * number).
 */
public class RegexParserRule {

    private String name;
    private String type;
    private String expression;
    private int start = 0;
    private String startLine;
    private String iterations;
    private Hashtable attributes = new Hashtable();

    public RegexParserRule(String name, String type, String expression) {
        this.name = name;
        this.type = type;
        this.expression = expression;
    }

    public String getName() {
        return name;
    }

    /** null, "find" or "matches". */
    public String getType() {
        return type;
    }

    public String getExpression() {
        return expression;
    }

    /** Offset in each response where searching starts; 0 for the start. */
    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public String getStartLine() {
        return startLine;
    }

    public void setStartLine(String startLine) {
        this.startLine = startLine;
    }

    public String getInterations() {
        return iterations;
    }

    public void setInterations(String iterations) {
        this.iterations = iterations;
    }

    /** Group name to Integer group number. */
    public Hashtable getAttributes() {
        return attributes;
    }

    public void addGroup(String groupName, int group) {
        attributes.put(groupName, Integer.valueOf(group));
    }
}
