package syrodor.widgets;

import syrodor.international.In;
import syrodor.widgets.desktop.IDesktopComponent;
import syrodor.widgets.desktop.IDesktopComposite;
import syrodor.widgets.event.DragEvent;
import syrodor.widgets.event.DragListener;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;

/**
 * A Swing component that holds lightweight IDesktopComponents. It paints them in the order
 * they were added (the last on top), finds the topmost one under the pointer, and lets the
 * user select them (click, shift-click, Select All) and drag the selection about. Every change
 * of the selection goes through setSelected(Vector, boolean, boolean), so a subclass sees each
 * one by overriding it.
 */
public class IDesktop extends JComponent {

    public IDesktop() {
        // Being focusable lets the desktop be the permanent focus owner that IClipboard follows,
        // and lets the WHEN_FOCUSED bindings fire.
        setFocusable(true);
        setOpaque(true);
        // Field initializers have run before this body, so the handlers and actions already exist.
        addMouseListener(mouseHandler);
        addMouseMotionListener(mouseHandler);
        addMouseListener(rolloverAdapter);
        addMouseMotionListener(rolloverAdapter);

        // Like the subclasses' bindings, these act only while the desktop has focus.
        registerKeyboardAction(SELECT_ALL_ACTION, SELECT_ALL_ACTION.getName(),
                SELECT_ALL_ACTION.getAccelerator(), WHEN_FOCUSED);
        registerKeyboardAction(REMOVE_ACTION, REMOVE_ACTION.getName(),
                REMOVE_ACTION.getAccelerator(), WHEN_FOCUSED);
        // JComponent's constructor does not call updateUI, so the colours are installed here.
        updateUI();
    }

    /**
     * The colors come from the look and feel, unless the program has set its own.
     */
    public void updateUI() {
        super.updateUI();
        // installColors replaces only colours that are null or UIResources, so colours set by the
        // program survive a look and feel change.
        LookAndFeel.installColors(this, "Desktop.background", "Label.foreground");
    }

    /**
     * Each component paints in its own coordinates, clipped to its size, like the children of
     * an IDesktopComposite.
     */
    protected void paintComponent(Graphics g) {
        // An opaque component must paint every pixel, so the whole area is filled first.
        if (isOpaque()) {
            g.setColor(getBackground());
            g.fillRect(0, 0, getWidth(), getHeight());
        }
        // When the clip is null, every component is painted and setClip(null) clears the clip
        // again.
        Rectangle r = g.getClipBounds();

        for (Enumeration e = components.elements(); e.hasMoreElements();) {
            IDesktopComponent idc = (IDesktopComponent) e.nextElement();
            if (r != null && !r.intersects(idc.getBounds()))
                continue;
            g.translate(idc.getX(), idc.getY());
            // The component is clipped to its own size. setClip(r) below restores the full clip
            // before the next component.
            g.clipRect(0, 0, idc.getWidth(), idc.getHeight());
            idc.paint(g);
            g.translate(-idc.getX(), -idc.getY());
            g.setClip(r);
        }
    }

    /**
     * Composites lay out their children when the desktop is laid out, so they are sized and
     * kept inside its margins whenever its own size is known or changes.
     */
    public void doLayout() {
        // Only composites added directly to this desktop are laid out.
        for (Enumeration e = components.elements(); e.hasMoreElements();) {
            Object o = e.nextElement();
            if (o instanceof IDesktopComposite)
                ((IDesktopComposite) o).doLayout();
        }
    }

    /**
     * The new component goes on top.
     */
    public void add(IDesktopComponent idc) {
        // Appended to the end, so it is painted last and lies on top. It is not selected.
        components.addElement(idc);
        idc.setDesktop(this);
        revalidate();
        idc.repaint();
    }

    public void remove(IDesktopComponent idc) {
        Vector v = new Vector();
        v.addElement(idc);
        removeComponents(v);
    }

    /**
     * Removes the components directly, never through remove(IDesktopComponent), which
     * subclasses may override to do other work.
     */
    public void remove(Vector toBeRemoved) {
        removeComponents(toBeRemoved);
    }

    public void removeCurrentlySelectedComponents() {
        // A copy is passed because setSelected empties selectedComponents, which would otherwise
        // empty the list being removed.
        remove((Vector) selectedComponents.clone());
    }

