package syrodor.realm.user.event;

import java.util.EventObject;

/**
 * Class for communicating events related to application users.
 *
 */
public class UserEvent extends EventObject {
    /**
     * Constructor for UserEvent.
     * @param source the object on which the Event initially occurred.
     */
    public UserEvent(Object source) {
	// The source must be non-null, as EventObject rejects a null source.
	super(source);
    }
}
