package syrodor.widgets;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * A JPopupMenu whose actions are added as IMenuItems, so its items follow their
 * actions' enabled, selected and accelerator changes, and an IMenu can copy it.
 */
public class IPopupMenu extends JPopupMenu {

  public IPopupMenu(String label) {
    super(label);
  }

  /**
   * The IMenuItem that was added is returned, typed as a plain JMenuItem.
   */
  public JMenuItem add(IAction action) {
    IMenuItem menuItem = new IMenuItem(action);
    add(menuItem);
    return menuItem;
  }
}
