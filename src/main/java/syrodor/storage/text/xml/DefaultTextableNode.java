package syrodor.storage.text.xml;

/**
 *  A leaf Node holding text whose text can be changed.
 */

public abstract class DefaultTextableNode extends DefaultNode implements Textable{
  public DefaultTextableNode(String text){
    this.text = text;
  }

  public String getText(){
    return text;
  }

  /**
   * Always takes the text despite the throws clause, matching isTextMutable.
   */
  public void setText(String text) throws ImmutableTextException{
    this.text = text;
  }

  public boolean isTextMutable(){
    return true;
  }

  private String text;
}
