package syrodor.widgets;

import javax.swing.JDesktopPane;

/**
 * The layered pane of an IInternalFrame. Being a desktop pane, it is the desktop
 * of the internal frames added to it, which therefore move, select and come to
 * the front within it; the frame's content and its IModalPanels lie on it too.
 *
 * @see IInternalFrame#add(javax.swing.JInternalFrame, boolean)
 */
public class IDesktopPane extends JDesktopPane {
	/**
	 * Behaves exactly as a JDesktopPane; this class adds no state or behaviour of its own.
	 */
	public IDesktopPane() {
		super();
	}
}
