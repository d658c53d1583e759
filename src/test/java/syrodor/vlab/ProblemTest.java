/*
 * Drives the whole lab through its Swing interface. start launches SlaveVLab.main in REPLAY mode
 * and polls until its frame is showing, then keeps the frame and its VLabDocument for the test and
 * for tearDown. The find, texts, click, enter and openLoadHomework helpers walk the component tree
 * recursively, read the text of labels and text components, and press buttons by their text,
 * always on the event thread. The tests check the starting problem and stockroom, and that
 * double-clicking a stockroom solution puts a copy of it on the workbench and publishes one
 * WORKBENCH_ADD_FLASK event. They also check loading problems through Load Homework, and that a
 * problem which cannot be read leaves the loaded one in place.
 */
package syrodor.vlab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.Test;

import syrodor.chemistry.Solution;
import syrodor.realm.RealmManager;
import syrodor.realm.filesystem.FileServices;
import syrodor.realm.filesystem.views.FileDescriptionViewer;
import syrodor.realm.filesystem.views.TreeView;
import syrodor.vlab.event.Event;
import syrodor.vlab.event.EventBus;
import syrodor.vlab.event.EventListener;
import syrodor.vlab.event.datastructures.WorkbenchAddFlaskOperation;
import syrodor.vlab.event.parsing.SlaveVLab;
import syrodor.vlab.problems.LoadHomeworkDialog;
import syrodor.vlab.problems.RepositoryProblems;
import syrodor.vlab.tools.SimulationTool;
import syrodor.widgets.AppletFrame;
import syrodor.widgets.ITreeTable;
import syrodor.widgets.MainFrame;
import syrodor.workbench.Workbench;
import syrodor.workbench.flasks.GraphicalFlask;

/**
 * The lab program (SlaveVLab, run from the repository's root) with its problems: the Oracle
 * problem it starts with, its stockroom, and Load Homework.
 */
public class ProblemTest {

    /**
     * Set only by start; the test that builds its own window leaves it null.
     */
    private SlaveVLab frame;
    private VLabDocument lab;

    @After
    public void tearDown() throws Exception {
        // Only a lab started by start is disposed, on the event thread.
        if (frame != null) {
            SwingUtilities.invokeAndWait(frame::dispose);
        }
    }

    @Test(timeout = 30000)
    public void atStartTheOracleProblemIsLoaded() throws Exception {
        start();
        // thirdPanel's labels joined with '|', so the problem's title comes first.
        String problem = texts(lab.getPanelManager().thirdPanel);
        assertTrue(problem, problem.startsWith("Oracle|Solutions of A and B react"));
        // The stockroom tree's rows: the mount, then its three solutions.
        assertEquals("[Stockroom, Distilled Water, 0.1 M A, 0.1 M B]", stockroom().toString());
        // A's enthalpy is the unknown u5, which SlaveVLab gives as 300
        Solution a = (Solution) RealmManager.getRealm("Stockroom").getFileServices()
                .retrieve("/Stockroom/0.1 M A").getData();
        assertEquals("A", a.getSpeciesAt(0).getSpecies().getName());
        assertEquals(300.0, a.getSpeciesAt(0).getSpecies().getEnthalpy(), 0);
    }

