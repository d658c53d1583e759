package syrodor.realm.filesystem.views;

import syrodor.realm.filesystem.AbstractFile;
import syrodor.realm.filesystem.FileEvent;
import syrodor.realm.filesystem.FileListener;
import syrodor.util.Debug;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/** Class:   FileTreeNode
 *  Package: syrodor.realm.filesystem.views
 *                                                                 
 *  Description:
 *                                                                 
 *  The FileTreeNode class is the "glue" class that is used to relate the File
 *  files to a visual representation. A TreeNode belongs to a TreeView class.
 * 
 *  A FileTreeNode can belong to only one TreeView; if you try to insert a FileTreeNode as a child to a different TreeView, the FileTreeNode will be removed from the original TreeView and put in the new one.
 *                                                               
 *  See: AbstractFile, FileTreeCellRenderer
 */
public class FileTreeNode extends DefaultMutableTreeNode {
	/*********************************************************************
	VARIABLE DECLARATION		
	**********************************************************************/
	protected TreeView tree;
	/**
	 * When non-null, this overrides the file's name in getName, compare and toString.
	 */
	private String explicitName;

	/*!**********************************************************************

	@method  public FileTreeNode (String explicitName)

	@discussion
		A constructor that creates an empty container node with the name "explicitName" .
	************************************************************************/
	public FileTreeNode (String explicitName){
		// A name-only node has no user object; allowing children makes it sort and render as a
		// container.
		this.allowsChildren = true;
		this.explicitName = explicitName;
	}	

	/*!**********************************************************************

	@method  public FileTreeNode (AbstractFile f)

	@discussion
		A constructor that initializes a FileTreeNode with an abstract
		file

	**NOTES**
		1) Method issues a call to addFileListener() in order to listen to
		changes and keep the view updated.       
	************************************************************************/
	public FileTreeNode (AbstractFile f){
		this(f, null);
	}
	
    /**
     * f must be non-null; the listener registered here keeps this node in step with the file's
     * changes.
     */
    public FileTreeNode (AbstractFile f, String explicitName){
        this.explicitName = explicitName;
		this.setUserObject(f);
        this.allowsChildren = f.supportsChildren();
		f.addFileListener(new FileModelListener());
	}

	/*!**********************************************************************

	@method  public int add (FileTreeNode)

	@discussion
		Adds the FileTreeNode to the end of children list.

	**NOTES**
		1) Extended from superclass to notify tree model and to set
		node's tree.

		2) If the node existed in another tree, this node only disappears
		from the other tree
	************************************************************************/
	public int add (FileTreeNode n){
		int $InsertPos; 

		Debug.iAssert(n != null);

		// Always appends at the end; no sorted position is computed here.
		$InsertPos = getChildCount();
		
		insert(n, $InsertPos);
		// The tree is set after insertion so the whole new subtree adopts this node's tree; the
		// model is notified only when this node is attached to a tree.
		n.setTree(getTree());

		// Convert the position to an array for the event coming right up.
		if (getTree() != null){
			int $EventInsertPos[];
			$EventInsertPos = new int[1];
			$EventInsertPos[0] = $InsertPos;
	    	getTree().getTreeModel().
		    nodesWereInserted(this, $EventInsertPos); 
		}
		
		return $InsertPos;		    
	}	

	/*!**********************************************************************

	@method  public int add (FileTreeNode, Integer $Index)

	@discussion
		Adds a node at the specified index.

	**NOTES**
		1) Extended from superclass to notify tree model and to set
		node's tree.

		2) If the node existed in another tree, this node only disappears
		from the other tree        
	************************************************************************/
	public int add (FileTreeNode n, Integer $Index){
		int $InsertPos; 
		Debug.iAssert(n != null);

		// The index must be non-null and between 0 and the current child count.
		$InsertPos = $Index.intValue();
		insert(n, $InsertPos);
		n.setTree(getTree());

		// Convert the position to an array for the event coming right up.
		if (getTree() != null){
			int $EventInsertPos[];
			$EventInsertPos = new int[1];
			$EventInsertPos[0] = $InsertPos;
	    	getTree().getTreeModel().
		    nodesWereInserted(this, $EventInsertPos); 
		}
		
		return $InsertPos;		    
	}	
    
	/*!**********************************************************************

	@method  public void remove (FileTreeNode)

	@discussion
	
	**NOTES**
		1) Extended from super.remove() to keep consistent with add.        
	************************************************************************/
    public void remove (FileTreeNode n){
        // n must be a child of this node; otherwise getIndex yields -1 and the child lookup fails.
        remove(getIndex(n));
    }
    
