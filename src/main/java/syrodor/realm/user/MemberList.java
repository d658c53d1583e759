package syrodor.realm.user;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Class for managing user and group membership levels in groups and applications.
 *
 */
public class MemberList {
    /**
     * Users and groups are kept in separate tables, so a user and a group with the same unique
     * name do not collide.
     */
    private Hashtable users; // uniqueUserId(string) > UserStub
    private Hashtable groups; // uniqueGroupId(string) > GroupStub
    
    /**
     * Constructor for MemberList.
     */
    public MemberList() {
	super();
	users = new Hashtable(13);
	groups = new Hashtable(13);
    }
    
    /**
     * Method to determine if the member list contains a given user.
     * @param theUser the user to test for membership.
     * @return true if the user is in the member list, otherwise false.
     */
    public boolean contains(User theUser) {
	return containsEntity(theUser);
    }
    
    /**
     * Method to determine if the member list contains a given user.
     * @param theUser the user to test for membership.
     * @return true if the user is in the member list, otherwise false.
     */
    public boolean contains(UserStub theUser) {
	return containsEntity(theUser);
    }
    
    /**
     * Method to determine if the member list contains a given group.
     * @param theGroup the group to test for membership.
     * @return true if the group is in the member list, otherwise false.
     */
    public boolean contains(Group theGroup) {
	return containsEntity(theGroup);
    }
    
    /**
     * Method to determine if the member list contains a given group.
     * @param theGroup the group to test for membership.
     * @return true if the group is in the member list, otherwise false.
     */
    public boolean contains(GroupStub theGroup) {
	return containsEntity(theGroup);
    }
    
    // private method to combine logic for determining if an Entity is in the list
    private boolean containsEntity(Entity theEntity) {
	boolean found = false;
	// Any other Entity type matches neither branch, so the method returns false for it.
	if (theEntity instanceof UserStub || theEntity instanceof User) {
	    found = users.containsKey(getKey(theEntity));
	} else if (theEntity instanceof GroupStub || theEntity instanceof Group) {
	    found = groups.containsKey(getKey(theEntity));
	}
	return found;
    }
    
    /**
     * Method to get a vector containing only user stubs (no groups).
     * @return a vector of UserStub objects.
     */
    public Vector getMemberUsers() {
	// Returns clones, so callers can alter the returned vector or stubs without changing this
	// list.
	Vector members = new Vector(users.size());
	Enumeration enume = users.elements();
	while(enume.hasMoreElements())
	    members.addElement(((EntityStub)enume.nextElement()).clone());
	
	return members;
    }
    
    /**
     * Method to get a vector containing only group stubs (no users).
     * @return a vector of GroupStub objects.
     */
    public Vector getMemberGroups() {
	Vector members = new Vector(groups.size());
	Enumeration enume = groups.elements();
	while(enume.hasMoreElements())
	    members.addElement(((EntityStub)enume.nextElement()).clone());
	
	return members;
    }
    
    /**
     * Method to get a vector containing all entities (users and groups).
     * @return a vector of UserStub and GroupStub objects.
     */
    public Vector getMembers() {
	// Users come first, then groups; order within each part follows Hashtable enumeration and is
	// not stable.
	Vector members = new Vector(users.size() + groups.size());
	Enumeration enume = users.elements();
	while(enume.hasMoreElements())
	    members.addElement(((EntityStub)enume.nextElement()).clone());
	
	enume = groups.elements();
	while(enume.hasMoreElements())
	    members.addElement(((EntityStub)enume.nextElement()).clone());
	
	return members;
    }
    
    /**
     * Method to add a user to the member list.
     * @param theUser the user to add to the member list.
     */
    public void add(User theUser) {
	addEntity(theUser);
    }
    
    /**
     * Method to add a user to the member list.
     * @param theUser the user to add to the member list.
     */
    public void add(UserStub theUser) {
	addEntity(theUser);
    }
    
    /**
     * Method to add a group to the member list.
     * @param theGroup the group to add to the member list.
     */
    public void add(Group theGroup) {
	addEntity(theGroup);
    }
    
    /**
     * Method to add a group to the member list.
     * @param theGroup the group to add to the member list.
     */
    public void add(GroupStub theGroup) {
	addEntity(theGroup);
    }
    
    // private method to combine logic for adding a group or user to the list
    private void addEntity(Entity theEntity) {
	// UserStub is checked before User, and stubs are stored as clones so later changes by the
	// caller are not seen here.
	if (theEntity instanceof UserStub) {
	    users.put(getKey(theEntity), theEntity.clone());
	} else if (theEntity instanceof User) {
	    // A full User is reduced to a stub holding only its unique name, preferred name and
	    // description at the time of adding.
	    UserStub uStub = new UserStub(theEntity.getUniqueName(),
		    theEntity.getPreferredName(), theEntity.getDescription());
	    // Adding an entity whose unique name is already present replaces the earlier entry, so
	    // duplicates never accumulate.
	    users.put(getKey(theEntity), uStub);
	} else if (theEntity instanceof GroupStub) {
	    groups.put(getKey(theEntity), theEntity.clone());
	} else if (theEntity instanceof Group) {
	    GroupStub gStub = new GroupStub(theEntity.getUniqueName(),
		    theEntity.getPreferredName(), theEntity.getDescription());
	    groups.put(getKey(theEntity), gStub);
	}
    }
    
    /**
     * Method to remove a user from the member list.
     * @param theUser the user to remove from the member list.
     */
    public void remove(User theUser) {
	removeEntity(theUser);
    }
    
    /**
     * Method to remove a user from the member list.
     * @param theUser the user to remove from the member list.
     */
    public void remove(UserStub theUser) {
	removeEntity(theUser);
    }
    
    /**
     * Method to remove a group from the member list.
     * @param theGroup the group to remove from the member list.
     */
    public void remove(Group theGroup) {
	removeEntity(theGroup);
    }
    
    /**
     * Method to remove a group from the member list.
     * @param theGroup the group to remove from the member list.
     */
    public void remove(GroupStub theGroup) {
	removeEntity(theGroup);
    }
    
    // private method to combine logic for removing a group or user from the list
    private void removeEntity(Entity theEntity) {
	// Removal is by unique name only, so any User or UserStub with that name removes the stored
	// entry; a missing name is ignored.
	if (theEntity instanceof UserStub || theEntity instanceof User) {
	    users.remove(getKey(theEntity));
	} else if (theEntity instanceof GroupStub || theEntity instanceof Group) {
	    groups.remove(getKey(theEntity));
	}
    }
    
    // private method to get the key for an object
    private String getKey(Entity theEntity) {
	// A null unique name would fail here, since Hashtable rejects null keys.
	return theEntity.getUniqueName();
    }
}
