package edu.cmu.pslc.logging.element;

import edu.cmu.pslc.logging.Message;

/**
 * Stand-in for SelectionElement of the tutoring system's logging library
 * (edu.cmu.pslc.logging.element), which no package registry serves: one selection of an event
 * descriptor.
 */
public class SelectionElement {

    private String value;

    public SelectionElement(String value) {
        this.value = value;
    }

    /**
     * This selection as an XML element.
     */
    public String toString() {
        return "<selection>" + Message.escape(value) + "</selection>";
    }
}
