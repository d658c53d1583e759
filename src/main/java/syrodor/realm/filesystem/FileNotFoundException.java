package syrodor.realm.filesystem;

/**
 * <p>Title: FileNotFoundException</p>
 * <p>Description: This exception is thrown when the user tries to access a file
 * in a file system by a specified name and the specified name was not found.</p>
 */
public class FileNotFoundException extends FileServicesException {

  private final static String MESSAGE = "The specified file could not be found.";

  /**
   * Creates a FileNotFoundException with a default message
   */
  public FileNotFoundException() {
    // Same message as the no-argument form of the other file exceptions: a fixed default string.
    this(MESSAGE);
  }

  /**
   * Creates a FileNotFoundException with the passed message
   * @param msg String providing exception details
   */
  public FileNotFoundException(String msg) {
    super(msg);
  }
}
