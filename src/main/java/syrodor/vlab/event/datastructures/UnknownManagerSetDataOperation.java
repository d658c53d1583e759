package syrodor.vlab.event.datastructures;

import edu.cmu.pslc.logging.ContextMessage;
import edu.cmu.pslc.logging.Message;
import edu.cmu.pslc.logging.element.EventDescriptorElement;
import edu.cmu.pslc.logging.element.InputElement;

/**
 * A logged operation: the values of the unknowns were set, as a comma-separated list
 * of names and values.
 *
 */
public class UnknownManagerSetDataOperation extends ToolMessage {

    private String data;

    public final String getData() {
        return data;
    }

    public final void setData(String data) {
        this.data = data;
    }

    /**
     * Adds this operation's fields to the message that ToolMessage makes: data in the input.
     */
    public Message toLoggingMessage(ContextMessage cm, boolean asVersionOne) {
        // Relies on ToolMessage building a pslc ToolMessage. Any other Message type makes this
        // cast throw ClassCastException.
        edu.cmu.pslc.logging.ToolMessage lmsg =
                (edu.cmu.pslc.logging.ToolMessage) super.toLoggingMessage(cm, asVersionOne);
        EventDescriptorElement desc = lmsg.getEventDescriptorElement();
        // The whole list goes in as one input and is not split, so "u1,1,u2,-1" is logged as a
        // single element.
        desc.addInput(new InputElement(data));
        return lmsg;
    }

    public String toString() {
        return super.toString() + "[data = " + data + "]";
    }
}
