/*
 * Waits for a single client on TCP port 1502 and relays keyboard input to it. Typed lines are
 * collected until an empty line, and then the block is sent followed by a zero byte. A
 * SocketReader on its own thread reads the client's zero-terminated replies. The session ends on
 * "q" or at end of input.
 */
package syrodor.vlab.event.parsing.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;

public class ConsoleServer {
    private ServerSocket serverSocket;
    private int port = 1502;
    private SocketReader socketReader;
    private int clientCount = 0;
    
    public ConsoleServer() throws IOException {
        serverSocket = new ServerSocket(port);
        // Blocks until a client connects, so the constructor does not return until the session is
        // over.
        Socket socket = serverSocket.accept();
        // a single client: stop listening once it is here
        serverSocket.close();
        socketReader = new SocketReader(socket);
        new Thread(socketReader).start();
        
        PrintWriter socketWriter = new PrintWriter(socket.getOutputStream(), false);
        BufferedReader reader = new BufferedReader(new InputStreamReader(System.in));
        // read from the keyboard and print into the socket on a complete command
        String line;
        StringBuffer message = new StringBuffer();
        line = reader.readLine();
        while (line != null && !"q".equals(line) && socket.isConnected()) {
        	message.append(line).append("\n");
        	// For example, typing "a", "b" and then "" sends "a\nb\n\n" followed by byte 0, which
        	// is the end-of-message mark SocketReader splits on.
        	if(line.length() <= 0) {
                socketWriter.print(message.toString());
                socketWriter.write(0);
                socketWriter.flush();
                message.delete(0, message.length());
        	}
            line = reader.readLine();
        }
        reader.close();
        socketReader.close();
        socket.close();
    }
    
    public static void main(String[] args) {
        try {
            new ConsoleServer();
        } catch (Exception e) {
            // end here
        }
    }    
}
