package syrodor.workbench.flasks;

import syrodor.chemistry.Chemical;
import syrodor.chemistry.FlaskFactory;
import syrodor.chemistry.Solution;
import syrodor.chemistry.event.SolutionEvent;
import syrodor.chemistry.event.SolutionListener;
import syrodor.util.StringUtils;
import syrodor.widgets.IShape;
import syrodor.widgets.desktop.IDConstraint;
import syrodor.widgets.desktop.IDesktopComponent;
import syrodor.widgets.desktop.RelativeLocation;
import syrodor.workbench.Connection;
import syrodor.workbench.WorkbenchComponent;
import syrodor.workbench.event.ConnectionEvent;
import syrodor.workbench.event.ConnectionListener;
import syrodor.workbench.tools.Burner;
import syrodor.workbench.tools.Scale;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;

/**
 * <P>A <CODE>GraphicalFlask</CODE> is a Solution's flask on the workbench:
 * the <CODE>FlaskRenderer</CODE> that draws the vessel, chosen by the
 * vessel's number, and a label with the Solution's name. The flask is the
 * Solution's container and follows its changes.</P>
 *
 * <P>It also remembers the burner or scale it stands on; the Workbench
 * keeps the two sides of those links in step.</P>
 *
 * <P>A vessel with a detail view shows it, while the detail status is
 * set, beside the vessel: the renderer's enlarged drawing of the part of
 * the vessel framed at its pixel level, joined to that frame.</P>
 */
public class GraphicalFlask extends WorkbenchComponent implements ConnectionListener, SolutionListener {

    /**
     * @param s the Solution in the flask.
     * @param id the id to be known by, or null for a new one.
     */
    public GraphicalFlask(Solution s, String id) {
        super(id);
        peer = s;
        // The flask becomes the Solution's container before anything else refers to the Solution.
        peer.setContainer(this);
        renderer = createRenderer(s);
        label = new NameLabel();
        add(renderer);
        add(label);

        // The label hangs under the vessel, or sits above it where the renderer prefers that.
        if (renderer.getPreferredLabelLocation() == RelativeLocation.NORTH)
            addConstraint(new IDConstraint(renderer, RelativeLocation.NORTH, label, RelativeLocation.SOUTH, 0, -LABEL_GAP));
        else
            addConstraint(new IDConstraint(renderer, RelativeLocation.SOUTH, label, RelativeLocation.NORTH, 0, LABEL_GAP));

        label.setText(StringUtils.removeTags(peer.getName()));
        // State 0 gives the renderer its first size before the base is anchored.
        setState(0);
        // From now on a longer name or a bigger state keeps the vessel's base where it stands.
        anchorComponent(renderer, RelativeLocation.SOUTH);
        // The listener is added last, so no change arrives before the renderer and label exist.
        peer.addSolutionListener(this);
    }

    /**
     * The copy holds a copy of the Solution and takes a new id; it stands
     * on nothing.
     */
    public Object clone() {
        // The null id draws a new one; burner, scale and detail status are not carried over.
        GraphicalFlask copy = new GraphicalFlask((Solution)peer.clone(), null);
        copy.setLocation(getLocation());
        return copy;
    }

    /**
     * Returns the Solution in this flask.
     */
    public Solution getPeer() {
        return peer;
    }

    public FlaskRenderer getRenderer() {
        return renderer;
    }

    /**
     * Returns the renderer's bounds on the workbench.
     */
    public Rectangle getRendererAbsoluteBounds() {
        Rectangle r = renderer.getBounds();
        // The renderer's bounds are relative to the flask, so the flask's position is added.
        r.translate(getX(), getY());
        return r;
    }

    /**
     * The flask is hit and dropped by the shape of its vessel alone.
     */
    public IShape getBoundingShape() {
        return renderer.getBoundingShape();
    }

    public Burner getBurner() {
        return burner;
    }

