/*
 * Turns an index element into tree nodes under a given node, recursing into GROUP and DIRECTORY
 * elements with the same index location. REPOSITORY becomes a lazily loaded Repository, GROUP a
 * RepositoryGroup, PROBLEM a Problem and DIRECTORY a ProblemGroup. Elements with other names are
 * skipped.
 */
package syrodor.vlab.problems;

import syrodor.storage.text.xml.Element;

import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;

public class RepositoryBuilder
{
    protected RepositoryBuilder()
    {

    }

    protected void parseRepositoryElement(Element element,
                                          DefaultMutableTreeNode node,
                                          String fileUrl)
    {
        Enumeration children = element.getChildren();
        while(children.hasMoreElements())
        {
            Object next = children.nextElement();
            // Skips text and other non-element content between tags.
            if(next instanceof Element)
            {
                Element current = (Element)next;
                String type = current.getName();
                if(type.equals("REPOSITORY"))
                {
                    String  name    = current.getText();
                    // The current node is passed as parent because the new Repository resolves its
                    // relative index path before it is attached; a missing index attribute becomes
                    // an empty path.
                    String  index   = current.getAttribute("index", "");
                    node.add(new Repository(name, index, node));
                }
                else if(type.equals("GROUP"))
                {
                    String name = current.getAttribute("name");
                    // The group carries the index location itself, so its children resolve against
                    // it even though it is attached only after they are built.
                    RepositoryGroup group = new RepositoryGroup(name, fileUrl);
                    parseRepositoryElement(current, group, fileUrl);
                    node.add(group);
                }

                else if(type.equals("PROBLEM"))
                {
                    // Missing TITLE, AUTHOR or DESCRIPTION children leave empty strings, and a
                    // repeated one keeps the last text read.
                    String title = "";
                    String url = current.getAttribute("url", "");
                    String author = "";
                    String description = "";
                    Enumeration problemChildren = current.getChildren();
                    while(problemChildren.hasMoreElements())
                    {
                        next = problemChildren.nextElement();
                        if(next instanceof Element)
                        {
                            Element child = (Element)next;
                            if(child.getName().equals("TITLE"))
                            {
                                title = child.getText();
                            }
                            else if(child.getName().equals("AUTHOR"))
                            {
                                author = child.getText();
                            }
                            else if(child.getName().equals("DESCRIPTION"))
                            {
                                description = child.getText();
                            }
                        }
                    }
                    node.add(new Problem(title, url, author, description));
                }
                else if(type.equals("DIRECTORY"))
                {
                    String name = current.getAttribute("name", "");
                    ProblemGroup folder = new ProblemGroup(name);
                    // Attached first, so a relative index inside the folder resolves against the
                    // enclosing repository or group.
                    node.add(folder);
                    parseRepositoryElement(current, folder, fileUrl);
                }
            }
        }
    }
}
