package syrodor.realm.filesystem;

import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * <p>Title: FileServices</p>
 * <p>Description: A realm's files: its root files, and the file at a path
 * as AbstractFile.getPath() writes it ("/root/child/...").</p>
 */

public class FileServices {
  private Hashtable roots = new Hashtable();

  public void addRoot(AbstractFile root) {
    // A root with the name of one already added replaces it.
    roots.put(root.getName(), root);
  }

  /**
   * @throws InvalidPathException if the path does not start with "/" or names no file
   * @throws FileNotFoundException if a file on the path does not exist
   */
  public AbstractFile retrieve(String path) throws FileServicesException {
    if (path == null || !path.startsWith("/"))
      throw new InvalidPathException();
    // Empty names between slashes are skipped, so "//a//b" reads as "/a/b".
    StringTokenizer names = new StringTokenizer(path, "/");
    // The path "/" alone names no file and is rejected.
    if (!names.hasMoreTokens())
      throw new InvalidPathException();
    AbstractFile f = (AbstractFile) roots.get(names.nextToken());
    if (f == null)
      throw new FileNotFoundException();
    try {
      // A file on the path that cannot have children turns the lookup into an
      // InvalidPathException.
      while (names.hasMoreTokens())
        f = f.getChild(names.nextToken());
    } catch (ChildrenNotSupportedException e) {
      throw new InvalidPathException();
    }
    return f;
  }
}
