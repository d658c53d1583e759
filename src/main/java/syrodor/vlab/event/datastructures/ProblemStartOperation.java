package syrodor.vlab.event.datastructures;

import edu.cmu.pslc.logging.ContextMessage;
import edu.cmu.pslc.logging.Message;
import edu.cmu.pslc.logging.element.EventDescriptorElement;
import edu.cmu.pslc.logging.element.InputElement;

/**
 * A logged operation: a problem was started.
 *
 */
public class ProblemStartOperation extends ToolMessage {

    private String title;

    public final String getTitle() {
        return title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    /**
     * Adds this operation's fields to the message that ToolMessage makes: title in the input.
     */
    public Message toLoggingMessage(ContextMessage cm, boolean asVersionOne) {
        // Relies on ToolMessage building a pslc ToolMessage. Any other Message type makes this
        // cast throw ClassCastException.
        edu.cmu.pslc.logging.ToolMessage lmsg =
                (edu.cmu.pslc.logging.ToolMessage) super.toLoggingMessage(cm, asVersionOne);
        EventDescriptorElement desc = lmsg.getEventDescriptorElement();
        // The title is the only field logged, as an input; no selection is added.
        desc.addInput(new InputElement(title));
        return lmsg;
    }

    public String toString() {
        return super.toString() + "[title = " + title + "]";
    }
}
