/*
 * Provides a Swing desktop where users place flasks, burners and scales, drag them onto one
 * another, and pair a source flask with a recipient flask for transfers. Additions, removals,
 * moves, connections and the filter and evaporate operations each build a readable sentence and an
 * XML-like operation string, then hand both to TracingEngine. The ConnectionManager, LayoutManager
 * and DropManager fields hold the links between components. The sourceFlask and recipientFlask
 * fields hold the transfer pair and drive flask states, action enablement and listener broadcasts.
 * A drag runs dragInitiated, then dragging to find a drop target, then dragTerminated to unlink
 * separated tools and perform the drop.
 */
package syrodor.workbench;

import syrodor.chemistry.FlaskFactory;
import syrodor.chemistry.Solution;
import syrodor.chemistry.SpeciesNode;
import syrodor.chemistry.event.SolutionEvent;
import syrodor.chemistry.event.SolutionListener;
import syrodor.chemistry.solutionmodeler.SolventSolutionModeler;
import syrodor.international.In;
import syrodor.realm.RealmException;
import syrodor.realm.filesystem.AbstractFile;
import syrodor.storage.text.xml.Deparser;
import syrodor.tracing.TracingEngine;
import syrodor.tracing.TracingInfo;
import syrodor.util.ColorUtils;
import syrodor.util.StringUtils;
import syrodor.vlab.VLabDocument;
import syrodor.vlab.stubs.VLabAdapter;
import syrodor.vlab.workbench.WorkbenchPage;
import syrodor.widgets.IAction;
import syrodor.widgets.ICheckBoxMenuItem;
import syrodor.widgets.IClipboard;
import syrodor.widgets.IDesktop;
import syrodor.widgets.IInternalFrame;
import syrodor.widgets.IPopupMenu;
import syrodor.widgets.IShape;
import syrodor.widgets.IUtilities;
import syrodor.widgets.desktop.IDesktopComponent;
import syrodor.widgets.event.DragEvent;
import syrodor.widgets.event.DragListener;
import syrodor.workbench.event.ConnectionListener;
import syrodor.workbench.event.WorkbenchEvent;
import syrodor.workbench.event.WorkbenchListener;
import syrodor.workbench.flasks.GraphicalFlask;
import syrodor.workbench.flasks.SolidBottle;
import syrodor.workbench.flasks.WeighingBoat;
import syrodor.workbench.tools.Burner;
import syrodor.workbench.tools.Scale;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DecimalFormat;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.plaf.metal.MetalLookAndFeel;

/** The Workbench class functions as the primary user
 * interface for building chemical mixtures via the
 * manipulation and combination of graphical components
 * that represent different types of chemical solutions.
 */
public class Workbench extends IDesktop implements DragListener {

    /**
     * Registers the workbench for its own drag events and wires the layout manager to connection
     * changes. The connectManager and layoutManager field initialisers have already run when this
     * body executes. F2, R and S are bound to rename, set-recipient and set-source only while the
     * workbench has focus. These match the accelerators shown on those actions.
     */
    public Workbench() {
        super();
        super.addDragListener(this);

        connectManager.addConnectionListener(layoutManager);

        KeyStroke k = KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0);
        registerKeyboardAction(RELABEL_FLASK_ACTION, RELABEL_FLASK_ACTION.getName(), k, WHEN_FOCUSED);

        k = KeyStroke.getKeyStroke(KeyEvent.VK_R, 0);
        registerKeyboardAction(SET_RECIPIENT_FLASK_ACTION, SET_RECIPIENT_FLASK_ACTION.getName(), k, WHEN_FOCUSED);

