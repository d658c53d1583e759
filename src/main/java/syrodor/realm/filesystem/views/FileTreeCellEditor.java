/*
 * Tree cell editor for file nodes that places the edit field after the node's icon, but refuses to
 * start editing for any event.
 */
package syrodor.realm.filesystem.views;

import syrodor.widgets.tree.ITreeCellEditor;

import java.util.EventObject;

import javax.swing.JTree;

public class FileTreeCellEditor extends ITreeCellEditor {
    public FileTreeCellEditor (TreeView tree, FileTreeCellRenderer renderer){
        super(tree, renderer);
    }

    protected void determineOffset (JTree tree, Object value, boolean
      isSelected, boolean expanded, boolean leaf, int row){
        FileTreeNode node = (FileTreeNode)value;
        FileTreeCellRenderer cellRenderer = (FileTreeCellRenderer)renderer;
        
        editingIcon = cellRenderer.getNodeIcon(node, expanded);
        // offset is the renderer's icon-text gap plus the icon width, so a gap of 4 and a 16-pixel
        // icon put the text 20 pixels in.
        offset = 0;
    
        if (renderer != null) offset += renderer.getIconTextGap();
        if (editingIcon != null) offset += editingIcon.getIconWidth();        
    }

    /**
     * isCellEditable
     *
     * Denies editing on all files
     * 
     * @param event EventObject
     * @return boolean
     */
    public boolean isCellEditable (EventObject event){
        // Returning false for every event keeps the tree from opening an editor, even though
        // TreeView marks itself editable.
        return false;
    }

}
