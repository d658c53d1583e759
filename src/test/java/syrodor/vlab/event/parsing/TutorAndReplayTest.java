/*
 * Drives SlaveVLab frames created in this JVM through three links: tutor messages typed into a
 * ConsoleServer child process, an HTTP request that asks the tutor's server for the next problem,
 * and a replay log recorded from one lab's printed output and read back by LogReader into a second
 * lab. start notes the frames that already exist so it returns the newly shown lab, and records
 * each lab so that tearDown disposes it on the event thread. document fetches the lab's content
 * pane on the event thread each time, because StartNewProblem replaces it. The tests change the
 * static tutorHost and tutorPort fields and System.out, and restore them in finally blocks.
 */
package syrodor.vlab.event.parsing;

import static org.junit.Assert.*;

import java.awt.Frame;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.io.StringReader;
import java.io.Writer;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import syrodor.chemistry.Solution;
import syrodor.realm.RealmManager;
import syrodor.realm.filesystem.AbstractFile;
import syrodor.vlab.VLabDocument;
import syrodor.vlab.event.parsing.util.ConsoleServer;
import syrodor.vlab.stubs.LabEventsTest;
import syrodor.vlab.tools.SimulationTool;
import syrodor.widgets.MainFrame;
import syrodor.workbench.Workbench;
import syrodor.workbench.WorkbenchComponentIdentifier;
import syrodor.workbench.flasks.GraphicalFlask;
import syrodor.workbench.tools.Burner;

/**
 * The lab program's links: the tutor's messages and replay files drive the bench through the
 * adapter, and the tutor's web server names the next problem.
 */
public class TutorAndReplayTest {

    private final Set<SlaveVLab> labs = new HashSet<SlaveVLab>();
    private Process tutor;

    @After
    public void tearDown() throws Exception {
        if (tutor != null) {
            tutor.getOutputStream().close();
            if (!tutor.waitFor(5, TimeUnit.SECONDS))
                tutor.destroyForcibly();
        }
        for (SlaveVLab lab : labs)
            SwingUtilities.invokeAndWait(lab::dispose);
    }

    /** Starts SlaveVLab with the arguments (the mode first) and returns its frame once shown. */
    private SlaveVLab start(String... args) throws Exception {
        // Frames left from earlier tests in this JVM are excluded, so the frame returned is the
        // one this call opened.
        Set<Frame> before = new HashSet<Frame>();
        for (Frame f : Frame.getFrames())
            before.add(f);
        SlaveVLab.main(args);
        for (;; Thread.sleep(50)) {
            for (Frame f : Frame.getFrames()) {
                if (f instanceof SlaveVLab && f.isShowing() && !before.contains(f)) {
                    labs.add((SlaveVLab) f);
                    return (SlaveVLab) f;
                }
            }
        }
    }

    /** The lab's document, read on the event thread, where the tutor's StartNewProblem rebuilds it. */
    private static VLabDocument document(SlaveVLab lab) throws Exception {
        // A one-element array lets the lambda pass its result back out.
        VLabDocument[] document = new VLabDocument[1];
        SwingUtilities.invokeAndWait(() -> document[0] =
                (VLabDocument) ((MainFrame) lab.getAdapter().getVLabPanel().getComponent(0)).getContentPane());
        return document[0];
    }

    private static Workbench bench(SlaveVLab lab) throws Exception {
        // Reaches the workbench through the first panel, cast to SimulationTool.
        return ((SimulationTool) document(lab).getPanelManager().firstPanel).getWorkbench();
    }

    /** A tutor message replaying one operation of the lab. */
    private static String replay(String action, String operation) {
        // Wraps one operation as a replay property in the general_info and tool_message form; the
        // final blank line makes ConsoleServer send it as a single command.
        return "<tutor_related_message_sequence><property name=\"replay\"><![CDATA["
                + "<general_info source_id=\"TUTOR\" action_id=\"" + action + "\" info_type=\"tool_message\"/>"
                + "<tool_message><semantic_event id=\"1\" name=\"" + action + "\">" + operation
                + "</semantic_event></tool_message>]]></property></tutor_related_message_sequence>\n\n";
    }

    @Test(timeout = 30000)
    public void tutorsReplayedOperationsChangeTheBenchAndStartNewProblemGivesAFreshOne() throws Exception {
        tutor = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
                System.getProperty("surefire.test.class.path", System.getProperty("java.class.path")),
                ConsoleServer.class.getName()).redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        SlaveVLabTest.awaitListening(1502);
        SlaveVLab lab = start("CTAT");
        VLabDocument first = document(lab);
        Workbench wb = bench(lab);

