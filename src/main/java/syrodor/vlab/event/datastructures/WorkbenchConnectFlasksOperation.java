package syrodor.vlab.event.datastructures;

import edu.cmu.pslc.logging.ContextMessage;
import edu.cmu.pslc.logging.Message;
import edu.cmu.pslc.logging.element.EventDescriptorElement;
import edu.cmu.pslc.logging.element.SelectionElement;

/**
 * A logged operation: two flasks on a workbench were connected, to pour from the
 * source into the recipient.
 *
 */
public class WorkbenchConnectFlasksOperation extends ToolMessage {

    private String workbench;
    private String sourceId;
    private String recipientId;

    public final String getWorkbench() {
        return workbench;
    }

    public final void setWorkbench(String workbench) {
        this.workbench = workbench;
    }

    public final String getSourceId() {
        return sourceId;
    }

    public final void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public final String getRecipientId() {
        return recipientId;
    }

    public final void setRecipientId(String recipientId) {
        this.recipientId = recipientId;
    }

    /**
     * Adds this operation's fields to the message that ToolMessage makes: workbench, sourceId
     * and recipientId in the selection.
     */
    public Message toLoggingMessage(ContextMessage cm, boolean asVersionOne) {
        edu.cmu.pslc.logging.ToolMessage lmsg =
                (edu.cmu.pslc.logging.ToolMessage) super.toLoggingMessage(cm, asVersionOne);
        EventDescriptorElement desc = lmsg.getEventDescriptorElement();
        // The order is workbench, source, recipient. Only position distinguishes the last two, so
        // swapping them would log the pour in the other direction.
        desc.addSelection(new SelectionElement(workbench));
        desc.addSelection(new SelectionElement(sourceId));
        desc.addSelection(new SelectionElement(recipientId));
        return lmsg;
    }

    public String toString() {
        return super.toString() + "[workbench = " + workbench
                + ", sourceId = " + sourceId
                + ", recipientId = " + recipientId + "]";
    }
}
