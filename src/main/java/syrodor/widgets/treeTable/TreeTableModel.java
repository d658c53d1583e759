package syrodor.widgets.treeTable;

import javax.swing.tree.TreeModel;

/**
 * The model of an ITreeTable: a tree whose nodes also have a value in each
 * column. Column 0 is the tree itself.
 */
public interface TreeTableModel extends TreeModel {
    /**
     * Includes column 0, the tree.
     */
    public int getColumnCount();

    public String getColumnName(int column);

    /** The value the node shows in the given column. */
    public Object getValueAt(Object node, int column);
}
