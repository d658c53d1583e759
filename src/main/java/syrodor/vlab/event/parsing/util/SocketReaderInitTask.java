package syrodor.vlab.event.parsing.util;

/**
 * Run on the event thread once a SocketReader has connected: logs the connection.
 */
public class SocketReaderInitTask implements Runnable {

    private SocketReader reader;

    public SocketReaderInitTask(SocketReader reader) {
        this.reader = reader;
    }

    public void run() {
        // Printed only when the level is INFO or above.
        ElementLogger.log("SocketReader connected: " + reader.isConnected());
    }
}
