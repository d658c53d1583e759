/*
 * Drives a lab embedded through VLabAdapter the way a host program would. start builds the adapter
 * on the Default problem inside a shown frame. send wraps an operation in a tool message and hands
 * it to executeEvent. The tests then read the bench, the components registered by id, a
 * subscriber's list and the two log files. The adapter settings are static and outlive a test, so
 * tearDown clears them, turns event logging off and disposes the frame. Each test must call start
 * before send or tool, since both read the adapter field that start sets.
 */
package syrodor.vlab.stubs;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import syrodor.logging.EventLogger;
import syrodor.realm.Realm;
import syrodor.realm.RealmManager;
import syrodor.vlab.event.Event;
import syrodor.vlab.event.parsing.LogReader;
import syrodor.vlab.tools.SimulationTool;
import syrodor.workbench.Workbench;
import syrodor.workbench.WorkbenchComponentIdentifier;
import syrodor.workbench.flasks.GraphicalFlask;
import syrodor.workbench.tools.Burner;
import syrodor.workbench.tools.Scale;

/**
 * The lab as a program embedding it sees it through a VLabAdapter: the operations it sends in
 * change the bench, the lab's own traces come back to its subscribers, and the logs are written.
 */
public class LabEventsTest {

    /**
     * Set by start; send and tool dereference it, so neither can run before start.
     */
    private VLabAdapter adapter;
    /**
     * Stays null in a test that never calls start, which is why tearDown checks it before
     * disposing.
     */
    private JFrame frame;

    /**
     * The problem path and log names are static on VLabAdapter, so without this reset a later test
     * would inherit this test's problem file and log files.
     */
    @After
    public void tearDown() throws Exception {
        VLabAdapter.setProblemFilePath(null);
        VLabAdapter.setOLILogfileName(null);
        VLabAdapter.setDSLogfileName(null);
        EventLogger.setEnabled(false);
        if (frame != null)
            SwingUtilities.invokeAndWait(frame::dispose);
    }

    /** A lab with the Default problem, shown in a frame; returns its bench. */
    private Workbench start() throws Exception {
        // A relative path resolves against the working directory, so these tests must run from the
        // directory that holds resources.
        VLabAdapter.setProblemFilePath(new File("resources/assignments/Default.xml").getAbsolutePath());
        adapter = new VLabAdapter(new String[0]);
        frame = new JFrame();
        // invokeAndWait blocks until init has run and the frame is visible, so the bench returned
        // below belongs to the panel on screen.
        SwingUtilities.invokeAndWait(() -> {
            adapter.init();
            frame.add(adapter.getVLabPanel());
            frame.pack();
            frame.setVisible(true);
        });
        return tool().getWorkbench();
    }

    private SimulationTool tool() {
        // The panel manager's first panel is cast to the simulation tool; anything else in that
        // place fails here with a ClassCastException.
        return (SimulationTool) adapter.getDocument().getPanelManager().firstPanel;
    }

    /** Sends the operation into the lab as the tutor or a replay would, and waits till it is applied. */
    private void send(String action, String operation) throws Exception {
        // The action is both the event type and the semantic_event name, and the operation text is
        // pasted in unescaped, so it must be well-formed XML on its own.
        Event e = new Event();
        e.setType(action);
        e.setMessage(new LogReader().buildMessageFromString(action, "<tool_message><semantic_event id='1' name='"
                + action + "'>" + operation + "</semantic_event></tool_message>"));
        adapter.executeEvent(e);
        // An empty task on the event thread returns only after everything queued before it has
        // run, so any UI work that executeEvent posted is finished when send returns.
        SwingUtilities.invokeAndWait(() -> { });
    }

    /** The first component of the type in c, depth first. */
    public static <T extends Component> T find(Container c, Class<T> type) {
        // Children are checked in order, and each container is searched to its full depth before
        // its next sibling, so the match nearest the front wins. A matching component is returned
        // without looking inside it, and null means there is no match at any depth.
        for (Component child : c.getComponents()) {
            T found = type.isInstance(child) ? type.cast(child)
                    : child instanceof Container ? find((Container) child, type) : null;
            if (found != null)
                return found;
        }
        return null;
    }

