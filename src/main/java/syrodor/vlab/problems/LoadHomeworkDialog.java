package syrodor.vlab.problems;

import syrodor.international.In;
import syrodor.vlab.VLabDocument;
import syrodor.widgets.IBorderFactory;
import syrodor.widgets.IButton;
import syrodor.widgets.IInternalFrame;
import syrodor.widgets.event.SelectionEvent;
import syrodor.widgets.event.SelectionListener;
import syrodor.widgets.event.SelectionVetoException;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/**
 * Internal frame for picking a homework problem from the repository tree and loading it into the
 * lab. Enter, Escape, a double-click style approve from the selector, and the two buttons all end
 * in okPressed or cancelPressed.
 */
public class LoadHomeworkDialog extends IInternalFrame
{
    public LoadHomeworkDialog(VLabDocument lab)
    {
        super(In.translate("Load Homework"));
        this.lab = lab;
        problems = new RepositoryProblems(lab);
        problems.setBorder(IBorderFactory.createLineBorder());
        problems.setPreferredSize(new Dimension(450, 250));
        problems.addSelectionListener(new ProblemSelectionListener());
        problems.addActionListener(new SelectorActionListener());
        cancel = new IButton(In.translate("Cancel"));
        cancel.addActionListener(new CancelAction());
        ok = new IButton(In.translate("Ok"));
        // The ok button takes cancel's preferred and maximum size, so both buttons in the box row
        // have the same width.
        ok.setPreferredSize(cancel.getPreferredSize());
        ok.setMaximumSize(cancel.getMaximumSize());
        // With ok as the default button, Enter anywhere in the root pane fires ok.
        getRootPane().setDefaultButton(ok);
        ok.addActionListener(new OkAction());
        // One listener is shared by both buttons, so Enter and Escape work while either button has
        // focus.
        KeyListener escape = new EscapeKeyListener();
        ok.addKeyListener(escape);
        cancel.addKeyListener(escape);
        // Tab order cycles from the problem tree to ok, then cancel, then back to the tree.
        problems.setNextFocusableComponent(ok);
        ok.setNextFocusableComponent(cancel);
        cancel.setNextFocusableComponent(problems);
        JPanel contents = new JPanel();
        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        contents.setLayout(layout);
        c.gridy = 0;
        c.gridx = GridBagConstraints.RELATIVE;
        c.fill = GridBagConstraints.BOTH;
        c.insets = new Insets(12, 12, 0, 11);
        layout.setConstraints(problems, c);
        contents.add(problems);
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
        buttonPanel.add(Box.createHorizontalGlue());
        buttonPanel.add(ok);
        buttonPanel.add(Box.createHorizontalStrut(5));
        buttonPanel.add(cancel);
        c.gridy = 1;
        c.fill = GridBagConstraints.NONE;
        c.anchor = GridBagConstraints.SOUTHEAST;
        c.insets = new Insets(12, 0, 11, 11);
        layout.setConstraints(buttonPanel, c);
        contents.add(buttonPanel);
        setContentPane(contents);
        setSize(getPreferredSize());
        addInternalFrameListener(new InitFocusAdapter());
        // The panel selects the first problem inside its own constructor, before our selection
        // listener exists. So the initial selection is read here instead of arriving as an event.
        currentSelection = problems.getSelectedUrl();
    }

    private void okPressed()
    {
        // process the current selection and load the homework problem
        lab.loadProblemSpecification(currentSelection);
        setClosed(true);
    }

    private void cancelPressed()
    {
        setClosed(true);
    }


    /**
     * This class handles the InternalFrameActivated event when the frame
     * is initially (for the first time) shown.  It simply requests keyboard
     * focus for the homework problem tree.
     */
    protected class InitFocusAdapter extends InternalFrameAdapter
    {
        public void internalFrameActivated(InternalFrameEvent ifEvent)
        {
            problems.requestFocus();
            // The listener removes itself, so focus is forced onto the tree only on the first
            // activation. Later activations keep whatever the user focused.
            removeInternalFrameListener(this);
        }
    }


    /**
     * This class handles the <b>ActionEvent</b> of the ok button.
     */
    protected class OkAction implements ActionListener
    {
        public void actionPerformed(ActionEvent ae)
        {
            okPressed();
        }
    }


    /**
     * This class handles the <b>ActionEvent</b> of the cancel button.
     */
    protected class CancelAction implements ActionListener
    {
        public void actionPerformed(ActionEvent ae)
        {
            cancelPressed();
        }
    }


    /**
     * This class handles <b>KeyEvents</b> for both the ok button and the
     * cancel button.  An enter key press presses the ok button, and an
     * escape key press results in the cancel method being called.
     */
    protected class EscapeKeyListener extends KeyAdapter
    {
        public void keyPressed(KeyEvent ke)
        {
            if(ke.getKeyCode() == KeyEvent.VK_ENTER)
            {
                // through the button, so nothing loads while ok is disabled
                ok.doClick();
            }
            else if(ke.getKeyCode() == KeyEvent.VK_ESCAPE)
            {
                cancelPressed();
            }
        }
    }


    protected class ProblemSelectionListener implements SelectionListener
    {
        public void selectionChanged(SelectionEvent event)
        {
            // The value is null when a repository or folder is selected, which disables ok.
            currentSelection = (String)event.getSelected();
            ok.setEnabled(currentSelection != null);
        }

        /**
         * Pending selections are never vetoed.
         */
        public void selectionPending(SelectionEvent ignored)
                throws SelectionVetoException { }
    }


    /**
     * Listens for the approve and cancel selection commands of the problem
     * selector and triggers the ok or cancel action.
     */
    protected class SelectorActionListener implements ActionListener
    {
        public void actionPerformed(ActionEvent ae)
        {
	    // Only these two selector commands are handled; any other command is ignored.
	    if(ae.getActionCommand().equals("ApproveSelection"))
            {
                okPressed();
            }
            else if(ae.getActionCommand().equals("CancelSelection"))
            {
                cancelPressed();
            }
        }
    }


    private VLabDocument lab;
    private IButton ok;
    private IButton cancel;
    private RepositoryProblems problems;
    private String currentSelection = null;
}
