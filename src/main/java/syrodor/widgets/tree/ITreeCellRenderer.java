package syrodor.widgets.tree;

import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * The renderer an ITree uses. ITree replaces it with a clone when the look and
 * feel changes, so the new renderer takes the new look's colours and icons;
 * subclasses return a fresh instance of their own class.
 */
public class ITreeCellRenderer extends DefaultTreeCellRenderer implements Cloneable {

    public ITreeCellRenderer() {
        super();
    }

    public Object clone() {
        // A fresh instance, not a copy, so it takes the current look's defaults; a subclass that
        // does not override this is replaced by a plain ITreeCellRenderer.
        return new ITreeCellRenderer();
    }
}
