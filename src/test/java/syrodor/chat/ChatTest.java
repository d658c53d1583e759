/*
 * Drives Chat objects end to end against a live IRC server and reads back what their Swing views
 * paint. Each chat from chat() logs in under a random nick, is kept in chats so logoutAll logs it
 * out after the test, and is returned only once the server's greeting shows. Every call into chat
 * or widget code goes through edt, so it runs on the Swing event thread and its failures resurface
 * in the test thread. waitFor polls a condition there for up to ten seconds, since server replies
 * arrive asynchronously. drawn turns a component's painted strings back into text lines, so
 * assertions read what a user would see.
 */
package syrodor.chat;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.DebugGraphics;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import syrodor.chat.event.ChatEvent;
import syrodor.chat.event.ChatListener;
import syrodor.chat.messages.EnterMessage;
import syrodor.chat.widgets.ChannelBar;
import syrodor.chat.widgets.ChannelView;
import syrodor.chat.widgets.IMDialog;
import syrodor.chat.widgets.JoinDialog;
import syrodor.chat.widgets.MemberPanel;

/** The chat jobs against the IRC server given by irc.host and irc.port (ngircd on 127.0.0.1:6667). */
public class ChatTest {
	/**
	 * Both are read from system properties and fall back to the local defaults when unset.
	 */
	static final String HOST = System.getProperty("irc.host", "127.0.0.1");
	static final int PORT = Integer.getInteger("irc.port", 6667);
	/**
	 * Supplies the random suffixes of nicks and channel names, so each run meets fresh ones on the
	 * server.
	 */
	static final Random RND = new Random();

	/**
	 * Only chats made by chat() land here; those built with new Chat directly are not logged out
	 * afterwards.
	 */
	List<Chat> chats = new ArrayList<>();
	/**
	 * Shared by every listener that listener() returns; JUnit makes a new instance for each test
	 * method, so each test starts with it empty.
	 */
	StringBuilder events = new StringBuilder();

	/**
	 * Runs after each test, logging each kept chat out on the event thread.
	 */
	@After
	public void logoutAll() throws Exception {
		for (Chat c : chats)
			edt(c::logout);
	}

	@Test
	public void logsInAndOut() throws Exception {
		Chat a = chat();
		String nick = a.getNick();
		// An exact match shows that login created the SERVER channel before loggedIn fired, and
		// that nothing else was recorded.
		assertEquals("created SERVER;loggedIn;", events.toString());
		Channel server = a.getChannel("SERVER");
		// Each poll builds a new ChannelView of the SERVER channel and draws it, until the
		// greeting line has arrived.
		waitFor(() -> drawn(new ChannelView(server)).contains("- Welcome to the test chat server."));
		String lines = drawn(new ChannelView(server));
		assertTrue(lines, lines.contains("Welcome to the Internet Relay Network " + nick));
		edt(a::logout);
		// endsWith allows for events recorded between login and logout.
		assertTrue(events.toString(), events.toString().endsWith(";loggedOut;"));

		// a server that closes the connection without an ERROR line logs the chat out
		try (ServerSocket s = new ServerSocket(0)) {
			// Port 0 asks for any free port; this chat is not added to chats.
			Chat c = new Chat(HOST, s.getLocalPort());
			c.addChatListener(listener());
			edt(() -> c.login("nobody", "No Body"));
			// accept blocks until the login connects, then drops the connection without sending
			// anything.
			s.accept().close();
			// The first chat's events are still in the buffer, so only the tail is compared.
			waitFor(() -> events.toString().endsWith("created SERVER;loggedIn;loggedOut;"));
		}
	}

