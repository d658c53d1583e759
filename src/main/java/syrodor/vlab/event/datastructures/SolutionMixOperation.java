/*
 * Holds one pour of solution from a source into a recipient: both ids, both temperatures and the
 * volume poured. toLoggingMessage adds two selections (source, then recipient) and three inputs
 * (source temperature, recipient temperature, volume) to the superclass's logging message.
 * toString lists all five fields after the superclass's text.
 */
package syrodor.vlab.event.datastructures;

import edu.cmu.pslc.logging.ContextMessage;
import edu.cmu.pslc.logging.Message;
import edu.cmu.pslc.logging.element.EventDescriptorElement;
import edu.cmu.pslc.logging.element.InputElement;
import edu.cmu.pslc.logging.element.SelectionElement;

/**
 * A logged operation: a volume of the source's solution was poured into the recipient.
 *
 */
public class SolutionMixOperation extends ToolMessage {

    private String sourceId;
    /**
     * The temperatures and the volume are plain doubles that default to 0.0, so any one left unset
     * is logged as "0.0".
     */
    private double sourceTemperature;
    private String recipientId;
    private double recipientTemperature;
    /**
     * The code puts no range on this value; a zero or negative volume is logged as given.
     */
    private double volume;

    public final String getSourceId() {
        return sourceId;
    }

    public final void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public final double getSourceTemperature() {
        return sourceTemperature;
    }

    public final void setSourceTemperature(double sourceTemperature) {
        this.sourceTemperature = sourceTemperature;
    }

    public final String getRecipientId() {
        return recipientId;
    }

    public final void setRecipientId(String recipientId) {
        this.recipientId = recipientId;
    }

    public final double getRecipientTemperature() {
        return recipientTemperature;
    }

    public final void setRecipientTemperature(double recipientTemperature) {
        this.recipientTemperature = recipientTemperature;
    }

    public final double getVolume() {
        return volume;
    }

    public final void setVolume(double volume) {
        this.volume = volume;
    }

    /**
     * Adds this operation's fields to the message that ToolMessage makes: sourceId and
     * recipientId in the selection, sourceTemperature, recipientTemperature and volume in the
     * input.
     */
    public Message toLoggingMessage(ContextMessage cm, boolean asVersionOne) {
        // The cast expects a logging ToolMessage from the superclass; otherwise it throws
        // ClassCastException.
        edu.cmu.pslc.logging.ToolMessage lmsg =
                (edu.cmu.pslc.logging.ToolMessage) super.toLoggingMessage(cm, asVersionOne);
        EventDescriptorElement desc = lmsg.getEventDescriptorElement();
        // The source id goes in before the recipient id, and that order is what tells the two
        // selections apart.
        desc.addSelection(new SelectionElement(sourceId));
        desc.addSelection(new SelectionElement(recipientId));
        // The inputs are identified only by position. For example, source at 20, recipient at 60
        // and volume 25 log as "20.0", "60.0", "25.0".
        desc.addInput(new InputElement(String.valueOf(sourceTemperature)));
        desc.addInput(new InputElement(String.valueOf(recipientTemperature)));
        desc.addInput(new InputElement(String.valueOf(volume)));
        return lmsg;
    }

    public String toString() {
        return super.toString() + "[sourceId = " + sourceId
                + ", sourceTemperature = " + sourceTemperature
                + ", recipientId = " + recipientId
                + ", recipientTemperature = " + recipientTemperature
                + ", volume = " + volume + "]";
    }
}
