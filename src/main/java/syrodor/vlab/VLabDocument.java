package syrodor.vlab;

import edu.cmu.pact.client.TutorAddon;

import syrodor.chemistry.FlaskFactory;
import syrodor.chemistry.Solution;
import syrodor.international.In;
import syrodor.realm.RealmManager;
import syrodor.realm.filesystem.AbstractFile;
import syrodor.storage.text.xml.XmlStorage;
import syrodor.vlab.event.datastructures.*;
import syrodor.vlab.panels.Panel;
import syrodor.vlab.panels.PanelManager;
import syrodor.vlab.panels.ProblemPanel;
import syrodor.vlab.panels.StockroomPanel;
import syrodor.vlab.problems.LoadHomeworkDialog;
import syrodor.vlab.stubs.VLabAdapter;
import syrodor.vlab.tools.SimulationTool;
import syrodor.vlab.workbench.WorkbenchPage;
import syrodor.widgets.IAction;
import syrodor.widgets.IClipboard;
import syrodor.widgets.IMenuBar;
import syrodor.widgets.IUtilities;
import syrodor.widgets.LabMenu;
import syrodor.widgets.desktop.IDesktopComponent;
import syrodor.workbench.Workbench;
import syrodor.workbench.WorkbenchComponentIdentifier;
import syrodor.workbench.flasks.GraphicalFlask;
import syrodor.workbench.tools.Burner;
import syrodor.workbench.tools.Scale;

import java.awt.BorderLayout;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.JPanel;