	@Test
	public void joinsAndLeaves() throws Exception {
		Chat a = chat(), b = chat();
		String name = "#j" + RND.nextInt(100000);
		// The join is typed as a command in the SERVER channel.
		edt(() -> a.getChannel("SERVER").send("/join " + name));
		// Read straight after the command, before the server answers; the channel's membership is
		// awaited below.
		Channel ca = a.getChannel(name);
		MemberPanel members = new MemberPanel(ca);
		ChannelView view = new ChannelView(ca);
		ca.addChannelListener(members);
		ca.addChannelListener(view);
		waitFor(() -> ca.getMembers().contains(a.getNick()));

		// b joins through the Join dialog, typing the name without its #
		edt(() -> {
			JoinDialog d = new JoinDialog(b);
			// The name is typed without its leading '#'.
			find(d, JTextField.class, 0).setText(name.substring(1));
			ok(d).doClick();
			// Checked inside the same job, so the dialog has already handled Ok.
			assertTrue(d.isClosed());
		});
		// b's channel exists as soon as the dialog's job has ended, before any server reply.
		assertNotNull(b.getChannel(name));
		waitFor(() -> drawn(members).contains(b.getNick()));
		// Checked without a wait, right after the member panel has shown b.
		assertTrue(drawn(view).contains(b.getNick() + " has entered the room."));

		edt(() -> b.getChannel(name).send("/part"));
		// /part drops b's channel at once, and b's listener records the destruction.
		assertNull(b.getChannel(name));
		assertTrue(events.toString().endsWith("destroyed;"));
		// a learns of b leaving only from the server, so this is awaited.
		waitFor(() -> drawn(view).contains(b.getNick() + " has left the room."));
		assertFalse(drawn(members).contains(b.getNick()));
		// "/part" with the name without its # finds the channel
		edt(() -> ca.send("/part " + name.substring(1)));
		assertNull(a.getChannel(name));
		// the views of the destroyed channel still paint, empty
		assertEquals("", drawn(members) + drawn(view));
	}

	@Test
	public void sendsAndReceives() throws Exception {
		Chat a = chat(), b = chat();
		String name = "#s" + RND.nextInt(100000), an = a.getNick(), bn = b.getNick();
		// All four joins run in one job; the wait below needs b in a's channel and in a's &USERS
		// listing, which the IM dialog relies on later.
		edt(() -> { a.createChannel(name); b.createChannel(name); a.createChannel("&USERS"); b.createChannel("&USERS"); });
		Channel ca = a.getChannel(name), cb = b.getChannel(name);
		waitFor(() -> cb.getMembers().size() == 2 && a.getUserListing().contains(bn));

		edt(() -> ca.send("hello all"));
		// The sender's own line shows at once; the receiver's copy has to travel through the
		// server.
		assertTrue(drawn(new ChannelView(ca)).contains("< " + an + " > hello all"));
		waitFor(() -> drawn(new ChannelView(cb)).contains("< " + an + " > hello all"));
		edt(() -> ca.send("/me waves"));
		assertTrue(drawn(new ChannelView(ca)).contains("* " + an + " waves"));
		waitFor(() -> drawn(new ChannelView(cb)).contains("* " + an + " waves"));

		edt(() -> ca.send("/msg " + bn + " psst"));
		waitFor(() -> b.getChannel(an) != null && drawn(new ChannelView(b.getChannel(an))).contains("< " + an + " > psst"));
		// The private message must not appear in the shared channel.
		assertFalse(drawn(new ChannelView(ca)).contains("psst"));
		// a CTCP request shorter than an ACTION (TIME) reaches b as text
		edt(() -> ca.send("/msg " + bn + " \001TIME\001"));
		// Reuses the private channel that the earlier message opened on b.
		waitFor(() -> drawn(new ChannelView(b.getChannel(an))).contains("TIME"));

		// the IM dialog lists the &USERS members and opens a private channel with the one picked
		edt(() -> {
			IMDialog d = new IMDialog(a);
			JList list = find(d, JList.class, 0);
			ok(d).doClick();
			assertFalse("Ok with no one picked keeps the dialog open", d.isClosed());
			list.setSelectedValue(bn, false);
			ok(d).doClick();
			// a's private channel named after b exists within the same job as Ok.
			a.getChannel(bn).send("hi there");
		});
		assertTrue(events.toString().contains("created " + bn + ";"));
		waitFor(() -> drawn(new ChannelView(b.getChannel(an))).contains("< " + an + " > hi there"));
	}

