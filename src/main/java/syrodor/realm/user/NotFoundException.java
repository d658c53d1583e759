package syrodor.realm.user;

/**
 * An exception thrown when a user or group isn't found for a user or group management operations.
 *
 */
public class NotFoundException extends UserServicesException {
    /**
     * Constructor for NotFoundException.
     */
    public NotFoundException() {
	// Carries no message; this case is caught by handlers for UserServicesException.
	super();
    }
    
    /**
     * Constructor for NotFoundException.
     * @param msg the message that will get returned by getMessage()
     */
    public NotFoundException(String msg) {
	super(msg);
    }
}