        Writer typed = new OutputStreamWriter(tutor.getOutputStream());
        typed.write(replay("WORKBENCH_ADD_FLASK", "<workbench_add_empty_flask_operation workbench=\"Workbench\" "
                + "flask_type=\"1\" desktop_component_id=\"tutor-f1\" time_ms=\"1\"/>"));
        typed.write(replay("WORKBENCH_ADD_BURNER", "<workbench_add_burner_operation workbench=\"Workbench\" "
                + "desktop_component_id=\"tutor-b1\" time_ms=\"2\"/>"));
        typed.flush();
        // Waits until both replayed operations have added their components; the empty
        // invokeAndWait then runs any pending event-thread work before they are read.
        while (wb.getIDesktopComponentCount() < 2)
            Thread.sleep(50);
        SwingUtilities.invokeAndWait(() -> { });
        GraphicalFlask flask = (GraphicalFlask) wb.getIDesktopComponent(0);
        // The replayed flask keeps the component id given in the message.
        assertEquals("tutor-f1", flask.getIDesktopComponentID());
        assertEquals("250 mL Beaker", flask.getPeer().getVessel().getName());
        assertEquals(0, flask.getPeer().getVolume(), 0);
        assertTrue(wb.getIDesktopComponent(1) instanceof Burner);
        // The burner is the same object that WorkbenchComponentIdentifier returns for the id sent
        // in the message.
        assertSame(wb.getIDesktopComponent(1), WorkbenchComponentIdentifier.get("tutor-b1"));