	@Test
	public void helpAndErrors() throws Exception {
		// not connected: the login fails and text typed gets the client's error
		int closed;
		// The port is free when read and is closed again before the login tries it.
		try (ServerSocket s = new ServerSocket(0)) {
			closed = s.getLocalPort();
		}
		Chat off = new Chat(HOST, closed);
		off.addChatListener(listener());
		edt(() -> off.login("nobody", "No Body"));
		// A failed login adds no loggedIn event.
		assertEquals("created SERVER;", events.toString());
		// a channel made while not connected is kept, for a login to join
		edt(() -> off.createChannel("#off"));
		assertEquals("created SERVER;created #off;", events.toString());
		Channel offServer = off.getChannel("SERVER");
		edt(() -> offServer.send("hello"));
		assertTrue(drawn(new ChannelView(offServer)).contains("Not connected to server."));

		Chat a = chat();
		Channel server = a.getChannel("SERVER");
		// /help output and the unknown-command reply are produced locally, so they are checked
		// without a wait; the message to a random nick gets the server's 401.
		edt(() -> { server.send("/help"); server.send("/help join"); server.send("/foo"); server.send("/msg zz" + RND.nextInt(1000000) + " hi"); });
		String lines = drawn(new ChannelView(server));
		for (String s : new String[] { "HELP", "JOIN", "MSG", "PART", "Usage: /HELP [command]", "Usage: /JOIN [channel]", "No such command: FOO" })
			assertTrue(s, lines.contains(s));
		// the server's 401 reaches the channels as an error
		waitFor(() -> drawn(new ChannelView(server)).contains("No such nick or channel name: zz"));
	}

	@Test
	public void tabCompletesMemberNick() throws Exception {
		// Standalone channel with no chat behind it, so no server is involved.
		Channel c = new Channel("#t", null);
		// The member list includes a '@'-prefixed nick.
		c.messageReceived(new EnterMessage("#t", "carol @bob dave"));
		JFrame w = new JFrame();
		JTextField f = find(w.add(new ChannelBar(c)), JTextField.class, 0);
		// The window is shown and the field asked for focus; focus comes later, so it is awaited.
		edt(() -> { w.pack(); w.setVisible(true); f.setText("hi BO"); f.requestFocus(); });
		try {
			waitFor(f::isFocusOwner);
			edt(() -> {
				// A full pressed, typed, released sequence; KEY_TYPED events must carry
				// VK_UNDEFINED, or the KeyEvent constructor rejects them.
				for (int id : new int[] { KeyEvent.KEY_PRESSED, KeyEvent.KEY_TYPED, KeyEvent.KEY_RELEASED })
					f.dispatchEvent(new KeyEvent(f, id, 0, 0, id == KeyEvent.KEY_TYPED ? KeyEvent.VK_UNDEFINED : KeyEvent.VK_TAB, '\t'));
				// "BO" matches "@bob" regardless of case and is replaced by the bare nick "bob".
				assertEquals("hi bob", f.getText());
			});
		} finally {
			// Disposed even when the assertion fails.
			edt(w::dispose);
		}
	}

	/** A Chat logged in under a fresh nick, its ChatListener writing to events. */
	Chat chat() throws Exception {
		Chat c = new Chat(HOST, PORT);
		chats.add(c);
		c.addChatListener(listener());
		// Nicks are "u" plus up to seven digits.
		edt(() -> c.login("u" + RND.nextInt(10000000), "Test User"));
		// Returns only after the server's greeting shows in the SERVER channel.
		waitFor(() -> drawn(new ChannelView(c.getChannel("SERVER"))).contains("test chat server."));
		return c;
	}

