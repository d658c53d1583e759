package syrodor.vlab.event.datastructures.elements;

import java.io.Serializable;
import java.util.Collection;
import java.util.Vector;

/**
 * The selections, actions and inputs of a tool message, as elements of the pslc logging
 * library (SelectionElement, ActionElement, InputElement). Each collection is the live one,
 * so elements are added to it directly.
 *
 */
public class ElementSet implements Serializable {

    /**
     * The getters hand out these Vectors themselves, so elements added by callers land here
     * directly.
     */
    private Vector selections = new Vector();
    private Vector actions = new Vector();
    private Vector inputs = new Vector();

    public Collection getSelections() {
        return selections;
    }

    public Collection getActions() {
        return actions;
    }

    public Collection getInputs() {
        return inputs;
    }
}
