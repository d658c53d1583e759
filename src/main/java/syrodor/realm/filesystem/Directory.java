package syrodor.realm.filesystem;

import syrodor.international.In;
import syrodor.realm.Realm;
import syrodor.util.Debug;

import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

/**
 * <p>Title: Directory</p>
 * <p>Description: AbstractFile object holding its children in a Vector as its data.
 * The description of a directory is generated from the number of folders and files it contains.
 * </p>
 */
public class Directory extends FileStub {

	/**
	 * Type identifier for this file object
	 */
	private final static String TYPE = "directory";

	/**
	 * Creates a directory with the given name
	 * @param directoryName the name of the directory
	 */
	public Directory(String directoryName) {
		// A directory made this way has no realm until setRealm is called.
		this(directoryName, null);
	}

	/**
	 * Creates a directory with the given name and realm
	 * @param directoryName the name of the directory
	 * @param directoryRealm the realm handler for this file
	 */
	public Directory(String directoryName, Realm directoryRealm) {
		this(directoryName, directoryRealm, new Date(), false, false);
	}

	/**
	 * Creates a directory with all of the given information
	 * @param directoryName the name of the directory
	 * @param directoryRealm the realm handler for this file
	 * @param directoryLastModified the last time this directory was modified
	 * @param directoryReadOnly directory read-only value
	 * @param directoryHidden directory hidden value
	 */
	public Directory(String directoryName, Realm directoryRealm,
										Date directoryLastModified, boolean directoryReadOnly, boolean directoryHidden) {
		super(directoryName, TYPE, directoryRealm, directoryLastModified, directoryReadOnly, directoryHidden);

		// Directories store their children in a vector as the data object
		data = new Vector();
		// Must run after the counts are set so the initial description reads zero folders and zero
		// files.
		generateDescription();
	}

	// This type is not changable, other values fail the assertion
	public void setType(String dirType) {
		// Only "directory" is accepted; any other value fails the assertion before the type is
		// set.
		Debug.iAssert(TYPE.equals(dirType));

		super.setType(dirType);
	}

	// The description is generated from the contents, so all calls fail the assertion
	public void setDescription(String dirDescription) {
		Debug.iAssert(false);
	}

	/**
	 *
	 * @return Returns true since directories support children
	 */
	public boolean supportsChildren() {
		return true;
	}

	/**
	 * Gets the number of children that this directory has
	 * @return the number of children that this directory has
	 */
	public int getChildrenCount() {
		return ((Vector)data).size();
	}

	/**
	 * Gets the children of this directory
	 * @return Enumeration of file children
	 */
	public Enumeration getChildren() {
		Vector contents = (Vector)data;
		return contents.elements();
	}

	/**
	 * Gets the given (unique) child file of this directory.
	 * @param name name of the child file
	 * @throws FileNotFoundException if the given file could not be found
	 * @return the child file with the given name
	 */
	public AbstractFile getChild(String name) throws FileNotFoundException {
		Object o =  getChildByName(name, null);

		if (o == null) {
			throw new FileNotFoundException();
		}

		return (AbstractFile)o;
	}

	/**
	 * Gets the child object with the given name or null if no such child was found
	 * @param name Name of object to retrieve
	 * @param except child passed over in the search, or null
	 * @return object with matching name inside the file vector.
	 */
	private Object getChildByName(String name, Object except) {
		Vector contents = (Vector)data;

		Object child = null;

		// search the Vector for the AbstractFile object with the given name
		for (int i = 0; i < contents.size(); i++) {
			// Every child but except is visited and the last match is kept, so with unique names the
			// result is the only match; returns null for an unmatched name.
			if ( contents.elementAt(i) != except && ((AbstractFile)contents.elementAt(i)).getName().equals(name) ) {
				child = contents.elementAt(i);
			}
		}

		return child;
	}

  /**
   * Adds a child file into this directory
   * @param child File to be added to this directory.
   * @throws DuplicateFileNameException if the given filename already exists in this directory
   */
  public void addChild(AbstractFile child) throws DuplicateFileNameException {

    // check to make sure they really passed in a file object
    Debug.iAssert(child != null); // assert typing

    // checks to make sure the name is free
    String name = child.getName();
    Vector contents = (Vector)data;

    // check to see if the file already exists (via filename)
    if (getChildByName(name, null) != null) {
      // Checked before any change, so a duplicate leaves contents, counts and listeners untouched.
      throw new DuplicateFileNameException();
    }

    // add this file to the end of the file list
    contents.add(child);
    child.setParent(this);

    // upkeep on our directory info
    if (child.supportsChildren()) {
      directoryCount++;
    } else {
      fileCount++;
    }
    generateDescription();

    // The listener is added after the child is in the Vector, so a rename check can already find
    // it.
    child.addFileListener(nameChangeListener);

    FileEvent e = new FileEvent(this, child);
    for (int i = 0; i < listeners.size(); i++) {
      FileListener l = (FileListener)listeners.elementAt(i);
      l.childAdded(e);
    }
  }

