package syrodor.workbench.flasks;

import syrodor.chemistry.Solution;
import syrodor.widgets.desktop.IDesktopComponent;
import syrodor.widgets.desktop.RelativeLocation;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.BitSet;

/**
 * <P><CODE>FlaskRenderer</CODE> is the drawing of a Solution's vessel on
 * the workbench, the part of a <CODE>GraphicalFlask</CODE> beside its name
 * label. A subclass draws one kind of vessel: its outline, its tick marks
 * and the level of the liquid and solid the Solution holds.</P>
 *
 * <P>A renderer is in one of five states: 0 standing alone, 1 pouring as
 * the source of a transfer, 2 being drawn from as the source, 3 drawing
 * as the recipient and 4 receiving as the recipient. The arrays below are
 * indexed by state: a subclass clears the states it cannot take from
 * <CODE>statesAllowed</CODE> and gives each of the others its size, the
 * juncture point where it meets its partner in a transfer and the offset
 * of that point in pixels.</P>
 *
 * <P>The bounding shape is kept in the coordinates of the flask that holds
 * the renderer: it moves whenever the renderer moves.</P>
 */
public abstract class FlaskRenderer extends IDesktopComponent {

    /**
     * @param s the Solution whose vessel is drawn.
     */
    public FlaskRenderer(Solution s) {
        super();
        archetype = s;
        // Sets bits 0 to 4, the end being exclusive: every state is allowed until a subclass
        // clears it.
        statesAllowed.set(0, STATE_COUNT);
        // Pouring and drawing ends meet at their bottoms, the passive ends at their open tops.
        juncturePoint[0] = RelativeLocation.NORTH;
        juncturePoint[1] = RelativeLocation.SOUTH;
        juncturePoint[2] = RelativeLocation.NORTH;
        juncturePoint[3] = RelativeLocation.SOUTH;
        juncturePoint[4] = RelativeLocation.NORTH;
    }

    /**
     * Returns the Solution this renderer draws.
     */
    public Solution getArchetype() {
        return archetype;
    }

    public int getState() {
        return state;
    }

    /**
     * Takes the given state and the size the subclass gave it, if any. A
     * state the renderer does not allow is ignored.
     * @param theState 0 to 4.
     */
    public void setState(int theState) {
        // Out-of-range and cleared states leave both the state and the size unchanged.
        if (!isStateSupported(theState))
            return;
        state = theState;
        // A state the subclass gave no size keeps whatever size the renderer already has.
        if (dimensions[state] != null)
            setDimensions(dimensions[state]);
    }

    public boolean isStateSupported(int theState) {
        // The range check comes first because BitSet.get throws for a negative index.
        return theState >= 0 && theState < STATE_COUNT && statesAllowed.get(theState);
    }

    /**
     * Returns the juncture point of the current state in this renderer's
     * own coordinates, offsets included. A transfer joins the source and
     * recipient so that their juncture points meet.
     */
    public Point getJuncturePoint() {
        // A state without a size of its own is measured by the renderer's current size.
        Dimension d = dimensions[state] != null ? dimensions[state] : getDimensions();
        RelativeLocation p = juncturePoint[state];
        // With a relative x of 0.5 and a width of 40 the point lies at 20, plus the state's
        // offset.
        int x = (int)Math.round(d.width * p.getX()) + xOffset[state];
        int y = (int)Math.round(d.height * p.getY()) + yOffset[state];
        return new Point(x, y);
    }

    /**
     * Whether this vessel has a magnified view of its liquid level.
     */
    public boolean isDetailSupported() {
        return false;
    }

    /**
     * The row of the vessel, in this renderer's coordinates, that the
     * detail view magnifies: the middle unless a subclass says otherwise.
     */
    public int getPixelLevel() {
        // Integer division: a height of 101 gives row 50.
        return getHeight() / 2;
    }

    public Dimension getViewportDimension() {
        return viewportDimension;
    }

    /**
     * The size of the part of the vessel the detail view magnifies.
     */
    public void setViewportDimension(Dimension d) {
        viewportDimension = d;
    }

    public Dimension getDetailDimension() {
        return detailDimension;
    }

    /**
     * The size of the detail view.
     */
    public void setDetailDimension(Dimension d) {
        detailDimension = d;
    }

    public int getDetailOffset() {
        return detailOffset;
    }

