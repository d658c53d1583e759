package syrodor.realm.filesystem;

/**
 * <p>Title: FileListener</p>
 * <p>Description: A FileListener receives change events of file objects</p>
 */
public interface FileListener {

	/**
	 * The name of the listened to object has changed
	 */
	public void nameChanged(FileEvent e);

	/**
	 * The description of the listened to object has changed
	 */
	public void descriptionChanged(FileEvent e);

	/**
	 * The type of the listened to object has changed
	 */
	public void typeChanged(FileEvent e);

	/**
	 * The data in the listened to object has changed
	 */
	public void dataChanged(FileEvent e);

  /**
   * <p>This event is triggered for a respective parent upon a child add.<p>
   */
  public void childAdded(FileEvent e);

  /**
   * <p>This event is triggered from a respective parent upon a child remove<p>
   */
  public void childRemoved(FileEvent e);
}
