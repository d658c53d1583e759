package syrodor.realm.user;

/**
 * Class for managing the most basic information about a user.
 *
 */
public class UserStub extends EntityStub {
    /**
     * Constructor for user stub.
     * @param userUniqueName the unique user name.
     * @param userPreferredName the name most commonly used to identify the user.
     * @param userDescription a description (short) of the user.
     */
    public UserStub(String userUniqueName, String userPreferredName, String userDescription) {
	// Null arguments are rejected by the assertions in EntityStub.
	super(userUniqueName, userPreferredName, userDescription);
    }
    
    /**
     * Method to duplicate this UserStub primary for the same user.
     * @return a clone of this user stub object.
     */
    public Object clone() {
	// Returns a UserStub rather than null, so MemberList copies of user stubs are real copies.
	return new UserStub(uniqueName, preferredName, description);
    }
}
