/*
 * Tests IInternalFrame inside a JFrame through real mouse routing. Before each test a 400 by 300
 * frame is shown, holding a Go button that counts its presses. clickButton sends a press and
 * release to the window at the button's place. Whether presses grows shows whether something in
 * front of the button takes the click: a modal child, a message dialog or the busy state. One test
 * instead checks the empty title pane of IInternalFrameSansTitleBar.
 */
package syrodor.widgets;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLayeredPane;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicInternalFrameUI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** An IInternalFrame in a window: modal children, the busy state and centring. */
public class InternalFrameTest {
    JFrame window;
    IInternalFrame frame;
    JButton button;
    /**
     * Raised by the button's listener on the event dispatch thread, and read only after
     * invokeAndWait has returned.
     */
    int presses;

    static void onEdt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    @Before
    public void show() throws Exception {
        onEdt(() -> {
            window = new JFrame();
            // A null layout lets the frame keep the bounds set below.
            window.getContentPane().setLayout(null);
            frame = new IInternalFrame("Lab");
            button = new JButton("Go");
            button.addActionListener(e -> presses++);
            frame.getContentPane().add(button);
            frame.setBounds(0, 0, 400, 300);
            window.getContentPane().add(frame);
            window.setSize(450, 350);
            frame.setVisible(true);
            window.setVisible(true);
            // Lays the window out so the button has a real place that clickButton can convert.
            window.validate();
        });
    }

    @After
    public void hide() throws Exception {
        onEdt(() -> window.dispose());
    }

    /** A mouse click on the window where the button is, as the window would get it. */
    void clickButton() throws Exception {
        onEdt(() -> {
            // Converts the point (10, 10) inside the button to window coordinates. Dispatching to
            // the window lets Swing route the event down from the top level, as it would a real
            // click.
            Point p = SwingUtilities.convertPoint(button, 10, 10, window);
            for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED}) {
                window.dispatchEvent(new MouseEvent(window, id, System.currentTimeMillis(),
                    InputEvent.BUTTON1_DOWN_MASK, p.x, p.y, 1, false, MouseEvent.BUTTON1));
            }
        });
    }

    /**
     * Searches depth-first and returns the first component of the type, or null when there is
     * none.
     */
    static Component find(Container c, Class type) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) return child;
            if (child instanceof Container) {
                Component found = find((Container) child, type);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void modalChildBlocksItsParentUntilClosedAndIsCentred() throws Exception {
        final IInternalFrame child = new IInternalFrame("Rename");
        onEdt(() -> {
            child.setSize(200, 100);
            // Passing true makes the child block its parent, as the click below shows. The child
            // is centred in the layered pane, not in the whole frame: a pane 390 wide would put x
            // at (390 - 200) / 2 = 95.
            frame.add(child, true);
            JLayeredPane pane = frame.getLayeredPane();
            // the title bar and border make the frame larger than its layered pane
            assertTrue(pane.getHeight() < frame.getHeight());
            assertEquals((pane.getWidth() - 200) / 2, child.getX());
            assertEquals((pane.getHeight() - 100) / 2, child.getY());
            assertSame(frame, child.getParentFrame());
            assertTrue(child.isShowing());
        });
        clickButton();
        assertEquals(0, presses);
        // Closing the child lets the next click through and takes the child off its parent.
        onEdt(() -> child.setClosed(true));
        clickButton();
        assertEquals(1, presses);
        onEdt(() -> assertNull(child.getParent()));
    }

    @Test
    public void eachTitleLessFrameKeepsItsOwnEmptyTitle() throws Exception {
        onEdt(() -> {
            IInternalFrameSansTitleBar first = new IInternalFrameSansTitleBar();
            IInternalFrameSansTitleBar second = new IInternalFrameSansTitleBar();
            // Two frames show that the pane is not shared: a component has one parent, so a shared
            // pane would belong only to the second frame.
            for (IInternalFrameSansTitleBar f : new IInternalFrameSansTitleBar[] {first, second}) {
                JComponent north = ((BasicInternalFrameUI) f.getUI()).getNorthPane();
                assertTrue(north instanceof IInternalFrameSansTitleBarUI.EmptyTitlePane);
                assertSame(f, north.getParent());
            }
        });
    }

    @Test
    public void busyFrameRefusesClicksUntilNoLongerBusy() throws Exception {
        // While the frame is busy, the click is refused and the cursor is WAIT_CURSOR. Leaving the
        // busy state hides the glass pane, and clicks reach the button again.
        onEdt(() -> frame.setBusy(true));
        clickButton();
        assertEquals(0, presses);
        onEdt(() -> {
            assertEquals(java.awt.Cursor.WAIT_CURSOR, frame.getCursor().getType());
            frame.setBusy(false);
            assertFalse(frame.getGlassPane().isVisible());
        });
        clickButton();
        assertEquals(1, presses);
    }

    @Test
    public void messageDialogBlocksItsParentUntilOk() throws Exception {
        final IMessageDialog[] dialog = new IMessageDialog[1];
        onEdt(() -> {
            dialog[0] = new IMessageDialog("The name \"A\" is used.\nPlease use another.", "Renaming Error");
            frame.add(dialog[0], true);
            assertEquals("Renaming Error", dialog[0].getTitle());
            assertTrue(dialog[0].getWidth() > 0);
            assertTrue(dialog[0].isShowing());
        });
        clickButton();
        assertEquals(0, presses);
        // Takes the first JButton found depth-first in the dialog. Pressing it closes the dialog
        // and unblocks the frame.
        onEdt(() -> ((JButton) find(dialog[0].getContentPane(), JButton.class)).doClick(0));
        onEdt(() -> assertTrue(dialog[0].isClosed()));
        clickButton();
        assertEquals(1, presses);
    }
}
