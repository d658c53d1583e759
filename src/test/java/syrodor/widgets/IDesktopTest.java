package syrodor.widgets;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import syrodor.widgets.desktop.IDesktopComponent;
import syrodor.widgets.event.DragEvent;
import syrodor.widgets.event.DragListener;

public class IDesktopTest {

    /** A filled box: its background color, or its selected color while selected. */
    static class Box extends IDesktopComponent {
        Box(String id, int x, int y, Color c) {
            setIDesktopComponentID(id);
            setBounds(x, y, 40, 30);
            setBackgroundColor(c);
            setSelectedColor(Color.green);
        }
        Box(Box other) { super(other); }
        public Object clone() { return new Box(this); }
        public void paintComponent(Graphics g) {
            g.setColor(isSelected() ? getSelectedColor() : getBackgroundColor());
            g.fillRect(0, 0, getWidth(), getHeight());
        }
    }

    /** Records each selection change and popup; like Workbench, its remove(IDesktopComponent) removes nothing. */
    static class RecordingDesktop extends IDesktop {
        Vector changes = new Vector();
        String popup = null;
        public void setSelected(Vector c, boolean raise, boolean intermediate) {
            super.setSelected(c, raise, intermediate);
            changes.add(ids(c));
        }
        protected void doPopupMenu(int x, int y) { popup = x + "," + y; }
        public void remove(IDesktopComponent c) { }
    }

    static String ids(java.util.Collection c) {
        String s = "";
        for (Object o : c) s += ((IDesktopComponent) o).getIDesktopComponentID() + " ";
        return s.trim();
    }

    JFrame frame;
    RecordingDesktop desktop;
    Box a, b, c;
    IClipboard clipboard;

    static void onEdt(Runnable r) throws Exception { SwingUtilities.invokeAndWait(r); }

    @Before
    public void setUp() throws Exception {
        onEdt(() -> {
            clipboard = new IClipboard();
            desktop = new RecordingDesktop();
            desktop.setBackground(Color.white);
            desktop.setPreferredSize(new java.awt.Dimension(400, 300));
            a = new Box("a", 20, 20, Color.red);
            b = new Box("b", 100, 20, Color.blue);
            c = new Box("c", 200, 100, Color.yellow);
            desktop.add(a);
            desktop.add(b);
            desktop.add(c);
            frame = new JFrame();
            frame.setContentPane(desktop);
            frame.pack();
            frame.setVisible(true);
            desktop.requestFocus();
        });
    }

    @After
    public void tearDown() throws Exception {
        onEdt(() -> frame.dispose());
    }

    void mouse(int id, int x, int y, int modifiers, int button) throws Exception {
        onEdt(() -> desktop.dispatchEvent(new MouseEvent(desktop, id, System.currentTimeMillis(),
                modifiers, x, y, 1, false, button)));
    }

    void click(int x, int y, int modifiers) throws Exception {
        mouse(MouseEvent.MOUSE_PRESSED, x, y, modifiers | InputEvent.BUTTON1_DOWN_MASK, MouseEvent.BUTTON1);
        mouse(MouseEvent.MOUSE_RELEASED, x, y, modifiers, MouseEvent.BUTTON1);
    }

    int pixel(int x, int y) throws Exception {
        BufferedImage img = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
        onEdt(() -> desktop.paint(img.getGraphics()));
        return img.getRGB(x, y) & 0xffffff;
    }

    @Test
    public void paintsAtPlacesAndSelectsByClickShiftClickAndSelectAll() throws Exception {
        assertEquals(0xff0000, pixel(30, 30));
        assertEquals(0x0000ff, pixel(130, 45));
        assertEquals(0xffff00, pixel(210, 110));
        assertEquals(0xffffff, pixel(300, 20));

        click(30, 30, 0);
        click(110, 30, InputEvent.SHIFT_DOWN_MASK);
        onEdt(() -> desktop.SELECT_ALL_ACTION.actionPerformed(null));
        assertEquals(0x00ff00, pixel(210, 110));
        click(300, 250, 0);
        assertEquals("[a, a b, c b a, ]", desktop.changes.toString()); // Select All in painting order
        assertEquals(0xff0000, pixel(30, 30));
    }

    @Test
    public void clickNarrowsShiftClickTogglesTopmostWinsRightClickAsksForMenu() throws Exception {
        onEdt(() -> desktop.SELECT_ALL_ACTION.actionPerformed(null));
        click(110, 30, 0);
        assertEquals("b", ids(desktop.getSelected()));
        click(110, 30, InputEvent.SHIFT_DOWN_MASK);
        assertEquals("", ids(desktop.getSelected()));

        // d lies over a's right half: d is hit there, until a is selected and raised
        Box d = new Box("d", 40, 30, Color.black);
        onEdt(() -> desktop.add(d));
        assertSame(d, desktop.getIDesktopComponentAt(50, 40));
        click(25, 25, 0);
        assertSame(a, desktop.getIDesktopComponentAt(50, 40));

        mouse(MouseEvent.MOUSE_PRESSED, 210, 110, InputEvent.BUTTON3_DOWN_MASK, MouseEvent.BUTTON3);
        mouse(MouseEvent.MOUSE_RELEASED, 210, 110, 0, MouseEvent.BUTTON3);
        assertEquals("c", ids(desktop.getSelected()));
        assertEquals("210,110", desktop.popup);
    }

