/*
 * A JTree whose look-and-feel update keeps the current selection. When the renderer is an
 * ITreeCellRenderer, the update installs a clone of that renderer in place of the one the new UI
 * provides. The clone is also handed to an ITreeCellEditor, so the tree and the editor share one
 * renderer.
 */
package syrodor.widgets;

import syrodor.widgets.tree.ITreeCellEditor;
import syrodor.widgets.tree.ITreeCellRenderer;

import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class ITree extends JTree {

    /** Creates a ITree with a sample model for demonstration purposes.
     */
    public ITree() {
    }

    public ITree(Hashtable value) {
        super(value);
    }

    public ITree(Object[] value) {
        super(value);
    }

    public ITree(TreeModel newModel) {
        super(newModel);
    }

    public ITree(TreeNode root) {
        super(root);
    }

    public ITree(TreeNode root, boolean asksAllowsChildren) {
        super(root, asksAllowsChildren);
    }

    public ITree(Vector value) {
        super(value);
    }

    public void updateUI() {
        // Only a renderer and editor of the ITree types are carried over; others, or none, are null here.
        ITreeCellRenderer oldRenderer = getCellRenderer() instanceof ITreeCellRenderer ? (ITreeCellRenderer) getCellRenderer() : null;
        ITreeCellEditor editor = getCellEditor() instanceof ITreeCellEditor ? (ITreeCellEditor) getCellEditor() : null;
        // The selection is captured before super.updateUI and restored at the end.
        TreePath[] selectionPaths = getSelectionPaths();

        super.updateUI();
        if (oldRenderer != null) {
            // Installing the clone after super.updateUI replaces whatever renderer the new UI set.
            // Pointing the editor at the same clone keeps the editor and the tree on one renderer.
            ITreeCellRenderer newRenderer = (ITreeCellRenderer) oldRenderer.clone();
            setCellRenderer(newRenderer);
            if (editor != null)
                editor.setRenderer(newRenderer);
        }

        // With no selection, getSelectionPaths gives null, and that null is passed straight back
        // here.
        setSelectionPaths(selectionPaths);
    }
}
