/*
 * Provides the input row for one channel: a "Say:" label beside a text field. Pressing Enter in
 * the field sends the line to the channel and clears the field. Tab is removed from both the
 * keymap and focus traversal, so the field handles Tab itself and uses it to complete nicks from
 * the channel's members. Focus given to the panel is passed on to the field.
 */
package syrodor.chat.widgets;

import syrodor.chat.Channel;
import syrodor.chat.event.ChannelAdapter;
import syrodor.chat.event.ChannelEvent;
import syrodor.international.In;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.util.Enumeration;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.text.Keymap;

public class ChannelBar extends JPanel {

	public ChannelBar(Channel c) {
		channel = c;
		addFocusListener(new FocusRedirector());
		setLayout(new BorderLayout());
		add(text, BorderLayout.CENTER);
		add(prefix, BorderLayout.WEST);
	}

	protected void sendMessage() {
		channel.send(text.getText());
		text.setText("");
	}

	protected void tabPressed() {
		String t = text.getText();
		if (t.length() == 0 || channel.getMembers().size() == 0)
			return;

		// Find the start of the word the caret is in
		int end = text.getCaretPosition();
		// Walks forward from space to space until the next space is at or past the caret. For "hi
		// ali" with the caret at 6, begin goes 0 then 2 and next ends at -1, so after the space is
		// skipped the word is "ali".
		int begin = 0;
		int next = begin;
		while (next != -1 && next < end) {
			begin = next;
			next = t.indexOf(" ", begin + 1);
		}
		// Skips the space so that the word itself is compared; at index 0 there may be no space to
		// skip, and with the caret at 0 there is no word.
		if (begin < end && t.charAt(begin) == ' ')
			begin++;
		String toBeCompleted = text.getText().substring(begin, end);
		if (toBeCompleted.length() > 0) {
			Enumeration e = channel.getMembers().elements();
			int matches = 0;
			String matchedNick = null;
			toBeCompleted = toBeCompleted.toLowerCase();

			while (e.hasMoreElements()) {
				String nick = (String) e.nextElement();
				String nicklower = nick.toLowerCase();
				if (nicklower.startsWith(toBeCompleted)) {
					matches++;
					matchedNick = nick;
				}
			}
			// Completes only on a unique case-insensitive prefix match, and replaces the typed
			// word with the nick in its own case. No match or several matches leave the text
			// unchanged.
			if (matches == 1) {
				text.setSelectionStart(begin);
				text.setSelectionEnd(end);
				text.replaceSelection(matchedNick);
			}
		}
	}

	private MessageField text = new MessageField();
	private JLabel prefix = new JLabel(In.translate("Say: "));
	private Channel channel;

	protected class MessageField extends JTextField {

		public MessageField() {
			addActionListener(new SendAction());

			KeyStroke tab = KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0);
			Keymap map = getKeymap();
			map.removeKeyStrokeBinding(tab);
			// Tab is also a focus traversal key, which would take it before processKeyEvent sees it.
			setFocusTraversalKeysEnabled(false);
		}

		/**
		 * Each tab event flips the flag and is consumed, so a tab is never inserted. While the
		 * flag is set, each other key event first runs completion. The flag is reset only by the
		 * next tab event.
		 */
		public void processKeyEvent(KeyEvent e) {
			boolean isTab = (e.getKeyCode() == KeyEvent.VK_TAB);
			if (isTab) {
				isPressed = !isPressed;
				e.consume();
			} else {
				if (isPressed)
					tabPressed();
				super.processKeyEvent(e);
			}
		}

		private boolean isPressed = false;
	}

	protected class SendAction implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			sendMessage();
		}
	}

	protected class FocusRedirector extends FocusAdapter {

		public void focusGained(FocusEvent fe) {
			text.requestFocus();
		}
	}

	/**
	 * Drops the channel and both widgets once the channel is gone, so the bar no longer holds
	 * them.
	 */
	protected class ChannelDestroyedAdapter extends ChannelAdapter {

		public void channelDestroyed(ChannelEvent ce) {
			channel = null;
			text = null;
			prefix = null;
		}
	}
}
