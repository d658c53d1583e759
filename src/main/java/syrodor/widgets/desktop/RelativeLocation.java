package syrodor.widgets.desktop;

/**
 * A point on a component given as fractions of its width and height, so it stays at the same
 * place on the component whatever its size: (0, 0) is the top left corner, (1, 1) the bottom
 * right, and NORTH the middle of the top edge.
 */
public class RelativeLocation {

    /**
     * Shared instances; no setter exists, so they cannot be altered.
     */
    public static final RelativeLocation NORTH = new RelativeLocation(0.5, 0.0);
    public static final RelativeLocation SOUTH = new RelativeLocation(0.5, 1.0);
    public static final RelativeLocation WEST = new RelativeLocation(0.0, 0.5);

    /**
     * Fractions outside 0 to 1 are accepted and name points outside the component. NORTH on an 80
     * by 40 component is the point 40, 0.
     */
    public RelativeLocation(double x, double y) {
        this.x = x;
        this.y = y;
    }

    /**
     * The fraction of the width, from the left edge.
     */
    public double getX() {
        return x;
    }

    /**
     * The fraction of the height, from the top edge.
     */
    public double getY() {
        return y;
    }

    private double x;
    private double y;
}
