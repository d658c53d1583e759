package syrodor.widgets.event;

import java.util.EventListener;

/**
 * Hears an IDesktop's selection being dragged: once as the drag starts, after every move, and
 * once as the button is released.
 */
public interface DragListener extends EventListener {

    public void dragInitiated(DragEvent de);

    /**
     * Called after every move, between the one dragInitiated and the one dragTerminated.
     */
    public void dragging(DragEvent de);

    public void dragTerminated(DragEvent de);
}
