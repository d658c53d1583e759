package syrodor.widgets;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JOptionPane;

/**
 * An internal frame that shows a message with an OK button, which closes it.
 * Add it to a frame modally: <code>frame.add(new IMessageDialog(m, t), true)</code>.
 * A new line in the message starts a new line on screen.
 */
public class IMessageDialog extends IInternalFrame {
	public IMessageDialog(String message, String title) {
		super(title);

		// An information message with the default option type gives a pane with the single OK
		// button.
		JOptionPane pane = new JOptionPane(message, JOptionPane.INFORMATION_MESSAGE);

		// the OK button sets the option pane's value
		pane.addPropertyChangeListener(JOptionPane.VALUE_PROPERTY, new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent pce) {
				// The value is not checked: OK is the only option, so any change of value means
				// the frame should close.
				setClosed(true);
			}
		});

		setContentPane(pane);

		// sized before it is added, so that it is centred
		setSize(getPreferredSize());
	}
}
