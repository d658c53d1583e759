package syrodor.chat;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Regroups a text-but protocol IRC message into a more
 * easily parsable form.
 *
 */

public class IRCLine {

    /**
     * Regroups the IRC raw message line
     * into separate tokens.
     */
    public IRCLine ( String str ) {
        StringTokenizer st = new StringTokenizer ( str );

        this.str = str;

        // str must hold at least one token, and one more if it starts with a prefix.
        String s = st.nextToken ( );

        if ( str.charAt ( 0 ) == ':' )
        {
            s = s.substring ( 1 );

            prefix = new String ( s );

            from = new String ( prefix );
            int mark;
            if ( ( mark = from.indexOf ( '@' ) ) != -1 )
                from = from.substring ( 0, mark );
            if ( ( mark = from.indexOf ( '!' ) ) != -1 )
                from = from.substring ( 0, mark );

            s = st.nextToken ( );
        }

        command = s;
        boolean isTrailer = false;

        while (st.hasMoreTokens() && !isTrailer) {
            s = st.nextToken ( );

            // The first token starting with ':' ends the params; everything after that colon is
            // the trailing text.
            if (s.charAt(0) == ':') {
                isTrailer = true;
                continue;
            }
            else {
                // params stays null when the line has no middle parameters.
                if (params == null) {
                    params = new Vector ( );
                }

                params.addElement(s);
            }
        }

        if (isTrailer) {
            // For "PING :abc", s is ":abc" at offset 5, so trailing is "abc". trailing stays null
            // when no token starts with ':'. The first " :" begins the trailing text, which may
            // repeat s.
            int trailoffset = str.indexOf(" " + s) + 1;
            this.trailing = str.substring(trailoffset + 1);
        }
    }

    /**
     * Returns the full IRC message line
     * for debugging purposes.
     *
     * @return the full IRC message line
     * for debugging purposes.
     */

    @Override
    public String toString ( )
    {
        return str;
    }

    /** The prefix is the name of the server or originating
     * client if present.
     */

    public String prefix            = null;

    /**
     * The from string derived from the prefix.
     */

    public String from              = null;

    /**
     * The command is the IRC command sent by
     * the server.
     */

    public String command           = null;

    /**
     * The params are space delimited parameters for IRC
     * commands.
     */

    public Vector params     = null;

    /**
     * The trailing is similar to the params, but is
     * the last parameter: it comes after the colon.
     */

    public String trailing = null;

    /**
     * The full IRC message line for debugging.
     */

    public String str = null;
}
