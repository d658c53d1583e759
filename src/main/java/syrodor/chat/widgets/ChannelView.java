/*
 * Paints a channel's message buffer one line per message, choosing prefix, layout and color by
 * message type. It keeps its preferred size in step with what it drew, so an enclosing scroll pane
 * can grow and follow the end. bufferChanged repaints and calls resized. Each paint measures the
 * widest line and the total height, and calls resized again when these outgrow the panel. resized
 * then sets the new preferred size, revalidates and scrolls to the bottom.
 */
package syrodor.chat.widgets;

import syrodor.chat.Channel;
import syrodor.chat.Message;
import syrodor.chat.event.ChannelEvent;
import syrodor.chat.event.ChannelListener;
import syrodor.chat.messages.ActionMessage;
import syrodor.chat.messages.ChatMessage;
import syrodor.chat.messages.ClientMessage;
import syrodor.chat.messages.EnterMessage;
import syrodor.chat.messages.ErrorMessage;
import syrodor.chat.messages.LeaveMessage;
import syrodor.chat.messages.MotdMessage;
import syrodor.chat.messages.WelcomeMessage;
import syrodor.international.In;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.plaf.metal.MetalLookAndFeel;

public class ChannelView extends JPanel implements ChannelListener {

	public ChannelView(Channel m) {
		model = m;
		setBackground(Color.white);
	}

	public void paintComponent(Graphics canvas) {
		super.paintComponent(canvas);
		// A destroyed channel leaves nothing to paint.
		if (model == null)
			return;
		Vector buffer = model.getBuffer();

		Insets insets = getInsets();
		Dimension dim = getSize();
		boolean changed = false;
		Font normalFont = MetalLookAndFeel.getSystemTextFont();
		canvas.setFont(normalFont);
		FontMetrics normalFM = canvas.getFontMetrics();
		int xPos = insets.left;
		// The first baseline sits half a font height plus 2 below the top inset, and each line
		// adds max ascent, max descent and lineMargin. With a top inset of 0, a height of 16 and
		// an ascent plus descent of 15, baselines fall at 10, 27 and 44.
		int yPos = insets.top + Math.round(normalFM.getHeight() / 2) + 2;
		int lineHeight = normalFM.getMaxAscent() + normalFM.getMaxDescent();
		lineHeight += lineMargin;

		for (int index = 0; index < buffer.size(); index++) {
			xPos = insets.left;

			// Every buffer entry takes one line, even when its type matches no branch and nothing
			// is drawn.
			Message msg = (Message) buffer.elementAt(index);

			// Subtypes are tested before their parents. ActionMessage extends ChatMessage, so
			// putting the ChatMessage branch first would paint actions as "<sender> text".
			if (msg instanceof EnterMessage) {

				EnterMessage e = (EnterMessage) msg;
				drawPrefix(canvas, enterColor, xPos, yPos);
				xPos += getPrefixWidth();
				Vector newPeople = e.getUsernames();
				for (int p = 0; p < newPeople.size(); p++) {
					String person = (String) newPeople.elementAt(p);
					canvas.drawString(person, xPos, yPos);
					xPos += normalFM.stringWidth(person);
					xPos += normalFM.stringWidth(" ");
				}

				String finishing = In
						.translate("has entered the room.");
				if (newPeople.size() > 1)
					finishing = In
							.translate("have entered the room.");

				canvas.drawString(finishing, xPos, yPos);
				xPos += normalFM.stringWidth(finishing);
			} else if (msg instanceof LeaveMessage) {

				LeaveMessage l = (LeaveMessage) msg;
				drawPrefix(canvas, leaveColor, xPos, yPos);
				xPos += getPrefixWidth();
				String person = l.getUsername();
				canvas.drawString(person, xPos, yPos);
				xPos += normalFM.stringWidth(person);
				xPos += normalFM.stringWidth(" ");

				String finishing = In.translate("has left the room.");
				canvas.drawString(finishing, xPos, yPos);
				xPos += normalFM.stringWidth(finishing);
			} else if (msg instanceof ClientMessage) {

				ClientMessage c = (ClientMessage) msg;
				drawPrefix(canvas, clientColor, xPos, yPos);
				xPos += getPrefixWidth();
				String text = c.getText();
				canvas.drawString(text, xPos, yPos);
				xPos += normalFM.stringWidth(text);
			} else if (msg instanceof MotdMessage) {

				MotdMessage m = (MotdMessage) msg;
				String text = m.getText();
				canvas.setColor(motdColor);
				canvas.drawString(text, xPos, yPos);
				xPos += normalFM.stringWidth(text);
			} else if (msg instanceof WelcomeMessage) {

				WelcomeMessage w = (WelcomeMessage) msg;
				String text = w.getText();
				canvas.setColor(welcomeColor);
				canvas.drawString(text, xPos, yPos);
				xPos += normalFM.stringWidth(text);
			} else if (msg instanceof ErrorMessage) {

				ErrorMessage e = (ErrorMessage) msg;
				drawPrefix(canvas, errorColor, xPos, yPos);
				xPos += getPrefixWidth();
				String text = e.getText();
				canvas.drawString(text, xPos, yPos);
				xPos += normalFM.stringWidth(text);
			} else if (msg instanceof ActionMessage) {

				ActionMessage a = (ActionMessage) msg;
				canvas.setColor(actionColor);
				String actionPrefix = "*";
				canvas.drawString(actionPrefix, xPos, yPos);
				xPos += normalFM.stringWidth(actionPrefix);

				String sender = a.getSender();
				canvas.drawString(sender, xPos, yPos);
				xPos += normalFM.stringWidth(sender);

				xPos += normalFM.stringWidth(" ");

				String text = a.getText();
				canvas.drawString(text, xPos, yPos);
				xPos += normalFM.stringWidth(text);
			} else if (msg instanceof ChatMessage) {

				ChatMessage c = (ChatMessage) msg;

				// A line whose sender equals the channel's own nick is drawn in selfColor instead
				// of messageColor, in the form "<sender> text".
				if (c.getSender().equals(model.getNick()))
					canvas.setColor(selfColor);
				else
					canvas.setColor(messageColor);

				canvas.drawString(msgBeginDelimiter, xPos, yPos);
				xPos += normalFM.stringWidth(msgBeginDelimiter);

				String sender = c.getSender();
				canvas.drawString(sender, xPos, yPos);
				xPos += normalFM.stringWidth(sender);

				canvas.drawString(msgEndDelimiter, xPos, yPos);
				xPos += normalFM.stringWidth(msgEndDelimiter);

				xPos += normalFM.stringWidth(" ");

				String text = c.getText();
				canvas.drawString(text, xPos, yPos);
				xPos += normalFM.stringWidth(text);
			}

			// Adding the right inset makes the measured width cover the whole line including
			// padding.
			xPos += insets.right;

			// preferredWidth only grows, so the panel keeps its width after a long line. A line
			// wider than the panel also flags a change even when preferredWidth already covers it,
			// which makes resized re-check and scroll.
			if (xPos > dim.width || xPos > preferredWidth) {
				preferredWidth = Math.max(preferredWidth, xPos);
				changed = true;
			}

			yPos += lineHeight;
		}

		// The height is recomputed on every paint as the baseline after the last line plus half a
		// font height.
		preferredHeight = yPos + normalFM.getHeight() / 2;

		if (preferredHeight > dim.height)
			changed = true;
		if (changed)
			resized();
	}

