/*
 * Drives a running lab window from end to end. startLab launches SlaveVLab in REPLAY mode and
 * waits for its frame to show. It then takes the MainFrame, the SimulationTool on the first panel
 * and that tool's Workbench, and subscribes a recorder to the EventBus. Before each test the bench
 * and the recorded events are emptied; the test builds components by firing the Workbench's
 * actions, then feeds it synthetic mouse events, key bindings, popup items and dialog buttons on
 * the event dispatch thread. Results are checked both on the components and on the ToolMessages
 * taken from the bus by event type through ops and only.
 */
package syrodor.workbench;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import syrodor.logging.ActionLogger;
import syrodor.logging.EventLogger;
import syrodor.vlab.VLabDocument;
import syrodor.vlab.event.Event;
import syrodor.vlab.event.EventBus;
import syrodor.vlab.event.EventListener;
import syrodor.vlab.event.datastructures.*;
import syrodor.vlab.event.parsing.SlaveVLab;
import syrodor.vlab.tools.SimulationTool;
import syrodor.widgets.IAction;
import syrodor.widgets.IToolBar;
import syrodor.widgets.MainFrame;
import syrodor.widgets.desktop.IDesktopComponent;
import syrodor.workbench.flasks.Beaker250mL;
import syrodor.workbench.flasks.GraphicalFlask;
import syrodor.workbench.flasks.Pipet25mL;
import syrodor.workbench.tools.Burner;
import syrodor.workbench.tools.Scale;

/**
 * The bench of the lab program as SlaveVLab starts it: the Workbench on the first panel, driven
 * through its palette, mouse, key bindings, popups and dialogs. Every trace is read off the bus.
 */
public class WorkbenchTest {

    /**
     * Stays null until the polling loop in startLab finds a showing SlaveVLab frame; every other
     * static field is reached through it.
     */
    static SlaveVLab lab;
    static MainFrame window;
    static SimulationTool tool;
    static Workbench wb;
    /**
     * A Vector, so the recorder's additions and the snapshot taken in ops are each synchronized on
     * the same list.
     */
    static final List<Event> events = new Vector<Event>();
    /**
     * Kept in a field so that unsubscribe in stopLab gets the very instance that was subscribed; a
     * fresh method reference would be a different object.
     */
    static final EventListener recorder = events::add;

    @BeforeClass
    public static void startLab() throws Exception {
        // The for loop checks for null first, scans all frames, then sleeps 50 ms as its update
        // step, so it also sleeps once after the pass that finds the frame; if no SlaveVLab ever
        // shows, it keeps polling.
        SlaveVLab.main(new String[] { "REPLAY" });
        for (; lab == null; Thread.sleep(50)) {
            for (Frame f : Frame.getFrames())
                if (f instanceof SlaveVLab && f.isShowing())
                    lab = (SlaveVLab) f;
        }
        // The first child of the VLab panel is taken as the MainFrame; its content pane is a
        // VLabDocument whose panel manager's firstPanel is the SimulationTool holding the
        // Workbench.
        window = (MainFrame) lab.getAdapter().getVLabPanel().getComponent(0);
        tool = (SimulationTool) ((VLabDocument) window.getContentPane()).getPanelManager().firstPanel;
        wb = tool.getWorkbench();
        // Subscribing only after the lab is built keeps startup events out of the list, and
        // clearBench empties it before each test anyway.
        EventBus.getInstance().subscribe(recorder);
    }

    @AfterClass
    public static void stopLab() throws Exception {
        EventBus.getInstance().unsubscribe(recorder);
        // Disposal runs on the event dispatch thread and blocks until done.
        onEdt(() -> lab.dispose());
    }

    /** An empty bench, nothing traced yet. */
    @Before
    public void clearBench() throws Exception {
        // Select-all and removal run in one invokeAndWait, so no queued UI event can run between
        // them.
        onEdt(() -> {
            wb.SELECT_ALL_ACTION.actionPerformed(null);
            wb.removeCurrentlySelectedComponents();
        });
        // Removals are themselves traced as WORKBENCH_REMOVE, as later tests check, so the list is
        // cleared after the bench is emptied, not before.
        events.clear();
    }

