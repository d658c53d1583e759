package syrodor.storage.text.xml;

/**
 * Used for when a node's text cannot be changed.
 *
 **/

public class ImmutableTextException
  extends Exception
{
  /**
   * Element.setText always throws this.
   */
  public ImmutableTextException()
  {
    super("The text of this node is immutable!");
  }
}
