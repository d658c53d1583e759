/*
 * Holds the ids of the desktop components in one copy action. toLoggingMessage adds each id as a
 * selection, in the Vector's order, to the message the superclass builds.
 */
package syrodor.vlab.event.datastructures;

import edu.cmu.pslc.logging.ContextMessage;
import edu.cmu.pslc.logging.Message;
import edu.cmu.pslc.logging.element.EventDescriptorElement;
import edu.cmu.pslc.logging.element.SelectionElement;

import java.util.Iterator;
import java.util.Vector;

/**
 * A logged operation: desktop components were copied.
 *
 */
public class IdesktopCopyOperation extends ToolMessage {

    /**
     * Starts empty, so an operation with no ids logs no selections. The getter returns this same
     * Vector, so adding to it changes what is logged.
     */
    private Vector desktopComponentsIds = new Vector();

    public final Vector getDesktopComponentsIds() {
        return desktopComponentsIds;
    }

    /**
     * Keeps the caller's Vector itself, not a copy, so later changes to it show up in the log.
     * Every element must be a String.
     */
    public final void setDesktopComponentsIds(Vector desktopComponentsIds) {
        this.desktopComponentsIds = desktopComponentsIds;
    }

    /**
     * Adds this operation's fields to the message that ToolMessage makes: desktopComponentsIds
     * in the selection.
     */
    public Message toLoggingMessage(ContextMessage cm, boolean asVersionOne) {
        edu.cmu.pslc.logging.ToolMessage lmsg =
                (edu.cmu.pslc.logging.ToolMessage) super.toLoggingMessage(cm, asVersionOne);
        EventDescriptorElement desc = lmsg.getEventDescriptorElement();
        for (Iterator i = desktopComponentsIds.iterator(); i.hasNext();) {
            // Throws ClassCastException on a non-String element. For example, ids "a" and "b" give
            // the selections "a" then "b".
            desc.addSelection(new SelectionElement((String) i.next()));
        }
        return lmsg;
    }

    public String toString() {
        return super.toString() + "[desktopComponentsIds = " + desktopComponentsIds + "]";
    }
}
