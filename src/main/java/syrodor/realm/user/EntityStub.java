package syrodor.realm.user;

import syrodor.util.Debug;

/**
 * Class for managing very basic information about a user or group.
 *
 */
public abstract class EntityStub implements Entity {
    /**
     * Fields are final and set only in the constructor, so a stub cannot change after creation.
     */
    protected final String uniqueName;
    protected final String preferredName;
    protected final String description;
    
    /**
     * Constructor for entity stub.
     * @param entityUniqueName the unique name of the entity (user/group).
     * @param entityPreferredName the name most commonly used to identify the entity (user/group).
     * @param entityDescription a description (short) of the entity.
     */
    public EntityStub(String entityUniqueName, String entityPreferredName, String entityDescription) {
	// Each field is asserted non-null before assignment, so a stub never holds a null name or
	// description when assertions are active.
	Debug.iAssert(entityUniqueName != null);
	uniqueName = entityUniqueName;
	Debug.iAssert(entityPreferredName != null);
	preferredName = entityPreferredName;
	Debug.iAssert(entityDescription != null);
	description = entityDescription;
    }
    
    /**
     * Method to get the unique name of a user/group in the system.
     * Mandatory and unique name of a User or Group in the system.
     * @return the unique name of the user/group.
     */
    public String getUniqueName() {
	// This is the key MemberList uses, so two stubs with the same unique name occupy one slot.
	return uniqueName;
    }
    
    /**
     * Method to get the name most commonly used to identify the entity (User or group).
     * @return a name most commonly used to identify the entity.
     */
    public String getPreferredName() {
	return preferredName;
    }
    
    /**
     * Method to get the description (short) of the entity.
     * @return a description (short) of the entity.
     */
    public String getDescription() {
	return description;
    }
    
    /**
     * Method to create and return a new EntityStub primary for the same Entity.
     * @return a clone of this Entity stub.
     */
    public Object clone() {
	/* subclasses override this to return a copy */
	return null;
    }
}
