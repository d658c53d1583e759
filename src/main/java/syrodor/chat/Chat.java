package syrodor.chat;

import syrodor.chat.event.ChatEvent;
import syrodor.chat.event.ChatListener;
import syrodor.chat.messages.ActionMessage;
import syrodor.chat.messages.ChatMessage;
import syrodor.chat.messages.ClientMessage;
import syrodor.chat.messages.EnterMessage;
import syrodor.chat.messages.ErrorMessage;
import syrodor.chat.messages.LeaveMessage;
import syrodor.chat.messages.MotdMessage;
import syrodor.chat.messages.WelcomeMessage;
import syrodor.international.In;

import java.io.IOException;
import java.net.Socket;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Connects to an IRC server and processes
 * IRC input and output.
 *
 */

public class Chat {

    /**
     * Creates a new Chat object for the given
     * server address. This constructor does not
     * open a connection or log into an IRC network.
     */

    public Chat(String serverIP, int serverPort) {
        this.serverIP = serverIP;
        this.serverPort = serverPort;
    }

    /**
     * Logs into IRC with the specified nick and name.
     *
     * @param nick the IRC nick of the user.
     * @param name the real name of the user.
     */

    public void login ( String nick, String name )
    {
        this.nick = nick;
        this.name = name;

        // Create the SERVER channel, or the client
        // does not know where to send infomessages.

        if ( getChannel ( "SERVER" ) == null ) {
            createChannel ( "SERVER" );
        }

        // Open a socket to the server and initialize I/O

        deliverMessage ( new ClientMessage ( "SERVER", In.translate(
            "Connecting to chat server..." ) ) );

        try
        {
            // On failure nothing is sent and no loggedIn event fires; the nick and name stay set,
            // and the channels are told of the error.
            initializeIO ( );
        }
        catch ( Exception e )
        {
            System.err.println ( In.translate( "Error in IRC I/O initialization." ) );
            deliverMessage ( new ErrorMessage ( -1, In.translate( "Error in IRC I/O initialization." ) ) );
            return;
        }

        // Registration sends NICK before USER.
        outputWriter.nick ( nick );
        outputWriter.user ( nick, name );

        // rejoin channels

        for ( int i = 0; i < channels.size ( ); i++ )
        {
            Channel c = (Channel) channels.elementAt ( i );

            if ( c.getName ( ).charAt ( 0 ) == '#' ||
                c.getName ( ).charAt ( 0 ) == '&' )
            {
                outputWriter.joinChannel ( c.getName ( ) );
            }
        }

        // Send a loggedIn message.

        ChatEvent ce = new ChatEvent ( this, null );

        // loggedIn fires once NICK and USER are written, not when the server replies.
        for ( int i = 0; i < listeners.size ( ); i++ )
        {
            ChatListener l = (ChatListener) listeners.elementAt(i);
            l.loggedIn(ce);
        }
    }

    /**
     * Logs out of IRC. A LoggedOut event
     * will be sent to all ChatListeners.
     */

    public void logout ( )
    {
        // Does nothing when not connected.
        if ( isIoInitialized ( ) )
        {
            // tell the server about logout

            outputWriter.quit ( In.translate ( "User logged out." ) );

            // shut down the sockets and threads

            closeConnection ( );

            // generate leavemessages

            for ( int i = 0; i < channels.size ( ); i++ )
            {
                Channel c = (Channel) channels.elementAt ( i );

                if ( c.getName ( ).charAt ( 0 ) == '#' ||
                    c.getName ( ).charAt ( 0 ) == '&' )
                {
                    c.messageReceived ( new LeaveMessage ( c.getName ( ), nick ) );
                }
            }

            // send loggedOut message

            ChatEvent ce = new ChatEvent ( this, null );

            for ( int i = 0; i < listeners.size ( ); i++ )
            {
                ChatListener l = (ChatListener) listeners.elementAt(i);
                l.loggedOut(ce);
            }
        }
    }

