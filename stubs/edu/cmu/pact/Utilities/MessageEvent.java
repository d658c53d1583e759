package edu.cmu.pact.Utilities;

import java.util.EventObject;

/**
 * Stand-in for the tutoring system's MessageEvent (edu.cmu.pact.Utilities), which no
 * package registry serves: one message from the tutor, with only the members this project
 * calls.
 */
public class MessageEvent extends EventObject {

    /** The message text */
    private String message;

    /** True if the message tells that the tutor is quitting */
    private boolean quitMsg;

    /**
     * Constructor
     * 
     * @param source the object that received the message
     * @param message the message text
     * @param quitMsg true if the tutor is quitting
     */
    public MessageEvent(Object source, String message, boolean quitMsg) {
        super(source);
        this.message = message;
        this.quitMsg = quitMsg;
    }

    public String getMessageAsString() {
        return message;
    }

    public boolean isQuitMsg() {
        return quitMsg;
    }
}
