package syrodor.vlab.event.parsing.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.LinkedList;

import javax.swing.SwingUtilities;

/**
 * Connects to a socket, reads messages from it and publishes. Message is a sequence of bytes
 * up to a zero byte or a socket close. 
 */
public class SocketReader extends LinkedList<String> implements Runnable {
    /**
     * The list itself is the message queue; a null element marks the end of input.
     */
    private int readCount = 0;
    private Socket socket;
    /** Outgoing socket stream */
    private PrintWriter writer = null;
    /** Socket reader thread; guarded by this */
    private Thread readerThread = null;
    /** Stop request flag; guarded by this */
    private boolean stopRequested = false;

    /** Default host name of remote program {@link #main(String[])}, {@link #run()} */
    private String host = "localhost";
    /** Default port number of remote program {@link #main(String[])} */
    private int port = 1502;

    public SocketReader() throws IOException {
        // null and -1 keep the defaults "localhost" and 1502.
        this(null,-1);
    }
    /**
     * Wraps a socket that is already connected and starts no thread; the caller runs this Runnable
     * itself. Until run() begins, close() closes the socket at once.
     */
    public SocketReader(Socket s) {
        socket = s;
    }
    /**
     * Connect to port number at host and starts the reader thread.
     * Assigns {@link #host}=lhost and {@link #port}=lport, if not empty/&amp;gt;0.
     * Open a socket and an output {@link PrintWriter}.
     * lhost.equalsIgnoreCase("localhost") means use {@link InetAddress#getLocalHost()}. 
     * @param lhost remote computer name or "localhost"
     * @param lport remote port number
     * @exception IOException if hostname/IP address is invalid, i.e., UnknownHostException;
     * or if port parameter is outside the specified range of valid port values, 
     * which is between 0 and 65535, inclusive
     */
    private SocketReader(String lhost, int lport) throws IOException {
        if (lhost != null && lhost.length() > 0) { host = lhost; }
        if (lport > 0) { port = lport; } 
        InetAddress address;
        if ("localhost".equalsIgnoreCase(host)) {
            address = InetAddress.getLocalHost();
        } else {
            // Can throw exception -> JVM quits.
            address = InetAddress.getByName(host);
        }
        // Can throw exception -> JVM quits
        socket = new Socket(address, port);
        // The reader thread starts before the writer exists, so messages can be queued while setup
        // is still going on.
        readerThread = new Thread(this);
        readerThread.start();
        writer = new PrintWriter(socket.getOutputStream(),false);
        ElementLogger.log("sp", "SocketReader(" + host + "," + port + ") sock=" + socket);
    }

    /** Close writer, socket. Request stop for socket listener thread.
     * <p>Occassionally a close here can raise a "broken pipe" (in the socket)
     * exception on the other side, probably because the other side was in the act of 
     * printing something. */
    public synchronized final void close() {
        // While the reader thread is alive this only asks it to stop; the socket is closed later,
        // when run() calls close() again after setting readerThread to null.
        if (readerThread != null) { requestStop(); }

        if (writer != null) {
            writer.close();
            writer = null;
        }
        
        if (readerThread == null && socket != null) {
            try {
            	socket.close();
            } catch (IOException e) {
            }
            socket = null;
        }
}
    public final boolean isConnected() {
    	if(socket == null) {
    		return false;
    	}
    	return socket.isConnected();
    }

    /** Sets {@link #stopRequested} and interrupts the reader thread. */
    private synchronized void requestStop() {
        stopRequested = true;
        // Interrupting does not unblock a socket read, so the thread sees the flag only once the
        // current read returns.
        readerThread.interrupt(); 
    }
    /** @return {@link #stopRequested} */
    private synchronized boolean isStopRequested() {
        return stopRequested;
    }

