package syrodor.realm.filesystem;

/**
 * <p>Title: DuplicateFileNameException</p>
 * <p>Description: Thrown when a file is added to a directory and the desired filename
 * already exists in the given directory.</p>
 */
public class DuplicateFileNameException extends FileServicesException {

  private final static String MESSAGE = "A file with this name already exists in this directory.";

  /**
   * Creates a DuplicateFileNameException with a default message
   */
  public DuplicateFileNameException() {
    // Both constructors end in FileServicesException with a message.
    super(MESSAGE);
  }

  /**
   * Creates a DuplicateFileNameException with the passed message
   * @param msg String providing exception details
   */
  public DuplicateFileNameException(String msg) {
    super(msg);
  }
}
