package syrodor.workbench.tools;

import syrodor.chemistry.Solution;
import syrodor.chemistry.solutionmodeler.SolventSolutionModeler;
import syrodor.widgets.desktop.IDesktopComponent;
import syrodor.workbench.Connection;
import syrodor.workbench.WorkbenchComponent;
import syrodor.workbench.event.ConnectionEvent;
import syrodor.workbench.event.ConnectionListener;
import syrodor.workbench.flasks.GraphicalFlask;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.text.DecimalFormat;

/**
 * A weighing scale: a pan on a body with a display. A flask dragged onto
 * it stands on the pan and becomes its subject; putting it on and taking
 * it off are traced here. The display shows the mass of the contents of
 * the flask on the pan, less the tare; the tare button takes what the pan
 * holds now as the tare.
 */
public class Scale extends WorkbenchComponent implements ConnectionListener {

    public Scale() {
        super();
        add(body);
        body.setDimensions(WIDTH, HEIGHT);
        // The bounding shape is the body's WIDTH x HEIGHT.
        boundingShape.addRegion(new Rectangle(0, 0, WIDTH, HEIGHT));
    }

    /**
     * Returns what stands on the pan, or null.
     */
    public IDesktopComponent getSubject() {
        return subject;
    }

    /**
     * Puts the component on the pan, or takes the subject off with null;
     * either change is traced.
     * @param idc IDesktopComponent
     */
    public void setSubject(IDesktopComponent idc) {
        IDesktopComponent old = subject;
        subject = idc;
        // old is read before the assignment, so the trace names both the outgoing and the incoming
        // component.
        if (old != idc) {
            long time = System.currentTimeMillis();
            String sScale = "the Scale (ID" + getIDesktopComponentID() + ")";
            // Swapping one flask for another traces the removal first, then the placing, both
            // stamped with the same time.
            if (old != null) {
                String infoString = "The " + describe(old) + " is taken off " + sScale + ".";
                String computerOperation = "<scale_disconnect_operation workbench='" + getWorkbenchTitle() + "' scale_id='" + getIDesktopComponentID() + "' flask_id='" + old.getIDesktopComponentID() + "' time_ms='" + time + "' />";
                logIt("SCALE_DISCONNECT", infoString, computerOperation, time);
            }
            if (idc != null) {
                String infoString = "The " + describe(idc) + " is put on " + sScale + ".";
                String computerOperation = "<scale_connect_flask_operation workbench='" + getWorkbenchTitle() + "' scale_id='" + getIDesktopComponentID() + "' flask_id='" + idc.getIDesktopComponentID() + "' time_ms='" + time + "' />";
                logIt("SCALE_CONNECT", infoString, computerOperation, time);
            }
        }
        repaint();
    }

    /**
     * Returns the mass on the pan, in g: the contents of the flask standing
     * there, or 0.
     */
    public double getMass() {
        // A null subject or anything other than a flask weighs 0.
        if (!(subject instanceof GraphicalFlask))
            return 0;
        Solution s = ((GraphicalFlask)subject).getPeer();
        // Solvent mass plus moles x molecular weight of each species; 0.01 mol Na+ at 22.99 adds
        // 0.23 g. The vessel itself adds nothing.
        double mass = SolventSolutionModeler.getMass(s);
        for (int i = 0; i < s.getSpeciesCount(); i++) {
            mass += s.getSpeciesAt(i).getMoles() * s.getSpeciesAt(i).getMolecularWeight();
        }
        return mass;
    }

    /**
     * Returns what the display shows, in g: the mass on the pan less the
     * tare.
     */
    public double getReading() {
        // The reading goes negative when less than the tare remains: a tare of 50 with 45 on the
        // pan reads -5.00.
        return getMass() - tare;
    }

