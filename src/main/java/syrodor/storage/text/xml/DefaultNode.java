package syrodor.storage.text.xml;

import java.util.Enumeration;

/**
 * A default implementation of a Node: it keeps a parent
 * and supports no children.
 *
 **/

public abstract class DefaultNode
  implements Node
{
  /**
   * Base for leaf nodes: children are never supported.
   */
  public Node getParent()
  {
    return parent;
  }

  public void setParent(Node newParent)
  {
    parent = newParent;
  }

  public boolean supportsChildren()
  {
    return false;
  }

  /**
   * This is null, not an empty enumeration, so callers should test supportsChildren first.
   */
  public Enumeration getChildren()
  {
    return null;
  }

  public void addChild(Node ignored)
    throws ChildrenUnsupportedException
  {
    throw new ChildrenUnsupportedException();
  }

  public void removeChild(Node ignored)
    throws ChildrenUnsupportedException
  {
    throw new ChildrenUnsupportedException();
  }

  protected Node  parent = null;
}
