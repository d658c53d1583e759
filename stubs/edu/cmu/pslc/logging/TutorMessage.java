package edu.cmu.pslc.logging;

/**
 * Stand-in for TutorMessage of the tutoring system's logging library (edu.cmu.pslc.logging),
 * which no package registry serves: the tutor's answer to a tool message.
 */
public class TutorMessage extends Message {

    public TutorMessage(String contextMessageId) {
        super("tutor_message", contextMessageId);
    }
}
