/*
 * Holds the workbench, scale and flask ids of one flask-on-scale action. toLoggingMessage appends
 * the three ids as selections to the message built by the superclass. toString adds them after the
 * superclass's text.
 */
package syrodor.vlab.event.datastructures;

import edu.cmu.pslc.logging.ContextMessage;
import edu.cmu.pslc.logging.Message;
import edu.cmu.pslc.logging.element.EventDescriptorElement;
import edu.cmu.pslc.logging.element.SelectionElement;

/**
 * A logged operation: a flask was put on a scale.
 *
 */
public class ScaleConnectFlaskOperation extends ToolMessage {

    private String workbench;
    private String scaleId;
    /**
     * All three ids start as null until their setters are called.
     */
    private String flaskId;

    public final String getWorkbench() {
        return workbench;
    }

    public final void setWorkbench(String workbench) {
        this.workbench = workbench;
    }

    public final String getScaleId() {
        return scaleId;
    }

    public final void setScaleId(String scaleId) {
        this.scaleId = scaleId;
    }

    public final String getFlaskId() {
        return flaskId;
    }

    public final void setFlaskId(String flaskId) {
        this.flaskId = flaskId;
    }

    /**
     * Adds this operation's fields to the message that ToolMessage makes: workbench, scaleId and
     * flaskId in the selection.
     */
    public Message toLoggingMessage(ContextMessage cm, boolean asVersionOne) {
        // Throws ClassCastException unless the superclass's message is a logging ToolMessage.
        edu.cmu.pslc.logging.ToolMessage lmsg =
                (edu.cmu.pslc.logging.ToolMessage) super.toLoggingMessage(cm, asVersionOne);
        EventDescriptorElement desc = lmsg.getEventDescriptorElement();
        // The order is workbench, scale, flask. It differs from FlaskConnectBurnerOperation, where
        // the flask comes before the burner, so each operation type must be read with its own
        // order.
        desc.addSelection(new SelectionElement(workbench));
        desc.addSelection(new SelectionElement(scaleId));
        desc.addSelection(new SelectionElement(flaskId));
        return lmsg;
    }

    public String toString() {
        return super.toString() + "[workbench = " + workbench
                + ", scaleId = " + scaleId
                + ", flaskId = " + flaskId + "]";
    }
}
