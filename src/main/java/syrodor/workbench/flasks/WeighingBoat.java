package syrodor.workbench.flasks;

import syrodor.chemistry.Solution;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * <P><CODE>WeighingBoat</CODE> draws the shallow dish a solid is weighed
 * out in. The Workbench lets it receive from a solid bottle alone.</P>
 */
public class WeighingBoat extends FlaskRenderer {

    public WeighingBoat(Solution s) {
        super(s);
        // Only state 3 is cleared, so unlike the solid bottle the boat keeps state 4.
        statesAllowed.clear(3);
        Dimension d = new Dimension(40, 14);
        for (int i = 0; i < STATE_COUNT; i++) {
            if (statesAllowed.get(i))
                dimensions[i] = d;
        }
        setDimensions(dimensions[0]);
        boundingShape.addRegion(new Rectangle(0, 0, 40, 14));
    }

    public void paintVolume(Graphics g) {
        // The level spans x 6..33 and y 3..12, above the bottom line at y 13.
        paintLevel(g, new Rectangle(6, 3, 28, 10));
    }

    /**
     * The boat has no graduations, so nothing is drawn.
     */
    public void paintTickMarks(Graphics g) {
    }

    public void drawFlask(Graphics g) {
        g.drawLine(0, 0, 5, 12);
        g.drawLine(5, 13, 34, 13);
        g.drawLine(34, 12, 39, 0);
    }
}
