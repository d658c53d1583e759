package syrodor.widgets;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.KeyStroke;

/**
 * An Action whose descriptions are the standard Action keys, and whose
 * accelerator and selected state fire the properties "accelerator" and
 * "selected" that IMenuItem follows.
 */

public abstract class IAction extends AbstractAction {

  public IAction(String name) {
    super(name);
  }

  public String getName() {
    return (String) getValue(Action.NAME);
  }

  public String getShortDescription() {
    return (String) getValue(Action.SHORT_DESCRIPTION);
  }

  public void setShortDescription(String description) {
    putValue(Action.SHORT_DESCRIPTION, description);
  }

  public String getLongDescription() {
    return (String) getValue(Action.LONG_DESCRIPTION);
  }

  public void setLongDescription(String description) {
    putValue(Action.LONG_DESCRIPTION, description);
  }

  public Icon getSmallIcon() {
    return (Icon) getValue(Action.SMALL_ICON);
  }

  public KeyStroke getAccelerator() {
    return accelerator;
  }

  /**
   * The accelerator is kept in this field, not among the Action's values, so only listeners of
   * "accelerator" learn of it.
   */
  public void setAccelerator(KeyStroke newAccelerator) {
    KeyStroke old = accelerator;
    accelerator = newAccelerator;
    firePropertyChange("accelerator", old, newAccelerator);
  }

  /** The state set by setSelected, which check box items show. */
  public boolean isSelected() {
    return selected;
  }

  public void setSelected(boolean newSelected) {
    boolean old = selected;
    selected = newSelected;
    // AbstractAction fires nothing when the old and new values are both non-null and equal, so
    // setting the same state again notifies no one.
    firePropertyChange("selected", Boolean.valueOf(old), Boolean.valueOf(newSelected));
  }

  private KeyStroke accelerator = null;
  private boolean selected = false;
}
