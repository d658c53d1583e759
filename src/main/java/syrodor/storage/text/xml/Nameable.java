package syrodor.storage.text.xml;

/**
 * Any text element that has a name associated with it
 * is considered "nameable". Tagged text fits this model.
 *
 **/

public interface Nameable
{
	/**
	 * Element.getChildrenByName matches on this name, ignoring case.
	 */
	String getName();
	void   setName(String newName);
}
