package syrodor.realm.filesystem;

import syrodor.realm.RealmException;

/**
 * <p>Title: FileServicesException</p>
 * <p>Description: A RealmException thrown by a FileServices object if a problem is encountered
 * while processing a FileSystem request.</p>
 */
public class FileServicesException extends RealmException {

  /**
   * Creates a FileServicesException with the default message.
   */
  public FileServicesException() {
    // Used when no specific reason is given.
    this("Exception thrown while processing a FileSystem request!");
  }

  /**
   * Creates a FileServicesException with the exception message passed in.
   * @param msg Message detailing the reason for the FileServicesException
   */
  public FileServicesException(String msg) {
    super(msg);
  }
}