    @Test(timeout = 20000)
    public void paletteButtonsAddGlasswareBurnerAndScaleTracedWithLogReadersOperation() throws Exception {
        // A temporary file receives the ActionLogger output; EventLogger is enabled only around
        // the four clicks, and the file is read back to find the traced names.
        File log = File.createTempFile("actions", ".log");
        log.deleteOnExit();
        ActionLogger.open(log.getPath());
        EventLogger.setEnabled(true);
        List<AbstractButton> buttons = call(() -> {
            List<AbstractButton> found = new ArrayList<AbstractButton>();
            collectButtons((Container) find(tool, IToolBar.class), found);
            return found;
        });
        // The count covers every AbstractButton found at any depth under the tool's IToolBar.
        assertEquals(22, buttons.size());
        // Each button is matched to its action by identity and clicked in this order, so the bench
        // appends burner, scale, beaker and pipet at indices 0 to 3.
        for (IAction a : new IAction[] { wb.BURNER_ACTION, wb.SCALE_ACTION, wb.BEAKER_250_ACTION, wb.PIPET_25_ACTION }) {
            onEdt(() -> button(buttons, a).doClick());
        }
        EventLogger.setEnabled(false);
        IDesktopComponent[] bench = components();
        assertTrue(bench[0] instanceof Burner);
        assertTrue(bench[1] instanceof Scale);
        assertTrue(((GraphicalFlask) bench[2]).getRenderer() instanceof Beaker250mL);
        assertTrue(((GraphicalFlask) bench[3]).getRenderer() instanceof Pipet25mL);
        // Every new component's ID begins with the logger's unique prefix followed by an
        // underscore.
        for (IDesktopComponent c : bench)
            assertTrue(c.getIDesktopComponentID().startsWith(EventLogger.getUniquePrefix() + "_"));

        WorkbenchAddBurnerOperation burner = (WorkbenchAddBurnerOperation) only("WORKBENCH_ADD_BURNER");
        assertEquals(bench[0].getIDesktopComponentID(), burner.getDesktopComponentId());
        assertEquals("Workbench", burner.getWorkbench());
        WorkbenchAddScaleOperation scale = (WorkbenchAddScaleOperation) only("WORKBENCH_ADD_SCALE");
        assertEquals(bench[1].getIDesktopComponentID(), scale.getDesktopComponentId());
        // Both flasks are traced under one type; events keep arrival order, so index 0 is the
        // beaker and index 1 the pipet.
        List<ToolMessage> flasks = ops("WORKBENCH_ADD_FLASK");
        assertEquals(2, flasks.size());
        WorkbenchAddFlaskOperation pipet = (WorkbenchAddFlaskOperation) flasks.get(1);
        assertEquals("EMPTY_FLASK", pipet.getType());
        assertEquals("14", pipet.getFlaskType());
        assertEquals(bench[3].getIDesktopComponentID(), pipet.getDesktopComponentId());
        // Read with the platform's default charset; the message shows the whole log if a name is
        // missing.
        String logged = new String(Files.readAllBytes(log.toPath()));
        assertTrue(logged, logged.contains("WORKBENCH_ADD_BURNER") && logged.contains("WORKBENCH_ADD_FLASK"));

        // Hiding the palette makes the earlier-collected buttons stop showing, and showing it
        // again restores them, so the same button objects are reused.
        onEdt(() -> tool.getDisplayOptions().setPaletteVisible(false));
        assertFalse(call(() -> buttons.get(0).isShowing()));
        onEdt(() -> tool.getDisplayOptions().setPaletteVisible(true));
        assertTrue(call(() -> buttons.get(0).isShowing()));
    }