  /**
   * Removes the child file with the given name
   * @param childName name of the child file to be removed
   * @throws FileNotFoundException if the given file is not found
   */
  public void removeChild(String childName) throws FileNotFoundException {

    // assert typing
    Debug.iAssert(childName != null);

    // get this component
    Vector contents = (Vector)data;
    AbstractFile child = (AbstractFile)getChildByName(childName, null);

    if (child == null) {
      throw new FileNotFoundException();
    }

    // update our file count
    if (child.supportsChildren()) {
      // The counts are adjusted before the Vector removal; both happen, so they stay in step.
      directoryCount--;
    } else {
      fileCount--;
    }
    generateDescription();

    // remove the file and decouple it from the current directory
    contents.remove(child);
    child.setParent(null);
    child.removeFileListener(nameChangeListener);

    FileEvent e = new FileEvent(this, child);
    for (int i = 0; i < listeners.size(); i++) {
      FileListener l = (FileListener)listeners.elementAt(i);
      l.childRemoved(e);
    }
  }

  /**
   * Sets the data value of this directory to the given Vector.
   * @param fileData Vector of this object's children
   */
  public void setData(Object fileData) {
    // only vectors are allowed as the data of a directory
    Debug.iAssert((fileData instanceof Vector));

    super.setData(fileData);
  }

  /**
   * Updates the description property after internal operations on the directory
   * modify some of its values.
   */
  protected void generateDescription() {
    // For 2 folders and 3 files this yields "Contains:\t2 Folders\n\t3 Files", with each label
    // translated.
    super.setDescription(In.translate("Contains:") + "\t" + directoryCount + " " + In.translate("Folders") + "\n\t" + fileCount + " " + In.translate("Files"));
  }

  /**
   * Gets the position of the given file among this directory's children.
   * @param file Position of this file under the directory is returned
   * @return Position of the file in the list of files the directory contains or null if n/a
   */
  public Integer getPosition(AbstractFile file) {
    if (!(data instanceof Vector)) {
      return null;
    }

    Vector contents = (Vector)data;
    for (int i = 0; i < contents.size(); i++) {
      // Compared with equals, so the first equal child gives the index, e.g. 0 for the first
      // child.
      if (file.equals(contents.elementAt(i))) {
        return new Integer(i);
      }
    }

    return null;
  }

  /**
   * Adds the specified file as a child to this directory
   * @param child child file
   * @param position children number (pointer) to add this file at. Higher
   * numbers refer to later spots and a pointer to the size of the children count
   * indicates the file should be added at the end of the children list.
   * @throws DuplicateFileNameException if the given filename already exists in this directory
   */
  public void addChild(AbstractFile child, Integer position) throws DuplicateFileNameException {

    // check to make sure they really passed in a file object
    Debug.iAssert(child != null); // assert typing

    // checks to make sure the name is free
    String name = child.getName();
    Vector contents = (Vector)data;

    // check to see if the file already exists (via filename)
    if (getChildByName(name, null) != null) {
      throw new DuplicateFileNameException();
    }

    // add this file to the list at the requested point
    contents.add(position.intValue(), child);
    child.setParent(this);

    // upkeep on our directory info
    if (child.supportsChildren()) {
      directoryCount++;
    } else {
      fileCount++;
    }
    generateDescription();

    // register a name change listener to recheck for dups on name changes
    child.addFileListener(nameChangeListener);

    FileEvent e = new FileEvent(this, child, position);
    for (int i = 0; i < listeners.size(); i++) {
      FileListener l = (FileListener)listeners.elementAt(i);
      l.childAdded(e);
    }
  }

  // This caches the count of files and directories in this directory
  protected int fileCount = 0, directoryCount = 0;

  /**
   * Listener registered on each child. Used to detect when a child changes
   * name and to revert the child to its former name if the new one is already taken
   */
  protected NameChangeListener nameChangeListener = new NameChangeListener();

  /**
   * Integrated listener class which ensures that this directory remains consistent when
   * any of its child file names change.
   */
  class NameChangeListener implements FileListener {
    /**
     * Checks the children of this directory to prevent name collisions by
     * the newly named child.
     * @param fe event to process
     */
    public void nameChanged(FileEvent fe) {
      AbstractFile file = (AbstractFile)fe.getSource();
      Object o = getChildByName(file.getName(), file);

      // Finding no other child of that name means the new name is free.
      if (o == null) {
        FileEvent e = new FileEvent(Directory.this);

        for (int i = 0; i < listeners.size(); i++) {
          FileListener l = (FileListener)listeners.elementAt(i);
          l.dataChanged(e);
        }
      } else { // it's a dupe so restore the old name
        try {
          // Setting the old name fires nameChanged again, which passes the check since the old
          // name is now free.
          file.setName((String)fe.getOldValue());
        } catch (DuplicateFileNameException ex) {
          // the old name can no longer be restored; nothing to do
        }
      }
    } // end override method nameChanged

    // no-op routines
    public void descriptionChanged(FileEvent e) {}
    public void typeChanged(FileEvent e) {}
    public void dataChanged(FileEvent e){}
    public void childAdded(FileEvent e){}
    public void childRemoved(FileEvent e){}
  }// class NameChangeListener
}// class Directory
