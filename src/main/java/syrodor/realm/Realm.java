package syrodor.realm;

import syrodor.realm.filesystem.FileServices;

/**
 * <p>Title: Realm</p>
 * <p>Description: A named realm; its files are reached through its FileServices.</p>
 */

public class Realm {
  private String name;
  /**
   * Each realm has its own FileServices, made with it and never replaced.
   */
  private FileServices fileServices = new FileServices();

  public Realm(String realmName) {
    name = realmName;
  }

  /**
   * Declared to throw RealmException although it only returns the name, so every caller must
   * handle it.
   */
  public String getName() throws RealmException {
    return name;
  }

  public FileServices getFileServices() {
    return fileServices;
  }
}
