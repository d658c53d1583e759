/*
 * Named repository-group node that remembers the index file it was declared in, the base for
 * relative paths beneath it.
 */
package syrodor.vlab.problems;

import javax.swing.tree.DefaultMutableTreeNode;

class RepositoryGroup extends DefaultMutableTreeNode
{
    RepositoryGroup(String name, String url)
    {
        super(name, true);
        this.url = url;
    }

    public String getUrl() { return url; }

    private String url = null;
}
