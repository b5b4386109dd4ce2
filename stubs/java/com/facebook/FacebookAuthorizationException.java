// Stand-in for the Facebook SDK 3: a login or permission request was refused.
package com.facebook;

public class FacebookAuthorizationException extends FacebookException {

	private static final long serialVersionUID = 1L;

	public FacebookAuthorizationException(String message) {
		super(message);
	}
}
