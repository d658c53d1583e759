package syrodor.storage.text.xml;

/**
 *  A text-containing Node of a Document.
 *
 *  @see TextNode
 */

public interface Textable{
  public String getText();
  /**
   * Callers may check isTextMutable first, since setText can throw ImmutableTextException.
   */
  public void setText(String text) throws ImmutableTextException;
  public boolean isTextMutable();
}
