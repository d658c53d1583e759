package edu.cmu.pslc.logging.element;

import edu.cmu.pslc.logging.Message;

/**
 * Stand-in for ActionElement of the tutoring system's logging library
 * (edu.cmu.pslc.logging.element), which no package registry serves: one action of an event
 * descriptor.
 */
public class ActionElement {

    private String value;

    public ActionElement(String value) {
        this.value = value;
    }

    /**
     * This action as an XML element.
     */
    public String toString() {
        return "<action>" + Message.escape(value) + "</action>";
    }
}
