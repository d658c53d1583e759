package syrodor.widgets;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Icon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.KeyStroke;

/**
 * A check box menu item built from an IAction: it shows the action's selected
 * state, takes its name, icon, accelerator and enabled state, follows their
 * changes as IMenuItem does, and runs the action when chosen.
 */
public class ICheckBoxMenuItem extends JCheckBoxMenuItem
  implements PropertyChangeListener {

  public ICheckBoxMenuItem(IAction action) {
    // "Name" and "SmallIcon" are the values of Action.NAME and Action.SMALL_ICON, the same keys
    // propertyChange matches.
    super((String) action.getValue("Name"),
      (Icon) action.getValue("SmallIcon"));
    // The long description is preferred for the tooltip. Later changes to either description are
    // not followed.
    if (action.getLongDescription() != null) {
      setToolTipText(action.getLongDescription());
    }
    else
      setToolTipText(action.getShortDescription());
    controller = action;
    setAccelerator(controller.getAccelerator());
    setEnabled(controller.isEnabled());
    setSelected(controller.isSelected());
    // Links go both ways: choosing the item runs the action, and the item listens for the action's
    // changes.
    addActionListener(controller);
    controller.addPropertyChangeListener(this);
  }

  /**
   * PropertyChange implementation.
   */

  public void propertyChange(PropertyChangeEvent event) {
    String propertyName = event.getPropertyName();
    if (propertyName.equals("Name")) {
      setText((String) event.getNewValue());
    } else if (propertyName.equals("SmallIcon")) {
      setIcon((Icon) event.getNewValue());
    } else if (propertyName.equals("enabled")) {
      // "enabled" and "selected" arrive boxed as Boolean.
      setEnabled(((Boolean) event.getNewValue()).booleanValue());
    } else if (propertyName.equals("selected")) {
      setSelected(((Boolean) event.getNewValue()).booleanValue());
    } else if (propertyName.equals("accelerator")) {
      setAccelerator((KeyStroke) event.getNewValue());
    }
  }

  protected IAction controller = null;
}