    /**
     * Returns a Vector of strings containing
     * usernames of users currently logged into
     * the IRC network.
     * @return a Vector of strings containing
     * usernames of users currently logged into
     * the IRC network.
     */

    public Vector getUserListing ( )
    {
        Vector returnValue = new Vector();

        Channel users = getChannel ( "&USERS" );

        if (users != null) {
            // Returns the &USERS channel's live member vector, or a fresh empty vector when that
            // channel does not exist.
            returnValue = users.getMembers();
        }

        return returnValue;
    }

    /**
     * Returns the IRC channel specified by
     * channelName.
     *
     * @param channelName the name of the
     * channel to return.
     *
     * @return the Channel for the specified
     * IRC channel, or null if there is none.
     */

    public Channel getChannel ( String channelName )
    {
        Channel returnValue = null;

        for ( int i = 0; i < channels.size ( ); i++ )
        {
            Channel c = (Channel) channels.elementAt ( i );

            // Names match case-insensitively, and the first match wins.
            if (c.getName ( ).equalsIgnoreCase ( channelName ) )
            {
                returnValue = c;
                break;
            }
        }

        return returnValue;
    }

    /**
     * Creates an IRC channel. This is actually
     * a multi-use method -- if the IRC channel
     * doesn't exist, it will be created, otherwise
     * the already existing object will be returned
     * instead.
     *
     * @param name the IRC channel name.
     * @return the Channel object for the channel,
     * just created or retrieved.
     */

    public Channel createChannel ( String name )
    {
        Channel returnValue = getChannel ( name );

        if ( returnValue == null )
        {
            returnValue = new Channel ( name, this );
            channels.addElement ( returnValue );

            // For # and & names this writes JOIN when connected; otherwise login joins it.
            if ( ( name.charAt ( 0 ) == '#' ||
                name.charAt ( 0 ) == '&' ) && isIoInitialized ( ) ) {
                outputWriter.joinChannel ( name );
            }

            // send the all important channelCreated event
            ChatEvent ce = new ChatEvent ( this, returnValue );

            // channelCreated fires after the channel is added, so listeners can already find it
            // with getChannel.
            for ( int i = 0; i < listeners.size ( ); i++ )
            {
                ChatListener l = (ChatListener) listeners.elementAt(i);
                l.channelCreated ( ce );
            }
        }

        return returnValue;
    }

    /**
     * Destroys an IRC channel.
     */
    public void partChannel ( Channel c )
    {
        if ( c != null )
        {
            if ( c.getName().charAt(0) == '#' ||
                    c.getName().charAt(0) == '&' )
            {
                // PART is sent only when connected; the local channel is destroyed either way.
                if ( isIoInitialized ( ) )
                    outputWriter.part ( c.getName ( ) );
            }

            // Channel listeners get channelDestroyed first, then the channel is removed, then chat
            // listeners are told.
            c.destroy ( );

            channels.removeElement ( c );

            ChatEvent ce = new ChatEvent ( this, c );

            for ( int i = 0; i < listeners.size ( ); i++ )
            {
                ChatListener l = (ChatListener) listeners.elementAt(i);
                l.channelDestroyed ( ce );
            }
        }
    }

    /**
     * Processes an IRC server message.
     *
     * @param line the server message to be
     * processed.
     */

