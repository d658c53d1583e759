package syrodor.logging;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * The action log: a plain text file the EventLogger writes one line to for each entry. The file
 * is opened for appending, so opening it again (a rebuilt lab) keeps what was written before.
 */
public class ActionLogger {

    private static PrintWriter out = null;

    /** Opens the action log in the given file, closing any log opened before. */
    public static synchronized void open(String fileName) {
        // Closing the earlier log first means at most one file is held open.
        if (out != null) {
            out.close();
            out = null;
        }
        try {
            // Append mode keeps earlier entries; auto-flush writes each println at once, so the
            // entries are on disk even if the program stops.
            out = new PrintWriter(new FileWriter(fileName, true), true);
        } catch (IOException e) {
            // If the file cannot be opened, out stays null and write drops every line.
            e.printStackTrace();
        }
    }

    /** Writes one line to the action log, if one is open. */
    static synchronized void write(String line) {
        if (out != null) {
            out.println(line);
        }
    }
}
