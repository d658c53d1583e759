package syrodor.vlab.event;

/**
 * A receiver of logged events.
 * 
 */
public interface EventListener {

    /**
     * Called with each event that the listener is given.
     * 
     * @param event
     *            Event
     */
    void onEvent(Event event);
}