	/**
	 * repaint only queues a paint, so resized here uses the sizes from the previous paint. The
	 * paint that follows calls resized again if the new content outgrew the panel.
	 */
	public void bufferChanged(ChannelEvent ce) {
		repaint();
		resized();
	}

	private void resized() {
		Dimension p = getPreferredSize();

		// Only a real change sets the preferred size and revalidates, so repeated calls cause no
		// relayout. The scroll to the bottom runs on every call.
		if (p.height != preferredHeight || p.width != preferredWidth) {
			Dimension d = new Dimension();
			d.width = preferredWidth;
			d.height = preferredHeight;
			setPreferredSize(d);
			p = d;
			revalidate();
		}

		// A 1x1 rectangle at the preferred height asks the enclosing viewport to show the last
		// line.
		scrollRectToVisible(new Rectangle(0, p.height, 1, 1));
	}

	/**
	 * With model cleared, later paints draw only the background.
	 */
	public void channelDestroyed(ChannelEvent ce) {
		model = null;
		pane = null;
		txt = null;
	}

	public void membersChanged(ChannelEvent ignored) {}

	public void channelInitialized(ChannelEvent ignored) {}

	public void setModel(Channel m) {
		model = m;
	}

	public Channel getModel() {
		return model;
	}

	/**
	 * For colon width w, draws a gray colon at 0 and then three colons in color c at w, 2w and
	 * 2w+1, the last two overlapping. xPos is a local copy, so callers advance by getPrefixWidth
	 * instead.
	 */
	protected void drawPrefix(Graphics canvas, Color c, int xPos, int yPos) {

		String s = ":";
		FontMetrics normalFM = canvas.getFontMetrics();
		canvas.setColor(Color.gray);
		canvas.drawString(s, xPos, yPos);
		xPos += normalFM.stringWidth(s);
		canvas.setColor(c);
		canvas.drawString(s, xPos, yPos);
		xPos += normalFM.stringWidth(s);
		canvas.drawString(s, xPos, yPos);
		xPos++;
		canvas.drawString(s, xPos, yPos);
		xPos += normalFM.stringWidth(s);

		xPos += normalFM.stringWidth(" ");
	}

	/**
	 * Three colon widths plus a space plus 1 pixel, the same as drawPrefix, where the third colon
	 * overlaps the second with a 1 pixel offset. This uses the font painted with.
	 */
	protected int getPrefixWidth() {
		// For example, a colon width of 4 and a space width of 3 give 3*4+3+1 = 16.
		FontMetrics normalFM = getFontMetrics(MetalLookAndFeel.getSystemTextFont());
		return 3 * normalFM.stringWidth(":") + normalFM.stringWidth(" ") + 1;
	}

	private Channel model = null;
	private JScrollPane pane;
	private JTextArea txt = new JTextArea();

	private static Color messageColor = Color.black;
	private static Color selfColor = Color.darkGray;
	private static Color errorColor = new Color(160, 104, 0);
	private static Color clientColor = new Color(0, 78, 75);
	private static Color welcomeColor = Color.black;
	private static Color enterColor = new Color(102, 102, 153);
	private static Color leaveColor = Color.gray;
	private static Color actionColor = new Color(108, 0, 14);
	private static Color motdColor = actionColor;
	/**
	 * Extra pixels between lines on top of the font's max ascent plus max descent.
	 */
	private static int lineMargin = 2;

	/**
	 * These delimiters wrap the sender of plain chat messages.
	 */
	private static String msgBeginDelimiter = "<";
	private static String msgEndDelimiter = ">";

	private int preferredHeight = 0;
	private int preferredWidth = 0;
}
