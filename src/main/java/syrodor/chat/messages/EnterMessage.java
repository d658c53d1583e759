/*
 * Records who entered a target by splitting the space-separated names into a vector and stripping
 * one leading "@" from each. For example, "@op  alice" yields op and alice, and no empty names
 * come from runs of spaces.
 */
package syrodor.chat.messages;

import syrodor.chat.Message;

import java.util.StringTokenizer;
import java.util.Vector;

public class EnterMessage extends Message {

  public EnterMessage(String target, String people) {
    super(target);
    StringTokenizer st = new StringTokenizer(people, " ");

    while(st.hasMoreTokens()) {
      String toAdd = st.nextToken();
      if(toAdd.startsWith("@")) {
        toAdd = toAdd.substring(1);
      }
      usernames.addElement(toAdd);
    }
  }

  public Vector getUsernames() {
    return usernames;
  }

  private Vector usernames = new Vector();

}
