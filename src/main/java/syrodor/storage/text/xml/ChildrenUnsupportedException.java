package syrodor.storage.text.xml;

/**
 * Thrown when a node is asked to add or remove
 * a child Node when it doesn't support any.
 *
 **/

public class ChildrenUnsupportedException
  extends Exception
{
  public ChildrenUnsupportedException()
  {
    // DefaultNode throws this for every add or remove.
    super("Children Nodes are unsupported by this Node.");
  }
}
