/*
 * Checks, on a shown frame, what an embedding program can set on the lab: a fixed size and an
 * image directory, both static and set before the adapter is built, and setEnableGUI, which is
 * judged by posting a real mouse press on the first menu. The frame is disposed in finally so that
 * a failed assertion does not leave it open.
 */
package syrodor.vlab.stubs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.junit.Test;

import syrodor.widgets.ImageLoader;
import syrodor.widgets.MainFrame;

/**
 * The calls a program that embeds the lab makes on its VLabAdapter.
 */
public class VLabAdapterTest {

    @Test(timeout = 30000)
    public void fixedSizeImagesAndEnableGui() throws Exception {
        // The main window is expected to take exactly this 400 by 300 size, ignoring the size the
        // frame would otherwise pack to.
        VLabAdapter.setVLabFixedSize(400, 300);
        VLabAdapter.setImageDirPath(new File("resources/images").getAbsolutePath());
        final VLabAdapter adapter = new VLabAdapter(new String[0]);
        final JFrame frame = new JFrame();
        SwingUtilities.invokeAndWait(() -> {
            adapter.init();
            frame.add(adapter.getVLabPanel());
            frame.pack();
            frame.setVisible(true);
        });
        try {
            MainFrame window = (MainFrame) adapter.getVLabPanel().getComponent(0);
            assertEquals(new Dimension(400, 300), window.getSize());
            // Loading resolves through the directory set above; 16 is the icon width the test
            // expects.
            assertEquals(16, ImageLoader.getImageIcon("images/thermal.gif").getIconWidth());

            JMenu menu = window.getJMenuBar().getMenu(0);
            assertTrue(pressOpens(frame, menu));
            // The toggle runs on the event thread and waits, so the next press meets the new
            // state.
            SwingUtilities.invokeAndWait(() -> adapter.setEnableGUI(false));
            assertFalse(pressOpens(frame, menu));
            SwingUtilities.invokeAndWait(() -> adapter.setEnableGUI(true));
            assertTrue(pressOpens(frame, menu));
        } finally {
            SwingUtilities.invokeAndWait(frame::dispose);
        }
    }

    /** Presses the mouse on the menu, as the user would, and tells whether the menu opened. */
    private static boolean pressOpens(JFrame frame, JMenu menu) throws Exception {
        // The press and release go onto the system queue rather than being dispatched, so they
        // travel the same route as user input. The point is the menu's centre converted to frame
        // coordinates, because the events target the frame.
        EventQueue queue = Toolkit.getDefaultToolkit().getSystemEventQueue();
        Point p = SwingUtilities.convertPoint(menu, menu.getWidth() / 2, menu.getHeight() / 2, frame);
        long now = System.currentTimeMillis();
        queue.postEvent(new MouseEvent(frame, MouseEvent.MOUSE_PRESSED, now,
                InputEvent.BUTTON1_DOWN_MASK, p.x, p.y, 1, false, MouseEvent.BUTTON1));
        queue.postEvent(new MouseEvent(frame, MouseEvent.MOUSE_RELEASED, now,
                0, p.x, p.y, 1, false, MouseEvent.BUTTON1));
        final boolean[] opened = new boolean[1];
        // Runs after both posted events have been handled. It closes the menu again so the next
        // press starts from a closed state rather than toggling it shut.
        SwingUtilities.invokeAndWait(() -> {
            opened[0] = menu.isSelected();
            MenuSelectionManager.defaultManager().clearSelectedPath();
        });
        return opened[0];
    }
}
