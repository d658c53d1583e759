package syrodor.vlab.stubs;

import syrodor.vlab.event.Event;
import syrodor.vlab.event.EventBus;

/**
 * Hands an event that came in through a VLabAdapter to the lab: run on the event thread, it has
 * the adapter's lab document apply the event's operation, then publishes the event on the
 * EventBus. The adapter, which hears the bus too, passes over it, since the event is marked as
 * its own.
 */
public class EventDispatchTask implements Runnable {

    private VLabAdapter adapter;
    private Event event;

    public EventDispatchTask(VLabAdapter adapter, Event event) {
        this.adapter = adapter;
        this.event = event;
    }

    public void run() {
        // The document applies the operation before the bus publishes the event, so bus listeners
        // see the lab already changed. Passing the adapter marks the event as the adapter's own.
        adapter.getDocument().execute(event.getMessage(), adapter);
        EventBus.publish(event);
    }
}
