/*
 * Tree cell renderer that keeps the default label text and colors but picks the icon by node type:
 * groups, remote and local repositories, folders and problems.
 */
package syrodor.vlab.problems;

import syrodor.widgets.ImageLoader;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

class RepositoryRenderer extends DefaultTreeCellRenderer
{
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected,
                                                  boolean expanded, boolean leaf, int row, boolean hasFocus)
    {
        super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);

        if(value instanceof RepositoryGroup)
        {
            setIcon(group);
        }
        else if(value instanceof Repository)
        {
            Repository r = (Repository)value;
            if(r.getUrl().startsWith("http://"))
            {
                setIcon(remote);
            }
            else
            {
                setIcon(local);
            }
        }
        else if(value instanceof ProblemGroup)
        {
            setIcon(folder);
        }
        else
        {
            setIcon(problem);
        }
        
        // Returns this same label, reconfigured on every call, as the default renderer does.
        return this;
    }

    /**
     * Icons are loaded once when the class is first used and shared by all renderers.
     */
    private static final ImageIcon group = ImageLoader.getImageIcon("images/repositoryGroup.gif");
    private static final ImageIcon remote = ImageLoader.getImageIcon("images/repositoryRemote.gif");
    private static final ImageIcon local = ImageLoader.getImageIcon("images/repositoryLocal.gif");
    private static final ImageIcon problem = ImageLoader.getImageIcon("images/homeworkProblem.gif");
    private static final ImageIcon folder = ImageLoader.getImageIcon("images/folder.gif");
}
