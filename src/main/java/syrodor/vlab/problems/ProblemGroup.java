/*
 * Tree node for a folder of problems; it accepts children.
 */
package syrodor.vlab.problems;

import javax.swing.tree.DefaultMutableTreeNode;

class ProblemGroup extends DefaultMutableTreeNode
{
    ProblemGroup(String name)
    {
        super(name, true);
    }
}
