package edu.cmu.pact.Utilities;

/**
 * Stand-in for the tutoring system's MessageEventListener (edu.cmu.pact.Utilities), which no
 * package registry serves: a receiver of the tutor's messages.
 */
public interface MessageEventListener {

    void messageEventOccurred(MessageEvent msgEvent);
}
