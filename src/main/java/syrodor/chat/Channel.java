package syrodor.chat;

import syrodor.chat.event.ChannelEvent;
import syrodor.chat.event.ChannelListener;
import syrodor.chat.messages.EnterMessage;
import syrodor.chat.messages.LeaveMessage;
import syrodor.util.QuickSort;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Buffers chat messages for a particular IRC
 * channel or user.
 *
 */

public class Channel
{	
	/**
	 * Class constructor.
	 *
	 * @param name the IRC channel name for this channel.
	 * @param c the parent Chat object for this channel.
	 */

	public Channel ( String name, Chat c )
	{
	  // Only the name and owner are set here; the buffer, member and listener vectors start empty
	  // and belong to this object until destroy().
	  this.name = name;
	  this.parent = c;
	}
	
	/**
	 * Alerts the channel that a message has been
	 * received for it.
	 *
	 * @param m the message recieved.
	 */

	public void messageReceived ( Message m )
	{
	  boolean membersAffected = false;
	  boolean bufferAffected = true;
	  
	  // process message for side effects
	  
	  if ( m instanceof LeaveMessage )
	  {
	  	membersAffected = true;
	  	LeaveMessage l = (LeaveMessage)m;
	  	removeMember ( l.getUsername() );
	  }
	  
	  if ( m instanceof EnterMessage )
	  {
	  	membersAffected = true;
		// The first EnterMessage is the initial member listing, so it fills the member list but is
		// kept out of the message buffer. Later EnterMessages are buffered as usual.
		bufferAffected = receivedFirstMemberListing;
	  	EnterMessage e = (EnterMessage) m;
	  	Vector newPeople = e.getUsernames();
	  	addMembers ( newPeople );
	  }
	  
	  // alert listeners to updates
	  
	  ChannelEvent ce = new ChannelEvent ( this );
	  
	  // Listeners are notified after the append so they read the updated buffer; buffer listeners
	  // run before member listeners.
	  if ( bufferAffected ) {	  
	      appendToBuffer(m);

	      Enumeration e = listeners.elements();

	      while (e.hasMoreElements()) {
	          ChannelListener cl = (ChannelListener) e.nextElement();
	          cl.bufferChanged(ce);
	      }
	  }

	  if ( membersAffected )
	  {
	  	Enumeration e = listeners.elements();

	    while ( e.hasMoreElements() )
	    {
	    	ChannelListener cl = (ChannelListener) e.nextElement();
			    cl.membersChanged(ce);
	    }
	  }

	  // channelInitialized fires once per channel, after the first listing, and after
	  // membersChanged so listeners already see the filled member list.
	  if ( m instanceof EnterMessage && !receivedFirstMemberListing )
	  {
	      receivedFirstMemberListing = true;

	      Enumeration e = listeners.elements();

	      while ( e.hasMoreElements() )
	      {
		  ChannelListener cl = (ChannelListener) e.nextElement();
		  cl.channelInitialized ( ce );
	      }
	  }
	}
	
	/**
	 * Sends a message to the IRC server on the
	 * channel associated with this object.
	 *
	 * @param m the message to send.
	 */

	public void send ( String m )
	{
	  if ( parent != null )
		  parent.processOutput ( this, m );
	}

	public void destroy ( )
	{
	  ChannelEvent ce = new ChannelEvent ( this );
	  
	  Enumeration e = listeners.elements ( );

	  while ( e.hasMoreElements ( ) )
	  {
		  ChannelListener cl = (ChannelListener) e.nextElement ( );
		  cl.channelDestroyed ( ce );
	  }

	  // destroy() must be the last call: afterwards send() does nothing, and calls that use the
	  // nulled fields throw NullPointerException.
	  parent = null;
	  name = null;
	  buffer = null;
	  members.removeAllElements ( );
	  members = null;
	  listeners = null;
	}
	
	/**
	 * Adds the specified message to the buffer of
	 * this chat channel. Ensures that the buffer does
	 * not exceed 100 lines.
	 *
	 * @param m the message to add to the channel buffer.
	 */
	   
	protected void appendToBuffer ( Message m )
	{
	  // delete lines beyond 100
	  
	  if ( buffer.size ( ) == maxBufferSize )
		  buffer.removeElementAt ( 0 );
	  
	  // With the removal above the buffer never exceeds maxBufferSize (100); the 101st append
	  // drops the oldest message at index 0.
	  buffer.addElement ( m );
	}
	
	/**
	 * Adds the members of the vector sent to the
	 * channel members listing for this channel.
	 * If this is the first member listing received,
	 * use the fast sort on the elements before adding
	 * them to the members listing. If not an initial
	 * listing, use a binary insertion sort algorithm
	 * to place new usernames in the proper alphabetical
	 * order.
	 *
	 * @param newPeople the list of people to add to
	 * the channel members list.
	 */
	
