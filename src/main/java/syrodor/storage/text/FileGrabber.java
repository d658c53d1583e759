package syrodor.storage.text;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URL;

/**
 * A utility class for grabbing file data from local or
 * remote sources.  Specifically, this class wraps the process
 * of grabbing file-bytes from file systems and URLs. In addition to
 * just fetching bytes, this class also offers the ability
 * to register a client applet codebase to use as a root reference
 * for locating files, and a redirect script to route
 * codebase-relative requests through.
 * This class is static so it can be used outside of an object context.
 */

public class FileGrabber
{
  /**
   * A static variable to store the client applet's
   * codebase path to use as a base reference in file
   * requests.
   */
  private static URL    codebase        = null;
  /**
   * A static variable containing the relative query mechanism
   * prepended to http paths when resolving them against the codebase.
   * If this is set to non-null, codebase-relative searches for http
   * paths will try it first.
   */
  private static String redirectScript  = null;

  /**
   * Fetches a file-string, trying the registered codebase first
   * (through the redirect script, as a direct URL, as a local file
   * when the codebase is a file URL, and relative to the codebase),
   * then falling back to the given path as a URL or as a local file
   * with either kind of path separator.
   * 
   * @param relPath		the input file (could be path or URL)
   * @return				the located file-string (or null if relPath is null
   *                or no source delivered the file)
   **/

  public static String getFile(String relPath)
    throws Exception
  {
    // we weren't given a file, so obviously we can't
    // find it....
    if (relPath == null) {
      return null;
    }

    String file = null;

    // check codebase-relative search space first for the file

    if (codebase != null) {
      if(relPath.toLowerCase().startsWith("http://")) {
        // test for redirection relativity
        if (redirectScript != null) {
          file = getRemoteFile(new URL(codebase, redirectScript + relPath));
        }

        // relativity checks failed. move onto a direct url
        if (file == null) {
          file = getRemoteFile(new URL(relPath));
        }
      }
      // else, check for a local relative file
      else if("file".equals(codebase.getProtocol())) {
        // the local path that relPath resolves to against the codebase, its escapes decoded
        String filePath = new File(codebase.toURI().resolve(new URI(null, null, relPath, null))).getPath();
        file = getLocalFile(filePath);
      }

      // let's just try the full url

      if(file == null) {
        // For an absolute http path this resolves to relPath itself, so it repeats the direct
        // fetch.
        file = getRemoteFile(new URL(codebase,relPath));
      }
    }

    // nothing returned from the codebase
    // so try the path directly...
    if (file == null)
    {
      if(relPath.toLowerCase().startsWith("http://"))
      {
        file = getRemoteFile(new URL(relPath));
      }
      // else grab from the local file system, trying both separators
      else
      {
        file = getLocalFile(relPath);
        if (file == null) {
          // Each retry keeps the converted path. For "a\b/c" the attempts are "a\b/c", then
          // "a\b\c", then "a/b/c".
          relPath = relPath.replace('/','\\');
          file    = getLocalFile(relPath);
        }
        if (file == null) {
          // Every backslash becomes a slash here, including backslashes that were in the original
          // path.
          relPath = relPath.replace('\\','/');
          file    = getLocalFile(relPath);
        }
      }
    }

    return file;
  }

  /**
   * Returns the specified file string from the local file-system.
   * This method reads the entire file as UTF-8 into a string,
   * ending every line with a newline, and returns that string.
   *
   * @param name		the local file-name. could be an absolute system file-path or
   *                a relative path
   *
   * @return			the file string (or null if the file cannot be opened)
   **/

  protected static String getLocalFile(String name)
    throws Exception
  {
    // A file that cannot be opened gives null, so that getFile goes on to its other sources.
    FileInputStream    in;
    try {
      in = new FileInputStream(name);
    } catch (FileNotFoundException e) {
      return null;
    }
    InputStreamReader isr = new InputStreamReader(in,"UTF8");
    BufferedReader     br = new BufferedReader(isr);

    StringBuffer buf = new StringBuffer();
    String       line;
    // readLine drops "\n", "\r\n" and "\r", so line endings come back as "\n" and the last line
    // always gains one. An empty file gives "".
    while ((line = br.readLine()) != null)
    {
      buf.append(line);
      buf.append('\n');
    }

    in.close();
    isr.close();
    br.close();

    return buf.toString();
  }

  /**
   * Returns the specified file-string from the given URL.
   * If anything goes wrong, the failure is printed and
   * null is returned.
   *
   * @param url			the remote file path URL
   * @return			the remote file string (or null if not retrieved)
   **/

  protected static String getRemoteFile(URL url)
    throws Exception
  {
    // Stays null on any failure, because every exception is caught below despite the throws
    // clause.
    String file = null;

    // the stream is closed however the reading ends
    try (InputStream input = url.openStream())
    {
      BufferedInputStream bInput = new BufferedInputStream(input);
      ByteArrayOutputStream byteWriter = new ByteArrayOutputStream(4096);
      byte[] buffer = new byte[4096];

      int read;
      while ((read = bInput.read(buffer)) != -1)
      {
        byteWriter.write(buffer,0,read);
        byteWriter.flush();
      }

      // decoded as UTF-8, as getLocalFile reads
      file = byteWriter.toString("UTF-8");

      bInput.close();
      byteWriter.close();
    }
    catch (Exception e)
    {
      // The failure goes only to standard output, and the caller just sees null.
      System.out.println(url.toString() + " not retrieved");
    }

    return file;
  }

  /**
   * Registers an applet codebase to use as a base-reference
   * for finding files.
   * The registration mechanism is static so only one can be
   * used at a time.
   * Returns nothing, but sets the internal file-grabber
   * codebase value.
   *
   * @param appletCodebase  a URL referencing the originating codebase
   *                        for the applet
   */
  public static void registerAppletCodebase(URL appletCodebase)
  {
    // Passing null turns the codebase search off in getFile.
    codebase = appletCodebase;
  }

  /**
   * Returns the registered applet's codebase
   * (if one has been set) for this file-grabber.
   *
   * @return          the registered codebase-URL (or null if there isn't any)
   */
  public static URL getAppletCodebase()
  {
    return codebase;
  }

  /**
   * Sets the redirection script to be used when making
   * codebase-relative queries for http paths.
   * The script is prepended to the requested path and
   * resolved against the codebase.
   *
   * @param script    the relative expression pointing to
   *                  a file-serving script or application
   */
  public static void setRedirectScript(String script)
  {
    // Null turns the redirect attempt off.
    redirectScript = script;
  }
}
