package syrodor.chat.messages;

import syrodor.chat.Message;

/**
 * A message that carries one line of text to its target.
 */
public class TextMessage extends Message {

  public TextMessage(String target, String text) {
    // The target goes to Message; only the line of text is kept here.
    super(target);
    this.text = text;
  }

  public String getText() {
    return text;
  }

  private String text;

}
