package syrodor.chat;

/**
 * Messages sent by the Chat class to a Channel class.
 */

public abstract class Message {

    /**
     * Instantiates a new message object.
     *
     * @param t the target of the message.
     */

    public Message(String t) {
        // An empty target broadcasts to every channel; any other target is matched to channel
        // names case-insensitively.
        target = t;
    }

    /**
     * The target of this Message. Either the name
     * of an IRC channel, a user name, or an empty
     * string for a message to be broadcast to all
     * client-side Channel windows.
     */

    public String target;
}