    @Test(timeout = 20000)
    public void clickShiftClickSelectAllAndThePopupsFollowSetSelected() throws Exception {
        GraphicalFlask a = add(wb.BEAKER_250_ACTION, 40, 250);
        GraphicalFlask b = add(wb.PIPET_5_ACTION, 200, 150);
        Burner burner = (Burner) add(wb.BURNER_ACTION, 350, 250);

        // Modifiers of 0 give a plain click, which leaves only a selected.
        click(center(a), 0);
        assertEquals(Arrays.asList(a), call(() -> wb.getSelected()));
        // With one flask selected, both Set as Source and Cut are enabled.
        assertTrue(wb.SET_SOURCE_FLASK_ACTION.isEnabled() && wb.CUT_ACTION.isEnabled());
        // The burner is hit at an offset of 20, 30 from its top-left, because center only accepts
        // flasks; Shift adds it to the selection.
        click(new Point(burner.getX() + 20, burner.getY() + 30), InputEvent.SHIFT_DOWN_MASK);
        assertEquals(Arrays.asList(a, burner), call(() -> wb.getSelected()));
        // Once a burner is in the selection, Set as Source and Cut are both disabled.
        assertFalse(wb.SET_SOURCE_FLASK_ACTION.isEnabled() || wb.CUT_ACTION.isEnabled());
        onEdt(() -> wb.SELECT_ALL_ACTION.actionPerformed(null));
        assertEquals(3, call(() -> wb.getSelected().size()).intValue());

        // Right-clicking empty space at 5, 5 clears the selection, and the popup shown there
        // offers an enabled Select All.
        Map<String, Boolean> items = popup(new Point(5, 5));
        assertEquals(0, call(() -> wb.getSelected().size()).intValue());
        assertEquals(Boolean.TRUE, items.get("Select All"));
        // The pipet's popup has Detail View enabled, while the beaker's popup below has it
        // disabled but offers Thermal Properties.
        items = popup(center(b));
        assertEquals(Boolean.TRUE, items.get("Set as Source"));
        assertEquals(Boolean.TRUE, items.get("Rename"));
        assertEquals(Boolean.TRUE, items.get("Detail View"));
        assertEquals(Boolean.TRUE, items.get("Duplicate"));
        items = popup(center(a));
        assertEquals(Boolean.FALSE, items.get("Detail View"));
        assertEquals(Boolean.TRUE, items.get("Thermal Properties..."));
        // A raw Vector of the beaker and the burner is passed; right-clicking the already selected
        // beaker keeps the mixed selection, which is why Cut is disabled and Remove is enabled.
        onEdt(() -> wb.setSelected(new Vector(Arrays.asList(a, burner))));
        items = popup(center(a));
        assertEquals(Boolean.FALSE, items.get("Cut"));
        assertEquals(Boolean.TRUE, items.get("Remove"));
    }

    @Test(timeout = 20000)
    public void sourceAndRecipientPairCompatibleFlasksAndTheSourceMovesOntoTheRecipient() throws Exception {
        GraphicalFlask p1 = add(wb.PIPET_5_ACTION, 40, 100);
        GraphicalFlask p2 = add(wb.PIPET_25_ACTION, 120, 100);
        // Each key call runs the action the Workbench binds to the bare key: S marks the selected
        // flask as source and R marks it as recipient.
        click(center(p1), 0);
        key(KeyEvent.VK_S);
        click(center(p2), 0);
        key(KeyEvent.VK_R);
        assertSame(p1, wb.getSourceFlask());
        // Two pipets are not compatible, so the recipient stays null while the first pipet remains
        // the source.
        assertNull("two pipets are refused", wb.getRecipientFlask());

        GraphicalFlask a = add(wb.BEAKER_250_ACTION, 250, 100);
        GraphicalFlask b = add(wb.BEAKER_250_ACTION, 400, 300);
        Point bAt = b.getLocation();
        click(center(a), 0);
        key(KeyEvent.VK_S);
        click(center(b), 0);
        key(KeyEvent.VK_R);
        assertSame(a, wb.getSourceFlask());
        assertSame(b, wb.getRecipientFlask());
        // After pairing, the source's renderer state is 1 and the recipient's is 4.
        assertEquals(1, a.getRenderer().getState());
        assertEquals(4, b.getRenderer().getState());
        // The recipient keeps its place; only the source moves, so that both juncture points, each
        // taken as renderer origin plus juncture offset, land on the same absolute point.
        assertEquals(bAt, b.getLocation());
        Point ja = a.getRenderer().getJuncturePoint(), jb = b.getRenderer().getJuncturePoint();
        Rectangle ra = a.getRendererAbsoluteBounds(), rb = b.getRendererAbsoluteBounds();
        assertEquals(new Point(rb.x + jb.x, rb.y + jb.y), new Point(ra.x + ja.x, ra.y + ja.y));
        WorkbenchConnectFlasksOperation op = (WorkbenchConnectFlasksOperation) only("WORKBENCH_FLASKS_CONNECT");
        assertEquals(a.getIDesktopComponentID(), op.getSourceId());
        assertEquals(b.getIDesktopComponentID(), op.getRecipientId());
        // The group read from the recipient lists the recipient first, then the source.
        assertEquals(Arrays.asList(b, a), wb.getGroup(b));
    }

