/*
 * Server text message that ChannelView paints in welcomeColor with no prefix.
 */
package syrodor.chat.messages;

public class WelcomeMessage extends ServerMessage {

  public WelcomeMessage(String text) {
    super(text);
  }

}
