package syrodor.util;

/**
 * Checks the conditions the code asserts.
 */

public class Debug {
  /**
   * Throws an IllegalStateException when the condition does not hold.
   */
  public static void iAssert(boolean condition) {
    // Unlike the assert statement, this check runs whether or not assertions are enabled.
    if (!condition)
      throw new IllegalStateException("Assertion failed");
  }
}
