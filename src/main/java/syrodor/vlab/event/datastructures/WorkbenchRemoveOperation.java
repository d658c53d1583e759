/*
 * Logs the removal of a component from a workbench: the setters hold the workbench name and the
 * removed component's id, and toLoggingMessage copies them into the superclass's message as two
 * selection elements, workbench first, adding no inputs.
 */
package syrodor.vlab.event.datastructures;

import edu.cmu.pslc.logging.ContextMessage;
import edu.cmu.pslc.logging.Message;
import edu.cmu.pslc.logging.element.EventDescriptorElement;
import edu.cmu.pslc.logging.element.SelectionElement;

/**
 * A logged operation: a component was removed from a workbench.
 *
 */
public class WorkbenchRemoveOperation extends ToolMessage {

    /**
     * Both fields stay null until their setters are called.
     */
    private String workbench;
    private String desktopComponentId;

    public final String getWorkbench() {
        return workbench;
    }

    public final void setWorkbench(String workbench) {
        this.workbench = workbench;
    }

    public final String getDesktopComponentId() {
        return desktopComponentId;
    }

    public final void setDesktopComponentId(String desktopComponentId) {
        this.desktopComponentId = desktopComponentId;
    }

    /**
     * Adds this operation's fields to the message that ToolMessage makes: workbench and
     * desktopComponentId in the selection.
     */
    public Message toLoggingMessage(ContextMessage cm, boolean asVersionOne) {
        edu.cmu.pslc.logging.ToolMessage lmsg =
                (edu.cmu.pslc.logging.ToolMessage) super.toLoggingMessage(cm, asVersionOne);
        EventDescriptorElement desc = lmsg.getEventDescriptorElement();
        desc.addSelection(new SelectionElement(workbench));
        desc.addSelection(new SelectionElement(desktopComponentId));
        return lmsg;
    }

    /**
     * Appends both fields in brackets to the superclass's text, e.g. "[workbench = wb1,
     * desktopComponentId = 5]"; an unset field prints as null.
     */
    public String toString() {
        return super.toString() + "[workbench = " + workbench
                + ", desktopComponentId = " + desktopComponentId + "]";
    }
}
