/*
 * Logs that components were moved on a workbench to a point. After the setters fill the workbench,
 * the component ids and x and y, toLoggingMessage puts the workbench and then each id into the
 * selection, and x then y into the input as decimal strings.
 */
package syrodor.vlab.event.datastructures;

import edu.cmu.pslc.logging.ContextMessage;
import edu.cmu.pslc.logging.Message;
import edu.cmu.pslc.logging.element.EventDescriptorElement;
import edu.cmu.pslc.logging.element.InputElement;
import edu.cmu.pslc.logging.element.SelectionElement;

import java.util.Iterator;
import java.util.Vector;

/**
 * A logged operation: components were moved on a workbench, to x, y.
 *
 */
public class WorkbenchMoveOperation extends ToolMessage {

    private String workbench;
    /**
     * Starts empty, so if no ids are ever added, only the workbench is logged as a selection.
     */
    private Vector desktopComponentsIds = new Vector();
    private int x;
    private int y;

    public final String getWorkbench() {
        return workbench;
    }

    public final void setWorkbench(String workbench) {
        this.workbench = workbench;
    }

    public final Vector getDesktopComponentsIds() {
        return desktopComponentsIds;
    }

    /**
     * Stores the caller's Vector itself, not a copy, so ids added to it later still show up in the
     * message.
     */
    public final void setDesktopComponentsIds(Vector desktopComponentsIds) {
        this.desktopComponentsIds = desktopComponentsIds;
    }

    public final int getX() {
        return x;
    }

    public final void setX(int x) {
        this.x = x;
    }

    public final int getY() {
        return y;
    }

    public final void setY(int y) {
        this.y = y;
    }

    /**
     * Adds this operation's fields to the message that ToolMessage makes: workbench and
     * desktopComponentsIds in the selection, x and y in the input.
     */
    public Message toLoggingMessage(ContextMessage cm, boolean asVersionOne) {
        edu.cmu.pslc.logging.ToolMessage lmsg =
                (edu.cmu.pslc.logging.ToolMessage) super.toLoggingMessage(cm, asVersionOne);
        EventDescriptorElement desc = lmsg.getEventDescriptorElement();
        desc.addSelection(new SelectionElement(workbench));
        for (Iterator i = desktopComponentsIds.iterator(); i.hasNext();) {
            // Every element must be a String or this cast throws ClassCastException; e.g.
            // workbench "wb1", ids "3" and "7", x 120 and y 45 give selections wb1, 3, 7 and
            // inputs "120", "45".
            desc.addSelection(new SelectionElement((String) i.next()));
        }
        desc.addInput(new InputElement(String.valueOf(x)));
        desc.addInput(new InputElement(String.valueOf(y)));
        return lmsg;
    }

    public String toString() {
        return super.toString() + "[workbench = " + workbench
                + ", desktopComponentsIds = " + desktopComponentsIds
                + ", x = " + x
                + ", y = " + y + "]";
    }
}
