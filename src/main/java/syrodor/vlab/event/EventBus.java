package syrodor.vlab.event;

import syrodor.logging.EventLogger;
import syrodor.vlab.event.datastructures.ToolMessage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.TimeZone;
import java.util.Vector;

/**
 * The lab's one event bus: every Event published on it goes to each subscriber in the order they
 * subscribed. The lab's own actions go out on it, and the operations sent into the lab come in
 * on it.
 */
public class EventBus {

    /** Source of the events the lab fills in itself */
    public static final String SOURCE = "VLAB";

    /**
     * Made on first use by getInstance and never replaced after that.
     */
    private static EventBus instance = null;

    /**
     * Holds EventListeners in subscription order. A listener subscribed twice gets each event
     * twice.
     */
    private Vector subscribers = new Vector();

    private EventBus() {
    }

    public static synchronized EventBus getInstance() {
        if (instance == null) {
            instance = new EventBus();
        }
        return instance;
    }

    public void subscribe(EventListener listener) {
        subscribers.add(listener);
    }

    /** Removes the first subscriber equal to the given one. */
    public void unsubscribe(EventListener listener) {
        subscribers.remove(listener);
    }

    /**
     * Hands the event to every subscriber. A subscriber may subscribe or unsubscribe while it
     * handles the event; that takes effect from the next event on.
     */
    public static void publish(Event event) {
        // Iterating over a copy lets onEvent change the subscriber list without breaking the
        // fail-fast Vector iterator. An exception from one subscriber stops delivery to the rest.
        Vector copy = (Vector) getInstance().subscribers.clone();
        for (Iterator i = copy.iterator(); i.hasNext();) {
            ((EventListener) i.next()).onEvent(event);
        }
    }

    /**
     * Fills in an event of the lab: the user and session being logged, the lab as its source, the
     * time now, the given action id as its type and the tool message as its message.
     */
    public static void fillInFields(Event event, ToolMessage message, String actionId) {
        Date now = new Date();
        event.setUserId(EventLogger.getUserId());
        event.setSession(EventLogger.getSessionId());
        event.setEventSource(SOURCE);
        event.setTimestamp(now);
        // A new formatter on every call, because SimpleDateFormat keeps state between calls. The
        // text is in the default zone, recorded just below, with milliseconds.
        event.setDatetime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(now));
        event.setTimezone(TimeZone.getDefault().getID());
        event.setType(actionId);
        event.setMessage(message);
    }
}
