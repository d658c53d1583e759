package syrodor.realm.user;

/**
 * There are many similar elements for a User and a Group. Entity is an interface to group these elements.
 *
 */
public interface Entity {
    /**
     * Method to get the unique name of a user/group in the system.
     * @return the unique name
     */
    public String getUniqueName();
    
    /**
     * Method to get the name most commonly used to identify the entity (User or group).
     * @return a name most commonly used to identify the entity.
     */
    public String getPreferredName();
    
    /**
     * Method to get the description (short) of the entity.
     * @return a description (short) of the entity
     */
    public String getDescription();
    
    /**
     * Method to duplicate this object.
     * @return a new Entity, that is a copy of this object without changing this object.
     */
    public Object clone();
}