    /** Listen on socket until close() or {@link #requestStop()}; enqueue messages for {@link #takeMessage()}.
    * @see java.lang.Runnable#run() 
    */
   public void run() {
       BufferedReader in = null;
       try {
           in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
           ElementLogger.log("sp", "inSock=" + socket + " inStream=" + in);
           String message;
           while( ! isStopRequested()) {
             message = readUntilEom(in,0);
             ElementLogger.log("sp", "listener received:\n" +  message);
             // An empty message, from end of stream or from a zero byte with nothing before it,
             // ends the loop; two zero bytes in a row therefore end the input.
             if (message.length() <= 0) { break; } // end of input
             enqueue(message);
           }
       } catch (Exception exc) {
           exc.printStackTrace();
       }
       // Reached on both normal end and exception, so a caller blocked in takeMessage() always
       // gets null in the end.
       enqueue(null); // null signals end of input to takeMessage()
       synchronized(this) {
           // close() can be called asynchronously with the next two statments.
           if(in != null) { try { in.close(); } catch (IOException ignore) { } }
           readerThread = null;
       }
       this.close();
   }

    /** Read messages up to eom
     * @param reader the reader to read
     * @return result of {@link StringWriter#toString()}
     * @throws IOException if read error
     */
    private static String readUntilEom(Reader reader, int eom) throws IOException {
        StringWriter buf = new StringWriter(4096);
        int c, count = 0;
        // Stops at eom or end of stream and does not store eom. Characters are decoded with the
        // platform charset, so eom is compared with a char, not a raw byte.
        while(0 <= (c = reader.read()) && c != eom) {
            count++;
        	if (c == 13) { ElementLogger.log("sp", "CR return is found at offset " + count); }
            buf.write(c);
        }
        ElementLogger.log("sp", "readToEom(" + eom + "): " + buf);
        return buf.toString();
    }
    /**
     * Block until messages are added to the queue; remove and return them.
     * @return next message
     */
    public final synchronized String takeMessage() {
        // The wait sits in a loop so that a wakeup with an empty queue waits again. Interrupts are
        // printed and ignored, so the call returns only with a message or with the null end
        // marker.
        while (isEmpty()) {
            try { wait();
            } catch(InterruptedException ie) { ie.printStackTrace(); }
        }
        return removeFirst();
    }
    /**
     * Add message to end of queue and resume {@link #takeMessage()}.
     * @param message
     * @return LinkedList#size()
     */
    private synchronized int enqueue(String message) {
        int count;
        addLast(message);
        count = size();
        notifyAll();
        return count;
    }

    /*------------------------------------------------------------------------------
     * START - main()
     *------------------------------------------------------------------------------*/
    public static void main(String[] args) {
        String lhost = null;
        int lport = -1;
        for (int ii = 0; ii < args.length; ii++) {
            if (args[ii].startsWith("host=")) {
                lhost = args[ii].substring("host=".length());
            } else if (args[ii].startsWith("port=")) {
                // A port that is not a number throws NumberFormatException, which is not caught
                // here.
                lport = Integer.parseInt(args[ii].substring("port=".length()));
            } else {
                System.err.println("Unexpected argument " +  args[ii] + ". " + "Usage:\n" + "  java util.SocketReader"
                		+ " [host={DNSname}] [port={portNumber}]\n" 
                		+ "where--\n" 
                		+ "  {DNSname} is the name of the remote computer (default is localhost)\n" 
                		+ "  {portNumber} is the TCP port number of the remote program {default is " + 1502 + ")\n");
                return; // <--- early exit
            }
        }
        SocketReader reader;
        try {
            reader = new SocketReader(lhost, lport);
        } catch (IOException e) {
            System.err.println("Error creating instance: " + e + ": " + "Usage:\n" 
                    + "  java util.SocketReader"
                    + " [host={DNSname}] [port={portNumber}]\n" 
                    + "where--\n" 
                    + "  {DNSname} is the name of the remote computer (default is localhost)\n" 
                    + "  {portNumber} is the TCP port number of the remote program {default is " + 1502 + ")\n");
            e.printStackTrace();
            return; // <--- early exit
        }
        try {
            SwingUtilities.invokeAndWait(new SocketReaderInitTask(reader));
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        String message = null;
        // Prints each message followed by a blank line until the null end marker arrives.
        while(null != (message = reader.takeMessage())) { 
        	System.out.println(message);
        	System.out.println();
        }

    }    
}
