package syrodor.realm.filesystem;

import syrodor.realm.Realm;

import java.util.Date;
import java.util.Enumeration;

/**
 * <p>Title: AbstractFile</p>
 * <p>Description: Basic file object that supports file listeners so that views of its structure can
 * be notified and reflect the current model. A file may support children, in which case it acts
 * as a directory.</p>
 */
public interface AbstractFile {

	/**
	 * Gets this file object's name
	 * @return name of file object
	 */
	public String getName();

	/**
	 * Sets the name of this file object.
	 * @param fileName new value for the name of this file object
	 * @throws DuplicateFileNameException this exception is thrown if the parent file
	 * already has a file with the same name as this file
	 */
	public void setName(String fileName) throws DuplicateFileNameException;

	/**
	 * Gets the file paths for this file object.
	 * @return path for this file object
	 */
	public String getPath();

	/**
	 * Gets the realm handler for this file object
	 * @return realm object handling security for this file object
	 */
	public Realm getRealm();

	/**
	 * Sets the realm object handling security for this file object
	 * @param r new value for realm object handler
	 */
	public void setRealm(Realm r);

	/**
	 * Gets the file object regarded as the parent of this file object
	 * @return parent file object of this file or null if this file has no parent
	 */
	public AbstractFile getParent();

	/**
	 * Sets the parent file object of this file
	 * @param fileParent parent file for this file
	 */
	public void setParent(AbstractFile fileParent);

	/**
	 * Gets the type of this file object
	 * @return an identifier representing the file type of this object
	 * which is usually a program identifier used to process the data of this section.
	 */
	public String getType();

	/**
	 * Sets the type of this file object
	 * @param fileType New value for file type
	 */
	public void setType(String fileType);

	/**
	 * Gets the description of this file
	 * @return the description of this file
	 */
	public String getDescription();

	/**
	 * Sets the description of this file
	 * @param fileDescription new description of this file
	 */
	public void setDescription(String fileDescription);

	/**
	 * Determines if this file can have children
	 * @return true if this file supports children, false otherwise
	 */
	public boolean supportsChildren();

	/**
	 * Gets the number of children that this file has. File types that do not support children state
	 * that they have 0 children rather than throwing an exception.
	 * @return number of children this file has
	 */
	public int getChildrenCount();

	/**
	 * Gets the children if any. Some file types do not support children, so it should be
	 * checked whether this file supports children before calling this method.
	 * @throws ChildrenNotSupportedException if this file does not support children for some reason
	 * @return an Enumeration over the children of this file
	 */
	public Enumeration getChildren() throws ChildrenNotSupportedException;

	/**
	 * Gets the given (unique) child file of this object.
	 * @throws ChildrenNotSupportedException if this file does not support children for some reason
	 * @throws FileNotFoundException if the given file could not be found
	 * @param name name of child file to get
	 * @return the child file with the given name
	 */
	public AbstractFile getChild(String name) throws ChildrenNotSupportedException, FileNotFoundException;

	/**
	 * Adds a file to this object
	 * @throws ChildrenNotSupportedException if this file does not support children for some reason
	 * @throws DuplicateFileNameException if this directory already has a file with the
	 * same name as the given file.
	 * @param child Child file to add
	 */
	public void addChild(AbstractFile child) throws ChildrenNotSupportedException, DuplicateFileNameException;

	/**
	 * Removes the child file with the given name
	 * @throws ChildrenNotSupportedException if this file does not support children for some reason
	 * @throws FileNotFoundException if the child file is not found
	 * @param childName name of the child file to be removed
	 */
	public void removeChild(String childName) throws ChildrenNotSupportedException, FileNotFoundException;

	/**
	 * Removes the given child from this AbstractFile. Generally implemented as a
	 * means of removing a child file by its name by the removeChild(String) method.
	 * @throws ChildrenNotSupportedException if this file does not support children for some reason
	 * @throws FileNotFoundException if the child file is not found
	 * @param child file to be removed
	 */
	public void removeChild(AbstractFile child) throws ChildrenNotSupportedException, FileNotFoundException;

	/**
	 * Gets this file object's data
	 * @return file's data
	 */
	public Object getData();

	/**
	 * Gets this file's last modification date
	 * @return file's last modification date
	 */
	public Date getLastModified();

	/**
	 * Sets the last modification time for this file
	 * @param fileLastModified file's new last modification date
	 */
	public void setLastModified(Date fileLastModified);

	/**
	 * Determines if this file is read only
	 * @return true if the file is read only, false otherwise
	 */
	public boolean isReadOnly();

	/**
	 * Sets this file's read only flag
	 * @param fileReadOnly determines if this file is read only
	 */
	public void setReadOnly(boolean fileReadOnly);

	/**
	 * Determines if this file is marked hidden from general directory listings.
	 * This attribute has no security meaning.
	 * @return true if this file is hidden, false if this file is visible
	 */
	public boolean isHidden();

	/**
	 * Sets this file's hidden flag
	 * @param fileHidden sets the hidden flag of this file to the given value. If the
   * file is hidden then it is marked hidden when used in general directory listings.
	 */
	public void setHidden(boolean fileHidden);

	/**
	 * Gets this File's ACL, which includes all permissions granted to users or groups/roles.
	 * @return File's ACL
	 */
	public ACL getACL();

	/**
	 * Sets the ACL for this file. This replaces any existing ACL associated to this file.
	 * @param theACL ACL for this file object
	 */
	public void setACL(ACL theACL);

	/**
	 * Adds the given FileListener as one which this instance can notify when changes occur
	 */
	public void addFileListener(FileListener listener);

	/**
	 * Removes the FileListener from this instances list of interested listeners
	 */
  public void removeFileListener(FileListener listener);
} // interface AbstractFile
