package syrodor.storage.text.xml;

import java.util.Enumeration;

/**
 * An XML Node can be an element, text, comment, CDATA section
 * or processing instruction.
 * Use the included types to tell which is which.
 * Handy way of storing a flex-tree structure (see Composite Pattern).
 *
 **/

public interface Node
{
	/**
	 * The type codes are distinct bits, so they can be OR-ed into masks for getChildrenByType and
	 * getText(int).
	 */
	int  ELEMENT                = 1;
  int  TEXT                   = 2;
  int  COMMENT                = 4;
  int  CDATA                  = 8;
  int  PROCESSING_INSTRUCTION = 16;

	Node getParent();
	void setParent(Node newParent);

  boolean supportsChildren();

	// Element Children
	Enumeration getChildren();

	void addChild(Node child)
		throws ChildrenUnsupportedException;

	void removeChild(Node child)
		throws ChildrenUnsupportedException;

	// one of the type constants above
	int getType();
}
