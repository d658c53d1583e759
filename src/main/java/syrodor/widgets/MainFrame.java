package syrodor.widgets;

/**
 * The internal frame that holds the lab. It is an IInternalFrame, so the lab's
 * dialogs are its modal children, and it can be made busy or maximized.
 */
public class MainFrame extends IInternalFrame {
	/**
	 * Create a MainFrame with the given title and features; it is not iconifiable.
	 */
	public MainFrame(String title, boolean resizable, boolean closable, boolean maximizable) {
		// The three features are passed on unchanged.
		super(title, resizable, closable, maximizable);
	}
}
