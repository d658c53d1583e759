package syrodor.vlab.problems;

import syrodor.international.In;
import syrodor.widgets.treeTable.TreeTableModel;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * The tree of repositories, groups, folders and problems that RepositoryProblems shows in its
 * tree table. Its one column is the tree, where each node shows its name or, for a problem, its
 * title. A Repository reads its index the first time its children are counted.
 */
public class RepositoryModel extends DefaultTreeModel implements TreeTableModel
{
    public RepositoryModel(DefaultMutableTreeNode root)
    {
        super(root);
    }

    public int getColumnCount()
    {
        // There is one column, the tree itself. getColumnName and getValueAt ignore the column
        // they are given.
        return 1;
    }

    public String getColumnName(int column)
    {
        return In.translate("Problems");
    }

    /**
     * The tree draws the node itself, so the value is the node.
     */
    public Object getValueAt(Object node, int column)
    {
        // Returning the node lets the tree renderer choose between name and title.
        return node;
    }
}
