package syrodor.widgets;

import syrodor.widgets.event.SelectionListener;

/**
 * Something whose selection SelectionListeners can follow.
 */
public interface Selectable {
    /**
     * No removal is declared, so a listener added here cannot be taken off through this interface.
     */
    public void addSelectionListener(SelectionListener l);
}