    @Test(timeout = 20000)
    public void aConnectionRepaintsWhereTheSourceAndAFlaskItPushesAsideNowStand() throws Exception {
        // The source starts far off at 450, 450, while the third beaker at 190, 150 overlaps the
        // space near the recipient that the source moves into.
        GraphicalFlask source = add(wb.BEAKER_250_ACTION, 450, 450);
        GraphicalFlask recipient = add(wb.BEAKER_250_ACTION, 200, 200);
        GraphicalFlask other = add(wb.BEAKER_250_ACTION, 190, 150);
        Rectangle otherWas = other.getBounds();
        onEdt(() -> {
            wb.setSourceFlask(source);
            wb.setRecipientFlask(recipient);
        });
        // Connecting pushed the third beaker aside, so its bounds have changed.
        assertNotEquals(otherWas, other.getBounds());
        // Read on the event dispatch thread; the region must cover the source's new bounds and
        // both the old and the new bounds of the flask pushed aside.
        Rectangle region = call(() -> wb.getLayoutManager().repaintRegion.getBounds());
        assertTrue(region + " " + source.getBounds(), region.contains(source.getBounds()));
        assertTrue(region + " " + otherWas, region.contains(otherWas));
        assertTrue(region + " " + other.getBounds(), region.contains(other.getBounds()));
    }

    @Test(timeout = 20000)
    public void draggingAFlaskOntoABurnerOrScalePlacesItAndDraggingItAwayBreaksTheLink() throws Exception {
        GraphicalFlask f = add(wb.BEAKER_250_ACTION, 40, 300);
        Burner burner = (Burner) add(wb.BURNER_ACTION, 250, 250);
        Scale scale = (Scale) add(wb.SCALE_ACTION, 450, 300);

        // Dropping 20 right and 10 below the burner's top-left puts the flask on the burner.
        drag(center(f), new Point(burner.getX() + 20, burner.getY() + 10));
        assertSame(burner, f.getBurner());
        assertSame(f, burner.getFlask());
        Rectangle r = f.getRendererAbsoluteBounds();
        // The flask is placed so that its renderer's bottom edge meets the burner's top and its
        // left edge sits one pixel right of the burner's x.
        assertEquals(burner.getY(), r.y + r.height);
        assertEquals(burner.getX() + 1, r.x);
        FlaskConnectBurnerOperation on = (FlaskConnectBurnerOperation) only("GRAPHICALFLASK_BURNER_CONNECT");
        assertEquals(f.getIDesktopComponentID(), on.getFlaskId());
        assertEquals(burner.getIDesktopComponentID(), on.getBurnerId());

        // Dropping on the scale at offset 32, 5 both breaks the burner link, traced once as a
        // disconnect, and links the scale.
        drag(center(f), new Point(scale.getX() + 32, scale.getY() + 5));
        assertNull(f.getBurner());
        assertNull(burner.getFlask());
        assertEquals(1, ops("GRAPHICALFLASK_BURNER_DISCONNECT").size());
        assertSame(scale, f.getScale());
        assertSame(f, scale.getSubject());
        ScaleConnectFlaskOperation weighed = (ScaleConnectFlaskOperation) only("SCALE_CONNECT");
        assertEquals(scale.getIDesktopComponentID(), weighed.getScaleId());
        // Selecting the scale takes the flask on it along.
        click(new Point(scale.getX() + 50, scale.getY() + 25), 0);
        // The selection lists the scale first, then the flask standing on it.
        assertEquals(Arrays.asList(scale, f), call(() -> wb.getSelected()));

        // A plain click on the flask first leaves only the flask selected before it is dragged
        // away to 100, 120, which unlinks it from the scale.
        click(center(f), 0);
        drag(center(f), new Point(100, 120));
        assertNull(f.getScale());
        assertNull(scale.getSubject());
        assertEquals(1, ops("SCALE_DISCONNECT").size());
    }

