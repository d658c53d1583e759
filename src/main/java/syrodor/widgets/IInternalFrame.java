package syrodor.widgets;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.KeyAdapter;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseMotionAdapter;
import java.util.Hashtable;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLayeredPane;
import javax.swing.JOptionPane;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/**
 * IInternalFrame is just an extended version of javax.swing.JInternalFrame
 * and all care must be taken in its use.
 *
 * @see javax.swing.JInternalFrame
 */

public class IInternalFrame extends JInternalFrame {
	/**
	 * Create a default IInternalFrame that is not resizable, closable, 
	 * maximizable or iconifiable.
	 *
	 * @see javax.swing.JInternalFrame#JInternalFrame()
	 */	
	public IInternalFrame() {
		this("", false, false, false, false);
	}

	/**
	 * Create a default IInternalFrame with the given title that is not resizable,
	 * closable, maximizable or iconifiable.
	 *
	 * @see javax.swing.JInternalFrame#JInternalFrame()
	 */	
	public IInternalFrame(String title) {
		this(title, false, false, false, false);
	}

	/**
	 * Create a default IInternalFrame that is not closable, maximizable or iconifiable.
	 *
	 * @see javax.swing.JInternalFrame#JInternalFrame()
	 */	
	public IInternalFrame(String title, boolean resizable) {
		this(title, resizable, false, false, false);
	}

	/**
	 * Create a default IInternalFrame that is not maximizable or iconifiable.
	 *
	 * @see javax.swing.JInternalFrame#JInternalFrame()
	 */	
	public IInternalFrame(String title, boolean resizable, boolean closable) {
		this(title, resizable, closable, false, false);
	}

	/**
	 * Create a default IInternalFrame that is not iconifiable.
	 *
	 * @see javax.swing.JInternalFrame#JInternalFrame()
	 */	
	public IInternalFrame(String title, boolean resizable, boolean closable, boolean maximizable) {
		this(title, resizable, closable, maximizable, false);
	}

	/**
	 * Create an IInternalFrame with the given specifications.
	 *
	 * @see javax.swing.JInternalFrame#JInternalFrame()
	 */	
	public IInternalFrame(String title, boolean resizable, boolean closable, boolean maximizable, boolean iconifiable) {
		super(title, resizable, closable, maximizable, iconifiable);

		// select internal frame
		isSelected = true;

		// apply the default focus icon if one has been set
		if (defaultIconFocus != null) {
			// Applied at construction because the frame starts selected. The default blur icon is
			// first used on a deactivation event.
			super.setFrameIcon(defaultIconFocus);
		}

		// set frame icon listener
		addInternalFrameListener(new FrameFocusListener());

		// set the replacement layered pane
		setLayeredPane(new IDesktopPane());

		// re-install the content pane on top of the new layered pane
		setContentPane(getContentPane());

		// One-shot listener that selects the frame when it is first opened, then removes itself so
		// later open events do not select it again.
		addInternalFrameListener(new InternalFrameAdapter() {
			public void internalFrameOpened(InternalFrameEvent ife) {
				setSelected(true);

				removeInternalFrameListener(this);
			}
		});
	}

	/**
	 * Returns the IInternalFrame that is the current frame's parent.
	 */
	public IInternalFrame getParentFrame() {
		return parentFrame;
	}

	/**
	 * Called to assign an IInternalFrame as the parent frame of the current frame.
	 */
	public void setParentFrame(IInternalFrame iFrame) {
		parentFrame = iFrame;
	}

	/** Fires the opened event the first time the frame is shown after being hidden. */
	public void setVisible(boolean show) {
		// The opened flag mirrors the last requested visibility, so the opened event fires on
		// every change from hidden to shown. It starts set, as the superclass fires the event of
		// the first show itself.
		if (!opened && show) {
			fireInternalFrameEvent(InternalFrameEvent.INTERNAL_FRAME_OPENED);
		}  
		 
		opened = show;
		
		super.setVisible(show);		
	}

