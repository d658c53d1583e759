package syrodor.widgets;

import syrodor.util.Debug;

import java.awt.Component;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;
import javax.swing.SwingUtilities;

/**
 * Keeps a name-to-item table beside the Swing children so items can be found and removed by
 * slash-separated paths such as "FILE/EXPORT".
 */
public class IMenu extends JMenu {

  public IMenu(String name) {
    super(name);
  }

  /**
   * Copies a popup menu's structure: separators and submenus are copied, and items without an
   * action are skipped.
   */
  public IMenu(String name, IPopupMenu source) {
    super(name);
    for (int i = 0; i < source.getComponentCount(); i++) {
      Component c = source.getComponent(i);
      if (c instanceof JSeparator) {
        addSeparator();
      } else if (c instanceof IMenu) {
        IMenu other = (IMenu) c;
        add(new IMenu(other.getText(), other));
      } else if (c instanceof IMenuItem) {
        IMenuItem other = (IMenuItem) c;
        // Items that follow their action's name and icon are rebuilt from the action; the others
        // keep their current text and icon but share the same action.
        if (other.controller != null &&
          other.obeyActionChanges) {
          add(new IMenuItem(other.controller));
        } else if (other.controller != null) {
          IMenuItem child = new IMenuItem(other.getText(), other.getIcon());
          child.attachAction(other.controller);
          add(child);
        }
      }
    }
  }

  /**
   * Same copy as the popup-menu constructor, but reads the menu's children through
   * getMenuComponent.
   */
  public IMenu(String name, IMenu source) {
    super(name);
    for (int i = 0; i < source.getMenuComponentCount(); i++) {
      Component c = source.getMenuComponent(i);
      if (c instanceof JSeparator) {
        addSeparator();
      } else if (c instanceof IMenu) {
        IMenu other = (IMenu) c;
        add(new IMenu(other.getText(), other));
      } else if (c instanceof IMenuItem) {
        IMenuItem other = (IMenuItem) c;
        if (other.controller != null &&
          other.obeyActionChanges) {
          add(new IMenuItem(other.controller));
        } else if (other.controller != null) {
          IMenuItem child = new IMenuItem(other.getText(), other.getIcon());
          child.attachAction(other.controller);
          add(child);
        }
      }
    }
  }

  public JMenuItem add(JMenuItem menuItem) {
    // Entries are keyed by their text, so an item with the same text replaces the earlier entry in
    // the table, while both stay in the menu.
    menuElements.put(menuItem.getText(), menuItem);
    return super.add(menuItem);
  }

  public JMenuItem add(String name, JMenuItem menuItem) {
    Debug.iAssert(menuItem != null);
    IMenu parent = createHierarchy(name);
    return parent.add(menuItem);
  }

  public JMenuItem add(IAction action) {
    JMenuItem returnValue = super.add(new IMenuItem(action));
    menuElements.put(returnValue.getText(), returnValue);
    return returnValue;
  }

  public JMenuItem add(String name, IAction action) {
    Debug.iAssert(action != null);
    IMenu parent = createHierarchy(name);
    return parent.add(action);
  }

  public JMenuItem get(String name) {
    Debug.iAssert(name != null);
    // Only the first '/' is handled here; the rest of the path is passed on to the submenu. A
    // missing submenu finds nothing.
    int index = name.indexOf("/");
    if (index > -1) {
      String childName = name.substring(0, index);
      IMenu menu = (IMenu) menuElements.get(childName);
      index++;
      return ((menu == null) ? null : menu.get(name.substring(index)));
    }
    Object element = menuElements.get(name);
    return ((element == null) ? null : (JMenuItem) element);
  }

  public void remove(String name) {
    int index = name.indexOf("/");
    if (index > -1) {
      String childName = name.substring(0, index);
      IMenu menu = (IMenu) menuElements.get(childName);
      index++;
      if (menu != null)
        menu.remove(name.substring(index));
    } else {
      JMenuItem element = (JMenuItem)
        menuElements.get(name);
      // The entry is taken out of the table before remove(JMenuItem), which removes it again by
      // text; a name that is not present removes nothing.
      menuElements.remove(name);
      if (element != null)
        remove(element);
    }
  }
  
  public void remove(JMenuItem menuItem) {
    menuElements.remove(menuItem.getText());
    super.remove(menuItem);
  }

  public void removeAll() {
    super.removeAll();
    // The table is reset after the Swing children are removed, so the two stay in step.
    menuElements = new Hashtable();
  }

  public void updateUI() {
    super.updateUI();
    // the superclass constructor calls this before menuElements is set
    if (menuElements != null) {
      // Submenus are updated explicitly, since a JMenu's items live in its popup rather than among
      // its components.
      Enumeration en = menuElements.elements();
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
      // The existing entry is cast to IMenu; a plain item with the same name would cause a
      // ClassCastException.
      Object child = menuElements.get(childName);
      if (child == null) {
        child = new IMenu(childName);
        add((IMenu) child);
      }
      IMenu menu = (IMenu) child;
      index++;
      return menu.createHierarchy(name.substring(index));
    } else {
      String childName = name;
      Object child = menuElements.get(childName);
      if (child == null) {
        child = new IMenu(childName);
        add((IMenu) child);
      }
      return (IMenu) child;
    }
  }

  protected Hashtable menuElements = new Hashtable();

}
