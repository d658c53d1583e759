/*
 * Holds a desktop widget's position, size, colours, font and interaction flags, and serves as the
 * base for composites that hold children. Coordinates are relative to the parent composite,
 * because a composite translates to each child's origin before painting it. A component with no
 * parent is placed directly on the desktop. Every geometry change goes through setBounds, which
 * asks the parent to lay out again or, at the root, has the desktop repaint the affected area.
 * Repaint, focus and desktop lookups climb the parent chain, so only the root's desktop field is
 * ever used.
 */
package syrodor.widgets.desktop;

import syrodor.widgets.IDesktop;
import syrodor.widgets.IShape;
import syrodor.workbench.BoundingBox;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * Implements the composite pattern.
 */
public class IDesktopComponent implements Cloneable {

    public IDesktopComponent() {
    }

    /**
     * Copies position, size, colours and font only. The copy starts with no parent or desktop, a
     * fresh boundingShape, an empty ID and all flags false, so clone returns a detached copy.
     */
    public IDesktopComponent(IDesktopComponent other) {
        this.x = other.x;
        this.y = other.y;
        this.width = other.width;
        this.height = other.height;
        foregroundColor = other.foregroundColor;
        backgroundColor = other.backgroundColor;
        rolloverColor = other.rolloverColor;
        selectedColor = other.selectedColor;
        font = other.font;
    }

    public Object clone() {
        return new IDesktopComponent(this);
    }

    /**
     * Paints in a fixed order: the body first, then the children over it, then the border over
     * both.
     */
    public void paint(Graphics g) {
        paintComponent(g);
        paintChildren(g);
        paintBorder(g);
    }

    public void paintComponent(Graphics g) {
    }

    public void paintBorder(Graphics g) {
    }

    public void paintChildren(Graphics g) {
    }

    /**
     * Only the root's bounds are in desktop coordinates, so a child forwards the request upward
     * and the root repaints its whole bounds. With no desktop, nothing happens.
     */
    public final void repaint() {
        if (getParent() != null) {
            getParent().repaint();
        } else {
            if (getDesktop() != null) {
                getDesktop().repaint(getBounds());
            }
        }
    }

    /**
     * As with repaint, focus goes to the outermost component, so the desktop is always asked to
     * select the root rather than the child.
     */
    public final void requestFocus() {
        if (getParent() != null) {
            getParent().requestFocus();
        } else {
            if (getDesktop() != null) {
                getDesktop().setSelected(this);
            }
        }
    }

    /**
     * Takes a point in this component's own coordinates and includes both edges, so width 10
     * accepts x from 0 to 10 inclusive.
     */
    public boolean contains(int x, int y) {
        return ((x >= 0) && (x <= getWidth()) && (y >= 0) &&
                (y <= getHeight()));
    }

    public boolean intersects(int x, int y, int x2, int y2) {
        return intersects(x, y, x2, y2, 0, 0);
    }

    public boolean intersects(Rectangle r) {
        return intersects(r.x, r.y, r.x + r.width, r.y + r.height);
    }

    /**
     * Unlike contains, this tests against x and y in the parent's coordinates. Each factor shrinks
     * the box on both sides by size divided by factor, and 0 means no margin, which also avoids
     * dividing by zero. Example: x 100, width 80 and xMarginFactor 4 give a margin of 20, so the
     * range from x to x2 must reach into 120..160.
     */
    public boolean intersects(int x, int y, int x2, int y2,
                              int xMarginFactor, int yMarginFactor) {
        int xMargin = (xMarginFactor == 0) ? 0 : width / xMarginFactor;
        int yMargin = (yMarginFactor == 0) ? 0 : height / yMarginFactor;
        return ((x <= this.x + width - xMargin) &&
                (x2 >= this.x + xMargin) &&
                (y <= this.y + height - yMargin) &&
                (y2 >= this.y + yMargin));
    }

    public boolean isDraggableFrom(int x, int y) {
        return contains(x, y);
    }

    public IShape getBoundingShape() {
        return boundingShape;
    }

    public boolean isMouseOver() {
        return mouseOver;
    }

    public void mouseEntered() {
        mouseOver = true;
    }

    public void mouseExited() {
        mouseOver = false;
    }

    public void mousePressed(int x, int y) {
        getDesktop().select();
    }

    public void mouseClicked(int x, int y, int clickCount) {
    }

    public void mouseReleased(int x, int y) {
    }

