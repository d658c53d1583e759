package syrodor.realm.filesystem;

import syrodor.realm.Realm;
import syrodor.util.Debug;

import java.util.Date;
import java.util.Enumeration;

/**
 * <p>Title: Link</p>
 * <p>Description: Points to another file object within a tree. Operations on this file
 * are handled by the file the link points to, which is looked up through the realm's
 * file services using the path stored as data.</p>
 */
public class Link extends FileStub {

	/**
	 * Type identifier for this file object
	 */
	private final static String TYPE = "symbolic link";

	/**
	 * Creates a link with the given name
	 * @param linkName the name of the link
	 */
	public Link(String linkName) {
		this(linkName, null);
	}

	/**
	 * Creates a link with the given name and realm
	 * @param linkName the name of the link
	 * @param linkRealm the realm handler for this file
	 */
	public Link(String linkName, Realm linkRealm) {
		this(linkName, linkRealm, new Date(), false, false);
	}

	/**
	 * Creates a link with all of the given information
	 * @param linkName the name of the link
	 * @param linkRealm the realm handler for this file
	 * @param linkLastModified the last time this link was modified
	 * @param linkReadOnly link read-only value
	 * @param linkHidden link hidden value
	 */
	public Link(String linkName, Realm linkRealm,
									   Date linkLastModified, boolean linkReadOnly, boolean linkHidden) {
		// No target path is set until setData is called, so methods that resolve the target need
		// data set first.
		super(linkName, TYPE, linkRealm, linkLastModified, linkReadOnly, linkHidden);
	}

	// This type is not changable, other values fail the assertion
	public void setType(String linkType) {
		// Only "symbolic link" is accepted.
		Debug.iAssert(TYPE.equals(linkType));

		super.setType(linkType);
	}

	// The description comes from the target, so all calls fail the assertion
	public void setDescription(String linkDescription) {
		Debug.iAssert(false);
	}

	/**
	 * Gets the description of the target of this link
	 * @return the description of the target
	 */
	public String getDescription() {
		AbstractFile target = getTarget();

		// getTarget throws IllegalStateException when the path cannot be resolved; the same holds
		// for every forwarding method below.
		return target.getDescription();
	}

	/**
	 *
	 * @return Returns the result of calling supportsChildren on the target of this link
	 */
	public boolean supportsChildren() {
		AbstractFile target = getTarget();

		return target.supportsChildren();
	}

	/**
	 * Gets the number of children that the target of this link has
	 * @return the number of children that the target of this link has
	 */
	public int getChildrenCount() {
		AbstractFile target = getTarget();

		return target.getChildrenCount();
	}

	/**
	 * Gets the children of the target of this link
	 * @throws ChildrenNotSupportedException if the target does not support children
	 * @return Enumeration of children of the target of this link
	 */
	public Enumeration getChildren() throws ChildrenNotSupportedException {
		AbstractFile target = getTarget();

		return target.getChildren();
	}

	/**
	 * Gets the given (unique) child file of the target of this link.
	 * @param name name of the child file
	 * @throws ChildrenNotSupportedException if the target does not support children
	 * @throws FileNotFoundException if the given file could not be found
	 * @return the child file with the given name
	 */
	public AbstractFile getChild(String name) throws ChildrenNotSupportedException, FileNotFoundException {
		AbstractFile target = getTarget();

		return target.getChild(name);
	}

	/**
	 * Adds the given file to the children of the target of this link
	 * @throws ChildrenNotSupportedException if the target does not support children
	 * @throws DuplicateFileNameException if the target already has a file with the
	 * same name as the given file.
	 * @param child Child file to add	to the target
	 */
	public void addChild(AbstractFile child) throws ChildrenNotSupportedException, DuplicateFileNameException {
		AbstractFile target = getTarget();

		target.addChild(child);
	}

	/**
	 * Removes the child with the given name from the target of this link
	 * @throws ChildrenNotSupportedException if the target does not support children
	 * @throws FileNotFoundException if the child file is not found
	 * @param childName name of the file to be removed from the target
	 */
	public void removeChild(String childName) throws ChildrenNotSupportedException, FileNotFoundException {
		AbstractFile target = getTarget();

		target.removeChild(childName);
	}

	/**
	 * Sets the data value of this file link
	 * @param linkData String of path
	 */
	public void setData(Object linkData) {
		// The data must be a path String since getTarget casts it to String.
		Debug.iAssert(linkData instanceof String);

		super.setData(linkData);
	}

	/**
	 * Gets the target of this file link
	 * @throws IllegalStateException if the target path cannot be retrieved, with the
	 * FileServicesException as its cause
	 * @return the target file object
	 */
	protected AbstractFile getTarget() {
		try {
			// A null realm throws NullPointerException here; a FileServicesException is passed on as
			// the cause.
			return getRealm().getFileServices().retrieve((String)data);
		} catch (FileServicesException fse) {
			throw new IllegalStateException("Link target " + data + ": " + fse.getMessage(), fse);
		}
	}
}
