package syrodor.widgets;

import javax.swing.JMenuItem;

/**
 * The lab's first menu. Besides the lab's own entries it lists the items that
 * show the lab's panels, added with addMenuItem below a separator.
 */
public class LabMenu extends IMenu {

  public LabMenu(String name) {
    super(name);
  }

  /** Adds the item of one of the lab's panels after those added before it. */
  public void addMenuItem(JMenuItem menuItem) {
    // the first panel item is set apart from the lab's own entries
    if (panelItems == 0 && getMenuComponentCount() > 0) {
      addSeparator();
    }
    add(menuItem);
    // Only items added here are counted, so entries added through add never suppress the
    // separator.
    panelItems++;
  }

  /**
   * Zero until the first panel item, which is when the separator is added.
   */
  protected int panelItems = 0;
}
