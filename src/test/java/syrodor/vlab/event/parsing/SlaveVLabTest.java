/*
 * Runs SlaveVLab.main inside the test JVM in CTAT and REPLAY modes and inspects the frame it
 * shows, its panel menu and the global EventBus. The CTAT test first starts a ConsoleServer child
 * on port 1502 and waits until it listens so the lab can connect. It then types a StartNewProblem
 * message into that server and polls the bus until the resulting event arrives. recorder is
 * subscribed to the bus for each test; tearDown removes it, lets the tutor process end, and
 * disposes the lab on the Swing event thread.
 */
package syrodor.vlab.event.parsing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.io.File;
import java.io.Writer;
import java.io.OutputStreamWriter;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

import javax.swing.JMenu;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import syrodor.vlab.VLabDocument;
import syrodor.vlab.event.Event;
import syrodor.vlab.event.EventBus;
import syrodor.vlab.event.EventListener;
import syrodor.vlab.event.datastructures.ToolMessage;
import syrodor.vlab.event.datastructures.VlabInitOperation;
import syrodor.vlab.event.parsing.util.ConsoleServer;
import syrodor.vlab.panels.Panel;
import syrodor.vlab.panels.PanelManager;
import syrodor.widgets.MainFrame;

/**
 * Starts the lab program as the README does, SlaveVLab.main, run from the repository's root.
 */
public class SlaveVLabTest {

    /** Every event published on the bus while a test runs */
    private final List<Event> busEvents = new Vector<Event>();
    /**
     * Kept in a field so that tearDown can unsubscribe the same listener reference that was
     * subscribed.
     */
    private final EventListener recorder = busEvents::add;
    private SlaveVLab lab;
    private Process tutor;

    @After
    public void tearDown() throws Exception {
        EventBus.getInstance().unsubscribe(recorder);
        if (tutor != null) {
            // Closing the child's stdin gives ConsoleServer an end of input to stop on; it is
            // killed only if it has not ended within 5 s.
            tutor.getOutputStream().close();
            if (!tutor.waitFor(5, TimeUnit.SECONDS)) {
                tutor.destroyForcibly();
            }
        }
        if (lab != null) {
            // Disposes the frame on the event dispatch thread and waits until that is done.
            SwingUtilities.invokeAndWait(lab::dispose);
        }
    }

    @Test(timeout = 30000)
    public void ctatOpensTheLabAndHandsTheTutorsStartNewProblemToTheAdapter() throws Exception {
        // The child's output is discarded, so an unread pipe can never block it.
        tutor = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
                System.getProperty("surefire.test.class.path", System.getProperty("java.class.path")),
                ConsoleServer.class.getName()).redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        // Blocks until port 1502 is listening, so the lab is not started before the tutor's server
        // is up.
        awaitListening(1502);
        EventBus.getInstance().subscribe(recorder);

        SlaveVLab.main(new String[] { "CTAT" });
        // main can return before the frame is visible; shownLab polls until it is.
        lab = shownLab();
        assertEquals("Extended VLab w/ HintPanel", lab.getTitle());
        assertNotNull(lab.getAdapter().getHintPanel());

        MainFrame window = (MainFrame) lab.getAdapter().getVLabPanel().getComponent(0);
        PanelManager panels = ((VLabDocument) window.getContentPane()).getPanelManager();
        JMenu first = window.getJMenuBar().getMenu(0);
        // Clicks each panel's menu item (second, third, then first) and checks that it becomes the
        // current, showing panel; the first panel is left in front.
        for (final Panel panel : new Panel[] { panels.secondPanel, panels.thirdPanel, panels.firstPanel }) {
            assertTrue(Arrays.asList(first.getMenuComponents()).contains(panel.getMenuItem()));
            // invokeAndWait runs the click on the event thread and returns only after its handlers
            // finish, so the asserts below see the result.
            SwingUtilities.invokeAndWait(() -> panel.getMenuItem().doClick());
            assertSame(panel, panels.getPanel());
            assertTrue(panel.isShowing());
        }

        // ConsoleServer sends what is typed when a blank line follows
        Writer typed = new OutputStreamWriter(tutor.getOutputStream());
        typed.write("<tutor_related_message_sequence><message>"
                + "<property name=\"MessageType\">StartNewProblem</property>"
                + "</message></tutor_related_message_sequence>\n\n");
        typed.flush();
        // executeEvent marks the event as the adapter's and hands it to the lab on the bus
        for (;; Thread.sleep(50)) {
            // busEvents is a Vector that the bus may add to from another thread; toArray takes a
            // consistent snapshot to check.
            Event[] seen = busEvents.toArray(new Event[0]);
            if (seen.length > 0) {
                assertTrue(seen[0].getMessage() instanceof VlabInitOperation);
                assertEquals("VLAB_ADAPTER", seen[0].getEventSource());
                break;
            }
        }
    }

    @Test(timeout = 30000)
    public void replayOpensTheLabWithoutTutorAndItsListenerDropsIgnoredTypes() throws Exception {
        SlaveVLab.main(new String[] { "REPLAY" });
        lab = shownLab();
        assertEquals("Extended VLab w/ HintPanel", lab.getTitle());
        // In REPLAY mode the adapter has no hint panel.
        assertNull(lab.getAdapter().getHintPanel());

        // Subscribed only after startup, so busEvents holds only what the listener passes on.
        EventBus.getInstance().subscribe(recorder);
        LabLogListener listener = new LabLogListener(lab);
        Event ignored = event("UNKNOWNMANAGER_SET_DATA");
        Event passed = event("WORKBENCH_ADD_FLASK");
        listener.onEvent(ignored);
        listener.onEvent(passed);
        // An empty invokeAndWait returns after every task queued earlier on the event thread has
        // run, so anything the listener handed over that way has reached the bus.
        SwingUtilities.invokeAndWait(() -> { });
        // Only the WORKBENCH_ADD_FLASK event comes through; the UNKNOWNMANAGER_SET_DATA event is
        // dropped.
        assertEquals(Arrays.asList(passed), busEvents);
    }

    private static Event event(String type) {
        // Only the type and a ToolMessage of the same type are set; all other event fields keep
        // their defaults.
        Event e = new Event();
        e.setType(type);
        e.setMessage(new ToolMessage(type));
        return e;
    }

    private static SlaveVLab shownLab() throws InterruptedException {
        for (;; Thread.sleep(50)) {
            for (Frame f : Frame.getFrames()) {
                if (f instanceof SlaveVLab && f.isShowing()) {
                    return (SlaveVLab) f;
                }
            }
        }
    }

    /** Waits until a socket listens on the port (read from the kernel's table, Linux). */
    static void awaitListening(int port) throws Exception {
        // /proc/net/tcp lists local addresses as hex IP, a colon and a four-digit upper-case hex
        // port; 1502 gives ":05DE ", and the trailing space rules out longer port fields.
        String local = String.format(":%04X ", port);
        for (;; Thread.sleep(50)) {
            // tcp6 covers sockets bound on IPv6 addresses; tables that don't exist are skipped,
            // and if none exists the loop only ends at the test timeout.
            for (String table : new String[] { "/proc/net/tcp", "/proc/net/tcp6" }) {
                if (!new File(table).exists()) {
                    continue;
                }
                for (String line : Files.readAllLines(Paths.get(table))) {
                    // Field 1 is the local address and field 3 the state; the code 0A marks a
                    // listening socket. The header line's fields never match.
                    String[] f = line.trim().split("\\s+");
                    if (f.length > 3 && (f[1] + " ").endsWith(local) && "0A".equals(f[3])) {
                        return;
                    }
                }
            }
        }
    }
}
