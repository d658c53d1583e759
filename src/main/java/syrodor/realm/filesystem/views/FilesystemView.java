package syrodor.realm.filesystem.views;

import syrodor.widgets.Selectable;

/**
 *  This interface is used to provide event control for filesystem views like trees and stations.
 *
 *
 *	A FilesystemView notifies the list of <CODE>SelectionListener</CODE> objects that its list of selected files has changed.
 *
 *	There two steps in notifying contents selections :<OL>
 *					<LI>SelectionPending : these events are sent whenever a selection change might happen (i.e. dragging, holding a mouse key, shift or other control key) </LI>
 *					<LI>SelectionChanged : these events are sent when the selection has finally occured (drop completed, mouse button released) </LI>
 * 				</OL>
 */

public interface FilesystemView extends Selectable {
    /** sets <CODE>newHandler</CODE> as the current FilesystemExceptionHandler. */
    public void setExceptionHandler (FilesystemExceptionHandler newHandler);
    
    /** returns the current FilesystemExceptionHandler. */
    public FilesystemExceptionHandler getExceptionHandler ();

}
