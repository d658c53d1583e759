package syrodor.widgets;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Icon;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

public class IMenuItem extends JMenuItem
  implements PropertyChangeListener {

  public IMenuItem() {
    this(null, null);
  }

  public IMenuItem(String name) {
    this(name, null);
  }
  
  public IMenuItem(Icon icon) {
    this(null, icon);
  }

  public IMenuItem(String name, Icon icon) {
    super(name, icon);
  }
  
  public IMenuItem(IAction action) {
    // Reads the standard Action keys for name and icon; the long description is used as the
    // tooltip when present, otherwise the short one.
    super((String) action.getValue("Name"),
      (Icon) action.getValue("SmallIcon"));
    if (action.getLongDescription() != null) {
      setToolTipText(action.getLongDescription());
    }
    else
      setToolTipText(action.getShortDescription());
    // Must be set before attachAction, so items built from an action follow later name and icon
    // changes.
    obeyActionChanges = true;
    attachAction(action);
  }

  /**
   * Attach the specified action to this IMenuItem,
   * detaching the previous one.  The item takes the
   * accelerator and enabled state of the action and
   * listens for its property changes.  If the specified
   * action is null the IMenuItem is disabled.
   */
  
  public void attachAction(IAction action) {
    if (controller != null) {
      // Detaching removes both listener links, so an old action no longer fires this item or
      // updates it.
      removeActionListener(controller);
      controller.removePropertyChangeListener(this);
    }
    controller = action;
    if (controller != null) {
      setAccelerator(controller.getAccelerator());
      setEnabled(controller.isEnabled());
      addActionListener(controller);
      controller.addPropertyChangeListener(this);
    } else {
      // With no action, the accelerator is cleared and the item is disabled.
      setAccelerator(null);
      setEnabled(false);
    }
  }

  /**
   * Return the IAction used by this IMenuItem, or null.
   */

  public IAction getController() {
    return controller;
  }

  /**
   * PropertyChange implementation.
   */

  public void propertyChange(PropertyChangeEvent event) {
    String propertyName = event.getPropertyName();
    // Name and icon changes are applied only to items built from an action; enabled, selected and
    // accelerator changes apply to every attached item.
    if (obeyActionChanges) {
      if (event.getPropertyName().equals("Name")) {
        setText((String) event.getNewValue());
        repaint();
      } else if (event.getPropertyName().equals("SmallIcon")) {
        setIcon((Icon) event.getNewValue());
	invalidate();
	repaint();
      }
    }
    if (propertyName.equals("enabled")) {
      // Expects a Boolean new value; a null value would cause a NullPointerException.
      setEnabled(((Boolean) event.getNewValue()).booleanValue());
      repaint();
    } else
    if (propertyName.equals("selected")) {
      setSelected(((Boolean) event.getNewValue()).booleanValue());
    } else
    if (propertyName.equals("accelerator")) {
      setAccelerator((KeyStroke) event.getNewValue());
    }
  }

  protected IAction controller = null;
  protected boolean obeyActionChanges = false;

}
