package syrodor.workbench.event;

import syrodor.workbench.Connection;

import java.util.EventObject;

/**
 * Tells a ConnectionListener which Connection the ConnectionManager has
 * just made or broken.
 */
public class ConnectionEvent extends EventObject {

    /**
     * @param source the ConnectionManager.
     * @param connection the Connection made or broken.
     */
    public ConnectionEvent(Object source, Connection connection) {
        // EventObject throws IllegalArgumentException for a null source; the connection itself is
        // stored without a check.
        super(source);
        this.connection = connection;
    }

    public Connection getConnection() {
        return connection;
    }

    private Connection connection;
}
