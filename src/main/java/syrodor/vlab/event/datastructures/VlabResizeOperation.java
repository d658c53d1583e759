/*
 * Records a resize of the lab as a loggable operation: the setters store the new height and width,
 * and toLoggingMessage adds them, after what the ToolMessage superclass builds, as two input
 * elements of the event descriptor, while toString extends the superclass text with both values.
 */
package syrodor.vlab.event.datastructures;

import edu.cmu.pslc.logging.ContextMessage;
import edu.cmu.pslc.logging.Message;
import edu.cmu.pslc.logging.element.EventDescriptorElement;
import edu.cmu.pslc.logging.element.InputElement;

/**
 * A logged operation: the lab was resized.
 *
 */
public class VlabResizeOperation extends ToolMessage {

    private int height;
    private int width;

    public final int getHeight() {
        return height;
    }

    public final void setHeight(int height) {
        this.height = height;
    }

    public final int getWidth() {
        return width;
    }

    public final void setWidth(int width) {
        this.width = width;
    }

    /**
     * Adds this operation's fields to the message that ToolMessage makes: height and width in
     * the input.
     */
    public Message toLoggingMessage(ContextMessage cm, boolean asVersionOne) {
        // The cast needs the superclass to return a pslc logging ToolMessage; any other Message
        // type makes it throw ClassCastException.
        edu.cmu.pslc.logging.ToolMessage lmsg =
                (edu.cmu.pslc.logging.ToolMessage) super.toLoggingMessage(cm, asVersionOne);
        EventDescriptorElement desc = lmsg.getEventDescriptorElement();
        // Inputs go in this order, height then width, so a reader that goes by position must take
        // them so; e.g. height 600 and width 800 give the inputs "600" then "800".
        desc.addInput(new InputElement(String.valueOf(height)));
        desc.addInput(new InputElement(String.valueOf(width)));
        return lmsg;
    }

    public String toString() {
        return super.toString() + "[height = " + height
                + ", width = " + width + "]";
    }
}
