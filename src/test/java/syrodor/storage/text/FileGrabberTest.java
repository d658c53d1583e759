/*
 * Tests FileGrabber.getFile on local paths: the text is read as UTF-8, CRLF becomes LF and a final
 * newline is added, and null comes back for a null path or a missing file. It also covers paths
 * written with backslashes and a registered codebase folder that is tried before the plain path,
 * and shows that getRemoteFile returns the bytes as written. The codebase registration is static,
 * so noCodebase clears it after every test.
 */
package syrodor.storage.text;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Reading a local file through FileGrabber, as the lab reads its problem files.
 */
public class FileGrabberTest {
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  /**
   * Without this reset, a codebase registered in one test would redirect the relative paths of the
   * next.
   */
  @After
  public void noCodebase() {
    FileGrabber.registerAppletCodebase(null);
  }

  private File oracle(File dir) throws Exception {
    File f = new File(dir, "Oracle.xml");
    FileOutputStream out = new FileOutputStream(f);
    // A non-ASCII character, a CRLF and no final newline, so the expected strings show the UTF-8
    // decoding, the CRLF-to-LF change and the added newline.
    out.write("<title>25\u00b0C</title>\r\n<data/>".getBytes("UTF-8"));
    out.close();
    return f;
  }

  @Test
  public void readsLocalFileAsUtf8WithNewlines() throws Exception {
    File f = oracle(folder.getRoot());

    assertEquals("<title>25\u00b0C</title>\n<data/>\n", FileGrabber.getFile(f.getPath()));
    assertNull(FileGrabber.getFile(null));
  }

  @Test
  public void missingFileGivesNullAfterBothSeparators() throws Exception {
    assertNull(FileGrabber.getFile(new File(folder.getRoot(), "missing.xml").getPath()));
    oracle(folder.newFolder("problems"));
    // Backslash separators, which are accepted even where the platform separator is '/'.
    String windows = folder.getRoot().getPath() + "\\problems\\Oracle.xml";
    assertEquals("<title>25\u00b0C</title>\n<data/>\n", FileGrabber.getFile(windows));
  }

  @Test
  public void codebaseFolderIsReadAsLocalFilesAndFallsBackToThePath() throws Exception {
    // toURI writes the space as %20, so reading from this codebase checks that the URL is turned
    // back into a local path.
    File problems = folder.newFolder("my problems");
    oracle(problems);
    FileGrabber.registerAppletCodebase(problems.toURI().toURL());
    assertEquals("<title>25\u00b0C</title>\n<data/>\n", FileGrabber.getFile("Oracle.xml"));
    // not under the codebase: the path itself, from the working directory
    assertNotNull(FileGrabber.getFile("RepositoryIndex.xml"));
  }

  @Test
  public void remoteFileIsReadAsUtf8() throws Exception {
    File f = oracle(folder.getRoot());
    // Unlike getFile, getRemoteFile keeps the CRLF and appends no newline.
    assertEquals("<title>25\u00b0C</title>\r\n<data/>", FileGrabber.getRemoteFile(f.toURI().toURL()));
  }
}
