/*
 * Shows an internal frame that asks for a new label for a Solution, showing the current name
 * between two fixed captions, followed by a text field for the replacement. The constructor builds
 * the labels and field, then the buttons, then lays them into the content pane, so each step
 * relies on widgets made by the one before it. Ok, the default button or Enter runs okPressed,
 * which renames the Solution and writes a trace record only when the field is not empty. Cancel or
 * Escape closes without changes, and both paths reselect the desktop that holds the Solution's
 * container.
 */
package syrodor.workbench;

import syrodor.chemistry.Solution;
import syrodor.international.In;
import syrodor.storage.text.xml.Deparser;
import syrodor.tracing.TracingEngine;
import syrodor.tracing.TracingInfo;
import syrodor.util.StringUtils;
import syrodor.widgets.IInternalFrame;
import syrodor.widgets.ILabel;
import syrodor.widgets.desktop.IDesktopComponent;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/**
 * RenameDialog allows the re-labeling of a Solution.
 */

public class RenameDialog extends IInternalFrame {

    /**
     * One and only constructor.
     * @param s the Solution to re-label.
     */

    public RenameDialog(Solution s) {
	super(TITLE);
	this.source = s;
	// The source field must be set before this call, because it reads source.getName() for the
	// label that shows the current name.
	createFieldsAndLabels();
	createButtons();
	initializeContentPane();
	setSize(getPreferredSize());
	addInternalFrameListener(new InitFocusAdapter()); /*We can't
							    request focus until
							    we're visible on
							    screen...               */
    }

    protected void createFieldsAndLabels() {
	//Question label (first line):
	nameL = new ILabel(NAME_LABEL); 
	nameL.setForeground(Color.black);

	//Name field:
	nameF = new JTextField(15);
	nameF.setRequestFocusEnabled(true);  //Since we automate you into it!

	EscapeKeyListener listener = new EscapeKeyListener();
	nameF.addKeyListener(listener);

	// This label is filled once at construction, so a rename made elsewhere while the dialog is
	// open does not show here.
	originalNameL = new ILabel(source.getName());

	//Preposition label:

	namePrepositionL = new ILabel(NAME_PREPOSITION);
	namePrepositionL.setForeground(Color.black);

    }

