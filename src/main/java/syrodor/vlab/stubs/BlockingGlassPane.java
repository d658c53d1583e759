package syrodor.vlab.stubs;

import syrodor.vlab.VLabDocument;

import java.awt.Cursor;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

/**
 * The glass pane a VLabAdapter lays over its lab while the lab's GUI is disabled: shown, it takes
 * the focus and swallows every mouse and key event meant for the lab; hidden, it gives the focus
 * back to the lab document.
 */
public class BlockingGlassPane extends JComponent {

    private VLabAdapter adapter;
    private VLabDocument document;

    public BlockingGlassPane(VLabAdapter adapter, VLabDocument document) {
        this.adapter = adapter;
        this.document = document;
        setOpaque(false);
        // Focusable so that it can hold the key focus, which lets its key listener receive the
        // typing.
        setFocusable(true);
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        // Having mouse listeners at all makes the visible pane the target of mouse events, so the
        // components below get none of them. Presses are also consumed.
        MouseAdapter swallowMouse = new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                e.consume();
            }
        };
        addMouseListener(swallowMouse);
        addMouseMotionListener(swallowMouse);
        addMouseWheelListener(swallowMouse);
        addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                e.consume();
            }
            public void keyReleased(KeyEvent e) {
                e.consume();
            }
            public void keyTyped(KeyEvent e) {
                e.consume();
            }
        });
    }

    public void setVisible(boolean visible) {
        super.setVisible(visible);
        if (visible) {
            requestFocusInWindow();
        } else if (adapter.getEnableGUI()) {
            document.requestFocusInWindow();
        }
    }
}
