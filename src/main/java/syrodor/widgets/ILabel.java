package syrodor.widgets;

import javax.swing.Icon;
import javax.swing.JLabel;

/**
 * A JLabel drawn by ILabelUI, so the text may hold <sub> and <sup> runs, as
 * chemical names do: "H<sub>2</sub>O" shows a subscript 2.
 *
 * @see ILabelUI
 */
public class ILabel extends JLabel {

    public ILabel(String text) {
        super(text);
    }

    public ILabel(Icon icon) {
        super(icon);
    }

    /** Installs ILabelUI whatever the look and feel. */
    public void updateUI() {
        // The look and feel's label UI is installed first and then replaced, so ILabelUI stays
        // after every look-and-feel change.
        super.updateUI();
        setUI(new ILabelUI());
    }
}
