/*
 * Document wraps a hidden, unnamed root Element whose children are the top level; the root records
 * its one Element child, throws a RuntimeException on a second, and forgets it when that child is
 * removed or moved away.
 */
package syrodor.storage.text.xml;

public class Document
{
  public Element getFirstElement()
  {
    return rootNode.firstElement;
  }

  public Element getRootNode()
  {
    return rootNode;
  }

  private RootNode  rootNode = new RootNode();

  private class RootNode
    extends Element
  {
    private RootNode()
    {
      // The inherited constructor's setName call reaches the empty override below, so the name
      // stays null.
      super("");
    }

    public void addChild(Node child)
    {
      // keep track of the first add
      if (child instanceof Element)
      {
        if (firstElement != null)
        {
          throw new RuntimeException("Only one root element permitted!");
        }
        firstElement = (Element) child;
      }

      super.addChild(child);
    }

    public void removeChild(Node child)
    {
      // if the first element child is removed, then null it
      if (child == firstElement)
      {
        firstElement = null;
      }

      super.removeChild(child);
    }

    public String getName()
    {
      return null;
    }

    public void setName(String ignored)
    {
    }

    private Element  firstElement = null;
  }
}
