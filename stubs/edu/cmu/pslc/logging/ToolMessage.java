package edu.cmu.pslc.logging;

import edu.cmu.pslc.logging.element.ActionElement;
import edu.cmu.pslc.logging.element.EventDescriptorElement;

/**
 * Stand-in for ToolMessage of the tutoring system's logging library (edu.cmu.pslc.logging),
 * which no package registry serves: what a tool did, as a semantic event (its name and
 * subtype) and an event descriptor (selections, actions, inputs).
 */
public class ToolMessage extends Message {

    /** Name of the semantic event, e.g. "ATTEMPT"; null until set */
    private String semanticEventName;

    /** Subtype of the semantic event */
    private String semanticEventSubtype;

    private EventDescriptorElement eventDescriptor = new EventDescriptorElement();

    protected ToolMessage(String contextMessageId) {
        super("tool_message", contextMessageId);
    }

    /**
     * Creates a tool message in the context of the given context message.
     */
    public static ToolMessage create(ContextMessage cm) {
        return new ToolMessage(cm.getContextMessageId());
    }

    /**
     * Marks this message as an attempt, of the given subtype.
     */
    public void setAsAttempt(String subtype) {
        semanticEventName = "ATTEMPT";
        semanticEventSubtype = subtype;
    }

    /**
     * Adds an action to the event descriptor.
     */
    public void addAction(String action) {
        eventDescriptor.addAction(new ActionElement(action));
    }

    public EventDescriptorElement getEventDescriptorElement() {
        return eventDescriptor;
    }

    protected String getContentXml() {
        return (semanticEventName == null ? ""
                : "<semantic_event name=\"" + escape(semanticEventName) + "\" subtype=\""
                        + escape(semanticEventSubtype) + "\"/>")
                + eventDescriptor;
    }
}
