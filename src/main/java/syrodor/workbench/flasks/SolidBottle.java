package syrodor.workbench.flasks;

import syrodor.chemistry.Solution;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * <P><CODE>SolidBottle</CODE> draws a capped reagent bottle. It only ever
 * gives: a solid bottle is never a recipient.</P>
 */
public class SolidBottle extends FlaskRenderer {

    public SolidBottle(Solution s) {
        super(s);
        // States 3 and 4 are both cleared, so the loop sizes only the states left.
        statesAllowed.clear(3);
        statesAllowed.clear(4);
        Dimension d = new Dimension(30, 44);
        for (int i = 0; i < STATE_COUNT; i++) {
            if (statesAllowed.get(i))
                dimensions[i] = d;
        }
        setDimensions(dimensions[0]);
        boundingShape.addRegion(new Rectangle(0, 0, 30, 44));
    }

    public void paintVolume(Graphics g) {
        // The contents start at y 16, under the shoulders that end at y 15, and stay between the
        // walls at x 2 and 27.
        paintLevel(g, new Rectangle(3, 16, 24, 27));
    }

    /**
     * The bottle's label.
     */
    public void paintTickMarks(Graphics g) {
        g.drawRect(6, 24, 17, 10);
    }

    public void drawFlask(Graphics g) {
        // The cap is filled, not outlined, so it reads as solid.
        g.fillRect(8, 0, 14, 6);        // cap
        g.drawLine(9, 6, 9, 9);         // neck
        g.drawLine(20, 6, 20, 9);
        g.drawLine(9, 9, 2, 15);        // shoulders
        g.drawLine(20, 9, 27, 15);
        g.drawLine(2, 15, 2, 42);       // walls
        g.drawLine(27, 15, 27, 42);
        g.drawLine(3, 43, 26, 43);      // bottom
    }
}