    protected void createButtons() {
	cancel = new JButton(In.translate("Cancel"));
	cancel.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent ae) {
		    RenameDialog.this.cancelPressed();
		    }
		});

	ok = new JButton(In.translate("Ok"));
	// Ok copies Cancel's preferred and maximum sizes so that both buttons have the same width.
	ok.setPreferredSize(cancel.getPreferredSize());
	ok.setMaximumSize(cancel.getMaximumSize());
	getRootPane().setDefaultButton(ok);  //Hit Enter key once and we're done.
	ok.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent ae) {
		    RenameDialog.this.okPressed();
		    }
		});

	// One listener is shared by the field and both buttons, so Enter and Escape work whichever of
	// them has focus.
	KeyListener escape = new EscapeKeyListener();
	ok.addKeyListener(escape);
	cancel.addKeyListener(escape);

    }

    /**
     * Actually create the content pane.
     */ 

    protected void initializeContentPane() {

	JPanel contents = new JPanel();
	contents.setBorder(BorderFactory.createEmptyBorder(12, 12, 11, 11));

	GridBagLayout g = new GridBagLayout();
	GridBagConstraints c = new GridBagConstraints();
	contents.setLayout(g);

	//Lay out first line:

	c.gridy = 0;

	// RELATIVE places each first-row component to the right of the previous one, so the three
	// labels fill columns 0 to 2 and the field starts at column 3.
	c.gridx = GridBagConstraints.RELATIVE;
	c.fill = GridBagConstraints.NONE;
	c.anchor = GridBagConstraints.WEST;
	c.weightx = 0.0;
	c.weighty = 0.0;

	g.setConstraints(nameL, c);
	contents.add(nameL);

	g.setConstraints(originalNameL, c);
	contents.add(originalNameL);

	g.setConstraints(namePrepositionL, c);
	contents.add(namePrepositionL);

	// The field takes the rest of the row, and its weightx of 1.0 makes it, rather than the
	// labels, absorb any extra width.
	c.gridwidth = GridBagConstraints.REMAINDER;
	c.fill = GridBagConstraints.HORIZONTAL;
	c.weightx = 1.0;
	c.insets = new Insets(0, 5, 0, 0);
	g.setConstraints(nameF, c);
	contents.add(nameF);
	
	//Lay out buttons:

	c.gridy = 1;
	// Ok goes in column 3, under the start of the text field, and the 17-pixel top inset separates
	// the button row from the first line.
	c.gridx = 3;
	c.gridwidth = 1;
	c.fill = GridBagConstraints.NONE;
	c.anchor = GridBagConstraints.EAST;
	c.insets = new Insets(17, 5, 0, 0);
	g.setConstraints(ok, c);
	contents.add(ok);

	c.gridx = GridBagConstraints.RELATIVE;
	c.gridwidth = GridBagConstraints.REMAINDER;
	c.weightx = 0.0;
	g.setConstraints(cancel, c);
	contents.add(cancel);

	// Tab order cycles from the field to Ok, then to Cancel, then back to the field.
	nameF.setNextFocusableComponent(ok);
	ok.setNextFocusableComponent(cancel);
	cancel.setNextFocusableComponent(nameF);

	setContentPane(contents);
    }

    private void okPressed() {
	// With an empty field the rename and the trace record are skipped, but the dialog still
	// closes, so it behaves like Cancel.
	if (nameF.getText().length() > 0)
	    {
		long time = System.currentTimeMillis();

		TracingEngine.getIdNumber();

		// The message is built before setName so that it still records the old name, with its tags
		// stripped by StringUtils.removeTags.
		String info = "The " +
		    source.getVessel().getName() + "(ID" +
		    ((IDesktopComponent)source.getContainer()).getIDesktopComponentID() +
		    ") has been relabeled from " +
		    StringUtils.removeTags(source.getName()) + 
		    " to " + nameF.getText() + ".";
		
		// In the machine-readable record, the new name is passed through Deparser.addEntities
		// before it is placed inside the single-quoted attribute.
		String computer =
		    "<solution_rename_operation flask_id='" +
		    ((IDesktopComponent)source.getContainer()).getIDesktopComponentID() +
		    "' new_name='" + Deparser.addEntities(nameF.getText()) +
		    "' time_ms='" + time + "' />";
		
		source.setName(nameF.getText());

		TracingEngine.logIt(new TracingInfo("SOLUTION_RELABEL",
						    info, computer, "",
						    System.currentTimeMillis()));
	    }
	
	setClosed(true);
	((IDesktopComponent)source.getContainer()).getDesktop().select();
    }

    private void cancelPressed() {
	setClosed(true);
	((IDesktopComponent)source.getContainer()).getDesktop().select();
    }

    private ILabel nameL, originalNameL, namePrepositionL;
    private JTextField nameF;
    private JButton ok, cancel;
    private Solution source;

    private static final String TITLE = In.translate("Relabel Solution");
    private static final String NAME_LABEL = In.translate("Relabel Solution") + " ";
    private static final String NAME_PREPOSITION = " " + In.translate("to: ");

    /**
     * This mini-class allows us to trap initial focus and set it
     * to the name JTextField when we are shown for the
     * first time.
     */

    protected class InitFocusAdapter extends InternalFrameAdapter {

	/**
	 * This InternalFrame has been activated.  If we've just
	 * been shown, grab focus for our user.
	 */

	public void internalFrameActivated(InternalFrameEvent ifEvent) {
	    nameF.requestFocus();
	    // Removing the adapter after the first activation stops later reactivations from pulling
	    // focus back into the field.
	    removeInternalFrameListener(this);
	}
    }

    protected class EscapeKeyListener extends KeyAdapter {
	
	/**
	 * Respond by canceling/leaving on Escape; doing so on Enter.
	 */
	
	public void keyPressed(KeyEvent ke) {
	    if (ke.getKeyCode() == KeyEvent.VK_ENTER) {
		okPressed();
	    } else if (ke.getKeyCode() == KeyEvent.VK_ESCAPE) {
		cancelPressed();
	    }
	
	}

    }
}
