package com.adventnet.wifi.mediation.xml;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * An XML element with the few DOM operations the library needs.
 */
public class BaseElement {

    private final Element element;

    public BaseElement(final Element element) {
        this.element = element;
    }

    public Element getElement() {
        return element;
    }

    public String getTagName() {
        return element.getTagName();
    }

    /** The attribute's value, or null when it is absent. */
    public String getAttribute(final String name) {
        return element.hasAttribute(name) ? element.getAttribute(name) : null;
    }

    public void setAttribute(final String name, final String value) {
        element.setAttribute(name, value);
    }

    public String getText() {
        return element.getTextContent();
    }

    /** The first child element with this tag, or null. */
    public BaseElement getFirstChild(final String tagName) {
        final List found = getChildren(tagName);
        return found.isEmpty() ? null : (BaseElement) found.get(0);
    }

    /** The child elements with this tag (all child elements for null), in order. */
    public List getChildren(final String tagName) {
        final List found = new ArrayList();
        for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof Element && (tagName == null || tagName.equals(((Element) child).getTagName()))) {
                found.add(new BaseElement((Element) child));
            }
        }
        return found;
    }

    /** A new element of the same document, not yet attached. */
    public BaseElement createElement(final String tagName) {
        return new BaseElement(element.getOwnerDocument().createElement(tagName));
    }

    /** Appends the child, importing it first when it belongs to another document. */
    public void appendChild(final BaseElement child) {
        Node node = child.getElement();
        if (node.getOwnerDocument() != element.getOwnerDocument()) {
            node = element.getOwnerDocument().importNode(node, true);
        }
        element.appendChild(node);
    }

    public String toString() {
        return "<" + element.getTagName() + ">";
    }
}
