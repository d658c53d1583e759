package syrodor.vlab.panels;

import java.awt.CardLayout;

import javax.swing.JPanel;

/**
 * Holds the lab's three panels and shows one at a time, the first at the start.
 */
public class PanelManager extends JPanel {

    public Panel firstPanel;
    public Panel secondPanel;
    public Panel thirdPanel;

    private CardLayout cards = new CardLayout();
    private Panel panel;

    public PanelManager(Panel first, Panel second, Panel third) {
        setLayout(cards);
        firstPanel = first;
        secondPanel = second;
        thirdPanel = third;
        Panel[] all = { first, second, third };
        for (int i = 0; i < all.length; i++) {
            all[i].manager = this;
            // Each panel is added under its name, the key that setPanel later shows it by.
            add(all[i], all[i].getName());
        }
        // Showing the first panel here means getPanel is not null from the start.
        setPanel(first);
    }

    /** Returns the panel shown. */
    public Panel getPanel() {
        return panel;
    }

    /** Shows the given panel, one of this manager's. */
    public void setPanel(Panel p) {
        panel = p;
        // p must be one of the three panels added. A name matching no card leaves the shown card
        // unchanged, even though panel now points to p.
        cards.show(this, p.getName());
    }
}
