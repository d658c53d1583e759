package syrodor.realm.user;

import syrodor.realm.RealmException;

/**
 * An exception thrown when an error occurs during aan user or group management operations.
 *
 */
public class UserServicesException extends RealmException {
    /**
     * Constructor for UserServicesException.
     */
    public UserServicesException() {
	// Base for duplicate-name and not-found errors in user and group management.
	super();
    }
    
    /**
     * Constructor for UserServicesException.
     * @param msg the message that will get returned by getMessage()
     */
    public UserServicesException(String msg) {
	super(msg);
    }
}
