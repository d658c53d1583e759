/*
 * Holds the fields of one logged event as a serializable bean, pairing user, session, source, time
 * and type strings with a ToolMessage payload. Accessors are final, so subclasses cannot change
 * them, and only code in this package can set the timestamp.
 */
package syrodor.vlab.event;

import syrodor.vlab.event.datastructures.ToolMessage;

import java.io.Serializable;
import java.util.Date;

/**
 * A generic Java Bean class used to represent a logged event.
 * 
 */
public class Event implements Serializable {

    /**
     * Starts at -1, the same value resetDbId restores; besides resetDbId, only toString touches
     * it.
     */
    private long dbId = -1;
    private String userId;
    private String session;
    private String eventSource;
    private Date timestamp;
    /**
     * Only toString reads datetime, and timezone is likewise write-only, so they are not kept in
     * step with timestamp.
     */
    private String datetime;
    private String timezone;
    private String type;
    private String mime;

    private ToolMessage message;

    public final Date getTimestamp() {
        return timestamp;
    }

    /**
     * Package-private, so only classes in syrodor.vlab.event can set the timestamp; other callers
     * can only read it.
     */
    final void setTimestamp(Date timestamp) {
        this.timestamp = timestamp;
    }

    public final void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public final String getEventSource() {
        return eventSource;
    }

    public final void setEventSource(String eventSource) {
        this.eventSource = eventSource;
    }

    public final ToolMessage getMessage() {
        return message;
    }

    public final void setMessage(ToolMessage message) {
        this.message = message;
    }

    public final void setMime(String mime) {
        this.mime = mime;
    }

    public final void setSession(String session) {
        this.session = session;
    }

    public final void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public final String getType() {
        return type;
    }

    public final void setType(String type) {
        this.type = type;
    }

    public final String getUserId() {
        return userId;
    }

    public final void setUserId(String userId) {
        this.userId = userId;
    }

    // The argument is ignored; the id is always reset to -1.
    public final void resetDbId(long dbId) {
        this.dbId = -1;
    }

    public String toString() {
        // Requires message to be set, since a null message makes this throw NullPointerException;
        // timestamp is left out of the output.
        return "[" + this.getClass().getName() + ": "
                + "dbId = " + dbId
                + ", userId = " + userId + ", session = " + session
                + ", eventSource = " + eventSource + ", datetime = " + datetime
                + ", timezone = " + timezone + ", type = " + type + ", mime = "
                + mime + ", message = " + this.message.toString() + "]";
    }
}