    protected void processInput ( IRCLine line )
    {
        System.out.println ( line );
        Message m = null;
        String cmd = line.command;

        // The PONG echoes the PING's trailing text so the server keeps the connection open.
        if ( cmd.equals ( "PING" ) ) {
            outputWriter.pong ( line.trailing );
        }

        // ERR_NOSUCHNICK
        else if ( cmd.equals ( "401" ) ) {
            // For numeric replies params[0] is our own nick, so params[1] is the nick that was not
            // found.
            String nick = (String) line.params.elementAt(1);
            m = new ErrorMessage ( 401, line.trailing + ": " + nick );
        }
        else if ( cmd.charAt ( 0 ) == '4' || cmd.charAt ( 0 ) == '5' ) {
            m = new ErrorMessage ( Integer.parseInt ( cmd ), line.trailing );
        }
        else if ( cmd.equals ( "ERROR" ) ) {
            m = new ErrorMessage ( -1, line.trailing );
            System.out.println ( In.translate ( "Error message: " ) + line.trailing );
            // logout() runs before the ErrorMessage is delivered below.
            logout ( );
        }

        // RPL_WELCOME, RPL_YOURHOST, RPL_CREATED

        else if ( cmd.equals ( "001" ) || cmd.equals ( "002" ) || cmd.equals ( "003" ) ) {
            if ( getChannel ( "SERVER" ) == null ) {
                createChannel ( "SERVER" );
            }

            m = new WelcomeMessage ( line.trailing );
        }
        else if ( cmd.equals ( "375" ) || cmd.equals ( "372" ) ) {
            if ( getChannel ( "SERVER" ) == null ) {
                createChannel ( "SERVER" );
            }

            m = new MotdMessage ( line.trailing );
        }

        // RPL_TOPIC

        else if ( cmd.equals ( "332" ) ) {
            String title = In.translate ( "Welcome to " ) + "\"" + line.trailing + "\"";
            String target = (String) line.params.elementAt(1);
            m = new ChatMessage ( target, "SERVER", title );
        }

        // RPL_NAMREPLY

        else if ( cmd.equals ( "353" ) ) {

            String names = line.trailing;
            // NAMES reply params are our nick, a channel type symbol and the channel, e.g. "353 me
            // = #x :a b c", so the channel is at index 2.
            String target = (String) line.params.elementAt(2);
            m = new EnterMessage ( target, names );
        }

        // info messages
        else if ( cmd.equals ( "JOIN" ) ) {
            String name = line.from;

            // ignore our own join messages
            String target = line.trailing;
            // Our own JOIN adds nothing; the NAMES reply that follows fills the member list.
            if (!name.equalsIgnoreCase ( this.nick ) ) {
                m = new EnterMessage ( target, name );
            }
        }
        else if ( cmd.equals ( "PART" ) ) {
            String name = line.from;
            String target = (String) line.params.elementAt(0);
            m = new LeaveMessage ( target, name );
        }
        else if ( cmd.equals ( "QUIT" ) ) {
            String name = line.from;
            // QUIT carries no channel, so the empty target sends the leave to every channel.
            // Channels without that member ignore it.
            m = new LeaveMessage ( "", name );
        }
        else if ( cmd.equals ( "PRIVMSG" ) ) {
            String target = (String) line.params.elementAt(0);

            // A message addressed to our nick is filed under the sender, which creates a private
            // channel. Its name does not start with # or &, so no JOIN is sent.
            if ( target.equals ( this.nick ) ) {
                target = line.from;
            }

            if ( getChannel ( target ) == null ) {
                createChannel ( target );
            }

            String message = line.trailing;

            if (message.charAt(0) == 1 && message.startsWith("ACTION ", 1)) {

                message = message.substring(8,message.length() - 1);

                m = new ActionMessage ( target, line.from, message);
            }
            else {
                m = new ChatMessage(target, line.from, message);
            }
        }

        if (m != null) {
            deliverMessage(m);
        }
    }

    /**
     * Processes user input.
     */

