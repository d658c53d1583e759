package syrodor.unknown;

import java.util.Hashtable;

/**
 *  Holds the values of a problem's unknowns (u1, u2, ...), which data files
 *  name in place of a number.
 */

public class UnknownManager{
  /**
   *  Sets the unknowns from name and value pairs, all separated by commas:
   *  "u1,1,u2,1,u3,-1". The earlier values are dropped.
   *
   *  @param data the pairs, or null for none
   */
  public static void setData(String data){
    // Cleared even when data is null, so no unknowns are kept from the last problem.
    unknowns.clear();

    if(data != null){
      String[] items = data.split(",");

      // A trailing name without a value is dropped: "u1,1,u2" sets only u1.
      for(int i = 0; i + 1 < items.length; i += 2){
        // Names are trimmed and lower-cased, as evalUnknown looks them up. A repeated name keeps
        // its last value.
        unknowns.put(items[i].trim().toLowerCase(), items[i + 1].trim());
      }
    }
  }

  /**
   *  Returns the value of the unknown <code>name</code>, such as "u5".
   *
   *  @return the value's text, or null if the unknown is not set
   */
  public static String evalUnknown(String name){
    return (String)unknowns.get(name.trim().toLowerCase());
  }

  private static Hashtable unknowns = new Hashtable();
}
