package com.facebook.android;

/**
 * Stand-in for the sign-in service's client library: an error the service answered.
 */
public class FacebookError extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public FacebookError(String message) {
		super(message);
	}
}
