package syrodor.vlab.event.parsing;

import syrodor.vlab.event.Event;
import syrodor.vlab.event.EventListener;

/**
 * Prints each Event it is given on standard output, with its operation and that operation's
 * fields.
 *
 */
public class EventPrinter implements EventListener {

	public void onEvent(Event event) {
		// Event.toString needs the message; an event whose action was not known has none.
		if (event.getMessage() == null) {
			// Prints only what the event holds without a message, so its toString is never called.
			System.out.println("[" + event.getClass().getName() + ": type = "
					+ event.getType() + ", userId = " + event.getUserId()
					+ ", no operation]");
		} else {
			System.out.println(event);
		}
	}
}
