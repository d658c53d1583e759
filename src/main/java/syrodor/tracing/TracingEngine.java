package syrodor.tracing;

import syrodor.logging.EventLogger;
import syrodor.storage.text.xml.Deparser;
import syrodor.vlab.event.Event;
import syrodor.vlab.event.EventBus;
import syrodor.vlab.event.datastructures.ToolMessage;
import syrodor.vlab.event.parsing.LogReader;
import syrodor.widgets.LogEntry;

/**
 * The TracingEngine sends out the traces of the user's actions in the lab.
 * Each trace goes on the EventBus as an Event of its action id, whose
 * operation LogReader builds from the trace's operation XML, just as it
 * does for a logged event read back; and to the event log, when one is
 * open.
 */
public class TracingEngine {

    /**
     * Takes a new event id, which the next trace is sent under.
     * @return the id.
     */
    public static synchronized long getIdNumber() {
        // Stored so that logIt sends the next trace under this id. Traces sent without taking a
        // new id share the last one.
        idNumber = EventLogger.nextEventId();
        return idNumber;
    }

    /**
     * Sends out the trace under the last event id taken.
     * @param ti TracingInfo
     */
    public static void logIt(TracingInfo ti) {
        long eventId;
        // Read under the same lock getIdNumber writes it with, so the long value is seen whole.
        synchronized (TracingEngine.class) {
            eventId = idNumber;
        }
        // The operation is wrapped as LogReader finds it in a tool message: inside a semantic
        // event that carries the event id, the action id and the description.
        String xml = "<tool_message><semantic_event id='" + eventId
                + "' name='" + ti.getActionId() + "'><description>"
                + Deparser.addEntities(ti.getInfo()) + "</description>"
                + ti.getOperation() + "</semantic_event></tool_message>";
        // The info is escaped for XML but the operation goes in as it is, so it must be a
        // well-formed element.
        ToolMessage message = reader.buildMessageFromString(ti.getActionId(), xml);
        // An action LogReader has no operation for still goes out, under its name.
        if (message == null) {
            message = new ToolMessage(ti.getActionId());
            message.setId(Long.toString(eventId));
            message.setDescription(ti.getInfo());
            message.setTimeMs(ti.getTime());
        }

        Event event = new Event();
        EventBus.fillInFields(event, message, ti.getActionId());
        // Logged before publishing, so the log line is written whatever the listeners then do.
        EventLogger.log(new LogEntry(ti.getActionId(), "", ti.getInfo(), "", -1, eventId), event);
        EventBus.publish(event);
    }

    /**
     * Zero until getIdNumber is first called.
     */
    private static long idNumber = 0;
    private static LogReader reader = new LogReader();
}
