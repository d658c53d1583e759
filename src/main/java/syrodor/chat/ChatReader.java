package syrodor.chat;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;

import javax.swing.SwingUtilities;

/**
 * Reads from an IRC server connection and pipes
 * information to the parent Chat object.
 *
 */

class ChatReader extends Thread {

    /**
     * Constructs an input reader from the given socket
     * and starts reading.
     */

    ChatReader(Chat callback, Socket s) throws IOException
    {
        parent = callback;
        this.in = new BufferedReader ( new InputStreamReader (
            s.getInputStream() ) );
        // The reading thread starts in the constructor, so lines may arrive as soon as
        // initializeIO creates this reader.
        start ( );
    }

    /**
     * Allows the server which initialized this
     * connection to electively sever the connection.
     */

    void closeConnection ( )
    {
        connected = false;

        try
        {
            in.close ( );
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Loops reading from the socket while
     * the connection is open.
     */

    @Override
    public void run() {

        try {

            while (connected) {

                String s = in.readLine();

                // End of stream: the server closed the connection without an ERROR line.
                if (s == null) {
                    throw new EOFException("Connection closed by server.");
                }

                IRCLine line = new IRCLine(s);

                // schedule input processing with SwingUtilities
                SwingUtilities.invokeLater(new ProcessInputThread(line));

                // An ERROR line ends the loop after it has been queued for processing.
                if (line.command.equals("ERROR")) {
                    connected = false;
                }
            }
        }
        catch (IOException e) {
            // Read failures, including the one caused by closeConnection, become a synthetic ERROR
            // line. processInput then calls logout(), which does nothing if already disconnected.
            IRCLine line = new IRCLine("ERROR :I/O Exception: " + e);

            SwingUtilities.invokeLater(new ProcessInputThread(line));
        }
    }

    private BufferedReader in = null;
    private boolean connected = true;
    private Chat parent = null;

    private class ProcessInputThread extends Thread {

        ProcessInputThread(IRCLine toBeProcessed) {
            line = toBeProcessed;
        }

        @Override
        public void run() {
            parent.processInput(line);
        }

        private IRCLine line = null;
    }
}
