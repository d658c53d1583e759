package edu.cmu.pslc.logging.element;

import java.util.Iterator;
import java.util.Vector;

/**
 * Stand-in for EventDescriptorElement of the tutoring system's logging library
 * (edu.cmu.pslc.logging.element), which no package registry serves: the selections, actions
 * and inputs that describe a tool's event.
 */
public class EventDescriptorElement {

    private Vector selections = new Vector();
    private Vector actions = new Vector();
    private Vector inputs = new Vector();

    public void addSelection(SelectionElement selection) {
        selections.add(selection);
    }

    public void addAction(ActionElement action) {
        actions.add(action);
    }

    public void addInput(InputElement input) {
        inputs.add(input);
    }

    /**
     * The descriptor as an XML element: selections, then actions, then inputs.
     */
    public String toString() {
        StringBuffer xml = new StringBuffer("<event_descriptor>");
        for (Iterator i = selections.iterator(); i.hasNext();) {
            xml.append(i.next());
        }
        for (Iterator i = actions.iterator(); i.hasNext();) {
            xml.append(i.next());
        }
        for (Iterator i = inputs.iterator(); i.hasNext();) {
            xml.append(i.next());
        }
        return xml.append("</event_descriptor>").toString();
    }
}
