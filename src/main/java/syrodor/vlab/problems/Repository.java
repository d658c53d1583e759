/*
 * Tree node for a repository whose index is fetched and parsed only when the tree first asks for
 * its children. The constructor resolves a relative index path against the nearest enclosing
 * Repository or RepositoryGroup. Later, getChildCount triggers parseProblemIndex, which hands the
 * parsed root element to RepositoryBuilder to fill this node.
 */
package syrodor.vlab.problems;

import syrodor.storage.text.FileGrabber;
import syrodor.storage.text.xml.Document;
import syrodor.storage.text.xml.Element;
import syrodor.storage.text.xml.Parser;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

public class Repository extends DefaultMutableTreeNode
{
    public Repository(String name, String url, TreeNode parent)
    {
        super(name, true);
        this.name = name;
        // resolve a relative url against the enclosing repository or group
        if(!url.startsWith("http://"))     // local
        {
            // append url
            TreeNode topNode = parent;
            // The node is not attached yet, so the walk starts at the given parent and stops at
            // the first Repository or RepositoryGroup, or at null above the root.
            while(topNode != null &&
                  !(topNode instanceof Repository) &&
                  !(topNode instanceof RepositoryGroup))
            {
                topNode = topNode.getParent();
            }
            if(topNode != null)
            {
                String parentUrl = "";
                if(topNode instanceof Repository)
                {
                    parentUrl = ((Repository)topNode).getUrl();
                }
                else
                {
                    parentUrl = ((RepositoryGroup)topNode).getUrl();
                }
                if(parentUrl.indexOf("/") > -1)
                {
                    int lastSlash = parentUrl.lastIndexOf("/") + 1;
                    url = parentUrl.substring(0, lastSlash) + url;
                }
            }
        }
        setUrl(url);
    }

    /**
     * Always non-leaf, so the tree offers an expand handle before the index has been read.
     */
    public boolean isLeaf()
    {
        return false;
    }

    public int getChildCount()
    {
        if(!expanded)
        {
            // Set before parsing because DefaultMutableTreeNode.add calls getChildCount, which
            // would otherwise re-enter the parse; it also means a failed load is not retried.
            expanded = true;
            parseProblemIndex(this);
        }

        return super.getChildCount();
    }

    protected void parseProblemIndex(Repository repository)
    {
        try
        {
            String indexFile = FileGrabber.getFile(url);
            Document document = Parser.parseXML(indexFile);

            Element element = document.getFirstElement();

            RepositoryBuilder builder = new RepositoryBuilder();
            builder.parseRepositoryElement(element, repository, url);
        }
        catch(Exception ex)
        {
            JOptionPane.showMessageDialog(null, "Could not connect to the specified repository!", "Error", JOptionPane.ERROR_MESSAGE);
        }
    }

    String   getName() { return name; }
    String   getUrl()  { return url; }

    public void setUrl(String url)
    {
        this.url  = url;
    }
    
    private boolean expanded = false;
    private String  name;
    private String  url;
}
