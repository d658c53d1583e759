package syrodor.widgets;

/**
 * IInternalFrameSansTitleBar is just an extended version of javax.swing.JInternalFrame
 * and all care must be taken in its use. The normal JInternalFrame shows a title bar;
 * this frame is displayed without one.
 *
 * @see syrodor.widgets.IInternalFrame
 * @see javax.swing.JInternalFrame
 */
public class IInternalFrameSansTitleBar extends IInternalFrame {
	/**
	 * Create a default based IInternalFrameSansTitleBar with not features. 
	 *
	 * @see syrodor.widgets.IInternalFrame
	 * @see javax.swing.JInternalFrame
	 */
	public IInternalFrameSansTitleBar() {
		this(false, false, false, false);
	}

	/**
	 * Create a default based IInternalFrameSansTitleBar with resizable feature. 
	 *
	 * @see syrodor.widgets.IInternalFrame
	 * @see javax.swing.JInternalFrame
	 */
	public IInternalFrameSansTitleBar(boolean resizable) {
		this(resizable, false, false, false);
	}

	/**
	 * Create a default based IInternalFrameSansTitleBar with resizable closable features. 
	 *
	 * @see syrodor.widgets.IInternalFrame
	 * @see javax.swing.JInternalFrame
	 */
	public IInternalFrameSansTitleBar(boolean resizable, boolean closable) {
		this(resizable, closable, false, false);
	}

	/**
	 * Create a default based IInternalFrameSansTitleBar with resizable, closable, 
	 * maximizable features. 
	 *
	 * @see syrodor.widgets.IInternalFrame
	 * @see javax.swing.JInternalFrame
	 */
	public IInternalFrameSansTitleBar(boolean resizable, boolean closable, boolean maximizable) {
		this(resizable, closable, maximizable, false);
	}

	/**
	 * Create a default based IInternalFrameSansTitleBar with resizable, closable, 
	 * maximizable, iconifiable features. 
	 *
	 * @see syrodor.widgets.IInternalFrame
	 * @see javax.swing.JInternalFrame
	 */
	public IInternalFrameSansTitleBar(boolean resizable, boolean closable, boolean maximizable, boolean iconifiable) {
		// The title is empty because this frame has no title bar to show it.
		super("", resizable, closable, maximizable, iconifiable);
	}

	/** Called when the look and feel changes; installs the title-less UI. */
	public void updateUI() {
		// The superclass installs the look-and-feel UI first, and it is then replaced. This runs
		// at construction and on every look-and-feel change, so the title-less UI is reinstalled
		// each time.
		super.updateUI();

		setUI(new IInternalFrameSansTitleBarUI(this));
	}
}
