package syrodor.vlab.event.parsing;

import static org.junit.Assert.*;

import java.awt.Frame;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.io.StringReader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import syrodor.vlab.VLabDocument;
import syrodor.vlab.event.parsing.util.ConsoleServer;
import syrodor.vlab.tools.SimulationTool;
import syrodor.widgets.MainFrame;
import syrodor.widgets.desktop.IDesktopComponent;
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

    /** Starts SlaveVLab in the mode and returns its frame once shown. */
    private SlaveVLab start(String mode) throws Exception {
        Set<Frame> before = new HashSet<Frame>();
        for (Frame f : Frame.getFrames())
            before.add(f);
        SlaveVLab.main(new String[] { mode });
        for (;; Thread.sleep(50)) {
            for (Frame f : Frame.getFrames()) {
                if (f instanceof SlaveVLab && f.isShowing() && !before.contains(f)) {
                    labs.add((SlaveVLab) f);
                    return (SlaveVLab) f;
                }
            }
        }
    }

    private static VLabDocument document(SlaveVLab lab) {
        return (VLabDocument) ((MainFrame) lab.getAdapter().getVLabPanel().getComponent(0)).getContentPane();
    }

    private static Workbench bench(SlaveVLab lab) {
        return ((SimulationTool) document(lab).getPanelManager().firstPanel).getWorkbench();
    }

    /** A tutor message replaying one operation of the lab. */
    private static String replay(String action, String operation) {
        return "<tutor_related_message_sequence><property name=\"replay\"><![CDATA["
                + "<general_info source_id=\"TUTOR\" action_id=\"" + action + "\" info_type=\"tool_message\"/>"
                + "<tool_message><semantic_event id=\"1\" name=\"" + action + "\">" + operation
                + "</semantic_event></tool_message>]]></property></tutor_related_message_sequence>\n\n";
    }

    /** Waits until a socket listens on the port (the kernel's table, Linux). */
    private static void awaitListening(int port) throws Exception {
        String local = String.format(":%04X ", port);
        for (;; Thread.sleep(50))
            for (String table : new String[] { "/proc/net/tcp", "/proc/net/tcp6" })
                if (new File(table).exists())
                    for (String line : Files.readAllLines(Paths.get(table))) {
                        String[] f = line.trim().split("\\s+");
                        if (f.length > 3 && (f[1] + " ").endsWith(local) && "0A".equals(f[3]))
                            return;
                    }
    }

    @Test(timeout = 30000)
    public void tutorsReplayedOperationsChangeTheBenchAndStartNewProblemGivesAFreshOne() throws Exception {
        tutor = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
                System.getProperty("surefire.test.class.path", System.getProperty("java.class.path")),
                ConsoleServer.class.getName()).redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        awaitListening(1502);
        SlaveVLab lab = start("CTAT");
        VLabDocument first = document(lab);
        Workbench wb = bench(lab);

        Writer typed = new OutputStreamWriter(tutor.getOutputStream());
        typed.write(replay("WORKBENCH_ADD_FLASK", "<workbench_add_empty_flask_operation workbench=\"Workbench\" "
                + "flask_type=\"1\" desktop_component_id=\"tutor-f1\" time_ms=\"1\"/>"));
        typed.write(replay("WORKBENCH_ADD_BURNER", "<workbench_add_burner_operation workbench=\"Workbench\" "
                + "desktop_component_id=\"tutor-b1\" time_ms=\"2\"/>"));
        typed.flush();
        while (wb.getIDesktopComponentCount() < 2)
            Thread.sleep(50);
        SwingUtilities.invokeAndWait(() -> { });
        GraphicalFlask flask = (GraphicalFlask) wb.getIDesktopComponent(0);
        assertEquals("tutor-f1", flask.getIDesktopComponentID());
        assertEquals("250 mL Beaker", flask.getPeer().getVessel().getName());
        assertEquals(0, flask.getPeer().getVolume(), 0);
        assertTrue(wb.getIDesktopComponent(1) instanceof Burner);
        assertSame(wb.getIDesktopComponent(1), WorkbenchComponentIdentifier.get("tutor-b1"));

        typed.write("<tutor_related_message_sequence><message>"
                + "<property name=\"MessageType\">StartNewProblem</property>"
                + "</message></tutor_related_message_sequence>\n\n");
        typed.flush();
        while (document(lab) == first)
            Thread.sleep(50);
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals(0, bench(lab).getIDesktopComponentCount());
        assertSame("the link to the tutor stays", first.hintPanel, document(lab).hintPanel);
    }

    @Test(timeout = 30000)
    public void fetchProblemNameAsksTheTutorsServerForTheNextProblem() throws Exception {
        SlaveVLab lab = start("REPLAY");
        final String[] answer = { "problem_name=Mole2&question_file=mole2.xml&" };
        final StringBuffer asked = new StringBuffer();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            asked.append(exchange.getRequestURI());
            byte[] body = answer[0].getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        int port = SlaveVLab.tutorPort;
        SlaveVLab.tutorPort = server.getAddress().getPort();
        try {
            assertEquals("Mole2", lab.fetchProblemName());
            assertTrue(asked.toString(), asked.toString().startsWith("/tutorshop/CLTutorProblem?")
                    && asked.toString().contains("&cmd=doneNextData&"));
            answer[0] = "question_file=mole2.xml&problem_name=Mole2";
            assertNull("a name not closed by '&' is missing", lab.fetchProblemName());
        } finally {
            SlaveVLab.tutorPort = port;
            server.stop(0);
        }
    }
}
