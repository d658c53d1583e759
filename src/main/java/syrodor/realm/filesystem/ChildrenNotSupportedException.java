package syrodor.realm.filesystem;

/**
 * <p>Title: ChildrenNotSupportedException</p>
 * <p>Description: This exception is thrown when a function is called that only makes
 * sense for a file which supports children.</p>
 */
public class ChildrenNotSupportedException extends FileServicesException {

  private final static String MESSAGE = "This file does not support children!";

  /**
   * Creates a ChildrenNotSupportedException with a default message
   */
  public ChildrenNotSupportedException() {
    // Delegates to the String constructor so every instance carries the default message.
    this(MESSAGE);
  }

  /**
   * Creates a ChildrenNotSupportedException with the passed message
   * @param msg String providing exception details
   */
  public ChildrenNotSupportedException(String msg) {
    super(msg);
  }
}
