package syrodor.realm.filesystem;

/**
 * <p>Title: DirectoryPermissions</p>
 * <p>Description: Permissions object used in ACEs in ACLs assigned to directories.
 * </p>
 */
public class DirectoryPermissions extends Permissions {


	/**
	 * Any user being granted this permission will be able to view directory listings.
	 */
	public final static int LIST_MASK       = 0x1;

	/**
	 * Any user being granted this permission will be able to add new files into this directory.
	 */
	public final static int INSERT_MASK     = 0x2;

	/**
	 * Any user being granted this permission will be able to delete files from this directory.
	 */
	public final static int DELETE_MASK     = 0x4;

	/**
	 * Any user being granted this permission will be able to administer permissions for this directory.
	 */
	public final static int ADMINISTER_MASK = 0x8;

  /**
   * Creates a permissions object with all bits clear
   */
  public DirectoryPermissions() {
  }

  /**
   * Creates a permissions object with the given rights
   * @param theRights rights granted by this object
   */
  public DirectoryPermissions(int theRights) {
    // Any int is accepted; bits beyond the four masks are kept as they are.
    rights = theRights;
  }

  /**
   * Cloning routine creates a new Permission object with the same rights as
   * this one
   * @return A DirectoryPermissions object with the rights field equal to this
   * object's rights field
   */
  public Object clone() {
    return new DirectoryPermissions(rights);
  }
}
