package syrodor.storage.database;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.util.Properties;

/**
 * Class for connecting and interacting with a database via JDBC.
 *
 */

public class DbGateway {
    private Statement statement;
    private Connection con;
    private String dbUrl;
    private Properties conProps;
    
    /**
     * Constructor for the DbGateway class.
     */
    public DbGateway(String url, String userId, String password) throws SQLException {
	super();
	dbUrl = url;
	connectDb(userId, password);
    }
    
    /**
     * Method to reconnect to the database using the stored user and password.
     * @return
     *	return any warnings (errors are thrown)
     * @exception SQLException e
     *	if error can't create connection
     */
    public String reconnectDb() throws SQLException {
	// Relies on connectDb having run once; before that conProps is null and this call fails.
	return connectDb(conProps.getProperty("user"), conProps.getProperty("password"));
    }
    
    /**
     * Method to connect to a database with the given user and password.
     * @param user user name of the database
     * @param password password of the database
     * @return
     *	return any warnings (errors are thrown)
     * @exception SQLException e
     *	if error can't create connection
     */
    public String connectDb(String user, String password) throws SQLException {
	// if we are reconnecting, first disconnect
	if (con != null) {
	    // Closing the old statement and connection first keeps a reconnect from leaving the
	    // previous ones open.
	    disconnectDb();
	}
	
	// check if any properties have been set.  If not, set them
	if (conProps == null) {
	    conProps = new Properties();
	}
	// The credentials are kept in conProps so reconnectDb and refreshStatement can log in again
	// without the caller.
	conProps.put("user", user);
	conProps.put("password", password);
	
	try {
	    con = DriverManager.getConnection(dbUrl, conProps);
	} catch (SQLException e) {
	    // On failure both fields are cleared, so isConnected reports false and the next query
	    // tries to reconnect.
	    statement = null;
	    con = null;
	    throw e;
	}
	
	// An empty string means no warnings; otherwise messages are joined between the start and end
	// markers with no separators.
	StringBuffer returnBuf = new StringBuffer();
	// gather any warnings here
	SQLWarning warnings = con.getWarnings();
	if (warnings != null) {
	    returnBuf.append("Connection generated warnings.");
	    while (warnings != null) {
		returnBuf.append(warnings.getMessage());
		warnings = warnings.getNextWarning();
	    }
	    returnBuf.append("End Warnings.");
	}
	return returnBuf.toString();
    }
    
    
    /**
     * Method to disconnect from the database.  It just swallows any errors.
     */
    public void disconnectDb() {
	// One SQLException ends the try, so if closing the statement throws, the connection is not
	// closed and con stays set.
	try {
	    if (statement != null) {
		statement.close();
		statement = null;
	    }
	    if (con != null) {
		con.close();
		con = null;
	    }
	} catch (SQLException ignored) {}
    }
    
    /**
     * Method to tell the caller if the connection is open.
     * @returns <code>true</code> if the connection is open, <code>false</code> otherwise
     * @exception SQLException
     *	if there is a failure during JDBC connection closed check
     */
    public boolean isConnected() throws SQLException {
	// Evaluation stops at the null check, so con.isClosed is never called on a null connection.
	return ((con != null) && (con.isClosed() == false));
    }
    
    /**
     * Method to execute a query.
     * @param sqlStatement SQL statement string to be executed
     * @return the result
     * @exception SQLException e
     *	if experience an SQL error trying to execute the statement
     */
    public ResultSet query(String sqlStatement) throws SQLException {
	refreshStatement();
	return statement.executeQuery(sqlStatement);
    }
    
    /**
     * Method to execute an update.  Will reopen the database connection if necessary.
     * @param sqlStatement SQL statement string to be executed
     * @return number of rows updated
     * @exception SQLException e
     *	if experience an SQL error trying to execute statement
     */
    public int update(String sqlStatement) throws SQLException {
	refreshStatement();
	return statement.executeUpdate(sqlStatement);
    }
    
    /**
     * Method to commit statements unless there are a rollback method.
     * @exception SQLException e
     *	if cannot commit.
     */
    public void commit() throws SQLException {
	// throws exception if cannot commit is ok
	con.commit();
    }
    
    /**
     * Method to rollback statements, prior to commiting.
     * @exception SQLException e
     *	if cannot rollback
     */
    public void rollback() throws SQLException {
	// throws exception if cannot rollback is ok
	con.rollback();
    }
    
    /**
     * Method to make sure the connection is open and create a fresh statement.
     */
    protected void refreshStatement() throws SQLException {
	// if a connection isn't open, reopen it
	if ((con == null) || (con.isClosed() == true)) {
	    // Clearing con first stops connectDb from trying to disconnect a connection that is
	    // already closed.
	    con = null;
	    reconnectDb();
	}
	// close the previous statement (and its result set), then open up a new one for use
	if (statement != null) {
	    statement.close();
	}
	statement = con.createStatement();
    }
}
