package syrodor.realm.filesystem;

import syrodor.realm.user.Entity;
import syrodor.realm.user.EntityStub;
import syrodor.realm.user.Group;
import syrodor.realm.user.GroupStub;
import syrodor.realm.user.User;
import syrodor.realm.user.UserStub;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * <p>Title: ACL</p>
 * <p>Description: A lean ACL built on a Hashtable. Entries are keyed by the unique name
 * of the user or group they grant rights to.</p>
 * <p>Notes Concerning Mutability: This object is mutable. The ACEs returned by the get
 * routines and by getEntries are copies of the stored entries.</p>
 */
public class ACL {
  /**
   * Creates an empty ACL.
   */
  public ACL() {
    // The table starts small and grows as entries are added; keys are unique names, so one user
    // and one group with the same unique name share a single entry.
    entries = new Hashtable(13);
  }

  /**
   * States whether the given user has an ACE in the ACL
   * @param theUser User whose rights are being queried
   * @return true if the user has an ACE, false otherwise
   */
  public boolean contains(User theUser) {
    return containsEntity(theUser);
  }

  /**
   * States whether the given user has an ACE in the ACL
   * @param theUser UserStub whose rights are being queried
   * @return true if the user has an ACE, false otherwise
   */
  public boolean contains(UserStub theUser) {
    return containsEntity(theUser);
  }

  /**
   * States whether the given Group has an ACE in the ACL
   * @param theGroup Group whose rights are being queried
   * @return true if the group has an ACE, false otherwise
   */
  public boolean contains(Group theGroup) {
    return containsEntity(theGroup);
  }

  /**
   * States whether the given Group has an ACE in the ACL
   * @param theGroup GroupStub whose rights are being queried
   * @return true if the group has an ACE, false otherwise
   */
  public boolean contains(GroupStub theGroup) {
    return containsEntity(theGroup);
  }

  /**
   * States whether the given user or group has an ACE in the ACL
   * @param theEntity Entity whose rights are being queried
   * @return true if the entity has an ACE, false otherwise
   */
  private boolean containsEntity(Entity theEntity) {
    // Lookup goes by unique name only, so a stub and a full entity with the same unique name find
    // the same entry.
    return entries.containsKey(getKey(theEntity));
  }

  /**
   * Fetches the ACE associated with the given User.
   * @param theUser User whose ACE should be retrieved
   * @return the ACE for theUser, null if no such ACE exists
   */
  public ACE get(User theUser) {
    return getEntity(theUser);
  }

  /**
   * Fetches the ACE associated with the given User.
   * @param theUser UserStub whose ACE should be retrieved
   * @return the ACE for theUser, null if no such ACE exists
   */
  public ACE get(UserStub theUser) {
    return getEntity(theUser);
  }

  /**
   * Fetches the ACE associated with the given Group.
   * @param theGroup Group whose ACE should be retrieved
   * @return the ACE for theGroup, null if no such ACE exists
   */
  public ACE get(Group theGroup) {
    return getEntity(theGroup);
  }

  /**
   * Fetches the ACE associated with the given Group.
   * @param theGroup GroupStub whose ACE should be retrieved
   * @return the ACE for theGroup, null if no such ACE exists
   */
  public ACE get(GroupStub theGroup) {
    return getEntity(theGroup);
  }

  /**
   * Fetches a copy of the ACE associated with the given Entity.
   * @param domain Entity whose ACE the caller wants
   * @return the ACE for the given domain, null if no such ACE exists
   */
  private ACE getEntity(Entity domain) {
    // The stored ACE is never handed out; callers get a clone, so changing the result does not
    // change this ACL.
    ACE entry = (ACE)entries.get(getKey(domain));
    if (entry == null) {
      return null;
    }
    return (ACE)(entry.clone());
  }

  /**
   * Provides a list of all AccessControlEntries in this Access Control List.
   * All ACE objects in the returned vector are copies of those stored in this ACL.
   * @return a Vector containing all AccessControlEntries in this ACL object.
   */
  public Vector getEntries()  {
    // Sized to the current entry count so no resizing happens while copying; an empty ACL yields
    // an empty Vector.
    Vector list = new Vector(entries.size());

    Enumeration enumeration = entries.elements();
    while (enumeration.hasMoreElements()) {
      // clone is used to return a copy of our ACEs.
      list.addElement(((ACE)enumeration.nextElement()).clone());
    }

    return list;
  }

  /**
   * Adds the permissions granted to the given user. Overrides any permissions already granted.
   * @param theUser User whose rights are going to be set
   * @param rights Rights to grant the given user
   */
  public void add(User theUser, Permissions rights) {
    addEntity(theUser, rights);
  }

  /**
   * Adds the permissions granted to the given user. Overrides any permissions already granted.
   * @param theUser UserStub whose rights are going to be set
   * @param rights Rights to grant the given user
   */
  public void add(UserStub theUser, Permissions rights) {
    addEntity(theUser, rights);
  }

  /**
   * Adds the permissions granted to the given group. Overrides any permissions already granted.
   * @param theGroup Group whose rights are going to be set
   * @param rights Rights to grant the given Group
   */
  public void add(Group theGroup, Permissions rights) {
    addEntity(theGroup, rights);
  }