/**
 * The lab document: the lab's menu bar, whose first menu is the LabMenu (with Load Homework), and
 * its three panels in a PanelManager: the bench (a SimulationTool), the stockroom and the problem,
 * which show the problem loaded last. When the lab runs
 * with the tutor, the tutor's hint panel sits below the panels. The document is laid out with a
 * BorderLayout such as DefaultLayout; the menu bar goes to the frame that shows the document.
 * The operations sent into the lab through a VLabAdapter (replay, the tutor) are applied here.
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
    /** The values of the unknowns the problems' data refer to, e.g. "u1,1,u2,-1", or null */
    private String unknowns = null;
    /**
     * Field initializers run after super(layout), so this is made before the constructor body.
     * Loading calls back getUnknowns and setProblem.
     */
    private XmlStorage storage = new XmlStorage(this);

    /**
     * @param layout a BorderLayout
     * @param hintPanel the tutor's hint panel, or null
     */
    public VLabDocument(LayoutManager layout, TutorAddon hintPanel) {
        // The layout must be a BorderLayout, since the panels and hint panel are added with its
        // CENTER and SOUTH constraints.
        super(layout);
        this.hintPanel = hintPanel;
        LabMenu labMenu = new LabMenu(In.translate("Lab"));
        labMenu.add(new LoadHomeworkAction());
        menuHolder.add(labMenu);
        SimulationTool bench = new SimulationTool();
        // The order is fixed: execute reaches the bench as firstPanel, the stockroom as
        // secondPanel and the problem as thirdPanel. The bench is shared with the stockroom panel.
        panelManager = new PanelManager(bench, new StockroomPanel(bench), new ProblemPanel());
        add(panelManager, BorderLayout.CENTER);
        // Without the tutor, SOUTH stays empty and the panels fill the document.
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
        } catch (Exception e) {
            // The failure is printed and not passed on, so the caller, execute among them, goes
            // on.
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

    /**
     * Read by the next load, so it must be set before loading the problem that uses it.
     */
    public void setUnknowns(String unknowns) {
        this.unknowns = unknowns;
    }

    /**
     * Applies an operation sent into the lab to the workbench it names (by the title of its
     * WorkbenchPage) and to the components its ids name (WorkbenchComponentIdentifier), as the
     * user's action would have, but without tracing it again where the bench can: flasks come
     * through Workbench.add(Solution, VLabAdapter, id). Operations on another workbench, and
     * those that change nothing on the bench, are passed over; a failure is printed.
     *
     * @param op the operation, as LogReader builds it
     * @param adapter the adapter the operation came in through
     */
    public void execute(ToolMessage op, VLabAdapter adapter) {
        // Read before any operation. The parent of the workbench must be a WorkbenchPage, and its
        // title is matched against each operation's workbench.
        Workbench wb = ((SimulationTool) panelManager.firstPanel).getWorkbench();
        String title = ((WorkbenchPage) wb.getParent()).getTitle();
        try {
            // A load is applied whatever workbench the operation names.
            if (op instanceof VlabLoadProblemOperation) {
                loadProblemSpecification(((VlabLoadProblemOperation) op).getProblemPath());
            } else if (op instanceof WorkbenchAddFlaskOperation) {
                WorkbenchAddFlaskOperation o = (WorkbenchAddFlaskOperation) op;
                // Returning ends execute, so an operation for another workbench changes nothing.
                if (!title.equals(o.getWorkbench())) return;
                Solution s;
                // The flask type is a FlaskFactory number. The empty flask is named after its
                // vessel, holds no species and 0 volume, and is at 298.15 K.
                if ("EMPTY_FLASK".equals(o.getType())) {
                    // as the palette's FlaskAction makes it
                    int vesselType = Integer.parseInt(o.getFlaskType());
                    s = new Solution(FlaskFactory.getFlask(vesselType).getName(), "", 298.15, 0,
                            new Vector(), FlaskFactory.getFlask(vesselType));
                } else {
                    // The path is as FileServices reads it, e.g. "/" + the translated stockroom
                    // name + "/" + the solution name. An unregistered realm gives null, and the
                    // failure is printed.
                    Object data = RealmManager.getRealm(o.getRealm()).getFileServices()
                            .retrieve(o.getSolution()).getData();
                    // Cloned so that what happens on the bench does not change the stockroom's
                    // solution.
                    s = (Solution) ((Solution) data).clone();
                }
                // The operation's id is passed so the new flask can be found under it by later
                // operations.
                wb.add(s, adapter, o.getDesktopComponentId());
            } else if (op instanceof WorkbenchAddBurnerOperation) {
                WorkbenchAddBurnerOperation o = (WorkbenchAddBurnerOperation) op;
                if (!title.equals(o.getWorkbench())) return;
                Burner b = new Burner();
                // Takes the logged id so that later operations naming that id find this burner.
                b.setIDesktopComponentID(o.getDesktopComponentId());
                wb.add(b);
            } else if (op instanceof WorkbenchAddScaleOperation) {
                WorkbenchAddScaleOperation o = (WorkbenchAddScaleOperation) op;
                if (!title.equals(o.getWorkbench())) return;
                Scale sc = new Scale();
                sc.setIDesktopComponentID(o.getDesktopComponentId());
                wb.add(sc);
            } else if (op instanceof WorkbenchConnectFlasksOperation) {
                WorkbenchConnectFlasksOperation o = (WorkbenchConnectFlasksOperation) op;
                if (!title.equals(o.getWorkbench())) return;
                wb.setSourceFlask((GraphicalFlask) component(o.getSourceId()), false);
                wb.setRecipientFlask((GraphicalFlask) component(o.getRecipientId()), false);
            } else if (op instanceof WorkbenchDisconnectFlasksOperation) {
                // No workbench check: a disconnect clears this bench's source and recipient
                // whatever workbench it names.
                wb.setSourceFlask(null, false);
                wb.setRecipientFlask(null, false);
            } else if (op instanceof SolutionMixOperation) {
                // as the bench's transfer control pours, the volume in mL
                SolutionMixOperation o = (SolutionMixOperation) op;
                // The volume comes in mL and mix takes L, so 25 mL pours 0.025 L from the source
                // into the recipient.
                flask(o.getRecipientId()).getPeer().mix(flask(o.getSourceId()).getPeer(), o.getVolume() / 1000.0);
            } else if (op instanceof SolutionRelabelOperation) {
                SolutionRelabelOperation o = (SolutionRelabelOperation) op;
                flask(o.getFlaskId()).getPeer().setName(o.getNewName());
            } else if (op instanceof SolutionSetThermalOperation) {
                SolutionSetThermalOperation o = (SolutionSetThermalOperation) op;
                Solution s = flask(o.getFlaskId()).getPeer();
                // Only the exact text "true" turns insulation on; anything else, null included,
                // turns it off.
                s.setInsulated("true".equals(o.getInsulated()));
                s.changeTemperature(o.getTemperature());
            } else if (op instanceof SolutionFiltrateOperation) {
                GraphicalFlask g = flask(((SolutionFiltrateOperation) op).getSourceId());
                g.getPeer().filtrate();
                // Repainted so the flask shows the changed solution.
                g.repaint();
            } else if (op instanceof SolutionPrecipitateOperation) {
                GraphicalFlask g = flask(((SolutionPrecipitateOperation) op).getSourceId());
                g.getPeer().precipitate();
                g.repaint();
            } else if (op instanceof WorkbenchRemoveOperation) {
                WorkbenchRemoveOperation o = (WorkbenchRemoveOperation) op;
                if (!title.equals(o.getWorkbench())) return;
                // The single id is wrapped in a Vector for remove.
                remove(wb, idsOf(o.getDesktopComponentId()));
            } else if (op instanceof WorkbenchMoveOperation) {
                // The first component goes to x, y and the others keep their places beside it.
                WorkbenchMoveOperation o = (WorkbenchMoveOperation) op;
                if (!title.equals(o.getWorkbench())) return;
                // Unknown ids are dropped, and the first known component is the anchor.
                Vector moved = components(o.getDesktopComponentsIds());
                if (moved.isEmpty()) return;
                IDesktopComponent first = (IDesktopComponent) moved.elementAt(0);
                // With the first at (100, 50) and a target of (130, 40), dx is 30 and dy is -10,
                // and every moved component shifts by that amount.
                int dx = o.getX() - first.getX();
                int dy = o.getY() - first.getY();
                for (int i = 0; i < moved.size(); i++) {
                    IDesktopComponent c = (IDesktopComponent) moved.elementAt(i);
                    c.setLocation(new Point(c.getX() + dx, c.getY() + dy));
                }
            } else if (op instanceof FlaskConnectBurnerOperation) {
                // as DropManager does, untraced
                FlaskConnectBurnerOperation o = (FlaskConnectBurnerOperation) op;
                if (!title.equals(o.getWorkbench())) return;
                // Both the bench and the burner are told the flask, so each knows the other.
                Burner b = (Burner) component(o.getBurnerId());
                wb.setBurner(b, flask(o.getFlaskId()), false);
                b.setFlask(flask(o.getFlaskId()));
            } else if (op instanceof ScaleConnectFlaskOperation) {
                // as DropManager does; the scale traces its subject itself
                ScaleConnectFlaskOperation o = (ScaleConnectFlaskOperation) op;
                if (!title.equals(o.getWorkbench())) return;
                Scale sc = (Scale) component(o.getScaleId());
                // Both the bench and the scale are told the flask.
                wb.setScale(sc, flask(o.getFlaskId()));
                sc.setSubject(flask(o.getFlaskId()));
            } else if (op instanceof BurnerSetPowerOperation) {
                BurnerSetPowerOperation o = (BurnerSetPowerOperation) op;
                ((Burner) component(o.getBurnerId())).setPower(o.getNewPower(), false);
            } else if (op instanceof ScaleTareOperation) {
                ((Scale) component(((ScaleTareOperation) op).getScaleId())).tare(false);
            } else if (op instanceof IdesktopCopyOperation) {
                // The copied components become the selection; a paste names them itself.
                wb.setSelected(components(((IdesktopCopyOperation) op).getDesktopComponentsIds()));
            } else if (op instanceof IdesktopCutOperation) {
                // A cut only takes the components off the bench here.
                remove(wb, ((IdesktopCutOperation) op).getDesktopComponentsIds());
            } else if (op instanceof IdesktopPasteOperation) {
                // Copies of the components of the old ids come under the new ids, selected, where
                // the clipboard puts them.
                IdesktopPasteOperation o = (IdesktopPasteOperation) op;
                Vector pasted = new Vector();
                // Old and new ids are paired by index, so the new list must have at least as many
                // entries as the old.
                for (int i = 0; i < o.getOldDesktopComponentsIds().size(); i++) {
                    IDesktopComponent c = component((String) o.getOldDesktopComponentsIds().elementAt(i));
                    // An old id no longer on the bench is skipped, and its new id stays unused.
                    if (c == null) continue;
                    IDesktopComponent copy = (IDesktopComponent) c.clone();
                    copy.setIDesktopComponentID((String) o.getNewDesktopComponentsIds().elementAt(i));
                    // Each copy is placed IClipboard.OFFSET right of and below its original.
                    copy.setLocation(new Point(c.getX() + IClipboard.OFFSET, c.getY() + IClipboard.OFFSET));
                    wb.add(copy);
                    pasted.addElement(copy);
                }
                // Only the copies actually made become the selection.
                wb.setSelected(pasted);
            }
        } catch (Exception e) {
            // A failure is printed and not passed to the caller.
            e.printStackTrace();
        }
    }

    /**
     * Takes the components of the ids off the bench untraced; as removeCurrentlySelectedComponents
     * does, a source or recipient among them stops being one first.
     */
    private static void remove(Workbench wb, Vector ids) {
        // Ids with no component are dropped.
        Vector removed = components(ids);
        // Cleared before the removal so the bench is not left connected to a flask it no longer
        // holds.
        if (removed.contains(wb.getRecipientFlask()))
            wb.setRecipientFlask(null, false);
        if (removed.contains(wb.getSourceFlask()))
            wb.setSourceFlask(null, false);
        wb.remove(removed, false);
    }

    private static IDesktopComponent component(String id) {
        return WorkbenchComponentIdentifier.get(id);
    }

    private static GraphicalFlask flask(String id) {
        // An unknown id gives null. A component that is not a flask throws ClassCastException,
        // which execute prints.
        return (GraphicalFlask) component(id);
    }

    /** The components of the ids that are known, in the order of the ids. */
    private static Vector components(Vector ids) {
        Vector v = new Vector();
        for (int i = 0; i < ids.size(); i++) {
            IDesktopComponent c = component((String) ids.elementAt(i));
            if (c != null) v.addElement(c);
        }
        return v;
    }

    private static Vector idsOf(String id) {
        Vector v = new Vector();
        v.addElement(id);
        return v;
    }

    /** Opens the Load Homework dialog, modal over the lab. */
    protected class LoadHomeworkAction extends IAction {
        public LoadHomeworkAction() {
            super(In.translate("Load Homework..."));
        }

        public void actionPerformed(ActionEvent ae) {
            // The dialog is added to the topmost frame holding this document, modal over the lab.
            IUtilities.getTopmostFrame(VLabDocument.this).add(new LoadHomeworkDialog(VLabDocument.this), true);
        }
    }
}
