package syrodor.chat.messages;

/**
 * An error, drawn with the error prefix. It has no channel of its own, so its empty target
 * sends it to every channel.
 */
public class ErrorMessage extends TextMessage {

  /**
   * @param code the IRC error number, or -1 for an error of the client or the connection.
   * @param text the error text.
   */
  public ErrorMessage(int code, String text) {
    // The empty target is what sends an error to every channel, since it has none of its own.
    super("", text);
    this.code = code;
  }

  private int code;

}
