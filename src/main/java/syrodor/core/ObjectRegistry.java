package syrodor.core;

/**
 * Hands out the ids the lab's objects are known by in traces and operations. Every id starts with
 * the prefix set for this run, so ids made by different runs of the lab do not clash.
 */
public class ObjectRegistry {

    private static String idPrefix = "";
    /**
     * The count is not reset when the prefix changes, so the numbers keep rising across prefixes.
     */
    private static long count = 0;

    /** Sets the prefix every id made from now on starts with. */
    public static synchronized void setIdPrefix(String prefix) {
        idPrefix = prefix;
    }

    /** Returns a fresh id: the prefix followed by a running number. */
    public static synchronized String nextId() {
        // Synchronized so that two threads never get the same number; prefix "a" gives a0, then
        // a1.
        return idPrefix + (count++);
    }
}
