package syrodor.storage.text.xml;

import static org.junit.Assert.*;

import java.util.Enumeration;

import org.junit.Test;

/**
 * Parsing an XML text, walking it, writing it back and reading that again.
 */
public class XmlTest {
  /**
   * Single and double quoted attributes, an entity, a tag in other case, CDATA and a run of spaces
   * all appear here.
   */
  private static final String TEXT =
      "<?xml version=\"1.0\"?>\n"
    + "<!-- stockroom -->\n"
    + "<problem title='Acid &amp; base'>\n"
    + "  <solution name=\"HCl\" volume=\"0.1\"/>\n"
    + "  <SOLUTION name=\"NaOH\">\n\t<![CDATA[a < b]]>\n  </SOLUTION>\n"
    + "  <description>pH &lt; 7  here</description>\n"
    + "</problem>\n";

  /**
   * Fails unless the enumeration holds exactly one element.
   */
  private static Element only(Enumeration e) {
    assertTrue(e.hasMoreElements());
    Element found = (Element) e.nextElement();
    assertFalse(e.hasMoreElements());
    return found;
  }

  private static int count(Enumeration e) {
    int n = 0;
    // The enumeration is used up afterwards.
    for (; e.hasMoreElements(); e.nextElement()) n++;
    return n;
  }

  /** Checks the tree TEXT gives; the deparsed text must give the same one. */
  private static void checkTree(Document doc) {
    Element problem = doc.getFirstElement();
    assertEquals("problem", problem.getName());
    assertEquals("Acid & base", problem.getAttribute("title"));
    // an attribute that is absent gives the default.
    assertEquals("none", problem.getAttribute("author", "none"));

    // names match ignoring case
    assertEquals(2, count(problem.getChildrenByName("solution")));
    Enumeration solutions = problem.getChildrenByName("Solution");
    Element hcl = (Element) solutions.nextElement();
    // an attribute that is present ignores the default.
    assertEquals("0.1", hcl.getAttribute("volume", "1"));
    assertFalse(hcl.getChildren().hasMoreElements());
    Element naoh = (Element) solutions.nextElement();
    assertEquals("NaOH", naoh.getAttribute("name"));
    // the CDATA text is kept as it is, without the whitespace around it.
    assertEquals("a < b", naoh.getText());

    // line breaks and runs of spaces collapse, entities are translated
    Element description = only(problem.getChildrenByName("description"));
    assertEquals("pH < 7 here", description.getText());
  }

  @Test
  public void parseNavigateDeparseAndParseAgain() throws Exception {
    Document doc = Parser.parseXML(TEXT);
    checkTree(doc);
    // the prolog keeps the processing instruction and the comment
    Enumeration prolog = doc.getRootNode().getChildrenByType(Node.PROCESSING_INSTRUCTION | Node.COMMENT);
    // the text leaves out the "<?" and "?>" marks, and the comment's text leaves out its spaces.
    assertEquals("xml version=\"1.0\"", ((PINode) prolog.nextElement()).getText());
    assertEquals("stockroom", ((CommentNode) prolog.nextElement()).getText());

    String written = Deparser.deparseXML(doc);
    // The declaration is written by the deparser, with standalone="yes"; it is not the parsed one.
    assertTrue(written.startsWith("<?xml version=\"1.0\" standalone=\"yes\"?>"));
    assertTrue(written.contains("title=\"Acid &amp; base\""));
    assertTrue(written.contains("<![CDATA[a < b]]>"));
    // the collapsed text is written back out, with '<' escaped again.
    assertTrue(written.contains("<description>pH &lt; 7 here</description>"));

    checkTree(Parser.parseXML(written));
  }

  @Test
  public void addEntitiesEscapesMarkup() {
    // All five markup characters are escaped, and the '&' of each entity is not escaped again.
    assertEquals("a&lt;b &amp; &quot;c&quot; &apos;d&apos;&gt;", Deparser.addEntities("a<b & \"c\" 'd'>"));
    assertEquals("", Deparser.addEntities(""));
  }

  @Test
  public void blankCommentsAndInstructionsAreSkipped() throws Exception {
    // Blank comments and instructions leave no nodes, in the prolog or inside an element.
    Document doc = Parser.parseXML("<!-- -->\n<? ?><a><!--\n--></a>");
    assertFalse(doc.getRootNode().getChildrenByType(Node.PROCESSING_INSTRUCTION | Node.COMMENT).hasMoreElements());
    assertFalse(doc.getFirstElement().getChildren().hasMoreElements());
  }

  @Test
  public void malformedInputIsRefused() {
    // Each of these must throw InvalidSyntaxException.
    String[] bad = {
      "<a></b>",                 // unmatched tags
      "<a>&bogus;</a>",          // unknown entity
      "<a>&;</a>",               // empty entity
      "<a/><b/>",                // two root elements
      "<a x></a>",               // attribute without a value
      "<a x='1' y z='2'/>",      // two words with no '='
      "<a><![FOO[x]]></a>",      // neither comment nor CDATA
      "<a/ >",                   // '/' not followed by '>'
      "<a\n\n<b>",               // '<' inside a tag
    };
    for (int i = 0; i < bad.length; i++) {
      try {
        Parser.parseXML(bad[i]);
        fail("accepted " + bad[i]);
      } catch (InvalidSyntaxException expected) {
      }
    }
    // the message names the line the fault is on
    try {
      Parser.parseXML("<a>\n\n</b>");
      fail();
    } catch (InvalidSyntaxException e) {
      assertEquals("3: Unmatched tags!", e.getMessage());
    }
  }
}