	/**
	 * This is a convincence method for centering a given internal frame within
	 * its parent.
	 *
	 * @param iFrame The IInternalFrame to center.
	 */
	public void centerInternalFrame(JInternalFrame iFrame) {
		// Example: a frame of 400x300 with a layered pane of 390x270 and a child of 200x100 gives
		// x = 100 - 5 = 95 and y = 100 - 15 = 85. Half the size difference between frame and
		// layered pane is subtracted, which centres the child in the layered pane.
		Dimension parent = getSize();
		Dimension layeredPane = getLayeredPane().getSize();
		Dimension child = iFrame.getSize();
		Point location = new Point(0, 0);

		location.x = ((parent.width - child.width) / 2);
		location.y = ((parent.height - child.height) / 2);

		location.x -= (parent.width - layeredPane.width) / 2;
		location.y -= (parent.height - layeredPane.height) / 2;

		// fall back to the top left corner if the frame would be off the pane
		if ((location.x < 0) || (location.y < 0)) {
			// If either coordinate is negative, both are reset, so a child that is only too wide
			// still lands at the top left.
			location.x = 0;
			location.y = 0;
		}

		iFrame.setLocation(location);
	}

	/** 
	 * Select/deselect this internal frame, and optionally bring to the front. The
	 * selection state may change as a result of this call according to the policies
	 * of the desktop manager and the current look and feel. 
	 *
	 * @see javax.swing.JInternalFrame#setSelected(boolean value)
	 */
	public void setSelected(boolean value) {
		// Worked case: the frame is selected and setSelected(true) is called. The flag is flipped
		// to false so the superclass runs its full selection. If that is vetoed or throws, the
		// flag is put back to true.
		boolean valueReset = false;

		// flip the isSelected flag so that the superclass does not skip the
		// call as a no-op; it is restored after the super method call
		if (value == isSelected) {
			isSelected = !isSelected;

			valueReset = true;
		}

		// exceptions from the superclass are ignored so that the flag
		// is always restored afterwards
		try {
			super.setSelected(value);

		// do nothing
		} catch (Exception e) {}

		// reset the selected flag
		if ((value != isSelected) && valueReset) {
			isSelected = value;
		}
	}

	/**
	 * Called to maximize the internal frame. Any exception thrown by the superclass
	 * is ignored.
	 *
	 * @see javax.swing.JInternalFrame#setMaximum(boolean)
	 */
	public void setMaximum(boolean value) {
		try {
			// A veto or error from the superclass leaves the frame in its current state without
			// any notice.
			super.setMaximum(value);

		// do nothing
		} catch (Exception e) {}
	}

	/**  
	 * The superclass's show method is overriden so that the frame is selected
	 * after it is shown.
	 *
	 * @see javax.swing.JInternalFrame#show()
	 */
	public void show() {
		// maintain superclass functionality
		super.show();	

		// select this internal frame
		setSelected(true);
	}

	/**
	 * This method is a convience method to add an internal frame to the layered pane
	 * of the current internal frame modely either modally or non-modally.
	 * This method is similar to the add method of the JInteralFrame class, but adds
	 * the ability to use modal dialogs.
	 *
	 * @see javax.swing.JInternalFrame#add(JInternalFrame)
	 *
	 * @param iFrame The internal frame to add.
	 * @param modal The boolean flag that is used to notify the method of whether
	 * or not the internal frame should be added modally or non-modally.
	 */
	public void add(JInternalFrame iFrame, boolean modal) {
		if (modal) {
			addModalInternalFrame(iFrame);
		} else {
			addNonmodalInternalFrame(iFrame);
		}
	}

	/**
	 * This method is a convience method to add an internal frame to the layered pane
	 * of the current internal frame as a modal dialog. 
	 * This method is similar to the add method of the JInteralFrame class, but adds
	 * the ability to use modal dialogs.
	 *
	 * @see javax.swing.JInternalFrame#add(JInternalFrame)
	 *
	 * @param iFrame The internal frame to add.
	 */
	public void addModalInternalFrame(JInternalFrame iFrame) {
		try {
			if (iFrame instanceof IInternalFrame) {
				((IInternalFrame) iFrame).setParentFrame(this);
			}

			// Reuses the panel kept for this frame, taking it off the layered pane first, so
			// adding the same frame twice does not add its panel twice.
			IModalPanel modalPanel = getIModalPanelFor(iFrame);

			// Uses the child's current size, so the child should be sized before it is added.
			centerInternalFrame(iFrame);
	
			// modal dialogs must always be on top of new modal panels
			getLayeredPane().add(modalPanel, JLayeredPane.MODAL_LAYER, 0);

			// Both are inserted at position 0 of the same layer. Inserting the frame second puts
			// it in front of its panel.
			getLayeredPane().add(iFrame, JLayeredPane.MODAL_LAYER, 0);

			// make sure that this frame is selected
			setSelected(true);

			// For an IInternalFrame this goes through the overridden setVisible and fires the
			// opened event.
			iFrame.setVisible(true);
		} catch (Exception e) {
			System.out.println("Exception: Code may need to be run from Event Thread to avoid exception");

			e.printStackTrace();
		}
	}

