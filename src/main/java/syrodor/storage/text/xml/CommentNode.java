package syrodor.storage.text.xml;

/**
 * A CommentNode is a comment that appears in an XML
 * file. The contents of this node is simply plain-text.
 *
 **/

public class CommentNode
  extends DefaultTextableNode
{
  /**
   * Deparser wraps this text in "<!-- " and " -->" without escaping.
   */
  public CommentNode(String comment)
  {
    super(comment);
  }

  /**
   * Returns the node's type.
   *
   * @return			the integer-code-specified type of node
   **/

  public int getType()
  {
    return Node.COMMENT;
  }
}
