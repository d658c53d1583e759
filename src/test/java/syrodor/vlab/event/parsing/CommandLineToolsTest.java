/*
 * Launches the command-line tools as separate JVMs and checks their text output or the bytes they
 * send over sockets. start builds a java command from the running JVM's home and the test class
 * path, optionally feeds a file to the child's standard input, and records each Process so that
 * stopProcesses can kill any still running after the test. output reads a child's merged output to
 * end of stream, then requires the child to exit within ten seconds. The ConsoleServer tests
 * depend on its fixed port 1502, while the SocketReader test opens its own server on a free port.
 */
package syrodor.vlab.event.parsing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;

/**
 * Runs LogReader, SocketReader and ConsoleServer from their main classes in their own JVMs, as
 * the README starts them, on the example files in src/test/resources/events.
 */
public class CommandLineToolsTest {

    /**
     * Fully qualified main classes for the child command; a wrong name only shows up as an error
     * message inside the captured output.
     */
    private static final String LOG_READER = "syrodor.vlab.event.parsing.LogReader";
    private static final String SOCKET_READER = "syrodor.vlab.event.parsing.util.SocketReader";
    private static final String CONSOLE_SERVER = "syrodor.vlab.event.parsing.util.ConsoleServer";

    /**
     * Processes started by the current test; JUnit makes a new instance for each test, so the list
     * starts empty each time.
     */
    private final List<Process> processes = new ArrayList<Process>();

    @After
    public void stopProcesses() {
        for (Process p : processes) {
            // destroyForcibly has no effect on a process that has already exited, so finished
            // children need no separate case.
            p.destroyForcibly();
        }
    }

    private static String example(String name) throws Exception {
        // Resolves the resource through a URI to get a real file path the child JVM can open,
        // which requires the resources to be plain files on disk.
        return new File(CommandLineToolsTest.class.getResource("/events/" + name).toURI()).getPath();
    }

    private Process start(File input, String mainClass, String... args) throws IOException {
        List<String> cmd = new ArrayList<String>();
        // Uses the same Java installation as the test run.
        cmd.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
        cmd.add("-cp");
        // Maven Surefire puts the test class path in surefire.test.class.path; outside Surefire
        // this falls back to java.class.path.
        cmd.add(System.getProperty("surefire.test.class.path", System.getProperty("java.class.path")));
        cmd.add(mainClass);
        cmd.addAll(Arrays.asList(args));
        // Merging stderr into stdout puts all output in one stream, so a child can't stall on a
        // full, unread error pipe.
        ProcessBuilder pb = new ProcessBuilder(cmd).redirectErrorStream(true);
        if (input != null) {
            // Without this redirect the child's stdin stays a pipe, which the ConsoleServer test
            // writes through getOutputStream.
            pb.redirectInput(input);
        }
        Process p = pb.start();
        processes.add(p);
        return p;
    }

    /** Standard output and error of a process, once it has ended. */
    private static String output(Process p) throws Exception {
        // Reads to end of stream before waiting; waiting first could deadlock if the child filled
        // its output pipe while no one read it.
        String out = new String(p.getInputStream().readAllBytes());
        // The 10 s bound makes a child that closed its output but never exited fail the test
        // instead of hanging it.
        assertTrue("process ended", p.waitFor(10, TimeUnit.SECONDS));
        return out;
    }

    private static Socket connectWithRetry(int port) throws Exception {
        // Gives up after the attempt with tries = 101, i.e. 102 connects with 100 ms pauses (about
        // 10 s), and rethrows the last failure.
        for (int tries = 0;; tries++) {
            try {
                return new Socket(InetAddress.getLoopbackAddress(), port);
            } catch (IOException notYet) {
                if (tries > 100) {
                    throw notYet;
                }
                Thread.sleep(100);
            }
        }
    }

    @Test(timeout = 30000)
    public void tabLogGivesEachLineAsEventWithItsOperationFields() throws Exception {
        // line 1 has an xmlns on its tool message, line 2 a doubled tab
        String out = output(start(null, LOG_READER, example("tablog.txt")));
        // The expected strings pin the exact toString layout of events and operations, so any
        // change to field order or spacing breaks these checks.
        assertTrue(out, out.contains("userId = student1, session = s-42, eventSource = VLAB, "
                + "datetime = 2008-03-04 10:11:12, timezone = EST, type = BURNER_SET_POWER, "
                + "mime = tool_message, message = [syrodor.vlab.event.datastructures.BurnerSetPowerOperation: "
                + "dbId = -1, id = e1, name = BURNER_SET_POWER, description = Burner power set, "
                + "time_ms = 1000][burnerId = b1, newPower = 75.5]]"));
        // For the second line's event, only the fields up to its datetime are matched.
        assertTrue(out, out.contains("session = s-42, eventSource = VLAB, datetime = 2008-03-04 10:11:20"));
        assertTrue(out, out.contains("SolutionMixOperation: dbId = -1, id = e2, name = SOLUTION_MIX, "
                + "description = Poured, time_ms = 2000][sourceId = f1, sourceTemperature = 298.15, "
                + "recipientId = f2, recipientTemperature = 300.0, volume = 25.0]]"));
        assertTrue(out, out.contains("WorkbenchMoveOperation: dbId = -1, id = e3, name = WORKBENCH_MOVE_OBJECT, "
                + "description = null, time_ms = 3000][workbench = Bench 1, "
                + "desktopComponentsIds = [f1, f2], x = 40, y = 60]]"));
    }

