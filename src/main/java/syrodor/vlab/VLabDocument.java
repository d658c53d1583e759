package syrodor.vlab;

import edu.cmu.pact.client.TutorAddon;

import syrodor.international.In;
import syrodor.vlab.panels.Panel;
import syrodor.vlab.panels.PanelManager;
import syrodor.vlab.tools.SimulationTool;
import syrodor.widgets.IMenuBar;
import syrodor.widgets.LabMenu;

import java.awt.BorderLayout;
import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * The lab document: the lab's menu bar, whose first menu is the LabMenu, and its three panels in
 * a PanelManager: the bench (a SimulationTool), the stockroom and the problem. When the lab runs
 * with the tutor, the tutor's hint panel sits below the panels. The document is laid out with a
 * BorderLayout such as DefaultLayout; the menu bar goes to the frame that shows the document.
 */
public class VLabDocument extends JPanel {

    /** Whether the bench offers to evaporate a solution to dryness */
    public static boolean evaporateToDrynessAllowed = true;

    /** The tutor's hint panel, or null when the lab runs without the tutor */
    public TutorAddon hintPanel = null;

    private IMenuBar menuHolder = new IMenuBar();
    private PanelManager panelManager;
    private String specifiedRepositoryName = null;
    private String specifiedRepositoryPath = null;
    private String problemSpecification = null;

    /**
     * @param layout a BorderLayout
     * @param hintPanel the tutor's hint panel, or null
     */
    public VLabDocument(LayoutManager layout, TutorAddon hintPanel) {
        super(layout);
        this.hintPanel = hintPanel;
        menuHolder.add(new LabMenu(In.translate("Lab")));
        panelManager = new PanelManager(new SimulationTool(),
                new Panel(In.translate("Stockroom")), new Panel(In.translate("Problem")));
        add(panelManager, BorderLayout.CENTER);
        if (hintPanel != null) {
            add(hintPanel, BorderLayout.SOUTH);
        }
    }

    /** Returns the lab's menu bar. */
    public IMenuBar getMenuHolder() {
        return menuHolder;
    }

    public PanelManager getPanelManager() {
        return panelManager;
    }

    /** Returns the name of the problem repository the problem names, or null. */
    public String getSpecifiedRepositoryName() {
        return specifiedRepositoryName;
    }

    /** Returns the path of the problem repository the problem names, or null. */
    public String getSpecifiedRepositoryPath() {
        return specifiedRepositoryPath;
    }

    /** Loads the problem the given file specifies. */
    public void loadProblemSpecification(String path) {
        problemSpecification = path;
    }
}
