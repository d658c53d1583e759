package syrodor.vlab.event.datastructures;

import edu.cmu.pslc.logging.ContextMessage;
import edu.cmu.pslc.logging.Message;
import edu.cmu.pslc.logging.element.EventDescriptorElement;
import edu.cmu.pslc.logging.element.SelectionElement;

/**
 * A logged operation: a scale was tared.
 *
 */
public class ScaleTareOperation extends ToolMessage {

    private String scaleId;

    public final String getScaleId() {
        return scaleId;
    }

    public final void setScaleId(String scaleId) {
        this.scaleId = scaleId;
    }

    /**
     * Adds this operation's fields to the message that ToolMessage makes: scaleId in the
     * selection.
     */
    public Message toLoggingMessage(ContextMessage cm, boolean asVersionOne) {
        // Relies on ToolMessage building a pslc ToolMessage. Any other Message type makes this
        // cast throw ClassCastException.
        edu.cmu.pslc.logging.ToolMessage lmsg =
                (edu.cmu.pslc.logging.ToolMessage) super.toLoggingMessage(cm, asVersionOne);
        EventDescriptorElement desc = lmsg.getEventDescriptorElement();
        // The only field logged, as a selection; there is no input.
        desc.addSelection(new SelectionElement(scaleId));
        return lmsg;
    }

    public String toString() {
        return super.toString() + "[scaleId = " + scaleId + "]";
    }
}
