/*
 * Wraps the lab as an embeddable Swing panel that is driven by events. The static setters record
 * configuration. init() turns that configuration into a command-line argument list for
 * VLabFactory, builds the document inside an AppletFrame, sizes it, places it in a JPanel and
 * subscribes to the EventBus. executeEvent tags incoming events, updates the stored settings or
 * sizes for a few message types (rebuilding everything for an init operation) and dispatches the
 * event on the Swing thread. onEvent forwards bus events that this adapter did not send to its own
 * subscribers. The logIt overloads build LogEntry records for EventLogger.
 */
package syrodor.vlab.stubs;

import edu.cmu.pact.client.TutorAddon;

import syrodor.core.DisplayOptions;
import syrodor.core.ObjectRegistry;
import syrodor.logging.ActionLogger;
import syrodor.logging.EventLogger;
import syrodor.storage.text.xml.XmlStorage;
import syrodor.vlab.VLabDocument;
import syrodor.vlab.VLabFactory;
import syrodor.vlab.event.Event;
import syrodor.vlab.event.EventBus;
import syrodor.vlab.event.EventListener;
import syrodor.vlab.event.datastructures.ToolMessage;
import syrodor.vlab.event.datastructures.UnknownManagerSetDataOperation;
import syrodor.vlab.event.datastructures.VlabInitOperation;
import syrodor.vlab.event.datastructures.VlabLoadProblemOperation;
import syrodor.vlab.event.datastructures.VlabResizeOperation;
import syrodor.vlab.panels.Panel;
import syrodor.vlab.panels.PanelManager;
import syrodor.vlab.tools.SimulationTool;
import syrodor.widgets.AppletFrame;
import syrodor.widgets.DefaultLayout;
import syrodor.widgets.ImageLoader;
import syrodor.widgets.LabMenu;
import syrodor.widgets.LogEntry;
import syrodor.widgets.MainFrame;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class VLabAdapter implements EventListener {
	
    private VLabDocument document = null;
    private VLabFactory launcher;
    private JPanel panel = new JPanel();
    private MainFrame window = null;
    private boolean enabled = true;
    XmlStorage storage = null;
    private List subscribers = new ArrayList();
    /**
     * The static settings are shared by all instances and only take effect at the next init().
     */
    private static String baseDir = null;
    private static String problemFilePath = null; 
	
	private static String imageDirPath = null;
    private static Dimension fixedSize  = null;
    private static String unknowns = null;
    private static String oliLogfileName;
    private static String dsLogfileName;
    private static boolean maximizable = false;
    private static boolean verbose = false;
    private static boolean multipleWorkbenches = false;
    private static boolean paletteVisible = true;
    private String[] args;
	
	public VLabAdapter() {	}
	public VLabAdapter(String[] args) { this.args = args; }
	
	public void init() {
		if (imageDirPath != null) {
			try {
				// The directory becomes a file URL, such as "file:" followed by an absolute path.
				// If the URL is malformed, the stack trace is printed and init continues.
				ImageLoader.load(new URL("file:" + imageDirPath));
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
		}
		
		if (oliLogfileName != null) {
			EventLogger.setEnabled(true);
			ActionLogger.open(oliLogfileName);
		}
		
        // The argument order is "-p", "-u", "-ldf" and then the caller's arguments. With
        // SlaveVLab's settings and args {"CTAT"}, this gives {"-p", path, "-u", unknowns, "CTAT"}.
        Vector v = new Vector();
        if (problemFilePath != null) {
            v.add("-p");
            v.add(problemFilePath);
        }
        if (unknowns != null) {
            v.add("-u");
            v.add(unknowns);
        }
        if (dsLogfileName != null) {
        	v.add("-ldf");
        	v.add(dsLogfileName);
        }
        if (args != null && args.length > 0) {
	        for (String arg : args) {
	        	v.add(arg);
	        }
        }
        String[] argv = new String[v.size()];
        v.toArray(argv);

        window = new AppletFrame(false, false, false);
        // Each init() builds the factory from the current argument list, so a later problem file
        // (Default.xml on a VlabInitOperation) is the one loaded.
        launcher = new VLabFactory(argv);
        document = launcher.createDocument(
				new DefaultLayout(), window,
                false);

        // reset hint panel immediately
    	if (document.hintPanel != null) { document.hintPanel.reset(); }
        
        // The prefix is EventLogger's unique prefix followed by "_".
        ObjectRegistry.setIdPrefix(EventLogger.getUniquePrefix() + "_");
        // With multiple workbenches set, the menu items and palette setup are skipped.
        if (!multipleWorkbenches) {
	        // Menu 0 is cast to LabMenu; only a null result is guarded against.
	        LabMenu labMenu = (LabMenu) document.getMenuHolder().getMenu(0);
	        
	        if (labMenu != null) {
	            labMenu.addMenuItem(document.getPanelManager().firstPanel.getMenuItem());
	            labMenu.addMenuItem(document.getPanelManager().secondPanel.getMenuItem());
	            labMenu.addMenuItem(document.getPanelManager().thirdPanel.getMenuItem());
	        }
	        
	        PanelManager panelManager = document.getPanelManager();
	        Panel panel = panelManager.getPanel();
	        
	        // Palette visibility is applied only when the current panel is a SimulationTool.
	        if (panel instanceof SimulationTool) {
				SimulationTool tool = (SimulationTool) panel;
				DisplayOptions displayOptions = tool.getDisplayOptions();
				displayOptions.setPaletteVisible(paletteVisible);
	        }
        }
       
        window.setContentPane(document);
        
		document.setBorder(BorderFactory.createEmptyBorder());
        // All four window size properties are pinned, so the fixed size holds whatever the layout
        // asks for. For example, 800x600 gives a panel of 810x610.
        if(fixedSize != null) {
            window.setSize(fixedSize);
            window.setMaximumSize(fixedSize);
            window.setMinimumSize(fixedSize);
            window.setPreferredSize(fixedSize);
            // the JPanel is made slightly larger than the window
            Dimension panelSize = 
                new Dimension(fixedSize.width + 10, fixedSize.height + 10);
            panel.setSize(panelSize);
            panel.setMaximumSize(panelSize);
            panel.setMinimumSize(panelSize);
            panel.setPreferredSize(panelSize);
        } else {
        	int preferredWidth = 850;
			int preferredHeight = 550;

			Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

			// If either side of the screen is too small, both sides are scaled to 6/7 of the
			// screen. For example, an 800x600 screen gives 685x514.
			if ((screenSize.width < preferredWidth) || (screenSize.height < preferredHeight)) {
				preferredHeight = 6 * screenSize.height / 7;
				preferredWidth = 6 * screenSize.width / 7;
			}
        	
            panel.setSize(preferredWidth, preferredHeight);
            window.setPreferredSize(panel.getSize());
            window.setSize( window.getPreferredSize() );
        }
        window.setMaximizable(maximizable);
        // The window is never resizable, whatever the maximizable setting is.
        window.setResizable(false);
        window.setVisible(true);
        
        // On a repeated init() this drops the previous window, so the panel holds only the current
        // one.
        panel.removeAll();
        panel.add(window);
        panel.validate();
        
        // keep for later use
        storage = new XmlStorage(document);

        // Running this on every init() leaves one registration rather than adding another. Because
        // equals() treats every VLabAdapter as equal, a bus that removes by equality also treats
        // any two adapters as the same listener.
        EventBus.getInstance().unsubscribe(this);
        EventBus.getInstance().subscribe(this);
	}
	
	public void executeEvent(Event event) {
        // mark the event so that onEvent() ignores it when it comes back from the VLab
	    event.setEventSource("VLAB_ADAPTER");
	    if(event.getMessage() instanceof VlabLoadProblemOperation) {
	    	if(baseDir != null) {
	    		VlabLoadProblemOperation op = (VlabLoadProblemOperation) event.getMessage();
	    		String problemPath = op.getProblemPath();
	    		// Only paths that start with "/" are kept as they are. Since baseDir already ends
	    		// in "/", "a/b.xml" with baseDir "/r/" becomes "/r//a/b.xml". Nothing is changed
	    		// when baseDir is null.
	    		if (!problemPath.startsWith("/")) {
	    			op.setProblemPath(baseDir + "/" + problemPath);
	    		}
	    	}
	    } else if(event.getMessage() instanceof VlabInitOperation) {
	    	// With no base directory, the path becomes the relative "assignments/Default.xml".
	    	// init() then rebuilds the window and document before the event is dispatched below.
	    	problemFilePath = (baseDir != null ? baseDir : "") + "assignments/Default.xml";

	    	init();
	    } else if(event.getMessage() instanceof UnknownManagerSetDataOperation) {
	    	UnknownManagerSetDataOperation op = (UnknownManagerSetDataOperation) event.getMessage();
	    	// The data is stored for the next init() only.
	    	unknowns = op.getData();
	    } else if (event.getMessage() instanceof VlabResizeOperation) {
	    	VlabResizeOperation resize = (VlabResizeOperation) event.getMessage();
			// The panel and window are kept 10 pixels larger than the document, the same margin
			// used for a fixed size. For example, 800x600 gives 810x610.
			panel.setPreferredSize(new Dimension(resize.getWidth() + 10, resize.getHeight() + 10));
			window.setPreferredSize(new Dimension(resize.getWidth() + 10, resize.getHeight() + 10));
			document.setPreferredSize(new Dimension(resize.getWidth(), resize.getHeight()));
			panel.revalidate();
	    }
	    // The document receives the event later on the event dispatch thread, after the state
	    // changes above have run on the caller's thread.
	    SwingUtilities.invokeLater(new EventDispatchTask(this,event));
	    // Reapplies the current enabled state, so that after init() a disabled lab gets a blocking
	    // glass pane on the new window.
	    setEnableGUI(getEnableGUI());
	}

    public void onEvent(Event event) {
    	// we don't process all event received, in particular if the event was generated in this instance
    	if ("VLAB_ADAPTER".equals(event.getEventSource()))
        {
            return;
        }
        
        System.out.println("Receiving an event of type: " + event.getType());
        notifySubscribers(event);
    }

    private void notifySubscribers(Event event) {
        // Subscribers are called in the order they were added, on the thread that delivers the
        // event.
        Iterator it = subscribers.iterator();
        while (it.hasNext()) {
            EventListener listener = (EventListener) it.next();
            listener.onEvent(event);
        }
    }
    
    public void subscribe(EventListener subscriber) {
        // Duplicates are kept, so a listener added twice is notified twice.
        subscribers.add(subscriber);
    }

    /**
     * Holds the AppletFrame that init() adds, so it is empty before init().
     */
    public JPanel getVLabPanel() { return panel; }

    /** The lab document init() built, which EventDispatchTask hands the events sent in to. */
    VLabDocument getDocument() { return document; }

    public void setEnableGUI(boolean enable) {
        enabled = enable;
        if (!enable) {
            // Each disable installs a new blocking pane, while enabling only hides the current
            // one. window must already exist, which means init() must have run.
            window.setGlassPane(new BlockingGlassPane(this, document));
        }
        window.getGlassPane().setVisible(!enable);
    }

    public boolean getEnableGUI() { return enabled; }
    
	public static String getUnknowns() {
		return unknowns;
	}
	
	public static void setUnknowns(String unknowns) {
		VLabAdapter.unknowns = unknowns;
	}
    
	public static void setProblemFilePath(String path) {
		problemFilePath = path;
	}

	public static void setImageDirPath(String path) {
		imageDirPath = path;
	}
	
	public static void setOLILogfileName(String fileName) {
		oliLogfileName = fileName;
	}
	 
	public static void setDSLogfileName(String fileName) {
		dsLogfileName = fileName;
	}
	
	public static void setBaseDir(String dir) {
		// For example, "res" becomes "res/", while "res/" is stored unchanged.
		if(dir.endsWith("/")) {
			baseDir = dir;
		} else {
			baseDir = dir + "/";
		}
	}
	
	public static void setVLabFixedSize(int width, int height){
	    fixedSize = new Dimension(width, height);
	}

	public static void setMaximizable(boolean toggled) {
		maximizable  = toggled;
	}
	
    public static void setMultipleWorkbenches(boolean toggled) { 
        multipleWorkbenches = toggled;
    }
    
    public static void setUserId(String aUserId) {
    	EventLogger.setUserId(aUserId);
    }
    
    public static void setSessionId(String aSessionId) { 
    	EventLogger.setSessionId(aSessionId);
    }
    
    public static String getSessionId() {
    	return EventLogger.getSessionId();
    }
    
    public static void logIt(Event aSimEvent, 
    		String contextType, String objectID, String objectLabel, 
    		String objectType, 
    		long objID)
    {
    	// Overloads without an eventID take the next ID from EventLogger, and those with a
    	// windowName call the window-specific log method.
    	EventLogger.log(
    			new LogEntry(contextType, objectID, objectLabel,
    					objectType, objID, EventLogger.nextEventId()), aSimEvent);
    }

    public static void logIt(Event aSimEvent, 
    		String contextType, String objectID, String objectLabel, 
    		String objectType, 
    		long objID, long eventID)
    {
    	EventLogger.log(
    			new LogEntry(contextType, objectID, objectLabel,
    					objectType, objID, eventID), 
    					aSimEvent);
    }

    public static void logIt(Event aSimEvent, 
    		String windowName, 
    		String contextType, String objectID, String objectLabel, 
    		String objectType, 
    		long objID, long eventID)
    {
    	EventLogger.log(windowName, new LogEntry(contextType, objectID, objectLabel,
    					objectType, objID, eventID), 
    					aSimEvent);
    }
    
    public static void logIt(Event aSimEvent, 
    		String windowName,
    		String contextType, String objectID, String objectLabel, 
    		String objectType, 
    		long objID)
    {
    	EventLogger.log(windowName, 
    			new LogEntry(contextType, objectID, objectLabel,
    					objectType, objID, EventLogger.nextEventId()), aSimEvent);
    }

	public static long getFreshEventID() {
		// Each call uses up the next ID, so logIt calls that draw their own IDs never reuse it.
		return EventLogger.nextEventId();
	}
	
	public static void fillInFields(Event anEvent, 
			ToolMessage aTool, String anId) {
		EventBus.fillInFields(anEvent, aTool, anId);
	}
	
	public static void publishEvent(Event anEvent) {
		EventBus.publish(anEvent);
	}
	
	public boolean equals(Object o) {
		// Any VLabAdapter equals any other, whatever its state.
		if(o != null &&
			o instanceof VLabAdapter) {
			return true;
		}
		return false;
	}
	
	public int hashCode() {
		// Returns the same value for every VLabAdapter, in line with equals().
		return 31 * 9 + this.getClass().getSimpleName().hashCode();
	}
	
	public TutorAddon getHintPanel() {
		// Usable only after init(); before that document is null.
		return this.document.hintPanel;
	}
}
