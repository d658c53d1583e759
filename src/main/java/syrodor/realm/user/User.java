package syrodor.realm.user;

import syrodor.util.Debug;

/**
 * Class for managing information about a user.
 *
 */
public class User implements Entity {
    private String loginName;
    private String lastName;
    private String firstName;
    private String vanityName;
    private String emailAddress;
    private String description;
    private String homeDirPath;
    
    /**
     * Constructor for User.
     */
    public User() {
	// Empty strings keep all fields non-null; with an empty vanity name the preferred name falls
	// back to the login name.
	this("", "", "", "", "", "", "");
    }
    
    /**
     * Constructor for User.
     * @param userLoginName the uique user name in the system.
     * @param userLastName the last name of the user.
     * @param userFirstName the first name of the user.
     * @param userVanityName the name most commonly used to identify the user; alais name.
     * @param userEmailAddress the default email address, used by applications to notify the user.
     * @param userDescription a description (short) of the user.
     * @param userHomeDirPath system path to user's home directory.
     */
    public User(String userLoginName, String userLastName, String userFirstName, String userVanityName,
    String userEmailAddress, String userDescription, String userHomeDirPath) {
	super();
	Debug.iAssert(userLoginName != null);
	loginName = userLoginName;
	Debug.iAssert(userLastName != null);
	lastName = userLastName;
	Debug.iAssert(userFirstName != null);
	firstName = userFirstName;
	Debug.iAssert(userVanityName != null);
	vanityName = userVanityName;
	Debug.iAssert(userEmailAddress != null);
	emailAddress = userEmailAddress;
	Debug.iAssert(userDescription != null);
	description = userDescription;
	Debug.iAssert(userHomeDirPath != null);
	homeDirPath = userHomeDirPath;
    }
    
    /**
     * Method to return the unique login (same as getLoginName()).
     * @return the unique user name in the system.
     */
    public String getUniqueName() {
	// The login name is the key MemberList uses for users.
	return getLoginName();
    }
    
    /**
     * Method to get the name most commonly used to identify the user.
     * If the preferred name (vanity) hasn't be set, the login name is returned.
     * @return the preferred name (vanity) of the user.
     */
    public String getPreferredName() {
	// An empty vanity name counts as unset: login "jdoe" with vanity "" yields "jdoe", with vanity
	// "John" yields "John".
	return (!"".equals(getVanityName())) ? getVanityName() : getLoginName();
    }
    
    /**
     * Method to get the unique user name in the system.
     * @return the login name of the user.
     */
    public String getLoginName() {
	return loginName;
    }
    
    /**
     * Method to get the last name of the user.
     * @return the last name of the user.
     */
    public String getLastName() {
	return lastName;
    }
    
    /**
     * Method to get the first name of the user.
     * @return the first name of the user.
     */
    public String getFirstName() {
	return firstName;
    }
    
    /**
     * Method to get the alias name of the user.
     * Often known as the preferred or vanity name.
     * @return the vanity name of the user.
     */
    public String getVanityName() {
	return vanityName;
    }
    
    /**
     * Method to get the email address of the user.
     * This is the default address which might be used by applications to notify the user.
     * @return the default email address of the user.
     */
    public String getEmailAddress() {
	return emailAddress;
    }
    
    /**
     * Method to get the description (short) of the user.
     * @return the description (short) of the user.
     */
    public String getDescription() {
	return description;
    }
    
    /**
     * Method to get the system path to the user's home directory.
     * @return the path to the user's home directory.
     */
    public String getHomeDirPath() {
	return homeDirPath;
    }
    
    /**
     * Method to set the unique user name in the system.
     * @param userLoginName the unique user name in the system.
     */
    public void setLoginName(String userLoginName) {
	Debug.iAssert(userLoginName != null);
	// Changing the login after the user was added to a MemberList leaves the entry under the old
	// name.
	loginName = userLoginName;
    }
    
    /**
     * Method to set the last name of the user.
     * @param userLastName the last name of the user.
     */
    public void setLastName(String userLastName) {
	Debug.iAssert(userLastName != null);
	lastName = userLastName;
    }
    
    /**
     * Method to set the first name of the user.
     * @param userFirstName the first name of the user.
     */
    public void setFirstName(String userFirstName) {
	Debug.iAssert(userFirstName != null);
	firstName = userFirstName;
    }
    
    /**
     * Method to set the alias name of the user (Often known as preferred or vanity name).
     * @param userVanityName the alias name of the user.
     */
    public void setVanityName(String userVanityName) {
	Debug.iAssert(userVanityName != null);
	// Setting this to an empty string makes getPreferredName return the login name again.
	vanityName = userVanityName;
    }
    
    /**
     * Method to set the default email address of the user.
     * @param userEmailAddress the default email address of the user.
     */
    public void setEmailAddress(String userEmailAddress) {
	Debug.iAssert(userEmailAddress != null);
	emailAddress = userEmailAddress;
    }
    
    /**
     * Method to set the description of the user.
     * @param userDescription the description of the user.
     */
    public void setDescription(String userDescription) {
	Debug.iAssert(userDescription != null);
	description = userDescription;
    }
    
    /**
     * Method to set the system path to the user's home directory.
     * @param userHomeDirPath the system path to the user's home directory.
     */
    public void setHomeDirPath(String userHomeDirPath) {
	Debug.iAssert(userHomeDirPath != null);
	homeDirPath = userHomeDirPath;
    }
    
    /**
     * Method to format this object as a string.
     * @return a string representing the User object.
     */
    public String toString() {
	// Printing a user shows only the login name.
	return getUniqueName();
    }
    
    /**
     * Method to duplicate this User record.
     * @return a duplicate user record
     */
    public Object clone() {
	// The copy takes the raw vanity name, not the preferred name, so an empty vanity stays empty.
	return new User(loginName, lastName, firstName, vanityName, emailAddress, description, homeDirPath);
    }
}
