package syrodor.vlab.event.datastructures;

import edu.cmu.pslc.logging.ContextMessage;
import edu.cmu.pslc.logging.Message;
import edu.cmu.pslc.logging.element.EventDescriptorElement;
import edu.cmu.pslc.logging.element.InputElement;
import edu.cmu.pslc.logging.element.SelectionElement;

/**
 * A logged operation: the solution in a flask was given a new name.
 *
 */
public class SolutionRelabelOperation extends ToolMessage {

    private String flaskId;
    private String newName;

    public final String getFlaskId() {
        return flaskId;
    }

    public final void setFlaskId(String flaskId) {
        this.flaskId = flaskId;
    }

    public final String getNewName() {
        return newName;
    }

    public final void setNewName(String newName) {
        this.newName = newName;
    }

    /**
     * Adds this operation's fields to the message that ToolMessage makes: flaskId in the
     * selection, newName in the input.
     */
    public Message toLoggingMessage(ContextMessage cm, boolean asVersionOne) {
        // Relies on ToolMessage building a pslc ToolMessage. Any other Message type makes this
        // cast throw ClassCastException.
        edu.cmu.pslc.logging.ToolMessage lmsg =
                (edu.cmu.pslc.logging.ToolMessage) super.toLoggingMessage(cm, asVersionOne);
        EventDescriptorElement desc = lmsg.getEventDescriptorElement();
        desc.addSelection(new SelectionElement(flaskId));
        // The new name is logged as it was set. The old name is not logged, and only the flask id
        // identifies what was renamed.
        desc.addInput(new InputElement(newName));
        return lmsg;
    }

    public String toString() {
        return super.toString() + "[flaskId = " + flaskId
                + ", newName = " + newName + "]";
    }
}
