package syrodor.widgets;

/**
 * An item of an IHistoryBuffer: something the user did that can be undone and
 * then redone.
 *
 * @see IHistoryBuffer
 */
public interface IHistoryItem {
	/** Reverses the item's effect. */
	public void undo();

	/** Applies the item's effect again after an undo. */
	public void redo();
}
