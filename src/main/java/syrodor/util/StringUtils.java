package syrodor.util;

/**
 * String helpers for the names the lab shows with markup.
 */

public class StringUtils {
  public static final char DEGREE_SYMBOL = '\u00b0';

  /**
   * The text with every markup tag such as &lt;sub&gt; taken out.
   */
  public static String removeTags(String s) {
    // Removes everything from a < to the next >, so "H<sub>2</sub>O" gives "H2O". A lone < with no
    // > after it is kept.
    return s == null ? null : s.replaceAll("<[^<>]*>", "");
  }
}