    @Test(timeout = 20000)
    public void removeCutCopyPasteAndDuplicateFlasks() throws Exception {
        GraphicalFlask f = add(wb.BEAKER_250_ACTION, 40, 100);
        // Copy and paste act only while the bench holds the focus, so focus waits for it first.
        focus();
        click(center(f), 0);
        onEdt(() -> wb.COPY_ACTION.actionPerformed(null));
        onEdt(() -> wb.PASTE_ACTION.actionPerformed(null));
        IDesktopComponent[] bench = components();
        assertEquals(2, bench.length);
        GraphicalFlask copy = (GraphicalFlask) bench[1];
        // The pasted flask gets a new ID and its own peer, and that peer's container points back
        // to the copy.
        assertNotEquals(f.getIDesktopComponentID(), copy.getIDesktopComponentID());
        assertNotSame(f.getPeer(), copy.getPeer());
        assertSame(copy, copy.getPeer().getContainer());
        // Duplicate adds a third component without going through the clipboard calls made here.
        onEdt(() -> wb.DUPLICATE_ACTION.actionPerformed(null));
        assertEquals(3, components().length);

        // The copies lie over f, so it is selected as the clipboard would find it.
        onEdt(() -> wb.setSelected(f));
        onEdt(() -> wb.CUT_ACTION.actionPerformed(null));
        assertFalse(Arrays.asList(components()).contains(f));
        // Cut removes f and is traced as exactly one WORKBENCH_REMOVE carrying f's ID.
        WorkbenchRemoveOperation cut = (WorkbenchRemoveOperation) only("WORKBENCH_REMOVE");
        assertEquals(f.getIDesktopComponentID(), cut.getDesktopComponentId());
        onEdt(() -> wb.PASTE_ACTION.actionPerformed(null));
        // Pasting after the cut brings the count back to 3.
        assertEquals(3, components().length);

        onEdt(() -> wb.REMOVE_ACTION.actionPerformed(null));
        assertEquals(2, components().length);
        // The Remove action adds a second WORKBENCH_REMOVE to the one traced by the cut.
        assertEquals(2, ops("WORKBENCH_REMOVE").size());
    }

    @Test(timeout = 20000)
    public void aDragACopyAndPasteAndADuplicateAreTracedAsLogReaderReadsThem() throws Exception {
        GraphicalFlask f = add(wb.BEAKER_250_ACTION, 40, 100);
        focus();
        // The drag is traced as one move listing f's ID, with the location where f stopped.
        drag(center(f), new Point(300, 300));
        WorkbenchMoveOperation move = (WorkbenchMoveOperation) only("WORKBENCH_MOVE_OBJECT");
        assertEquals("Workbench", move.getWorkbench());
        assertEquals(Arrays.asList(f.getIDesktopComponentID()), move.getDesktopComponentsIds());
        assertEquals(f.getLocation(), new Point(move.getX(), move.getY()));

        onEdt(() -> wb.COPY_ACTION.actionPerformed(null));
        onEdt(() -> wb.PASTE_ACTION.actionPerformed(null));
        onEdt(() -> wb.DUPLICATE_ACTION.actionPerformed(null));
        IDesktopComponent[] bench = components();
        // Only one IDESKTOP_COPY is traced, so Duplicate posts no copy event of its own.
        assertEquals(Arrays.asList(f.getIDesktopComponentID()),
                ((IdesktopCopyOperation) only("IDESKTOP_COPY")).getDesktopComponentsIds());
        // Paste i maps bench[i] to bench[i + 1]: the paste copies f, at index 0, into index 1, and
        // the duplicate copies that pasted flask, at index 1, into index 2.
        List<ToolMessage> pastes = ops("IDESKTOP_PASTE");
        assertEquals(2, pastes.size());
        for (int i = 0; i < 2; i++) {
            IdesktopPasteOperation paste = (IdesktopPasteOperation) pastes.get(i);
            assertEquals(Arrays.asList(bench[i].getIDesktopComponentID()), paste.getOldDesktopComponentsIds());
            assertEquals(Arrays.asList(bench[i + 1].getIDesktopComponentID()), paste.getNewDesktopComponentsIds());
        }
    }

    @Test(timeout = 20000)
    public void f2RenamesThroughTheRenameDialog() throws Exception {
        GraphicalFlask f = add(wb.BEAKER_250_ACTION, 40, 100);
        click(center(f), 0);
        // F2 opens a RenameDialog, which is looked up in the window's layered pane.
        key(KeyEvent.VK_F2);
        RenameDialog d = dialog(RenameDialog.class);
        onEdt(() -> {
            // The ampersand checks that the new name reaches the peer and the trace unchanged.
            field(d).setText("Brine & ice");
            button(d, "Ok").doClick();
        });
        assertEquals("Brine & ice", f.getPeer().getName());
        assertTrue(d.isClosed());
        SolutionRelabelOperation op = (SolutionRelabelOperation) only("SOLUTION_RELABEL");
        assertEquals("Brine & ice", op.getNewName());
        assertEquals(f.getIDesktopComponentID(), op.getFlaskId());
    }

