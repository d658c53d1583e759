package syrodor.realm.filesystem;

import syrodor.realm.Realm;

import java.util.Date;
import java.util.Enumeration;

/**
 * <p>Title: File</p>
 * <p>Description: An empty file which can not have children and is null by default</p>
 */
public class File extends FileStub {

  /**
   * Creates a file with default type and realm
   * @param fileName fileName of the file
   */
  public File(String fileName) {
    // The type defaults to "untyped-file", no realm, the current time, not read-only, not hidden.
    super(fileName);
  }

  /**
   * Creates a file with the given fileType and no realm
   * @param fileName fileName of the file
   * @param fileType filetype of file
   */
  public File(String fileName, String fileType) {
    super(fileName, fileType);
  }

	/**
	 * Creates a file with the given fileType and realm
	 * @param fileName fileName of the file
	 * @param fileType filetype of file
	 * @param fileRealm realm handler for file
	 */
	public File(String fileName, String fileType, Realm fileRealm) {
		super(fileName, fileType, fileRealm);
	}

	/**
	 * Creates a file with the given information
	 * @param fileName fileName of the file
	 * @param fileType filetype of file
	 * @param fileRealm realm handler for file
	 * @param fileLastModified last modification date for file
	 * @param fileReadOnly file read-only value
	 * @param fileHidden file hidden value
	 */
	public File(String fileName, String fileType, Realm fileRealm, Date fileLastModified, boolean fileReadOnly, boolean fileHidden) {
		super(fileName, fileType, fileRealm, fileLastModified, fileReadOnly, fileHidden);
	}

  /**
   *
   * @return Returns false always since this file does not support children
   */
  public boolean supportsChildren() {
    // A Link over this file forwards here, so it reports false too.
    return false;
  }

  /**
   *
   * @return Returns 0 children always since the file can't have children
   */
  public int getChildrenCount() {
    return 0;
  }

	/**
	 * Since this file type can not have children, it throws a ChildrenNotSupportedException
	 * @throws ChildrenNotSupportedException always
	 */
	public Enumeration getChildren() throws ChildrenNotSupportedException {
		// Callers should check supportsChildren first; this throws even when nothing has been
		// added.
		throw new ChildrenNotSupportedException();
	}

	/**
	 * Since this file type can not have children, it throws a ChildrenNotSupportedException
	 * @throws ChildrenNotSupportedException always
	 */
	public AbstractFile getChild(String name) throws ChildrenNotSupportedException {
		throw new ChildrenNotSupportedException();
	}

	/**
	 * Since this file type can not have children, it throws a ChildrenNotSupportedException
	 * @throws ChildrenNotSupportedException Always
	 */
	public void addChild(AbstractFile child) throws ChildrenNotSupportedException {
		throw new ChildrenNotSupportedException();
	}

	/**
	 * Since this file type can not have children, it throws a ChildrenNotSupportedException
	 * @throws ChildrenNotSupportedException Always
	 */
	public void removeChild(String childName) throws ChildrenNotSupportedException {
		// removeChild(AbstractFile) in FileStub forwards here by name, so that call throws as
		// well.
		throw new ChildrenNotSupportedException();
	}
}
