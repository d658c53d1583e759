/*
 * Groups child components into one movable unit and lays them out from pairwise placement
 * constraints. doLayout places the children in dependency order and shifts them so their union
 * starts at 0,0. It then keeps an optional anchor child's point fixed, clamps the group inside the
 * desktop margins and sets its own bounds. Mouse events go to the topmost child under the point,
 * converted into that child's coordinates, while colours, font, selection and rollover are pushed
 * down to the children.
 */
package syrodor.widgets.desktop;

import syrodor.workbench.BoundingBox;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Implements the composite pattern
 */
public class IDesktopComposite extends IDesktopComponent {

    public IDesktopComposite() {
    }

    /**
     * Deep-copies the children through clone, then rebuilds each constraint and the anchor by
     * index. This works because the copies are appended in the same order as the originals. Every
     * constraint end and the anchor must be a child of other; otherwise indexOf returns -1 and
     * elementAt throws.
     */
    public IDesktopComposite(IDesktopComposite other) {
        super(other);

        for (int i = 0; i < other.children.size(); i++) {
            IDesktopComponent child = (IDesktopComponent) other.children
                    .elementAt(i);

            IDesktopComponent copy = (IDesktopComponent) child.clone();
            copy.setParent(this);
            children.addElement(copy);
        }
        for (int i = 0; i < other.constraints.size(); i++) {
            IDConstraint c = (IDConstraint) other.constraints.elementAt(i);

            IDesktopComponent dC = c.getDependant();
            IDesktopComponent iC = c.getIndependant();
            RelativeLocation dPos = c.getDependantPosition();
            RelativeLocation iPos = c.getIndependantPosition();
            int xOffset = c.getXOffset();
            int yOffset = c.getYOffset();

            // find the matching cloned children
            int dIndex = other.children.indexOf(dC);
            int iIndex = other.children.indexOf(iC);
            dC = (IDesktopComponent) children.elementAt(dIndex);
            iC = (IDesktopComponent) children.elementAt(iIndex);

            IDConstraint cloned = new IDConstraint(
                    iC, iPos, dC, dPos, xOffset, yOffset);
            constraints.addElement(cloned);
        }

        if (other.anchor != null) {
            int anchorPos = other.children.indexOf(other.anchor);
            anchor = (IDesktopComponent) children.elementAt(anchorPos);
        }
        if (other.anchorPosition != null) {
            anchorPosition = other.anchorPosition;
        }

        anchorX = other.anchorX;
        anchorY = other.anchorY;
    }

    public Object clone() {
        return new IDesktopComposite(this);
    }

    /**
     * Appending puts the new child last, so it paints on top and getComponentAt finds it first.
     * Its colours are overwritten with this composite's, but its font is left as is, and no layout
     * is run.
     */
    public void add(IDesktopComponent cmp) {
        children.insertElementAt(cmp, children.size());
        cmp.setParent(this);
        cmp.setBackgroundColor(getBackgroundColor());
        cmp.setForegroundColor(getForegroundColor());
        cmp.setSelectedColor(getSelectedColor());
        cmp.setRolloverColor(getRolloverColor());
    }

    public void remove(IDesktopComponent cmp) {
        children.removeElement(cmp);
        cmp.setParent(null);
        // if we remove a cmp, we should get rid of
        // all its constraints too!
        Vector toBeRemoved = getConstraintsFor(cmp);
        Enumeration e = toBeRemoved.elements();
        while (e.hasMoreElements()) {
            IDConstraint constraint = (IDConstraint) e.nextElement();
            constraints.removeElement(constraint);
        }
    }

    /**
     * For each child: move the origin to the child, narrow the clip to its size, paint, move back,
     * then restore the saved clip. The clip is restored only after translating back, because r is
     * in this composite's coordinates.
     */
    public void paintChildren(Graphics g) {
        Rectangle r = g.getClipBounds();

        for (Enumeration e = children.elements(); e.hasMoreElements();) {
            IDesktopComponent idc = (IDesktopComponent) e.nextElement();
            g.translate(idc.getX(), idc.getY());
            g.clipRect(0, 0, idc.getWidth(), idc.getHeight());
            idc.paint(g);
            g.translate(-idc.getX(), -idc.getY());
            // reset clip
            g.setClip(r);
        }
    }

