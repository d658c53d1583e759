package syrodor.vlab.event.datastructures;

import edu.cmu.pslc.logging.ContextMessage;
import edu.cmu.pslc.logging.Message;
import edu.cmu.pslc.logging.TutorMessage;
import edu.cmu.pslc.logging.element.ActionElement;
import edu.cmu.pslc.logging.element.EventDescriptorElement;
import edu.cmu.pslc.logging.element.InputElement;
import edu.cmu.pslc.logging.element.SelectionElement;
import syrodor.vlab.event.datastructures.elements.ElementSet;

import java.io.Serializable;
import java.util.Iterator;

/**
 * Base class used to represent a logged tool message.
 *
 */
public class ToolMessage implements Serializable {

    /**
     * dbId and timeMs both start at -1; only timeMs has a setter in this class.
     */
    private long dbId = -1;
    private String id;
    private String name;
    private String description;
    protected ElementSet elements;
    private long timeMs = -1;

    /** Zero-args constructor */
    public ToolMessage() {

    }
    /** Constructor */
    public ToolMessage(String name) {
        this.name = name;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public long getTimeMs() {
        return timeMs;
    }

    public void setTimeMs(long timeMs) {
        this.timeMs = timeMs;
    }

    /**
     * The element set is not included in this output.
     */
    public String toString() {
        return "[" + this.getClass().getName() + ": "
                + "dbId = " + dbId
                + ", id = " + id
                + ", name = " + name
                + ", description = " + description
                + ", time_ms = " + timeMs + "]";
    }

    /**
     * Converts this message object into a ToolMessage from the pslc LL and returns
     * it.
     * This default implementation marks the message as an attempt, sets the
     * "name" as the action and adds all of the elements.  Extending classes
     * should override this to ensure data is put into the correct places.
     * @param cm the ContextMessage from which to make the ToolMessage
     * @return the created LL.ToolMessage
     */
    public Message toLoggingMessage(ContextMessage cm, boolean asVersionOne) {
        edu.cmu.pslc.logging.ToolMessage lmsg =
                edu.cmu.pslc.logging.ToolMessage.create(cm);

        lmsg.setAsAttempt("VLAB_ACTION");
        // The action is the name field, which stays null if the zero-args constructor was used and
        // setName was never called.
        lmsg.addAction(getName());

        // add each element into the descriptor
        ElementSet es = getElements();
        EventDescriptorElement desc = lmsg.getEventDescriptorElement();
        // The casts require these collections to hold only the matching element type; any other
        // object throws ClassCastException here.
        Iterator iter = es.getSelections().iterator();
        while (iter.hasNext()) {
            desc.addSelection((SelectionElement) iter.next());
        }
        Iterator iter2 = es.getActions().iterator();
        while (iter2.hasNext()) {
            desc.addAction((ActionElement) iter2.next());
        }
        Iterator iter3 = es.getInputs().iterator();
        while (iter3.hasNext()) {
            desc.addInput((InputElement) iter3.next());
        }

        return lmsg;
    }
    
    /**
     * Converts this message object into a TutorMessage from the pslc LL and returns
     * it.
     * This default implementation just returns null.
     * Extending classes should override this if the message corresponds to a
     * transaction.
     * @param toolMsg the ToolMessage from which to make the TutorMessage
     * @return the created LL.TutorMessage
     */
    public TutorMessage toTutorMessage(edu.cmu.pslc.logging.ToolMessage toolMsg) {
        // Callers must accept null here, which means this message does not correspond to a
        // transaction.
        return null;
    }

    /*
     * Implementation Note:
     * The ElementSet is created on demand rather than in the constructor.
     */
    public ElementSet getElements() {
        // Also covers a subclass or deserialized object whose elements field is still null.
        if (elements == null) {
            elements = new ElementSet();
        }
        return elements;
    }
}
