/*
 * Holds the source id and temperature of one precipitation. toLoggingMessage puts the source id in
 * as a selection and the temperature as an input on top of the superclass's logging message.
 * toString appends both to the superclass's text.
 */
package syrodor.vlab.event.datastructures;

import edu.cmu.pslc.logging.ContextMessage;
import edu.cmu.pslc.logging.Message;
import edu.cmu.pslc.logging.element.EventDescriptorElement;
import edu.cmu.pslc.logging.element.InputElement;
import edu.cmu.pslc.logging.element.SelectionElement;

/**
 * A logged operation: a solid was precipitated from a solution.
 *
 */
public class SolutionPrecipitateOperation extends ToolMessage {

    private String sourceId;
    /**
     * A double that starts at 0.0, so an operation without setTemperature logs "0.0".
     */
    private double temperature;

    public final String getSourceId() {
        return sourceId;
    }

    public final void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public final double getTemperature() {
        return temperature;
    }

    public final void setTemperature(double temperature) {
        this.temperature = temperature;
    }

    /**
     * Adds this operation's fields to the message that ToolMessage makes: sourceId in the
     * selection, temperature in the input.
     */
    public Message toLoggingMessage(ContextMessage cm, boolean asVersionOne) {
        // Throws ClassCastException if the superclass's message is not a logging ToolMessage.
        edu.cmu.pslc.logging.ToolMessage lmsg =
                (edu.cmu.pslc.logging.ToolMessage) super.toLoggingMessage(cm, asVersionOne);
        EventDescriptorElement desc = lmsg.getEventDescriptorElement();
        desc.addSelection(new SelectionElement(sourceId));
        // String.valueOf gives Java's double text, so 5 is written as "5.0" and a NaN temperature
        // as "NaN".
        desc.addInput(new InputElement(String.valueOf(temperature)));
        return lmsg;
    }

    public String toString() {
        return super.toString() + "[sourceId = " + sourceId
                + ", temperature = " + temperature + "]";
    }
}
