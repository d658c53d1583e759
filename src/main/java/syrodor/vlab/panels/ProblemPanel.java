/*
 * Shows a problem as a bold heading above a read-only, word-wrapped text area in a scroll pane;
 * setProblem replaces both texts.
 */
package syrodor.vlab.panels;

import syrodor.international.In;
import syrodor.widgets.ILabel;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * The loaded problem: its title, and below it its description.
 */
public class ProblemPanel extends Panel {

    private ILabel title = new ILabel("");
    private JTextArea description = new JTextArea();

    public ProblemPanel() {
        super(In.translate("Problem"));
        Font font = title.getFont();
        // Keeps the label's font family and makes it bold and 4 points larger, e.g. 12 becomes 16.
        title.setFont(new Font(font.getName(), Font.BOLD, font.getSize() + 4));
        title.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        description.setEditable(false);
        description.setLineWrap(true);
        description.setWrapStyleWord(true);
        add(title, BorderLayout.NORTH);
        add(new JScrollPane(description), BorderLayout.CENTER);
    }

    public void setProblem(String title, String description) {
        this.title.setText(title);
        this.description.setText(description);
        // Moves the caret to the start so the scroll pane shows a new description from its first
        // line.
        this.description.setCaretPosition(0);
    }
}
