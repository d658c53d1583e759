/*
 * Leaf tree node for one homework problem, holding the title, location, author and description
 * read from an index; the title is also the node's displayed user object.
 */
package syrodor.vlab.problems;

import javax.swing.tree.DefaultMutableTreeNode;

class Problem extends DefaultMutableTreeNode
{
    Problem(String title, String url, String author, String description)
    {
        super(title, false);
        this.title = title;
        this.url = url;
        this.author = author;
        this.description = description;
    }

    String getTitle()       { return title; }
    String getUrl()         { return url; }
    String getAuthor()      { return author; }
    String getDescription() { return description; }

    private String title;
    private String url;
    private String author;
    private String description;
}
