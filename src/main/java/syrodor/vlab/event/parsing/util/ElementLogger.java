package syrodor.vlab.event.parsing.util;

/**
 * Writes log messages on standard output, filtered by a level: 0 (the default) prints nothing,
 * INFO and above print plain messages, DETAIL and above also print the messages of a category
 * (such as "sp" for the socket and "elt" for the elements a message is built from).
 */
public class ElementLogger {

    /** Lowest level at which plain messages are printed */
    public static final int INFO = 1;

    /** Lowest level at which category messages are printed */
    public static final int DETAIL = 5;

    /**
     * Starts at 0, below INFO, so nothing prints until setLevel raises it. Levels 1 to 4 print
     * plain messages but no category messages.
     */
    private static int level = 0;

    /**
     * Synchronized like both log methods, so every logging thread sees a new level.
     */
    public static synchronized void setLevel(int newLevel) {
        level = newLevel;
    }

    /**
     * Prints msg if the level is INFO or above.
     */
    public static synchronized void log(String msg) {
        if (level >= INFO) {
            System.out.println(msg);
        }
    }

    /**
     * Prints msg, after its category, if the level is DETAIL or above.
     */
    public static synchronized void log(String category, String msg) {
        if (level >= DETAIL) {
            System.out.println(category + ": " + msg);
        }
    }
}
