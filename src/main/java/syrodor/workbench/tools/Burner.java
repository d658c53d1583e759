package syrodor.workbench.tools;

import syrodor.widgets.desktop.IDesktopComponent;
import syrodor.workbench.WorkbenchComponent;
import syrodor.workbench.flasks.GraphicalFlask;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * A Bunsen burner on a tripod. A flask dragged onto it stands on the
 * tripod's ring; the Workbench links the two and keeps the link in step
 * as either is moved or removed.
 */
public class Burner extends WorkbenchComponent {

    public Burner() {
        super();
        add(body);
        body.setDimensions(WIDTH, HEIGHT);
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
        return other instanceof GraphicalFlask && (flask == null || flask == other);
    }

    /**
     * The drawing: the tripod's ring at the top, its legs, and the burner
     * under it, tube, collar and base.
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

    private static final int WIDTH = 40;
    private static final int HEIGHT = 56;

    private Body body = new Body();
    private GraphicalFlask flask = null;
}
