/*
 * Reads an XML task template file and loads its settings and tasks into a TaskControllerContext.
 * loadTemplate parses the file with external entities, XInclude and entity expansion turned off,
 * then passes the root element to parseTemplate. parseTemplate copies the name, description and
 * default task processor from the first Template element. parseTasks then adds one Task per Task
 * element, holding its name and its Metadata, PreProcessRule and PostProcessRule nodes.
 * TaskExecuter later evaluates those rule nodes. getInstance hands out one shared, lazily created
 * parser.
 */
package com.adventnet.wifi.utils.taskprocessor;

import java.io.File;
import java.util.Hashtable;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TemplateParser implements TaskTemplateConstants{
    
    private static TemplateParser parser = null;
    
    /**
     * Return the single instance of <code>TemplateParser</code>.
     *
     * @return <code>TemplateParser</code>
     */         
    public static TemplateParser getInstance() {
        // The instance is created on the first call; every later call returns that same object.
        if(parser == null){
            parser = new TemplateParser(); 
        }
        return parser;
    }
    
    /**
     * A parse failure is printed and then rethrown to the caller, so parseTemplate
     * is not reached.
     */
    void loadTemplate(String fileName, TaskControllerContext context) throws Exception{
        DocumentBuilderFactory dBuildFac = null;
        DocumentBuilder dBuild = null;
        Document dom = null;
        Node rootNode = null;
        try 
        {
            dBuildFac = DocumentBuilderFactory.newInstance();
            // do not resolve external entities
            dBuildFac.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dBuildFac.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            dBuildFac.setXIncludeAware(false);
            dBuildFac.setExpandEntityReferences(false);
            dBuild = dBuildFac.newDocumentBuilder();
            // A relative fileName is resolved against the process's working directory.
            File ruleFile = new File(fileName);
            dom = dBuild.parse(ruleFile);
            rootNode = dom.getDocumentElement();
        } 
        catch (Exception e) 
        {
            e.printStackTrace();
            throw e;
        }   
        parseTemplate(rootNode, context);
    }
    
    void parseTemplate(Node rootNode, TaskControllerContext context){
        Hashtable tasks = null;
        // getElementsByTagName searches only descendants, so the Template element must sit under
        // the document root, not be the root itself.
        NodeList nodeList =((Element)rootNode).getElementsByTagName("Template");        
        if(nodeList != null){
            
            Node templateNode = nodeList.item(0);
            
            // The Template element must carry name, description and defaultTaskProcessor
            // attributes; a missing one makes getValue throw.
            NamedNodeMap templateAttributes = templateNode.getAttributes();
            Attr nameAttr = (Attr) templateAttributes.getNamedItem("name");            
            context.setTemplateName(nameAttr.getValue());
            
            Attr descriptionAttr = (Attr) templateAttributes.getNamedItem("description");            
            context.setDescription(descriptionAttr.getValue());
            
            Attr defaultTaskProcessorAttr = (Attr) templateAttributes.getNamedItem("defaultTaskProcessor");            
            context.setDefaultTaskProcessor(defaultTaskProcessorAttr.getValue());
            
            parseTasks(templateNode, context);
        }        
    }
    
    void parseTasks( Node templateNode, TaskControllerContext context){
        // Task elements at any depth under the template are read in document order, and each must
        // have a name attribute.
        NodeList tasksList =((Element)templateNode).getElementsByTagName("Task");
        if(tasksList != null){
            Node taskNode = null;
            for(int i= 0; i< tasksList.getLength(); i++){
                taskNode = tasksList.item(i);
                Task task = new Task();
                
                NamedNodeMap taskAttributes = taskNode.getAttributes();
                Attr taskNameAttr = (Attr) taskAttributes.getNamedItem("name");
                task.setName(taskNameAttr.getValue());              
                
                // Each getter returns the first matching descendant or null when there is none,
                // because item(0) on an empty list is null. A task without a PreProcessRule
                // therefore always proceeds in TaskExecuter.
                task.setMetadata(getMetadata(taskNode));
                task.setPreProcessRule(getPreProcessRule(taskNode));
                task.setPostProcessRule(getPostProcessRule(taskNode));
                
                // The context receives tasks in the same order they appear in the file.
                context.addTask(task);
            }          
        }
    }
    
    private Node getMetadata(Node taskNode) {
        Node dataNode = null;
        NodeList dataList =((Element)taskNode).getElementsByTagName("Metadata");
        if(dataList != null){
            dataNode = dataList.item(0);
            return dataNode;
        }
        return null;
    }
    
    private Node getPreProcessRule(Node taskNode) {
        Node dataNode = null;
        NodeList dataList =((Element)taskNode).getElementsByTagName("PreProcessRule");
        if(dataList != null){
            dataNode = dataList.item(0);
            return dataNode;
        }
        return null;
    }
    
    private Node getPostProcessRule(Node taskNode) {
        Node dataNode = null;
        NodeList dataList =((Element)taskNode).getElementsByTagName("PostProcessRule");
        if(dataList != null){
            dataNode = dataList.item(0);
            return dataNode;
        }
        return null;
    }
    
}