	/**
	 * This method is a convience method to add an internal frame to the layered pane
	 * of the current internal frame as a non-modal dialog. This method should only
	 * be called within a method executed on the event thread.
	 * This method is similar to the add method of the JInteralFrame class, but adds
	 * the ability to use modal dialogs.
	 *
	 * @see javax.swing.JInternalFrame#add(JInternalFrame)
	 *
	 * @param iFrame The internal frame to add.
	 */
	public void addNonmodalInternalFrame(JInternalFrame iFrame) {
		try {
			if (iFrame instanceof IInternalFrame) {
				((IInternalFrame) iFrame).setParentFrame(this);
			}

			modalEnabled = false;

			centerInternalFrame(iFrame);

			// add at the topmost index of the default layer
			getLayeredPane().add(iFrame, JLayeredPane.DEFAULT_LAYER, 0);

			// make sure that this frame is selected
			setSelected(true);

			iFrame.setVisible(true);
		} catch (Exception e) {
			System.out.println("Exception: Code may need to be run from Event Thread to avoid exception");

			e.printStackTrace();
		}		
	}

	/**
	 * Call this method to remove the current frame from its parent desktop.
	 */
	public void removeFromParentFrame() {
		if (parentFrame != null) {
			// The parent hides this frame and removes it and its modal panel from the parent's
			// layered pane.
			parentFrame.removeInternalFrame(this);
		}
	}

	/** 
	 * Close this internal frame. Requests to reopen the frame are ignored. The closed
	 * state may change as a result of this call according to the policies of the
	 * desktop manager and the current look and feel. 
	 *
	 * @see javax.swing.JInternalFrame#setClosed(boolean value)
	 * @param close true to close the frame
	 */
	public void setClosed(boolean close) {
		// Only closing is acted on. A request to reopen, or to close a frame that is already
		// closed, does nothing.
		if (close != isClosed()) {
			if (close == true) {
				// The frame is detached from its parent once the superclass has closed it, so a
				// vetoed close leaves it where it was.
				try {
					super.setClosed(close);

					removeFromParentFrame();

				// do nothing
				} catch (Exception e) {}
			}
		}
	}

	/**
	 * Call this method to remove an internal frame from the layered pane of the 
	 * current internal frame.
	 *
	 * @param iFrame The internal frame to remove.
	 */
	public void removeInternalFrame(JInternalFrame iFrame) {
		try {
			iFrame.setVisible(false);

			removeIModalPanelFor(iFrame);

			getLayeredPane().remove(iFrame);
		} catch (Exception e) {
			System.out.println("Exception: Code may need to be run from Event Thread to avoid exception");

			e.printStackTrace();
		}
	}

	/** Returns a modal panel that is either an existing panel or a new one. */
	protected IModalPanel getIModalPanelFor(JInternalFrame key) {
		IModalPanel modalPanel = null;
		
		// The table is created on the first modal add. Each frame key maps to its own panel, and a
		// null key makes Hashtable throw.
		if (modalPanels == null) {
			modalPanels = new Hashtable(7);
			modalPanel = new IModalPanel(this);

			modalPanels.put(key, modalPanel);		
		} else if (modalPanels.isEmpty()) {
			modalPanel = new IModalPanel(this);

			modalPanels.put(key, modalPanel);
		} else {
			modalPanel = (IModalPanel) modalPanels.get(key);

			if (modalPanel == null) {
				modalPanel = new IModalPanel(this);

				modalPanels.put(key, modalPanel);
			} else {
				// remove the existing panel from the layered pane so it can be re-added
				getLayeredPane().remove(modalPanel);
			}  
		}

		return modalPanel;
	}

