package syrodor.widgets.event;

import java.util.EventObject;

/**
 * Tells SelectionListeners what their source has selected (or is about to).
 */
public class SelectionEvent extends EventObject {

    /**
     * @param source the component whose selection changes
     * @param selected what is selected; its kind is the source's to say
     */
    public SelectionEvent(Object source, Object selected) {
        super(source);
        // Kept as given; the event itself never changes what it reports.
        this.selected = selected;
    }

    public Object getSelected() {
        return selected;
    }

    private Object selected;
}
