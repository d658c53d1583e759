package syrodor.realm;

import java.util.Hashtable;

/**
 * <p>Title: RealmManager</p>
 * <p>Description: The realms known to the program, by name.</p>
 */

public class RealmManager {
  private static Hashtable realms = new Hashtable();

  public static void addRealm(Realm r) throws RealmException {
    // A realm registered under a name already taken replaces the old one. A null name throws
    // NullPointerException, since Hashtable takes no null key.
    realms.put(r.getName(), r);
  }

  /**
   * @return the realm of that name, or null when none is registered
   */
  public static Realm getRealm(String name) {
    return (Realm) realms.get(name);
  }
}
