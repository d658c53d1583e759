package syrodor.realm.filesystem;

/**
 * <p>Title: FilePermissions</p>
 * <p>Description: Permissions object used in ACEs in ACLs assigned to single file objects.
 * </p>
 */
public class FilePermissions extends Permissions {

  /**
   * Any user being granted this permission will be able to read the contents of the given file.
   */
  public final static int READ_MASK       = 0x1;

  /**
   * Any user being granted this permission will be able to write over the contents of the given file.
   */
  public final static int WRITE_MASK      = 0x2;

  /**
   * Any user being granted this permission will be able to delete this file.
   */
  public final static int DELETE_MASK     = 0x4;

  /**
   * Any user being granted this permission will be able to administer permissions for the given file.
   */
  public final static int ADMINISTER_MASK = 0x8;

  /**
   * Creates a permissions object with all bits clear
   */
  public FilePermissions() {
  }

  /**
   * Creates a permissions object with the given rights
   * @param theRights rights granted by this object
   */
  public FilePermissions(int theRights) {
    // Mask bits may be combined, e.g. READ_MASK | WRITE_MASK gives 0x3.
    rights = theRights;
  }

  /**
   * Cloning routine creates a new Permission object with the same rights as
   * this one
   * @return A FilePermissions object with the rights field equal to this
   * object's rights field
   */
  public Object clone() {
    return new FilePermissions(rights);
  }
}