	ChatListener listener() {
		return new ChatListener() {
			public void channelCreated(ChatEvent ce) { events.append("created " + ce.getChannel().getName() + ";"); }
			// The destroyed channel's name is not recorded.
			public void channelDestroyed(ChatEvent ce) { events.append("destroyed;"); }
			public void loggedIn(ChatEvent ce) { events.append("loggedIn;"); }
			public void loggedOut(ChatEvent ce) { events.append("loggedOut;"); }
		};
	}

	/** The lines the component draws, the strings of one line joined by single spaces. */
	static String drawn(JComponent c) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		edt(() -> {
			// A large size lets every line lay out and paint.
			c.setSize(2000, 2000);
			PrintStream err = System.err;
			// System.err is silenced only while the DebugGraphics is made and switched to logging,
			// and restored before painting.
			System.setErr(new PrintStream(OutputStream.nullOutputStream()));
			// DebugGraphics keeps its log stream statically; here it writes into out with
			// autoflush.
			DebugGraphics.setLogStream(new PrintStream(out, true));
			DebugGraphics g = new DebugGraphics(new BufferedImage(2000, 2000, BufferedImage.TYPE_INT_RGB).createGraphics());
			g.setDebugOptions(DebugGraphics.LOG_OPTION);
			System.setErr(err);
			c.paint(g);
		});
		Map<String, String> lines = new LinkedHashMap<>();
		// Captures each drawn string and its y coordinate.
		Matcher m = Pattern.compile("Drawing string: \"(.*)\" at: java.awt.Point\\[x=\\d+,y=(\\d+)\\]").matcher(out.toString());
		while (m.find())
			lines.merge(m.group(2), m.group(1), (x, y) -> x + " " + y);
		return String.join("\n", lines.values()).replaceAll(" +", " ");
	}

	static <T> T find(Component c, Class<T> type, int index) {
		List<Component> all = new ArrayList<>();
		collect(c, all);
		// Index counts among matches in pre-order; too few matches raise
		// ArrayIndexOutOfBoundsException.
		return type.cast(all.stream().filter(type::isInstance).toArray()[index]);
	}

	static JButton ok(Component c) {
		List<Component> all = new ArrayList<>();
		collect(c, all);
		// Takes the first button labelled exactly "Ok"; Optional.get throws if there is none.
		return (JButton) all.stream().filter(k -> k instanceof JButton && "Ok".equals(((JButton) k).getText())).findFirst().get();
	}

	static void collect(Component c, List<Component> all) {
		all.add(c);
		if (c instanceof java.awt.Container)
			for (Component k : ((java.awt.Container) c).getComponents())
				collect(k, all);
	}

	/**
	 * Lets lambdas throw checked exceptions.
	 */
	interface Job { void run() throws Exception; }

	static void edt(Job j) {
		Throwable[] t = new Throwable[1];
		Runnable r = () -> { try { j.run(); } catch (Throwable e) { t[0] = e; } };
		try {
			// Runs inline when already on the event thread, since invokeAndWait may not be called
			// there.
			if (SwingUtilities.isEventDispatchThread()) r.run(); else SwingUtilities.invokeAndWait(r);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		// Errors, assertion failures among them, are rethrown as they are, so JUnit reports them
		// as failures.
		if (t[0] instanceof Error) throw (Error) t[0];
		if (t[0] != null) throw new RuntimeException(t[0]);
	}

	static void waitFor(BooleanSupplier ok) throws Exception {
		boolean[] done = new boolean[1];
		// Polls every 20 ms; each check runs on the event thread.
		for (long end = System.currentTimeMillis() + 10000; !done[0]; Thread.sleep(20)) {
			edt(() -> done[0] = ok.getAsBoolean());
			// Fails only once the deadline has passed with the condition still false.
			assertTrue("timed out", done[0] || System.currentTimeMillis() < end);
		}
	}
}