	/** Removes the modal panel for the given JInternalFrame if one exists. */
	protected void removeIModalPanelFor(JInternalFrame key) {
		if (modalPanels != null && !modalPanels.isEmpty()) {
			IModalPanel modalPanel = (IModalPanel) modalPanels.get(key);
		
			if (modalPanel != null) {
				getLayeredPane().remove(modalPanel);				
				modalPanels.remove(key);			
			}
		}
	}

	/** Locally used by setBusy(boolean) and setDragging(boolean). */
	public void changeCursor(Cursor cursor) {
		setCursor(cursor);	
		JOptionPane.getFrameForComponent(this).setCursor(cursor);
		getGlassPane().setCursor(cursor); // catches Pane that is invisible
		// Requires the content pane to be a JComponent. Any other content pane makes this cast
		// throw ClassCastException.
		JComponent contents = (JComponent) getContentPane();
		contents.setCursor(cursor); // catches Containers that are transparent
		if (contents.getTopLevelAncestor() != null)
			contents.getTopLevelAncestor().setCursor(cursor);  // check toplevel
	}

	/** Changes the cursor to a hand cursor icon and prevents interaction with gui. */
	public void setDragging(boolean dragging) {
		if (dragging) {
			// setBusy and setDragging share one BusyGlassPane, so turning either one off ends
			// both.
			if (!(getGlassPane() instanceof BusyGlassPane)) {
					setGlassPane(new BusyGlassPane());
			}

			BusyGlassPane pane = (BusyGlassPane) getGlassPane();

			changeCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
			pane.setEnabled(true);
			pane.setVisible(true);
		} else {
			// Assumes an earlier setDragging(true) or setBusy(true) installed the glass pane.
			// Otherwise the cast throws ClassCastException.
			BusyGlassPane pane = (BusyGlassPane) getGlassPane();

			changeCursor(Cursor.getDefaultCursor());
			pane.setEnabled(false);
			pane.setVisible(false);
		}
	}

	/** Changes the cursor to an hour glass icon and prevents interaction with gui. */
	public void setBusy(boolean busy) {
		if (busy) {
			if (!(getGlassPane() instanceof BusyGlassPane)) {
					setGlassPane(new BusyGlassPane());
			}

			BusyGlassPane pane = (BusyGlassPane) getGlassPane();

			changeCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			pane.setEnabled(true);
			pane.setVisible(true);
		} else {
			// Same precondition as in setDragging: the glass pane must already be a BusyGlassPane.
			BusyGlassPane pane = (BusyGlassPane) getGlassPane();

			changeCursor(Cursor.getDefaultCursor());
			pane.setEnabled(false);
			pane.setVisible(false);
		}
	}

	/**
	 * Accessor method for the frame icon that the internal frame uses to signify the
	 * selection state when focused instead of the default unfocused one. It will
	 * return the icon on this instance that was set using setFocusedFrameIcon, or
	 * null if it has not been populated with a specific image.
	 *
	 * @see javax.swing.JInternalFrame#getFrameIcon()
	 *
	 * @return The frame icon image that is set for use when this internal frame is
	 * focused.
	 */
	public ImageIcon getFocusedFrameIcon() {
		return iconFocus;
	}

	/**
	 * Set this internal frame's frame icon that will be used when the internal frame
	 * is focused.
	 *
	 * @see javax.swing.JInternalFrame#setFrameIcon(javax.swing.Icon)
	 */
	public void setFocusedFrameIcon(ImageIcon icon) {
		// Passing the same icon again is ignored, which avoids a needless repaint.
		if (icon == iconFocus) return;

		iconFocus = icon;

		// only change the icon immediately if the internal frame is
		// selected, else store the icon for use when selected is changed
		if (isSelected) {
			super.setFrameIcon(iconFocus);

			repaint();
		}
	}

	/**
	 * Static accessor method for the frame icon that the internal frame uses to 
	 * signify the selection when focused state by default.  
	 *
	 * @see javax.swing.JInternalFrame#getFrameIcon()
	 *
	 * @return The default frame icon image used when an internal frame is focused.
	 */
	public static ImageIcon getDefaultFocusIcon() {
		return defaultIconFocus;
	}

