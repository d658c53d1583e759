/*
 * Holds the ids of the components a paste started from and the ids of the copies it made.
 * toLoggingMessage adds both lists as selections to the superclass's logging message. toString
 * shows them as two separate lists.
 */
package syrodor.vlab.event.datastructures;

import edu.cmu.pslc.logging.ContextMessage;
import edu.cmu.pslc.logging.Message;
import edu.cmu.pslc.logging.element.EventDescriptorElement;
import edu.cmu.pslc.logging.element.SelectionElement;

import java.util.Iterator;
import java.util.Vector;

/**
 * A logged operation: desktop components were pasted: the ids of the copied components
 * and those of their pasted copies.
 *
 */
public class IdesktopPasteOperation extends ToolMessage {

    /**
     * Empty until set. The getter returns this Vector itself, so the caller's edits reach the log.
     */
    private Vector oldDesktopComponentsIds = new Vector();
    /**
     * Filled in the same way as the old ids; the code does not require both lists to have the same
     * length.
     */
    private Vector newDesktopComponentsIds = new Vector();

    public final Vector getOldDesktopComponentsIds() {
        return oldDesktopComponentsIds;
    }

    public final void setOldDesktopComponentsIds(Vector oldDesktopComponentsIds) {
        this.oldDesktopComponentsIds = oldDesktopComponentsIds;
    }

    public final Vector getNewDesktopComponentsIds() {
        return newDesktopComponentsIds;
    }

    public final void setNewDesktopComponentsIds(Vector newDesktopComponentsIds) {
        this.newDesktopComponentsIds = newDesktopComponentsIds;
    }

    /**
     * Adds this operation's fields to the message that ToolMessage makes:
     * oldDesktopComponentsIds and newDesktopComponentsIds in the selection.
     */
    public Message toLoggingMessage(ContextMessage cm, boolean asVersionOne) {
        edu.cmu.pslc.logging.ToolMessage lmsg =
                (edu.cmu.pslc.logging.ToolMessage) super.toLoggingMessage(cm, asVersionOne);
        EventDescriptorElement desc = lmsg.getEventDescriptorElement();
        // Old ids go first, then new ids, in one flat run of selections. For example, old
        // ["a","b"] and new ["c","d"] log as a, b, c, d. Nothing marks where the old ids end, so
        // the number of old ids is needed to split them again.
        for (Iterator i = oldDesktopComponentsIds.iterator(); i.hasNext();) {
            desc.addSelection(new SelectionElement((String) i.next()));
        }
        for (Iterator i = newDesktopComponentsIds.iterator(); i.hasNext();) {
            // Like the loop above, this casts each element to String and throws ClassCastException
            // on any other type.
            desc.addSelection(new SelectionElement((String) i.next()));
        }
        return lmsg;
    }

    public String toString() {
        return super.toString() + "[oldDesktopComponentsIds = " + oldDesktopComponentsIds
                + ", newDesktopComponentsIds = " + newDesktopComponentsIds + "]";
    }
}
