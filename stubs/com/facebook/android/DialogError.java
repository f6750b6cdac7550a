package com.facebook.android;

/**
 * Stand-in for the sign-in service's client library: a failure of the sign-in dialog.
 */
public class DialogError extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * Takes only a message, while the SDK's DialogError also takes an error code and a failing
	 * URL.
	 */
	public DialogError(String message) {
		super(message);
	}
}
