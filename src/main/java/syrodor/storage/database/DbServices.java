package syrodor.storage.database;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Services to manage connections to a database.
 *
 */
public class DbServices {
    private DbGateway database;
    private String databaseUrl;
    private String user;
    private String password;
    
    /**
     * Constructor for database services.
     * The information provided is proxied to the database gateway when needed.
     * @param dbUrl the URL used to access the database store.
     * @param dbUser the user name used to login to the database store.
     * @param dbPassword the password used to login to the database store.
     */
    public DbServices(String dbUrl, String dbUser, String dbPassword) {
	super();
	databaseUrl = dbUrl;
	user = dbUser;
	password = dbPassword;
	// A failed first connection is only printed; database stays null and getDb retries on the
	// first query or update.
	try {
	    initDb();
	} catch (SQLException e) {
	    e.printStackTrace();
	}
    }
    
    /**
     * Method to create a new database gateway.
     * a new database gateway will be created each time this method is called.
     */
    private void initDb() throws SQLException {
	database = new DbGateway(databaseUrl, user, password);
    }
    
    /**
     * Method to get the database gateway.
     * The gateway will only be created if it is not already open.
     * @return a database gateway.
     */
    private DbGateway getDb() throws SQLException {
	// A missing or closed gateway is replaced with a new one built from the stored URL and
	// credentials.
	if (database == null || !database.isConnected()) {
	    initDb();
	}
	return database;
    }
    
    /**
     * Method to close this database service.  Releases all connections held by this service.
     */
    public void close() {
	// Nothing to release while the first connection failed and no query has since created a gateway.
	if (database != null) {
	    database.disconnectDb();
	}
    }
    
    /**
     * Method to determine if the database store is connected.
     * @return <code>true</code> if the database store is connected, <code>false</code> otherwise.
     */
    public boolean isConnected() throws SQLException {
	return database != null && database.isConnected();
    }
    
    /**
     * Method to execute a query on the database.
     * @param sqlStatement SQL statement string to be executed
     * @return the result
     * @exception SQLException e
     *	if experience an SQL error trying to execute the statement
     */
    public ResultSet query(String sqlStatement) throws SQLException {
	return getDb().query(sqlStatement);
    }
    
    /**
     * Method to execute an update on the database.
     * @param sqlStatement SQL statement string to be executed
     * @return number of rows updated
     * @exception SQLException e
     *	if experience an SQL error trying to execute statement
     */
    public int update(String sqlStatement) throws SQLException {
	return getDb().update(sqlStatement);
    }
}