	/*!**********************************************************************

	@method  public void remove (int $ChildIndex)

	@discussion
	
	**NOTES**
		1) Extended from super() to notify the tree model of
		the deletion.        
	************************************************************************/
	public void remove (int $ChildIndex) {
		FileTreeNode n;
		n = (FileTreeNode)getChildAt($ChildIndex);

		// The subtree is detached from the tree before removal so its listeners stop updating this
		// view.
		n.setTree(null);
		
		super.remove($ChildIndex);

        TreeView tree = getTree();

		if (tree != null) {
            DefaultTreeModel $Model;
            int $EventDeleted[];
            Object[] $Removed = new Object[1];
            
            $Removed[0]   = n;
            $EventDeleted = new int[1];        
            $Model        = tree.getTreeModel();        
            // The index taken before removal is reported together with the removed node, as
            // nodesWereRemoved expects.
            $EventDeleted[0] = $ChildIndex;
            $Model.nodesWereRemoved(this, $EventDeleted, $Removed);
        }

	}

	/*!**********************************************************************

	@method  public void reorder()

	@discussion
	
	**NOTES**
		1) Reorders the FileTreeNode within the tree.        
	************************************************************************/
	public void reorder (){
		// Removes the node and appends it again, so it ends up last among its siblings.
		FileTreeNode parent;
		parent = (FileTreeNode)getParent();

		if (parent != null){
			parent.remove(this);
			parent.add(this);
		}
	}
    
    public boolean hasChildren() {
        // The user object must be an AbstractFile; this counts the file's children, not the tree
        // nodes.
        return ((AbstractFile)userObject).getChildrenCount() > 0;
    } 

	public TreeView getTree(){
		return tree;
	}
    
	/*!**********************************************************************
    
	@method  public void setTree (TreeView)

	@discussion

	**NOTES**
		1) Recursively sets the subtree of this node to have the
		same tree as this node.
	************************************************************************/
	public void setTree (TreeView t){
		// Recursive, so every descendant ends up bound to the same tree.
		Enumeration $TreeElements;
		tree = t;

		$TreeElements = children();
        
		while(($TreeElements.hasMoreElements())){
			FileTreeNode child;
			child = (FileTreeNode)$TreeElements.nextElement();
			child.setTree(t);
		}
	}

	/*!**********************************************************************

	@method  protected int getInsertIndex (FileTreeNode n)

	@discussion
		Finds the index where to insert the node <CODE>n</CODE> into this
		node.

		The search is done through the vector holding the children.
		This allows for faster search, but requires some code. 
    
		The basic search is done through:
        
			<PRE>
			for (int $ctr = 0; $ctr < children.size(); $ctr++) {
				FileTreeNode $Curr;
				$Curr = (FileTreeNode)children.elementAt($ctr);
        
				if ($Curr.compare(n) > 0){
					return $ctr;
				}
			}
        
			return children.size();
			</PRE>

	**NOTES**
		1) The vector that contains the children is created if it does not exist yet.
	************************************************************************/
	protected int getInsertIndex (FileTreeNode n){
		// The children vector is created on demand, so an empty node yields index 0.
		if (children == null){
			children = new Vector();
		}

		// We perform a binary search.
		boolean $Done;
		int $Count, $IncrCtr, $PrevIndex, $IncrValue;

		$Count = children.size();		
		$IncrValue = $IncrCtr = $Count/2;
		$PrevIndex = -1;
		$Done = $Count == 0;
    
		while (!$Done){
			FileTreeNode $Curr;

			$IncrValue = $IncrValue/2;
			$IncrValue = ($IncrValue == 0) ? 1:$IncrValue;
			
			// Each probe is clamped to 0..count-1 before it is read.
			if ($IncrCtr >= $Count) $IncrCtr = $Count-1;
			else if ($IncrCtr < 0) $IncrCtr = 0;
			
			$Curr = (FileTreeNode)children.elementAt($IncrCtr);

			// If n sorts before the probe, the search stops at the probe; otherwise it stops one
			// past it.
			if (n.compare($Curr) < 0) {
				if (($PrevIndex+1 == $IncrCtr) || ($IncrCtr == 0)){
					$Done = true;
				} else {
					$PrevIndex = $IncrCtr;
					$IncrCtr -= $IncrValue;
				}
			} else {
				if (($PrevIndex-1 == $IncrCtr) || ($IncrCtr+1 == $Count)){
					$IncrCtr++;
					$Done = true;
				} else {
					$PrevIndex = $IncrCtr;
					$IncrCtr += $IncrValue;
				}								
			}
		}

		return $IncrCtr;
	}