    @Test(timeout = 20000)
    public void thermalPropertiesDialogSetsTemperatureAndInsulation() throws Exception {
        GraphicalFlask f = add(wb.BEAKER_250_ACTION, 40, 100);
        popup(center(f));
        onEdt(() -> item("Thermal Properties...").doClick());
        ThermalPropertiesDialog d = dialog(ThermalPropertiesDialog.class);
        onEdt(() -> {
            // 30 goes into the dialog's first text field and the first checkbox turns insulation
            // on.
            field(d).setText("30");
            ((JCheckBox) find(d, JCheckBox.class)).setSelected(true);
            button(d, "Ok").doClick();
        });
        assertTrue(f.getPeer().isInsulated());
        SolutionSetThermalOperation op = (SolutionSetThermalOperation) only("SOLUTION_SET_THERMAL");
        // The traced temperature is compared with the peer's stored value, to within 1e-9, rather
        // than with the typed text.
        assertEquals(f.getPeer().getTemperature(), op.getTemperature(), 1e-9);
        // Insulation travels as the string "true".
        assertEquals("true", op.getInsulated());
    }

    @Test(timeout = 20000)
    public void compatibilityFollowsTheRenderersStatesAndTheSolidRules() throws Exception {
        GraphicalFlask beaker = add(wb.BEAKER_250_ACTION, 40, 100);
        GraphicalFlask pipet = add(wb.PIPET_5_ACTION, 100, 100);
        GraphicalFlask bottle = add(wb.SOLID_BOTTLE_ACTION, 160, 100);
        GraphicalFlask boat = add(wb.WEIGHING_BOAT_ACTION, 220, 100);
        // Beaker and pipet are compatible in either order.
        assertTrue(wb.flasksAreCompatible(beaker, pipet));
        assertTrue(wb.flasksAreCompatible(pipet, beaker));
        // For the bottle and the weighing boat order matters: bottle to boat passes, boat to
        // bottle fails, and a beaker with the boat fails.
        assertTrue(wb.flasksAreCompatible(bottle, boat));
        assertFalse(wb.flasksAreCompatible(beaker, boat));
        assertFalse(wb.flasksAreCompatible(boat, bottle));
    }

    @Test(timeout = 20000)
    public void removingAFlaskFreesItsBurnerAndRemovingTheBurnerFreesTheFlask() throws Exception {
        GraphicalFlask f = add(wb.BEAKER_250_ACTION, 40, 300);
        GraphicalFlask g = add(wb.BEAKER_250_ACTION, 40, 100);
        Burner burner = (Burner) add(wb.BURNER_ACTION, 250, 250);
        drag(center(f), new Point(burner.getX() + 20, burner.getY() + 10));
        // The drag leaves f selected, so removing the selection takes f off the bench and frees
        // the burner.
        onEdt(() -> wb.removeCurrentlySelectedComponents());
        assertNull(burner.getFlask());
        drag(center(g), new Point(burner.getX() + 20, burner.getY() + 10));
        assertSame(g, burner.getFlask());
        // Removing the burner through a raw Vector clears the link on the flask that stood on it;
        // each of the two removals is traced once.
        onEdt(() -> wb.remove(new Vector(Arrays.asList(burner))));
        assertNull(g.getBurner());
        assertEquals(2, ops("WORKBENCH_REMOVE").size());
    }

    @Test(timeout = 20000)
    public void aTraceLogReaderHasNoOperationForStillGoesOutUnderItsActionId() throws Exception {
        GraphicalFlask f = add(wb.BEAKER_250_ACTION, 40, 100);
        click(center(f), 0);
        onEdt(() -> wb.EVAPORATE_ACTION.actionPerformed(null));
        // The event type and the message name are the same ID, and the text of the message
        // describes the evaporation.
        ToolMessage op = only("SOLUTION_EVAPORATE_TO_DRYNESS");
        assertEquals("SOLUTION_EVAPORATE_TO_DRYNESS", op.getName());
        assertTrue(op.toString().contains("evaporated to dryness"));
    }

    // ---- helpers

