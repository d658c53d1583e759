package syrodor.realm.user;

import syrodor.util.Debug;

/**
 * Class for managing information about a user group.
 *
 */
public class Group implements Entity {
    private String name;
    private String description;
    private String homeDirPath;
    
    /**
     * Constructor for Group.
     */
    public Group() {
	// Empty strings rather than null keep every field non-null, matching the assertions in the
	// full constructor.
	this("", "", "");
    }
    
    /**
     * Constructor for Group.
     * @param groupName the uniue group name in the system.
     * @param groupDescription a description (short) of the group.
     * @param groupHomeDirPath system path to group's home directory.
     */
    public Group(String groupName, String groupDescription, String groupHomeDirPath) {
	super();
	Debug.iAssert(groupName != null);
	name = groupName;
	Debug.iAssert(groupDescription != null);
	description = groupDescription;
	Debug.iAssert(groupHomeDirPath != null);
	homeDirPath = groupHomeDirPath;
    }
    
    /**
     * Method to return the unique group name in the system (same as getName()).
     * @return the unique group name in the system.
     */
    public String getUniqueName() {
	// Groups have a single name, so the unique and preferred names are always the same value.
	return getName();
    }
    
    /**
     * Method to get the name most commonly used to identify the group (same as getName()).
     * @return a name most commonly used to identify the group.
     */
    public String getPreferredName() {
	return getName();
    }
    
    /**
     * Method to get the unique group name in the system.
     * @return the name of the group
     */
    public String getName() {
	return name;
    }
    
    /**
     * Method to get the description (short) of the group.
     * @return a description (short) of the group.
     */
    public String getDescription() {
	return description;
    }
    
    /**
     * Method to get the system path to the group's home directory.
     * @return the path to the group's home directory.
     */
    public String getHomeDirPath() {
	return homeDirPath;
    }
    
    /**
     * Method to set the unique group name in the system.
     * @param groupName the unique group name in the system.
     */
    public void setName(String groupName) {
	Debug.iAssert(groupName != null);
	// Renaming a group already added to a MemberList does not move its entry, because the list
	// keyed it by the old name.
	name = groupName;
    }
    
    /**
     * Method to set the description (short) of the group.
     * @param groupDescription the description (short) of the group.
     */
    public void setDescription(String groupDescription) {
	Debug.iAssert(groupDescription != null);
	description = groupDescription;
    }
    
    /**
     * Method to set the system path to the group's home directory.
     * @param groupHomeDirPath the system path to the group's home directory.
     */
    public void setHomeDirPath(String groupHomeDirPath) {
	Debug.iAssert(groupHomeDirPath != null);
	homeDirPath = groupHomeDirPath;
    }
    
    /**
     * Method to format this object as a string.
     * @return a string representing the Group object.
     */
    public String toString() {
	// Printing a group shows only its name, not its description or home directory.
	return getUniqueName();
    }
    
    /**
     * Method to duplicate this Group record.
     * @return a duplicate group record
     */
    public Object clone() {
	// Builds a new Group from the same string references; strings are immutable, so the copy
	// shares nothing mutable.
	return new Group(name, description, homeDirPath);
    }
}
