package syrodor.realm.user;

import syrodor.util.Debug;

import java.util.Date;

/**
 * Class representing credentials required to prove identity.
 *
 */
public class SecurityToken {
    private final String loginName;
    private final Date expiresAfter;
    /**
     * The array reference is stored and returned as given, so changes made by the caller to that
     * array are visible through this token.
     */
    private final char[] signature;
    
    /**
     * Constructor for SecurityToken.
     * @param userloginName the login name that is proving its authenticity
     * @param tokenExpiresAfter date until which the token can be considered valid
     * @param tokenSignature security signature
     */
    public SecurityToken(String userloginName, Date tokenExpiresAfter, char[] tokenSignature) {
	// All three values must be non-null; the expiry date is held but not checked against the
	// current time here.
	Debug.iAssert(userloginName != null);
	loginName = userloginName;
	Debug.iAssert(tokenExpiresAfter != null);
	expiresAfter = tokenExpiresAfter;
	Debug.iAssert(tokenSignature != null);
	signature = tokenSignature;
    }
    
    /**
     * Returns the loginName.
     * @return the loginName
     */
    public String getLoginName() {
	return loginName;
    }
    
    /**
     * Returns the expiration date.
     * @return the expiration date
     */
    public Date getExpiration() {
	return expiresAfter;
    }
    
    /**
     * Returns the signature.
     * @return the signature
     */
    public char[] getSignature() {
	// Returns the same array held by the token, not a copy.
	return signature;
    }
}
