package syrodor.workbench.event;

/**
 * Hears a Workbench change the flasks paired for the next transfer.
 */
public interface WorkbenchListener {

    /**
     * The source flask has changed.
     * @param we the WorkbenchEvent.
     */
    public void sourceChanged(WorkbenchEvent we);

    /**
     * The recipient flask has changed.
     * @param we the WorkbenchEvent.
     */
    public void recipientChanged(WorkbenchEvent we);
}
