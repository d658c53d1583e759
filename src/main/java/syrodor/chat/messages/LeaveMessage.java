package syrodor.chat.messages;

import syrodor.chat.Message;

/**
 * Tells a channel that a user has left it; an empty target tells every channel.
 */
public class LeaveMessage extends Message {

  public LeaveMessage(String target, String username) {
    super(target);
    // The target goes to Message unchanged, so an empty one still reaches every channel.
    this.username = username;
  }

  public String getUsername() {
    return username;
  }

  private String username;

}
