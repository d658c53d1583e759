package syrodor.workbench.event;

/**
 * Hears the connections a ConnectionManager makes and breaks between
 * the components of a Workbench.
 */
public interface ConnectionListener {

    /**
     * A Connection has been made.
     * @param ce the ConnectionEvent.
     */
    public void connectionMade(ConnectionEvent ce);

    /**
     * A Connection has been broken.
     * @param ce the ConnectionEvent.
     */
    public void connectionBroken(ConnectionEvent ce);
}
