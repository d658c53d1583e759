package syrodor.vlab;

import edu.cmu.pact.client.TutorAddon;

import syrodor.international.In;
import syrodor.realm.filesystem.AbstractFile;
import syrodor.storage.text.xml.XmlStorage;
import syrodor.vlab.panels.PanelManager;
import syrodor.vlab.panels.ProblemPanel;
import syrodor.vlab.panels.StockroomPanel;
import syrodor.vlab.problems.LoadHomeworkDialog;
import syrodor.vlab.tools.SimulationTool;
import syrodor.widgets.IAction;
import syrodor.widgets.IMenuBar;
import syrodor.widgets.IUtilities;
import syrodor.widgets.LabMenu;

import java.awt.BorderLayout;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;

import javax.swing.JPanel;

/**
 * The lab document: the lab's menu bar, whose first menu is the LabMenu (with Load Homework), and
 * its three panels in a PanelManager: the bench (a SimulationTool), the stockroom and the problem,
 * which show the problem loaded last. When the lab runs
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
    /** The values of the unknowns the problems' data refer to, e.g. "u1,1,u2,-1", or null */
    private String unknowns = null;
    private XmlStorage storage = new XmlStorage(this);

    /**
     * @param layout a BorderLayout
     * @param hintPanel the tutor's hint panel, or null
     */
    public VLabDocument(LayoutManager layout, TutorAddon hintPanel) {
        super(layout);
        this.hintPanel = hintPanel;
        LabMenu labMenu = new LabMenu(In.translate("Lab"));
        labMenu.add(new LoadHomeworkAction());
        menuHolder.add(labMenu);
        SimulationTool bench = new SimulationTool();
        panelManager = new PanelManager(bench, new StockroomPanel(bench), new ProblemPanel());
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

    /** Loads the problem the given file specifies; a file that cannot be read is reported. */
    public void loadProblemSpecification(String path) {
        try {
            storage.load(path);
            problemSpecification = path;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Shows the problem read from a problem file: its title and description, and its stockroom. */
    public void setProblem(String title, String description, AbstractFile stockroom) {
        ((ProblemPanel) panelManager.thirdPanel).setProblem(title, description);
        ((StockroomPanel) panelManager.secondPanel).setStockroom(stockroom);
    }

    public String getUnknowns() {
        return unknowns;
    }

    public void setUnknowns(String unknowns) {
        this.unknowns = unknowns;
    }

    /** Opens the Load Homework dialog, modal over the lab. */
    protected class LoadHomeworkAction extends IAction {
        public LoadHomeworkAction() {
            super(In.translate("Load Homework..."));
        }

        public void actionPerformed(ActionEvent ae) {
            IUtilities.getTopmostFrame(VLabDocument.this).add(new LoadHomeworkDialog(VLabDocument.this), true);
        }
    }
}
