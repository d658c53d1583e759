package syrodor.realm.user;

import syrodor.realm.RealmException;

/**
 * An exception thrown when user authentication fails.
 *
 */
public class AuthenticateException extends RealmException {
    /**
     * Constructor for authentication exception.
     */
    public AuthenticateException() {
	// Carries no message, so getMessage() on this exception returns null unless a subclass
	// supplies one.
	super();
    }
    
    /**
     * Constructor for authentication exception.
     * @param msg the message that will get returned by getMessage();
     */
    public AuthenticateException(String msg) {
	super(msg);
    }
}
