/*
 * Text message that has a target and text but no sender.
 */
package syrodor.chat.messages;

public class ClientMessage extends TextMessage {

  public ClientMessage(String target, String text) {
    super(target, text);
  }

}