    /**
     * Takes the mass on the pan as the tare, so the display shows 0.
     * @param triggerEvent whether the tare is traced.
     */
    public void tare(boolean triggerEvent) {
        // Taring an empty pan sets the tare to 0. setSubject never touches the tare, so it
        // outlives a change of flask.
        tare = getMass();
        if (triggerEvent) {
            long time = System.currentTimeMillis();
            String infoString = "The Scale (ID" + getIDesktopComponentID() + ") is tared at " + FORMAT.format(tare) + " g.";
            String computerOperation = "<scale_tare_operation scale_id='" + getIDesktopComponentID() + "' time_ms='" + time + "' />";
            logIt("SCALE_TARE", infoString, computerOperation, time);
        }
        repaint();
    }

    /**
     * Any flask may be put on the pan; one standing there already makes
     * room for it.
     */
    public boolean isDropSupported(IDesktopComponent other) {
        // A subject already on the pan does not block the drop.
        return other instanceof GraphicalFlask;
    }

    /**
     * Nothing to do when a connection is made.
     */
    public void connectionMade(ConnectionEvent ce) {
    }

    /**
     * While both are on the workbench, the Workbench keeps the subject in
     * step. When the subject or this scale has left the workbench, the
     * subject is forgotten without a trace of its own; the removal is
     * traced.
     */
    public void connectionBroken(ConnectionEvent ce) {
        Connection c = ce.getConnection();
        // Only this scale's link to its current subject counts, and only when one of the two has
        // left the workbench. Other breaks leave the subject as it is.
        if (subject != null && c.involves(this) && c.getOther(this) == subject
                && (getDesktop() == null || subject.getDesktop() == null)) {
            // The field is cleared directly rather than through setSubject, so no SCALE_DISCONNECT
            // trace is written here.
            subject = null;
            repaint();
        }
    }

    /**
     * Names the subject as the traces name a flask.
     */
    private static String describe(IDesktopComponent idc) {
        // The traces name a flask by its vessel; any other component gets a generic name.
        if (idc instanceof GraphicalFlask)
            return ((GraphicalFlask)idc).getPeer().getVessel().getName() + " (ID" + idc.getIDesktopComponentID() + ")";
        return "component (ID" + idc.getIDesktopComponentID() + ")";
    }

    /**
     * The drawing: the pan at the top, on a post over the body, whose
     * display and tare button face the user. Pressing the tare button
     * tares the scale; the button is no handle to drag the scale by.
     */
    private class Body extends IDesktopComponent {

        public void paintComponent(Graphics g) {
            Color foreColor;
            if (isSelected())
                foreColor = getSelectedColor();
            else if (isRollover())
                foreColor = getRolloverColor();
            else
                foreColor = getForegroundColor();
            g.setColor(foreColor);

            g.fillRect(8, 0, 48, 3);        // pan
            g.drawRect(29, 3, 5, 5);        // post
            g.drawRoundRect(0, 9, 63, 24, 6, 6);   // body
            g.drawRect(4, 14, 38, 14);      // display
            g.drawRect(46, 18, 10, 6);      // tare button
            g.setFont(DISPLAY_FONT);
            String reading = FORMAT.format(getReading()) + " g";
            // The text is right-aligned to x 41, inside the display's right edge at x 42. FORMAT
            // keeps two decimals, so 3.14159 shows as "3.14 g".
            g.drawString(reading, 41 - g.getFontMetrics().stringWidth(reading), 25);
        }

        public void mousePressed(int x, int y) {
            super.mousePressed(x, y);
            // TARE_BUTTON matches the drawn outline exactly: drawRect(46, 18, 10, 6) covers x
            // 46..56 and y 18..24, the same pixels as the 11 x 7 rectangle.
            if (TARE_BUTTON.contains(x, y))
                tare(true);
        }

        public boolean isDraggableFrom(int x, int y) {
            // A press anywhere on the body except the tare button still drags the scale.
            return !TARE_BUTTON.contains(x, y);
        }
    }

    private static final int WIDTH = 64;
    private static final int HEIGHT = 34;
    private static final Rectangle TARE_BUTTON = new Rectangle(46, 18, 11, 7);
    private static final Font DISPLAY_FONT = new Font("Dialog", Font.PLAIN, 9);
    private static final DecimalFormat FORMAT = new DecimalFormat("0.00");

    private Body body = new Body();
    private IDesktopComponent subject = null;
    private double tare = 0;
}
