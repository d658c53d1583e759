package syrodor.chat.widgets;

import syrodor.chat.Chat;
import syrodor.international.In;
import syrodor.widgets.IInternalFrame;
import syrodor.widgets.ILabel;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/** A dialog with a text field in which the user enters the name of the channel to join. */
public class JoinDialog extends IInternalFrame
{
	/** Creates a new instance of the JoinDialog for the given Chat. */
	public JoinDialog(Chat chat)
	{
		// The fields and buttons must exist before initializeContentPane lays them out.
		super(TITLE);
		this.chat = chat;
		createFieldsAndLabels();
		createButtons();
		initializeContentPane();

		setSize(this.getPreferredSize());

		// This focuses the name field on the first activation only, because the adapter removes
		// itself afterwards.
		this.addInternalFrameListener(new InitFocusAdapter());
	}

	/** Creates the labels and field used by this dialog. */
	protected void createFieldsAndLabels()
	{
		Font textFont = new Font("Arial", Font.PLAIN, 11);

		nameL = new ILabel(NAME_LABEL);
		nameL.setFont(textFont);
		nameL.setForeground(Color.black);

		nameF = new JTextField(15);
		nameF.setFont(textFont);
		nameF.setRequestFocusEnabled(true);
		// Enter in the field joins and Escape cancels.
		nameF.addKeyListener(new NameFKeyListener());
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
		// Ok copies cancel's sizes so both buttons match.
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

	/** Initialize the dialogs content pane. */
	protected void initializeContentPane()
	{
		JPanel contents = new JPanel();
		contents.setBorder(BorderFactory.createEmptyBorder(12, 12, 11, 11));

		GridBagLayout layout = new GridBagLayout();
		GridBagConstraints constraints = new GridBagConstraints();

		contents.setLayout(layout);

		constraints.gridy = 0;
		constraints.gridx = GridBagConstraints.RELATIVE; // Label
		constraints.fill = GridBagConstraints.NONE;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.weightx = 0;
		constraints.weighty = 0;
		layout.setConstraints(nameL, constraints);
		contents.add(nameL);
		// The field continues row 0 after the label and inherits its WEST anchor and zero weighty.
		// The 5-pixel inset separates it from the label.
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.weightx = 1;
		constraints.insets = new Insets(0, 5, 0, 0);
		layout.setConstraints(nameF, constraints);
		contents.add(nameF);

		constraints.gridy = 1; // command buttons
		// Ok starts at column 1, under the field. Cancel follows it and keeps the same 17-pixel
		// top gap.
		constraints.gridx = 1;
		constraints.gridwidth = 1;
		constraints.fill = GridBagConstraints.NONE;
		constraints.anchor = GridBagConstraints.EAST;
		constraints.insets = new Insets(17, 5, 0, 0);
		layout.setConstraints(ok, constraints);
		contents.add(ok);

		constraints.gridx = GridBagConstraints.RELATIVE;
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.weightx = 0;
		layout.setConstraints(cancel, constraints);
		contents.add(cancel);

		// Tab cycles name field, ok, cancel, then back to the name field.
		nameF.setNextFocusableComponent(ok);
		ok.setNextFocusableComponent(cancel);
		cancel.setNextFocusableComponent(nameF);

		this.setContentPane(contents);
	}

	/** Called if the user presses ok. */
	private void okPressed()
	{
		String channelName = nameF.getText();
		// The name gets a leading "#" only if missing: "java" becomes "#java", "#java" stays the
		// same, and an empty name becomes "#".
		if (!channelName.startsWith("#"))
			channelName = "#" + channelName;

		chat.createChannel(channelName);
		setClosed(true);
	}

	/** Called if the user presses cancel. */
	private void cancelPressed()
	{
		setClosed(true);
	}

	/** The window's title. */
	private static final String TITLE = In.translate("Join Channel");

	/** The name label's label. */
	private static final String NAME_LABEL = In.translate("Channel Name:");

	/** The Chat in which the channel is joined. */
	private Chat chat;

	/** The name field's label. */
	private ILabel nameL;

	/** The dialog's name field. */
	private JTextField nameF;

	/** The ok button. */
	private JButton ok;

	/** The cancel button. */
	private JButton cancel;

	/** Handles the initial focus problem. */
	protected class InitFocusAdapter extends InternalFrameAdapter
	{
		@Override
		public void internalFrameActivated(InternalFrameEvent ifEvent)
		{
			nameF.grabFocus();
			JoinDialog.this.removeInternalFrameListener(this);
		}
	}

	/** The keyboard listener for the name field. */
	protected class NameFKeyListener extends KeyAdapter
	{
		@Override
		public void keyPressed(KeyEvent ke)
		{
			int keyCode = ke.getKeyCode();

			if (keyCode == KeyEvent.VK_ENTER)
				okPressed();
			else if (keyCode == KeyEvent.VK_ESCAPE)
				cancelPressed();
		}
	}
}
