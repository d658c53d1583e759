package syrodor.workbench;

import syrodor.widgets.IShape;
import syrodor.workbench.event.ConnectionEvent;
import syrodor.workbench.event.ConnectionListener;
import syrodor.workbench.flasks.FlaskRenderer;
import syrodor.workbench.flasks.GraphicalFlask;

import java.awt.Insets;
import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.Vector;

/**
 * The LayoutManager executes logic to lay out the workbench.
 */

public class LayoutManager implements ConnectionListener {

    /**
     * Constructor
     */

    public LayoutManager() { }

    /**
     * Nontrivial constructor.
     * @param wb the Workbench.
     */

    public LayoutManager(Workbench wb) {
	this.workbench = wb;
    }

    /**
     * A Connection has been added to the Workbench.  We must
     * update it's layout.
     * @param ce the ConnectionEvent.
     */

    public void connectionMade(ConnectionEvent ce) {
	layOut(ce.getConnection());
    }

    /**
     * Someone is breaking a Connection.
     * @param ce the ConnectionEvent.
     */

    public void connectionBroken(ConnectionEvent ce) { }

    /**
     * Alter layout, given the addition of a new Connection.
     * @param c the Connection.
     */

    private void layOut(Connection c) {
	// Reset before the null check, so a null connection leaves an empty repaint region.
	repaintRegion = new IShape();
	if (c == null) {
	    return;
	}
	WorkbenchComponent iC = c.getIndependant();
	WorkbenchComponent dC = c.getDependant();

	int yDiff = c.getYDifference();
	int xDiff = c.getXDifference();
	int iX, iY, dX, dX2, dY, dY2;
	iY = iC.getY();
	iX = iC.getX();
	
	if (iC instanceof GraphicalFlask) {

	    //Correct Y and X differences to take into account the
	    //FlaskRenderer:

	    GraphicalFlask iFlask = (GraphicalFlask)iC;
	    FlaskRenderer iRenderer = iFlask.getRenderer();

	    iY += iRenderer.getY();
	    iX += iRenderer.getX();
	}

	if (dC instanceof GraphicalFlask) {

	    //As above but for dependant node:

	    GraphicalFlask dFlask = (GraphicalFlask)dC;
	    FlaskRenderer dRenderer = dFlask.getRenderer();

	    yDiff -= dRenderer.getY();
	    xDiff -= dRenderer.getX();
	}

	// Renderer offsets are added for the independant and subtracted for the dependant, so the
	// stored differences hold between the renderers. Example: iX 100, its renderer x 10, xDiff 50,
	// dependant renderer x 20 gives dX = 110 + 30 = 140.
	dY = iY + yDiff;
	dY2 = dY + dC.getHeight();
	dX = iX + xDiff;
	dX2 = dX + dC.getWidth();

	Insets i = workbench.getInsets();
	int margin = workbench.getMargin();

	int moveY = 0;
	int moveX = 0;
	int oldX, oldY;

	int right = workbench.getWidth() - i.right;
	int bottom = workbench.getHeight() - i.bottom;

	// Each overflowing edge is pulled back inside with a margin gap. Example: left inset 5, margin
	// 3, dX -2 gives moveX 10, so the left edge lands at 8. If both sides overflow, the two
	// corrections are summed.
	if (dX < i.left) {
	    moveX += i.left+margin - dX;
	}

	if (dX2 > right) {
	    moveX -= dX2 - right+ margin;
	}

	if (dY < i.top) {
	    moveY += i.top +margin - dY;
	}

	if (dY2 > bottom) {
	    moveY -= dY2 - bottom + margin;
	}

	/* Also take into account all other WorkbenchComponents in the
	   Connected Group.						   */

	repaintRegion.addRegion(dC.getBounds());
	dC.setX(dX+moveX);
	dC.setY(dY+moveY);
	repaintRegion.addRegion(dC.getBounds());

	int newX, newY, width, height;
	// Every other member of the independant's group, the independant included, shifts by the same
	// amount so the group keeps its shape; both old and new rectangles join the repaint region.
	Vector group = workbench.getGroup(iC);
	for(Enumeration e = group.elements(); e.hasMoreElements(); ) {
	    WorkbenchComponent wc = (WorkbenchComponent)e.nextElement();
	    if (wc == dC) { //Already handled above.
		continue;
	    }

	    oldX = wc.getX(); 
	    oldY = wc.getY(); 
	    width = wc.getWidth();
	    height = wc.getHeight();
	    repaintRegion.addRegion(new Rectangle(oldX, oldY,
						  width, height));
	    newX = oldX+moveX;
	    newY = oldY+moveY;
	    wc.setX(newX);
	    wc.setY(newY);
	    repaintRegion.addRegion(new Rectangle(newX, newY,
						  width, height));
	}
	
	// Runs after the group has moved, so it works from the new positions.
	repel(c);
	Rectangle bounds = repaintRegion.getBounds();
	workbench.repaint(bounds.x, bounds.y, bounds.width, bounds.height);

    }

    /**
     * Pushes every component outside the connected group away from
     * the region covered by the two ends of the Connection.
     * @param c the Connection.
     */