    /**
     * Stands this flask on the burner, or takes it off with null.
     * @param b Burner
     * @param triggerEvent whether the change is traced.
     */
    public void setBurner(Burner b, boolean triggerEvent) {
        Burner old = burner;
        burner = b;
        // The field changes in every case; a trace is written only when asked for and only when
        // the burner really differs.
        if (triggerEvent && old != b) {
            // One time stamp serves both entries, so moving from one burner to another records the
            // taking off and the putting on at the same moment.
            long time = System.currentTimeMillis();
            String sFlask = peer.getVessel().getName() + " (ID" + getIDesktopComponentID() + ")";
            if (old != null) {
                String infoString = "The " + sFlask + " is taken off the Burner (ID" + old.getIDesktopComponentID() + ").";
                String computerOperation = "<flask_disconnect_burner_operation workbench='" + getWorkbenchTitle() + "' flask_id='" + getIDesktopComponentID() + "' burner_id='" + old.getIDesktopComponentID() + "' time_ms='" + time + "' />";
                logIt("GRAPHICALFLASK_BURNER_DISCONNECT", infoString, computerOperation, time);
            }
            if (b != null) {
                String infoString = "The " + sFlask + " is put on the Burner (ID" + b.getIDesktopComponentID() + ").";
                String computerOperation = "<flask_connect_burner_operation workbench='" + getWorkbenchTitle() + "' flask_id='" + getIDesktopComponentID() + "' burner_id='" + b.getIDesktopComponentID() + "' time_ms='" + time + "' />";
                logIt("GRAPHICALFLASK_BURNER_CONNECT", infoString, computerOperation, time);
            }
        }
    }

    public Scale getScale() {
        return scale;
    }

    /**
     * Stands this flask on the scale, or takes it off with null; the scale
     * traces its weighings.
     * @param s Scale
     */
    public void setScale(Scale s) {
        scale = s;
    }

    public boolean isStateSupported(int state) {
        return renderer.isStateSupported(state);
    }

    /**
     * Puts the vessel in the given state, as FlaskRenderer numbers them.
     */
    public void setState(int state) {
        renderer.setState(state);
        repaint();
    }

    public boolean isDetailSupported() {
        return renderer.isDetailSupported();
    }

    /**
     * Whether the detail view is to be shown.
     */
    public boolean getDetailStatus() {
        // A detail status set on a vessel without a detail view shows nothing.
        return perpetualDetail && isDetailSupported();
    }

    /**
     * Shows the detail view for as long as the status stays set.
     */
    public void setPerpetualDetailStatus(boolean status) {
        perpetualDetail = status;
        // The view is made once; setting the status again while it is shown adds nothing.
        if (getDetailStatus() && detail == null) {
            // The view's middle stands level with the magnified row, the detail offset to the right.
            detail = new DetailView();
            add(detail);
            // The cast keeps the fraction from truncating to 0: pixel level 60 of a height of 120
            // gives 0.5.
            RelativeLocation level = new RelativeLocation(1.0, (double)renderer.getPixelLevel() / renderer.getHeight());
            addConstraint(new IDConstraint(renderer, level, detail, RelativeLocation.WEST, renderer.getDetailOffset(), 0));
            detail.setDimensions(renderer.getDetailDimension());
        } else if (!getDetailStatus() && detail != null) {
            remove(detail);
            detail = null;
            doLayout();
        }
        repaint();
    }

    /**
     * The name or contents of the Solution have changed; the scale the
     * flask stands on shows the new mass.
     */
    public void solutionChanged(SolutionEvent se) {
        label.setText(StringUtils.removeTags(peer.getName()));
        repaint();
        // The scale shows the flask's mass, so it is repainted with it.
        if (scale != null)
            scale.repaint();
    }

    /**
     * Over the vessel, the frame of the part the detail view magnifies,
     * joined to the view by its corners.
     */
    public void paintBorder(Graphics g) {
        if (detail == null)
            return;
        Dimension v = renderer.getViewportDimension();
        // Centres the frame on the vessel: a renderer 40 wide and a viewport 20 wide give an inset
        // of 10.
        int x = renderer.getX() + (renderer.getWidth() - v.width) / 2;
        // The frame is centred on the magnified row: level 60 and a viewport 10 high put its top
        // at 55.
        int y = renderer.getY() + renderer.getPixelLevel() - v.height / 2;
        g.setColor(isSelected() ? getSelectedColor() : getForegroundColor());
        // drawRect covers width + 1 by height + 1 pixels, hence the minus one.
        g.drawRect(x, y, v.width - 1, v.height - 1);
        // The frame's top right corner is joined to the view's top left, and below, bottom right
        // to bottom left.
        g.drawLine(x + v.width - 1, y, detail.getX(), detail.getY());
        g.drawLine(x + v.width - 1, y + v.height - 1, detail.getX(), detail.getY() + detail.getHeight() - 1);
    }

