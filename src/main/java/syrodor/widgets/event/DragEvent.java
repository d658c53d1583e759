package syrodor.widgets.event;

import java.util.EventObject;

/**
 * Tells a DragListener where the pointer is, in the desktop's coordinates, as a drag of the
 * desktop's selection starts, moves and ends.
 */
public class DragEvent extends EventObject {

    /**
     * The coordinates are the desktop's, not those of the source or of a dragged component.
     */
    public DragEvent(Object source, int x, int y) {
        super(source);
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    private int x;
    private int y;
}
