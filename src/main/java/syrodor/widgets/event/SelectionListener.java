package syrodor.widgets.event;

import java.util.EventListener;

/**
 * Listens to a Selectable. A pending selection may be vetoed by throwing
 * SelectionVetoException; a changed selection has happened.
 */
public interface SelectionListener extends EventListener {
    public void selectionChanged(SelectionEvent event);

    /**
     * Throwing refuses the selection before it happens; selectionChanged comes only after one that
     * went ahead.
     */
    public void selectionPending(SelectionEvent event) throws SelectionVetoException;
}
