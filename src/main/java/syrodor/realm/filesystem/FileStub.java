package syrodor.realm.filesystem;

import syrodor.realm.Realm;
import syrodor.util.Debug;

import java.util.Date;
import java.util.Vector;

/**
 * <p>Title: FileStub</p>
 * <p>Description: Abstract class implementation of the AbstractFile interface</p>
 */
public abstract class FileStub implements AbstractFile {

	/**
	 * Default constructor
	 */
	public FileStub() {
		this("");
	}

	/**
	 * Creates a file object and sets its FileName to the given String
	 * @param fileName Name of file to be created
	 */
	public FileStub(String fileName) {
		// Files created without a type get "untyped-file".
		this(fileName, "untyped-file");
	}

	/**
	 * Creates a stub with the given fileName and type and no realm system
	 * @param fileName fileName of the file
	 * @param fileType filetype of file
	 */
	public FileStub(String fileName, String fileType) {
		this(fileName, fileType, null, new Date(), false, false);
	}

	/**
	 * Creates a file with default data and given fileType and realm
	 * @param fileName fileName of the file
	 * @param fileType filetype of file
	 * @param fileRealm realm handler for file
	 */
	public FileStub(String fileName, String fileType, Realm fileRealm) {
		this(fileName, fileType, fileRealm, new Date(), false, false);
	}

	/**
	 * Creates a stub subtype with all of the given information
	 * @param fileName fileName of the file
	 * @param fileType filetype of file
	 * @param fileRealm realm handler for file
	 * @param fileLastModified last modification date for file
	 * @param fileReadOnly file read-only value
	 * @param fileHidden file hidden value
	 */
	public FileStub(String fileName, String fileType, Realm fileRealm, Date fileLastModified, boolean fileReadOnly, boolean fileHidden) {
		name = fileName;
		description = "";
		type = fileType;
		realm = fileRealm;
		lastModified = fileLastModified;
		readOnly = fileReadOnly;
		hidden = fileHidden;
	}

	/**
	 * Gets this file object's name
	 * @return name of file object
	 */
	public String getName() {
		return name;
	}

	/**
	 * Sets the name of this file object. During this process, notifies all
	 * registered file listeners through nameChanged.
	 * @param fileName new value for the name of this file object
	 * @throws DuplicateFileNameException if there exists a sibling file with the same name
	 */
	public void setName(String fileName) throws DuplicateFileNameException {
		Debug.iAssert(fileName != null);
		// The event is built before the name changes so it carries the old name for listeners to
		// restore.
		FileEvent e = new FileEvent(this, name);

		try {
			// If there is a parent, check to make sure that the name IS unique.
			if (parent != null) {
				// getChild throws FileNotFoundException when the name is free, which the catch
				// below treats as success.
				AbstractFile duplicate = parent.getChild(fileName);
				if ((duplicate != null) && (duplicate != this)) {
					throw new DuplicateFileNameException();
				}
		  }
		} catch (FileNotFoundException fnfe) {
			// no sibling has this name
		} catch (ChildrenNotSupportedException cnse) {
			cnse.printStackTrace();
			// A parent without children support leaves the name unchanged and sends no event.
			return;
		}

		name = fileName;
	 	for (int i = 0; i < listeners.size(); i++) {
			FileListener l = (FileListener)listeners.elementAt(i);
			l.nameChanged(e);
		}
	}

	/**
	 * Gets the file object regarded as the parent of this file object
	 * @return parent file object of this file or null if this file has no parent
	 */
	public AbstractFile getParent() {
		return parent;
	}

	/**
	 * Sets the parent file object of this file
	 * @param fileParent parent file for this file
	 */
	public void setParent(AbstractFile fileParent) {
		parent = fileParent;
	}


	/**
	 * Gets the file paths for this file object.
	 * @return path for this file object
	 */
	public String getPath() {
		if (parent == null) {
			// A root file's path is "/" plus its name, e.g. "/docs".
			return "/" + getName();
		}
		else {
			String parentPath = parent.getPath();
			// Avoids a double slash when the parent path already ends in "/", e.g. "/" plus "a"
			// gives "/a" and "/a" plus "b" gives "/a/b".
			if (!parentPath.endsWith("/")) {
				parentPath = parentPath + "/";
			}
			parentPath = parentPath + getName();
			return parentPath;
		}
	}


	/**
	 * Gets the type of this file object
	 * @return an identifier representing the file type of this object
	 * which is usually a program identifier used to process the data of this section.
	 */
	public String getType() {
		return type;
	}

	/**
	 * Sets the type of this file object. During this process, notifies all
	 * registered file listeners through typeChanged.
	 * @param fileType New value for file type
	 */
	public void setType(String fileType) {
		Debug.iAssert(fileType != null);

		FileEvent e = new FileEvent(this, type);

		type = fileType;

	 	for (int i = 0; i < listeners.size(); i++) {
			FileListener l = (FileListener)listeners.elementAt(i);
			l.typeChanged(e);
		}
	}

