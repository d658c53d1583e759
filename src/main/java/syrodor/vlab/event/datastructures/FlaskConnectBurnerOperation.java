/*
 * Holds the workbench, flask and burner ids of one flask-on-burner action. toLoggingMessage
 * extends the superclass's logging message with the three ids as selections. toString appends them
 * to the superclass's text. As a ToolMessage, an instance can be set as an Event's message through
 * EventBus.fillInFields.
 */
package syrodor.vlab.event.datastructures;

import edu.cmu.pslc.logging.ContextMessage;
import edu.cmu.pslc.logging.Message;
import edu.cmu.pslc.logging.element.EventDescriptorElement;
import edu.cmu.pslc.logging.element.SelectionElement;

/**
 * A logged operation: a flask was put on a burner.
 *
 */
public class FlaskConnectBurnerOperation extends ToolMessage {

    private String workbench;
    private String flaskId;
    private String burnerId;

    public final String getWorkbench() {
        return workbench;
    }

    public final void setWorkbench(String workbench) {
        this.workbench = workbench;
    }

    public final String getFlaskId() {
        return flaskId;
    }

    public final void setFlaskId(String flaskId) {
        this.flaskId = flaskId;
    }

    public final String getBurnerId() {
        return burnerId;
    }

    public final void setBurnerId(String burnerId) {
        this.burnerId = burnerId;
    }

    /**
     * Adds this operation's fields to the message that ToolMessage makes: workbench, flaskId and
     * burnerId in the selection.
     */
    public Message toLoggingMessage(ContextMessage cm, boolean asVersionOne) {
        // Throws ClassCastException if the superclass's message is not a logging ToolMessage.
        edu.cmu.pslc.logging.ToolMessage lmsg =
                (edu.cmu.pslc.logging.ToolMessage) super.toLoggingMessage(cm, asVersionOne);
        EventDescriptorElement desc = lmsg.getEventDescriptorElement();
        // The selections go in the fixed order workbench, flask, burner. Each SelectionElement is
        // given only the value, so that order is what tells the three ids apart in the log.
        desc.addSelection(new SelectionElement(workbench));
        desc.addSelection(new SelectionElement(flaskId));
        desc.addSelection(new SelectionElement(burnerId));
        return lmsg;
    }

    public String toString() {
        return super.toString() + "[workbench = " + workbench
                + ", flaskId = " + flaskId
                + ", burnerId = " + burnerId + "]";
    }
}