    /**
     * Removed components leave the selection first, through setSelected, then the desktop.
     */
    private void removeComponents(Vector toBeRemoved) {
        Vector remaining = (Vector) selectedComponents.clone();
        for (Enumeration e = toBeRemoved.elements(); e.hasMoreElements();) {
            remaining.removeElement(e.nextElement());
        }
        // setSelected is called only when the selection actually shrinks. Focus then moves to the
        // last remaining selected component, or to none.
        if (remaining.size() != selectedComponents.size())
            setSelected(remaining, false, false);

        for (Enumeration e = toBeRemoved.elements(); e.hasMoreElements();) {
            IDesktopComponent idc = (IDesktopComponent) e.nextElement();
            // Components not on this desktop are skipped.
            if (components.removeElement(idc)) {
                // Removed components must not stay as the rollover target or get pointer events
                // later.
                if (rolloverAdapter.current == idc)
                    rolloverAdapter.setCurrent(null);
                if (rolloverAdapter.over == idc)
                    rolloverAdapter.over = null;
                // The area the component covered is repainted before it leaves the desktop.
                repaint(idc.getBounds());
                idc.setDesktop(null);
            }
        }
    }

    public int getIDesktopComponentCount() {
        return components.size();
    }

    public IDesktopComponent getIDesktopComponent(int n) {
        return (IDesktopComponent) components.elementAt(n);
    }

    /**
     * Searches from the top, so the component painted last wins; null if none is under x, y.
     */
    public IDesktopComponent getIDesktopComponentAt(int x, int y) {
        for (int i = components.size() - 1; i > -1; i--) {
            IDesktopComponent c = (IDesktopComponent) components.elementAt(i);
            // contains takes coordinates relative to the component. For example, a component at
            // (40, 20) tests the point (45, 30) as (5, 10).
            if (c.contains(x - c.getX(), y - c.getY())) {
                return c;
            }
        }
        return null;
    }

    /**
     * The gap that components keep from the desktop's edges.
     */
    public int getMargin() {
        return margin;
    }

    /**
     * Makes this desktop the one in use: it takes the keyboard focus.
     */
    public void select() {
        requestFocus();
    }

    /**
     * Selects c alone, or nothing if c is null.
     */
    public void setSelected(IDesktopComponent c) {
        Vector v = new Vector();
        if (c != null)
            v.addElement(c);
        setSelected(v, true, false);
    }

    public void setSelected(Vector c) {
        setSelected(c, true, false);
    }

    /**
     * Makes c the selection. With raise, the selected components go on top, keeping their
     * order. An intermediate selection, one still being made, leaves the focus where it is;
     * otherwise the focus goes to the last component of c.
     */
    public void setSelected(Vector c, boolean raise, boolean intermediate) {
        // c may be the selection itself, so it is copied first.
        Vector newSelection = (Vector) c.clone();
        // Only components that leave the selection are unmarked here. Duplicates in c are selected
        // once, because addSelected skips them.
        for (Enumeration e = selectedComponents.elements(); e.hasMoreElements();) {
            IDesktopComponent idc = (IDesktopComponent) e.nextElement();
            if (!newSelection.contains(idc)) {
                idc.setSelected(false);
                idc.repaint();
            }
        }
        selectedComponents.removeAllElements();
        for (Enumeration e = newSelection.elements(); e.hasMoreElements();) {
            addSelected((IDesktopComponent) e.nextElement());
        }

        if (raise) {
            // A copy of the order is walked so the raised components keep their relative order.
            // For example, [a, b, c, d] with b and a selected becomes [c, d, a, b].
            Vector order = (Vector) components.clone();
            for (Enumeration e = order.elements(); e.hasMoreElements();) {
                Object o = e.nextElement();
                if (newSelection.contains(o)) {
                    components.removeElement(o);
                    components.addElement(o);
                }
            }
        }
        if (!intermediate) {
            // focusLost and focusGained are sent only when the focused component changes.
            setFocus(newSelection.size() > 0
                    ? (IDesktopComponent) newSelection.lastElement() : null);
        }
        // REMOVE_ACTION is enabled exactly when the selection is non-empty.
        REMOVE_ACTION.setEnabled(newSelection.size() > 0);
    }

    /**
     * Adds c to the selection as it is, without going through setSelected.
     */
    public void addSelected(IDesktopComponent c) {
        // Nothing is raised or focused here, and REMOVE_ACTION is not updated.
        if (!selectedComponents.contains(c)) {
            selectedComponents.addElement(c);
            c.setSelected(true);
            c.repaint();
        }
    }

    /**
     * A copy of the selection, in the order it was made.
     */
    public Collection getSelected() {
        // The copy returned can be changed without touching the selection.
        return (Vector) selectedComponents.clone();
    }

