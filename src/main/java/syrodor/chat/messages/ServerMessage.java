/*
 * Text message whose target is always the translated word "SERVER".
 */
package syrodor.chat.messages;

import syrodor.international.In;

public abstract class ServerMessage extends TextMessage {

  public ServerMessage(String text) {
    super(In.translate("SERVER"), text);
  }

}
