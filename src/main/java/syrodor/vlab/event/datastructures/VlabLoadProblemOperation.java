package syrodor.vlab.event.datastructures;

import edu.cmu.pslc.logging.ContextMessage;
import edu.cmu.pslc.logging.Message;
import edu.cmu.pslc.logging.element.EventDescriptorElement;
import edu.cmu.pslc.logging.element.InputElement;

/**
 * A logged operation: a problem file was loaded.
 *
 */
public class VlabLoadProblemOperation extends ToolMessage {

    private String filename;

    public final String getFilename() {
        return filename;
    }

    public final void setFilename(String filename) {
        this.filename = filename;
    }

    /** The path of the problem file: the filename under another name. */
    public final String getProblemPath() {
        return filename;
    }

    public final void setProblemPath(String problemPath) {
        this.filename = problemPath;
    }

    /**
     * Adds this operation's fields to the message that ToolMessage makes: filename in the input.
     */
    public Message toLoggingMessage(ContextMessage cm, boolean asVersionOne) {
        // The cast holds only while ToolMessage.toLoggingMessage returns the library's
        // ToolMessage; anything else throws ClassCastException here.
        edu.cmu.pslc.logging.ToolMessage lmsg =
                (edu.cmu.pslc.logging.ToolMessage) super.toLoggingMessage(cm, asVersionOne);
        EventDescriptorElement desc = lmsg.getEventDescriptorElement();
        // The filename is the only input. getFilename and getProblemPath read this same field, so
        // setting either name sets the value logged.
        desc.addInput(new InputElement(filename));
        return lmsg;
    }

    public String toString() {
        return super.toString() + "[filename = " + filename + "]";
    }
}