	protected void addMembers ( Vector newPeople )
	{		
		// if empty list, do fast sort
		if ( members.size() == 0 )
		{
			// members is empty here, so sorting the new names and appending them gives an ordered
			// list in one pass. The caller's vector is reordered too.
			QuickSort.sort ( newPeople );

			for ( int i = 0; i < newPeople.size(); i++ )
			{
				members.addElement ( newPeople.elementAt ( i ) );
			}
		}
		else
		{
		
		// otherwise binary search insertion
		
		for ( int i = 0; i < newPeople.size(); i++ )
		{
			String current = (String) newPeople.elementAt ( i );
			// Names are compared in lower case; the stored name keeps its original casing.
			current = current.toLowerCase ( );
			
			int begin = 0;
			int end = members.size();
			int size = end;
			
			// Binary search over [begin, end) until one candidate remains. An exact match
			// collapses the range onto the pivot. For 5 members: pivot 2, then 3 or 1.
			while ( size > 1 )
			{
				int pivot = begin + size / 2;
				String comparison = (String) members.elementAt ( pivot );
				comparison = comparison.toLowerCase ( );
				int value = current.compareTo ( comparison );
				
				if ( value < 0 )
					end = pivot;
				else if ( value > 0 )
					begin = pivot;
				else
					begin = end = pivot;
					
				size = end - begin;
			}
			
			String comparison = (String) members.elementAt ( begin );
			comparison = comparison.toUpperCase ( ).toLowerCase ( );
			int value = current.compareTo ( comparison );
			
			int spot = begin;
			
			// Insert after the candidate only when the new name sorts after it. An equal name goes
			// in front, so duplicates sit next to each other.
			if ( value > 0 )
				spot = begin + 1;

			members.insertElementAt ( newPeople.elementAt(i), spot );
		} }
	}
	
	/**
	 * Removes an element from the channel listing.
	 *
	 * @param oldPerson the person to remove.
	 */
	
	protected void removeMember ( String oldPerson )
	{		
		// if empty list, do nothing
		if ( members.size ( ) == 0 )
			return;
		
		// Same case-insensitive search as addMembers. Only one matching entry is removed, and an
		// absent name leaves the list unchanged.
		String current = oldPerson.toLowerCase ( );
			
		int begin = 0;
		int end = members.size();
		int size = end;
			
		while ( size > 1 )
		{
			int pivot = begin + size / 2;
			String comparison = (String) members.elementAt ( pivot );
			comparison = comparison.toLowerCase ( );
			int value = current.compareTo ( comparison );
				
			if ( value == 0 )
				begin = end = pivot;
			else if ( value < 0 )
				end = pivot;
			else if ( value > 0 )
				begin = pivot;
					
			size = end - begin;
		}
			
		String comparison = (String) members.elementAt ( begin );
		comparison = comparison.toLowerCase ( );
		int value = current.compareTo ( comparison );
			
		if ( value == 0 )
			members.removeElementAt ( begin );
	}
	
	/**
	 * Adds a ChannelListener to this Channel object's
	 * list of objects waiting for ChannelEvents.
	 *
	 * @param cl the ChannelListener to add.
	 */

	public void addChannelListener ( ChannelListener cl )
	{
	  listeners.addElement ( cl );
	}
	
	/**
	 * Removes a ChannelListener from this Channel
	 * objects list of objects waiting for Channel
	 * events.
	 *
	 * @param cl the ChannelListener to remove.
	 */

	public void removeChannelListener ( ChannelListener cl )
	{
	  listeners.removeElement ( cl );
	}
	
	/**
	 * Returns the nick of the client associated
	 * with this Channel object.
	 *
	 * @return the nick of the client associated
	 * with this Channel object.
	 */

	public String getNick ( )
	{
	  // Valid only before destroy(), which clears parent.
	  return parent.getNick ( );
	}
	
	/**
	 * Returns the Vector buffering messages in this Channel.
	 *
	 * @return the Vector buffering messages in this Channel.
	 */

	public Vector getBuffer ( )
	{
	  // Returns the internal vector itself, so callers see later appends and removals.
	  return buffer;
	}
	
	/**
	 * Returns a Vector of strings, each element containing
	 * the username of a member of this channel.
	 *
	 * @return a Vector of strings, each element containing
	 * the username of a member of this channel.
	 */

	public Vector getMembers ( )
	{
	  // Also the live vector, kept in case-insensitive name order by addMembers and removeMember.
	  return members;
	}
	
	/**
	 * Returns the IRC channel name of this Channel.
	 *
	 * @return the IRC channel name of this Channel.
	 */

	public String getName ( )
	{
	  return name;
	}
	
	/**
	 * Returns the parent Chat object of the IRC client.
	 *
	 * @return the parent Chat object of the IRC client.
	 */

	public Chat getParent ( )
	{
	  return parent;
	}
	
	// parent chat object
	private Chat parent = null;

	// IRC name of the channel or user
	private String name = null;
	
	// buffer of recent messages
	private Vector buffer = new Vector();
    
    // chat channel members
    private Vector members = new Vector();
    
    // list of ChannelListeners
    private Vector listeners = new Vector();

    // has this channel received a member listing?
    private boolean receivedFirstMemberListing = false;
    
	// max buffer size
	private static final int maxBufferSize = 100;
}
