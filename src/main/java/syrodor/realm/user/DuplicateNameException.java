package syrodor.realm.user;

/**
 * An exception thrown when a duplicate name is found in user or group management operations.
 *
 */
public class DuplicateNameException extends UserServicesException {
    /**
     * Constructor for DuplicateNameException.
     */
    public DuplicateNameException() {
	// Carries no message; callers catching UserServicesException also catch this duplicate-name
	// case.
	super();
    }
    
    /**
     * Constructor for DuplicateNameException.
     * @param msg the message that will get returned by getMessage()
     */
    public DuplicateNameException(String msg) {
	super(msg);
    }
}
