package syrodor.widgets.desktop;

/**
 * Ties two children of an IDesktopComposite together: the composite places the dependant so
 * that its point at dependantPosition lies on the independant's point at independantPosition,
 * moved by the offsets.
 */
public class IDConstraint {

    /**
     * With the independant 100 wide at x 0 using SOUTH, and the dependant using NORTH with offsets
     * 0 and 5, the dependant's top middle lies 5 below the middle of the independant's bottom
     * edge, at x 50.
     */
    public IDConstraint(IDesktopComponent independant,
                        RelativeLocation independantPosition,
                        IDesktopComponent dependant,
                        RelativeLocation dependantPosition,
                        int xOffset, int yOffset) {
        this.independant = independant;
        this.independantPosition = independantPosition;
        this.dependant = dependant;
        this.dependantPosition = dependantPosition;
        this.xOffset = xOffset;
        this.yOffset = yOffset;
    }

    public IDesktopComponent getIndependant() {
        return independant;
    }

    public RelativeLocation getIndependantPosition() {
        return independantPosition;
    }

    public IDesktopComponent getDependant() {
        return dependant;
    }

    public RelativeLocation getDependantPosition() {
        return dependantPosition;
    }

    public int getXOffset() {
        return xOffset;
    }

    public int getYOffset() {
        return yOffset;
    }

    /**
     * There are no setters: a constraint never changes once made.
     */
    private IDesktopComponent independant;
    private RelativeLocation independantPosition;
    private IDesktopComponent dependant;
    private RelativeLocation dependantPosition;
    private int xOffset;
    private int yOffset;
}
