/*
 * Drives the workbench's chemistry through the lab that WorkbenchTest starts, whose window, bench
 * wb, transfer control tool and helpers are imported statically. Each test places flasks built
 * from species of the shipped knowledgebase and acts on them with clicks, keys, drags, popup items
 * and the transfer control. It then checks volumes, moles, temperatures and scale readings, and
 * the lab operations recorded, through ops and only. The lab starts once per class, and the bench
 * is cleared before each test. A 20 second timeout bounds each test, since several of them wait on
 * the event dispatch thread or on heating.
 */
package syrodor.workbench;

import static org.junit.Assert.*;
import static syrodor.workbench.WorkbenchTest.*;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.font.FontRenderContext;
import java.awt.image.BufferedImage;
import java.util.Map;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JLabel;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import syrodor.chemistry.FlaskFactory;
import syrodor.chemistry.Solution;
import syrodor.chemistry.SolutionTest;
import syrodor.chemistry.SpeciesNode;
import syrodor.chemistry.solutionmodeler.BoilingPointSolutionModeler;
import syrodor.realm.RealmManager;
import syrodor.realm.filesystem.AbstractFile;
import syrodor.textRealm.TextKnowledgebase;
import syrodor.vlab.VLabDocument;
import syrodor.vlab.event.datastructures.*;
import syrodor.widgets.desktop.IDesktopComponent;
import syrodor.workbench.flasks.GraphicalFlask;
import syrodor.workbench.tools.Burner;
import syrodor.workbench.tools.Scale;

/**
 * The bench's chemistry in the lab SlaveVLab starts (WorkbenchTest's lab and helpers): pouring
 * through the transfer control, heating, weighing, filtering, evaporating, renaming and the
 * detail view, with solutions of the shipped knowledgebase. Species ids: 2 H+, 3 OH-, 4 Na+,
 * 5 Cl-, 6 NO3-, 7 Ag+, 9 NaCl(s).
 */
public class WorkbenchChemistryTest {

    static TextKnowledgebase kb;

    @BeforeClass
    public static void start() throws Exception {
        // Loads the shipped knowledgebase before the lab starts and sets it on Solution again
        // after the problem loads. flask() looks species up in it by id.
        kb = SolutionTest.shipped();
        WorkbenchTest.lab = null;
        WorkbenchTest.startLab();
        // Default's stockroom holds the Solid Bottle of NaCl(s)
        onEdt(() -> ((VLabDocument) window.getContentPane()).loadProblemSpecification("resources/assignments/Default.xml"));
        // after the lab, whose problem brings its own knowledgebase
        Solution.setKnowledgebase(kb);
    }

    @AfterClass
    public static void stop() throws Exception {
        // Stops the lab once, after every test of the class has run.
        WorkbenchTest.stopLab();
    }

    @Before
    public void clearBench() throws Exception {
        // Reuses WorkbenchTest's clearBench through a new instance, so each test starts on an
        // empty bench.
        new WorkbenchTest().clearBench();
    }

    /** Adds a flask of the given species id/moles pairs, as the stockroom would, at x, y. */
    static GraphicalFlask flask(String name, int vessel, double litres, int x, int y, double... idMoles) throws Exception {
        // idMoles holds pairs of species id and moles: 2, 0.005, 5, 0.005 gives 0.005 mol H+ and
        // 0.005 mol Cl-. An odd count fails on the missing moles, and no pairs gives a solution
        // with no species.
        Vector nodes = new Vector();
        for (int i = 0; i < idMoles.length; i += 2)
            nodes.add(new SpeciesNode(kb.getSpecies((int) idMoles[i]), idMoles[i + 1]));
        // The solution is at 298.15 K with its volume in litres. The vessel is chosen by number;
        // vessel 1 shows as a 250 mL Beaker in the transfer control.
        Solution s = new Solution(name, "", 298.15, litres, nodes, FlaskFactory.getFlask(vessel));
        // Runs on the event dispatch thread through call, which hands back the result. The bench
        // wraps the solution in a GraphicalFlask, which is then moved to x, y.
        return call(() -> {
            wb.add(s, null);
            GraphicalFlask g = (GraphicalFlask) s.getContainer();
            g.setLocation(new Point(x, y));
            return g;
        });
    }

    /**
     * Looks the species up by name. An absent species reads as 0, the same as one with no moles.
     */
    static double moles(Solution s, String name) {
        for (int i = 0; i < s.getSpeciesCount(); i++)
            if (s.getSpeciesAt(i).getSpecies().getName().equals(name))
                return s.getSpeciesAt(i).getMoles();
        return 0;
    }

