package syrodor.chat;

import java.awt.BorderLayout;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import syrodor.chat.event.ChannelAdapter;
import syrodor.chat.event.ChannelEvent;
import syrodor.chat.widgets.ChannelBar;
import syrodor.chat.widgets.ChannelView;
import syrodor.chat.widgets.MemberPanel;

/**
 * README example: logs in to the IRC server given as argument (host [port]), joins #lab and
 * shows its members, messages and input bar in a window.
 */
public class ChatExample {
	public static void main(String[] args) {
		// The chat and the window are both built on the event thread.
		SwingUtilities.invokeLater(() -> {
			// args[0], the host, is required; the port defaults to 6667 when no second argument is
			// given.
			Chat chat = new Chat(args[0], args.length > 1 ? Integer.parseInt(args[1]) : 6667);
			chat.login("student", "A Student");
			Channel lab = chat.createChannel("#lab");
			JFrame frame = new JFrame("#lab");
			// the views drop a destroyed channel (/part): the window closes first, as its close box does
			lab.addChannelListener(new ChannelAdapter() {
				public void channelDestroyed(ChannelEvent ce) {
					// A synthetic WINDOW_CLOSING takes the same path as the close box, so
					// EXIT_ON_CLOSE ends the program.
					frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
				}
			});
			ChannelView view = new ChannelView(lab);
			MemberPanel members = new MemberPanel(lab);
			lab.addChannelListener(view);
			lab.addChannelListener(members);

			frame.add(members, BorderLayout.NORTH);
			frame.add(new JScrollPane(view), BorderLayout.CENTER);
			frame.add(new ChannelBar(lab), BorderLayout.SOUTH);
			frame.setSize(500, 300);
			frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			frame.setVisible(true);
		});
	}
}
