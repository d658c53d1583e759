package edu.cmu.pslc.logging.element;

import edu.cmu.pslc.logging.Message;

/**
 * Stand-in for InputElement of the tutoring system's logging library
 * (edu.cmu.pslc.logging.element), which no package registry serves: one input of an event
 * descriptor.
 */
public class InputElement {

    private String value;

    public InputElement(String value) {
        this.value = value;
    }

    /**
     * This input as an XML element.
     */
    public String toString() {
        return "<input>" + Message.escape(value) + "</input>";
    }
}