    /**
     * Clicks the source and presses S, then clicks the recipient and presses R. After this the
     * transfer control is enabled, as the first test checks.
     */
    static void pair(GraphicalFlask source, GraphicalFlask recipient) throws Exception {
        click(center(source), 0);
        key(KeyEvent.VK_S);
        click(center(recipient), 0);
        key(KeyEvent.VK_R);
    }

    /** Types the volume in the transfer control and presses Transfer. */
    static void pour(String mL) throws Exception {
        // Sets the transfer control's first text field and presses Transfer, on the event dispatch
        // thread.
        onEdt(() -> {
            field(tool).setText(mL);
            button(tool, "Transfer").doClick();
        });
    }

    static String shown() throws Exception {
        return call(() -> {
            StringBuilder b = new StringBuilder();
            // Collects the text of every label beside the Transfer button, each followed by '|',
            // so a test can match one whole label between bars.
            for (java.awt.Component c : button(tool, "Transfer").getParent().getComponents())
                if (c instanceof JLabel)
                    b.append(((JLabel) c).getText()).append('|');
            return b.toString();
        });
    }

    @Test(timeout = 20000)
    public void pourAnAcidIntoABaseThroughTheTransferControl() throws Exception {
        GraphicalFlask acid = flask("HCl", 1, 0.05, 40, 300, 2, 0.005, 5, 0.005);
        GraphicalFlask base = flask("NaOH", 1, 0.05, 300, 300, 4, 0.005, 3, 0.005);
        AbstractButton transfer = call(() -> button(tool, "Transfer"));
        // Transfer stays disabled until a source and a recipient are set.
        assertFalse(transfer.isEnabled());
        pair(acid, base);
        assertTrue(transfer.isEnabled());
        String labels = shown();
        assertTrue(labels, labels.contains("|HCl (250 mL Beaker, ID" + acid.getIDesktopComponentID() + ")|"));
        assertTrue(labels, labels.contains("|NaOH (250 mL Beaker, ID" + base.getIDesktopComponentID() + ")|"));

        // 20 mL takes the acid from 50 to 30 mL and the base from 50 to 70 mL. It carries 0.002
        // mol H+, which uses up 0.002 of the base's 0.005 mol OH-, leaving 0.003.
        pour("20");
        Solution a = acid.getPeer(), b = base.getPeer();
        assertEquals(0.030, a.getVolume(), 1e-5);
        assertEquals(0.070, b.getVolume(), 1e-4);
        assertEquals(0.003, moles(b, "OH-"), 1e-6);
        // Exactly one SOLUTION_MIX operation is recorded, with both ids, both temperatures and the
        // volume in mL as typed.
        SolutionMixOperation op = (SolutionMixOperation) only("SOLUTION_MIX");
        assertEquals(acid.getIDesktopComponentID(), op.getSourceId());
        assertEquals(base.getIDesktopComponentID(), op.getRecipientId());
        assertEquals(298.15, op.getSourceTemperature(), 1e-9);
        assertEquals(298.15, op.getRecipientTemperature(), 1e-9);
        assertEquals(20.0, op.getVolume(), 1e-9);

        // More than the source holds pours all it has: the acid is used up to the last drop.
        pour("100");
        // Asking for 100 mL out of 30 moves all 30. The base reaches 100 mL holding 0.005 mol of
        // acid and 0.005 mol of base, so H+ and OH- end equal.
        assertEquals(0, a.getVolume(), 1e-9);
        assertEquals(0.100, b.getVolume(), 1e-4);
        assertEquals(moles(b, "H+"), moles(b, "OH-"), 1e-9);
    }

    @Test(timeout = 20000)
    public void aFullRecipientTakesNothingAndAVolumeThatIsNoNumberPoursNothing() throws Exception {
        GraphicalFlask water = flask("Water", 1, 0.1, 40, 300, 4, 0.001, 5, 0.001);
        // Vessel 9 holding 10 mL and no species, which this test treats as full.
        GraphicalFlask full = flask("Full", 9, 0.01, 300, 300);
        pair(water, full);
        pour("5");
        // The 5 mL pour leaves both volumes as they were.
        assertEquals(0.1, water.getPeer().getVolume(), 1e-9);
        assertEquals(0.01, full.getPeer().getVolume(), 1e-9);
        // but the little room its water's ions leave
        assertEquals(0, moles(full.getPeer(), "Na+"), 1e-12);
        // A volume that is not a number records no mix; together with the 5 mL pour above, no
        // SOLUTION_MIX exists at all.
        pour("five");
        assertEquals(0, ops("SOLUTION_MIX").size());
    }

