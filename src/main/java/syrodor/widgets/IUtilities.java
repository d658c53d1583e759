package syrodor.widgets;

import syrodor.util.Debug;

import java.awt.Component;

public class IUtilities {

    /**
     * Returns an component's parent IInternalFrame.  
     * @return the component's parent frame or null if no parent found.
     * Will return passed component if the component itself is a frame.
     * 
     * @param c the component to return the parent of.  RUNTIME_ASSERTION
     *              if this is null.
     */
    public static IInternalFrame getParentFrame(Component c) {    
        Debug.iAssert(c != null);
        Component p = c;
        // The walk starts at c, so a frame returns itself. The result is null when no ancestor is
        // an IInternalFrame.
        while (p != null && !(p instanceof IInternalFrame)) {
            p = p.getParent();
        }
        return p == null ? null : (IInternalFrame) p;
    }
    
    /**
     * @returns The IInternalFrame that holds a component.  This method will
     * go up the component hierarchy until it finds an IInternalFrame with no
     * parent, or an IInternalFrame with a parent for which getParentFrame
     * returns null.
     * @param c The component to get the topmost frame from.  RUNTIME_ASSERTION
     * if this is null.
     */
    public static IInternalFrame getTopmostFrame(Component c) {
        // Starting from each found frame's parent skips past nested frames to the outermost one.
        // The walk stops when a frame has no parent or nothing encloses it.
        IInternalFrame frame = getParentFrame(c);
        while (true) {
            if (frame == null) break;
            Component parent = frame.getParent();
            if (parent == null) break;
            IInternalFrame enclosing = getParentFrame(parent);
            if (enclosing == null) break;
            frame = enclosing;
        }
        return frame;
    }
    
    /**
     * @see IClipboard
     */
    public static IClipboard getClipboard() {
        return clipboard;
    }
    
    /**
     * @see IClipboard
     * @param c the clipboard to use
     */
    public static void setClipboard(IClipboard c) {
        // The clipboard is shared by all callers, so replacing it affects every later
        // getClipboard.
        IUtilities.clipboard = c;
    }

    /**
     * @return Returns the historyBuffer.
     */
    public static IHistoryBuffer getHistoryBuffer() {
        return historyBuffer;
    }

    /**
     * @param historyBuffer the historyBuffer to set.
     */
    public static void setHistoryBuffer(IHistoryBuffer historyBuffer) {
        // The history buffer is shared by all callers, so replacing it affects every later
        // getHistoryBuffer.
        IUtilities.historyBuffer = historyBuffer;
    }

    /**
     * Main application clipboard
     */
    private static IClipboard clipboard = new IClipboard();
    
    /**
     * Main application history
     */
    private static IHistoryBuffer historyBuffer = new IHistoryBuffer(10);
}