    static void onEdt(Runnable r) throws Exception {
        // Blocks until r has run on the event dispatch thread; an exception or failed assertion
        // inside r comes back wrapped in an InvocationTargetException. Calling it from that thread
        // itself throws an Error.
        SwingUtilities.invokeAndWait(r);
    }

    static <T> T call(Callable<T> c) throws Exception {
        // invokeAndWait can only run a Runnable, so the value and any exception are carried out of
        // the lambda in these holders.
        AtomicReference<T> result = new AtomicReference<T>();
        AtomicReference<Exception> failure = new AtomicReference<Exception>();
        onEdt(() -> {
            try {
                result.set(c.call());
            } catch (Exception e) {
                // Exceptions are caught here and thrown unwrapped below, so callers see the
                // original exception rather than an InvocationTargetException.
                failure.set(e);
            }
        });
        if (failure.get() != null)
            throw failure.get();
        return result.get();
    }

    /** Waits till the bench holds the focus, so that the clipboard acts on it. */
    static void focus() throws Exception {
        // Polls every 50 ms for at most 5 seconds, requesting the focus again each time; after
        // that it returns without failing, even if the bench never got the focus.
        long end = System.currentTimeMillis() + 5000;
        while (!call(() -> wb.isFocusOwner()) && System.currentTimeMillis() < end) {
            onEdt(() -> wb.requestFocus());
            Thread.sleep(50);
        }
    }

    /**
     * A snapshot taken on the event dispatch thread, in the Workbench's index order.
     */
    static IDesktopComponent[] components() throws Exception {
        return call(() -> {
            IDesktopComponent[] all = new IDesktopComponent[wb.getIDesktopComponentCount()];
            for (int i = 0; i < all.length; i++)
                all[i] = wb.getIDesktopComponent(i);
            return all;
        });
    }

    /** Fires the action as its palette button does and puts the new component at x, y. */
    static <T extends IDesktopComponent> T add(IAction a, int x, int y) throws Exception {
        // Relies on the action appending its new component last; the unchecked cast to T means a
        // wrong type only fails, with a ClassCastException, where the caller assigns the result.
        return call(() -> {
            // The event's source is the Workbench and its command is null.
            a.actionPerformed(new ActionEvent(wb, ActionEvent.ACTION_PERFORMED, null));
            IDesktopComponent c = wb.getIDesktopComponent(wb.getIDesktopComponentCount() - 1);
            c.setLocation(new Point(x, y));
            return (T) c;
        });
    }

    static Point center(GraphicalFlask f) throws Exception {
        return call(() -> {
            // The center of the renderer's absolute bounds, using integer division: bounds at x 40
            // with width 61 give 40 + 30 = 70.
            Rectangle r = f.getRendererAbsoluteBounds();
            return new Point(r.x + r.width / 2, r.y + r.height / 2);
        });
    }

    static void mouse(int id, Point p, int modifiers, int button) throws Exception {
        // The event goes straight to the Workbench, so p is in the Workbench's coordinates; the
        // click count is 1 and popupTrigger is false, which is why popup uses button 3 instead.
        onEdt(() -> wb.dispatchEvent(new MouseEvent(wb, id, System.currentTimeMillis(), modifiers,
                p.x, p.y, 1, false, button)));
    }

    static void click(Point p, int modifiers) throws Exception {
        // The press carries BUTTON1_DOWN_MASK; the release drops it, since the button is up by
        // then.
        mouse(MouseEvent.MOUSE_PRESSED, p, modifiers | InputEvent.BUTTON1_DOWN_MASK, MouseEvent.BUTTON1);
        mouse(MouseEvent.MOUSE_RELEASED, p, modifiers, MouseEvent.BUTTON1);
    }

    static void drag(Point from, Point to) throws Exception {
        mouse(MouseEvent.MOUSE_PRESSED, from, InputEvent.BUTTON1_DOWN_MASK, MouseEvent.BUTTON1);
        // One intermediate drag at the midpoint, for example from 40, 100 to 300, 300 it passes
        // 170, 200, and then a second drag at the target before the release.
        mouse(MouseEvent.MOUSE_DRAGGED, new Point((from.x + to.x) / 2, (from.y + to.y) / 2),
                InputEvent.BUTTON1_DOWN_MASK, MouseEvent.BUTTON1);
        mouse(MouseEvent.MOUSE_DRAGGED, to, InputEvent.BUTTON1_DOWN_MASK, MouseEvent.BUTTON1);
        mouse(MouseEvent.MOUSE_RELEASED, to, 0, MouseEvent.BUTTON1);
    }