    /**
     * The distance of the detail view from the vessel.
     */
    public void setDetailOffset(int offset) {
        detailOffset = offset;
    }

    /**
     * Draws the detail view, in its own coordinates and size; vessels
     * without one draw nothing.
     */
    public void paintDetailView(Graphics g) {
    }

    /**
     * Where the name label goes: under the vessel unless a subclass says
     * otherwise.
     */
    public RelativeLocation getPreferredLabelLocation() {
        return RelativeLocation.SOUTH;
    }

    /**
     * Moves the bounding shape along with the renderer.
     */
    public void setBounds(int x, int y, int width, int height) {
        // The shift must come before super.setBounds, while getX and getY still give the old
        // position: moving from (10, 10) to (25, 40) shifts the shape by (15, 30).
        boundingShape.translate(x - getX(), y - getY());
        super.setBounds(x, y, width, height);
    }

    /**
     * The outline and tick marks take the colour that shows the selection
     * and rollover; the contents take the Solution's colour.
     */
    public void paintComponent(Graphics g) {
        Color foreColor;
        if (isSelected())
            foreColor = getSelectedColor();
        else if (isRollover())
            foreColor = getRolloverColor();
        else
            foreColor = getForegroundColor();

        g.setColor(foreColor);
        // The outline goes first, then the contents, and the tick marks last, so the marks stay
        // visible over the liquid.
        drawFlask(g);
        g.setColor(archetype.getColor());
        paintVolume(g);
        g.setColor(foreColor);
        paintTickMarks(g);
    }

    /**
     * Fills the inside of the vessel, given in this renderer's coordinates,
     * from its floor up: the solids in the Solution's solid colour, and the
     * liquid above them in the current colour, as high as the Solution's
     * volume stands against the vessel's maximum. Any content shows at
     * least one row.
     */
    protected void paintLevel(Graphics g, Rectangle inside) {
        double max = archetype.getMaximumVolume();
        double solid = 0;
        for (int i = 0; i < archetype.getSolidCount(); i++) {
            solid += archetype.getSolidAt(i).getVolume();
        }
        int solidRows = rows(solid, max, inside.height);
        // Rounding may leave the whole content fewer rows than the solids alone; taking the larger
        // keeps the liquid's top from lying below them.
        int allRows = Math.max(rows(archetype.getVolume(), max, inside.height), solidRows);
        int floor = inside.y + inside.height;

        // The liquid band is drawn only when there is liquid and room above the solids.
        if (archetype.getLiquidVolume() > 0 && allRows > solidRows)
            g.fillRect(inside.x, floor - allRows, inside.width, allRows - solidRows);
        if (solidRows > 0) {
            // The current colour is restored, so the caller's colour is unchanged after the
            // solids.
            Color c = g.getColor();
            g.setColor(archetype.getSolidColor());
            g.fillRect(inside.x, floor - solidRows, inside.width, solidRows);
            g.setColor(c);
        }
    }

    /**
     * The rows of a column height high that the volume fills.
     */
    private static int rows(double volume, double max, int height) {
        // No content or no maximum fills nothing, and a zero maximum is never divided by.
        if (volume <= 0 || max <= 0)
            return 0;
        int r = (int)Math.round(height * volume / max);
        // A column of 80 rows with volume 25 of 250 fills 8; a volume of 0.1 rounds to 0 but shows
        // 1, and a volume over the maximum fills all 80.
        return Math.max(1, Math.min(height, r));
    }

    /**
     * Draws the liquid and solid contents, in the current colour.
     */
    public abstract void paintVolume(Graphics g);

    /**
     * Draws the measuring marks.
     */
    public abstract void paintTickMarks(Graphics g);

    /**
     * Draws the outline of the vessel in its current state.
     */
    public abstract void drawFlask(Graphics g);

    protected static final int STATE_COUNT = 5;

    protected BitSet statesAllowed = new BitSet(STATE_COUNT);
    protected Dimension[] dimensions = new Dimension[STATE_COUNT];
    protected RelativeLocation[] juncturePoint = new RelativeLocation[STATE_COUNT];
    protected int[] xOffset = new int[STATE_COUNT];
    protected int[] yOffset = new int[STATE_COUNT];

    private Solution archetype;
    private int state = 0;
    private Dimension viewportDimension = null;
    private Dimension detailDimension = null;
    private int detailOffset = 0;
}
