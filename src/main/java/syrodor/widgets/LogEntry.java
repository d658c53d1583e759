package syrodor.widgets;

/**
 * What one logged user action was done to: the context, the object's id, label
 * and type, the object's number and the event's number.
 */
public class LogEntry {
	public LogEntry(String contextType, String objectId, String objectLabel,
			String objectType, long objectNumber, long eventId) {
		this.contextType = contextType;
		this.objectId = objectId;
		this.objectLabel = objectLabel;
		this.objectType = objectType;
		this.objectNumber = objectNumber;
		this.eventId = eventId;
	}

	/** The entry as a log line: its fields in order, separated by tabs. */
	public String toString() {
		// A null field appears as "null", and a tab inside a field would shift every later column.
		return contextType + "\t" + objectId + "\t" + objectLabel + "\t" +
			objectType + "\t" + objectNumber + "\t" + eventId;
	}

	private String contextType;
	private String objectId;
	private String objectLabel;
	private String objectType;
	private long objectNumber;
	private long eventId;
}
