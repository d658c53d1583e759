package syrodor.workbench.flasks;

import syrodor.chemistry.Solution;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * <P><CODE>PlainFlask</CODE> is the drawing of the vessels that have no
 * drawing of their own: an upright glass with three tick marks, filled as
 * high as its Solution stands. It pours and receives but never draws
 * liquid up, and looks the same in every state.</P>
 */
public class PlainFlask extends FlaskRenderer {

    public PlainFlask(Solution s) {
        super(s);
        // State 3 is taken out before the loop, so only the states still allowed get the 30 x 40
        // size and dimensions[3] is not set here.
        statesAllowed.clear(3);
        Dimension d = new Dimension(30, 40);
        for (int i = 0; i < STATE_COUNT; i++) {
            if (statesAllowed.get(i))
                dimensions[i] = d;
        }
        setDimensions(dimensions[0]);
        boundingShape.addRegion(new Rectangle(0, 0, 30, 40));
    }

    public void paintVolume(Graphics g) {
        // The level fills x 4..25 and y 4..38, inside the walls at x 3 and 26 and above the bottom
        // line at y 39.
        paintLevel(g, new Rectangle(4, 4, 22, 35));
    }

    public void paintTickMarks(Graphics g) {
        // Three marks, at y 12, 21 and 30; the bound stops before 39, where the bottom is drawn.
        for (int y = 12; y < 39; y += 9) {
            g.drawLine(21, y, 25, y);
        }
    }

    public void drawFlask(Graphics g) {
        g.drawLine(0, 0, 3, 0);
        g.drawLine(26, 0, 29, 0);
        g.drawLine(3, 1, 3, 38);
        g.drawLine(26, 1, 26, 38);
        g.drawLine(4, 39, 25, 39);
    }
}
