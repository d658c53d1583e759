package edu.cmu.old_pact.dormin;

/**
 * Stand-in for the trace switch of the tutoring host program (edu.cmu.old_pact.dormin.trace),
 * which no registry serves: it keeps the trace level the lab program sets.
 */
public class trace {

    private static int traceLevel = 0;

    public static void setTraceLevel(int level) {
        traceLevel = level;
    }
}
