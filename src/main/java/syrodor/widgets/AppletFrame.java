package syrodor.widgets;

/**
 * The MainFrame of a lab that is embedded in another program's window: it has no
 * title bar, as IInternalFrameSansTitleBar.
 *
 * @see syrodor.widgets.IInternalFrameSansTitleBar
 */
public class AppletFrame extends MainFrame {
	/**
	 * Create an AppletFrame with the given features. 
	 */
	public AppletFrame(boolean resizable, boolean closable, boolean maximizable) {
		// The title is empty because no title bar is shown to display it.
		super("", resizable, closable, maximizable);
	}

	/** Called when the look and feel changes; installs the title-less UI. */
	public void updateUI() {
		super.updateUI();

		// This must follow super.updateUI(), so that each look and feel change ends with the
		// title-less UI installed.
		setUI(new IInternalFrameSansTitleBarUI(this));
	}
}