    @Test(timeout = 30000)
    public void openingAStockroomSolutionPutsAFlaskOfItOnTheBench() throws Exception {
        start();
        final List<Event> events = new Vector<Event>();
        // Other events published while the lab runs are ignored, so only flask additions are
        // counted.
        EventListener recorder = e -> {
            if ("WORKBENCH_ADD_FLASK".equals(e.getType())) {
                events.add(e);
            }
        };
        // Subscribed before the click so the event is caught, and removed in the finally block so
        // the listener does not stay on the shared bus for later tests.
        EventBus.getInstance().subscribe(recorder);
        try {
            // This menu item brings up the second panel, which holds the stockroom tree.
            SwingUtilities.invokeAndWait(() -> lab.getPanelManager().secondPanel.getMenuItem().doClick());
            final TreeView view = find(lab.getPanelManager().secondPanel, TreeView.class).get(0);
            SwingUtilities.invokeAndWait(() -> {
                // Row 3 is 0.1 M B, after Stockroom, Distilled Water and 0.1 M A.
                Rectangle row = view.getRowBounds(3);
                // A press, release and click with count 1, then the same with count 2, make a full
                // double click; x + 5 and half the height put the point inside the row.
                for (int clicks = 1; clicks <= 2; clicks++) {
                    for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED }) {
                        view.dispatchEvent(new MouseEvent(view, id, System.currentTimeMillis(), 0,
                                row.x + 5, row.y + row.height / 2, clicks, false, MouseEvent.BUTTON1));
                    }
                }
            });
            // The first click selects the row, so the viewer shows B's description.
            assertEquals("B, 0.1 mol/L.", find(lab.getPanelManager().secondPanel, FileDescriptionViewer.class).get(0).getText());
        } finally {
            EventBus.getInstance().unsubscribe(recorder);
        }
        // firstPanel is the SimulationTool; the double click added exactly one component to its
        // workbench.
        Workbench bench = ((SimulationTool) lab.getPanelManager().firstPanel).getWorkbench();
        assertEquals(1, bench.getIDesktopComponentCount());
        Solution b = ((GraphicalFlask) bench.getIDesktopComponent(0)).getPeer();
        Solution stock = (Solution) RealmManager.getRealm("Stockroom").getFileServices()
                .retrieve("/Stockroom/0.1 M B").getData();
        // The flask holds its own Solution rather than the stockroom's, with the same name and
        // amount.
        assertTrue(b != stock);
        assertEquals("0.1 M B", b.getName());
        assertEquals("3 L Carboy", b.getVessel().getName());
        assertEquals(0.1, b.getSpeciesAt(0).getMoles(), 1e-12);

        // One event only, whose message names the realm and path the flask was taken from.
        assertEquals(1, events.size());
        WorkbenchAddFlaskOperation op = (WorkbenchAddFlaskOperation) events.get(0).getMessage();
        assertEquals("FLASK_FROM_STOCKROOM", op.getType());
        assertEquals("Stockroom", op.getRealm());
        assertEquals("/Stockroom/0.1 M B", op.getSolution());
    }

    @Test(timeout = 30000)
    public void loadHomeworkListsTheIndexAndLoadsTheChosenProblem() throws Exception {
        start();
        // Kept to show that Escape and Cancel leave the problem unchanged.
        final String oracle = texts(lab.getPanelManager().thirdPanel);

        // Escape in the list and the Cancel button close the dialog and change nothing
        LoadHomeworkDialog dialog = openLoadHomework();
        final ITreeTable list = find(dialog, ITreeTable.class).get(0);
        // Escape is sent straight to the list.
        SwingUtilities.invokeAndWait(() -> list.dispatchEvent(new KeyEvent(list, KeyEvent.KEY_PRESSED,
                System.currentTimeMillis(), 0, KeyEvent.VK_ESCAPE, KeyEvent.CHAR_UNDEFINED)));
        assertTrue(dialog.isClosed());
        // Each opening gives a new dialog, since the one just closed stays closed.
        dialog = openLoadHomework();
        click(dialog, "Cancel");
        assertTrue(dialog.isClosed());
        assertEquals(oracle, texts(lab.getPanelManager().thirdPanel));
        assertEquals("[Stockroom, Distilled Water, 0.1 M A, 0.1 M B]", stockroom().toString());

        // the index's problems, each shown with its details when selected
        dialog = openLoadHomework();
        final ITreeTable problems = find(dialog, ITreeTable.class).get(0);
        JTree tree = problems.getTree();
        // The index lists two problems, Default at row 0 and the starting problem at row 1.
        assertEquals(2, tree.getRowCount());
        assertEquals("Default", tree.getPathForRow(0).getLastPathComponent().toString());
        // Selecting row 1 and then row 0 shows that the details follow the selection rather than
        // staying on the first problem.
        SwingUtilities.invokeAndWait(() -> problems.setRowSelectionInterval(1, 1));
        assertTrue(texts(dialog).startsWith("Oracle|Author:|Virtual Lab|Description:|Stoichiometry: find"));
        SwingUtilities.invokeAndWait(() -> problems.setRowSelectionInterval(0, 0));
        assertTrue(texts(dialog).startsWith("Default|Author:|Virtual Lab|Description:|An open lab"));

        // Ok loads the selected problem, Default, which replaces the problem text and the
        // stockroom's solutions.
        click(dialog, "Ok");
        assertTrue(dialog.isClosed());
        assertTrue(texts(lab.getPanelManager().thirdPanel).startsWith("Default|An open lab"));
        assertEquals("[Stockroom, Distilled Water, 0.1 M HCl, 0.1 M NaOH, 1 M CH3COOH, 0.1 M NaCl, "
                + "0.1 M AgNO3, NaCl(s)]", stockroom().toString());
    }

    @Test(timeout = 30000)
    public void aFolderOfTheIndexFindsItsRepositoryAndEnterLoadsOnlyAProblem() throws Exception {
        // The overridden loadProblemSpecification only records the path, so the test sees what the
        // dialog would load without loading it.
        final List<String> loaded = new Vector<String>();
        final JFrame window = new JFrame();
        final LoadHomeworkDialog[] dialog = new LoadHomeworkDialog[1];
        SwingUtilities.invokeAndWait(() -> {
            // The overridden getSpecifiedRepositoryPath points the dialog at the test index.
            VLabDocument recorder = new VLabDocument(new BorderLayout(), null) {
                public String getSpecifiedRepositoryPath() { return "src/test/resources/problems/index.xml"; }
                public void loadProblemSpecification(String path) { loaded.add(path); }
            };
            AppletFrame frame = new AppletFrame(false, false, false);
            frame.setContentPane(recorder);
            frame.setSize(800, 500);
            frame.setVisible(true);
            window.getContentPane().add(frame);
            window.setSize(850, 550);
            window.setVisible(true);
            // The repository file is reset before the dialog reads it, so it uses this test's
            // index, and again in the finally block, so later tests do not get that index.
            RepositoryProblems.resetRepositoryFile();
            dialog[0] = new LoadHomeworkDialog(recorder);
            frame.add(dialog[0], true);
        });
        try {
            // Local Problems, its folder Homework, the repository in it, and that one's problem
            ITreeTable problems = find(dialog[0], ITreeTable.class).get(0);
            JTree tree = problems.getTree();
            assertEquals(4, tree.getRowCount());
            assertEquals("Nested", tree.getPathForRow(3).getLastPathComponent().toString());
            // Enter on Cancel with the folder selected: Ok is off, and nothing is loaded
            SwingUtilities.invokeAndWait(() -> problems.setRowSelectionInterval(1, 1));
            // Row 1 is the Homework folder.
            enter(dialog[0], "Cancel");
            assertEquals(0, loaded.size());
            assertFalse(dialog[0].isClosed());
            SwingUtilities.invokeAndWait(() -> problems.setRowSelectionInterval(3, 3));
            enter(dialog[0], "Ok");
            // The problem's path sits in the index's own folder: index.xml in
            // src/test/resources/problems gives src/test/resources/problems/Nested.xml.
            assertEquals("[src/test/resources/problems/Nested.xml]", loaded.toString());
            assertTrue(dialog[0].isClosed());
        } finally {
            RepositoryProblems.resetRepositoryFile();
            SwingUtilities.invokeAndWait(window::dispose);
        }
    }

    @Test(timeout = 30000)
    public void aProblemThatCannotBeReadKeepsTheLoadedOne() throws Exception {
        start();
        String oracle = texts(lab.getPanelManager().thirdPanel);
        // its solution holds a species its knowledgebase lacks
        SwingUtilities.invokeAndWait(() -> lab.loadProblemSpecification("src/test/resources/assignments/Broken.xml"));
        assertEquals(oracle, texts(lab.getPanelManager().thirdPanel));
        assertEquals("[Stockroom, Distilled Water, 0.1 M A, 0.1 M B]", stockroom().toString());
        // and its chemistry: A and B, 1:1 in an insulated flask, give off 120 kJ into 2 kg of water
        FileServices files = RealmManager.getRealm("Stockroom").getFileServices();
        // Clones, so mixing leaves the stockroom's solutions as they were; the insulated flask
        // keeps the reaction's heat in the mixture.
        Solution a = (Solution) ((Solution) files.retrieve("/Stockroom/0.1 M A").getData()).clone();
        a.setInsulated(true);
        a.mix((Solution) ((Solution) files.retrieve("/Stockroom/0.1 M B").getData()).clone(), 1.0);
        assertEquals(312.5, a.getTemperature(), 0.1);
    }

    private void start() throws Exception {
        // main returns before the frame appears, so the loop polls every 50 ms; the test's timeout
        // ends the wait if no SlaveVLab frame ever shows.
        SlaveVLab.main(new String[] { "REPLAY" });
        for (;; Thread.sleep(50)) {
            for (Frame f : Frame.getFrames()) {
                if (f instanceof SlaveVLab && f.isShowing()) {
                    frame = (SlaveVLab) f;
                    // The MainFrame's content pane is the lab document the tests work on.
                    lab = (VLabDocument) window().getContentPane();
                    return;
                }
            }
        }
    }

    private MainFrame window() {
        // The MainFrame is the first component of the adapter's lab panel.
        return (MainFrame) frame.getAdapter().getVLabPanel().getComponent(0);
    }

    /** Chooses Load Homework in the lab's first menu, and returns the dialog it opens. */
    private LoadHomeworkDialog openLoadHomework() throws Exception {
        JMenu first = window().getJMenuBar().getMenu(0);
        // Every item whose text starts with Load Homework is clicked; the size check below then
        // requires exactly one open dialog.
        for (Component c : first.getMenuComponents()) {
            if (c instanceof JMenuItem && ((JMenuItem) c).getText().startsWith("Load Homework")) {
                SwingUtilities.invokeAndWait(((JMenuItem) c)::doClick);
            }
        }
        List<LoadHomeworkDialog> open = new ArrayList<LoadHomeworkDialog>();
        // Dialogs found here that are already closed are skipped, so only the one just opened
        // counts.
        for (LoadHomeworkDialog d : find(window().getLayeredPane(), LoadHomeworkDialog.class)) {
            if (!d.isClosed()) {
                open.add(d);
            }
        }
        assertEquals(1, open.size());
        return open.get(0);
    }

    private static void click(Container c, String button) throws Exception {
        for (AbstractButton b : find(c, AbstractButton.class)) {
            if (button.equals(b.getText())) {
                // Each button with this exact text is clicked on the event thread.
                SwingUtilities.invokeAndWait(b::doClick);
            }
        }
    }

    /** Presses Enter on the button as it would be with the focus on it. */
    private static void enter(Container c, String button) throws Exception {
        for (AbstractButton b : find(c, AbstractButton.class)) {
            if (button.equals(b.getText())) {
                // Enter is sent straight to the button, with no need for it to hold the focus.
                SwingUtilities.invokeAndWait(() -> b.dispatchEvent(new KeyEvent(b, KeyEvent.KEY_PRESSED,
                        System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, '\n')));
            }
        }
    }

    /** The rows of the stockroom's tree. */
    private List<String> stockroom() {
        JTree tree = find(lab.getPanelManager().secondPanel, TreeView.class).get(0);
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < tree.getRowCount(); i++) {
            rows.add(tree.getPathForRow(i).getLastPathComponent().toString());
        }
        return rows;
    }

    /** The texts of the labels and text components in c, in order, each followed by '|'; empty ones are left out. */
    private static String texts(Container c) {
        StringBuilder s = new StringBuilder();
        // find lists parents before their children, in container order, so the texts come in the
        // order of the component tree.
        for (Component k : find(c, Component.class)) {
            // Components that are neither labels nor text components give null and are skipped.
            String text = (k instanceof JLabel) ? ((JLabel) k).getText()
                    : (k instanceof JTextComponent) ? ((JTextComponent) k).getText() : null;
            if (text != null && text.length() > 0) {
                s.append(text).append('|');
            }
        }
        return s.toString();
    }

    private static <T> List<T> find(Container c, Class<T> type) {
        List<T> found = new ArrayList<T>();
        // Searches depth first: each matching child is added before its descendants, and every
        // container is searched whether it matches or not.
        for (Component k : c.getComponents()) {
            if (type.isInstance(k)) {
                found.add(type.cast(k));
            }
            if (k instanceof Container) {
                found.addAll(find((Container) k, type));
            }
        }
        return found;
    }
}
