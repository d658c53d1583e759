package syrodor.vlab.panels;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPanel;

/**
 * One page of the lab. Its menu item, titled with the page's title, shows the page in the
 * PanelManager that holds it.
 */
public class Panel extends JPanel {

    /** The manager that holds this panel; set by the manager */
    PanelManager manager = null;

    private JMenuItem menuItem;

    public Panel(String title) {
        super(new BorderLayout());
        // The title is also the card name under which PanelManager adds and shows this panel.
        setName(title);
        menuItem = new JMenuItem(title);
        menuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // manager stays null until a PanelManager holds this panel. The item works only
                // after that.
                manager.setPanel(Panel.this);
            }
        });
    }

    /** Returns the menu item that shows this panel. */
    public JMenuItem getMenuItem() {
        return menuItem;
    }
}
