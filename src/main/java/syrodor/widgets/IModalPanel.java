package syrodor.widgets;

import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.JComponent;

/**
 * The invisible panel an IInternalFrame lays over its layered pane, just below a
 * modal child frame. It takes every point of that pane, whatever its own size,
 * so the mouse reaches nothing beneath it until the child is removed; a press on
 * it beeps.
 */
public class IModalPanel extends JComponent {
	/**
	 * @param frame the frame whose layered pane is blocked
	 */
	public IModalPanel(IInternalFrame frame) {
		this.frame = frame;

		// Not opaque, so the frame's content beneath still paints through.
		setOpaque(false);

		addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent me) {
				Toolkit.getDefaultToolkit().beep();
			}
		});
		// An empty motion listener still makes this panel the target of moves and drags, so the
		// components beneath get none of them either.
		addMouseMotionListener(new MouseMotionAdapter() {});
	}

	/** Every point of the blocked frame's layered pane is on this panel. */
	public boolean contains(int x, int y) {
		return frame.getLayeredPane().contains(x, y);
	}

	private IInternalFrame frame;
}
