package syrodor.chat.messages;

/**
 * Server lines go to the channel that Chat makes under the name "SERVER".
 */
public abstract class ServerMessage extends TextMessage {

  public ServerMessage(String text) {
    super("SERVER", text);
  }

}
