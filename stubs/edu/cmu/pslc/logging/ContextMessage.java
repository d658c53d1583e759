package edu.cmu.pslc.logging;

/**
 * Stand-in for ContextMessage of the tutoring system's logging library (edu.cmu.pslc.logging),
 * which no package registry serves: the message that opens a context (a problem, a session)
 * which the tool messages then name by its id.
 */
public class ContextMessage extends Message {

    public ContextMessage(String contextMessageId) {
        super("context_message", contextMessageId);
    }
}
