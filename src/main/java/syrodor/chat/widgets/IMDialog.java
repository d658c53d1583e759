package syrodor.chat.widgets;

import syrodor.chat.Chat;
import syrodor.international.In;
import syrodor.widgets.IInternalFrame;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/** An instant message dialog with a text field for the user's name and a list of users to pick from. The user is 
 *  queried for the name of the person to whom he wants to send an instant message. To choose a user the user may
 *  select from the list or type in a name. The list is then scrolled to show the selected person.
 */
public class IMDialog extends IInternalFrame
{
	/** Creates a new instance of the IMDialog for the given Chat. */
	public IMDialog(Chat chat)
	{
		// The order matters: the list, fields and buttons must exist before initializeContentPane
		// lays them out and links their focus order.
		super(TITLE);
		this.chat = chat;
		initializeList();
		createFieldsAndLabels();
		createButtons();
		initializeContentPane();

		// This runs after the content pane is set, so the preferred size reflects the finished
		// layout.
		setSize(this.getPreferredSize());

		// This moves focus to the name field on the first activation only, because the adapter
		// then removes itself.
		this.addInternalFrameListener(new InitFocusAdapter());
	}

	/** Creates the labels and field used by this dialog. */
	protected void createFieldsAndLabels()
	{
		Font textFont = new Font("Arial", Font.PLAIN, 11);
		// Emphasis is the same family, bold and one point larger (11 becomes 12).
		Font emphasisFont = new Font(textFont.getFamily(), Font.BOLD, textFont.getSize() + 1);

		label = new JLabel(LABEL);
		label.setFont(emphasisFont);

		nameLabel = new JLabel(NAME_LABEL);
		nameLabel.setFont(textFont);
		nameLabel.setForeground(Color.black);

		name = new JTextField(15);
		name.setFont(textFont);
		name.setRequestFocusEnabled(true);
		// Every edit of the name field re-selects a matching list entry.
		name.getDocument().addDocumentListener(new NameLookupListener());
		name.addKeyListener(new ArrowKeyListener());
	}