    @Test(timeout = 20000)
    public void aFlaskOnABurnerWarmsWhileItBurnsAndStopsAtTheBoilingPoint() throws Exception {
        GraphicalFlask f = flask("Water", 1, 0.01, 40, 300);
        Burner burner = (Burner) add(wb.BURNER_ACTION, 300, 250);
        // Dropping the flask's centre 20 right of and 10 below the burner's corner sets the flask
        // on the burner.
        drag(center(f), new Point(burner.getX() + 20, burner.getY() + 10));
        assertSame(f, burner.getFlask());
        // The gas control is the bar under the burner: its right end is full power.
        Point full = new Point(burner.getX() + 39, burner.getY() + 62);
        // A click at x + 39 on the gas bar sets full power, 100, and records one BURNER_SET_POWER
        // operation.
        click(full, 0);
        assertEquals(100, burner.getPower(), 0);
        BurnerSetPowerOperation op = (BurnerSetPowerOperation) only("BURNER_SET_POWER");
        assertEquals(burner.getIDesktopComponentID(), op.getBurnerId());
        assertEquals(100, op.getNewPower(), 0);

        Solution s = f.getPeer();
        // Heating runs on its own time, so this polls the temperature every 50 ms, for up to 5
        // seconds, until it passes 298.15 K.
        long end = System.currentTimeMillis() + 5000;
        while (call(() -> s.getTemperature()) <= 298.15 && System.currentTimeMillis() < end)
            Thread.sleep(50);
        assertTrue(s.getTemperature() > 298.15);

        // water's ions, more of them as it warms, raise the boiling point by about 1e-6 K
        onEdt(() -> burner.heat(600));
        // Each long heating leaves the temperature at the boiling point the modeler computes for
        // the solution as it then stands.
        assertEquals(BoilingPointSolutionModeler.getValue(s), s.getTemperature(), 1e-5);
        onEdt(() -> burner.heat(600));
        assertEquals(BoilingPointSolutionModeler.getValue(s), s.getTemperature(), 1e-5);

        // A click at the bar's left end sets power 0, recorded as the second BURNER_SET_POWER
        // operation.
        click(new Point(burner.getX(), burner.getY() + 62), 0);
        assertEquals(0, burner.getPower(), 0);
        assertEquals(0, ((BurnerSetPowerOperation) ops("BURNER_SET_POWER").get(1)).getNewPower(), 0);
    }

    @Test(timeout = 20000)
    public void aScaleWeighsTheFlaskOnItAndTares() throws Exception {
        // 50 mL of brine with 0.01 mol each of Na+ and Cl-.
        GraphicalFlask f = flask("Brine", 1, 0.05, 40, 300, 4, 0.01, 5, 0.01);
        Scale scale = (Scale) add(wb.SCALE_ACTION, 300, 300);
        // Dropped near the scale's top left, the flask becomes the scale's subject.
        drag(center(f), new Point(scale.getX() + 32, scale.getY() + 5));
        assertSame(f, scale.getSubject());
        // 50 g of water and 0.01 mol of NaCl
        assertEquals(50 + 0.58443, scale.getReading(), 1e-3);
        // The tare button lies 50 right of and 20 below the scale's corner. Pressing it drops the
        // reading to 0 and records one SCALE_TARE operation.
        click(new Point(scale.getX() + 50, scale.getY() + 20), 0);
        assertEquals(0, scale.getReading(), 1e-9);
        ScaleTareOperation tare = (ScaleTareOperation) only("SCALE_TARE");
        assertEquals(scale.getIDesktopComponentID(), tare.getScaleId());
        // The tare holds when the flask is taken off.
        click(center(f), 0);
        drag(center(f), new Point(100, 100));
        // With the flask taken off, the reading is the empty scale less the tared 50.58443 g.
        assertEquals(-50.58443, scale.getReading(), 1e-3);
    }

