package syrodor.vlab.event.datastructures;

import edu.cmu.pslc.logging.ContextMessage;
import edu.cmu.pslc.logging.Message;
import edu.cmu.pslc.logging.element.EventDescriptorElement;
import edu.cmu.pslc.logging.element.InputElement;
import edu.cmu.pslc.logging.element.SelectionElement;

/**
 * A logged operation: a flask was added to a workbench: an empty one (type EMPTY_FLASK,
 * with its flask type) or one holding a stockroom solution (type FLASK_FROM_STOCKROOM, with its
 * realm and solution).
 *
 */
public class WorkbenchAddFlaskOperation extends ToolMessage {

    /**
     * Meant to be EMPTY_FLASK or FLASK_FROM_STOCKROOM. The value is not checked here.
     */
    private String type;
    private String workbench;
    private String desktopComponentId;
    private String realm;
    private String solution;
    private String flaskType;

    public final String getType() {
        return type;
    }

    public final void setType(String type) {
        this.type = type;
    }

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

    public final String getRealm() {
        return realm;
    }

    public final void setRealm(String realm) {
        this.realm = realm;
    }

    public final String getSolution() {
        return solution;
    }

    public final void setSolution(String solution) {
        this.solution = solution;
    }

    public final String getFlaskType() {
        return flaskType;
    }

    public final void setFlaskType(String flaskType) {
        this.flaskType = flaskType;
    }

    /**
     * Adds this operation's fields to the message that ToolMessage makes: workbench and
     * desktopComponentId in the selection, type, realm, solution and flaskType in the input.
     */
    public Message toLoggingMessage(ContextMessage cm, boolean asVersionOne) {
        edu.cmu.pslc.logging.ToolMessage lmsg =
                (edu.cmu.pslc.logging.ToolMessage) super.toLoggingMessage(cm, asVersionOne);
        EventDescriptorElement desc = lmsg.getEventDescriptorElement();
        // Workbench first, then component id. Both are selections, so their order is what tells
        // them apart.
        desc.addSelection(new SelectionElement(workbench));
        desc.addSelection(new SelectionElement(desktopComponentId));
        // All four inputs are always added, in this order, whatever the type. Fields that do not
        // apply to the type keep whatever they hold, which is null if never set. A reader
        // therefore finds each input by its position: type, realm, solution, flaskType.
        desc.addInput(new InputElement(type));
        desc.addInput(new InputElement(realm));
        desc.addInput(new InputElement(solution));
        desc.addInput(new InputElement(flaskType));
        return lmsg;
    }

    public String toString() {
        return super.toString() + "[type = " + type
                + ", workbench = " + workbench
                + ", desktopComponentId = " + desktopComponentId
                + ", realm = " + realm
                + ", solution = " + solution
                + ", flaskType = " + flaskType + "]";
    }
}