	/*!**********************************************************************

	@method  protected int compare (FileTreeNode n)

	@discussion
		Nodes that allow children come before nodes that don't; nodes of
		the same kind are ordered by their lowercase names.

	**NOTES**
		1) Returns a positive value if this node comes after <CODE>n</CODE>, 0 if both are the same 
		and a negative value if this node is supposed to be first. 
        
	************************************************************************/
	protected int compare (FileTreeNode n){
		// Containers come before leaves; within the same kind, names are compared in lowercase,
		// e.g. "Docs" against "apps" compares "docs" with "apps" and is positive.
		int $ReturnValue;
		String $Name, $OthName;

		// Folders and containers are always before individual files.
		$Name = getName().toLowerCase(); 
		$OthName = n.getName().toLowerCase();
		$ReturnValue = 0;
		
		if (allowsChildren && !n.allowsChildren){
			$ReturnValue = -1; // Comes before
		} else if (!allowsChildren && n.allowsChildren){
			$ReturnValue = 1; // Goes after
		} else {
			$ReturnValue = $Name.compareTo($OthName);
		}

		return $ReturnValue;
	}

	public String getName (){
		String $ReturnValue;
		
		// The explicit name wins; otherwise the user object must be an AbstractFile, and the
		// diagnostics print before the cast or call fails.
		if (explicitName != null) $ReturnValue = explicitName;
		else {
			if (userObject == null) System.out.println("USER OBJECT NULL!");

			if (!(userObject instanceof AbstractFile)) {
				System.out.println("USER OBJECT NOT FILE!");
				System.out.println(userObject);
			}
			$ReturnValue = ((AbstractFile)userObject).getName();
		}
		return $ReturnValue;
	}
    
    public String toString (){
        return getName();
    }
    
	/*!********************************************************************

	@class FileModelListener

	@discussion
        This is an internal class that enables this TreeNode to listen to FileEvent
		arising from the abstract file.
	
	************************************************************************/
	class FileModelListener implements FileListener {

		public void nameChanged (FileEvent fe){
			
			DefaultTreeModel $Model;
			// The tree is read once into a local, so the null check and its use see the same
			// value.
			TreeView $Tree = tree;			

			if ($Tree == null) return;
			
			// nodeChanged makes the renderer read the new name.
			$Model = (DefaultTreeModel)$Tree.getModel();
			$Model.nodeChanged(FileTreeNode.this);
		}

		public void descriptionChanged (FileEvent ignored){ }

		public void typeChanged (FileEvent ignored){ }

		public void dataChanged (FileEvent ignored){ }
	
	    public void childAdded (FileEvent fe){
            if (tree == null) return;
            
			// buildView inserts the new node; the loop below then finds it by identity so the
			// expanded path uses the model's own node.
			tree.buildView(FileTreeNode.this, fe.getChild(), fe.getPosition());

			/*
			 * Don't be fooled, it is not a good idea to use <TT>FileTreeNode.this</TT>
			 * as the last element of a treepath. <TT>FileTreeNode.this</TT> will be the last
			 * object however, it wont be the exact same the last element of path
			 * defined in the <TT>TreeModel</TT>. Therefore, auto expansion might not
			 * work properly.
			 */
			FileTreeNode $ChildNode = null;
			for (int $Ctr=0; $Ctr < getChildCount(); $Ctr++){
				FileTreeNode n;
				n = (FileTreeNode)FileTreeNode.this.getChildAt($Ctr);

				if (n.getUserObject() == fe.getChild()) {
					$ChildNode = n;
					break;
				}
			}
			
			// Nothing to expand when the child node or the model is missing.
			if (($ChildNode == null) || (tree.getTreeModel() == null)) return;
			
			DefaultTreeModel $Model = tree.getTreeModel();
            
			// The path runs from the model root, which the expansion needs.
			TreeNode[] $Path = $Model.getPathToRoot($ChildNode);
			if ($Path == null) return;
            
			TreePath $TreePath = new TreePath($Path);

			tree.expandPath($TreePath);				
			tree.scrollPathToVisible($TreePath);
	
		}
	
		public void childRemoved (FileEvent fe){
			AbstractFile child;

			child = fe.getChild();

			// Find the node holding the removed file and remove it.
			for (int $Ctr=0; $Ctr < getChildCount(); $Ctr++){
				FileTreeNode n;
				n = (FileTreeNode)FileTreeNode.this.getChildAt($Ctr);
			
				if (n.getUserObject() == child) {
					FileTreeNode.this.remove($Ctr);
					break;
				}
			}
		}
	
	}

		
	
}
