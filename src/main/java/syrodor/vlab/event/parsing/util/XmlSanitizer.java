package syrodor.vlab.event.parsing.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Makes a tutor message parseable XML: drops whatever comes before the first tag (blank lines,
 * a byte order mark), drops the characters XML does not allow (control characters other than
 * tab, line feed and carriage return, such as a stray end-of-message zero), and escapes each
 * '&amp;' that does not start an entity or character reference.
 */
public class XmlSanitizer {

    /** An entity or character reference */
    private final static Pattern referencePattern = Pattern
            .compile("&(#[0-9]+|#x[0-9a-fA-F]+|[A-Za-z_][\\w.-]*);");

    public static String sanitize(String xml) {
        // A string with no '<' gives -1, and one starting with '<' gives 0. Both leave the string
        // as it is.
        int start = xml.indexOf('<');
        if (start > 0) {
            xml = xml.substring(start);
        }
        Matcher reference = referencePattern.matcher(xml);
        StringBuffer buf = new StringBuffer(xml.length());
        for (int i = 0; i < xml.length(); i++) {
            char c = xml.charAt(i);
            // 0xFFFE and 0xFFFF are not XML characters either.
            if ((c < 0x20 && c != '\t' && c != '\n' && c != '\r') || c == 0xFFFE || c == 0xFFFF) {
                continue;
            }
            // The match starts at i, so "&amp;" and "&#38;" pass unchanged while a lone '&'
            // becomes "&amp;".
            if (c == '&' && !reference.region(i, xml.length()).lookingAt()) {
                buf.append("&amp;");
            } else {
                buf.append(c);
            }
        }
        return buf.toString();
    }
}
