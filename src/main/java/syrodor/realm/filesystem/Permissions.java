package syrodor.realm.filesystem;

/**
 * <p>Title: Permissions</p>
 * <p>Description: Abstraction of security levels stored as a bit field of rights,
 * so that permissions can be enforced on data files.</p>
 */
public abstract class Permissions {


  /**
   * Determines whether this object grants permissions corresponding to
   * the mask passed in.
   * @param mask Permission querried for
   * @return true if this object grants any of the passed in permission bits, false otherwise
   */
  public boolean hasPermission(int mask) {
    // True if any bit of the mask is granted, e.g. rights 0x5 with mask 0x6 gives true because of
    // 0x4.
    return ((rights & mask ) != 0);
  }

  /**
   * Clears the given permission for this object. Permissions are represented by mask
   * values and passing a mask to the clearPermission frees the corresponding right if
   * it is being granted.
   * @param mask Mask of permission to be cleared
   */
  public void clearPermission(int mask) {
    // Clears only the masked bits, e.g. rights 0x7 with mask 0x2 gives 0x5.
    rights = rights & ~mask;
  }

  /**
   * Sets the rights granted by this object according to this Mask
   * @param mask Rights to be granted
   */
  public void setPermission(int mask) {
    // Adds bits without clearing others, e.g. 0x1 with mask 0x8 gives 0x9.
    rights = rights | mask;
  }

  /**
   * Gets this permission object's rights field
   * @return this Object's rights field
   */
  public int getPermissionsField() {
    return rights;
  }

  /**
   * Defines a clone method for permissions objects and requires that their
   * subtypes do the same
   * @return A copy of this object
   */
  public abstract Object clone();

  /**
   * Bit field of the rights granted by this object.
   */
  protected int rights = 0;

}
