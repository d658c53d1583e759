/*
 * Callbacks fired when a channel's buffer or member list changes, or when the channel starts or
 * ends.
 */
package syrodor.chat.event;

public interface ChannelListener {
  public void bufferChanged(ChannelEvent ce);
  public void membersChanged(ChannelEvent ce);
  public void channelInitialized(ChannelEvent ce);
  public void channelDestroyed(ChannelEvent ce);
}