    /**
     * A point counts only if some child contains it, so gaps between children and this composite's
     * own width and height are ignored.
     */
    public boolean contains(int x, int y) {
        for (Enumeration e = children.elements(); e.hasMoreElements();) {
            IDesktopComponent idc = (IDesktopComponent) e.nextElement();
            if (idc.contains(x - idc.getX(), y - idc.getY()))
                return true;
        }
        return false;
    }

    public void addConstraint(IDConstraint newConstraint) {
        constraints.addElement(newConstraint);
    }

    public void removeConstraint(IDConstraint oldConstraint) {
        constraints.removeElement(oldConstraint);
    }

    public void removeConstraints(Vector toBeRemoved) {
        for (Enumeration e = toBeRemoved.elements(); e.hasMoreElements();) {
            removeConstraint((IDConstraint) e.nextElement());
        }
    }

    public void removeAllConstraints() {
        constraints.removeAllElements();
    }

    public Vector getConstraintsFor(IDesktopComponent c) {
        Vector returnVector = new Vector();
        for (Enumeration e = constraints.elements(); e.hasMoreElements();) {
            IDConstraint constraint = (IDConstraint) e.nextElement();
            if (constraint.getDependant().equals(c)
                    || constraint.getIndependant().equals(c)) {
                returnVector.addElement(constraint);
            }
        }
        return returnVector;
    }

    /**
     * Records the anchor point in parent coordinates, rounded up, for doLayout to hold fixed.
     * Example: anchor at x 10, width 25, position.getX() 0.5 gives ceil(22.5) = 23.
     */
    public void anchorComponent(IDesktopComponent component, RelativeLocation position) {
        anchor = component;
        anchorPosition = position;
        anchorX = Math.ceil(component.getX() + component.getWidth() * position.getX());
        anchorY = Math.ceil(component.getY() + component.getHeight() * position.getY());
    }