        k = KeyStroke.getKeyStroke(KeyEvent.VK_S, 0);
        registerKeyboardAction(SET_SOURCE_FLASK_ACTION, SET_SOURCE_FLASK_ACTION.getName(), k, WHEN_FOCUSED);
    }

    /**
     * Re-applies the Metal theme after a look-and-feel change. It sets the desktop background and
     * then recolours every component already on it through setComponentColors. A failure part way
     * through the loop is printed, and the remaining components keep their old colours.
     */
    public void updateUI() {
        try {
            super.updateUI();

            setBackground(MetalLookAndFeel.getPrimaryControlShadow());

            for (int i = 0; i < getIDesktopComponentCount(); i++) {
                IDesktopComponent idc = getIDesktopComponent(i);
                setComponentColors(idc);
            }
        } catch (Exception e) {
            logCatchException(e, "UPDATEUI Error Message: ");
        }
    }

    /** Overridden to register Scales and GraphicalFlasks
     * as listeners of the embedded connection manager.
     * @param idc IDesktopComponent to be added.
     */
    public void add(IDesktopComponent idc) {
        try {
            super.add(idc);

            // Records the component under its own desktop ID with WorkbenchComponentIdentifier,
            // after the superclass has taken it.
            WorkbenchComponentIdentifier.add(idc, idc.getIDesktopComponentID());


            // Only scales and flasks are registered as connection listeners here. Burners and
            // other components are added without that registration; the layout manager was
            // registered once in the constructor.
            if (idc instanceof syrodor.workbench.tools.Scale || idc instanceof syrodor.workbench.flasks.GraphicalFlask)
                connectManager.addConnectionListener((ConnectionListener)idc);

            setComponentColors(idc);
            // select() brings the enclosing WorkbenchPage forward, so adding any component also
            // activates its page.
            select();
        } catch (Exception e) {
            logCatchException(e, "ADD(IDESKTOPCOMPONENT): ");
        }
    }

    /** Wraps the given Solution in a GraphicalFlask and
     * adds it to the workbench.
     * @param sol Solution
     * @param reference ..the meta-data to use
     * when creating the graphical component.
     * This can be an Integer, an AbstractFile or
     * a VLabStub.
     */
    public void add(Solution sol, Object reference) {
        add(sol, reference, null);
    }

    /** Wraps the given Solution in a GraphicalFlask and
     * adds it to the workbench. Contents exceeding the
     * vessel's maximum volume are removed first.
     * @param sol Solution
     * @param reference ..the meta-data to use
     * when creating the graphical component.
     * This can be an Integer, an AbstractFile or
     * a VLabStub.
     * @param id String
     */
    public void add(Solution sol, Object reference, String id) {
        try {
            // Trims the contents to fit the vessel before wrapping. If the liquid alone can absorb
            // the excess, setVolume receives the liquid volume less the excess. For example, a 0.3
            // L solution holding 0.2 L of liquid in a 0.25 L vessel passes 0.2 - 0.05 = 0.15.
            // Otherwise the liquid is set to zero and the solids are cut instead.
            double maxVol = sol.getVessel().getMaximumVolume();
            if (sol.getVolume() > maxVol) {

                double toRemove = sol.getVolume() - maxVol;
                if (sol.getLiquidVolume() >= toRemove) {
                    sol.setVolume(sol.getLiquidVolume() - toRemove);
                } else {
                    sol.setVolume(0);
                    // With the liquid gone, getVolume gives the volume left to share among the
                    // solids. toRemove is recomputed from it: 0.28 L left in a 0.25 L vessel
                    // leaves 0.03 L to take out.
                    double solidVolume = sol.getVolume();
                    toRemove = solidVolume - maxVol;
                    for (int i = 0; i < sol.getSolidCount(); i++) {
                        SpeciesNode solid = sol.getSolidAt(i);
                        // Each solid loses a share of the excess in proportion to its volume.
                        // toRemove * 1000 turns litres into millilitres, the same scaling the log
                        // strings use for V. Multiplying by density and dividing by molecular
                        // weight gives moles. Assuming density in grams per millilitre, 0.03 L of
                        // a solid at 2.0 and 100 g/mol gives 0.6 mol, and a solid filling half the
                        // volume loses 0.3 mol.
                        double fraction = solid.getVolume() / solidVolume;
                        double moles = toRemove * 1000 * solid.getDensity() /
                                       solid.getMolecularWeight();
                        solid.setMoles(solid.getMoles() - (fraction * moles));
                    }
                }
            }

            // The flask is created before the trace text because that text quotes the flask's
            // desktop ID.
            GraphicalFlask thisFlask = new GraphicalFlask(sol, id);

            // Volumes are logged in millilitres (litres times 1000) with up to four decimals, and
            // temperatures in kelvin with up to two.
            DecimalFormat dfVolume = new DecimalFormat("#####.####");
            DecimalFormat dfTemperature = new DecimalFormat("###.##");
            String infoString = "";
            String computerOperation = "";
            long time = System.currentTimeMillis();

            // The reference type picks the trace text. An Integer means an empty vessel from a
            // vessel action, and its value is logged as flask_type. An AbstractFile means a
            // solution loaded from a stockroom realm, and a VLabAdapter means an external
            // solution. Any other type leaves both strings empty, and they are still traced.
            if (reference instanceof Integer) {
                infoString = "An empty " + sol.getVessel().getName() + " (ID" + thisFlask.getIDesktopComponentID() + ") is added to the workbench.";
                // The cast of the parent to WorkbenchPage requires the workbench to sit in one.
                // Otherwise the exception jumps to the outer catch and the flask is never added.
                computerOperation = "<workbench_add_empty_flask_operation workbench='" + ((WorkbenchPage)this.getParent()).getTitle() + "' flask_type='" + reference.toString() + "' time_ms='" + time + "' desktop_component_id='" + thisFlask.getIDesktopComponentID() + "' />";
            } else if (reference instanceof AbstractFile) {
                // Stockroom solutions are described by tag-stripped name, species concentrations,
                // volume in millilitres and temperature in kelvin, the same format later used when
                // the flask is removed.
                infoString = "A " + sol.getVessel().getName() + " (ID" + thisFlask.getIDesktopComponentID() + ") is added to the workbench." + " The contained solution is: " + StringUtils.removeTags(sol.getName()) + " (" + sol.getSpeciesConcentrationString() + "; V=" + dfVolume.format(sol.getVolume() * 1000.0) + " mL, T=" + dfTemperature.format(sol.getTemperature()) + "K).";
                try {
                    // The file path passes through Deparser.addEntities so it can sit inside a
                    // quoted attribute. If the realm lookup throws RealmException,
                    // computerOperation stays empty, but the flask is still traced and added.
                    computerOperation = "<workbench_add_flask_from_stockroom_operation workbench='" + ((WorkbenchPage)this.getParent()).getTitle() + "' realm='" + ((AbstractFile)reference).getRealm().getName() + "' solution='" + Deparser.addEntities(((AbstractFile)reference).getPath()) + "' time_ms='" + time + "' desktop_component_id='" + thisFlask.getIDesktopComponentID() + "' />";
                } catch (RealmException ignored) {}
            } else if (reference instanceof VLabAdapter) {
                infoString = "An external solution has been added to the workbench. It is in a " + sol.getVessel().getName() + " (ID" + thisFlask.getIDesktopComponentID() + ") and " + "The contained solution is: " + StringUtils.removeTags(sol.getName()) + " (" + sol.getSpeciesConcentrationString() + "; V=" + dfVolume.format(sol.getVolume() * 1000.0) + " mL, T=" + dfTemperature.format(sol.getTemperature()) + "K).";
            }
            // External solutions get an infoString but no trace here. Every other reference is
            // traced before the flask reaches the desktop.
            if (!(reference instanceof VLabAdapter))
                logAddFlask(sol, dfVolume, dfTemperature, infoString, computerOperation, time);
            // Goes through add(IDesktopComponent), which registers the ID, the connection listener
            // and the colours and selects the page.
            this.add(thisFlask);
        } catch (Exception e) {
            logCatchException(e, "ADD(SOLUTION,..) :");
        }
    }

    /**
     * Sends one WORKBENCH_ADD_FLASK trace stamped with the given time. Of the parameters, only
     * infoString, computerOperation and time reach the TracingInfo.
     */
    public void logAddFlask(Solution sol, DecimalFormat dfVolume, DecimalFormat dfTemperature, String infoString, String computerOperation, long time) {
        long eventId = TracingEngine.getIdNumber();
        TracingEngine.logIt(
                new TracingInfo(
                        "WORKBENCH_ADD_FLASK",
                        infoString,
                        computerOperation,
                        "",
                        time
                )
        );
    }

    /**
     * Prints the exception's stack trace to standard error and nothing more. Most catch blocks in
     * this class route through here, so failures stop the current method without reaching the
     * caller.
     */
    private void logCatchException(Exception e, String methodString) {
        e.printStackTrace();
    }

    /** Logs the removal of the given IDesktopComponent
     * and disconnects it from its connected components.
     * @param c IDesktopComponent to be removed.
     */
    public void remove(IDesktopComponent c) {
        remove(c, true);
    }

    /** Logs the removal of the given IDesktopComponent
     * and disconnects it from its connected components.
     * @param c
     * @param triggerEvent whether the removal is traced.
     */
    public void remove(IDesktopComponent c, boolean triggerEvent) {
        try {
            long time = System.currentTimeMillis();
            // Starts from a generic sentence that the checks below overwrite for scales, flasks
            // and burners. A flask sentence also lists its solution's name, concentrations, volume
            // and temperature in the same format used when it was added.
            String infoString = "Something" + " (ID" + c.getIDesktopComponentID() + ") is removed from the workbench.";

            if (c instanceof Scale) {
                infoString = "A Scale" + " (ID" + c.getIDesktopComponentID() + ") is removed from the workbench.";
            }
            if (c instanceof GraphicalFlask) {
                Solution peerSolution = ((GraphicalFlask)c).getPeer();
                DecimalFormat dfVolume = new DecimalFormat("#####.####");
                DecimalFormat dfTemperature = new DecimalFormat("###.##");
                infoString = "A " + peerSolution.getVessel().getName() + " (ID" + c.getIDesktopComponentID() + ") is removed from the workbench." + " The contained solution is: " + StringUtils.removeTags(peerSolution.getName()) + " (" + peerSolution.getSpeciesConcentrationString() + "; V=" + dfVolume.format(peerSolution.getVolume() * 1000.0) + " mL, T=" + dfTemperature.format(peerSolution.getTemperature()) + "K).";
            }
            if (c instanceof Burner) {
                infoString = "A Burner" + " (ID" + c.getIDesktopComponentID() + ") is removed from the workbench.";
            }
            // Built whether or not it is traced, so the WorkbenchPage cast always runs. Outside a
            // page it throws before the component is unselected and disconnected.
            String computerOperation = "<workbench_remove_operation workbench='" + ((WorkbenchPage)this.getParent()).getTitle() + "' desktop_component_id='" + c.getIDesktopComponentID() + "' time_ms='" + time + "' />";
            if (triggerEvent)
                this.logWorkbenchRemove(((WorkbenchPage)this.getParent()).getTitle(), c, time, infoString, computerOperation);
            // Only WorkbenchComponents are taken out of the selection vector and cut from all
            // their connections. This method does not itself take the component off the desktop's
            // component list.
            if (c instanceof WorkbenchComponent) {
                WorkbenchComponent wbc = (WorkbenchComponent)c;
                selectedComponents.remove(c);
                connectManager.disconnect(wbc);
            }
        } catch (Exception e) {
            logCatchException(e, "REMOVE(IDESKTOPCOMPONENT,BOOLEAN) :");
        }
    }

    /**
     * Sends a WORKBENCH_REMOVE trace. Only infoString, computerOperation and time go into it; the
     * title and the component appear only through those strings.
     */
    public static void logWorkbenchRemove(String workbenchTitle, IDesktopComponent c, long time, String infoString, String computerOperation) {
        long eventId = TracingEngine.getIdNumber();

        TracingEngine.logIt(
                new TracingInfo(
                        "WORKBENCH_REMOVE",
                        infoString,
                        computerOperation,
                        "",
                        time
                )
        );
    }

    /** Overriden to respect connections. Will remove
     * the set of components contained in the
     * given Vector in such a way that connection
     * integrity is maintained.
     * @param toBeRemoved Vector containing a group
     * of components with defined friends.
     */
    public void remove(Vector toBeRemoved) {
        remove(toBeRemoved, true);
    }

    /** Overriden to respect connections. Will remove
     * the set of components contained in the
     * given Vector in such a way that connection
     * integrity is maintained.
     * @param toBeRemoved Vector containing a group
     * of components with defined friends.
     * @param triggerEvent
     */
    public void remove(Vector toBeRemoved, boolean triggerEvent) {
        // The superclass removes the whole group first, then each element is traced and
        // disconnected in vector order. Every element must be an IDesktopComponent, because a
        // failed cast throws ClassCastException straight to the caller since this method has no
        // catch.
        super.remove(toBeRemoved);

        // Do the step-wise removal.
        for (int i = 0; i < toBeRemoved.size(); i++) {
            Object element = toBeRemoved.elementAt(i);
            remove((IDesktopComponent)element, triggerEvent);
        }
    }

    /** Overridden to resolve pointer issues
     * with source and recipient.
     */
    public void removeCurrentlySelectedComponents() {
        // Source and recipient are cleared before the superclass removes the selection. This way
        // the pair never points at a removed flask, and the disconnect and its trace happen while
        // both flasks still exist.
        if (recipientFlask != null && recipientFlask.isSelected())
            setRecipientFlask(null);
        if (sourceFlask != null && sourceFlask.isSelected())
            setSourceFlask(null);
        super.removeCurrentlySelectedComponents();
    }

    /** Overridden to select the parent of the current Workbench frame.
     */
    public void select() {
        // A parent that is not a WorkbenchPage throws here; the exception is caught and printed.
        try {
            ((WorkbenchPage)this.getParent()).select();
        } catch (Exception e) {
            logCatchException(e, "SELECT() :");
        }
    }

    /** Overridden to fully annotate the
     * selection to include source, recipient,
     * loose solid and burner information.
     */
    public void setSelected(Vector c) {
        // Passes raise as true and intermediate as false to the full form.
        setSelected(c, true, false);
    }

    /** Overridden to fully annotate the
     * selection to include source, recipient,
     * loose solid and burner information.
     */
    public void setSelected(Vector c, boolean raise, boolean intermediate) {
        try {
            // After the superclass records the selection, each selected scale pulls its subject
            // flask into the selection too, so a scale and what sits on it move together.
            // allFlasks is judged only on the vector as passed, before those subjects are added.
            super.setSelected(c, raise, intermediate);
            boolean allFlasks = true;
            for (int i = 0; i < c.size(); i++) {

                if (!(c.elementAt(i) instanceof GraphicalFlask)) {
                    allFlasks = false;
                    if (c.elementAt(i) instanceof Scale) {
                        Scale s = (Scale)c.elementAt(i);
                        if (s.getSubject() != null && !s.getSubject().isSelected())
                            super.addSelected(s.getSubject());
                    }
                }
            }

            // Cut, copy and duplicate need a non-empty selection made only of flasks. For example,
            // a flask plus a burner disables all three, and so does an empty selection.
            if (allFlasks && c.size() > 0) {
                CUT_ACTION.setEnabled(true);
                COPY_ACTION.setEnabled(true);
                DUPLICATE_ACTION.setEnabled(true);
            } else {
                this.CUT_ACTION.setEnabled(false);
                this.COPY_ACTION.setEnabled(false);
                this.DUPLICATE_ACTION.setEnabled(false);
            }

            // Flask-specific actions are enabled only for exactly one flask. The source and
            // recipient checkmarks show whether that flask currently holds either role.
            if (c.size() == 1 && c.elementAt(0) instanceof GraphicalFlask) {
                GraphicalFlask g = (GraphicalFlask)c.elementAt(0);

                SET_SOURCE_FLASK_ACTION.setEnabled(true);
                SET_SOURCE_FLASK_ACTION.setSelected(g.equals(sourceFlask));
                SET_RECIPIENT_FLASK_ACTION.setEnabled(true);
                SET_RECIPIENT_FLASK_ACTION.setSelected(g.equals(recipientFlask));
                RELABEL_FLASK_ACTION.setEnabled(true);
                THERMAL_PROPERTIES_ACTION.setEnabled(true);
                FILTRATE_ACTION.setEnabled(true);
                PRECIPITATE_ACTION.setEnabled(true);
                // Evaporate is only switched on here, when the document flag allows it and the
                // simulation model is not 2. It is switched off only in the branch for any other
                // selection, so in this branch it otherwise keeps its previous state.
                if(VLabDocument.evaporateToDrynessAllowed && SolventSolutionModeler.getSimulationModel() != 2){
                    EVAPORATE_ACTION.setEnabled(true);
                }
                // A flask without detail support shows the detail action unchecked and disabled.
                if (g.isDetailSupported()) {
                    DETAIL_WINDOW_ACTION.setSelected(g.getDetailStatus());
                    DETAIL_WINDOW_ACTION.setEnabled(true);
                } else {
                    DETAIL_WINDOW_ACTION.setEnabled(false);
                    DETAIL_WINDOW_ACTION.setSelected(false);
                }
            } else {
                SET_RECIPIENT_FLASK_ACTION.setSelected(false);
                SET_RECIPIENT_FLASK_ACTION.setEnabled(false);
                SET_SOURCE_FLASK_ACTION.setSelected(false);
                SET_SOURCE_FLASK_ACTION.setEnabled(false);
                RELABEL_FLASK_ACTION.setEnabled(false);
                DETAIL_WINDOW_ACTION.setEnabled(false);
                DETAIL_WINDOW_ACTION.setSelected(false);
                THERMAL_PROPERTIES_ACTION.setEnabled(false);
                FILTRATE_ACTION.setEnabled(false);
                PRECIPITATE_ACTION.setEnabled(false);
                EVAPORATE_ACTION.setEnabled(false);
            }
        } catch (Exception e) {
            logCatchException(e, "SETSELECTED(Vector,Boolean) :");
        }
    }

    /** Overridden to display a special popup menu
     * for the Workbench. If the Workbench is empty,
     * a popup menu with general Workbench
     * actions is displayed. If a component is
     * selected, then a popup with component-
     * specific functions is displayed.
     * <p>
     * This method accesses the current selection
     * to determine whether a popup menu will be
     * displayed and if so, which one.
     * @param x mousePress x.
     * @param y mousePress y.
     */
    protected void doPopupMenu(int x, int y) {
        IPopupMenu popup = null;
        KeyStroke k = null;
        // Picks one of three menus by selection size. Nothing selected gives general workbench
        // items, and several selected give group edit items. One selected component gets a menu
        // only if it is a flask; any other single component leaves popup null and nothing is
        // shown.
        Vector s = selectedComponents;
        if (s.size() == 0) {
            popup = new IPopupMenu(In.translate("Workbench Menu"));

            JMenu arrange = new JMenu(In.translate("Arrange"));
            popup.add(arrange);

            // Arrange, line-up, refresh and undo entries are created disabled with no listeners.
            // Only Select All and Paste can act from this menu.
            JMenuItem name = new JMenuItem(In.translate("by Name"));
            name.setEnabled(false);
            arrange.add(name);

            JMenuItem type = new JMenuItem(In.translate("by Type"));
            type.setEnabled(false);
            arrange.add(type);

            arrange.addSeparator();

            JMenuItem auto = new JMenuItem(In.translate("Auto Arrange"));
            auto.setEnabled(false);
            arrange.add(auto);

            JMenuItem lineup = new JMenuItem(In.translate("Line Up Components"));
            lineup.setEnabled(false);
            popup.add(lineup);

            JMenuItem refresh = new JMenuItem(In.translate("Refresh"));
            refresh.setEnabled(false);
            popup.add(refresh);

            popup.addSeparator();
            popup.add(SELECT_ALL_ACTION);
            popup.addSeparator();

            popup.add(PASTE_ACTION);
            JMenuItem undo = new JMenuItem(In.translate("Undo"));
            undo.setEnabled(false);
            popup.add(undo);
        } else if (s.size() == 1) {
            IDesktopComponent c = (IDesktopComponent)s.elementAt(0);
            if (c instanceof GraphicalFlask) {
                popup = new IPopupMenu(In.translate("Component Menu"));
                ICheckBoxMenuItem checkItem;
                // sourceRecipientPopupMenu decides whether the source and recipient check items
                // appear. The filter, evaporate, detail, edit, thermal, rename and remove items
                // are always present.
                if (sourceRecipientPopupMenu) {
                    checkItem = new ICheckBoxMenuItem(SET_SOURCE_FLASK_ACTION);
                    popup.add(checkItem);
                    checkItem = new ICheckBoxMenuItem(SET_RECIPIENT_FLASK_ACTION);
                    popup.add(checkItem);
                }

                popup.addSeparator();

                popup.add(this.FILTRATE_ACTION);
                popup.add(PRECIPITATE_ACTION);
                popup.add(EVAPORATE_ACTION);
                popup.addSeparator();

                checkItem = new ICheckBoxMenuItem(DETAIL_WINDOW_ACTION);
                popup.add(checkItem);
                popup.addSeparator();

                popup.add(CUT_ACTION);
                popup.add(COPY_ACTION);
                popup.add(PASTE_ACTION);
                popup.addSeparator();

                popup.add(DUPLICATE_ACTION);
                popup.addSeparator();

                popup.add(THERMAL_PROPERTIES_ACTION);
                popup.addSeparator();

                popup.add(RELABEL_FLASK_ACTION);
                popup.add(REMOVE_ACTION);
            }
        } else {
            popup = new IPopupMenu(In.translate("Workbench Menu"));
            popup.add(CUT_ACTION);
            popup.add(COPY_ACTION);
            popup.addSeparator();
            popup.add(DUPLICATE_ACTION);
            popup.addSeparator();
            popup.add(REMOVE_ACTION);
        }

        if (popup != null)
            popup.show(this, x, y);
    }

    /** Coverage for DragListener API.
     * @param de DragEvent
     */
    public void dragInitiated(DragEvent de) {
        // Keeps the dragged component only for a single selection. With zero or several selected,
        // selected becomes null, so dragging looks for no drop target and no drop follows.
        if (selectedComponents.size() == 1)
            selected = (IDesktopComponent)selectedComponents.elementAt(0);
        else
            selected = null;
    }

    /** Coverage for DragListener API.
     * @param de DragEvent
     */
    public void dragging(DragEvent de) {
        try {
            // Reset on every drag step so a target found at an earlier position is not kept.
            target = null;
            // Option-"Drop" components onto other flasks.
            if (this.selected != null) {
                // Simulate a drop by determining which
                // registered component will be "target"
                // if the current "selected" is dropped.
                for (int i = 0; i < getIDesktopComponentCount(); i++) {
                    IDesktopComponent c = getIDesktopComponent(i);
                    // Selected components are skipped, so the dragged item never becomes its own
                    // target. The offsets give the candidate's position relative to the dragged
                    // item: a candidate at (120,80) and a dragged item at (100,50) gives (20,30)
                    // for the shape intersection test.
                    if (c.isSelected() == false) {
                        int xOffset = c.getX() - this.selected.getX();
                        int yOffset = c.getY() - this.selected.getY();

                        IShape cRegion = c.getBoundingShape();
                        IShape sRegion = this.selected.getBoundingShape();

                        // The first component in desktop order that both overlaps the dragged one
                        // and accepts it as a drop becomes the target.
                        if (sRegion.intersects(cRegion, xOffset, yOffset) && c.isDropSupported(this.selected)) {
                            target = c;
                            break;
                        }
                    }
                }
            }

            // Shows the target as the rollover component, or clears the rollover when no target
            // was found.
            getRolloverAdapter().setCurrent(target);
        } catch (Exception e) {
            logCatchException(e, "DRAGGING :");
        }
    }

    /** Coverage for DragListener API.
     * Performs repairs to maintain logical connection
     * if the manipulated component is a Burner, GraphicalFlask or Scale.
     * @param de DragEvent
     */
    public void dragTerminated(DragEvent de) {
        try {
            // Assumes a non-empty selection. With none, elementAt(0) throws, and the catch ends
            // the method before any trace, repair or drop.
            Vector s = this.selectedComponents;
            int x = de.getX();
            int y = de.getY();

            // The move is traced first, where the first component now stands; what the drag
            // breaks or drops below is traced after it.
            IDesktopComponent first = (IDesktopComponent)s.elementAt(0);
            long time = System.currentTimeMillis();
            TracingEngine.getIdNumber();
            // IClipboard.ids(s) lists the IDs of all moved components, but the position traced is
            // that of the first selected component only.
            TracingEngine.logIt(new TracingInfo("WORKBENCH_MOVE_OBJECT", "The components (ID" + IClipboard.ids(s) + ") are moved to (" + first.getX() + ", " + first.getY() + ").", "<workbench_move_operation workbench='" + ((WorkbenchPage)this.getParent()).getTitle() + "' desktop_components_ids='" + IClipboard.ids(s) + "' x='" + first.getX() + "' y='" + first.getY() + "' time_ms='" + time + "' />", "", time));

            // Detach burners and scales separated by the drag.
            for (int i = 0; i < s.size(); i++) {
                IDesktopComponent idc = (IDesktopComponent)s.elementAt(i);
                // A flask that moved without its burner or scale is detached from it, and a burner
                // or scale that moved without its flask is detached from the flask. Nothing
                // changes when both ends moved together. Both sides are cleared: the workbench
                // link through setBurner or setScale, and the tool's own reference to the flask.
                if (idc instanceof GraphicalFlask) {
                    GraphicalFlask flask = (GraphicalFlask)idc;
                    Burner burner = flask.getBurner();
                    Scale scale = flask.getScale();
                    if (burner != null && !s.contains(burner)) {
                        // Separated from the burner?
                        setBurner(null, flask);
                        burner.setFlask(null);
                    }
                    if (scale != null && !s.contains(scale)) {
                        // Separated from the scale?
                        setScale(null, flask);
                        scale.setSubject(null);
                    }
                } else if (idc instanceof Burner) {
                    Burner burner = (Burner)idc;
                    GraphicalFlask flask = burner.getFlask();
                    if (flask != null && !s.contains(flask)) {
                        setBurner(null, flask);
                        burner.setFlask(null);
                    }
                } else if (idc instanceof Scale) {
                    Scale scale = (Scale)idc;
                    GraphicalFlask flask = (GraphicalFlask)scale.getSubject();
                    if (flask != null && !s.contains(flask)) {
                        setScale(null, flask);
                        scale.setSubject(null);
                    }
                }
            }

            // The pair is broken only when exactly one of the two flasks moved, since (b || r) &&
            // (!b || !r) is an exclusive or. Moving both or neither keeps the connection, while
            // moving only the source clears both roles.
            if (sourceFlask != null && recipientFlask != null) {
                boolean b = s.contains(sourceFlask);
                boolean r = s.contains(recipientFlask);
                if ((b || r) && (!b || !r)) {
                    setSourceFlask(null);
                    setRecipientFlask(null);
                }
            }
            if (this.selected != null && target != null) {

                // Presence is checked by desktop ID, compared without regard to case, rather than
                // by object identity.
                boolean process = false;
                // Audit to ensure that the target
                // is still on the Desktop.
                for (int i = 0; i < getIDesktopComponentCount(); i++) {
                    IDesktopComponent c = getIDesktopComponent(i);
                    if (c.getIDesktopComponentID().equalsIgnoreCase(target.getIDesktopComponentID())) {
                        process = true;
                        break;
                    }
                }
                if (process == true) {
                    // Both components are cast to WorkbenchComponent and handed to the
                    // DropManager, which performs the drop of the dragged component onto the
                    // target.
                    dropManager.drop((WorkbenchComponent)this.selected, (WorkbenchComponent)target);
                }
            }
        } catch (Exception e) {
            logCatchException(e, "DRAGTERMINATED :");
        }
    }

    /** Returns true if and only if the two GraphicalFlasks can be
     * properly connected for a Solution transfer without violating
     * graphics rules. Their connectibility depends on whether or
     * whether not their surface states are compatible.
     * @param source GraphicalFlask
     * @param recipient GraphicalFlask
     * @return boolean True iff they can be connected.
     */
    public boolean flasksAreCompatible(GraphicalFlask source, GraphicalFlask recipient) {
        // A forward pairing needs the recipient to support state 4 with the source supporting 1,
        // or the recipient 3 with the source 2. These are the same pairs that
        // assignActiveOrPassive sets.
        boolean compatible = false;
        // Ensure compatible graphical states for a transfer.
        if (recipient != null && source != null) {
            if (recipient.isStateSupported(4) && source.isStateSupported(1))
                compatible = true;
            if (!compatible) {
                if (recipient.isStateSupported(3) && source.isStateSupported(2))
                    compatible = true;
            }
        }
        // When either vessel has reversible transfer, the forward result is discarded and the
        // pairing must also work with the roles swapped: source 4 with recipient 1, or source 3
        // with recipient 2. For example, a source supporting only 1 and a recipient supporting
        // only 4 pass the forward test but fail here, because the source lacks both 4 and 3.
        if (compatible == true) {
            // Ensure a reversible source or recipient for reverse transfer.
            if (source.getPeer().getVessel().hasReversibleTransfer() || recipient.getPeer().getVessel().hasReversibleTransfer()) {
                compatible = false;
                if (source.isStateSupported(4) && recipient.isStateSupported(1))
                    compatible = true;
                if (!compatible) {
                    if (source.isStateSupported(3) && recipient.isStateSupported(2))
                        compatible = true;
                }
            }
        }

        // If the recipient is a Weighing Boat, it can only have a SolidBottle as a Source.
        if (recipient.getRenderer() instanceof WeighingBoat) {
            if (!(source.getRenderer() instanceof SolidBottle)) {
                compatible = false;
            }
        }
        // If the recipient is a Solid Bottle, false.
        if (recipient.getRenderer() instanceof SolidBottle) {
            compatible = false;
        }

        // The renderer rules run last and can only turn the result to false, never to true.
        return compatible;
    }

    /** Convenience method. Will return the selected Solution, but
     * only if only one component is selected.
     * @return Solution which is selected. Null if none are selected,
     * if the actual selected component is not a flask or if more
     * than one is selected.
     */
    public final Solution getSelectedSolution() {
        Solution returnValue = null;
        Vector s = (java.util.Vector)getSelected();
        if (s.size() == 1) {
            Object o = s.elementAt(0);
            if (o instanceof GraphicalFlask)
                returnValue = ((GraphicalFlask)o).getPeer();
        }
        return returnValue;
    }

    /** Adds an appropriately configured WorkbenchListener to this model.
     * @param w WorkbenchListener value to be added.
     */
    public final void addWorkbenchListener(WorkbenchListener w) {
        // Listeners are kept in a Vector in the order added. A listener added twice is notified
        // twice on each change.
        workbenchListeners.addElement(w);
    }

    /** Removes an appropriately configured WorkbenchListener from this model.
     * @param w WorkbenchListener value to be removed.
     */
    public final void removeWorkbenchListener(WorkbenchListener w) {
        // removeElement takes out only the first matching entry, so a listener added twice needs
        // two removals.
        workbenchListeners.removeElement(w);
    }

    /** Returns the source. If source is defined
     * then source's value is returned.
     * @return Solution source.
     */
    public final Solution getSource() {
        Solution returnValue = null;
        if (sourceFlask != null)
            returnValue = sourceFlask.getPeer();
        return returnValue;
    }

    /** Returns the source flask.
     * @return sourceFlask
     */
    public final GraphicalFlask getSourceFlask() {
        return sourceFlask;
    }

    /** Accepts the specified flask as the source of the next
     * Solution transfer and updates the flask states accordingly.
     * @param source GraphicalFlask to be assigned to source.
     */
    public final void setSourceFlask(GraphicalFlask source) {
        setSourceFlask(source, true);
    }

    /** Accepts the specified flask as the source of the next
     * Solution transfer and updates the flask states accordingly.
     * @param source GraphicalFlask to be assigned to source.
     */
    public final void setSourceFlask(GraphicalFlask source, boolean triggerEvent) {
        try {
            // The state changes and the broadcast happen only when the source really changes. The
            // action refresh at the end runs on every call.
            if (source != sourceFlask) {
                if (this.sourceFlask != null) {
                    // The outgoing source is reset to state 0. An existing connection is cut and
                    // traced before the field changes, so the disconnect trace still names the old
                    // pair.
                    sourceFlask.setState(0);
                    if (recipientFlask != null) {
                        connectManager.disconnectSourceAndRecipient();
                        if (triggerEvent)
                            doFlaskDisconnectLogging();
                    }
                }
                sourceFlask = source;
                if (this.sourceFlask != null) {
                    // Gives the new source its state, paired with the recipient's state when a
                    // recipient exists.
                    assignActiveOrPassive();
                    if (sourceFlask != null && recipientFlask != null) {
                        // Clears any burner under the new source before the pair is connected and
                        // traced; the recipient is then made the selection.
                        setBurner(null, sourceFlask);
                        connectManager.connectSourceAndRecipient();
                        if (triggerEvent)
                            doFlaskConnectLogging();

                        // Needs to have the recipient be the current selection only then.
                        setSelected(recipientFlask);
                    }
                }
                // Broadcast.
                WorkbenchEvent we = new WorkbenchEvent(this);
                // Each listener receives sourceChanged with the same event, in registration order.
                // A listener that throws stops the remaining ones, and the exception lands in the
                // catch.
                Enumeration e = workbenchListeners.elements();
                WorkbenchListener l;
                while (e.hasMoreElements()) {
                    l = (WorkbenchListener)e.nextElement();
                    l.sourceChanged(we);
                }
            }
            // Force update for Action and its related graphic.
            Vector selected = (java.util.Vector)getSelected();
            // Runs even when the source did not change, so the checkmark follows the first
            // selected flask. g == sourceFlask compares identity.
            if (selected.size() > 0 && selected.elementAt(0) instanceof GraphicalFlask) {
                GraphicalFlask g = (GraphicalFlask)selected.elementAt(0);
                DETAIL_WINDOW_ACTION.setEnabled(g.isDetailSupported());
                DETAIL_WINDOW_ACTION.setSelected(g.getDetailStatus());
                SET_SOURCE_FLASK_ACTION.setSelected(g == sourceFlask);
            }
        } catch (Exception e) {
            logCatchException(e, "SETSOURCEFLASK :");
        }

    }

    /** Returns the recipient's value.
     * @return Solution
     */
    public final Solution getRecipient() {
        Solution returnValue = null;
        if (recipientFlask != null)
            returnValue = recipientFlask.getPeer();
        return returnValue;
    }

    /** Returns the recipient flask.
     * @return GraphicalFlask recipientFlask
     */
    public final GraphicalFlask getRecipientFlask() {
        return recipientFlask;
    }

    /** Accepts the specified flask as the recipient of the next
     * Solution transfer and updates the flask states accordingly.
     * @param recipient GraphicalFlask to be assigned to recipient.
     */
    public final void setRecipientFlask(GraphicalFlask recipient) {
        setRecipientFlask(recipient, true);
    }

    /** Accepts the specified flask as the recipient of the next
     * Solution transfer and updates the flask states accordingly.
     * @param recipient GraphicalFlask to be assigned to recipient.
     */
    public final void setRecipientFlask(GraphicalFlask recipient, boolean triggerEvent) {
        try {
            if (recipient != recipientFlask) {
                if (recipientFlask != null) {
                    // The old recipient stops sending solution changes to recipientSelecter before
                    // it loses the role, and the new one starts after it gains it. Only the
                    // current recipient's changes therefore refresh the selection.
                    recipientFlask.getPeer().removeSolutionListener(recipientSelecter);
                    recipientFlask.setState(0);
                    if (sourceFlask != null) {
                        // Unlike setSourceFlask, both flasks return to state 0 here. If no new
                        // recipient is given, assignActiveOrPassive is not called and a remaining
                        // source keeps state 0.
                        sourceFlask.setState(0);
                        connectManager.disconnectSourceAndRecipient();
                        if (triggerEvent)
                            doFlaskDisconnectLogging();
                    }
                }
                recipientFlask = recipient;
                if (recipientFlask != null) {
                    assignActiveOrPassive();
                    recipient.getPeer().addSolutionListener(recipientSelecter);
                    if (sourceFlask != null && recipientFlask != null) {

                        // Here the recipient is selected before the source's burner is cleared and
                        // the pair connected; setSourceFlask does these steps in the opposite
                        // order.
                        setSelected(recipientFlask);
                        setBurner(null, sourceFlask);
                        connectManager.connectSourceAndRecipient();
                        if (triggerEvent)
                            doFlaskConnectLogging();
                    }
                }
                // Broadcast.
                WorkbenchEvent we = new WorkbenchEvent(this);
                // Each listener receives recipientChanged in registration order; a throwing
                // listener stops the rest.
                Enumeration e = workbenchListeners.elements();
                WorkbenchListener l;
                while (e.hasMoreElements()) {
                    l = (WorkbenchListener)e.nextElement();
                    l.recipientChanged(we);
                }
            }
            // Force update for Action and its related graphic.
            Vector selected = (java.util.Vector)getSelected();
            if (selected.size() > 0 && selected.elementAt(0) instanceof GraphicalFlask) {
                GraphicalFlask g = (GraphicalFlask)selected.elementAt(0);
                DETAIL_WINDOW_ACTION.setEnabled(g.isDetailSupported());
                DETAIL_WINDOW_ACTION.setSelected(g.getDetailStatus());
                SET_RECIPIENT_FLASK_ACTION.setSelected(g == recipientFlask);
            }
        } catch (Exception e) {
            logCatchException(e, "SETRECIPIENTFLASK :");
        }
    }
    /**
     * Reads both sourceFlask and recipientFlask, so its callers invoke it while both are still
     * set. The disconnect operation string carries only the page title and time, not the flask
     * IDs.
     */
    private void doFlaskDisconnectLogging() {
        long time = System.currentTimeMillis();
        long eventId = TracingEngine.getIdNumber();
        String infoString = "The " + sourceFlask.getPeer().getVessel().getName() + " (ID" + sourceFlask.getIDesktopComponentID() + ") is disconnected to the " + recipientFlask.getPeer().getVessel().getName() + " (ID" + recipientFlask.getIDesktopComponentID() + ").";
        String computerOperation = "<workbench_disconnect_flasks_operation workbench='" + ((WorkbenchPage)this.getParent()).getTitle() + "' time_ms='" + time + "' />";

        TracingEngine.logIt(
                new TracingInfo(
                        "WORKBENCH_FLASKS_DISCONNECT",
                        infoString,
                        computerOperation,
                        "",
                        time
                )
        );
    }

    /**
     * Traces the current pair with both desktop IDs in the sentence and in the operation string.
     * The Swing component name is passed as workbenchName, while the operation string itself uses
     * the page title.
     */
    private void doFlaskConnectLogging() {
        long time = System.currentTimeMillis();
        long eventId = TracingEngine.getIdNumber();
        String infoString = "The " + sourceFlask.getPeer().getVessel().getName() + " (ID" + sourceFlask.getIDesktopComponentID() + ") is connected to the " + recipientFlask.getPeer().getVessel().getName() + " (ID" + recipientFlask.getIDesktopComponentID() + ").";
        String computerOperation = "<workbench_connect_flasks_operation workbench='" + ((WorkbenchPage)this.getParent()).getTitle() + "' source_id='" + sourceFlask.getIDesktopComponentID() + "' recipient_id='" + recipientFlask.getIDesktopComponentID() + "' time_ms='" + time + "' />";
        logWorkbenchFlasksConnect(this.getName(), recipientFlask, sourceFlask, time, eventId, infoString, computerOperation);
    }

    /**
     * Sends a WORKBENCH_FLASKS_CONNECT trace. Only infoString, computerOperation and time reach
     * the TracingInfo.
     */
    public static void logWorkbenchFlasksConnect(String workbenchName, GraphicalFlask recipientFlask, GraphicalFlask sourceFlask, long time, long eventId, String infoString, String computerOperation) {
        TracingEngine.logIt(
                new TracingInfo(
                        "WORKBENCH_FLASKS_CONNECT",
                        infoString,
                        computerOperation,
                        "",
                        time
                )
        );
    }

    /** Returns the current selection.
     * @return IDesktopComponent which is selected
     * currently. Null if none is selected.
     */
    public IDesktopComponent getCurrentSelection() {
        // Returns the drag candidate kept by dragInitiated or set through setCurrentSelection, not
        // the full selection vector.
        return selected;
    }

    /** Changes the current WorkBench selection.
     * @param c IDesktopComponent to be assigned
     * to the current selection value.
     */
    public void setCurrentSelection(IDesktopComponent c) {
        // Changing this alters which component dragging tests against the others and which one
        // dragTerminated drops.
        selected = c;
    }

    /** Assigns the given Scale to the GraphicalFlask. Any burner
     * under the flask is detached and an existing transfer
     * connection involving the flask is broken.
     * @param scale Scale
     * @param flask GraphicalFlask to be affected.
     */
    public void setScale(Scale scale, GraphicalFlask flask) {
        try {
            // A burner under the flask is detached first. If the flask was the recipient, both
            // roles are cleared as well.
            Scale oldScale = flask.getScale();
            if (flask.getBurner() != null) {
                flask.getBurner().setFlask(null);
                setBurner(null, flask);
                // Was part of an existing transfer reaction?
                if (flask == recipientFlask) {
                    setRecipientFlask(null);
                    setSourceFlask(null);
                }
            }
            // Runs only when the scale actually changes. The old scale's connections are cut, a
            // new scale that already holds another flask releases it, and a flask that was the
            // source loses the pair. Finally the flask is linked to the new scale, and the scale
            // becomes the selection. Passing null performs only the releases.
            if (scale != oldScale) {
                connectManager.disconnect(oldScale);
                if (scale != null && scale.getSubject() != null) {
                    if (scale.getSubject() instanceof GraphicalFlask) {
                        GraphicalFlask oldSubjectFlask = (GraphicalFlask)scale.getSubject();
                        oldSubjectFlask.setScale(null);
                    }
                    scale.setSubject(null);
                    connectManager.disconnect(scale);
                }
                // Was part of an existing transfer reaction?
                if (flask == sourceFlask) {
                    connectManager.disconnectSourceAndRecipient();
                    sourceFlask.setState(0);
                    setSourceFlask(null);
                    setRecipientFlask(null);
                }
                flask.setScale(scale);
                if (scale != null) {
                    connectManager.connectFlaskAndScale(flask, scale);
                    setSelected(scale);
                }
            }
        } catch (Exception e) {
            logCatchException(e, "SETSCALE :");
        }
    }

    /**
     * Passes true for triggerEvent, so the flask's burner change is traced.
     */
    public void setBurner(Burner burner, GraphicalFlask flask) {
        setBurner(burner, flask, true);
    }

    /** Assigns the given Burner to the GraphicalFlask. Any scale
     * under the flask is detached and an existing transfer
     * connection involving the flask is broken.
     * @param burner Burner
     * @param flask GraphicalFlask to be affected.
     * @param triggerEvent passed to flask.setBurner(burner, triggerEvent)
     * to control whether a tracing event is produced.
     */
    public void setBurner(Burner burner, GraphicalFlask flask, boolean triggerEvent) {
        try {
            // A scale under the flask is detached first, and the flask's recipient role is dropped
            // together with the source role.
            Burner oldBurner = flask.getBurner();
            if (flask.getScale() != null) {
                flask.getScale().setSubject(null);
                setScale(null, flask);
                // Was part of an existing transfer reaction?
                if (flask == recipientFlask) {
                    setRecipientFlask(null);
                    setSourceFlask(null);
                }
            }
            // Runs only when the burner actually changes. The old burner's connections are cut, a
            // flask that was the source loses the pair, and the flask takes the new burner. When a
            // burner is given, it is connected and the flask, not the burner, becomes the
            // selection.
            if (burner != oldBurner) {
                connectManager.disconnect(oldBurner);

                // Was part of an existing transfer reaction?
                if (flask == sourceFlask) {
                    connectManager.disconnectSourceAndRecipient();
                    sourceFlask.setState(0);
                    setSourceFlask(null);
                    setRecipientFlask(null);
                }
                flask.setBurner(burner,triggerEvent);
                if (burner != null) {
                    connectManager.connectFlaskAndBurner(flask, burner);
                    setSelected(flask);
                }
            }
        } catch (Exception e) {
            logCatchException(e, "SETBURNER :");
        }
    }

    /**
     * With both flasks set, the source takes state 1 with the recipient at 4, or else 2 with 3. If
     * neither pair is supported, both keep their current states. A lone recipient takes 4, or else
     * 3. A lone source takes 2 first, or else 1, which is the reverse of its preference within a
     * pair.
     */
    private void assignActiveOrPassive() {
        try {
            boolean stateSet = false;
            GraphicalFlask rf = recipientFlask;
            GraphicalFlask sf = sourceFlask;

            if (rf != null && sf != null) {
                if (rf.isStateSupported(4) && sf.isStateSupported(1)) {
                    sf.setState(1);
                    rf.setState(4);
                    stateSet = true;
                }
                if (!stateSet) {
                    if (rf.isStateSupported(3) && sf.isStateSupported(2)) {
                        sf.setState(2);
                        rf.setState(3);
                        stateSet = true;
                    }
                }
            } else if (rf != null) {
                if (rf.isStateSupported(4)) {
                    rf.setState(4);
                    stateSet = true;
                } else if (rf.isStateSupported(3)) {
                    rf.setState(3);
                    stateSet = true;
                }
            } else if (sf != null) {
                if (sf.isStateSupported(2)) {
                    sf.setState(2);
                    stateSet = true;
                } else if (sf.isStateSupported(1)) {
                    sf.setState(1);
                    stateSet = true;
                }
            }
        } catch (Exception e) {
            logCatchException(e, "AssignActiveOrPassive :");
        }
    }

    /** Sets the component colors for the specified IDesktopComponent.
     * @param idc IDesktopComponent to be colorized.
     */
    protected void setComponentColors(IDesktopComponent idc) {
        // Background takes the Metal text highlight colour, and foreground a darker system text
        // colour. Rollover uses the brightened text colour passed to ColorUtils.saturate with
        // 0.75, and selection the text colour with 0.2. The font is the Metal system text font.
        try {
            // Set appropriate component colors.
            Color highlight = MetalLookAndFeel.getTextHighlightColor();
            idc.setBackgroundColor(highlight);

            Color text = MetalLookAndFeel.getSystemTextColor();
            idc.setForegroundColor(text.darker());
            idc.setRolloverColor(ColorUtils.saturate(text.brighter(), 0.75f));
            idc.setSelectedColor(ColorUtils.saturate(text, 0.2f));
            idc.setFont(MetalLookAndFeel.getSystemTextFont());
        } catch (Exception e) {
            logCatchException(e, "SETCOMPONENTCOLORS :");
        }
    }

    /** Returns a total group such that all indirectly related WorkbenchComponents
     * are in the set. If WorkbenchComponent x is directly connected to
     * WorkbenchComponent y and y is directly connected to
     * WorkbenchComponent z, all three are returned in the set assuming
     * that WorkbenchComponent x is given as an argument.
     * @param wbc WorkbenchComponent Root component for search.
     * @return Vector
     */
    public Vector getGroup(WorkbenchComponent wbc) {
        return connectManager.getGroup(wbc);
    }

    /** Accessor for ConnectionManager.
     * @return ConnectionManager
     */
    public ConnectionManager getConnectionManager() {
        return connectManager;
    }

    /** Accessor for LayoutManager.
     * @return LayoutManager
     */
    public LayoutManager getLayoutManager() {
        return layoutManager;
    }

    /**
     * Each vessel action passes a vessel type code to FlaskFactory, which supplies the menu name.
     * Each press then adds a new empty flask of that type. As Swing actions these objects are
     * shared, so enabling one here changes it wherever it is shown.
     */
    public IAction BURNER_ACTION = new BurnerAction();
    public IAction SCALE_ACTION = new ScaleAction();
    public IAction BEAKER_250_ACTION = new FlaskAction(1);
    public IAction BEAKER_600_ACTION = new FlaskAction(2);
    public IAction BURET_ACTION = new FlaskAction(5);
    public IAction CARBOY_3L_ACTION = new FlaskAction(6);
    public IAction ERLENMEYER_250_ACTION = new FlaskAction(7);
    public IAction ERLENMEYER_500_ACTION = new FlaskAction(8);
    public IAction GRADUATED_CYLINDER_10_ACTION = new FlaskAction(9);
    public IAction GRADUATED_CYLINDER_25_ACTION = new FlaskAction(10);
    public IAction GRADUATED_CYLINDER_50_ACTION = new FlaskAction(11);
    public IAction PIPET_5_ACTION = new FlaskAction(12);
    public IAction PIPET_10_ACTION = new FlaskAction(13);
    public IAction PIPET_25_ACTION = new FlaskAction(14);
    public IAction PIPET_DISPOSABLE_ACTION = new FlaskAction(15);
    public IAction SOLID_BOTTLE_ACTION = new FlaskAction(16);
    public IAction VOLUMETRIC_100_ACTION = new FlaskAction(17);
    public IAction VOLUMETRIC_250_ACTION = new FlaskAction(18);
    public IAction VOLUMETRIC_500_ACTION = new FlaskAction(19);
    public IAction VOLUMETRIC_1000_ACTION = new FlaskAction(20);
    public IAction WEIGHING_BOAT_ACTION = new FlaskAction(21);
    public IAction FOAM_CUP_ACTION = new FlaskAction(22);
    /**
     * These flask actions start disabled and are enabled by setSelected when exactly one flask is
     * selected.
     */
    public IAction SET_SOURCE_FLASK_ACTION = new SourceAction();
    public IAction SET_RECIPIENT_FLASK_ACTION = new RecipientAction();
    public IAction RELABEL_FLASK_ACTION = new RelabelAction();
    public IAction DETAIL_WINDOW_ACTION = new DetailViewAction();
    public IAction THERMAL_PROPERTIES_ACTION = new ThermalPropertiesAction();
    public IAction FILTRATE_ACTION = new FiltrateAction();
    public IAction PRECIPITATE_ACTION = new PrecipitateAction();
    public IAction EVAPORATE_ACTION = new EvaporateAction();
    /**
     * The edit actions belong to the shared clipboard from IUtilities, so enabling them here
     * affects every menu or toolbar that shows them.
     */
    public IAction CUT_ACTION = IUtilities.getClipboard().CUT_ACTION;
    public IAction COPY_ACTION = IUtilities.getClipboard().COPY_ACTION;
    public IAction PASTE_ACTION = IUtilities.getClipboard().PASTE_ACTION;
    public IAction DUPLICATE_ACTION = IUtilities.getClipboard().DUPLICATE_ACTION;


    /**
     * Each manager receives this workbench. They are built during field initialisation, which runs
     * before the constructor body uses connectManager.
     */
    private ConnectionManager connectManager = new ConnectionManager(this);
    private LayoutManager layoutManager = new LayoutManager(this);
    private DropManager dropManager = new DropManager(this);
    /**
     * selected is the single dragged component kept by dragInitiated, and target is the drop
     * candidate found by dragging.
     */
    protected IDesktopComponent selected = null;
    protected IDesktopComponent target = null;
    private Vector workbenchListeners = new Vector();
    /**
     * The current transfer pair; null means the role is unassigned. Both fields are assigned only
     * inside setSourceFlask and setRecipientFlask.
     */
    private GraphicalFlask sourceFlask = null;
    private GraphicalFlask recipientFlask = null;
    /**
     * A single instance is attached to whichever flask is recipient, so removeSolutionListener
     * detaches the same object that was added.
     */
    private RecipientSelecter recipientSelecter = new RecipientSelecter();

    /**
     * Constructing the adapter registers it as a mouse listener on this workbench.
     */
    private WBPopupAdapter popupAdapter = new WBPopupAdapter();

    /**
     * Package-private switch read by doPopupMenu. When false, the source and recipient items are
     * left out of the flask menu, while the S and R key bindings stay active.
     */
    boolean sourceRecipientPopupMenu = true;

    private final class WBPopupAdapter extends MouseAdapter {

        public WBPopupAdapter() {
            super();
            enable();
        }

        public void enable() {
            // Calls the enclosing workbench's addMouseListener, since the inner class has no
            // method of that name.
            addMouseListener(this);
        }

        public void disable() {
            removeMouseListener(this);
        }


        /**
         * Only a right-button release opens the popup, at the release position in workbench
         * coordinates.
         */
        public void mouseReleased(MouseEvent me) {
            if (SwingUtilities.isRightMouseButton(me)) {
                doPopupMenu(me.getX(), me.getY());
            }
        }
    }

    private final class RecipientSelecter implements SolutionListener {
        /**
         * Any change to the recipient's solution re-runs setSelected with the current selection.
         * Action states such as filter, evaporate and detail view therefore follow the changed
         * contents.
         */
        public void solutionChanged(SolutionEvent se) {

            setSelected((java.util.Vector)getSelected());
        }
    }

    class FlaskAction extends IAction {

        private int vesselType = -1;

        FlaskAction(int vesselType) {
            // FlaskFactory is called here only for the action name, and again on every press to
            // supply the vessel.
            super(FlaskFactory.getFlask(vesselType).getName());
            this.vesselType = vesselType;
        }

        /**
         * Each press creates a fresh Solution named after the vessel, at 298.15 K, with an empty
         * species Vector and a new vessel from FlaskFactory. The Integer reference makes add trace
         * it as an empty flask.
         */
        public void actionPerformed(ActionEvent ae) {
            Solution s = new Solution((String)this.getValue(Action.NAME), "", 298.15, 0, new java.util.Vector(), FlaskFactory.getFlask(vesselType));
            add(s, new Integer(vesselType));
        }
    }

    class BurnerAction extends IAction {

        BurnerAction() {
            super(In.translate("Bunsen Burner"));
            String d = In.translate("Add a bunsen burner to the workbench.");
            this.putValue(Action.SHORT_DESCRIPTION, d);
        }

        /**
         * The trace is written before the burner is added. Building the operation string needs a
         * WorkbenchPage parent; otherwise the cast throws out of actionPerformed and no burner is
         * added.
         */
        public void actionPerformed(ActionEvent ae) {
            Burner thisBurner = new Burner();
            long time = System.currentTimeMillis();
            long eventId = TracingEngine.getIdNumber();
            String infoString = "A Burner (ID" + thisBurner.getIDesktopComponentID() + ") is added to the workbench.";
            String computerOperation = "<workbench_add_burner_operation workbench='" + ((WorkbenchPage)Workbench.this.getParent()).getTitle() + "' desktop_component_id='" + thisBurner.getIDesktopComponentID() + "' time_ms='" + time + "' />";
            Workbench.logAddBurner(thisBurner, time, eventId, infoString, computerOperation);
            add(thisBurner);
        }
    }

    class ScaleAction extends IAction {

        ScaleAction() {
            super(In.translate("Scale"));
            String d = In.translate("Add a weighing scale to the workbench.");
            this.putValue(Action.SHORT_DESCRIPTION, d);
        }

        /**
         * Follows the same order as the burner action: trace first, then add. It also needs a
         * WorkbenchPage parent for the operation string.
         */
        public void actionPerformed(ActionEvent ae) {
            Scale thisScale = new Scale();
            long time = System.currentTimeMillis();
            long eventId = TracingEngine.getIdNumber();
            String infoString = "A Scale (ID" + thisScale.getIDesktopComponentID() + ") is added to the workbench.";
            String computerOperation = "<workbench_add_scale_operation workbench='" + ((WorkbenchPage)Workbench.this.getParent()).getTitle() + "' desktop_component_id='" + thisScale.getIDesktopComponentID() + "' time_ms='" + time + "' />";
            Workbench.logWorkbenchAddScale(thisScale, time, eventId, infoString, computerOperation);
            add(thisScale);
        }
    }

    class SourceAction extends IAction {

        SourceAction() {
            super(In.translate("Set as Source"));
            this.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, 0));
            String d = In.translate("Specify the currently selected flask as the source of a new transfer.");
            this.putValue(Action.SHORT_DESCRIPTION, d);
            this.setEnabled(false);
        }

        /**
         * Works on the first selected component, which must be a flask; an empty or non-flask
         * selection throws and is ignored silently. Pressing on the current source clears it.
         * Otherwise a flask that is the recipient is released first, so one flask never holds both
         * roles. The flask becomes source only if it is compatible with any remaining recipient;
         * an incompatible choice changes nothing.
         */
        public void actionPerformed(ActionEvent ae) {
            try {
                Vector selected = (java.util.Vector)getSelected();
                GraphicalFlask g = (GraphicalFlask)selected.elementAt(0);
                // Toggle actions.
                if (sourceFlask == g) {
                    setSourceFlask(null);
                } else {
                    boolean notCompatible = false;
                    if (recipientFlask == g)
                        setRecipientFlask(null);

                    if (recipientFlask != null && !flasksAreCompatible(g, recipientFlask))
                        notCompatible = true;
                    if (!notCompatible)
                        setSourceFlask(g);
                }
            } catch (Exception ignored) {
            }
        }
    }

    class RecipientAction extends IAction {

        RecipientAction() {
            super(In.translate("Set as Recipient"));
            this.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_R, 0));
            String d = In.translate("Specify the currently selected flask as the recipient of a new transfer.");
            this.putValue(Action.SHORT_DESCRIPTION, d);
            this.setEnabled(false);
        }

        /**
         * Mirrors SourceAction with the roles swapped. Compatibility is checked with the existing
         * source as source and this flask as recipient, so direction matters: a flask rendered as
         * a solid bottle is never accepted as recipient.
         */
        public void actionPerformed(ActionEvent ae) {
            try {
                Vector selected = (java.util.Vector)getSelected();
                GraphicalFlask g = (GraphicalFlask)selected.elementAt(0);
                // Toggle action.
                if (recipientFlask == g) {
                    setRecipientFlask(null);
                } else {
                    boolean notCompatible = false;
                    if (sourceFlask == g)
                        setSourceFlask(null);

                    if (sourceFlask != null && !flasksAreCompatible(sourceFlask, g))
                        notCompatible = true;
                    if (!notCompatible)
                        setRecipientFlask(g);
                }
            } catch (Exception ignored) {
            }
        }
    }

    class RelabelAction extends IAction {

        RelabelAction() {
            super(In.translate("Rename"));
            this.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0));
            String d = In.translate("Relabel the currently selected flask.");
            this.putValue(Action.SHORT_DESCRIPTION, d);
            this.setEnabled(false);
        }

        /**
         * Opens a RenameDialog for the selected flask's solution inside the internal frame that
         * holds this workbench. Any failure, including an empty selection, is swallowed.
         */
        public void actionPerformed(ActionEvent ae) {
            try {
                Vector selected = (java.util.Vector)getSelected();
                GraphicalFlask g = (GraphicalFlask)selected.elementAt(0);
                RenameDialog r = new RenameDialog(g.getPeer());
                IInternalFrame f = IUtilities.getParentFrame(Workbench.this);
                f.add(r, true);
            } catch (Exception ignored) {
            }
        }
    }

    class DetailViewAction extends IAction {

        DetailViewAction() {
            super(In.translate("Detail View"));
            String d = In.translate("Display the detail view for the currently selected flask.");
            this.putValue(Action.SHORT_DESCRIPTION, d);
            this.setEnabled(false);
        }

        /**
         * Flips the flask's perpetual detail status and passes the new value to setSelected.
         * detail holds the negated status read before the change, which is the same value given to
         * setPerpetualDetailStatus. With no try block, an empty selection throws out of
         * actionPerformed.
         */
        public void actionPerformed(ActionEvent ae) {
            Vector selected = (java.util.Vector)getSelected();
            GraphicalFlask g = (GraphicalFlask)selected.elementAt(0);
            boolean detail = !g.getDetailStatus();
            g.setPerpetualDetailStatus(!g.getDetailStatus());
            setSelected(detail);
        }
    }

    class ThermalPropertiesAction extends IAction {

        ThermalPropertiesAction() {
            super(In.translate("Thermal Properties..."));
            String d = In.translate("Display the thermal properties for the currently selected flask.");
            this.putValue(Action.SHORT_DESCRIPTION, d);
            this.setEnabled(false);
        }

        /**
         * Opens a ThermalPropertiesDialog for the selected flask's solution in the enclosing
         * internal frame. An empty or non-flask selection throws out of actionPerformed.
         */
        public void actionPerformed(ActionEvent ae) {
            Vector selected = (java.util.Vector)getSelected();
            GraphicalFlask g = (GraphicalFlask)selected.elementAt(0);
            IInternalFrame f = IUtilities.getParentFrame(Workbench.this);
            f.add(new ThermalPropertiesDialog(g.getPeer()), true);
        }
    }

    class FiltrateAction extends IAction {

        FiltrateAction() {
            super(In.translate("Filter - Remove solid"));
            String d = In.translate("Remove the solid fraction from this flask.");
            this.putValue(Action.SHORT_DESCRIPTION, d);
            this.setEnabled(false);
        }

        /**
         * Name, contents, volume and temperature are captured before filtrate, so one trace
         * sentence shows the state before and after. The operation string is also built
         * beforehand, so its time_ms is the moment before filtering, while the trace time is taken
         * afterwards.
         */
        public void actionPerformed(ActionEvent ae) {
            Vector selected = (java.util.Vector)getSelected();
            GraphicalFlask g = (GraphicalFlask)selected.elementAt(0);
            Solution s = g.getPeer();

            DecimalFormat dfVolume = new DecimalFormat("#####.####");
            DecimalFormat dfTemperature = new DecimalFormat("###.##");
            // The solution's container is cast to IDesktopComponent here and to GraphicalFlask
            // below, so the solution must be held by a flask on the desktop.
            String sFlask = s.getVessel().getName() + " (ID" + ((IDesktopComponent)s.getContainer()).getIDesktopComponentID() + ")";
            String priorName = s.getName();
            String priorContents = s.getSpeciesConcentrationString();
            double priorVolume = s.getVolume();
            double priorTemperature = s.getTemperature();
            String previousStateString = "The " + sFlask + " that contains " + StringUtils.removeTags(priorName) + " (" + priorContents + "; V=" + dfVolume.format(priorVolume * 1000.0) + " mL, T=" + dfTemperature.format(priorTemperature) + "K)" + " is filtrated to remove the solid fraction. ";
            String computerOperation = "<solution_filtrate_operation source_id='" + ((GraphicalFlask)s.getContainer()).getIDesktopComponentID() + "' temperature='" + Double.toString(s.getTemperature()) + "' time_ms='" + System.currentTimeMillis() + "' />";

            s.filtrate();
            g.repaint();

            String resultName = s.getName();
            String resultContents = s.getSpeciesConcentrationString();
            double resultVolume = s.getVolume();
            double resultTemperature = s.getTemperature();
            long time = System.currentTimeMillis();
            long eventId = TracingEngine.getIdNumber();
            String infoString = previousStateString + "The resulting solution is " + StringUtils.removeTags(resultName) + " (" + resultContents + "; V=" + dfVolume.format(resultVolume * 1000.0) + " mL, T=" + dfTemperature.format(resultTemperature) + "K).";
            Workbench.logSolutionFiltrate(s, priorName, priorContents, priorVolume, priorTemperature, resultName, resultContents, resultVolume, resultTemperature, dfVolume, dfTemperature, time, eventId, infoString, computerOperation);
        }
    }

    class PrecipitateAction extends IAction {

        PrecipitateAction() {
            super(In.translate("Filter - Remove liquid"));
            String d = In.translate("Remove the liquid fraction from this flask.");
            this.putValue(Action.SHORT_DESCRIPTION, d);
            this.setEnabled(false);
        }

        /**
         * Follows the same sequence as FiltrateAction but calls precipitate. The operation's
         * temperature attribute uses the captured prior temperature.
         */
        public void actionPerformed(ActionEvent ae) {
            Vector selected = (java.util.Vector)getSelected();
            GraphicalFlask g = (GraphicalFlask)selected.elementAt(0);
            Solution s = g.getPeer();
            DecimalFormat dfVolume = new DecimalFormat("#####.####");
            DecimalFormat dfTemperature = new DecimalFormat("###.##");
            String sFlask = s.getVessel().getName() + " (ID" + ((IDesktopComponent)s.getContainer()).getIDesktopComponentID() + ")";
            String priorName = s.getName();
            String priorContents = s.getSpeciesConcentrationString();
            double priorVolume = s.getVolume();
            double priorTemperature = s.getTemperature();
            String previousStateString = "The " + sFlask + " that contains " + StringUtils.removeTags(priorName) + " (" + priorContents + "; V=" + dfVolume.format(priorVolume * 1000.0) + " mL, T=" + dfTemperature.format(priorTemperature) + "K)" + " is filtrated to remove the liquid fraction. ";
            String computerOperation = "<solution_precipitate_operation source_id='" + ((GraphicalFlask)s.getContainer()).getIDesktopComponentID() + "' temperature='" + Double.toString(priorTemperature) + "' time_ms='" + System.currentTimeMillis() + "' />";

            s.precipitate();

            g.repaint();

            String resultName = s.getName();
            String resultContents = s.getSpeciesConcentrationString();
            double resultVolume = s.getVolume();
            double resultTemperature = s.getTemperature();
            long time = System.currentTimeMillis();
            long eventId = TracingEngine.getIdNumber();
            String infoString = previousStateString + "The resulting solution is " + StringUtils.removeTags(resultName) + " (" + resultContents + "; V=" + dfVolume.format(resultVolume * 1000.0) + " mL, T=" + dfTemperature.format(resultTemperature) + "K).";
            Workbench.logSolutionPrecipitate(s, priorName, priorContents, priorVolume, priorTemperature, resultName, resultContents, resultVolume, resultTemperature, dfVolume, dfTemperature, time, eventId, infoString, computerOperation);
        }
    }

    class EvaporateAction extends IAction{
           EvaporateAction() {
               super(In.translate("Evaporate to dryness"));
               String d = In.translate("Evaporates the solvent of this solution to dryness.");
               this.putValue(Action.SHORT_DESCRIPTION, d);
               this.setEnabled(false);
           }

           /**
            * Wraps evaporateToDryness in the same before-and-after tracing. The resulting volume
            * is whatever the solution then reports, logged in millilitres like the prior volume.
            */
           public void actionPerformed(ActionEvent ae) {
               Vector selected = (java.util.Vector)getSelected();
               GraphicalFlask g = (GraphicalFlask)selected.elementAt(0);
               Solution s = g.getPeer();
               DecimalFormat dfVolume = new DecimalFormat("#####.####");
               DecimalFormat dfTemperature = new DecimalFormat("###.##");
               String sFlask = s.getVessel().getName() + " (ID" + ((IDesktopComponent)s.getContainer()).getIDesktopComponentID() + ")";
               String priorName = s.getName();
               String priorContents = s.getSpeciesConcentrationString();
               double priorVolume = s.getVolume();
               double priorTemperature = s.getTemperature();
               String previousStateString = "The " + sFlask + " that contains " + StringUtils.removeTags(priorName) + " (" + priorContents + "; V=" + dfVolume.format(priorVolume * 1000.0) + " mL, T=" + dfTemperature.format(priorTemperature) + "K)" + " is evaporated to dryness. ";
               String computerOperation = "<solution_evaporate_to_dryness_operation source_id='" + ((GraphicalFlask)s.getContainer()).getIDesktopComponentID() + "' temperature='" + Double.toString(s.getTemperature()) + "' time_ms='" + System.currentTimeMillis() + "' />";

               s.evaporateToDryness();

               g.repaint();

               String resultName = s.getName();
               String resultContents = s.getSpeciesConcentrationString();
               double resultVolume = s.getVolume();
               double resultTemperature = s.getTemperature();
               long time = System.currentTimeMillis();
               long eventId = TracingEngine.getIdNumber();
               String infoString = previousStateString + "The resulting solution is " + StringUtils.removeTags(resultName) + " (" + resultContents + "; V=" + dfVolume.format(resultVolume * 1000.0) + " mL, T=" + dfTemperature.format(resultTemperature) + "K).";
               logSolutionEvaporate(s, priorName, priorContents, priorVolume, priorTemperature, resultName, resultContents, resultVolume, resultTemperature, dfVolume, dfTemperature, time, eventId, infoString, computerOperation);

           }
    }

    /**
     * Like the other static loggers, it accepts the full before-and-after state but forwards only
     * infoString, computerOperation and time, under the SOLUTION_EVAPORATE_TO_DRYNESS type.
     */
    public static void logSolutionEvaporate(Solution s, String priorName, String priorContents, double priorVolume, double priorTemperature, String resultName, String resultContents, double resultVolume, double resultTemperature, DecimalFormat dfVolume, DecimalFormat dfTemperature, long time, long eventId, String infoString, String computerOperation) {
        TracingEngine.logIt(
                new TracingInfo(
                        "SOLUTION_EVAPORATE_TO_DRYNESS",
                        infoString,
                        computerOperation,
                        "",
                        time
                )
        );
    }

    /**
     * The popup menu is rebuilt on every right-click, so a change made through the setter shows on
     * the next popup.
     */
    public boolean isSourceRecipientPopupMenu() {
        return sourceRecipientPopupMenu;
    }

    public void setSourceRecipientPopupMenu(boolean sourceRecipientPopupMenu) {
        this.sourceRecipientPopupMenu = sourceRecipientPopupMenu;
    }

    /**
     * Sends a SOLUTION_FILTRATE trace carrying only infoString, computerOperation and time.
     */
    public static void logSolutionFiltrate(Solution s, String priorName, String priorContents, double priorVolume, double priorTemperature, String resultName, String resultContents, double resultVolume, double resultTemperature, DecimalFormat dfVolume, DecimalFormat dfTemperature, long time, long eventId, String infoString, String computerOperation) {
        TracingEngine.logIt(
                new TracingInfo(
                        "SOLUTION_FILTRATE",
                        infoString,
                        computerOperation,
                        "",
                        time
                )
        );
    }

    /**
     * Sends a SOLUTION_PRECIPITATE trace carrying only infoString, computerOperation and time.
     */
    public static void logSolutionPrecipitate(Solution s, String priorName, String priorContents, double priorVolume, double priorTemperature, String resultName, String resultContents, double resultVolume, double resultTemperature, DecimalFormat dfVolume, DecimalFormat dfTemperature, long time, long eventId, String infoString, String computerOperation) {
        TracingEngine.logIt(
                new TracingInfo(
                        "SOLUTION_PRECIPITATE",
                        infoString,
                        computerOperation,
                        "",
                        time
                )
        );
    }

    /**
     * Sends a WORKBENCH_ADD_SCALE trace carrying only infoString, computerOperation and time.
     */
    public static void logWorkbenchAddScale(Scale scale, long time, long eventId, String infoString, String computerOperation) {
        TracingEngine.logIt(
                new TracingInfo(
                        "WORKBENCH_ADD_SCALE",
                        infoString,
                        computerOperation,
                        "",
                        time
                )
        );
    }

    /**
     * Sends a WORKBENCH_ADD_BURNER trace carrying only infoString, computerOperation and time.
     */
    public static void logAddBurner(Burner thisBurner, long time, long eventId, String infoString, String computerOperation) {
        TracingEngine.logIt(
                new TracingInfo(
                        "WORKBENCH_ADD_BURNER",
                        infoString,
                        computerOperation,
                        "",
                        time
                )
        );
    }


}