    private void setFocus(IDesktopComponent f) {
        if (f != focused) {
            if (focused != null)
                focused.focusLost();
            focused = f;
            if (focused != null)
                focused.focusGained();
        }
    }

    public void addDragListener(DragListener l) {
        dragListeners.addElement(l);
    }

    public RolloverAdapter getRolloverAdapter() {
        return rolloverAdapter;
    }

    /**
     * The menu for a right click at (x, y), after the component under the pointer has joined
     * the selection; a subclass's own mouse listener calls it (as Workbench's does). The desktop
     * shows no menu of its own.
     */
    protected void doPopupMenu(int x, int y) {
    }

    /**
     * Sends a DragEvent to every DragListener: kind 0 as the drag starts, 1 as it moves and 2
     * as it ends.
     */
    private void fireDragEvent(int kind, int x, int y) {
        DragEvent de = new DragEvent(this, x, y);
        // A copy is walked, so listeners may add listeners while the event is being handled.
        Vector listeners = (Vector) dragListeners.clone();
        for (Enumeration e = listeners.elements(); e.hasMoreElements();) {
            DragListener l = (DragListener) e.nextElement();
            // Any kind other than 0 or 1 is treated as an end.
            if (kind == 0)
                l.dragInitiated(de);
            else if (kind == 1)
                l.dragging(de);
            else
                l.dragTerminated(de);
        }
    }

    /**
     * Highlights the component the pointer is over; a subclass may point it elsewhere while it
     * drags, for instance at a drop target. Also tells components when the pointer enters,
     * moves over and leaves them.
     */
    public class RolloverAdapter extends MouseAdapter {

        public void setCurrent(IDesktopComponent c) {
            // At most one component has its rollover flag set at a time.
            if (c != current) {
                if (current != null) {
                    current.setRollover(false);
                    current.repaint();
                }
                current = c;
                if (current != null) {
                    current.setRollover(true);
                    current.repaint();
                }
            }
        }

        public void mouseMoved(MouseEvent me) {
            IDesktopComponent idc = getIDesktopComponentAt(me.getX(), me.getY());
            // mouseEntered and mouseExited are sent only when the component under the pointer
            // changes.
            if (idc != over) {
                if (over != null)
                    over.mouseExited();
                over = idc;
                if (over != null)
                    over.mouseEntered();
            }
            if (over != null)
                over.mouseMoved(me.getX() - over.getX(), me.getY() - over.getY());
            // Only moves with no button held reach this method, so during a drag current stays
            // wherever a subclass pointed it.
            setCurrent(idc);
        }

        public void mouseExited(MouseEvent me) {
            if (over != null) {
                over.mouseExited();
                over = null;
            }
            setCurrent(null);
        }

        private IDesktopComponent current = null;
        private IDesktopComponent over = null;
    }

    /**
     * Selects on press, drags the selection with the left button, and leaves the popup menu to
     * the subclass.
     */
    private class MouseHandler extends MouseAdapter {

        public void mousePressed(MouseEvent me) {
            // A press takes the focus, so the key bindings and IClipboard follow this desktop.
            requestFocus();
            int x = me.getX();
            int y = me.getY();
            IDesktopComponent idc = getIDesktopComponentAt(x, y);
            // Reset on every press, so a drag needs a fresh left press on a selected component.
            draggable = false;
            dragging = false;

            if (SwingUtilities.isRightMouseButton(me)) {
                // The popup menu acts on what was clicked, so it joins the selection.
                if (idc == null || !idc.isSelected())
                    setSelected(idc);
                // A right press starts no drag and is not passed to the component.
                return;
            }

            // A shift press on empty space keeps the selection.
            if (idc == null) {
                if (!me.isShiftDown())
                    setSelected(new Vector());
            } else if (me.isShiftDown()) {
                // Shift toggles the component. For example, with a and b selected, shift-clicking
                // a leaves only b.
                Vector v = (Vector) selectedComponents.clone();
                if (idc.isSelected())
                    v.removeElement(idc);
                else
                    v.addElement(idc);
                setSelected(v, true, false);
            } else if (!idc.isSelected()) {
                setSelected(idc);
            }

            if (idc != null) {
                idc.mousePressed(x - idc.getX(), y - idc.getY());
                // A component just toggled off by shift is not draggable.
                draggable = SwingUtilities.isLeftMouseButton(me) && idc.isSelected()
                        && idc.isDraggableFrom(x - idc.getX(), y - idc.getY());
            }
            pressX = x;
            pressY = y;
        }

