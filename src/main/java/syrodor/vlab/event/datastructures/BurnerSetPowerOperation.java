/*
 * Holds the burner id and new power of one set-power action and turns them into a logging message.
 * toLoggingMessage takes the message the superclass builds, then adds the burner id as a selection
 * and the power as an input. toString appends both to the superclass's text. As a ToolMessage, an
 * instance can be passed to EventBus.fillInFields as an Event's message.
 */
package syrodor.vlab.event.datastructures;

import edu.cmu.pslc.logging.ContextMessage;
import edu.cmu.pslc.logging.Message;
import edu.cmu.pslc.logging.element.EventDescriptorElement;
import edu.cmu.pslc.logging.element.InputElement;
import edu.cmu.pslc.logging.element.SelectionElement;

/**
 * A logged operation: a burner's power was set.
 *
 */
public class BurnerSetPowerOperation extends ToolMessage {

    private String burnerId;
    /**
     * Stays 0.0 until setNewPower is called, and that 0.0 is logged.
     */
    private double newPower;

    public final String getBurnerId() {
        return burnerId;
    }

    public final void setBurnerId(String burnerId) {
        this.burnerId = burnerId;
    }

    public final double getNewPower() {
        return newPower;
    }

    public final void setNewPower(double newPower) {
        this.newPower = newPower;
    }

    /**
     * Adds this operation's fields to the message that ToolMessage makes: burnerId in the
     * selection, newPower in the input.
     */
    public Message toLoggingMessage(ContextMessage cm, boolean asVersionOne) {
        // The cast needs the superclass to return a logging ToolMessage; any other Message type
        // throws ClassCastException here.
        edu.cmu.pslc.logging.ToolMessage lmsg =
                (edu.cmu.pslc.logging.ToolMessage) super.toLoggingMessage(cm, asVersionOne);
        EventDescriptorElement desc = lmsg.getEventDescriptorElement();
        desc.addSelection(new SelectionElement(burnerId));
        // String.valueOf writes Java's double text, so a power of 50 is logged as "50.0".
        desc.addInput(new InputElement(String.valueOf(newPower)));
        return lmsg;
    }

    public String toString() {
        return super.toString() + "[burnerId = " + burnerId
                + ", newPower = " + newPower + "]";
    }
}
