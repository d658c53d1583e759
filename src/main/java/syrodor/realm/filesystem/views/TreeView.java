/*
 * Shows files from realms as a Swing tree whose hidden root holds one node per mount. mount and
 * mountPath build a FileTreeNode subtree for a file and hang it under that root, and unmountPath
 * and unmountAll detach mounts again. Each tree selection change goes through notifyListeners,
 * which passes the selected files as a Vector to every registered SelectionListener. Edited cell
 * values reach the file through TreeViewModel, and mountPath failures go to the current
 * FilesystemExceptionHandler.
 */
package syrodor.realm.filesystem.views;

import syrodor.realm.Realm;
import syrodor.realm.RealmManager;
import syrodor.realm.filesystem.AbstractFile;
import syrodor.realm.filesystem.ChildrenNotSupportedException;
import syrodor.realm.filesystem.DuplicateFileNameException;
import syrodor.realm.filesystem.FileServicesException;
import syrodor.util.Debug;
import syrodor.widgets.IInternalFrame;
import syrodor.widgets.IMessageDialog;
import syrodor.widgets.ITree;
import syrodor.widgets.IUtilities;
import syrodor.widgets.event.SelectionEvent;
import syrodor.widgets.event.SelectionListener;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class TreeView extends ITree implements FilesystemView {
    /**
     * Receives mountPath failures; it starts as a DefaultExceptionHandler and mountPath calls it
     * without a null check, so it must not be null while a mount can fail.
     */
    protected FilesystemExceptionHandler exceptionHandler;
    /**
     * Hidden top node; every mount is one of its direct children, so the visible tree is a forest
     * of mounts.
     */
    protected FileTreeNode               root;

    public TreeView (){
        // This root has no user object, so the constructor mounts nothing and the tree starts
        // empty.
        this(new FileTreeNode("Invisible Root"));
    }
    
    public TreeView (FileTreeNode root){
        TreeViewModel model;
        TreeSelectionModel selectionModel;       
        
        this.root = root;
        model = new TreeViewModel(root);
        // With this set, the model takes leaf status from getAllowsChildren, so an empty folder
        // still shows as a folder rather than a leaf.
        model.setAsksAllowsChildren(true);
        setModel(model);
        // Done after the model is set, so later adds under root find this tree and its model and
        // fire insertion events.
        root.setTree(this);

        selectionModel = getSelectionModel();
        // Only one path can be selected at a time, so while this mode holds, getSelected returns
        // zero or one file.
        selectionModel.setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
      
        FileTreeCellRenderer renderer;
        FileTreeCellEditor  editor;
        renderer = new FileTreeCellRenderer();
        editor   = new FileTreeCellEditor(this, renderer);
        
        setCellRenderer(renderer);
        setCellEditor(editor);
        setRootVisible(false);
        setShowsRootHandles(false);
        setScrollsOnExpand(true);
        setEditable(true);
        setInvokesStopCellEditing(true);
        putClientProperty("JTree.lineStyle", "Angled");

	// Set up listeners.
	addTreeSelectionListener(new TreeSelectionListener(){
		public void valueChanged (TreeSelectionEvent tse) { 
			// Every selection change, including clearing the selection, reaches the listeners with
			// the files selected at that moment.
			notifyListeners();
		}
	});
            
        // Setup internal stuff.
        exceptionHandler = new DefaultExceptionHandler();

	// Mount all children of root.
	if (root.getUserObject() != null) {
            AbstractFile rootFile;
            // When the root wraps a file, each of its children becomes a separate mount; a
            // ChildrenNotSupportedException leaves the tree with no mounts.
            rootFile = (AbstractFile) root.getUserObject();
      
            try {
                if (rootFile.supportsChildren()){
                    Enumeration children;
                    children = rootFile.getChildren();
                    while (children.hasMoreElements()) {
                        mount((AbstractFile) children.nextElement());
                  	}
                }
            } catch (ChildrenNotSupportedException cnse){}
            
	}
        
    }
        
    /***********************************************************************************
     Selectable implementation ..........................................
     **********************************************************************************/
    /**
     * getSelected
     *
     * @return Object Returns a Vector of AbstractFile objects (if none is selected, the Vector will have zero elements.)
     */
    public Object getSelected (){
        int             $Ctr;
        Vector          $ReturnValue;
        TreePath[]      $Selected;           
        $ReturnValue = new Vector();

        // getSelectionPaths gives null rather than an empty array when nothing is selected, hence
        // the guard.
        $Selected = getSelectionPaths();

        if ($Selected != null){

            for ($Ctr=0; $Ctr < $Selected.length; $Ctr++ ){
                FileTreeNode $Current;
                $Current = (FileTreeNode)$Selected[$Ctr].getLastPathComponent();
                // The vector holds the nodes' user objects, that is the AbstractFile each selected
                // node wraps, not the nodes themselves.
                $ReturnValue.addElement($Current.getUserObject());
            }
        }
        
        return $ReturnValue;
    }
    
    /*!**********************************************************************

    @method public void mountPath (String RealmName, String Path,
                   String Name)

    @discussion
        Mounts a path at a given location with name 'Name'.
        
    ************************************************************************/
    public void mountPath (String RealmName, String Path, String Name){
        AbstractFile f;
        Realm         r;

        Debug.iAssert(RealmName != null);    
        Debug.iAssert(Path != null);
        Debug.iAssert(Name != null);

        // An unknown realm or path mounts nothing and goes to the exception handler.
        try{
            r = RealmManager.getRealm(RealmName);
            // Turning an unknown realm into a FileServicesException sends it down the same handler
            // path as a failed retrieve.
            if (r == null) throw new FileServicesException("No realm named " + RealmName);
            f = r.getFileServices().retrieve(Path);
            // On any failure nothing is mounted and the exception goes to the handler.
            mount(f, Name);
        } catch (FileServicesException e){exceptionHandler.displayException(e);}
    }    

    /*!********************************************************************

    @method public void mount (AbstractFile)

    @discussion
        Dynamically adds a FileTreeNode to the tree.
        
    ************************************************************************/
    public void mount (AbstractFile r){
	// The mount name defaults to the file's own name, which is what unmountPath later compares
	// against.
	mount(r, r.getName());
    }

    public void mount (AbstractFile r, String Name){
    	AbstractFile f;
        Enumeration  children;
        FileTreeNode $MountNode;

	// The explicit Name makes getName return the mount name instead of the file's name.
	$MountNode = new FileTreeNode(r, Name);

	try {
            if (r.supportsChildren()){
		children = r.getChildren();

		while (children.hasMoreElements()) {
                    f = (AbstractFile) children.nextElement();
                    // The subtree is built while $MountNode has no tree, so FileTreeNode.add sends
                    // no model events here; the root.add below sets the tree on the whole subtree
                    // and reports one insertion.
                    buildView($MountNode, f, null);
		}
                
            }
	} catch (ChildrenNotSupportedException ignored){}
        
        root.add($MountNode);
        // Path from the hidden root to the new mount node, so each mount shows up already
        // expanded.
        expandPath(new TreePath(new Object[]{root, $MountNode}));
    }

    public void unmountPath (String Name){
        Enumeration $Enum;
        Debug.iAssert(Name != null);
        
	$Enum = root.children();
	while (($Enum.hasMoreElements())){
            FileTreeNode $Current;
            
            $Current = (FileTreeNode)$Enum.nextElement();
            	
            // Compares mount names from getName; only the first match is removed, and the break
            // also stops iterating over children that root.remove has just changed.
            if ($Current.getName().equals(Name)) {
		root.remove($Current);
		break;
            }
	}
    }    

    public void unmountAll(){
        // DefaultMutableTreeNode.removeAllChildren removes from the last index down through
        // remove(int), which FileTreeNode overrides, so each mount is cleared of its tree and
        // reported to the model.
        root.removeAllChildren();
    }    

    public void addSelectionListener (SelectionListener l){
        Debug.iAssert(l != null);
        // No duplicate check: a listener added twice is called twice per change.
        listeners.addElement(l);
    }

    public void removeSelectionListener (SelectionListener l){
        Debug.iAssert(l != null);
        // removeElement drops only the first matching entry.
        listeners.removeElement(l);
    }

    protected void notifyListeners (){
        Vector         $Selection;
        SelectionEvent $SelectionEvent;
        
        $Selection      = (Vector)getSelected();

        $SelectionEvent = new SelectionEvent(this, $Selection);         // Build selection event.        

        // Going from the last listener down means a listener that removes itself during its
        // callback does not make the loop skip another one.
        for (int $Ctr=listeners.size()-1; $Ctr >= 0; $Ctr--){
            SelectionListener $Listener;
            $Listener = (SelectionListener)listeners.elementAt($Ctr);
            $Listener.selectionChanged($SelectionEvent);
        }
    }    

    /*!********************************************************************

    @method protected void buildView (FileTreeNode parent, AbstractFile node, Integer pos)

    @discussion
        Sets up a view for a given file. A new FileTreeNode is built for
        <CODE>node</CODE> and added to <CODE>parent</CODE>, at
        <CODE>pos</CODE> if given or at the end otherwise.

    **NOTES**
        1) <CODE>parent</CODE> is never null. If you need to interface
        with a null object as a parent, you should modify the root node
        so that the root node has a :

            <PRE>
            ..............
              |
              |
              |
            RootNode
              |
              |
              |
            <CODE>root</CODE>
            </PRE>

        In other words, we are not introducing a real tree with a single
        root node, but actually a forest.
        
    ************************************************************************/
    protected void buildView (FileTreeNode parent, AbstractFile node, Integer pos){
        FileTreeNode $Node;

        Debug.iAssert(parent != null);        
        Debug.iAssert(node != null);

        $Node = new FileTreeNode(node);
        
        // pos is used only for this top node; its descendants are appended in the order the file
        // enumerates them.
        if (pos == null) parent.add($Node);
        else parent.add($Node, pos);

        // If it is a folder, also add its content
        if (node.supportsChildren()){
            Enumeration $Enum;
            AbstractFile $Child;

            try {
                $Enum = node.getChildren();
                
                while (($Enum.hasMoreElements())) {
                    $Child = (AbstractFile)$Enum.nextElement();
                    buildView($Node, $Child, null);
                }
            } catch (ChildrenNotSupportedException ignored){ }
        }
    }

    public DefaultTreeModel getTreeModel(){
        TreeModel $ReturnValue;
        $ReturnValue = super.getModel();

        // Returns null when the tree holds a model that is not a DefaultTreeModel.
        return ($ReturnValue instanceof DefaultTreeModel) ? 
            ((DefaultTreeModel) $ReturnValue):null;
    }

    /** sets <CODE>h</CODE> as the current FilesystemExceptionHandler. */
    public void setExceptionHandler (FilesystemExceptionHandler h){
        exceptionHandler = h;
    }
    
    /** returns the current FilesystemExceptionHandler. */
    public FilesystemExceptionHandler getExceptionHandler (){
        return exceptionHandler;
    }      

    /*********************************************************************
    LISTENER IMPLEMENTATION
**********************************************************************/
    private Vector listeners = new Vector();


    /*********************************************************************
    INTERNAL CLASSES
**********************************************************************/
    protected class ReorderNodeListener implements TreeModelListener {

        /**
         * For each changed child, reorder removes the node and appends it at the end of its
         * parent, and the moved node is then selected.
         */
        public void treeNodesChanged (TreeModelEvent e){
            int[] $Index;
            FileTreeNode $Parent,$Curr;
            
            Debug.iAssert(e != null);
            // The event path ends at the parent of the changed nodes; getChildIndices gives their
            // positions within it.
            $Parent = (FileTreeNode)e.getTreePath().getLastPathComponent();
            $Index = e.getChildIndices();

            for (int ctr=0; ctr < $Index.length; ctr++){
                $Curr = (FileTreeNode)$Parent.getChildAt($Index[ctr]);
                $Curr.reorder();
                setSelectionPath(new TreePath($Curr.getPath()));
            }            
        }

        public void treeNodesInserted (TreeModelEvent ignored){ }

        public void treeNodesRemoved (TreeModelEvent ignored){ }

        public void treeStructureChanged (TreeModelEvent ignored){ }

    }

    protected class TreeViewModel extends DefaultTreeModel {
        TreeViewModel (FileTreeNode root){
            super(root);
        }
        
        // THIS METHOD ALLOWS RENAMING
    	public void valueForPathChanged (TreePath Path, Object NewValue){
            FileTreeNode   $Node;
            AbstractFile $File;
            AbstractFile   $Parent;
            
            // Overrides the default, which would store NewValue as the node's user object; this
            // version renames the file and keeps the AbstractFile as the node's user object.
            $Node  = (FileTreeNode)Path.getLastPathComponent();
            $File  = (AbstractFile)$Node.getUserObject();
            $Parent = $File.getParent();
            
            // An unchanged name returns at once, so no rename is attempted.
            if ($File.getName().equals(NewValue)) return;
	    
            // A file without a parent is never renamed, and nothing is reported.
            if ($Parent != null){
                try{
                    // NewValue is cast to String, so the editor must supply a String.
                    $File.setName((String)NewValue);
                } catch (DuplicateFileNameException dfne){
                    IInternalFrame frame = IUtilities.getTopmostFrame(TreeView.this);
                	String message, title;
                	message = "The name \""+NewValue+"\" is "+
	                    "already used in this cabinet. \n"+
    	                "Please use a "+
        	            "different name.";
                	title = "Renaming Error";
                	// The duplicate-name message appears only when a topmost internal frame is
                	// found; otherwise the rejected rename is not reported.
                	if (frame != null) {
                	    frame.add(new IMessageDialog(message, title), true);
			}
                }
            }
        }
    }
    
}
