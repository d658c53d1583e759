package syrodor.chat.messages;

/**
 * A line said by a user; it is drawn as "<", then the sender, then ">" and the text.
 */
public class ChatMessage extends TextMessage {

  /**
   * The target is passed to TextMessage; only the sender is kept here, for drawing.
   */
  public ChatMessage(String target, String sender, String text) {
    super(target, text);
    this.sender = sender;
  }

  public String getSender() {
    return sender;
  }

  private String sender;

}
