/*
 * Callbacks for channels being created or destroyed, and for logging in or out.
 */
package syrodor.chat.event;

public interface ChatListener {
  
	public void channelCreated(ChatEvent ce);
  public void channelDestroyed(ChatEvent ce);
  public void loggedIn(ChatEvent ce);
  public void loggedOut(ChatEvent ce);

}