        typed.write("<tutor_related_message_sequence><message>"
                + "<property name=\"MessageType\">StartNewProblem</property>"
                + "</message></tutor_related_message_sequence>\n\n");
        typed.flush();
        // Compares by identity: a new document object shows that StartNewProblem rebuilt the lab.
        while (document(lab) == first)
            Thread.sleep(50);
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals(0, bench(lab).getIDesktopComponentCount());
        // The hint panel is carried over into the new document.
        assertSame("the link to the tutor stays", first.hintPanel, document(lab).hintPanel);
        // the new problem is Default.xml, whose stockroom holds 0.1 M HCl
        assertNotNull(RealmManager.getRealm("Stockroom").getFileServices().retrieve("/Stockroom/0.1 M HCl"));
    }

    @Test(timeout = 30000)
    public void fetchProblemNameAsksTheTutorsServerForTheNextProblem() throws Exception {
        // the user, school and admit code are the 14th to 16th arguments
        SlaveVLab lab = start("REPLAY", "", "", "", "", "", "", "", "", "", "", "", "",
                "student 1", "Hill & Dale School", "a=b");
        // An array, so that changing answer[0] later (for the second call) changes what the
        // handler sends.
        final String[] answer = { "problem_name=Mole2&question_file=mole2.xml&" };
        // StringBuffer is synchronized, which suits the handler running on the HTTP server's own
        // thread.
        final StringBuffer asked = new StringBuffer();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            asked.append(exchange.getRequestURI());
            byte[] body = answer[0].getBytes();
            // The declared length matches the body exactly, since the body is written right after.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // The static host and port are saved so the finally block can restore them for other
        // tests.
        String host = SlaveVLab.tutorHost;
        int port = SlaveVLab.tutorPort;
        SlaveVLab.tutorHost = "127.0.0.1";
        SlaveVLab.tutorPort = server.getAddress().getPort();
        try {
            assertEquals("Mole2", lab.fetchProblemName());
            // Arguments are form-encoded: a space becomes "+", "&" becomes %26 and "=" becomes
            // %3D, so "a=b" is sent as "a%3Db".
            assertTrue(asked.toString(), asked.toString().startsWith("/tutorshop/CLTutorProblem?")
                    && asked.toString().contains("?user_guid=student+1&school_name=Hill+%26+Dale+School"
                            + "&cmd=doneNextData&admit_code=a%3Db"));
            answer[0] = "question_file=mole2.xml&problem_name=Mole2";
            // The name must be followed by '&'; here problem_name comes last, so no name is found
            // and null is returned.
            assertNull("a name not closed by '&' is missing", lab.fetchProblemName());
        } finally {
            SlaveVLab.tutorHost = host;
            SlaveVLab.tutorPort = port;
            server.stop(0);
        }
    }

    @Test(timeout = 30000)
    public void replayFileRecordedFromARunRebuildsItsBench() throws Exception {
        // The run: a stockroom solution and an empty beaker, paired, 25 mL poured. The lab prints
        // each trace's tool message (ElementLogger at the level SlaveVLab sets); they are kept.
        SlaveVLab lab = start("REPLAY");
        Workbench wb = bench(lab);
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        PrintStream out = System.out;
        // Captures stdout with autoflush on; the finally block restores it even if the
        // event-thread work throws.
        System.setOut(new PrintStream(printed, true));
        try {
            SwingUtilities.invokeAndWait(() -> {
                try {
                    AbstractFile file = RealmManager.getRealm("Stockroom").getFileServices().retrieve("/Stockroom/0.1 M A");
                    // Adds a clone of the solution stored in the stockroom, together with the file
                    // it came from.
                    wb.add((Solution) ((Solution) file.getData()).clone(), file);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
                // Triggered with a null event, this action adds the second flask, an empty beaker.
                wb.BEAKER_250_ACTION.actionPerformed(null);
                wb.setSourceFlask((GraphicalFlask) wb.getIDesktopComponent(0));
                wb.setRecipientFlask((GraphicalFlask) wb.getIDesktopComponent(1));
                // Posting the text field's action event submits the 25 entered as the pour volume.
                JTextField volume = LabEventsTest.find(lab, JTextField.class);
                volume.setText("25");
                volume.postActionEvent();
            });
        } finally {
            System.setOut(out);
        }
        StringBuilder log = new StringBuilder("<log>\n");
        // DOTALL lets .*? cross line breaks, and the lazy quantifiers stop at the first closing
        // tag, so each match is one tool_message; group 1 is the word after name='.
        Matcher m = Pattern.compile("<tool_message>.*?name='(\\w+)'.*?</tool_message>", Pattern.DOTALL)
                .matcher(printed.toString());
        while (m.find())
            log.append("<replay><general_info source_id=\"VLAB\" action_id=\"").append(m.group(1))
                    .append("\" info_type=\"tool_message\"/>").append(m.group()).append("</replay>\n");
        log.append("</log>\n");
        // The split count is one more than the number of replay elements, since the text ends with
        // </log> rather than with a split point; 4 elements give 5 pieces.
        assertEquals(log.toString(), 4, log.toString().split("<replay>").length - 1);

        // LogReader -x reads the file; its events go to a second lab's adapter
        SlaveVLab replayed = start("REPLAY");
        LogReader reader = new LogReader(true);
        reader.addListener(new LabLogListener(replayed));
        // Uses reflection with setAccessible so that this method can be called even though it is
        // not public.
        Method read = LogReader.class.getDeclaredMethod("readReplayDocument", BufferedReader.class);
        read.setAccessible(true);
        read.invoke(reader, new BufferedReader(new StringReader(log.toString())));
        // Runs event-thread work queued by the replay before the rebuilt bench is read.
        SwingUtilities.invokeAndWait(() -> { });

        Workbench rebuilt = bench(replayed);
        assertEquals(log.toString(), 2, rebuilt.getIDesktopComponentCount());
        for (int i = 0; i < 2; i++) {
            GraphicalFlask was = (GraphicalFlask) wb.getIDesktopComponent(i);
            // Looks up each original flask's id; the replay must reuse the ids, so the rebuilt
            // flask is found and belongs to the rebuilt bench.
            GraphicalFlask is = (GraphicalFlask) WorkbenchComponentIdentifier.get(was.getIDesktopComponentID());
            assertSame(rebuilt, is.getDesktop());
            assertEquals(was.getPeer().getName(), is.getPeer().getName());
            assertEquals(was.getPeer().getVessel().getName(), is.getPeer().getVessel().getName());
            assertEquals(was.getPeer().getVolume(), is.getPeer().getVolume(), 1e-12);
            assertEquals(was.getPeer().getSpeciesConcentrationString(), is.getPeer().getSpeciesConcentrationString());
        }
        // The 25 entered shows up in the recipient's volume as 0.025.
        assertEquals(0.025, wb.getRecipientFlask().getPeer().getVolume(), 1e-9);
        // The source and recipient selections are replayed as well, matched by component id.
        assertEquals(wb.getSourceFlask().getIDesktopComponentID(), rebuilt.getSourceFlask().getIDesktopComponentID());
        assertEquals(wb.getRecipientFlask().getIDesktopComponentID(), rebuilt.getRecipientFlask().getIDesktopComponentID());
    }

}