  /**
   * Adds the permissions granted to the given group. Overrides any permissions already granted.
   * @param theGroup GroupStub whose rights are going to be set
   * @param rights Rights to grant the given Group
   */
  public void add(GroupStub theGroup, Permissions rights) {
    addEntity(theGroup, rights);
  }

  /**
   * Adds the given ACE to the ACL. Overrides any permissions already granted to the user mentioned in the ACE.
   * @param entry An AccessControlEntry for a given user or group. Otherwise called an Entity ACE.
   */
  public  void add(ACE entry){
    // The ACE's own stub and rights are passed on, and addEntity clones them for a new entry, so
    // the caller's ACE stays separate from the stored one.
    addEntity(entry.domain, entry.rights);
  }

  /**
   * Adds an Entity ACE to the ACL object. If an entry for the Entity already exists then its rights are replaced.
   * @param domain Entity for whom rights are being defined
   * @param rights Rights associated to this entity
   */
  private void addEntity(Entity domain, Permissions rights) {
    // The key is taken from the entity now; if the entity is renamed later, its entry stays under
    // the old name.
    String key = getKey(domain);

    // modify the entry if it already exists
    if (entries.containsKey(key)) {
      ((ACE)entries.get(key)).rights = rights;
    }
    else {
      // add a new entry for the given domain/rights
      if (domain instanceof UserStub) {
        // Stubs are cloned before storing so that later changes to the caller's stub do not reach
        // this ACL.
        entries.put(key, new ACE((EntityStub)domain.clone(), (Permissions)rights.clone()));
      }
      else if (domain instanceof User) {
        // the ACE only keeps a UserStub built from the user's name and description
        UserStub uStub = new UserStub(domain.getUniqueName(), domain.getPreferredName(),
                                      domain.getDescription());
        // Only the name, preferred name and description are kept, so the ACE does not hold a
        // reference to the full User.
        entries.put(key, new ACE(uStub, (Permissions)rights.clone()));
      }
      else if (domain instanceof GroupStub) {
        entries.put(key, new ACE((EntityStub)domain.clone(), (Permissions)rights.clone()));
      }
      else if (domain instanceof Group) {
        // same as with users: the ACE only keeps a GroupStub
        GroupStub gStub = new GroupStub(domain.getUniqueName(), domain.getPreferredName(),
                                      domain.getDescription());
        // An entity that is none of the four handled types is silently not stored.
        entries.put(key, new ACE(gStub, (Permissions)rights.clone()));
      }
    }
  }

  /**
   * Removes all rights for the given user
   * @param theUser User whose ACE should be removed if it exists
   */
  public void remove(User theUser) {
    removeEntity(theUser);
  }

  /**
   * Removes all rights for the given user
   * @param theUser UserStub whose ACE should be removed if it exists
   */
  public void remove(UserStub theUser) {
    removeEntity(theUser);
  }

  /**
   * Removes all rights for the given group
   * @param theGroup Group whose ACE should be removed if it exists
   */
  public void remove(Group theGroup) {
    removeEntity(theGroup);
  }

  /**
   * Removes all rights for the given group
   * @param theGroup GroupStub whose ACE should be removed if it exists
   */
  public void remove(GroupStub theGroup) {
    removeEntity(theGroup);
  }

  /**
   * Removes the ACE for the given Entity. If no such ACE exists, a call to this
   * method has no effect.
   * @param theEntity Entity whose ACE shall be removed
   */
  private void removeEntity(Entity theEntity) {
    // Removing an absent key leaves the table unchanged.
    entries.remove(getKey(theEntity));
  }

  /**
   * Generates the key for entries in the Hashtable. The unique name of the entity is used.
   * @param theEntity Entity we are returning a key for
   * @return A String unique to this Entity used as a key for entries
   */
  private String getKey(Entity theEntity) {
    // Throws NullPointerException for a null entity, which every public get, add, contains and
    // remove reaches.
    return theEntity.getUniqueName();
  }

  /**
   * An access control entry: a stub identifying a user or group together with the
   * permissions granted to it.
   */
  public static class ACE {
    /**
     * Creates an ACE for the given stub and rights
     */
    public ACE(EntityStub theDomain, Permissions theRights) {
      domain = theDomain;
      rights = theRights;
    }

    /**
     * Stub of the entity the rights are granted to.
     */
    public final EntityStub domain;

    /**
     * Rights granted to the entity referenced above.
     */
    public Permissions rights;

    /**
     * Creates a new ACE with a clone of this ACE's stub and a clone of its rights.
     * @return A copy of this ACE
     */
    public Object clone() {
      // A deep copy: both stub and rights are cloned, so the copy can be changed without touching
      // the stored entry.
      return new ACE((EntityStub)domain.clone(), (Permissions)rights.clone());
    }
  }

  /**
   * Internal representation of rights in this ACL object.
   * Hashtable keys -> the unique name of the entity at time of placement.
   * Hashtable elements -> the ACE for that entity.
   */
  private Hashtable entries =  null;
}
