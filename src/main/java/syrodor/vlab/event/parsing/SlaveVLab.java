/*
 * Starts the virtual lab in a Swing frame and connects it to event logging. The static block fixes
 * the base directory as the working directory's resources folder. The constructor writes the
 * image, problem-file and unknowns settings into VLabAdapter's static fields, and only then builds
 * and initializes the adapter, because init() reads them. main builds the frame, hands it to the
 * event dispatch thread and, when enough arguments are given, stores the user, school and admit
 * code. It then attaches a LogReader, which in CTAT mode is fed by the hint panel.
 * fetchProblemName uses those stored values to ask the tutor server for the next problem.
 */
package syrodor.vlab.event.parsing;

import edu.cmu.old_pact.dormin.trace;
import edu.cmu.pact.client.TutorAddon;

import syrodor.vlab.event.parsing.util.ElementLogger;
import syrodor.vlab.stubs.VLabAdapter;

import java.awt.BorderLayout;
import java.awt.Container;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class SlaveVLab extends JFrame {

	private static String baseDir;
	VLabAdapter adapter;
	
	private static LogReader logReader;
	static String userGuid = null;
	private static String schoolName = null;
	private static String admitCode = null;
	static String tutorHost = "lab-host.example";
	static int tutorPort = 8081;
	private static String tutorPath = "/tutorshop/CLTutorProblem";
	
    /**
     * Filled once when the class loads; being static and package-visible, the set is shared by
     * every instance.
     */
    static HashSet<String> ignoredEventTypes = new HashSet<String>();
    static {
        ignoredEventTypes.add("UNKNOWNMANAGER_CREATE_UNKNOWN");
        ignoredEventTypes.add("UNKNOWNMANAGER_SET_DATA");
        ignoredEventTypes.add("WORKBENCH_FLASKS_DISCONNECT");
        ignoredEventTypes.add("GRAPHICALFLASK_BURNER_DISCONNECT");
        ignoredEventTypes.add("SCALE_DISCONNECT");

	    // The relative name resolves against the process's working directory, and the trailing
	    // separator lets later code append child names directly, as in baseDir + "images".
	    File resourceDir = new File("resources");
	    baseDir = resourceDir.getAbsolutePath() + File.separator;
    }

	private SlaveVLab(String[] args) {
		super("Extended VLab w/ HintPanel");

		// On a platform whose separator is not "/", setBaseDir appends "/" after the separator
		// already added.
		VLabAdapter.setBaseDir(baseDir);
		VLabAdapter.setImageDirPath(baseDir + "images");
		
		VLabAdapter.setProblemFilePath(baseDir + "assignments" + File.separator + 
				"stoichiometry" + File.separator + 
				"Oracle.xml" +
				""
				);
		
		// Passed unchanged to the lab as the "-u" argument by init().
		VLabAdapter.setUnknowns("u1,1,u2,1,u3,-1,u4,-1,u5,300,u6,300,u7,-300,u8,-300");

		// The static settings above must already be in place here, because init() builds its
		// argument list from them.
		adapter = new VLabAdapter(args);
        adapter.init();
	}

	public static void main(String[] args) {
	    trace.setTraceLevel(6);
	    ElementLogger.setLevel(6);
	    
        SlaveVLab lab = new SlaveVLab(args);
	    SwingUtilities.invokeLater(
	    		new LabWindowShower(lab));

 	    // Needs at least 16 arguments; otherwise userGuid, schoolName and admitCode stay null.
 	    if(args.length > 15) {
	    	userGuid = args[13];
	    	schoolName = args[14];
	    	admitCode = args[15];
	    }
	    logReader = new LogReader(true);
	    logReader.addListener(new LabLogListener(lab));

        // args[0] selects the mode: "CTAT" matches in any case, "REPLAY" only exactly; with no
        // arguments the lab runs as with "REPLAY".
        if(args.length > 0 && args[0].equalsIgnoreCase("CTAT")) {
            // The hint panel is read from the document that init() built in the constructor, so it
            // is available here.
            TutorAddon hintPanel = lab.getAdapter().getHintPanel();
            if(hintPanel == null) {
                System.out.println("Could not find HintPanel");
            } else {
                hintPanel.addMessageEventListener(logReader);
                ElementLogger.log("Connected to the HintPanel");
            }
        } else if(args.length > 0 && args[0].equals("REPLAY")) {
        	// nothing to set up for replay here
        }
	}
	
	/**
	 * Queries the tutor server (the user, school and admit code URL-encoded) and returns the
	 * problem_name value from the first response line, or null if there is no line or the label or
	 * a following '&' is missing. Example:
	 * "problem_name=Mole1&question_file=q.xml&" gives "Mole1".
	 */
	public final synchronized String fetchProblemName() throws IOException {
    	// String.valueOf turns an unset (null) field into the text "null", which is then sent as
    	// the value.
    	String fileName = tutorPath + "?user_guid=" + URLEncoder.encode(String.valueOf(userGuid), StandardCharsets.UTF_8) +
    	    "&school_name=" + URLEncoder.encode(String.valueOf(schoolName), StandardCharsets.UTF_8) + 
    	    "&cmd=" + "doneNextData" +
    	    "&admit_code=" + URLEncoder.encode(String.valueOf(admitCode), StandardCharsets.UTF_8);
	    URL url=null;
	    URLConnection conn=null;
	    BufferedReader in=null;
	    String line=null;
	        url=new URL("HTTP",tutorHost,tutorPort,fileName);
	        conn=url.openConnection();
	        in=new BufferedReader(new InputStreamReader(conn.getInputStream()));
	        line = in.readLine();
	        in.close();
	        if(line == null) {
	        	return null;
	        }
	        String label = "problem_name=";
	        String problemName = null;
	        // Tracing "problem_name=Mole1&" gives start 0 and end 18, so the substring runs from
	        // 13 to 18. For "problem_name=&" it yields an empty string.
	        int start = line.indexOf(label);
	        int end = -1;
	        if(start >= 0) {
	        	end = line.indexOf("&",start);
	        	if(end >= 0) {
		        	problemName = line.substring(start + label.length(), end);
	        	}
	        }
	        label = "question_file=";
	        String questionFile = null;
	        start = line.indexOf(label);
	        end = -1;
	        if(start >= 0) {
	        	end = line.indexOf("&",start);
	        	if(end >= 0) {
		        	questionFile = line.substring(start + label.length(), end);
	        	}
	        }
	        return problemName;
	}

	public final VLabAdapter getAdapter() {
		return adapter;
	}

	/** Puts the adapter's panel into this frame and shows it. */
	void showWindow() {
		// Closing this frame ends the whole JVM.
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		Container contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout());
		contentPane.add(adapter.getVLabPanel(), BorderLayout.CENTER);
		// pack() sizes the frame from the panel's preferred size, which init() set from the fixed
		// size or the screen size.
		pack();
		setVisible(true);
	}
}
