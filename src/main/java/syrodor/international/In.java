package syrodor.international;

/**
 * The program's strings. They are written in English and no translation data
 * ships, so a string translates to itself.
 */

public class In {
  public static String translate(String s) {
    // Returns its argument, so the English text passed in is the text shown.
    return s;
  }

  public static String getLanguageCode() {
    return "en";
  }
}
