package syrodor.storage.text.xml;

/**
 * A CDATA node is a CDATA section of an XML file
 * which has no internal markup. The content is plain
 * text.
 *
 * Normally just used for getting all the text of an entity
 * out without having to worry about markup escaping.
 * 
 **/

public class CdataNode
  extends DefaultTextableNode
{
  /**
   * Deparser writes this text between CDATA markers without escaping.
   */
  public CdataNode(String data)
  {
    super(data);
  }

  /**
   * Returns the node's type.
   *
   * @return			the integer-code-specified type of node
   **/

  public int getType()
  {
    return Node.CDATA;
  }
}
