package syrodor.widgets;

import syrodor.international.In;

import java.awt.event.ActionEvent;
import java.util.Vector;

/**
 * The buffer class used as a base for both undo and redo actions implemented by an 
 * Undo & Redo system controller. The class is dependent on classes that implement
 * the IHistoryItem interface. The all caps UNDO_ACTION & REDO_ACTION should be used
 * when populating menues and toolbars with your undo & redo actions. 
 */
public class IHistoryBuffer {
	/**
	 * Creates a default buffer with a size of 10. 
	 */
	public IHistoryBuffer() {
		// Ten items are kept unless a size is given.
		this(10);
	}

	/**
	 * Creates a default buffer of the given size. 
	 */
	public IHistoryBuffer(int size) {
		this.size = size;
	}

	/**
	 * Add an history item to the buffer. 
	 *
	 * @see IHistoryItem
	 *
	 * @param item Instance of IHistoryItem added to buffer.
	 */
	public void addItem(IHistoryItem item) {		
		// reset the buffer to place current item as item 0
		while (current != 0) {
			// Items before current have already been undone. Adding a new item discards them, so
			// redo history is lost once anything new is added.
			buffer.removeElementAt(0);

			current--;
		}

		buffer.insertElementAt(item, 0);

		// The oldest item sits at the end of the vector. With size 10, inserting an eleventh item
		// removes index 10.
		if (buffer.size() > size) {
			buffer.removeElementAt(size);			
		}

		// enable buffer navigation
		if (!UNDO_ACTION.isEnabled()) UNDO_ACTION.setEnabled(true);

		// disable redo
		if (REDO_ACTION.isEnabled()) REDO_ACTION.setEnabled(false);
	}

	/** 
	 * Clear all items from the buffer. This method clears the buffer in such a way that
	 * both the undo and redo buttons, actions, etc... will also be effected.
	 */
	public void clear() {
		buffer.removeAllElements();
		current = 0;

		REDO_ACTION.setEnabled(false);
		UNDO_ACTION.setEnabled(false);		
	}
	
	public IAction UNDO_ACTION = new UndoAction(); 
	public IAction REDO_ACTION = new RedoAction(); 
	
	protected int size;
	protected Vector buffer = new Vector();
	/**
	 * Count of undone items, kept within 0..buffer.size(). Index 0 is always the newest item, so
	 * items 0..current-1 can be redone and current is the next one to undo.
	 */
	protected int current = 0;
	
	protected class UndoAction extends IAction {
		protected UndoAction() {
			super(In.translate("Undo"));
			
			setEnabled(false);
			
			setShortDescription(In.translate("Undo"));
			setLongDescription(In.translate("Undo your last action."));
		}
		
		public void actionPerformed(ActionEvent ae) {
			// Undoes the item at current and then moves past it. With 3 items and current 0, item
			// 0 is undone and current becomes 1.
			IHistoryItem historyItem = (IHistoryItem) buffer.elementAt(current++);

			historyItem.undo();

			// disable buffer navigation
			if (current == buffer.size()) UNDO_ACTION.setEnabled(false);

			// enable redo
			if (!REDO_ACTION.isEnabled()) REDO_ACTION.setEnabled(true);
		}
	}
	
	protected class RedoAction extends IAction {
		protected RedoAction() {
			super(In.translate("Redo"));
			
			setEnabled(false);
			
			setShortDescription(In.translate("Redo"));
			setLongDescription(In.translate("Redo your last action."));
		}
		
		public void actionPerformed(ActionEvent ae) {
			// Steps back first, so the most recently undone item is the one redone.
			IHistoryItem historyItem = (IHistoryItem) buffer.elementAt(--current);

			historyItem.redo();		

			// disable buffer navigation
			if (current == 0) REDO_ACTION.setEnabled(false);

			// enable undo
			if (!UNDO_ACTION.isEnabled()) UNDO_ACTION.setEnabled(true);
		}
	}
}
