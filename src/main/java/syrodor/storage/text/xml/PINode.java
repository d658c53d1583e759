package syrodor.storage.text.xml;

/**
 * A Processing Instruction is a PI that appears in an XML
 * file. The contents of this node are simply plain-text.
 *
 **/

public class PINode
  extends DefaultTextableNode
{
  /**
   * Deparser writes this text between "<?" and "?>" without escaping.
   */
  public PINode(String instruction)
  {
    super(instruction);
  }

  /**
   * Returns the node's type.
   *
   * @return			the integer-code-specified type of node
   **/

  public int getType()
  {
    return Node.PROCESSING_INSTRUCTION;
  }
}
