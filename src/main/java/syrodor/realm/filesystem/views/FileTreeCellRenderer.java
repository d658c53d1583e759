package syrodor.realm.filesystem.views;

import syrodor.widgets.ILabelUI;
import syrodor.widgets.tree.ITreeCellRenderer;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTree;

/** Class:   FileTreeCellRenderer
 *  Package: syrodor.realm.filesystem.views
 *                                                                 
 *  Description:
 *                                                                 
 *  This class is used to render a tree cell with an icon depending on whether
 *  the node allows children and whether it is expanded.
 *                                                               
 *  Notes:  1) tree cell renderers need to implement the TreeCellRenderer interface                                                        
 *          2) the layout and drawing are left to the UI delegate.
 *                                                               
 *  See: FileTreeNode, TreeView 
 */
public class FileTreeCellRenderer extends ITreeCellRenderer {
    
    /** Modified from superclass to set the icon. */
    public Component getTreeCellRendererComponent(
       JTree tree,
       Object value,
       boolean sel,
       boolean expanded,
       boolean leaf, 
       int row,
       boolean hasFocus ){

        // The superclass sets the text and colors first; only the icon is replaced afterwards.
        super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);

        // The value must be a FileTreeNode, or the cast throws.
        setIcon(getNodeIcon((FileTreeNode)value, expanded));
        return this;
    }

    public Object clone (){
        // Returns a fresh renderer; no state of this one is carried over.
        return new FileTreeCellRenderer();
    }    
    
    public void updateUI (){
        super.updateUI();		
        // After every look-and-feel update, ILabelUI is reinstalled as the delegate that draws the
        // label.
        setUI(new ILabelUI());		
    }    
    
    //**********************************************************************
    //
    // UTILITY
    //
    //**********************************************************************
    public Icon getNodeIcon (FileTreeNode node){
        return getNodeIcon(node, false);
    }

    /**
     * The icon follows getAllowsChildren, not the actual child count, so an empty folder still
     * gets a folder icon and a leaf gets the leaf icon even when expanded.
     */
    public Icon getNodeIcon (FileTreeNode node, boolean expanded){
        Icon $ReturnValue;
        
        $ReturnValue = getDefaultLeafIcon();

        if (node.getAllowsChildren()){
            if (expanded){
                $ReturnValue = getDefaultOpenIcon();
            } else {
                $ReturnValue = getDefaultClosedIcon();
            }
        }
        return $ReturnValue;
    }
		
		
}
