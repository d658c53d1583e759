package syrodor.workbench;

import java.awt.Rectangle;

/**
 * The smallest box around the rectangles joined to it. A new box made without one is empty: it
 * holds no point, not even the origin, so the first rectangle joined gives its bounds alone.
 */
public class BoundingBox {

    public BoundingBox() {
    }

    public BoundingBox(Rectangle r) {
        unionRel(r);
    }

    /**
     * Joins the rectangle at x, y whose width and height are given relative to that corner.
     */
    public void unionRel(int x, int y, int width, int height) {
        // The flag keeps the zeroed fields from counting as a point, so the first rectangle sets
        // the bounds alone.
        if (empty) {
            xMin = x;
            yMin = y;
            xMax = x + width;
            yMax = y + height;
            empty = false;
        } else {
            // Joining (0, 0, 10, 10) and then (5, -5, 10, 10) gives x from 0 to 15 and y from -5
            // to 10: a box 15 wide and 15 tall.
            xMin = Math.min(xMin, x);
            yMin = Math.min(yMin, y);
            xMax = Math.max(xMax, x + width);
            yMax = Math.max(yMax, y + height);
        }
    }

    public void unionRel(Rectangle r) {
        unionRel(r.x, r.y, r.width, r.height);
    }

    /**
     * An empty box gives an empty rectangle at the origin.
     */
    public Rectangle getBounds() {
        // All inputs are ints, so the casts lose nothing.
        return new Rectangle((int) getXMin(), (int) getYMin(),
                             (int) getWidth(), (int) getHeight());
    }

    public double getXMin() {
        return xMin;
    }

    public double getYMin() {
        return yMin;
    }

    public double getWidth() {
        return xMax - xMin;
    }

    public double getHeight() {
        return yMax - yMin;
    }

    private boolean empty = true;
    private double xMin = 0;
    private double yMin = 0;
    private double xMax = 0;
    private double yMax = 0;
}
