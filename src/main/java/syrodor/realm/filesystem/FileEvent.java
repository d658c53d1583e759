package syrodor.realm.filesystem;

import java.util.EventObject;

/**
 * <p>Title: FileEvent</p>
 * <p>Description: Event delivered when an AbstractFile changes one of its attributes.</p>
 */
public class FileEvent extends EventObject {

	/**
	 * Creates a file event with the given source
	 */
	public FileEvent(Object source) {
		super(source);
	}

	/**
	 * Creates a file event with the given source and oldValue
	 */
	public FileEvent(Object source, Object oldValue) {
		super(source);

		// Used for rename events, where Directory reads the old name back to restore it.
		this.oldValue = oldValue;
	}

  /**
   * Creates an event defining that the given child was added/removed to/from this file
   */
  public FileEvent(Object source, AbstractFile child) {
    super(source);

    // oldValue stays null for child events.
    this.child = child;
  }

  /**
   * Creates an event defining that the given child was added/removed to/from this file
   * to/from the specified child location
   */
  public FileEvent(Object source, AbstractFile child, Integer position) {
    super(source);

    this.child = child;
    // Only the positioned addChild supplies this; other events return null from getPosition.
    this.position = position;
  }

  /**
   * Gets the child in operation if the event is a child add or remove but returns
   * null otherwise
   */
  public AbstractFile getChild() {
    return child;
  }

	/**
	 * Gets the old value if the event is name changed, type changed, etc but returns
	 * null otherwise
	 */
	public Object getOldValue() {
		return oldValue;
	}

	/**
	 * Gets the position of the child acted on if one was given but returns
	 * null otherwise
	 */
	public Integer getPosition() {
		return position;
	}

  /**
   * Position in parents children where this file entry was acted on
   */
  protected Integer position = null;

  /**
   * File object which was ADDED/REMOVED to/from this object. Null if no operation in play.
   */
  protected AbstractFile child;

	/**
	 * Old value of some property which changed
	 */
	protected Object oldValue;
}
