/*
 * Server text message that ChannelView paints in motdColor with no prefix.
 */
package syrodor.chat.messages;

public class MotdMessage extends ServerMessage{
  
  public MotdMessage(String text) {
    super(text);
  }
}