    protected void processOutput(Channel source, String toSend) {

        // Without a connection the error goes back to the channel that tried to send.
        if (!isIoInitialized()) {
            source.messageReceived(new ErrorMessage(-1, "Not connected to server."));
            return;
        }

        if (toSend.length() > 0) {

            Message feedback = null;

            // handle slash commands first
            if (toSend.charAt(0) == '/') {
                StringTokenizer tokenizer = new StringTokenizer(toSend);

                // The command is lower-cased and loses its leading slash, so "/JOIN" and "/join"
                // match alike.
                String command = tokenizer.nextToken().substring(1);
                command = command.toLowerCase();

                if (command.equals("help"))
                {
                    if (tokenizer.hasMoreTokens())
                    {
                        String usage = getHelpMessage
                          ( tokenizer.nextToken().toLowerCase() );

                        feedback = new ClientMessage ( source.getName(),
                            usage );
                    }
                    else
                    {
                        String target = source.getName();

                        source.messageReceived ( new ClientMessage ( target,
                            "HELP" ) );
                        source.messageReceived ( new ClientMessage ( target,
                            "JOIN" ) );
                        source.messageReceived ( new ClientMessage ( target,
                            "MSG" ) );
                        source.messageReceived ( new ClientMessage ( target,
                            "PART" ) );

                        feedback = new ClientMessage ( target,
                            getHelpMessage ( "help" ) );
                    }
                }
                else if (command.equals("j") || command.equals("join")) {
                    if (!tokenizer.hasMoreTokens())
                    {
                        String usage = getHelpMessage
                          (command);

                        feedback = new ClientMessage
                          (source.getName(), usage);
                    }
                    else {
                        while (tokenizer.hasMoreTokens()) {
                            String channel = tokenizer.nextToken();

                            // Only # is added: "/join a b" joins #a and #b, and "&a" becomes
                            // "#&a".
                            if (channel.charAt(0) != '#') {
                              channel = "#" + channel;
                            }

                            createChannel(channel);
                        }
                    }
                }
                else if (command.equals("me")) {
                    if (tokenizer.hasMoreTokens()) {
                        StringBuffer message = new StringBuffer();

                        while (tokenizer.hasMoreTokens()) {
                            message.append(tokenizer.nextToken());

                            if (tokenizer.hasMoreTokens()) {
                                message.append(" ");
                            }
                        }

                        // char 1 wraps the CTCP ACTION so other clients show it as an action; the
                        // local echo carries only the plain text.
                        char c = 1;
                        String text = c + "ACTION " + message.toString() + c;

                        outputWriter.sendMessage(source.getName(), text);

                        feedback = new ActionMessage(source.getName(),
                            this.nick,
                            message.toString());
                    }
                } else if (command.equals("msg")) {

                    // Needs a nick plus at least one word. A sent /msg produces no local echo.
                    if (tokenizer.countTokens() < 2) {
                        String usage = getHelpMessage(command);
                        feedback = new ClientMessage(source.getName(),
                            usage);
                    } else {

                        String nick = tokenizer.nextToken();

                        StringBuffer message = new StringBuffer();

                        while (tokenizer.hasMoreTokens()) {
                            message.append(tokenizer.nextToken());

                            if (tokenizer.hasMoreTokens()) {
                                message.append(" ");
                            }
                        }

                        outputWriter.sendMessage(nick, message.toString());
                    }
                }
                else if (command.equals("part")) {
                    if (tokenizer.hasMoreElements())
                    {
                        String channelName = (String)
                          tokenizer.nextElement();

                        // The name is tried as typed first, then with a # in front, so "/part x"
                        // finds "#x".
                        if (!channelName.startsWith("#") &&
                            getChannel(channelName) == null &&
                            getChannel("#" + channelName) != null)
                        {
                            channelName = "#" + channelName;
                        }

                        Channel c = getChannel(channelName);

                        if (c == null) {
                            String target = source.getName();
                            String error = "No such channel: " +
                                channelName;
                            feedback = new ClientMessage (target,
                                error);
                        }
                        else {
                                partChannel(c);
                        }
                    }
                    else {
                        // With no argument the current channel is left, including a private chat.
                        partChannel(source);
                    }
                }
                else
                {
                    feedback = new ClientMessage ( source.getName ( ),
                        "No such command: " + command.toUpperCase ( ) );
                }
            }

            // just a plain old boring text
            // string to be sent to a channel
            // or user on IRC.

            else {
                // The server does not echo our own PRIVMSG, so the text is also shown locally as a
                // ChatMessage.
                outputWriter.sendMessage(source.getName(), toSend);
                feedback = new ChatMessage(source.getName(), this.nick, toSend);
            }

            // make sure feedback received
            if (feedback != null) source.messageReceived(feedback);
        }
    }

