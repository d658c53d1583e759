package syrodor.widgets;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalInternalFrameUI;

/**
 * The IInternalFrameSansTitleBarUI is intended for use with the 
 * IInternalFrameSansTitleBar. The only difference is that its title pane is
 * replaced by a component that has no size and does not paint anything.
 *
 * @see syrodor.widgets.IInternalFrameSansTitleBar
 */
public class IInternalFrameSansTitleBarUI extends MetalInternalFrameUI {
	/**
	 * Creates the IInternalFrameSansTitleBarUI that will override the default
	 * component UI of the given JInteralFrame.
	 */
	public IInternalFrameSansTitleBarUI(JInternalFrame iFrame) {
		super(iFrame);
	}

	/** Used by UIFactory to create new IInternalFrameSansTitleBarUI's in place of MetalInternalFrameUI's */
	public static ComponentUI createUI(JComponent c) {
		// The component must be a JInternalFrame, or this cast throws.
		return new IInternalFrameSansTitleBarUI((JInternalFrame) c);
	}

	/** Overriden to return an emptyTitle in place of the normal title pane. */
	protected JComponent createNorthPane(JInternalFrame iFrame) {
		// The title pane built by the superclass is discarded. Only the empty pane becomes the
		// north pane.
		super.createNorthPane(iFrame);

		return emptyTitle;
	}

	protected final EmptyTitlePane emptyTitle = new EmptyTitlePane();

	/**
	 * Reports zero size in every direction, so the layout gives the north pane no height, and it
	 * paints nothing.
	 */
	public static class EmptyTitlePane extends JComponent {
		public Dimension getMinimumSize() {
			return ZERO_DIM;
		}

		public Dimension getPreferredSize() {
			return ZERO_DIM;
		}

		public Dimension getMaximumSize() {
			return ZERO_DIM;
		}

		/**
		 * Always returns the empty border, whatever setBorder was given, so the pane adds no
		 * insets.
		 */
		public Border getBorder() {
			return EMPTY_BORDER;
		}

		protected void paintComponent(Graphics g) {}
		protected void paintChildren(Graphics g) {}

		protected static final Dimension ZERO_DIM = new Dimension(0, 0);
		protected static final Border EMPTY_BORDER = new EmptyBorder(0,0 ,0, 0);	
	}
}
