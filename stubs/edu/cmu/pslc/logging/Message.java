package edu.cmu.pslc.logging;

/**
 * Stand-in for Message of the tutoring system's logging library (edu.cmu.pslc.logging),
 * which no package registry serves: a logged message that renders itself as XML through
 * toString().
 */
public class Message {

    /** Name of the XML element of this message */
    private final String elementName;

    /** Id of the context message this one belongs to; may be null */
    private final String contextMessageId;

    protected Message(String elementName, String contextMessageId) {
        this.elementName = elementName;
        this.contextMessageId = contextMessageId;
    }

    public final String getContextMessageId() {
        return contextMessageId;
    }

    /**
     * The XML inside this message's element; none here.
     */
    protected String getContentXml() {
        return "";
    }

    /**
     * This message as one XML element.
     */
    public String toString() {
        return "<" + elementName
                + (contextMessageId == null ? ""
                        : " context_message_id=\"" + escape(contextMessageId) + "\"")
                + ">" + getContentXml() + "</" + elementName + ">";
    }

    /**
     * Escapes the characters that XML text and attribute values may not hold as they are.
     * null gives the empty string.
     */
    public static String escape(String text) {
        if (text == null) {
            return "";
        }
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;");
    }
}