    public void connectionMade(ConnectionEvent ce) {
    }

    /**
     * While both ends are on the workbench, the Workbench keeps the links
     * to burner and scale. When the burner or scale under this flask, or
     * this flask itself, has left the workbench, the link is gone for good
     * and is forgotten; the burner, which hears no connections, is told
     * here. The scale forgets its side itself.
     */
    public void connectionBroken(ConnectionEvent ce) {
        Connection c = ce.getConnection();
        // Connections that do not end at this flask are not its concern.
        if (!c.involves(this))
            return;
        WorkbenchComponent other = c.getOther(this);
        // A Connection broken while both ends remain on the bench, as when the pairing changes,
        // leaves the burner and scale links alone.
        if (getDesktop() != null && other.getDesktop() != null)
            return;
        if (other == burner) {
            // The burner may already hold another flask; it is cleared only if it still holds this
            // one.
            if (burner.getFlask() == this)
                burner.setFlask(null);
            burner = null;
        }
        if (other == scale)
            scale = null;
    }

    /**
     * The label takes the font too and fits its text to it.
     */
    public void setFont(Font f) {
        super.setFont(f);
        // The label is null until the constructor has made it.
        if (label != null)
            label.setText(label.text);
    }

    /**
     * Picks the drawing for the vessel's number in FlaskFactory; vessels
     * without a drawing of their own get a PlainFlask.
     */
    private static FlaskRenderer createRenderer(Solution s) {
        // A vessel name with no number, -1, falls to the default.
        switch (getVesselNumber(s.getVessel())) {
            case 1: return new Beaker250mL(s);
            case 12: return new Pipet5mL(s);
            case 14: return new Pipet25mL(s);
            case 16: return new SolidBottle(s);
            case 21: return new WeighingBoat(s);
            default: return new PlainFlask(s);
        }
    }

    /**
     * Returns the number FlaskFactory makes a vessel of this name by, or -1.
     */
    private static int getVesselNumber(Chemical vessel) {
        // Numbers run from 1 to VESSEL_COUNT inclusive; empty slots are skipped and the first
        // matching name wins.
        for (int i = 1; i <= VESSEL_COUNT; i++) {
            Chemical c = FlaskFactory.getFlask(i);
            if (c != null && c.getName().equals(vessel.getName()))
                return i;
        }
        return -1;
    }

    /**
     * The renderer's detail view, framed.
     */
    private class DetailView extends IDesktopComponent {

        public void paintComponent(Graphics g) {
            g.setColor(isSelected() ? getSelectedColor() : getForegroundColor());
            g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
            renderer.paintDetailView(g);
        }
    }

    /**
     * The Solution's name, in the flask's font.
     */
    private class NameLabel extends IDesktopComponent {

        void setText(String newText) {
            text = newText;
            Rectangle2D r = getFont().getStringBounds(text, FRC);
            // Two extra pixels leave one on each side of the text, which is drawn from x = 1.
            setDimensions((int)Math.ceil(r.getWidth()) + 2, (int)Math.ceil(r.getHeight()));
        }

        public void paintComponent(Graphics g) {
            g.setColor(isSelected() ? getSelectedColor() : getForegroundColor());
            g.setFont(getFont());
            // The baseline sits at the ascent, so the tops of the letters touch the label's top
            // edge.
            g.drawString(text, 1, g.getFontMetrics().getAscent());
        }

        String text = "";
    }

    /**
     * Measured with anti-aliasing and fractional metrics, so the size may differ slightly from the
     * Graphics the label is drawn with.
     */
    private static final FontRenderContext FRC = new FontRenderContext(null, true, true);
    private static final int LABEL_GAP = 2;
    private static final int VESSEL_COUNT = 22;

    private Solution peer;
    private FlaskRenderer renderer;
    private NameLabel label;
    private Burner burner = null;
    private Scale scale = null;
    private boolean perpetualDetail = false;
    private DetailView detail = null;
}