    @Test(timeout = 30000)
    public void subscriberHearsTheLabsTracesButNotTheEventsItSentIn() throws Exception {
        Workbench wb = start();
        // A synchronized list, because the lab may call the subscriber from the event thread while
        // the test reads the list on its own thread.
        List<Event> heard = new Vector<Event>();
        adapter.subscribe(heard::add);
        // The flask is registered under the id given here, sent-hcl, which is what the lookup just
        // below relies on.
        send("WORKBENCH_ADD_FLASK", "<workbench_add_flask_from_stockroom_operation workbench='Workbench' "
                + "realm='Stockroom' solution='/Stockroom/0.1 M HCl' desktop_component_id='sent-hcl' time_ms='1'/>");
        GraphicalFlask acid = (GraphicalFlask) WorkbenchComponentIdentifier.get("sent-hcl");
        GraphicalFlask[] beaker = new GraphicalFlask[1];
        SwingUtilities.invokeAndWait(() -> {
            // The beaker is added through the bench's own action, as a click would add it, so its
            // trace comes from the lab; it is expected at index 1, after the acid at 0.
            wb.BEAKER_250_ACTION.actionPerformed(null);
            beaker[0] = (GraphicalFlask) wb.getIDesktopComponent(1);
            wb.setSourceFlask(acid);
            wb.setRecipientFlask(beaker[0]);
            // The first text field in the tool is taken as the pour volume. Entering 20 and
            // posting its action is expected to leave 0.02 in the beaker, a factor of 1000 between
            // the field and getVolume.
            JTextField volume = find(tool(), JTextField.class);
            volume.setText("20");
            volume.postActionEvent();
        });
        assertEquals(0.02, beaker[0].getPeer().getVolume(), 1e-9);
        List<String> types = new ArrayList<String>();
        for (Event e : heard) {
            types.add(e.getType());
            assertEquals("VLAB", e.getEventSource());
        }
        // This WORKBENCH_ADD_FLASK is the beaker's trace; the acid that was sent in must not come
        // back. The connect and mix come from setting source and recipient and from the pour.
        assertEquals(Arrays.asList("WORKBENCH_ADD_FLASK", "WORKBENCH_FLASKS_CONNECT", "SOLUTION_MIX"), types);
    }

    @Test(timeout = 30000)
    public void actionLogAndToolMessageLogHoldTheLabsEvents() throws Exception {
        // Both temp files exist before start, so the logs are written into them, and readAllLines
        // below sees only what this test wrote.
        File actions = File.createTempFile("actions", ".log"), tools = File.createTempFile("tools", ".log");
        actions.deleteOnExit();
        tools.deleteOnExit();
        VLabAdapter.setOLILogfileName(actions.getPath());
        VLabAdapter.setDSLogfileName(tools.getPath());
        Workbench wb = start();
        SwingUtilities.invokeAndWait(() -> wb.BURNER_ACTION.actionPerformed(null));
        Event answer = new Event();
        // An answer event built by hand and passed to logIt, the route a host program uses to add
        // its own rows to the action log; it becomes the second line.
        VLabAdapter.fillInFields(answer, new syrodor.vlab.event.datastructures.ToolMessage("FORM_CHECK"), "FORM_CHECK");
        VLabAdapter.logIt(answer, "Problem", "form1", "Answer", "form", 7);

        List<String> logged = Files.readAllLines(actions.toPath());
        String burnerId = wb.getIDesktopComponent(0).getIDesktopComponentID();
        // Exactly two lines are expected: the burner's add and the hand-logged answer. The log
        // text is the failure message so that a mismatch shows what was written.
        assertEquals(logged.toString(), 2, logged.size());
        assertTrue(logged.get(0), logged.get(0).startsWith("WORKBENCH_ADD_BURNER\t\tA Burner (ID" + burnerId + ")"));
        assertTrue(logged.get(0), logged.get(0).contains("desktopComponentId = " + burnerId));
        // The logIt arguments appear in their given order, separated by tabs.
        assertTrue(logged.get(1), logged.get(1).startsWith("Problem\tform1\tAnswer\tform\t7\t"));

        List<String> toolMessages = Files.readAllLines(tools.toPath());
        // The tool message log opens with a context message whose id is the logger's unique
        // prefix.
        assertEquals("<context_message context_message_id=\"" + EventLogger.getUniquePrefix() + "\"></context_message>",
                toolMessages.get(0));
        // The ATTEMPT line carries the bench and the burner id as selections, plus the action; \w+
        // accepts any context id made of word characters.
        assertTrue(toolMessages.toString(), toolMessages.get(1).matches("<tool_message context_message_id=\"\\w+\">"
                + "<semantic_event name=\"ATTEMPT\" subtype=\"VLAB_ACTION\"/><event_descriptor>"
                + "<selection>Workbench</selection><selection>" + burnerId + "</selection>"
                + "<action>WORKBENCH_ADD_BURNER</action></event_descriptor></tool_message>"));
    }