    public void doLayout() {
        // Moving a child calls setBounds, which calls this method again on this composite. The
        // flag makes those nested calls return at once, so the pass in progress runs to its end.
        if (!valid) return;
        valid = false;

        Vector unplaced = new Vector();
        Vector placed = new Vector();

        // put all the children into the to be placed pile
        for (Enumeration e = children.elements(); e.hasMoreElements();) {
            unplaced.addElement(e.nextElement());
        }

        // while there are unplaced components
        boolean touched = true;
        // Each pass places one child and restarts the scan. The loop ends when all children are
        // placed or a pass places nothing, as with a cycle of constraints, which leaves those
        // children where they were.
        while ((unplaced.size() > 0) && touched) {
            touched = false;

            // look for an independent component to start with
            for (Enumeration e = unplaced.elements(); e.hasMoreElements();) {
                IDesktopComponent idc = (IDesktopComponent) e.nextElement();

                // check to see if idc is independent...
                boolean clear = true;
                Vector idcConstraints = getConstraintsFor(idc);
                for (Enumeration n = idcConstraints.elements(); n.hasMoreElements();) {
                    IDConstraint curr = (IDConstraint) n.nextElement();

                    if (curr.getDependant().equals(idc)) {
                        // that's no good
                        if (unplaced.contains(curr.getIndependant())) {
                            clear = false;
                            break;
                        }
                    }
                }

                // A child is clear when every constraint naming it as dependant has an independant
                // that is already placed. It is reset to 0,0, and each such constraint then sets
                // both coordinates outright, so with several constraints the last one in order
                // wins.
                if (clear) {
                    idc.setX(0);
                    idc.setY(0);
                    // idc is independent
                    for (Enumeration n = idcConstraints.elements(); n.hasMoreElements();) {
                        IDConstraint curr = (IDConstraint) n.nextElement();
                        if (curr.getDependant().equals(idc)) {
                            IDesktopComponent other = curr.getIndependant();
                            RelativeLocation oLoc =
                                    curr.getIndependantPosition();
                            RelativeLocation cLoc = curr.getDependantPosition();

                            // Example: other at x 10, width 40, oLoc x 1.0; idc width 20, cLoc x
                            // 0.0, offset 5. This gives 10+40=50, then 50-0=50, then 55, so idc's
                            // left edge sits 5 right of other's right edge. Each cast truncates,
                            // so fractional points round toward zero at every step.
                            int cX = other.getX();

                            // add the relative component
                            cX = (int) (cX + other.getWidth() * oLoc.getX());

                            // minus the alignment pt of this component
                            cX = (int) (cX - idc.getWidth() * cLoc.getX());

                            // plus the offset
                            cX += curr.getXOffset();

                            int cY = other.getY();

                            cY = (int) (cY + other.getHeight() * oLoc.getY());

                            cY = (int) (cY - idc.getHeight() * cLoc.getY());

                            cY += curr.getYOffset();

                            idc.setX(cX);
                            idc.setY(cY);
                        }
                    }
                    placed.addElement(idc);
                    unplaced.removeElement(idc);
                    touched = true;
                    // Breaking out is required because unplaced was just changed while being
                    // enumerated; the outer loop starts a fresh scan.
                    break;
                }
            }
        }

        if (children.size() > 0) {
            BoundingBox maxBounds = new BoundingBox();
            for (Enumeration e = children.elements(); e.hasMoreElements();) {
                IDesktopComponent idc = (IDesktopComponent) e.nextElement();
                maxBounds.unionRel(idc.getBounds());
            }
            // shift the children so their bounds start at zero
            if ((maxBounds.getXMin() != 0) || (maxBounds.getYMin() != 0)) {

                // Example: if the children span from x -15 and y 5, each moves 15 right and 5 up,
                // so the union starts at 0,0 and its size becomes this composite's size.
                for (Enumeration e = children.elements(); e.hasMoreElements();) {
                    IDesktopComponent idc = (IDesktopComponent) e.nextElement();
                    idc.setX(idc.getX() - (int) maxBounds.getXMin());
                    idc.setY(idc.getY() - (int) maxBounds.getYMin());
                }
            }

            // Without an anchor the composite keeps its position. With one, the anchor child's
            // point is recomputed after the children moved, and the composite shifts by the change
            // so the point stays put outside. Example: anchorX 23, anchor now at x 0, width 25, p
            // x 0.5 gives nX = ceil(12.5) = 13, so newX grows by 10.
            int newX = getX();
            int newY = getY();
            if (getAnchor() != null) {
                IDesktopComponent a = getAnchor();
                RelativeLocation p = getAnchorPosition();

                double nX = Math.ceil(a.getX() + p.getX() * a.getWidth());
                double nY = Math.ceil(a.getY() + p.getY() * a.getHeight());

                newX += (anchorX - nX);
                newY += (anchorY - nY);

                anchorX = nX;
                anchorY = nY;
            }

            // Clamps the position between margin and desktop size minus margin minus the group's
            // size. The upper limit is applied last and wins, so a group too large to fit can end
            // below margin. Example: desktop width 800, margin 10 and group width 100 keep newX
            // within 10..690.
            if (getDesktop() != null) {
                int margin = getDesktop().getMargin();
                newX = Math.max(newX, margin);
                newY = Math.max(newY, margin);

                newX = Math.min(newX, getDesktop().getWidth()
                        - margin - (int) maxBounds.getWidth());
                newY = Math.min(newY, getDesktop().getHeight()
                        - margin - (int) maxBounds.getHeight());
            }

            // This goes through setBounds, so a nested composite's parent lays out again, or a
            // root repaints its old and new areas.
            setBounds(newX, newY,
                    (int) maxBounds.getWidth(), (int) maxBounds.getHeight());
            
        }
        else {
            // With no children the size becomes zero but the position is kept.
            setDimensions(0,0);
        }

        valid = true;
    }

    /**
     * Delegates to the topmost child under the point, in that child's coordinates; empty areas are
     * not draggable.
     */
    public boolean isDraggableFrom(int x, int y) {
        IDesktopComponent c = getComponentAt(x, y);
        if (c != null) {
            return c.isDraggableFrom(x - c.getX(), y - c.getY());
        } else {
            return false;
        }
    }

    /**
     * Children are updated only when this composite's own flag changes, so a child set differently
     * on its own keeps its value until the parent's flag flips.
     */
    public void setSelected(boolean s) {
        if (s != isSelected()) {
            super.setSelected(s);
            for (Enumeration e = children.elements(); e.hasMoreElements();) {
                ((IDesktopComponent) e.nextElement()).setSelected(s);
            }
        }
    }

    public void setRollover(boolean rollover) {
        if (rollover != isRollover()) {
            super.setRollover(rollover);
            if (children != null) {
                for (Enumeration e = children.elements(); e.hasMoreElements();) {
                    ((IDesktopComponent) e.nextElement()).setRollover(rollover);
                }
            }
        }
    }

    public IDesktopComponent getComponentAt(int x, int y) {
        int cX = 0;
        int cY = 0;
        // Searches from last to first so that, where children overlap, the one painted on top
        // wins. Returns null when no child contains the point.
        for (int i = children.size() - 1; i > -1; i--) {
            IDesktopComponent c = (IDesktopComponent) children.elementAt(i);

            cX = x - c.getX();
            cY = y - c.getY();
            if (c.contains(cX, cY)) {
                return c;
            }
        }
        return null;
    }

