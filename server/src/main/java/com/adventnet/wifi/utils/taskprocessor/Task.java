package com.adventnet.wifi.utils.taskprocessor;

import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * One task of a template: its commands and result parsers (from its Metadata element) and its
 * optional pre- and post-process rules.
 */
public class Task implements TaskTemplateConstants {

    private String name;
    private Node metadata;
    private Node preProcessRule;
    private Node postProcessRule;
    private Vector commandSet = new Vector();
    private Hashtable resultParsers = null;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Reads the Command elements (text: the command, attribute completer: the prompt that ends
     * its response) and the ResultParser elements (attributes name, type, expression, start,
     * startLine, iterations; Group children with name and index) of the metadata.
     */
    public void setMetadata(Node metadata) {
        this.metadata = metadata;
        commandSet = new Vector();
        resultParsers = null;
        if (!(metadata instanceof Element)) {
            return;
        }
        NodeList commands = ((Element) metadata).getElementsByTagName(COMMAND);
        for (int i = 0; i < commands.getLength(); i++) {
            Element c = (Element) commands.item(i);
            String completer = c.getAttribute(COMPLETER);
            commandSet.addElement(new Command(c.getTextContent().trim(), completer.length() == 0 ? null : completer));
        }
        NodeList parsers = ((Element) metadata).getElementsByTagName(RESULT_PARSER);
        for (int i = 0; i < parsers.getLength(); i++) {
            Element p = (Element) parsers.item(i);
            String type = p.getAttribute("type");
            RegexParserRule rule = new RegexParserRule(p.getAttribute("name"), type.length() == 0 ? null : type, p.getAttribute("expression"));
            if (p.getAttribute("start").length() > 0) {
                rule.setStart(Integer.parseInt(p.getAttribute("start").trim()));
            }
            rule.setStartLine(p.getAttribute("startLine"));
            rule.setInterations(p.getAttribute("iterations"));
            NodeList groups = p.getElementsByTagName(GROUP);
            for (int j = 0; j < groups.getLength(); j++) {
                Element g = (Element) groups.item(j);
                rule.addGroup(g.getAttribute("name"), Integer.parseInt(g.getAttribute("index").trim()));
            }
            if (resultParsers == null) {
                resultParsers = new Hashtable();
            }
            resultParsers.put(rule.getName(), rule);
        }
    }

    public Node getMetadata() {
        return metadata;
    }

    /** The commands in document order (Command). */
    public Vector getCommandSet() {
        return commandSet;
    }

    /** Rule name to RegexParserRule; null when the task has none. */
    public Hashtable getResultParsers() {
        return resultParsers;
    }

    public Node getPreProcessRule() {
        return preProcessRule;
    }

    public void setPreProcessRule(Node rule) {
        this.preProcessRule = rule;
    }

    public Node getPostProcessRule() {
        return postProcessRule;
    }

    public void setPostProcessRule(Node rule) {
        this.postProcessRule = rule;
    }
}
