package syrodor.vlab.event.parsing;

import syrodor.vlab.event.Event;
import syrodor.vlab.event.EventListener;

/**
 * Passes the events a SlaveVLab's LogReader reads from the tutor to the lab's adapter, except those
 * of a type in SlaveVLab.ignoredEventTypes, which are dropped.
 */
public class LabLogListener implements EventListener {

	private SlaveVLab lab;

	public LabLogListener(SlaveVLab lab) {
		this.lab = lab;
	}

	public void onEvent(Event event) {
		// Checked before the adapter is reached, so an event of an ignored type never gets to
		// executeEvent.
		if (SlaveVLab.ignoredEventTypes.contains(event.getType())) {
			return;
		}
		lab.getAdapter().executeEvent(event);
	}
}
