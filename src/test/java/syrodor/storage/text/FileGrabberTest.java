package syrodor.storage.text;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Reading a local file through FileGrabber, as the lab reads its problem files.
 */
public class FileGrabberTest {
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  @Test
  public void readsLocalFileAsUtf8WithNewlines() throws Exception {
    File f = folder.newFile("Oracle.xml");
    FileOutputStream out = new FileOutputStream(f);
    out.write("<title>25\u00b0C</title>\r\n<data/>".getBytes("UTF-8"));
    out.close();

    assertEquals("<title>25\u00b0C</title>\n<data/>\n", FileGrabber.getFile(f.getPath()));
    assertNull(FileGrabber.getFile(null));
  }

  @Test(expected = FileNotFoundException.class)
  public void missingFileThrows() throws Exception {
    FileGrabber.getFile(new File(folder.getRoot(), "missing.xml").getPath());
  }
}