	/** Creates the buttons used by this dialog. */
	protected void createButtons()
	{
		cancel = new JButton(In.translate("Cancel"));
		cancel.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent ae)
			{
				cancelPressed();
			}
		});
		ok = new JButton(In.translate("Ok"));
		// Ok copies cancel's sizes so both buttons match, which is why cancel is built first.
		ok.setPreferredSize(cancel.getPreferredSize());
		ok.setMaximumSize(cancel.getMaximumSize());
		// Enter anywhere in the frame triggers ok.
		this.getRootPane().setDefaultButton(ok);
		ok.addActionListener(new java.awt.event.ActionListener()
		{
			@Override
			public void actionPerformed(java.awt.event.ActionEvent ae)
			{
				okPressed();
			}
		});
	}

	/** Initializes the list of names in the dialog. */
	public void initializeList()
	{
		userList = new JList(chat.getUserListing());
		userList.addMouseListener(new UserListMouseAdapter());
		userList.addKeyListener(new UserListKeyAdapter());
	}

	/** Initialize the dialogs content pane. */
	protected void initializeContentPane()
	{
		JPanel contents = new JPanel();
		contents.setBorder(BorderFactory.createEmptyBorder(12, 12, 11, 11));

		GridBagLayout layout = new GridBagLayout();
		GridBagConstraints constraints = new GridBagConstraints();
		Insets zeroInsets = new Insets(0,0,0,0);

		contents.setLayout(layout);

		// With the vertical scrollbar always shown, the list's width stays the same however many
		// entries it holds.
		int vsbPolicy = JScrollPane.VERTICAL_SCROLLBAR_ALWAYS;
		int hsbPolicy = JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED;
		JScrollPane listScroll = new JScrollPane(userList, vsbPolicy, hsbPolicy);

		// One constraints object is reused for every cell, so each component inherits any field
		// that is not set again before it.
		constraints.fill = GridBagConstraints.NONE;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.weightx = 1;
		constraints.weighty = 0;
		constraints.gridx = 0; // Label
		constraints.gridy = 0;
		constraints.insets = new Insets(0, 0, 5, 0);
		layout.setConstraints(label, constraints);
		contents.add(label);

		constraints.gridx = 0; // list name label
		constraints.gridy = 1;
		constraints.gridwidth = 1;
		constraints.anchor = GridBagConstraints.EAST;
		constraints.weightx = 0;
		constraints.insets = new Insets(0, 0, 0, 5);
		layout.setConstraints(nameLabel, constraints);
		contents.add(nameLabel);

		// RELATIVE places the field right after the name label in row 1, and REMAINDER ends that
		// row.
		constraints.gridx = GridBagConstraints.RELATIVE; // list name field
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.anchor = GridBagConstraints.WEST;
		// This resets the right gap that was set for the name label.
		constraints.insets = zeroInsets;
		constraints.weightx = 1;
		layout.setConstraints(name, constraints);
		contents.add(name);

		constraints.gridy = 2; // List
		// Column 1 puts the list under the field rather than under the label.
		constraints.gridx = 1;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.weightx = 1;
		constraints.weighty = 1;
		layout.setConstraints(listScroll, constraints);
		contents.add(listScroll);

		constraints.gridy = 3; // command buttons
		// Ok takes the spare width and sits to the right of it, and cancel (weightx 0) follows
		// immediately after. The 17-pixel top inset separates the buttons from the list.
		constraints.gridx = 1;
		constraints.gridwidth = 1;
		constraints.fill = GridBagConstraints.NONE;
		constraints.anchor = GridBagConstraints.SOUTHEAST;
		constraints.insets = new Insets(17, 5, 0, 0);
		constraints.weighty = 0;
		constraints.weightx = 1;
		layout.setConstraints(ok, constraints);
		contents.add(ok);

		constraints.gridx = GridBagConstraints.RELATIVE;
		constraints.anchor = GridBagConstraints.SOUTH;
		constraints.weightx = 0;
		layout.setConstraints(cancel, constraints);
		contents.add(cancel);

		// Tab cycles name, list, ok, cancel, then back to name.
		name.setNextFocusableComponent(userList);
		userList.setNextFocusableComponent(ok);
		ok.setNextFocusableComponent(cancel);
		cancel.setNextFocusableComponent(name);

		this.setContentPane(contents);
	}

	/** Called if the user presses ok. */
	private void okPressed()
	{
		ListModel model = userList.getModel();
		// With no entry selected there is no one to write to, and the dialog stays open.
		if (userList.getSelectedIndex() == -1)
			return;
		String selectedName = (String)model.getElementAt(userList.getSelectedIndex());

		// A name that starts with neither # nor & makes a private channel with that user.
		chat.createChannel(selectedName);
		setClosed(true);
	}

	/** Called if the user presses cancel. */
	private void cancelPressed()
	{
		setClosed(true);
	}

	/** The window's title. */
	private static final String TITLE = In.translate("Send Instant Message");

	/** The window's label. */
	private static final String LABEL = In.translate("To whom would you like to send an instant message?");

	/** The name label's label. */
	private static final String NAME_LABEL = In.translate("User:");

	/** The Chat whose users are listed. */
	private Chat chat;

	/** The window's label. */
	private JLabel label;

	/** The name field's label. */
	private JLabel nameLabel;

	/** The dialog's name field. */
	private JTextField name;

	/** A list of people. */
	private JList userList;

	/** The ok button. */
	private JButton ok;

	/** The cancel button. */
	private JButton cancel;

	/** The help button. */
	private JButton help;

	/** Handles the initial focus problem. */
	protected class InitFocusAdapter extends InternalFrameAdapter
	{
		@Override
		public void internalFrameActivated(InternalFrameEvent ifEvent)
		{
			name.grabFocus();
			IMDialog.this.removeInternalFrameListener(this);
		}
	}

	/** Allows the user to select an item with a mouse click from the list. */
	protected class UserListMouseAdapter extends MouseAdapter
	{
		@Override
		public void mousePressed(MouseEvent me)
		{
			// The pressed entry is copied into the field, and focus goes back to the field so
			// typing can continue.
			ListModel model = userList.getModel();
			int index = userList.getSelectedIndex();
			// A press on an empty list selects nothing.
			if (index == -1)
				return;
			String selectedName = (String)model.getElementAt(index);

			// Setting the text fires NameLookupListener, which selects the first entry starting
			// with that text.
			name.setText(selectedName);
			name.requestFocus();
		}

		@Override
		public void mouseClicked(MouseEvent me)
		{
			// A double click sends the message to the clicked name.
			if (me.getClickCount() > 1)
				okPressed();
		}
	}

	/** Updates the list selection as the user types his own text in the text field. */
	protected class NameLookupListener implements DocumentListener
	{
		@Override
		public void changedUpdate(DocumentEvent de)
		{
			// do nothing ...
		}

		@Override
		public void removeUpdate(DocumentEvent de)
		{
			// After a deletion, this selects the first entry starting with the remaining text.
			// Empty text or an empty list leaves the selection unchanged, and no shorter prefix is
			// tried.
			ListModel model = userList.getModel();
			int modelSize = model.getSize();
			String prefix = name.getText();

			if ((modelSize > 0) && (prefix.length() > 0))
			{
				for (int i = 0; i < modelSize; i++)
				{
					String current = (String)model.getElementAt(i);

					if (current.startsWith(prefix))
					{
						userList.setSelectedIndex(i);
						return;
					}
				}
				return;
			}

			return;
		}

		@Override
		public void insertUpdate(DocumentEvent de)
		{
			// After an insertion, this selects the first entry starting with the text.
			ListModel model = userList.getModel();
			int modelSize = model.getSize();
			String prefix = name.getText();
			String current = null;

			if (modelSize > 0)
			{
				boolean found = false;

				for (int i = 0; i < modelSize; i++)
				{
					current = (String)model.getElementAt(i);
					if (current.startsWith(prefix))
					{
						userList.setSelectedIndex(i);
						found = true;
						break;
					}
				}

				// No exact prefix match: retry with ever shorter prefixes of the typed text
				if (! found)
				{
					// With a non-empty list this always selects something, because the empty
					// prefix matches index 0. For example, with entries "bob" and "carol", typing
					// "cax" falls back to "ca" and selects "carol".
					int size = prefix.length();
					while (!found && (size > 0))
					{
						size--;
						prefix = prefix.substring(0, size);
						for (int i = 0; i < modelSize; i++)
						{
							current = (String)model.getElementAt(i);
							if (current.startsWith(prefix))
							{
								userList.setSelectedIndex(i);
								found = true;
								break;
							}
						}
					}
				}
				return;
			}

			return;
		}
	}

	/** The keyboard listener for the name field. */
	protected class ArrowKeyListener extends KeyAdapter
	{
		@Override
		public void keyPressed(KeyEvent ke)
		{
			ListModel model = userList.getModel();
			int modelSize = model.getSize();
			int selected = userList.getSelectedIndex();

			int keyCode = ke.getKeyCode();

			// Down stops at the last entry. With no selection (-1) it selects entry 0, and Up then
			// does nothing.
			if (keyCode == KeyEvent.VK_DOWN)
			{
				if (selected < (modelSize - 1))
				{
					userList.setSelectedIndex(++selected);
					// Setting the text re-runs the lookup, which may select an earlier entry with
					// the same prefix.
					name.setText((String)model.getElementAt(selected));
				}
			}
			else if (keyCode == KeyEvent.VK_UP)
			{
				if (selected > 0)
				{
					userList.setSelectedIndex(--selected);
					name.setText((String)model.getElementAt(selected));
				}
			}
			else if (keyCode == KeyEvent.VK_ENTER)
				okPressed();
			else if (keyCode == KeyEvent.VK_ESCAPE)
				cancelPressed();
		}
	}

	/** The keyboard listener for the list. */
	protected class UserListKeyAdapter extends KeyAdapter
	{
		@Override
		public void keyPressed(KeyEvent ke)
		{
			ListModel model = userList.getModel();
			int modelSize = model.getSize();
			int selected = userList.getSelectedIndex();

			int keyCode = ke.getKeyCode();

			if (keyCode == KeyEvent.VK_DOWN)
			{
				// This only copies the neighbouring entry into the field and never changes the
				// list selection itself.
				if (selected < (modelSize - 1))
					name.setText((String)model.getElementAt(++selected));
			}
			else if (keyCode == KeyEvent.VK_UP)
			{
				if (selected > 0)
					name.setText((String)model.getElementAt(--selected));
			}
			else if (keyCode == KeyEvent.VK_ENTER)
				okPressed();
			else if (keyCode == KeyEvent.VK_ESCAPE)
				cancelPressed();
		}
	}
}
