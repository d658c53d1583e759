package syrodor.workbench.tools;

import syrodor.chemistry.Solution;
import syrodor.chemistry.solutionmodeler.BoilingPointSolutionModeler;
import syrodor.widgets.desktop.IDConstraint;
import syrodor.widgets.desktop.IDesktopComponent;
import syrodor.widgets.desktop.RelativeLocation;
import syrodor.workbench.WorkbenchComponent;
import syrodor.workbench.flasks.GraphicalFlask;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

/**
 * A Bunsen burner on a tripod. A flask dragged onto it stands on the
 * tripod's ring; the Workbench links the two and keeps the link in step
 * as either is moved or removed.
 *
 * <P>The gas control under the burner sets its power, from 0 (off) to
 * 100 percent: a click on the control's bar sets the power to the point
 * clicked. While it burns, the burner warms the flask standing on it, up
 * to the solution's boiling point.</P>
 */
public class Burner extends WorkbenchComponent {

    public Burner() {
        super();
        add(body);
        body.setDimensions(WIDTH, HEIGHT);
        add(control);
        // The control hangs under the body, its top CONTROL_GAP (3) pixels below the body's bottom
        // edge.
        addConstraint(new IDConstraint(body, RelativeLocation.SOUTH, control, RelativeLocation.NORTH, 0, CONTROL_GAP));
        control.setDimensions(WIDTH, CONTROL_HEIGHT);
        // The bounding shape covers the body alone; the control below lies outside it.
        boundingShape.addRegion(new Rectangle(0, 0, WIDTH, HEIGHT));
    }

    /**
     * Returns the flask standing on this burner, or null.
     */
    public GraphicalFlask getFlask() {
        return flask;
    }

    public void setFlask(GraphicalFlask f) {
        flask = f;
        repaint();
    }

    /**
     * A flask may be put on a free burner, or back on its own.
     */
    public boolean isDropSupported(IDesktopComponent other) {
        // The flask already standing here is accepted again, so dropping it back in place is not
        // refused.
        return other instanceof GraphicalFlask && (flask == null || flask == other);
    }

    /**
     * Returns the power, in percent of the full flame.
     */
    public double getPower() {
        return power;
    }

    /**
     * Sets the power, in percent of the full flame (0 puts the flame
     * out); the burner heats while it is above 0.
     * @param newPower 0 to 100.
     * @param triggerEvent whether the change is traced.
     */
    public void setPower(double newPower, boolean triggerEvent) {
        // Clamped first, so 150 becomes 100 and -5 becomes 0.
        newPower = Math.max(0, Math.min(100, newPower));
        // The comparison uses the clamped value: asking for 120 while at 100 changes nothing,
        // traces nothing and leaves the timer as it is.
        if (newPower == power)
            return;
        power = newPower;
        // The timer runs only while the flame burns; putting the flame out stops the heating
        // ticks.
        if (power > 0)
            timer.start();
        else
            timer.stop();
        if (triggerEvent) {
            long time = System.currentTimeMillis();
            String infoString = "The power of the Burner (ID" + getIDesktopComponentID() + ") is set to " + power + "%.";
            String computerOperation = "<burner_set_power_operation burner_id='" + getIDesktopComponentID() + "' new_power='" + power + "' time_ms='" + time + "' />";
            logIt("BURNER_SET_POWER", infoString, computerOperation, time);
        }
        repaint();
    }

    /**
     * Burns for the given time: the flask standing on the burner takes
     * the heat of the flame, and warms by it up to its boiling point. A
     * solution at or above its boiling point keeps its temperature.
     * @param seconds how long the flame burns.
     */
    public void heat(double seconds) {
        // Nothing happens with no flask standing here or with the flame out.
        if (flask == null || power <= 0)
            return;
        Solution s = flask.getPeer();
        double heatCapacity = s.getHeatCapacity();
        double boilingPoint = BoilingPointSolutionModeler.getValue(s);
        // A heat capacity of 0 or less would divide by zero or cool the solution, so it is
        // skipped. A solution already at or above its boiling point is left alone rather than
        // being pulled down to it.
        if (heatCapacity <= 0 || s.getTemperature() >= boilingPoint)
            return;
        // Power 50 over one 0.2 s tick gives 0.5 x 1000 x 0.2 = 100; with a heat capacity of 418
        // the temperature rises by about 0.24.
        double warmed = s.getTemperature() + power / 100 * FULL_HEAT * seconds / heatCapacity;
        // Capped so that a tick never carries the solution past its boiling point.
        s.changeTemperature(Math.min(warmed, boilingPoint));
    }