    @Test(timeout = 20000)
    public void aWeighedSolidGoesFromTheBottleIntoTheBoatOnTheScale() throws Exception {
        // Takes the NaCl(s) file of the Stockroom realm. A clone of its solution goes on the bench
        // together with the file, and on the cleared bench it is component 0.
        AbstractFile stock = RealmManager.getRealm("Stockroom").getFileServices().retrieve("/Stockroom/NaCl(s)");
        GraphicalFlask bottle = call(() -> {
            wb.add((Solution) ((Solution) stock.getData()).clone(), stock);
            wb.getIDesktopComponent(0).setLocation(new Point(40, 300));
            return (GraphicalFlask) wb.getIDesktopComponent(0);
        });
        // Vessel 21, holding nothing, named Boat.
        GraphicalFlask boat = flask("Boat", 21, 0, 200, 300);
        GraphicalFlask beaker = flask("Water", 1, 0.05, 40, 100);
        Scale scale = (Scale) add(wb.SCALE_ACTION, 400, 300);
        drag(center(boat), new Point(scale.getX() + 32, scale.getY() + 5));
        // The boat is put on the scale and tared, so the reading counts only what is poured into
        // it.
        click(new Point(scale.getX() + 50, scale.getY() + 20), 0);
        pair(beaker, boat);
        assertNull("only a solid bottle pours into a boat", wb.getRecipientFlask());
        pair(bottle, boat);
        assertSame(boat, wb.getRecipientFlask());
        // 0.5 mL times 2.165 g/mL gives 1.0825 g, and the boat then holds one solid.
        pour("0.5");
        // 0.5 mL of NaCl(s) at 2.165 g/mL
        assertEquals(1.0825, scale.getReading(), 1e-6);
        assertEquals(1, boat.getPeer().getSolidCount());
        assertSame(scale, boat.getScale());
    }

    @Test(timeout = 20000)
    public void filterOffAPrecipitateOrItsLiquid() throws Exception {
        // 100 mL with 0.001 mol each of Ag+, NO3-, Na+ and Cl-, which the test expects to hold one
        // solid.
        GraphicalFlask f = flask("AgCl", 1, 0.1, 40, 300, 7, 0.001, 6, 0.001, 4, 0.001, 5, 0.001);
        assertEquals(1, f.getPeer().getSolidCount());
        click(center(f), 0);
        // Duplicates the selected flask. The copy is the second component and is moved clear of
        // the original.
        onEdt(() -> wb.DUPLICATE_ACTION.actionPerformed(null));
        GraphicalFlask copy = (GraphicalFlask) components()[1];
        onEdt(() -> copy.setLocation(new Point(300, 300)));

        popup(center(f));
        onEdt(() -> item("Filter - Remove solid").doClick());
        // Removing the solid keeps all 100 mL and records a SOLUTION_FILTRATE operation for the
        // flask.
        assertEquals(0, f.getPeer().getSolidCount());
        assertEquals(0.1, f.getPeer().getVolume(), 1e-4);
        assertEquals(f.getIDesktopComponentID(), ((SolutionFiltrateOperation) only("SOLUTION_FILTRATE")).getSourceId());

        popup(center(copy));
        onEdt(() -> item("Filter - Remove liquid").doClick());
        // Removing the liquid leaves the 0.001 mol of AgCl(s) and no Na+, and records a
        // SOLUTION_PRECIPITATE operation.
        assertEquals(0, copy.getPeer().getLiquidVolume(), 0);
        assertEquals(0.001, moles(copy.getPeer(), "AgCl(s)"), 1e-5);
        assertEquals(0, moles(copy.getPeer(), "Na+"), 0);
        assertEquals(copy.getIDesktopComponentID(), ((SolutionPrecipitateOperation) only("SOLUTION_PRECIPITATE")).getSourceId());
    }

    @Test(timeout = 20000)
    public void evaporateToDrynessOnlyWhereTheLabAllowsIt() throws Exception {
        GraphicalFlask f = flask("Brine", 1, 0.05, 40, 300, 4, 0.01, 5, 0.01);
        try {
            // This is a static switch, so finally sets it back to true for the later tests.
            VLabDocument.evaporateToDrynessAllowed = false;
            // popup maps each item's text to its enabled state.
            assertEquals(Boolean.FALSE, popup(center(f)).get("Evaporate to dryness"));
            // Hides the first popup and clicks an empty corner of the bench before opening the
            // popup again.
            onEdt(() -> shownPopup().setVisible(false));
            VLabDocument.evaporateToDrynessAllowed = true;
            click(new Point(5, 5), 0);
            assertEquals(Boolean.TRUE, popup(center(f)).get("Evaporate to dryness"));
            onEdt(() -> item("Evaporate to dryness").doClick());
        } finally {
            VLabDocument.evaporateToDrynessAllowed = true;
        }
        assertEquals(0, f.getPeer().getLiquidVolume(), 0);
        // Evaporating leaves no liquid and 0.01 mol of NaCl(s), and records one operation.
        assertEquals(0.01, moles(f.getPeer(), "NaCl(s)"), 1e-6);
        assertEquals(1, ops("SOLUTION_EVAPORATE_TO_DRYNESS").size());
    }