    public void mouseMoved(int x, int y) {
    }

    public void focusGained() {
        focus = true;
    }

    public void focusLost() {
        focus = false;
    }

    public boolean isDropSupported(IDesktopComponent other) {
        return false;
    }

    public boolean hasFocus() {
        return focus;
    }

    public Point getLocation() {
        return new Point(x, y);
    }

    /**
     * Each single-axis setter runs a full setBounds, so moving both coordinates triggers layout or
     * repaint twice.
     */
    public void setLocation(Point newLocation) {
        if (newLocation != null) {
            setX(newLocation.x);
            setY(newLocation.y);
        }
    }

    public Dimension getDimensions() {
        return new Dimension(width, height);
    }

    public void setDimensions(int width, int height) {
        setBounds(x, y, width, height);
    }

    public void setDimensions(Dimension d) {
        setBounds(x, y, (int) d.getWidth(), (int) d.getHeight());
    }

    public Rectangle getBounds() {
        return new Rectangle(getLocation(), getDimensions());
    }

    /**
     * The old bounds are captured before the fields change, so at the root the repaint rectangle
     * covers both the vacated area and the new one. With a parent, the parent's doLayout
     * repositions all its children and resizes itself instead, which may move this component
     * again.
     */
    public void setBounds(int x, int y, int width, int height) {
        BoundingBox maxBounds = new BoundingBox(getBounds());
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        if (getParent() != null) {
            getParent().doLayout();
        } else {
            if (getDesktop() != null) {
                maxBounds.unionRel(x, y, width, height);
                getDesktop().repaint(maxBounds.getBounds());
            }
        }
    }

    public int getX() {
        return x;
    }

    public void setX(int newX) {
        setBounds(newX, y, width, height);
    }

    public int getY() {
        return y;
    }

    public void setY(int newY) {
        setBounds(x, newY, width, height);
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int newWidth) {
        setBounds(x, y, newWidth, height);
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int newHeight) {
        setBounds(x, y, width, newHeight);
    }

    public void setRollover(boolean r) {
        rollover = r;
    }

    public boolean isRollover() {
        return rollover;
    }

    public void setSelected(boolean s) {
        selected = s;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setForegroundColor(Color c) {
        foregroundColor = c;
    }

    public Color getForegroundColor() {
        return foregroundColor;
    }

    public void setBackgroundColor(Color c) {
        backgroundColor = c;
    }

    public Color getBackgroundColor() {
        return backgroundColor;
    }

    public void setRolloverColor(Color c) {
        rolloverColor = c;
    }

    public Color getRolloverColor() {
        return rolloverColor;
    }

    public void setSelectedColor(Color c) {
        selectedColor = c;
    }

    public Color getSelectedColor() {
        return selectedColor;
    }

    public void setFont(Font f) {
        font = f;
    }

    public Font getFont() {
        return font;
    }

    /**
     * A component's own desktop field is read only while it has no parent; once nested, the answer
     * comes from the root.
     */
    public IDesktop getDesktop() {
        if (getParent() != null) {
            return getParent().getDesktop();
        } else {
            return desktop;
        }
    }

    /**
     * Likewise stores the desktop on the root, not here, whenever a parent exists.
     */
    public void setDesktop(IDesktop d) {
        if (getParent() != null)
            getParent().setDesktop(d);
        else
            desktop = d;
    }

    public IDesktopComposite getParent() {
        return parent;
    }

    public void setParent(IDesktopComposite idc) {
        parent = idc;
    }

    public String getIDesktopComponentID() {
        return iDesktopComponentID;
    }

    public void setIDesktopComponentID(String id) {
        iDesktopComponentID = id;
    }

    private IDesktop desktop = null;
    private IDesktopComposite parent = null;
    /**
     * Relative to the parent composite's origin, or to the desktop's origin for a root.
     */
    private int x = 0;
    private int y = 0;
    private int width = 0;
    private int height = 0;
    protected IShape boundingShape = new IShape();

    // UI State
    private Color foregroundColor = Color.black;
    private Color backgroundColor = Color.white;
    private Color rolloverColor = Color.black;
    private Color selectedColor = Color.black;
    private Font font = new Font("Arial", Font.PLAIN, 11);
    private boolean rollover = false;
    private boolean mouseOver = false;
    private boolean selected = false;
    private boolean focus = false;

    // this allows you to store a string in anything inherited from
    // IDesktopComponent
    private String iDesktopComponentID = "";
}
