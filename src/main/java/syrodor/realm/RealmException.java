package syrodor.realm;

/**
 * <p>Title: RealmException</p>
 * <p>Description: The base of the exceptions a realm's services throw.</p>
 */

public class RealmException extends Exception {
  /**
   * With no message, getMessage() returns null.
   */
  public RealmException() {
    super();
  }

  public RealmException(String msg) {
    super(msg);
  }
}
