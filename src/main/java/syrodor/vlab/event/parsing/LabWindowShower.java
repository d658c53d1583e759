package syrodor.vlab.event.parsing;

/**
 * Shows a SlaveVLab's window; run on the event thread.
 */
public class LabWindowShower implements Runnable {

	private SlaveVLab lab;

	public LabWindowShower(SlaveVLab lab) {
		this.lab = lab;
	}

	/**
	 * Shows the window on the thread this runs on, which is the event thread.
	 */
	public void run() {
		lab.showWindow();
	}
}
