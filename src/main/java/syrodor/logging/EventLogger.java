package syrodor.logging;

import syrodor.vlab.event.Event;
import syrodor.widgets.LogEntry;

/**
 * Logs the lab's actions to the action log (see ActionLogger) while logging is enabled, one line
 * for each entry and its event, and keeps who is logged: the user, the session and a prefix unique
 * to this run of the lab. Event ids are numbered from 1.
 */
public class EventLogger {

    private static boolean enabled = false;
    /**
     * The time the class loads, in milliseconds, written in base 36 (digits 0-9 then a-z). It
     * stays fixed for the rest of the run.
     */
    private static String uniquePrefix = Long.toString(System.currentTimeMillis(), 36);
    private static String userId = null;
    private static String sessionId = null;
    private static long eventId = 0;

    public static void setEnabled(boolean enable) {
        enabled = enable;
    }

    /** Returns the prefix unique to this run of the lab. */
    public static String getUniquePrefix() {
        return uniquePrefix;
    }

    public static void setUserId(String aUserId) {
        userId = aUserId;
    }

    public static String getUserId() {
        return userId;
    }

    public static void setSessionId(String aSessionId) {
        sessionId = aSessionId;
    }

    public static String getSessionId() {
        return sessionId;
    }

    /** Returns the next event id. */
    public static synchronized long nextEventId() {
        // Incremented before it is returned and under the class lock, so ids start at 1 and no two
        // calls get the same one.
        return ++eventId;
    }

    /** Logs an entry with the event it belongs to. */
    public static void log(LogEntry entry, Event event) {
        // While disabled nothing is written, and the entry and event are not even turned into
        // text.
        if (enabled) {
            ActionLogger.write(entry + "\t" + event);
        }
    }

    /** Logs an entry made in the named window with the event it belongs to. */
    public static void log(String windowName, LogEntry entry, Event event) {
        if (enabled) {
            ActionLogger.write(windowName + "\t" + entry + "\t" + event);
        }
    }
}
