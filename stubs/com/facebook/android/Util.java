package com.facebook.android;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the sign-in service's client library: reads its JSON answers.
 */
public final class Util {

	private Util() {
	}

	/** The answer as JSON; an answer holding "error" throws a FacebookError with its message. */
	public static JSONObject parseJson(String response) throws JSONException, FacebookError {
		JSONObject json = new JSONObject(response);
		// Unlike the library, answers with error_code or error_msg pass here without throwing.
		if (json.has("error")) {
			throw new FacebookError(json.getJSONObject("error").getString("message"));
		}
		return json;
	}
}
