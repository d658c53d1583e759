/*
 * Paints a channel's member names as a "Members:" heading followed by fixed-width columns that
 * wrap onto new rows, and resizes itself when membership changes. Each paint records the height
 * the names used in preferredHeight; membersChanged then applies that height as preferred, minimum
 * and current size, revalidates, and scrolls to the bottom. Once channelDestroyed clears the
 * channel, painting draws only the background.
 */
package syrodor.chat.widgets;

import syrodor.chat.Channel;
import syrodor.chat.event.ChannelEvent;
import syrodor.chat.event.ChannelListener;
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
import javax.swing.plaf.metal.MetalLookAndFeel;

/** A JPanel that displays the current members in a conversation. */
public class MemberPanel extends JPanel implements ChannelListener
{
	/** Creates an instance of the MemberPanel class. */
	public MemberPanel(Channel channel)
	{
		Dimension size = new Dimension();

		size.width = getPreferredSize().width;
		size.height = maxHeight;

		model = channel;

		// Placeholder height, used until the first paint measures the real one.
		preferredHeight = getFont().getSize() + 1;

		setForeground(Color.gray);

		setMaximumSize(size);
	}

	/** Paints the members to the panel. */
	@Override
	public void paintComponent(Graphics canvas)
	{
		super.paintComponent(canvas);

		// A destroyed channel leaves nothing to paint.
		if (model == null)
			return;

		Vector members = model.getMembers();
		String member;
		FontMetrics normalFM;
		Font normalFont;
		Insets insets = getInsets();

		normalFont = MetalLookAndFeel.getSystemTextFont();

		int xPos, yPos, width;
		int lineHeight;

		canvas.setFont(normalFont);
		normalFM = canvas.getFontMetrics();

		xPos = insets.left;
		yPos = insets.top + Math.round(normalFM.getHeight() / 2) + 3;
		width = getSize().width - insets.right;
		lineHeight = normalFM.getMaxAscent() + normalFM.getMaxDescent();
		lineHeight += lineMargin;

		// Caps the panel at roughly one row of names below the heading.
		if (!isMaxSet)
			maxHeight = 12 + lineHeight +
					normalFM.getHeight() / 2 - 5;

		canvas.setColor(Color.black);
		canvas.drawString(In.translate("Members:"), xPos, yPos);
		// Names start one column plus 8 pixels right of the left inset, leaving the first column
		// to the heading.
		xPos += allotedWidth + 8;

		canvas.setColor(Color.darkGray);

		// Lay the names out in fixed-width columns, wrapping to a new line when the row is full
		for (int index = 0; index < members.size(); index++)
		{
			// With left inset 0 and width 200, names go at x 68 and 128; a third would end at 248,
			// so it wraps to x 68 on the next line.
			if ((xPos + allotedWidth) > width)
			{
				// When already at the first name column, a name that doesn't fit is drawn anyway
				// rather than leaving an empty row.
				if (xPos != (insets.left + allotedWidth + 8))
				{
					yPos += lineHeight;
					xPos = insets.left + allotedWidth + 8;
				}
			}

			member = (String)members.elementAt(index);
			canvas.drawString(member, xPos, yPos);

			xPos += allotedWidth;
		}
		// Stored for membersChanged, which resizes the panel to match.
		preferredHeight = yPos + normalFM.getHeight() / 2 - 5;
	}

	@Override
	public void bufferChanged(ChannelEvent ce)
	{
	}

	@Override
	public void channelInitialized(ChannelEvent ce)
	{
	}

	@Override
	public void channelDestroyed(ChannelEvent ce)
	{
		model = null;
	}

	@Override
	public void membersChanged(ChannelEvent ce)
	{
		// repaint only schedules painting, so the height compared below comes from the last
		// completed paint.
		repaint();
		Dimension p = getPreferredSize();
		if (p.height != preferredHeight)
		{
			Dimension size = new Dimension();

			size.width = p.width;
			size.height = preferredHeight;

			setPreferredSize(size);
			setMinimumSize(size);
			setSize(size);
			p = size;

			revalidate();
		}

		if (!isMaxSet)
		{
			Dimension size = new Dimension();

			size.width = p.width;
			size.height = maxHeight;

			setMaximumSize(size);
		}

		// Scrolls an enclosing viewport to the panel's bottom edge.
		scrollRectToVisible(new Rectangle(0, p.height, 1, 1));
	}

	private Channel model;
	private int preferredHeight = 12;
	private int maxHeight = 26;
	private boolean isMaxSet = false;
	private static int allotedWidth = 60;
	private static int lineMargin = 2;
}
