package syrodor.realm.filesystem;

/**
 * <p>Title: InvalidPathException</p>
 * <p>Description: This exception is thrown when a path is provided that is not a valid path
 * in a realm like filesystem.</p>
 */
public class InvalidPathException extends FileServicesException {

  private final static String MESSAGE = "The path provided is an invalid path!";

  /**
   * Creates a InvalidPathException with a default message
   */
  public InvalidPathException() {
    this(MESSAGE);
  }

  /**
   * Creates a InvalidPathException with the passed message
   * @param msg String providing exception details
   */
  public InvalidPathException(String msg) {
    super(msg);
  }
}
