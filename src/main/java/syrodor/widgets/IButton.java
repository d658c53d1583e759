package syrodor.widgets;

import javax.swing.JButton;

/**
 * A JButton that can be built from an IAction: it takes the action's name, icon,
 * short description and enabled state, follows their changes and runs the action
 * when pressed.
 */
public class IButton extends JButton {

    public IButton(String text) {
        super(text);
    }

    /**
     * JButton(Action) sets up the tracking of the action's properties.
     */
    public IButton(IAction action) {
        super(action);
    }
}
