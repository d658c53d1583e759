package syrodor.util;

import java.util.Vector;

/**
 * Sorts a Vector of Strings in place, ignoring case, in the order the chat's
 * member listings keep.
 */

public class QuickSort {
  public static void sort(Vector v) {
    // An empty Vector gives hi = -1 and returns at once. Every element must be a non-null String.
    sort(v, 0, v.size() - 1);
  }

  private static void sort(Vector v, int lo, int hi) {
    if (lo >= hi)
      return;
    // The pivot is the middle element's lower-cased text, so names differing only in case count as
    // equal.
    String pivot = ((String) v.elementAt((lo + hi) / 2)).toLowerCase();
    int i = lo, j = hi;
    // When this loop ends, j < i. Everything up to j is at or below the pivot, and everything from
    // i on is at or above it.
    while (i <= j) {
      while (((String) v.elementAt(i)).toLowerCase().compareTo(pivot) < 0) i++;
      while (((String) v.elementAt(j)).toLowerCase().compareTo(pivot) > 0) j--;
      if (i <= j) {
        Object t = v.elementAt(i);
        v.setElementAt(v.elementAt(j), i++);
        v.setElementAt(t, j--);
      }
    }
    sort(v, lo, j);
    sort(v, i, hi);
  }
}
