package syrodor.util;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

/**
 * QuickSort orders names as Channel's binary insertion expects: by lower case.
 */
public class QuickSortTest {
  @Test
  public void sortsIgnoringCase() {
    Vector v = new Vector(Arrays.asList("bob", "Carol", "alice", "Bea", "dave", "Alan", "bob"));
    QuickSort.sort(v);
    assertEquals(Arrays.asList("Alan", "alice", "Bea", "bob", "bob", "Carol", "dave"), v);

    Vector empty = new Vector();
    QuickSort.sort(empty);
    assertTrue(empty.isEmpty());
  }
}
