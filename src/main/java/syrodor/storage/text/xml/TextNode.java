package syrodor.storage.text.xml;

/**
 *  A Node of a Document containing char data.
 */

public class TextNode extends DefaultTextableNode{
  public TextNode(String text){
    super(text);
  }

  public int getType(){
    return Node.TEXT;
  }

  /**
   * Prints as its text alone, with no markup around it.
   */
  public String toString(){
    return getText();
  }
}
