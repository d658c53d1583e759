package syrodor.widgets.tree;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellEditor;

/**
 * The editor an ITree uses; it edits beside the icon its renderer draws, and is
 * given the new renderer when the tree changes its look and feel.
 */
public class ITreeCellEditor extends DefaultTreeCellEditor {

    public ITreeCellEditor(JTree tree, ITreeCellRenderer renderer) {
        super(tree, renderer);
    }

    public void setRenderer(ITreeCellRenderer renderer) {
        // DefaultTreeCellEditor reads this field to place the editor beside the icon, so it must
        // track the tree's current renderer.
        this.renderer = renderer;
    }
}
