package edu.cmu.pslc.logging;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * Stand-in for FileLogger of the tutoring system's logging library (edu.cmu.pslc.logging),
 * which no package registry serves: writes each message it is given, as its XML, to a file,
 * one message a line. The file is opened for appending.
 */
public class FileLogger {

    private PrintWriter out;

    private FileLogger(PrintWriter out) {
        this.out = out;
    }

    /**
     * Creates a logger writing to the named file, or returns null if the file cannot be opened.
     */
    public static FileLogger create(String fileName) {
        try {
            return new FileLogger(new PrintWriter(new FileWriter(fileName, true), true));
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Writes the message to the file.
     */
    public synchronized boolean log(Message message) {
        out.println(message);
        return !out.checkError();
    }
}
