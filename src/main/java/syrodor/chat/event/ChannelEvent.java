/*
 * Channel notification that carries nothing but its source object.
 */
package syrodor.chat.event;

import java.util.EventObject;

public class ChannelEvent extends EventObject {

  public ChannelEvent(Object source) {
    super(source);
  }

}
