package syrodor.chat;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;

/**
 * Pipes outgoing client messages from Syrodor
 * to a connect IRC server.
 *
 *
 */

class ChatWriter {

    /** Initializes the ChatWriter agent with the server
     * socket to use.
     *
     * @param s the server socket.
     */

    ChatWriter(Socket s) throws IOException {
        OutputStream os = s.getOutputStream();
        // Autoflush is on, so each println reaches the server at once; text uses the platform
        // default charset.
        this.out = new PrintWriter ( new OutputStreamWriter ( os ), true );
    }

    void closeConnection ( )
    {
        out.close ( );
    }

    void quit(String message) {
        out.println("QUIT :" + message);
    }

    void part(String channel) {
        out.println("PART " + channel);
    }

    void sendMessage(String channel, String msg) {
        // A newline would end the IRC line and let the rest be read as a new command, so it is
        // turned into a space.
        msg = msg.replace('\n', ' ');
        out.println("PRIVMSG " + channel + " :" + msg);
    }

    void nick(String n) {
        out.println("NICK " + n);
    }

    void user(String nick, String name) {
        // The two "-" fill the USER mode and unused fields; the real name follows the colon and
        // may contain spaces.
        out.println("USER " + nick + " - - :" + name);
    }

    void pong(String pongto) {
        out.println("PONG :" + pongto);
    }

    void joinChannel(String channel) {
        out.println("JOIN " + channel);
    }

    private PrintWriter out;
}
