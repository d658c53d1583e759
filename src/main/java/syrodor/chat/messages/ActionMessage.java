/*
 * Chat message for an action, painted as "*", sender, a space and the text.
 */
package syrodor.chat.messages;

public class ActionMessage extends ChatMessage {

  public ActionMessage(String target, String sender, String text) {
    super(target, sender, text);
  }

}
