package syrodor.realm.filesystem;

/**
 * <p>Title: UnsupportedTypeException</p>
 * <p>Description: Thrown to signal that the particular type of file is not supported by the file services implementation</p>
 */
public class UnsupportedTypeException extends Exception {

  public UnsupportedTypeException() {
  }

  public UnsupportedTypeException(String desc) {
    // Unlike the other file exceptions this one is not a FileServicesException.
    super(desc);
  }
}
