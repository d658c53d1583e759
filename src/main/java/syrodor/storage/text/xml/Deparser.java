package syrodor.storage.text.xml;

import syrodor.util.Debug;

import java.util.Enumeration;

/**
 * Turns an XML Document back into something resembling the original
 * XML text. This is not a perfect reproduction of the original text
 * used to build the Document, mostly due to whitespace handling.
 *
 **/

public class Deparser
{
  public static String deparseXML(Document doc)
  {
    return deparseXML(doc, false);
  }

  public static String deparseXML(Document doc, boolean indentAttributes)
  {
    Debug.iAssert(doc != null);
    Debug.iAssert(doc.getRootNode() != null);

    StringBuffer file         = new StringBuffer();

    // the declaration doesn't state an encoding

    file.append("<?xml version=\"1.0\" standalone=\"yes\"?>\r\n");

    Element      root      = doc.getRootNode();
    Enumeration  children  = root.getChildren();

    // Root children include comments and PIs around the single root element, so these are written
    // too.
    while (children.hasMoreElements())
    {
      Node current = (Node) children.nextElement();
      file.append("\r\n");
      file.append(deparseNode(current, "", indentAttributes));
    }

    return file.toString();
  }

  public static String deparseNode(Node n, String indentation)
  {
    return deparseNode(n, indentation, false);
  }

  /**
   * Output starts with the given indentation. Node types not listed below yield only that
   * indentation.
   */
  public static String deparseNode(Node n, String indentation, boolean indentAttributes)
  {
    StringBuffer  returnValue = new StringBuffer(indentation);

    switch (n.getType())
    {
    case  Node.ELEMENT:
    {
      Element e = (Element) n;
      returnValue.append("<");
      returnValue.append(e.getName());
      // deparse all of the element's attributes
      Enumeration  atts = e.getAttributes().propertyNames();
      boolean firstAttribute = true;
      while (atts.hasMoreElements())
      {
        String aName  = (String) atts.nextElement();
        String aValue = addEntities(e.getAttribute(aName));

        // The first attribute stays on the tag line after a space. Later ones go on new lines
        // indented two tabs past the tag.
        if (indentAttributes && !firstAttribute)
        {
          returnValue.append("\r\n" + indentation + "\t\t");
        }
        else
        {
          returnValue.append(" ");
          firstAttribute = false;
        }
        returnValue.append(aName);
        returnValue.append("=\"");
        returnValue.append(aValue);
        returnValue.append("\"");
      }
      // deparse all of the element's children
      Enumeration  children = e.getChildren();
      // An element with no children is written self-closing, for example "<a/>".
      if (children.hasMoreElements())
      {
        returnValue.append(">");
        boolean compact = false;
        int childCount = 0;
        while( children.hasMoreElements())
        {
          Node child = (Node) children.nextElement();
          childCount++;
          // special case the content between the open and close tag
          // if it is the only content, so that whitespace surrounding
          // isn't added
          if (childCount == 1 &&
              child.getType() == Node.TEXT &&
              !children.hasMoreElements())
          {
            compact = true;
          }

          String newIndentation = "";
          if (!compact)
          {
            returnValue.append("\r\n");
            // Any other child goes on its own line one tab deeper. Text children get that
            // indentation too, which changes their whitespace.
            newIndentation = indentation + "\t";
          }

          returnValue.append(deparseNode(child, newIndentation, indentAttributes));
        }
        // only add the newline and indentation before the
        // close tag if compaction isn't in effect
        if (!compact)
        {
          returnValue.append("\r\n");
          returnValue.append(indentation);
        }
        returnValue.append("</");
        returnValue.append(e.getName());
        returnValue.append(">");
      }
      else
      {
        returnValue.append("/>");
      }
    }
    break;
    case Node.TEXT:
    {
      returnValue.append(addEntities(((TextNode) n).getText()));
    }
    break;
    case Node.CDATA:
    {
      returnValue.append("<![CDATA[");
      // CDATA, comment and PI text are written as stored, without entity escaping.
      returnValue.append(((CdataNode) n).getText());
      returnValue.append("]]>");
    }
    break;
    case Node.COMMENT:
    {
      returnValue.append("<!-- ");
      returnValue.append(((CommentNode) n).getText());
      returnValue.append(" -->");
    }
    break;
    case Node.PROCESSING_INSTRUCTION:
    {
      returnValue.append("<?");
      returnValue.append(((PINode) n).getText());
      returnValue.append("?>");
    }
    break;
    }

    return returnValue.toString();
  }

  public static String addEntities(String text)
  {
    Debug.iAssert(text != null);

    // quick special-case shortcut

    if (text.length() == 0)
    {
      return "";
    }

    StringBuffer returnValue = new StringBuffer();

    // Escapes the five markup characters. For example, a<b & "c" becomes a&lt;b &amp;
    // &quot;c&quot;.
    while (text.length() > 0)
    {
      char current = text.charAt(0);
      text = text.substring(1);

      if (current == '>')
      {
        returnValue.append("&gt;");
        continue;
      }
      if (current == '<')
      {
        returnValue.append("&lt;");
        continue;
      }
      if (current == '&')
      {
        returnValue.append("&amp;");
        continue;
      }
      if (current == '\'')
      {
        returnValue.append("&apos;");
        continue;
      }
      if (current == '"')
      {
        returnValue.append("&quot;");
        continue;
      }
      returnValue.append(current);
    }

    return returnValue.toString();
  }
}
