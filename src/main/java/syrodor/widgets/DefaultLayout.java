package syrodor.widgets;

import java.awt.BorderLayout;

/**
 * The layout a lab document is built with unless another is given.
 */
public class DefaultLayout extends BorderLayout {
	/**
	 * BorderLayout() leaves no gaps between its regions.
	 */
	public DefaultLayout() {
		super();
	}
}