    /**
     * The drawing: the tripod's ring at the top, its legs, and the burner
     * under it, tube, collar and base, with its flame while it burns.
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

            // The flame rises from the tube towards the ring as the power goes up.
            if (power > 0) {
                // h runs from 3 to 17 as the power runs from 0 to 100. At full power the flame's
                // top is at y 3, just under the ring at y 0..1.
                int h = 3 + (int)Math.round(power / 100 * 14);
                g.setColor(FLAME);
                g.fillOval(16, 20 - h, 8, h + 2);
                g.setColor(FLAME_CORE);
                g.fillOval(18, 20 - h / 2, 4, h / 2 + 1);
            }
            // The flame is painted first, so the tube's outline is drawn over it.
            g.setColor(foreColor);

            g.drawLine(0, 0, 39, 0);        // ring
            g.drawLine(0, 1, 39, 1);
            g.drawLine(3, 2, 0, 55);        // legs
            g.drawLine(36, 2, 39, 55);
            g.drawRect(17, 20, 6, 27);      // tube
            g.drawRect(15, 36, 10, 4);      // collar
            g.drawLine(17, 48, 10, 54);     // base
            g.drawLine(23, 48, 30, 54);
            g.drawLine(10, 55, 30, 55);
            g.drawLine(24, 51, 34, 51);     // gas inlet
        }
    }

    /**
     * The gas control: a bar filled as far as the power goes. Pressing
     * it sets the power to the point pressed, from off at the left end to
     * full at the right; it is not a handle to drag the burner by.
     */
    private class Control extends IDesktopComponent {

        public void paintComponent(Graphics g) {
            g.setColor(isSelected() ? getSelectedColor() : getForegroundColor());
            g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
            g.setColor(FLAME);
            // The fill uses the inner width. With a width of 40 at power 50 it is round(0.5 x 38)
            // = 19 pixels.
            g.fillRect(1, 1, (int)Math.round(power / 100 * (getWidth() - 2)), getHeight() - 2);
        }

        public void mousePressed(int x, int y) {
            super.mousePressed(x, y);
            // x 0 maps to off and x getWidth() - 1 to full. With a width of 40, x 20 gives
            // round(51.28) = 51. Every press is traced.
            setPower(Math.round(100.0 * x / (getWidth() - 1)), true);
        }

        public boolean isDraggableFrom(int x, int y) {
            // A press on the control sets the power and never starts a drag of the burner.
            return false;
        }
    }

    private static final int WIDTH = 40;
    private static final int HEIGHT = 56;
    private static final int CONTROL_HEIGHT = 7;
    private static final int CONTROL_GAP = 3;
    /** The heat the full flame gives the flask on the burner, in W. */
    private static final double FULL_HEAT = 1000;
    /** How often the burning flame warms its flask, in ms. */
    private static final int TICK = 200;
    private static final Color FLAME = new Color(255, 140, 30);
    private static final Color FLAME_CORE = new Color(90, 120, 255);

    private Body body = new Body();
    private Control control = new Control();
    private GraphicalFlask flask = null;
    private double power = 0;
    /**
     * A Swing Timer, so heat runs on the event thread along with painting. Each tick adds TICK /
     * 1000.0 = 0.2 s of flame.
     */
    private Timer timer = new Timer(TICK, new ActionListener() {
        public void actionPerformed(ActionEvent ae) {
            // A burner taken off the workbench goes out.
            if (getDesktop() == null)
                timer.stop();
            else
                heat(TICK / 1000.0);
        }
    });
}
