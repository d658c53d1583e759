/*
 * Elements are the inner nodes of the XML tree: they keep an ordered Vector of child nodes and a
 * property set of attributes, and report children filtered by name or by type mask. addChild
 * detaches a node from its old parent before adopting it, so a node sits in one children list, and
 * getText walks the subtree joining text with single spaces.
 */
package syrodor.storage.text.xml;

import syrodor.util.Debug;
import syrodor.util.IProperties;

import java.util.Enumeration;
import java.util.Vector;

/**
 * An XML Node that can contain other Node-objects. Elements also
 * have attributes.
 *
 **/

public class Element
  extends DefaultNode
  implements Nameable, Textable
{
  public Element(String elementName)
  {
    setName(elementName);
  }

  public Element(String elementName, String elementText)
  {
    this(elementName);

    // An empty or null text adds no TextNode, so new Element("a", "") has no children.
    if (elementText != null && elementText.length() > 0)
    {
      addChild(new TextNode(elementText));
    }
  }

  public boolean supportsChildren()
  {
    return true;
  }

  public Enumeration getChildren()
  {
    return children.elements();
  }

  public Enumeration getChildrenByName(String name)
  {
    Debug.iAssert(name != null);

    Vector matched = new Vector();

    for (int i = 0; i < children.size(); i++)
    {
      Node node = (Node) children.elementAt(i);
      // Only Nameable children are compared, case-insensitively, so "Item" matches a child named
      // "ITEM"; matches go into a fresh Vector.
      if (node instanceof Nameable)
      {
        if (name.equalsIgnoreCase(((Nameable) node).getName()))
        {
          matched.addElement(node);
        }
      }
    }

    return matched.elements();
  }

  public Enumeration getChildrenByType(int childrenType)
  {
    Vector matched = new Vector();

    Enumeration children = getChildren();
    while (children.hasMoreElements())
    {
      Node node = (Node) children.nextElement();
      // childrenType is a bitmask of the Node constants: TEXT | CDATA, which is 10, selects both
      // kinds.
      if ( (node.getType() & childrenType) != 0)
      {
        matched.addElement(node);
      }
    }

    return matched.elements();
  }

  public String getText()
  {
    // By default only comments are left out.
    return getText(Node.COMMENT);
  }

  /** Concatenates all of the text children of this
      element, filtering out child element types that
      match the filterTypes mask */
  public String getText(int filterTypes)
  {
    StringBuffer text = new StringBuffer();

    Enumeration children = getChildren();
    while (children.hasMoreElements())
    {
      Node node = (Node) children.nextElement();
      // A child counts when its type is outside the mask and it carries text; nested elements
      // recurse with the same mask. For children text "a", a comment and an element holding "b",
      // the result is "a b".
      if ( (node.getType() & filterTypes) == 0 &&
          node instanceof Textable
          )
      {
        String childText = null;
        if (node instanceof Element)
        {
          childText = ((Element) node).getText(filterTypes);
        }
        else
        {
          childText = ((Textable) node).getText();
        }
        // Empty texts are skipped, so no doubled spaces appear.
        if (childText.length() > 0)
        {
          if (text.length() > 0)
          {
            text.append(' ');
          }
          text.append(childText);
        }
      }
    }

    return text.toString();
  }

  public void setText(String ignored)
    throws ImmutableTextException
  {
    throw new ImmutableTextException();
  }

  public boolean isTextMutable()
  {
    return false;
  }

  public void addChild(Node child)
  {
    Debug.iAssert(child != null);

    try
    {
      // Detaching first keeps a moved node out of its old parent's list; a failure there, such as
      // ChildrenUnsupportedException, is ignored.
      if (child.getParent() != null)
      {
        child.getParent().removeChild(child);
      }
    }
    catch (Exception ignored)
    {
    }

    children.addElement(child);

    child.setParent(this);
  }

  public void removeChild(Node child)
  {
    Debug.iAssert(child != null);
    // The child must belong to this element.
    Debug.iAssert(child.getParent() == this);

    children.removeElement(child);

    child.setParent(null);
  }

  public String getAttribute(String name)
  {
    return (String) attributes.get(name);
  }

  public String getAttribute(String name, String defaultValue)
  {
    String returnValue = getAttribute(name);

    if (returnValue == null)
    {
      returnValue = defaultValue;
    }
    return returnValue;
  }

  public IProperties getAttributes()
  {
    return attributes;
  }

  public void setAttribute(String name, String value)
  {
    attributes.put(name, value);
  }

  public void setAttributes(IProperties newAttributes)
  {
    // The given object is kept as is; later setAttribute calls write into it.
    attributes = newAttributes;
  }

  public String getName()
  {
    return name;
  }

  public void setName(String newName)
  {
    Debug.iAssert(newName != null);

    name = newName;
  }

  public int getType()
  {
    return Node.ELEMENT;
  }

  public String toString()
  {
    return "<" + getName() + ">";
  }

  private String name        = null;
  private Vector children   = new Vector();

  private IProperties attributes = new IProperties();
}
