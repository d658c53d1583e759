package syrodor.storage.text.xml;

/**
 * Thrown when an XML Parser encounters syntax
 * violations in an XML input file.
 *
 **/

public class InvalidSyntaxException
  extends Exception
{
  public InvalidSyntaxException(int lineNumber, String message)
  {
    // The message reads "lineNumber: message", for example "12: unexpected end".
    super(lineNumber + ": " + message);
  }
}
