package syrodor.realm.user.event;

/**
 * Class for listening to events related to application users.
 *
 */
public interface UserListener {
    /**
     * Method called when a user has successfully logged into the system.
     * @param evt object containing information about the event.
     */
    public void userLoggedIn(UserEvent evt);
    /**
     * Method called when a user has successfully logged off of the system.
     * @param evt object containing information about the event.
     */
    public void userLoggedOut(UserEvent evt);
}