	/**
	 * Gets the description of this file
	 * @return the description of this file
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * Sets the description of this file object. During this process, notifies all
	 * registered file listeners through descriptionChanged.
	 * @param newDescription new description of this file
	 */
	public void setDescription(String newDescription) {
		// A null description is accepted; the event carries the previous value.
		FileEvent e = new FileEvent(this, description);

		description = newDescription;

	 	for (int i = 0; i < listeners.size(); i++) {
			FileListener l = (FileListener)listeners.elementAt(i);
			l.descriptionChanged(e);
		}
	}

	/**
	 * Gets the realm handler for this file object
	 * @return realm object handling security for this file object
	 */
	public Realm getRealm() {
		return realm;
	}

	/**
	 * Sets the realm object handling security for this file object
	 * @param r new value for realm object handler
	 */
	public void setRealm(Realm r) {
		realm = r;
	}

	/**
	 * Gets this file's last modification date
	 * @return file's last modification date
	 */
	public Date getLastModified() {
		return lastModified;
	}

	/**
	 * Sets the last modification time for this file.
	 * @param fileLastModified file's new last modification date
	 */
	public void setLastModified(Date fileLastModified) {
		Debug.iAssert(fileLastModified != null);

		// The Date is stored as given, so the caller and this file share the same object.
		lastModified = fileLastModified;
	}

	/**
	 * Determines if this file is read only
	 * @return true if the file is read only, false otherwise
	 */
	public boolean isReadOnly() {
		return readOnly;
	}

	/**
	 * Sets this file's read only flag
	 * @param fileReadOnly determines if this file is read only
	 */
	public void setReadOnly(boolean fileReadOnly) {
		readOnly = fileReadOnly;
	}

	/**
	 * Determines if this file is hidden
	 * @return true if the file is hidden, false if it is not
	 */
	public boolean isHidden() {
		return hidden;
	}

	/**
	 * Sets this file's hidden flag
	 * @param fileHidden determines if this file is hidden
	 */
	public void setHidden(boolean fileHidden) {
		hidden = fileHidden;
	}

	/**
	 * Gets this File's ACL, which includes all permissions granted to users or groups/roles.
	 * @return File's ACL or null if none has been set
	 */
	public ACL getACL() {
		return fileACL;
	}

	/**
	 * Sets the ACL for this file. This replaces any existing ACL associated to this file. Does not
   * copy the ACL but shares the given object.
	 * @param theACL ACL for this file object, must not be null
	 */
	public void setACL(ACL theACL) {
		Debug.iAssert(theACL != null);
		fileACL = theACL;
	}

	/**
	 * Gets this file object's data
	 * @return file's data
	 */
	public Object getData() {
		return data;
	}

	/**
	 * Sets this file object's data to the given new value, null being a valid value.
	 * Notifies all registered file listeners through dataChanged.
	 * @param fileData new file data or null
	 */
	public void setData(Object fileData) {
		// The data is replaced before listeners are told, so they read the new value.
		data = fileData;

		FileEvent e = new FileEvent(this);

	 	for (int i = 0; i < listeners.size(); i++) {
			FileListener l = (FileListener)listeners.elementAt(i);
			l.dataChanged(e);
		}
	}

	/**
	 * Removes the given child by its name
	 * @param child file to be removed
	 */
	public void removeChild(AbstractFile child) throws ChildrenNotSupportedException, FileNotFoundException {
		Debug.iAssert(child != null);
		// Removal is by name, so any child with the same name is removed even if it is another
		// object.
		removeChild(child.getName());
	}

	/**
	 * Adds an AbstractFile listener to this AbstractFile such that the FileListener
   * is notified whenever this AbstractFile changes any of its attributes.
	 * @param listener FileListener notified when this FileObject's attributes change
	 */
	public void addFileListener(FileListener listener) {
		// Duplicates are not checked; a listener added twice is notified twice.
		listeners.addElement(listener);
	}

	/**
	 * Removes the FileListener from this file's listener list
	 * @param listener FileListener removed from the listener list
	 */
  public void removeFileListener(FileListener listener) {
		listeners.removeElement(listener);
	}

	/**
	 * Name of this file object
	 */
	protected String name;

	/**
	 * Type of this file object
	 */
	protected String type;

	/**
	 * Description of this file
	 */
	protected String description;

	/**
	 * Parent of this file object
	 */
	protected AbstractFile parent;

	/**
	 * Realm handler for this file
	 */
	protected Realm realm;

	/**
	 * Last mod time for this file object
	 */
	protected Date lastModified;

	/**
	 * Read only flag for this file object
	 */
	protected boolean readOnly;

	/**
	 * Hidden flag for this file object. If this
   * particular Boolean is true, it may be excluded from regular
   * directory listings, but it has no security hiding
	 */
	protected boolean hidden;

	/**
	 * ACL for this AbstractFile object
	 */
	protected ACL fileACL;

	/**
	 * Our internal instance of data for the given file object.
	 */
	protected Object data;

	/**
   * Holds the FileListeners interested in notifications of changes in this
   * AbstractFile. Listeners add themselves via the addFileListener method.
	 */
	protected Vector listeners = new Vector();
}
