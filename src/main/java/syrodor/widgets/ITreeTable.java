package syrodor.widgets;

import syrodor.widgets.treeTable.TreeTableModel;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * A table whose first column is a tree: each row is a row of the tree, and the
 * other columns show the TreeTableModel's values for that row's node. The tree
 * (getTree()) and the table select the same single row.
 * <p>
 * A double-click on a leaf row or Enter on a leaf sends the ActionListeners the
 * command "ApproveSelection" (Enter on a folder opens or closes it), and Escape
 * sends "CancelSelection".
 */
public class ITreeTable extends JTable {

    public ITreeTable(TreeTableModel treeTableModel) {
        super();
        this.treeTableModel = treeTableModel;
        tree = new TreeRenderer(treeTableModel);
        // Both selections hold one row, so a row in one maps to exactly one row in the other.
        tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Set after the tree exists, because the adapter reads the tree's row count.
        setModel(new TreeTableModelAdapter());
        setShowGrid(false);
        // Table and tree rows must be equally tall, or tree row n would not sit behind table row n
        // when a cell paints.
        tree.setRowHeight(getRowHeight());

        tree.addTreeSelectionListener(new TreeSelectionListener() {
            public void valueChanged(TreeSelectionEvent tse) {
                selectRowOfTree();
            }
        });
        getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent lse) {
                // The guard stops the copy from bouncing back: setting the tree's row fires its
                // listener, which would set the table's row again.
                if (synchronizing) return;
                synchronizing = true;
                int row = getSelectedRow();
                if (row < 0) {
                    tree.clearSelection();
                } else {
                    tree.setSelectionRow(row);
                }
                synchronizing = false;
            }
        });

        // presses in the tree column reach the tree, which opens and closes folders
        addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent me) {
                int column = columnAtPoint(me.getPoint());
                if (column < 0 || convertColumnIndexToModel(column) != 0) return;
                // The press is moved into the tree's coordinates: only x shifts, by the column's
                // left edge, because the tree is as tall as the table and starts at its top. With
                // the column at x 120, a press at 135 reaches the tree at 15.
                Rectangle cell = getCellRect(0, column, true);
                tree.dispatchEvent(new MouseEvent(tree, me.getID(), me.getWhen(),
                    me.getModifiersEx(), me.getX() - cell.x, me.getY(), me.getClickCount(),
                    me.isPopupTrigger(), me.getButton()));
                // Double-clicks on folders are left to the press dispatched to the tree; only
                // leaves approve.
                int row = rowAtPoint(me.getPoint());
                if (me.getClickCount() == 2 && row >= 0 && isLeafRow(row)) {
                    fireActionPerformed("ApproveSelection");
                }
            }
        });

        // These entries take the place of the table's own Enter and Escape bindings, and work
        // while the table or any of its children has the focus.
        getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
            KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "ApproveSelection"); // NLS
        getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
            KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "CancelSelection"); // NLS
        getActionMap().put("ApproveSelection", new AbstractAction() { // NLS
            public void actionPerformed(ActionEvent ae) {
                // Table rows and tree rows share indices, so the table's row serves directly as
                // the tree's row.
                int row = getSelectedRow();
                if (row < 0) return;
                if (isLeafRow(row)) {
                    fireActionPerformed("ApproveSelection");
                } else if (tree.isExpanded(row)) {
                    tree.collapseRow(row);
                } else {
                    tree.expandRow(row);
                }
            }
        });
        getActionMap().put("CancelSelection", new AbstractAction() { // NLS
            public void actionPerformed(ActionEvent ae) {
                fireActionPerformed("CancelSelection");
            }
        });
    }

    /** The tree drawn in the first column. */
    public JTree getTree() {
        return tree;
    }

    public void addActionListener(ActionListener l) {
        // Kept in JComponent's listener list, separate from the table's other listeners.
        listenerList.add(ActionListener.class, l);
    }

    public void removeActionListener(ActionListener l) {
        listenerList.remove(ActionListener.class, l);
    }

    /** The tree draws every cell of the first column. */
    public TableCellRenderer getCellRenderer(int row, int column) {
        // The model index is tested, so the tree still draws the first model column after the user
        // moves it.
        if (convertColumnIndexToModel(column) == 0) return tree;
        return super.getCellRenderer(row, column);
    }

    public void setRowHeight(int rowHeight) {
        super.setRowHeight(rowHeight);
        // JTable calls this before the tree exists
        if (tree != null) tree.setRowHeight(rowHeight);
    }

    public void updateUI() {
        super.updateUI();
        // the tree is not among the table's children, so it is updated here
        if (tree != null) tree.updateUI();
    }

    protected void fireActionPerformed(String command) {
        ActionEvent ae = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, command);
        ActionListener[] listeners = (ActionListener[]) listenerList.getListeners(ActionListener.class);
        for (int i = 0; i < listeners.length; i++) {
            listeners[i].actionPerformed(ae);
        }
    }

    protected boolean isLeafRow(int row) {
        TreePath path = tree.getPathForRow(row);
        // A row past the tree's last row has no path and counts as no leaf.
        return path != null && treeTableModel.isLeaf(path.getLastPathComponent());
    }

    /** Selects the table row of the tree's selection. */
    protected void selectRowOfTree() {
        if (synchronizing) return;
        synchronizing = true;
        // A path that is not shown gives a negative row, which clears the table's selection.
        int row = tree.getRowForPath(tree.getSelectionPath());
        if (row < 0) {
            clearSelection();
        } else {
            setRowSelectionInterval(row, row);
        }
        synchronizing = false;
    }

    /**
     * The tree's rows were opened, closed or shown differently: the table takes the
     * new rows, which clears its selection, and then selects the tree's row again.
     */
    protected void rowsChanged() {
        // the tree's own constructor may get here before the tree is assigned
        if (tree == null) return;
        // Refreshing the table clears its selection; the guard keeps that clearing from reaching
        // the tree, whose selection is then copied back.
        synchronizing = true;
        ((AbstractTableModel) getModel()).fireTableDataChanged();
        synchronizing = false;
        selectRowOfTree();
    }

    protected TreeTableModel treeTableModel;
    protected TreeRenderer tree;
    /** True while one selection is being copied to the other. */
    private boolean synchronizing = false;

    /**
     * The tree, drawn as the renderer of the first column: it is as tall as the
     * table and each cell paints the part of it that holds the cell's row.
     */
    protected class TreeRenderer extends JTree implements TableCellRenderer {
        public TreeRenderer(TreeTableModel model) {
            super(model);
        }

        public void setBounds(int x, int y, int w, int h) {
            // The given y and height are ignored: the tree always sits at the top and spans the
            // whole table, so any of its rows can be painted in a cell.
            super.setBounds(x, 0, w, ITreeTable.this.getHeight());
        }

        public void paint(Graphics g) {
            // Shifts the drawing up so the cell's row lands at the cell's top: row 3 with rows 16
            // tall moves it up 48.
            g.translate(0, -visibleRow * getRowHeight());
            super.paint(g);
        }

        public Component getTableCellRendererComponent(JTable table, Object value,
                boolean isSelected, boolean hasFocus, int row, int column) {
            // The background follows the table's selection, so the tree cell matches the rest of
            // its row.
            setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
            // Remembered here and used by paint, which the table calls right after this.
            visibleRow = row;
            return this;
        }

        // the UI updates its rows before the listeners it registered hear of a
        // change, so the table is told once all of them have run
        public void fireTreeExpanded(TreePath path) {
            super.fireTreeExpanded(path);
            rowsChanged();
        }

        public void fireTreeCollapsed(TreePath path) {
            super.fireTreeCollapsed(path);
            rowsChanged();
        }

        public void setRootVisible(boolean rootVisible) {
            super.setRootVisible(rootVisible);
            rowsChanged();
        }

        protected int visibleRow;
    }

    /** The table's view of the tree's rows. */
    protected class TreeTableModelAdapter extends AbstractTableModel {
        public int getRowCount() {
            // Only visible tree rows count, and the table learns of a change only through
            // rowsChanged.
            return tree.getRowCount();
        }

        public int getColumnCount() {
            return treeTableModel.getColumnCount();
        }

        public String getColumnName(int column) {
            return treeTableModel.getColumnName(column);
        }

        public Object getValueAt(int row, int column) {
            TreePath path = tree.getPathForRow(row);
            // Null when the row is no longer shown in the tree.
            return (path == null) ? null : treeTableModel.getValueAt(path.getLastPathComponent(), column);
        }
    }
}