    @Test(timeout = 30000)
    public void operationsSentInActOnTheComponentsTheirIdsNameWithoutNewTraces() throws Exception {
        Workbench wb = start();
        List<Event> heard = new Vector<Event>();
        adapter.subscribe(heard::add);
        send("WORKBENCH_ADD_BURNER", "<workbench_add_burner_operation workbench='Workbench' desktop_component_id='op-b' time_ms='1'/>");
        // This burner names another bench, and the lookup below expects it not to be registered,
        // so only four components reach this bench.
        send("WORKBENCH_ADD_BURNER", "<workbench_add_burner_operation workbench='Bench 2' desktop_component_id='op-x' time_ms='1'/>");
        send("WORKBENCH_ADD_SCALE", "<workbench_add_scale_operation workbench='Workbench' desktop_component_id='op-s' time_ms='1'/>");
        send("WORKBENCH_ADD_FLASK", "<workbench_add_empty_flask_operation workbench='Workbench' flask_type='1' "
                + "desktop_component_id='op-f1' time_ms='1'/>");
        send("WORKBENCH_ADD_FLASK", "<workbench_add_flask_from_stockroom_operation workbench='Workbench' "
                + "realm='Stockroom' solution='/Stockroom/0.1 M NaCl' desktop_component_id='op-f2' time_ms='1'/>");
        assertNull("another workbench's", WorkbenchComponentIdentifier.get("op-x"));
        // The four are the burner, the scale and the two flasks.
        assertEquals(4, wb.getIDesktopComponentCount());
        Burner b = (Burner) WorkbenchComponentIdentifier.get("op-b");
        Scale sc = (Scale) WorkbenchComponentIdentifier.get("op-s");
        GraphicalFlask f1 = (GraphicalFlask) WorkbenchComponentIdentifier.get("op-f1");
        GraphicalFlask f2 = (GraphicalFlask) WorkbenchComponentIdentifier.get("op-f2");

        // The flask is connected before the power is set, and the assertions then check both
        // directions of the burner–flask link.
        send("GRAPHICALFLASK_BURNER_CONNECT", "<flask_connect_burner_operation workbench='Workbench' flask_id='op-f1' "
                + "burner_id='op-b' time_ms='2'/>");
        send("BURNER_SET_POWER", "<burner_set_power_operation burner_id='op-b' new_power='50.0' time_ms='3'/>");
        assertSame(b, f1.getBurner());
        assertSame(f1, b.getFlask());
        assertEquals(50, b.getPower(), 0);
        // Connecting sets the bench's source and recipient. The mix pours 30 into op-f1, which
        // reads back as 0.03, the same factor of 1000 as in the first test.
        send("WORKBENCH_FLASKS_CONNECT", "<workbench_connect_flasks_operation workbench='Workbench' source_id='op-f2' "
                + "recipient_id='op-f1' time_ms='13'/>");
        send("SOLUTION_MIX", "<solution_mix_operation source_id='op-f2' source_temperature='310.0' recipient_id='op-f1' "
                + "recipient_temperature='298.15' volume='30.0' time_ms='14'/>");
        assertSame(f2, wb.getSourceFlask());
        assertSame(f1, wb.getRecipientFlask());
        assertEquals(0.03, f1.getPeer().getVolume(), 1e-9);
        // Precipitating op-f1 is expected to leave no liquid volume, and a disconnect with an
        // empty workbench attribute still clears both source and recipient.
        send("SOLUTION_PRECIPITATE", "<solution_precipitate_operation source_id='op-f1' temperature='310.0' time_ms='15'/>");
        send("WORKBENCH_FLASKS_DISCONNECT", "<workbench_disconnect_flasks_operation workbench='' time_ms='16'/>");
        assertEquals(0, f1.getPeer().getVolume(), 0);
        assertNull(wb.getSourceFlask());
        assertNull(wb.getRecipientFlask());

        // Taring zeroes the reading while getMass still reports the flask's full mass, over 900.
        send("SCALE_CONNECT", "<scale_connect_flask_operation workbench='Workbench' scale_id='op-s' flask_id='op-f2' time_ms='4'/>");
        send("SCALE_TARE", "<scale_tare_operation scale_id='op-s' time_ms='5'/>");
        assertSame(f2, sc.getSubject());
        assertTrue(sc.getMass() > 900);
        assertEquals(0, sc.getReading(), 1e-9);

        // The relabel and the thermal setting both address op-f2 only by its flask id.
        send("SOLUTION_RELABEL", "<solution_rename_operation flask_id='op-f2' new_name='Brine' time_ms='6'/>");
        send("SOLUTION_SET_THERMAL", "<solution_set_thermal_operation flask_id='op-f2' temperature='310.0' "
                + "insulated='true' time_ms='7'/>");
        assertEquals("Brine", f2.getPeer().getName());
        // less the little heat water's ions take as it warms
        assertEquals(310, f2.getPeer().getTemperature(), 1e-5);
        // The offset is taken before the move. The first listed id is placed at x and y, and the
        // flask is expected to keep the same offset from it.
        Point offset = new Point(f2.getX() - sc.getX(), f2.getY() - sc.getY());
        send("WORKBENCH_MOVE_OBJECT", "<workbench_move_operation workbench='Workbench' desktop_components_ids='op-s,op-f2' "
                + "x='400' y='300' time_ms='8'/>");
        assertEquals(new Point(400, 300), sc.getLocation());
        assertEquals(new Point(400 + offset.x, 300 + offset.y), f2.getLocation());

        // The pasted copy is registered under the new id and carries the name Brine. It gets a
        // solution object of its own and is left as the only selection.
        send("IDESKTOP_COPY", "<idesktop_copy_operation desktop_components_ids='op-f2' time_ms='9'/>");
        send("IDESKTOP_PASTE", "<idesktop_paste_operation old_desktop_components_ids='op-f2' "
                + "new_desktop_components_ids='op-f2c' time_ms='10'/>");
        GraphicalFlask copy = (GraphicalFlask) WorkbenchComponentIdentifier.get("op-f2c");
        assertEquals("Brine", copy.getPeer().getName());
        assertNotSame(f2.getPeer(), copy.getPeer());
        assertEquals(Arrays.asList(copy), wb.getSelected());
        // The cut and the remove take both components off the desktop, and the removed burner is
        // expected to release its flask.
        send("IDESKTOP_CUT", "<idesktop_cut_operation desktop_components_ids='op-f2c' time_ms='11'/>");
        send("WORKBENCH_REMOVE", "<workbench_remove_operation workbench='Workbench' desktop_component_id='op-b' time_ms='12'/>");
        assertNull(copy.getDesktop());
        assertNull(b.getDesktop());
        assertNull(f1.getBurner());

        // The old realm is kept to show that the reload builds a new one. The relative filename
        // resolves against the base directory set on the next line.
        Realm stockroom = RealmManager.getRealm("Stockroom");
        VLabAdapter.setBaseDir(new File("resources").getAbsolutePath());
        send("VLAB_LOAD_PROBLEM", "<vlab_load_problem_operation filename='assignments/Default.xml' time_ms='17'/>");
        assertNotSame("loaded again, from the base directory", stockroom, RealmManager.getRealm("Stockroom"));

        // only the scale traces what stands on it
        assertEquals(1, heard.size());
        assertEquals("SCALE_CONNECT", heard.get(0).getType());
    }
}