        /**
         * The selection follows the pointer from where it was pressed, held inside the margins.
         */
        public void mouseDragged(MouseEvent me) {
            if (!draggable)
                return;
            int x = me.getX();
            int y = me.getY();
            // Set up on the first movement only, so a press without movement fires no drag events.
            if (!dragging) {
                dragging = true;
                dragged = (Vector) selectedComponents.clone();
                startLocations = new Vector();
                startBounds = null;
                for (Enumeration e = dragged.elements(); e.hasMoreElements();) {
                    IDesktopComponent idc = (IDesktopComponent) e.nextElement();
                    startLocations.addElement(idc.getLocation());
                    startBounds = (startBounds == null)
                            ? idc.getBounds() : startBounds.union(idc.getBounds());
                }
                fireDragEvent(0, x, y);
            }

            // The offset is measured from the start positions and clamped so the union of the
            // dragged bounds stays inside the margins. For example, with margin 3, width 200 and
            // bounds x=50, width=40: a move of -100 becomes -47 (left edge at 3), and a move of
            // +200 becomes +107 (right edge at 197).
            int dx = Math.max(x - pressX, margin - startBounds.x);
            dx = Math.min(dx, getWidth() - margin - startBounds.x - startBounds.width);
            int dy = Math.max(y - pressY, margin - startBounds.y);
            dy = Math.min(dy, getHeight() - margin - startBounds.y - startBounds.height);
            for (int i = 0; i < dragged.size(); i++) {
                IDesktopComponent idc = (IDesktopComponent) dragged.elementAt(i);
                Point p = (Point) startLocations.elementAt(i);
                idc.setLocation(new Point(p.x + dx, p.y + dy));
            }
            fireDragEvent(1, x, y);
        }

        public void mouseReleased(MouseEvent me) {
            int x = me.getX();
            int y = me.getY();
            // Right releases are ignored, matching the press.
            if (SwingUtilities.isRightMouseButton(me))
                return;
            IDesktopComponent idc = getIDesktopComponentAt(x, y);
            // After a drag, the selection is left as it was.
            if (dragging) {
                dragging = false;
                fireDragEvent(2, x, y);
            } else if (idc != null && idc.isSelected() && !me.isShiftDown()
                    && selectedComponents.size() > 1) {
                // A plain click on one of several selected components selects it alone.
                setSelected(idc);
            }
            // The release goes to the component under the pointer, which may differ from the one
            // pressed.
            if (idc != null)
                idc.mouseReleased(x - idc.getX(), y - idc.getY());
        }

        public void mouseClicked(MouseEvent me) {
            IDesktopComponent idc = getIDesktopComponentAt(me.getX(), me.getY());
            // The click count lets components recognise double clicks.
            if (idc != null)
                idc.mouseClicked(me.getX() - idc.getX(), me.getY() - idc.getY(),
                        me.getClickCount());
        }

        private boolean draggable = false;
        private boolean dragging = false;
        private int pressX = 0;
        private int pressY = 0;
        private Vector dragged = null;
        private Vector startLocations = null;
        private Rectangle startBounds = null;
    }

    class SelectAllAction extends IAction {

        SelectAllAction() {
            super(In.translate("Select All"));
            setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A, InputEvent.CTRL_DOWN_MASK));
            putValue(Action.SHORT_DESCRIPTION, In.translate("Select every component."));
        }

        public void actionPerformed(ActionEvent ae) {
            // No raise, so painting order is kept. Focus goes to the topmost component.
            IDesktop.this.setSelected((Vector) components.clone(), false, false);
        }
    }

    class RemoveAction extends IAction {

        RemoveAction() {
            super(In.translate("Remove"));
            // The Delete key, with no modifiers.
            setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
            putValue(Action.SHORT_DESCRIPTION, In.translate("Remove the selected components."));
            // setSelected enables this action whenever something is selected.
            setEnabled(false);
        }

        public void actionPerformed(ActionEvent ae) {
            removeCurrentlySelectedComponents();
        }
    }

    /**
     * In painting order: the last is on top.
     */
    private Vector components = new Vector();
    /**
     * Kept in the order the components were selected; changed here only by setSelected and
     * addSelected.
     */
    protected Vector selectedComponents = new Vector();
    private Vector dragListeners = new Vector();
    private IDesktopComponent focused = null;
    /**
     * Pixels.
     */
    private int margin = 3;
    private RolloverAdapter rolloverAdapter = new RolloverAdapter();
    private MouseHandler mouseHandler = new MouseHandler();

    public IAction SELECT_ALL_ACTION = new SelectAllAction();
    public IAction REMOVE_ACTION = new RemoveAction();
}