    /**
     * Returns an informational
     * help string for the specified command.
     *
     * @param command the command to return
     * information about.
     */

    protected String getHelpMessage ( String command )
    {
        String help;

        // Matches lower-case names only; processOutput lower-cases a topic given to /help.
        if (command.equals("help")) {
            help = "Usage: /HELP [command]";
        }
        else if (command.equals("j") || command.equals("join")) {
            help = "Usage: /" + command.toUpperCase() +
                " [channel]";
        }
        else if (command.equals("msg")) {
            help = "Usage: /MSG [nick] [message]";
        }
        else if (command.equals("part")) {
            help = "Usage: /PART <channel>";
        }
        else {
            help = "Unknown command: " + command.toUpperCase();
        }

        return help;
    }

    /**
     * Delivers a message to the appropriate
     * IRC channel.
     *
     * @param m the message to deliver.
     */

    protected void deliverMessage(Message m) {

        Enumeration e = channels.elements();

        while (e.hasMoreElements()) {

            Channel c = (Channel) e.nextElement();

            String target = m.target;

            // An empty target reaches every channel. Other targets match case-insensitively, and a
            // message with no matching channel is dropped.
            if (target.equalsIgnoreCase(c.getName()) ||
                target.equals("")) {

                c.messageReceived(m);
            }
        }
    }

    /**
     * Returns true if the io subsystems
     * are initialized; false otherwise.
     *
     * @return true if the io subsystems
     * are initialized; false otherwise.
     */

    protected boolean isIoInitialized ( )
    {
        // A non-null socket is the only connection flag; closeConnection clears it.
        return ( serverSocket != null );
    }

    /**
     * Initializes the I/O subsystem on this Chat object.
     *
     * @exception IOException if an IOException occurs while
     * initializing I/O.
     */

    protected void initializeIO() throws IOException {
        serverSocket = new Socket ( serverIP, serverPort );
        inputReader = new ChatReader ( this, serverSocket );
        outputWriter = new ChatWriter ( serverSocket );
    }

    /**
     * Closs all connections and shuts down threads.
     */

    protected void closeConnection ( )
    {
        // Closing the reader first clears its loop flag, so the IOException its thread gets from
        // the closed stream does not keep it reading.
        inputReader.closeConnection ( );
        inputReader = null;
        outputWriter.closeConnection ( );
        outputWriter = null;
        try
        {
            serverSocket.close ( );
        }
        catch ( Exception ignored )
        {
        }
        serverSocket = null;
    }

    /**
     * Adds a ChatListener to this Chat object's list
     * of ChatListeners.
     *
     * @param l the ChatListener to add.
     */

    public void addChatListener(ChatListener l) {
        listeners.addElement(l);
    }

    /**
     * Removes a ChatListener from this object's
     * list of ChatListeners.
     *
     * @param l the ChatListener to remove.
     */

    public void removeChatListener(ChatListener l) {
        listeners.removeElement(l);
    }

    /**
     * Returns the nick for the user currently
     * logged into chat.
     *
     * @return the nick for the user currently
     * logged into Chat.
     */

    public String getNick() { return this.nick;
    }

    /**
     * Returns the realname for the user currently
     * logged into IRC.
     *
     * @return the realname for the user currently
     * logged into IRC.
     */

    public String getName() {
        return this.name;
    }

    // channels is a Vector of Channel objects

    private Vector channels = new Vector();

    // for the current chat user
    private String nick = "";
    private String name = "";

    // the irc server to use

    private String serverIP = null;
    /**
     * The constructor always overwrites this default.
     */
    private int serverPort = 6667;

    // socket connection to irc

    private Socket serverSocket;

    // reader for the server messages
    private ChatReader inputReader;

    // writer to send messages

    private ChatWriter outputWriter;

    // lists of ChatListeners
    private Vector listeners = new Vector();
}
