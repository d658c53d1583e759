/*
 * Empty channel callbacks, so a subclass overrides only the events it handles.
 */
package syrodor.chat.event;

public class ChannelAdapter implements ChannelListener {
	public void bufferChanged(ChannelEvent ce) {}
	public void membersChanged(ChannelEvent ce) {}
	public void channelInitialized(ChannelEvent ce) {}
	public void channelDestroyed(ChannelEvent ce) {}
}
