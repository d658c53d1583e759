package syrodor.workbench;

import syrodor.core.ObjectRegistry;
import syrodor.tracing.TracingEngine;
import syrodor.tracing.TracingInfo;
import syrodor.vlab.workbench.WorkbenchPage;
import syrodor.widgets.IDesktop;
import syrodor.widgets.desktop.IDesktopComposite;

/**
 * A WorkbenchComponent is a piece of apparatus on the Workbench: a flask,
 * a burner or a scale, drawn by the components it is composed of. It is
 * known in traces and operations by its id, which it takes from the
 * ObjectRegistry unless it is given one.
 */
public class WorkbenchComponent extends IDesktopComposite {

    /**
     * Takes a new id from the ObjectRegistry.
     */
    public WorkbenchComponent() {
        this(null);
    }

    /**
     * @param id the id to be known by, or null for a new one from the
     * ObjectRegistry.
     */
    public WorkbenchComponent(String id) {
        super();
        // Only null draws a new id; an empty string is kept as given.
        setIDesktopComponentID(id != null ? id : ObjectRegistry.nextId());
    }

    /**
     * Returns the title of the WorkbenchPage holding the Workbench this
     * component is on, as the traces name the workbench; empty off the
     * bench.
     */
    protected String getWorkbenchTitle() {
        IDesktop d = getDesktop();
        // The title is read only when the desktop sits directly in a WorkbenchPage; any other
        // parent counts as off the bench.
        if (d != null && d.getParent() instanceof WorkbenchPage)
            return ((WorkbenchPage)d.getParent()).getTitle();
        return "";
    }

    /**
     * Records a trace entry, with a new event id, as the Workbench does.
     */
    protected static void logIt(String actionId, String infoString, String computerOperation, long time) {
        // The returned number is discarded; the call is made to advance the event id, so every
        // entry gets a new one.
        TracingEngine.getIdNumber();
        TracingEngine.logIt(
                new TracingInfo(
                        actionId,
                        infoString,
                        computerOperation,
                        "",
                        time
                )
        );
    }
}