    @Test
    public void draggingMovesTheSelectionWithinTheMarginsAndSendsDragEvents() throws Exception {
        Vector events = new Vector();
        desktop.addDragListener(new DragListener() {
            public void dragInitiated(DragEvent de) { events.add("start " + de.getX() + "," + de.getY()); }
            public void dragging(DragEvent de) { events.add("move " + de.getX() + "," + de.getY()); }
            public void dragTerminated(DragEvent de) { events.add("end " + de.getX() + "," + de.getY()); }
        });
        int drag = MouseEvent.MOUSE_DRAGGED, b1 = InputEvent.BUTTON1_DOWN_MASK;

        // pressing the empty desktop drags nothing
        mouse(MouseEvent.MOUSE_PRESSED, 300, 250, b1, MouseEvent.BUTTON1);
        mouse(drag, 310, 260, b1, MouseEvent.NOBUTTON);
        mouse(MouseEvent.MOUSE_RELEASED, 310, 260, 0, MouseEvent.BUTTON1);
        assertTrue(events.isEmpty());

        click(30, 30, 0);
        click(110, 30, InputEvent.SHIFT_DOWN_MASK);
        mouse(MouseEvent.MOUSE_PRESSED, 30, 30, b1, MouseEvent.BUTTON1);
        mouse(drag, 40, 35, b1, MouseEvent.NOBUTTON);
        mouse(drag, 80, 70, b1, MouseEvent.NOBUTTON);
        mouse(MouseEvent.MOUSE_RELEASED, 80, 70, 0, MouseEvent.BUTTON1);
        assertEquals("[start 40,35, move 40,35, move 80,70, end 80,70]", events.toString());
        assertEquals(new java.awt.Point(70, 60), a.getLocation());
        assertEquals(new java.awt.Point(150, 60), b.getLocation());
        assertEquals(new java.awt.Point(200, 100), c.getLocation());
        assertEquals("a b", ids(desktop.getSelected()));

        // dragged far past the top left corner, the pair stops at the margin
        mouse(MouseEvent.MOUSE_PRESSED, 80, 70, b1, MouseEvent.BUTTON1);
        mouse(drag, -500, -500, b1, MouseEvent.NOBUTTON);
        mouse(MouseEvent.MOUSE_RELEASED, -500, -500, 0, MouseEvent.BUTTON1);
        int m = desktop.getMargin();
        assertEquals(new java.awt.Point(m, m), a.getLocation());
        assertEquals(new java.awt.Point(m + 80, m), b.getLocation());
    }

    @Test
    public void removeCutCopyPasteAndDuplicateActOnTheSelection() throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (!desktop.isFocusOwner() && System.currentTimeMillis() < end) {
            onEdt(() -> desktop.requestFocus());
            Thread.sleep(20);
        }
        assertTrue("the desktop has the focus", desktop.isFocusOwner());
        assertFalse(clipboard.PASTE_ACTION.isEnabled());

        click(30, 30, 0);
        onEdt(() -> clipboard.COPY_ACTION.actionPerformed(null));
        onEdt(() -> clipboard.PASTE_ACTION.actionPerformed(null));
        assertEquals(4, desktop.getIDesktopComponentCount());
        IDesktopComponent pasted = desktop.getIDesktopComponent(3);
        assertEquals("a-1", ids(desktop.getSelected()));
        assertEquals(new java.awt.Point(30, 30), pasted.getLocation());
        assertTrue(a.getDesktop() == desktop && !a.isSelected());

        click(110, 30, 0);
        onEdt(() -> clipboard.CUT_ACTION.actionPerformed(null));
        assertNull(b.getDesktop());
        assertEquals(3, desktop.getIDesktopComponentCount());
        onEdt(() -> clipboard.PASTE_ACTION.actionPerformed(null));
        onEdt(() -> clipboard.PASTE_ACTION.actionPerformed(null));
        assertEquals("b-3", ids(desktop.getSelected()));
        assertEquals(new java.awt.Point(120, 40), ((IDesktopComponent) desktop.getSelected().iterator().next()).getLocation());

        click(210, 110, 0);
        onEdt(() -> clipboard.DUPLICATE_ACTION.actionPerformed(null));
        assertEquals("c-4", ids(desktop.getSelected()));
        assertEquals(6, desktop.getIDesktopComponentCount());
        assertEquals(0x00ff00, pixel(215, 115));

        // Remove takes the selection away even though remove(IDesktopComponent) does nothing here
        onEdt(() -> desktop.REMOVE_ACTION.actionPerformed(null));
        assertEquals(5, desktop.getIDesktopComponentCount());
        assertEquals("", ids(desktop.getSelected()));
        assertFalse(desktop.REMOVE_ACTION.isEnabled());
        assertEquals(0xffff00, pixel(215, 115));
    }
}
