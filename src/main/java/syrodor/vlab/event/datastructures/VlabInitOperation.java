package syrodor.vlab.event.datastructures;

import edu.cmu.pslc.logging.ContextMessage;
import edu.cmu.pslc.logging.Message;
import edu.cmu.pslc.logging.element.EventDescriptorElement;
import edu.cmu.pslc.logging.element.InputElement;

/**
 * A logged operation: the lab was started.
 *
 */
public class VlabInitOperation extends ToolMessage {

    private String version;

    public final String getVersion() {
        return version;
    }

    public final void setVersion(String version) {
        this.version = version;
    }

    /**
     * Adds this operation's fields to the message that ToolMessage makes: version in the input.
     */
    public Message toLoggingMessage(ContextMessage cm, boolean asVersionOne) {
        // Relies on ToolMessage building a pslc ToolMessage. Any other Message type makes this
        // cast throw ClassCastException.
        edu.cmu.pslc.logging.ToolMessage lmsg =
                (edu.cmu.pslc.logging.ToolMessage) super.toLoggingMessage(cm, asVersionOne);
        EventDescriptorElement desc = lmsg.getEventDescriptorElement();
        // The version is the only field logged, as an input; no selection is added.
        desc.addInput(new InputElement(version));
        return lmsg;
    }

    public String toString() {
        return super.toString() + "[version = " + version + "]";
    }
}
