/*
 * Holds the thermal settings given to one flask's solution: its temperature and its insulation.
 * toLoggingMessage adds the flask id as a selection, then the temperature and the insulation as
 * inputs, to the superclass's logging message. toString appends the three fields.
 */
package syrodor.vlab.event.datastructures;

import edu.cmu.pslc.logging.ContextMessage;
import edu.cmu.pslc.logging.Message;
import edu.cmu.pslc.logging.element.EventDescriptorElement;
import edu.cmu.pslc.logging.element.InputElement;
import edu.cmu.pslc.logging.element.SelectionElement;

/**
 * A logged operation: a solution's temperature and insulation were set.
 *
 */
public class SolutionSetThermalOperation extends ToolMessage {

    private String flaskId;
    /**
     * Defaults to 0.0 until setTemperature is called.
     */
    private double temperature;
    /**
     * Kept as free text rather than a boolean, and logged exactly as set; the code does not
     * restrict its values.
     */
    private String insulated;

    public final String getFlaskId() {
        return flaskId;
    }

    public final void setFlaskId(String flaskId) {
        this.flaskId = flaskId;
    }

    public final double getTemperature() {
        return temperature;
    }

    public final void setTemperature(double temperature) {
        this.temperature = temperature;
    }

    public final String getInsulated() {
        return insulated;
    }

    public final void setInsulated(String insulated) {
        this.insulated = insulated;
    }

    /**
     * Adds this operation's fields to the message that ToolMessage makes: flaskId in the
     * selection, temperature and insulated in the input.
     */
    public Message toLoggingMessage(ContextMessage cm, boolean asVersionOne) {
        // Needs the superclass to return a logging ToolMessage; otherwise the cast throws
        // ClassCastException.
        edu.cmu.pslc.logging.ToolMessage lmsg =
                (edu.cmu.pslc.logging.ToolMessage) super.toLoggingMessage(cm, asVersionOne);
        EventDescriptorElement desc = lmsg.getEventDescriptorElement();
        desc.addSelection(new SelectionElement(flaskId));
        // The temperature always comes before the insulation among the inputs. For example, 37 and
        // "yes" log as "37.0" then "yes".
        desc.addInput(new InputElement(String.valueOf(temperature)));
        desc.addInput(new InputElement(insulated));
        return lmsg;
    }

    public String toString() {
        return super.toString() + "[flaskId = " + flaskId
                + ", temperature = " + temperature
                + ", insulated = " + insulated + "]";
    }
}