    @Test(timeout = 20000)
    public void aRenamedFlasksLabelAndTheTransferControlFollowTheName() throws Exception {
        GraphicalFlask f = flask("HCl", 1, 0.05, 40, 300);
        click(center(f), 0);
        key(KeyEvent.VK_S);
        // F2 opens the RenameDialog, into which the name with sub tags is typed.
        key(KeyEvent.VK_F2);
        RenameDialog d = dialog(RenameDialog.class);
        onEdt(() -> {
            field(d).setText("Dilute H<sub>2</sub>SO<sub>4</sub> acid");
            button(d, "Ok").doClick();
        });
        IDesktopComponent label = call(() -> f.getComponent(1));
        double width = f.getFont().getStringBounds("Dilute H2SO4 acid", new FontRenderContext(null, true, true)).getWidth();
        // The label is component 1. Its width is the name's width without tags, rounded up, plus
        // 2, and the flask is at least that wide.
        assertEquals((int) Math.ceil(width) + 2, label.getWidth());
        assertTrue(f.getWidth() >= label.getWidth());
        // The transfer control shows the name with its tags as typed.
        assertTrue(shown().contains("Dilute H<sub>2</sub>SO<sub>4</sub> acid (250 mL Beaker"));
    }

    @Test(timeout = 20000)
    public void aPipetsDetailViewShowsItsLiquidEnlargedBesideIt() throws Exception {
        GraphicalFlask p = flask("Water", 12, 0.005, 40, 200);
        // Vessel 12 holding 5 mL. Its width is kept so the test can check that closing the view
        // restores it.
        int narrow = p.getWidth();
        Map<String, Boolean> items = popup(center(p));
        assertEquals(Boolean.TRUE, items.get("Detail View"));
        onEdt(() -> item("Detail View").doClick());
        assertTrue(p.getDetailStatus());
        IDesktopComponent detail = call(() -> p.getComponent(2));
        // The view is component 2: 60 by 80, set 40 right of the renderer's right edge.
        assertEquals(new java.awt.Dimension(60, 80), detail.getDimensions());
        assertEquals(p.getRenderer().getX() + p.getRenderer().getWidth() + 40, detail.getX());

        // At 5 mL the liquid reaches the view's 5 mL mark (row 42); column 28 shows its colour.
        BufferedImage image = call(() -> {
            BufferedImage i = new BufferedImage(p.getWidth(), p.getHeight(), BufferedImage.TYPE_INT_RGB);
            Graphics2D g = i.createGraphics();
            p.paint(g);
            g.dispose();
            return i;
        });
        Color liquid = p.getPeer().getColor();
        // Column 28 of the view shows the liquid's colour at rows 60 and 43, but not at row 40,
        // which lies above the 5 mL mark.
        assertEquals(liquid.getRGB(), image.getRGB(detail.getX() + 28, detail.getY() + 60));
        assertEquals(liquid.getRGB(), image.getRGB(detail.getX() + 28, detail.getY() + 43));
        assertNotEquals(liquid.getRGB(), image.getRGB(detail.getX() + 28, detail.getY() + 40));

        popup(center(p));
        onEdt(() -> item("Detail View").doClick());
        assertFalse(p.getDetailStatus());
        // Turning the view off gives the flask back its first width.
        assertEquals(narrow, p.getWidth());
    }

    @Test(timeout = 20000)
    public void bothPipetsDetailViewsPaintOnABlackBench() throws Exception {
        // Vessels 12 and 14 holding 5 and 25 mL. With the detail view always on, each is painted
        // on a black bench, and the test passes as long as painting throws nothing.
        GraphicalFlask p5 = flask("Water", 12, 0.005, 40, 200);
        GraphicalFlask p25 = flask("Water", 14, 0.025, 200, 200);
        Color bench = wb.getBackground();
        try {
            onEdt(() -> wb.setBackground(Color.black));
            for (GraphicalFlask p : new GraphicalFlask[] { p5, p25 }) {
                onEdt(() -> p.setPerpetualDetailStatus(true));
                call(() -> {
                    Graphics2D g = new BufferedImage(p.getWidth(), p.getHeight(), BufferedImage.TYPE_INT_RGB).createGraphics();
                    p.paint(g);
                    g.dispose();
                    return null;
                });
            }
        } finally {
            // Puts the bench's colour back for later tests.
            onEdt(() -> wb.setBackground(bench));
        }
    }
}
