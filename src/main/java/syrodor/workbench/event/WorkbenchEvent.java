package syrodor.workbench.event;

import syrodor.workbench.Workbench;

import java.util.EventObject;

/**
 * Sent by a Workbench whose source or recipient flask has changed; the
 * new flasks are read from the Workbench itself.
 */
public class WorkbenchEvent extends EventObject {

    public WorkbenchEvent(Workbench source) {
        // Carries nothing but the Workbench; EventObject rejects a null one.
        super(source);
    }
}