    public IDesktopComponent getComponent(int n) {
        return (IDesktopComponent) children.elementAt(n);
    }

    /**
     * Mouse events are passed to the child under the point, with coordinates made relative to that
     * child; events over empty space are dropped.
     */
    public void mouseClicked(int x, int y, int clickCount) {
        IDesktopComponent idc = getComponentAt(x, y);
        if (idc != null) {
            idc.mouseClicked(x - idc.getX(), y - idc.getY(), clickCount);
        }
    }

    public void mousePressed(int x, int y) {
        IDesktopComponent idc = getComponentAt(x, y);
        if (idc != null) {
            idc.mousePressed(x - idc.getX(), y - idc.getY());
        }
    }

    public void mouseReleased(int x, int y) {
        IDesktopComponent idc = getComponentAt(x, y);
        if (idc != null) {
            idc.mouseReleased(x - idc.getX(), y - idc.getY());
        }
    }

    /**
     * Tracks the child under the pointer. When it changes, the previous child gets mouseExited and
     * the new one mouseEntered, and a single repaint follows after the move is forwarded to the
     * current child.
     */
    public void mouseMoved(int x, int y) {
        boolean mouseOverChange = false;
        IDesktopComponent idc = getComponentAt(x, y);
        if (idc != mouseOver) {
            if (mouseOver != null) {
                mouseOver.mouseExited();
            }
            mouseOver = idc;
            if (mouseOver != null) {
                mouseOver.mouseEntered();
            }
            mouseOverChange = true;
        }
        if (mouseOver != null) {
            mouseOver.mouseMoved(x - mouseOver.getX(), y - mouseOver.getY());
        }
        if (mouseOverChange) {
            repaint();
        }
    }

    /**
     * Clears the tracked child so the next mouseMoved over it fires mouseEntered again.
     */
    public void mouseExited() {
        super.mouseExited();
        if (mouseOver != null) {
            mouseOver.mouseExited();
            mouseOver = null;
        }
    }

    /**
     * Returns the live vector; adding through it skips the setParent and colour copying that add
     * performs.
     */
    public Vector getChildren() {
        return children;
    }

    public IDesktopComponent getAnchor() {
        return anchor;
    }

    public RelativeLocation getAnchorPosition() {
        return anchorPosition;
    }

    /**
     * Each colour and font setter recurses because nested composites override it too, so a change
     * reaches every descendant.
     */
    public void setForegroundColor(Color c) {
        super.setForegroundColor(c);
        for (int i = 0; i < children.size(); i++) {
            IDesktopComponent idc = (IDesktopComponent) children.elementAt(i);
            idc.setForegroundColor(c);
        }
    }

    public void setBackgroundColor(Color c) {
        super.setBackgroundColor(c);
        for (int i = 0; i < children.size(); i++) {
            IDesktopComponent idc = (IDesktopComponent) children.elementAt(i);
            idc.setBackgroundColor(c);
        }
    }

    public void setRolloverColor(Color c) {
        super.setRolloverColor(c);
        for (int i = 0; i < children.size(); i++) {
            IDesktopComponent idc = (IDesktopComponent) children.elementAt(i);
            idc.setRolloverColor(c);
        }
    }

    public void setSelectedColor(Color c) {
        super.setSelectedColor(c);
        for (int i = 0; i < children.size(); i++) {
            IDesktopComponent idc = (IDesktopComponent) children.elementAt(i);
            idc.setSelectedColor(c);
        }
    }

    public void setFont(Font f) {
        super.setFont(f);
        for (int i = 0; i < children.size(); i++) {
            IDesktopComponent idc = (IDesktopComponent) children.elementAt(i);
            idc.setFont(f);
        }
    }

    private Vector children = new Vector();
    private Vector constraints = new Vector();
    private IDesktopComponent anchor = null;
    private RelativeLocation anchorPosition = null;
    /**
     * The anchor point in this composite's coordinates, rounded up; doLayout compares against it
     * and then replaces it.
     */
    private double anchorX = 0;
    private double anchorY = 0;
    /**
     * The child last found under the pointer, or null.
     */
    private IDesktopComponent mouseOver = null;

    /**
     * False while a layout is in progress; guards against re-entrant layout.
     */
    private boolean valid = true;
}