    /** Runs what the Workbench binds to the key. */
    static void key(int code) throws Exception {
        // Looks up the action bound to the key with no modifiers; a key with no binding yields
        // null and ends in a NullPointerException.
        onEdt(() -> ((ActionListener) wb.getActionForKeyStroke(KeyStroke.getKeyStroke(code, 0)))
                .actionPerformed(new ActionEvent(wb, ActionEvent.ACTION_PERFORMED, null)));
    }

    /** Right-clicks at p and returns the items of the popup shown, by text, with their enabled states. */
    static Map<String, Boolean> popup(Point p) throws Exception {
        // A button-3 press and release at p, with no other modifiers.
        mouse(MouseEvent.MOUSE_PRESSED, p, InputEvent.BUTTON3_DOWN_MASK, MouseEvent.BUTTON3);
        mouse(MouseEvent.MOUSE_RELEASED, p, 0, MouseEvent.BUTTON3);
        return call(() -> {
            Map<String, Boolean> items = new HashMap<String, Boolean>();
            // Entries that are not JMenuItems, such as separators, are skipped; items with the
            // same text overwrite one another in the map.
            for (Component c : shownPopup().getComponents())
                if (c instanceof JMenuItem)
                    items.put(((JMenuItem) c).getText(), c.isEnabled());
            return items;
        });
    }

    static JPopupMenu shownPopup() {
        // The popup is taken as the head of the menu selection path; with nothing selected the
        // path is empty and indexing it throws.
        MenuElement[] path = MenuSelectionManager.defaultManager().getSelectedPath();
        return (JPopupMenu) path[0];
    }

    /**
     * Searches the popup currently shown by text, and returns null if no item matches.
     */
    static JMenuItem item(String text) {
        for (Component c : shownPopup().getComponents())
            if (c instanceof JMenuItem && text.equals(((JMenuItem) c).getText()))
                return (JMenuItem) c;
        return null;
    }

    static <T> T dialog(Class<T> type) throws Exception {
        // Dialogs are searched for in the window's layered pane, on the event dispatch thread.
        return call(() -> (T) find(window.getLayeredPane(), type));
    }

    /**
     * Depth-first and pre-order: each component is tested before its children, and the first match
     * wins; returns null if nothing matches.
     */
    static Component find(Container in, Class<?> type) {
        for (Component c : in.getComponents()) {
            if (type.isInstance(c))
                return c;
            if (c instanceof Container) {
                Component found = find((Container) c, type);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    static JTextField field(Container in) {
        return (JTextField) find(in, JTextField.class);
    }

    /**
     * Returns the first button, in depth-first order, whose text equals the given text, or null if
     * none does.
     */
    static AbstractButton button(Container in, String text) {
        List<AbstractButton> all = new ArrayList<AbstractButton>();
        collectButtons(in, all);
        for (AbstractButton b : all)
            if (text.equals(b.getText()))
                return b;
        return null;
    }

    /**
     * Compares each button's action with the given action by identity, not by equality.
     */
    static AbstractButton button(List<AbstractButton> buttons, IAction a) {
        for (AbstractButton b : buttons)
            if (b.getAction() == a)
                return b;
        return null;
    }

    static void collectButtons(Container in, List<AbstractButton> into) {
        for (Component c : in.getComponents()) {
            if (c instanceof AbstractButton)
                into.add((AbstractButton) c);
            // Every AbstractButton is also a Container, so the search goes on into buttons as
            // well.
            if (c instanceof Container)
                collectButtons((Container) c, into);
        }
    }

    static List<ToolMessage> ops(String type) {
        List<ToolMessage> found = new ArrayList<ToolMessage>();
        // Iterates over an array copy, so events added meanwhile don't disturb the loop; the
        // messages come back in arrival order.
        for (Event e : events.toArray(new Event[0]))
            if (type.equals(e.getType()))
                found.add(e.getMessage());
        return found;
    }

    static ToolMessage only(String type) {
        List<ToolMessage> found = ops(type);
        // The failure message names the type, and fails when there are no matches as well as when
        // there are several.
        assertEquals(type, 1, found.size());
        return found.get(0);
    }
}
