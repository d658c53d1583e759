package syrodor.vlab;

import edu.cmu.pact.client.TutorAddon;

import syrodor.logging.ToolMessageLogger;
import syrodor.vlab.event.EventBus;
import syrodor.widgets.DefaultLayout;
import syrodor.widgets.MainFrame;

/**
 * Builds lab documents from a command line: "-p FILE" names the problem to load, "-u TEXT" the
 * unknowns (name and value pairs, e.g. "u1,1,u2,-1"), "-ldf FILE" the log file; the other
 * arguments are the caller's own, and "CTAT" among them (in any case) links the lab to the tutor.
 * All the documents share the one hint panel, and so the one link to the tutor, and the one log
 * of the lab's events.
 */
public class VLabFactory {

    /**
     * Null unless "-p FILE" was given; with null, createDocument loads no problem.
     */
    private String problemFile = null;
    /** The unknowns the problem's data refer to */
    private String unknowns = null;
    /** The file the lab's events are logged to */
    private String logFile = null;
    private boolean tutored = false;
    /**
     * Static, so it is made once by the first tutored factory and then handed to every later
     * document, even from a factory without CTAT.
     */
    private static TutorAddon hintPanel = null;
    private static ToolMessageLogger toolLog = null;

    public VLabFactory(String[] argv) {
        for (int i = 0; i < argv.length; i++) {
            // A flag given last with no value after it is skipped and leaves the field as it was.
            // A flag given twice keeps the later value.
            if ("-p".equals(argv[i]) && i + 1 < argv.length) {
                problemFile = argv[++i];
            } else if ("-u".equals(argv[i]) && i + 1 < argv.length) {
                unknowns = argv[++i];
            } else if ("-ldf".equals(argv[i]) && i + 1 < argv.length) {
                logFile = argv[++i];
            } else if ("CTAT".equalsIgnoreCase(argv[i])) {
                tutored = true;
            }
        }
        // Only the first log file named starts a logger. Later factories' -ldf files are not used
        // while the static logger exists.
        if (logFile != null && toolLog == null) {
            toolLog = new ToolMessageLogger(logFile);
            EventBus.getInstance().subscribe(toolLog);
        }
    }

    /**
     * Creates a lab document laid out with the given layout for the given window, with the
     * problem of the command line loaded. The window takes the document's menu bar.
     *
     * @param unused no lab document has a use for it (VLabAdapter passes false)
     */
    public VLabDocument createDocument(DefaultLayout layout, MainFrame window, boolean unused) {
        if (tutored && hintPanel == null) {
            hintPanel = new TutorAddon();
        }
        VLabDocument document = new VLabDocument(layout, hintPanel);
        window.setJMenuBar(document.getMenuHolder());
        // Set before the problem loads, since the problem's data refer to the unknowns. A null
        // here is passed on as it is.
        document.setUnknowns(unknowns);
        if (problemFile != null) {
            document.loadProblemSpecification(problemFile);
        }
        return document;
    }
}