    private void repel(Connection c) {
	WorkbenchComponent ind = c.getIndependant();
	WorkbenchComponent dep = c.getDependant();

	Rectangle indRegion = ind.getBounds();
	Rectangle depRegion = dep.getBounds();

	if (ind instanceof GraphicalFlask) {
	    GraphicalFlask indFlask = (GraphicalFlask)ind;
	    indRegion = indFlask.getRendererAbsoluteBounds();
	}
	
	if (dep instanceof GraphicalFlask) {
	    GraphicalFlask depFlask = (GraphicalFlask)dep;
	    depRegion = depFlask.getRendererAbsoluteBounds();
	}

	// Only the independant end is padded, by MARGIN on every side; the dependant region is used as
	// is.
	indRegion.x -= MARGIN;
	indRegion.width += MARGIN * 2;
	indRegion.y -= MARGIN;
	indRegion.height += MARGIN *2;

	IShape overallRegion = new IShape();
	overallRegion.addRegion(indRegion);
	overallRegion.addRegion(depRegion);
	
	Vector group = workbench.getGroup(ind);

	for (int z = 0; z < workbench.getIDesktopComponentCount(); z++) {

	    WorkbenchComponent wbc;
	    wbc = (WorkbenchComponent)workbench.getIDesktopComponent(z);
	    // Members of the connection's own group are never pushed.
	    if (group.contains(wbc)) {
		continue;
	    }

	    Rectangle otherRegion = wbc.getBounds();
	    if (wbc instanceof GraphicalFlask) {
		GraphicalFlask flask = (GraphicalFlask)wbc;
		otherRegion = flask.getRendererAbsoluteBounds();
	    }

	    if (otherRegion.intersects(indRegion) ||
		otherRegion.intersects(depRegion)) {
		// The other component is pushed from the bounding box of both ends, not from the end it
		// touched.
		repel(overallRegion.getBounds(), wbc);
	    }

	}


    }

    /**
     * Moves the group of the given component to whichever side of
     * the bounds it lies on, as long as it stays on the workbench.
     * @param bounds the region to keep clear.
     * @param wbc the component to move away.
     */

    private void repel(Rectangle bounds, WorkbenchComponent wbc) {
	int leftWidth = bounds.x;  
	int rightWidth = workbench.getWidth() - bounds.x - bounds.width;
	int topWidth = bounds.y;
	int bottomWidth = workbench.getHeight() - bounds.y - bounds.height;
	int margin = workbench.getMargin();
	Insets i = workbench.getInsets();

	leftWidth -= margin;
	rightWidth -= margin;
	topWidth -= margin;
	bottomWidth -= margin;

	Rectangle cBounds = wbc.getBounds();
	if (wbc instanceof GraphicalFlask) {
	    GraphicalFlask flask = (GraphicalFlask)wbc;
	    cBounds = flask.getRendererAbsoluteBounds();
	}

	IShape groupRegion = new IShape();

	int x = cBounds.x;
	int y = cBounds.y;
	
	double centerX =  x + (cBounds.width/2);
	double centerY =  y + (cBounds.height/2);

	// The halves use integer division before rounding; a difference of exactly zero falls into the
	// right and bottom branches below.
	double xDiff = (int)Math.round(centerX - (bounds.x + (bounds.width/2)));
	double yDiff = (int)Math.round(centerY - (bounds.y + (bounds.height/2)));

	int xDist = 0;
	int yDist = 0;
	
	Vector group = workbench.getGroup(wbc);
	for (int z = 0; z < group.size(); z++) {
	    WorkbenchComponent member = (WorkbenchComponent)group.elementAt(z);
	    groupRegion.addRegion(member.getBounds());
	    repaintRegion.addRegion(member.getBounds());
	}

	int groupWidth = groupRegion.getBounds().width;
	int groupHeight = groupRegion.getBounds().height;
	
	// The push goes to the side the component's centre lies on, but only if the whole group's
	// width fits there; otherwise it goes the other way. Example: bounds x 100 width 50, component
	// x 120 width 30: leftward gives -50, so its right edge meets 100; rightward gives 30.
	if (xDiff < 0.0) {
	    if (leftWidth > groupWidth) {
		xDist = (bounds.x - cBounds.width - x);
	    } else {
		xDist = ((bounds.x + bounds.width) - x);
	    }
	} else {
	    if (rightWidth > groupWidth) {
		xDist = ((bounds.x + bounds.width) - x);
	    } else {
		xDist = (bounds.x - cBounds.width - x);
	    }

	}

	if (yDiff < 0.0) {
	    if (topWidth > groupHeight) {
		yDist = bounds.y - cBounds.height - y;
	    } else {
		yDist = ((bounds.y + bounds.height) - y);
	    }
	} else {
	    if (bottomWidth > groupHeight) {
		yDist = ((bounds.y + bounds.height) -y);
	    } else {
		yDist = bounds.y - cBounds.height - y;
	    }
	    
	}

	// The fit test covers only this component, not its group; an axis that fails is left unmoved
	// while the other axis still moves.
	if (((x + xDist) < i.left) ||
	    ((x + xDist + cBounds.width) > (workbench.getWidth()
					    - i.right))) {
	    xDist = 0;
	}

	if (((y + yDist) < i.top) ||
	    ((y + yDist + cBounds.height) > (workbench.getHeight()
					     - i.bottom))) {
	    yDist = 0;
	}

	for (int z = 0; z < group.size(); z++) {
	    WorkbenchComponent member = (WorkbenchComponent)group.elementAt(z);
	    member.setX(member.getX() + xDist);
	    member.setY(member.getY() + yDist);
	    repaintRegion.addRegion(member.getBounds());
	}

    }

    private Workbench workbench;
    IShape repaintRegion = new IShape();
    private static final int MARGIN = 3;
}
