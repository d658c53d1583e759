package syrodor.tracing;

/**
 * One trace of a user's action in the lab, as handed to
 * TracingEngine.logIt: the action id (such as WORKBENCH_ADD_FLASK), the
 * sentence a reader of the log sees, the operation as an XML element that
 * LogReader reads back, the chemistry text (empty where a caller has
 * none; no reader of a trace uses it, so it is not kept) and the time of the action in milliseconds.
 */
public class TracingInfo {

    /**
     * The chemistry text is accepted but not stored, and no getter returns it.
     */
    public TracingInfo(String actionId, String info, String operation,
                       String chemistry, long time) {
        this.actionId = actionId;
        this.info = info;
        this.operation = operation;
        this.time = time;
    }

    public String getActionId() {
        return actionId;
    }

    public String getInfo() {
        return info;
    }

    public String getOperation() {
        return operation;
    }

    public long getTime() {
        return time;
    }

    /**
     * Set only in the constructor, so a trace never changes after it is made.
     */
    private String actionId;
    private String info;
    private String operation;
    private long time;
}
