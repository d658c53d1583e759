package syrodor.widgets.desktop;

import static org.junit.Assert.*;

import java.awt.Point;
import java.awt.Rectangle;

import org.junit.Test;

import syrodor.widgets.IDesktop;

public class IDesktopCompositeTest {

    /**
     * A bare component with only a size, enough for layout.
     */
    static IDesktopComponent box(int width, int height) {
        IDesktopComponent c = new IDesktopComponent();
        c.setDimensions(width, height);
        return c;
    }

    @Test
    public void placesChildrenByTheirConstraintsAndTheDesktopKeepsItInside() {
        IDesktopComposite flask = new IDesktopComposite();
        IDesktopComponent body = box(40, 30);
        IDesktopComponent label = box(20, 10);
        IDesktopComponent cap = box(10, 5);
        flask.add(body);
        flask.add(label);
        flask.add(cap);
        // the label hangs 2 below the body's bottom middle, the cap sits on its top middle
        flask.addConstraint(new IDConstraint(body, RelativeLocation.SOUTH, label, RelativeLocation.NORTH, 0, 2));
        flask.addConstraint(new IDConstraint(body, RelativeLocation.NORTH, cap, RelativeLocation.SOUTH, 0, 0));
        flask.setLocation(new Point(180, 80));
        // Both are centred on the body's 40 width: the label at x (40-20)/2 = 10, the cap at
        // (40-10)/2 = 15. The label's top is 5+30+2 = 37, so the height is 37+10 = 47.
        flask.doLayout();

        // the cap reaches above the body, so everything moves down 5 to start at zero
        assertEquals(new Point(0, 5), body.getLocation());
        assertEquals(new Point(10, 37), label.getLocation());
        assertEquals(new Point(15, 0), cap.getLocation());
        // Layout keeps the composite's location and sizes it to its children.
        assertEquals(new Rectangle(180, 80, 40, 47), flask.getBounds());

        // a 200x100 desktop lays it out again inside its margins
        IDesktop desktop = new IDesktop();
        desktop.setSize(200, 100);
        desktop.add(flask);
        desktop.doLayout();
        int m = desktop.getMargin();
        // At 180,80 it would overrun the 200x100 desktop, so it is pushed back until its right and
        // bottom edges sit at the margin.
        assertEquals(new Rectangle(200 - m - 40, 100 - m - 47, 40, 47), flask.getBounds());
        // the desktop hits the composite on a child, not in the gaps between them
        assertSame(flask, desktop.getIDesktopComponentAt(200 - m - 40 + 15, 100 - m - 5));
        assertNull(desktop.getIDesktopComponentAt(200 - m - 40 + 2, 100 - m - 7));
    }
}