	/**
	 * Static mutator method for the frame icon that all new internal frames should 
	 * use to signify the selection when focused state.
	 *
	 * @see javax.swing.JInternalFrame#setFrameIcon(javax.swing.Icon)
	 */
	public static void setDefaultFocusIcon(ImageIcon icon) {
		// Existing frames with no icon of their own also pick up a new default at their next
		// activation, because the listener reads the static field at event time.
		if (icon == defaultIconFocus) return;

		defaultIconFocus = icon;
	}

	/** 
	 * Accessor method for the frame icon that the internal frame uses to signify the
	 * selection state when blurred, IE unfocused instead of the default unfocused one. 
	 * It will return the icon on this instance that was set using 
	 * setBlurredFrameIcon, or null if it has not been populated with a specific image.
	 *
	 * @see javax.swing.JInternalFrame#getFrameIcon()
	 *
	 * @return The frame icon image that is set for use when this internal frame is
	 * blurred, IE unfocused
	 */
	public ImageIcon getBlurredFrameIcon() {
		return iconBlur;
	}

	/**
	 * Set this internal frame's frame icon that will be used when the internal frame
	 * is blurred, IE unfocused.
	 *
	 * @see javax.swing.JInternalFrame#setFrameIcon(javax.swing.Icon)
	 */
	public void setBlurredFrameIcon(ImageIcon icon) {
		if (icon == iconBlur) return;
		
		iconBlur = icon;

		// only change the icon immediately if the internal frame is
		// de-selected, else store the icon for use when selected is changed
		if (!isSelected) {
			super.setFrameIcon(iconBlur);

			repaint();
		}
	}

	/**
	 * Static accessor method for the frame icon that the internal frame uses to 
	 * signify the selection when blurred state by default.  
	 *
	 * @see javax.swing.JInternalFrame#getFrameIcon()
	 *
	 * @return The default frame icon image used when an internal frame is blurred.
	 */
	public static ImageIcon getDefaultBlurIcon() {
		return defaultIconBlur;
	}

	/**
	 * Static mutator method for the frame icon that all new internal frames should 
	 * use to signify the selection when blurred state.
	 *
	 * @see javax.swing.JInternalFrame#setFrameIcon(javax.swing.Icon)
	 */
	public static void setDefaultBlurIcon(ImageIcon icon) {
		if (icon == defaultIconBlur) return; 

		defaultIconBlur = icon;
	}

	private ImageIcon iconBlur = null;
	private static ImageIcon defaultIconBlur = null;
	private ImageIcon iconFocus = null;
	private static ImageIcon defaultIconFocus = null;
	private IInternalFrame parentFrame;
	private boolean modalEnabled = false;
	/**
	 * Maps each modally added frame to its IModalPanel. It stays null until the first modal add.
	 */
	private Hashtable modalPanels;
	private boolean opened = true;

	/** Passes internal frame selection changes through to a separate posible icon */
	protected class FrameFocusListener extends InternalFrameAdapter {
		/**
		 * An instance icon takes precedence over the static default. If neither is set, the
		 * current icon is kept.
		 */
		public void internalFrameActivated(InternalFrameEvent ife) {
			if (iconFocus != null) {
				setFrameIcon(iconFocus);

				repaint();
			} else if (defaultIconFocus != null) {
				setFrameIcon(defaultIconFocus);

				repaint();
			}
		}

		public void internalFrameDeactivated(InternalFrameEvent ife) {
			if (iconBlur != null) {
				setFrameIcon(iconBlur);

				repaint();
			} else if (defaultIconBlur != null) {
				setFrameIcon(defaultIconBlur);

				repaint();
			}
		} 
	}

	/** Glass pane that swallows mouse and key events while shown. */
	protected class BusyGlassPane extends JComponent {
		public BusyGlassPane() {
			// The empty listeners make this pane the target of mouse events while it is visible,
			// so those events do not reach the components beneath it.
			addMouseMotionListener(new MouseMotionAdapter() {});
			addMouseListener(new MouseAdapter() {});
			addKeyListener(new KeyAdapter() {});
		}
	}
}