    @Test(timeout = 30000)
    public void replayFileGivesEveryReplayElementAtAnyDepth() throws Exception {
        // -x makes LogReader read the file as a replay XML document instead of a tab-separated
        // log.
        String out = output(start(null, LOG_READER, "-x", example("replay.xml")));
        assertTrue(out, out.contains("userId = student3, session = s-44, eventSource = VLAB, "
                + "datetime = 2008-03-06 14:00:00, timezone = EST, type = WORKBENCH_ADD_FLASK, "
                + "mime = tool_message, message = [syrodor.vlab.event.datastructures.WorkbenchAddFlaskOperation: "
                + "dbId = -1, id = e20, name = WORKBENCH_ADD_FLASK, description = Added a flask of HCl, "
                + "time_ms = 4000][type = FLASK_FROM_STOCKROOM, workbench = Bench 1, desktopComponentId = f7, "
                + "realm = Stockroom, solution = /acids/HCl, flaskType = null]]"));
        // the second <replay> wraps its content in a <CDATA> element
        assertTrue(out, out.contains("type = VLAB_RESIZE, mime = tool_message, message = "
                + "[syrodor.vlab.event.datastructures.VlabResizeOperation: dbId = -1, id = e21, "
                + "name = VLAB_RESIZE, description = null, time_ms = 4500][height = 600, width = 800]]"));
    }

    @Test(timeout = 30000)
    public void unknownActionIsReportedAndTheLinesAfterItStillComeOut() throws Exception {
        String out = output(start(null, LOG_READER, example("unknown.txt")));
        // Expected order: the unknown action's name, then its event marked "no operation", then
        // the event of the line after it.
        String[] lines = out.split("\n");
        assertEquals(out, "SOLUTION_EVAPORATE_TO_DRYNESS", lines[0]);
        assertEquals(out, "[syrodor.vlab.event.Event: type = SOLUTION_EVAPORATE_TO_DRYNESS, "
                + "userId = student2, no operation]", lines[1]);
        assertTrue(out, lines[2].contains("type = SOLUTION_RELABEL")
                && lines[2].endsWith("SolutionRelabelOperation: dbId = -1, id = e10, name = SOLUTION_RELABEL, "
                + "description = null, time_ms = 9500][flaskId = f3, newName = Residue]]"));
    }

    @Test(timeout = 30000)
    public void socketModeReadsFromConsoleServerAndStartProblemGivesVlabInit() throws Exception {
        // ConsoleServer takes its console input from console.txt instead of a live pipe.
        Process server = start(new File(example("console.txt")), CONSOLE_SERVER);
        String out = "";
        // LogReader -s connects once: start it again until ConsoleServer is listening
        for (int tries = 0; !out.contains("Reading from socket") && tries < 100; tries++) {
            if (tries > 0) {
                Thread.sleep(100);
            }
            // Failed attempts stay in processes and are killed in stopProcesses if still alive.
            out = output(start(null, LOG_READER, "-s"));
        }
        String init = "message = [syrodor.vlab.event.datastructures.VlabInitOperation: dbId = -1, id = null, "
                + "name = null, description = null, time_ms = -1][version = null]]";
        // one from StartNewProblem, one from START_PROBLEM
        assertEquals(out, 2, out.split(java.util.regex.Pattern.quote(init), -1).length - 1);
        // ConsoleServer must exit by itself within 10 s once its input file is used up.
        assertTrue(server.waitFor(10, TimeUnit.SECONDS));
    }

    @Test(timeout = 30000)
    public void socketReaderPrintsEachMessageThenABlankLineUntilTheEnd() throws Exception {
        // Port 0 picks a free port; the socket listens only on loopback with a backlog of 1.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // accept throws after 10 s if SocketReader never connects, instead of blocking until
            // the test timeout.
            server.setSoTimeout(10000);
            Process reader = start(null, SOCKET_READER, "host=127.0.0.1", "port=" + server.getLocalPort());
            try (Socket client = server.accept()) {
                // Two messages, each ended by a NUL; closing the socket at the end of this block
                // ends the reader's input.
                client.getOutputStream().write("<a>1</a>\0two\nlines\0".getBytes());
            }
            // Each NUL-terminated message is printed followed by a blank line: "<a>1</a>" becomes
            // "<a>1</a>\n\n", and "two\nlines" becomes "two\nlines\n\n".
            assertEquals("<a>1</a>\n\ntwo\nlines\n\n", output(reader));
        }
    }

    @Test(timeout = 30000)
    public void consoleServerSendsEachCommandWithANulAndQEndsIt() throws Exception {
        // Started without an input file, so what the test writes to the process's output stream
        // becomes ConsoleServer's console.
        Process server = start(null, CONSOLE_SERVER);
        // Needs port 1502 to be free; connectWithRetry waits until ConsoleServer is listening.
        try (Socket socket = connectWithRetry(1502)) {
            OutputStream console = server.getOutputStream();
            // The trailing blank line ends the command; the bytes sent include all of these
            // newlines, as the next assertion shows.
            console.write("<a>\n</a>\n\n".getBytes());
            console.flush();
            InputStream in = socket.getInputStream();
            ByteArrayOutputStream command = new ByteArrayOutputStream();
            // read returns 0 for the NUL terminator and -1 at end of stream, and either one stops
            // the loop, so command holds only the bytes before the NUL.
            for (int c; (c = in.read()) > 0;) {
                command.write(c);
            }
            assertEquals("<a>\n</a>\n\n", command.toString());
            // A "q" line ends the server; read then returns -1 because the server closed the
            // connection.
            console.write("q\n".getBytes());
            console.flush();
            assertEquals(-1, in.read());
        }
        assertTrue(server.waitFor(10, TimeUnit.SECONDS));
    }
}
