/*
 * Chat-level event whose source is the Chat, which getServer casts back; it also carries the
 * Channel concerned.
 */
package syrodor.chat.event;

import syrodor.chat.Channel;
import syrodor.chat.Chat;

import java.util.EventObject;

public class ChatEvent extends EventObject {

	public ChatEvent(Chat server, Channel c) {
		 super(server); 
		 channel = c;
	}
	
	public Chat getServer() {
		return (Chat)getSource();
	}
	
	public Channel getChannel() {
		return channel;
	}
	
	private Channel channel = null;
}
