package syrodor.widgets;

import syrodor.util.Debug;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

/**
 * Keeps its own table of menus by title so items can be reached by paths such as
 * "FILE/EXPORT/BMP".
 */
public class IMenuBar extends JMenuBar {

  public IMenuBar() {
    super();
    Border etchedBorder = BorderFactory.createEtchedBorder();
    Border innerBorder = BorderFactory.createEmptyBorder(2, 2, 2, 2);
    setBorder(BorderFactory.createCompoundBorder(etchedBorder, innerBorder));
  }

  public JMenu add(IMenu menu) {
    // Keyed by menu text; adding another menu with the same title replaces the table entry while
    // both stay on the bar.
    menuBarElements.put(menu.getText(), menu);
    return super.add(menu);
  }

  public JMenuItem add(String name, IMenuItem menuItem) {
    Debug.iAssert(menuItem != null);
    IMenu parent = createHierarchy(name);
    return parent.add(menuItem);
  }

  public JMenuItem add(String name, IAction action) {
    Debug.iAssert(action != null);
    IMenu parent = createHierarchy(name);
    return parent.add(action);
  }

  /**
   * get(String name) get method for the menuBarElement
   * name.
   */ 

  public JMenuItem get(String name) {
    int index = name.indexOf("/");
    if (index > -1) {
      IMenu menu = (IMenu) menuBarElements.get(
        name.substring(0, index));
      index++;
      // A first segment that does not name a menu already on the bar finds nothing.
      return ((menu == null) ? null : menu.get(name.substring(index)));
    }
    Object returnValue = menuBarElements.get(name);
    return ((returnValue == null) ? null : (JMenuItem) returnValue);
  }

  public void remove(String name) {
    int index = name.indexOf("/");
    if (index > -1) {
      String childName = name.substring(0, index);
      IMenu menu = (IMenu) menuBarElements.get(childName);
      index++;
      if (menu != null)
        menu.remove(name.substring(index));
    } else {
      IMenu element = (IMenu)
        menuBarElements.get(name);
      menuBarElements.remove(name);
      // Resolves to remove(IMenu), which takes the entry out of the table a second time by its
      // text; a name that is not present removes nothing.
      if (element != null)
        remove(element);
    }
  }

  public void remove(IMenu menu) {
    menuBarElements.remove(menu.getText());
    super.remove(menu);
  }

  public void removeAll() {
    super.removeAll();
    // The table is replaced only after the superclass has removed the components.
    menuBarElements = new Hashtable();
  }

  public void updateUI() {
    super.updateUI();
    // the superclass constructor calls this before menuBarElements is set
    if (menuBarElements != null) {
      Enumeration en = menuBarElements.elements();
      while (en.hasMoreElements()) {
        Object element = en.nextElement();
        if (element instanceof IMenu) {
          SwingUtilities.updateComponentTreeUI((IMenu) element);
        }
      }
    }
  }
  
  /**
   * Create the menu hierarchy consisting of all the IMenus
   * named in the pathName String passed in.
   * "FILE/EXPORT/BMP", for example, would create an
   * IMenu entry "FILE" containing an IMenu entry "EXPORT"
   * which in turn contains an IMenu entry "BMP", and return
   * a reference to the IMenu "BMP".
   *
   * Entries that don't exist yet are created.  Entries
   * that already exist are reused, and no duplicates are
   * created.
   */
  
  protected IMenu createHierarchy(String name) {
    Debug.iAssert(name != null);
    int index = name.indexOf("/");
    if (index > -1) {
      String childName = name.substring(0, index);
      Object child = menuBarElements.get(childName);
      if (child == null) {
        child = new IMenu(childName);
        // New top-level menus go through add(IMenu), so they are recorded in the table and can be
        // found on later calls.
        add((IMenu) child);
      }
      IMenu menu = (IMenu) child;
      index++;
      // The rest of the path is handed to IMenu.createHierarchy, which creates the deeper levels
      // in the same way.
      return menu.createHierarchy(name.substring(index));
    } else {
      String childName = name;
      Object child = menuBarElements.get(childName);
      if (child == null) {
        child = new IMenu(childName);
        add((IMenu) child);
      }
      return (IMenu) child;
    }
  }

  protected Hashtable menuBarElements = new Hashtable();

}
