/*
 * Exercises DbServices: connecting and closing, row counts from update, reading a query's
 * ResultSet by index and by column label, reopening the connection after close, and a connection
 * that fails. Each test gets a new DbServices in connect and closes it in close, so close also
 * runs after tests that have already closed it, or whose connection never opened.
 */
package syrodor.storage.database;

import static org.junit.Assert.*;

import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * DbServices against a real PostgreSQL server. The server is named by the system properties
 * db.url, db.user and db.password, or the environment's DB_URL, DB_USER and DB_PASSWORD, and is
 * otherwise the one .ci/run starts on 127.0.0.1. Without a server these tests fail.
 */
public class DbServicesTest {
  /**
   * A system property wins; otherwise the environment variable is its default, and when both are
   * unset the fixed fallback is used.
   */
  private static String setting(String property, String variable, String otherwise) {
    String value = System.getProperty(property, System.getenv(variable));
    return value != null ? value : otherwise;
  }

  static final String URL = setting("db.url", "DB_URL", "jdbc:postgresql://127.0.0.1:5432/vlab");
  static final String USER = setting("db.user", "DB_USER", "vlab");
  static final String PASSWORD = setting("db.password", "DB_PASSWORD", "vlab");

  private DbServices db;

  @Before
  public void connect() {
    db = new DbServices(URL, USER, PASSWORD);
  }

  @After
  public void close() {
    db.close();
  }

  @Test
  public void connectsAndCloses() throws Exception {
    // The message names the URL, so a missing server is told apart from a fault in DbServices.
    assertTrue("no database server at " + URL, db.isConnected());
    db.close();
    assertFalse(db.isConnected());
  }

  @Test
  public void updateThenQueryBack() throws Exception {
    // Removes a table left behind by an earlier run that stopped before its final DROP.
    db.update("DROP TABLE IF EXISTS flask");
    // Creating a table reports 0 rows, the insert reports its 2 rows, and the update reports the 1
    // row its WHERE matches.
    assertEquals(0, db.update("CREATE TABLE flask (name VARCHAR(20), volume_ml INTEGER)"));
    assertEquals(2, db.update("INSERT INTO flask VALUES ('beaker', 250), ('erlenmeyer', 500)"));
    assertEquals(1, db.update("UPDATE flask SET volume_ml = 600 WHERE name = 'erlenmeyer'"));

    // ORDER BY name puts beaker first; the reads switch between column index and label to cover
    // both.
    ResultSet rows = db.query("SELECT name, volume_ml FROM flask ORDER BY name");
    assertTrue(rows.next());
    assertEquals("beaker", rows.getString(1));
    assertEquals(250, rows.getInt("volume_ml"));
    assertTrue(rows.next());
    assertEquals("erlenmeyer", rows.getString("name"));
    assertEquals(600, rows.getInt(2));
    assertFalse(rows.next());
    db.update("DROP TABLE flask");
  }

  @Test
  public void queryAfterCloseReconnects() throws Exception {
    db.close();
    // A query on a closed service opens the connection again; SELECT 6 * 7 needs no table.
    ResultSet rows = db.query("SELECT 6 * 7");
    assertTrue(rows.next());
    assertEquals(42, rows.getInt(1));
    assertTrue(db.isConnected());
  }

  @Test
  public void aFailedFirstConnectionIsNotConnectedAndCloses() throws Exception {
    // Connecting to this URL fails, and close must then return without throwing.
    DbServices down = new DbServices("jdbc:postgresql://127.0.0.1:1/vlab", USER, PASSWORD);
    down.close();
    assertFalse(down.isConnected());
  }

  @Test
  public void aNewStatementClosesThePreviousOne() throws Exception {
    // Each query replaces the service's statement, so a ResultSet from an earlier query cannot be
    // read after the next one.
    Statement first = db.query("SELECT 1").getStatement();
    db.query("SELECT 2");
    assertTrue(first.isClosed());
  }
}
