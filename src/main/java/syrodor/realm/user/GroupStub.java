package syrodor.realm.user;

/**
 * Class for managing the most basic information about a group.
 *
 */
public class GroupStub extends EntityStub {
    /**
     * Constructor for group stub.
     * @param groupUniqueName the unique group name.
     * @param groupPreferredName the name most commonly used to identify the group.
     * @param groupDescription a description (short) of the group.
     */
    public GroupStub(String groupUniqueName, String groupPreferredName, String groupDescription) {
	super(groupUniqueName, groupPreferredName, groupDescription);
    }
    
    /**
     * Method to duplicate this GroupStub primary for the same group.
     * @return a clone of this group stub object.
     */
    public Object clone() {
	// Returns a GroupStub rather than null, so MemberList clones of group stubs are real copies.
	return new GroupStub(uniqueName, preferredName, description);
    }
}
