package syrodor.vlab.workbench;

import syrodor.vlab.panels.Panel;
import syrodor.vlab.panels.PanelManager;
import syrodor.workbench.Workbench;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * The page that holds a Workbench. Its title names the workbench in every
 * trace of what is done on it.
 */
public class WorkbenchPage extends JPanel {

    /**
     * @param title the name of the workbench.
     * @param wb the Workbench, which fills the page.
     */
    public WorkbenchPage(String title, Workbench wb) {
        super(new BorderLayout());
        this.title = title;
        this.workbench = wb;
        add(workbench, BorderLayout.CENTER);
    }

    public String getTitle() {
        return title;
    }

    /**
     * Makes this page the one in use: the lab's panel that holds it is
     * shown, and its Workbench takes the keyboard focus.
     */
    public void select() {
        // The page may sit at any depth under a Panel. Only a Panel whose direct parent is a
        // PanelManager is brought forward; otherwise only the focus changes.
        Panel panel = (Panel)SwingUtilities.getAncestorOfClass(Panel.class, this);
        if (panel != null && panel.getParent() instanceof PanelManager)
            ((PanelManager)panel.getParent()).setPanel(panel);
        // requestFocusInWindow asks for focus only within the page's own window and never raises
        // that window.
        workbench.requestFocusInWindow();
    }

    private String title;
    private Workbench workbench;
}
