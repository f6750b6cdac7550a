package com.facebook.android;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the sign-in service's client library. authorize signs in at once with a new token;
 * request answers as the service would, in JSON, and keeps every post it receives. While the
 * service is set unreachable, sign-in reports a dialog error and request throws, as without a
 * network.
 */
public class Facebook {

	public static final int FORCE_DIALOG_AUTH = -1;

	/** How long a token from authorize lasts. */
	private static final long SESSION_MILLIS = 60L * 24 * 60 * 60 * 1000;

	private static final List<Bundle> sPosts = new ArrayList<Bundle>();
	private static volatile boolean sReachable = true;
	/** The tokens the service issued; it refuses any other. */
	private static final Set<String> sTokens = Collections.synchronizedSet(new HashSet<String>());

	private final String mAppId;
	private String mAccessToken = null;
	private long mAccessExpires = 0;

	public interface DialogListener {
		void onComplete(Bundle values);

		void onFacebookError(FacebookError e);

		void onError(DialogError e);

		void onCancel();
	}

	/** Whether the service can be reached; true until set otherwise. */
	public static void setReachable(boolean reachable) {
		sReachable = reachable;
	}

	public Facebook(String appId) {
		mAppId = appId;
	}

	public String getAccessToken() {
		return mAccessToken;
	}

	public void setAccessToken(String token) {
		mAccessToken = token;
	}

	/** Expiry time in milliseconds; 0 means the token does not expire. */
	public long getAccessExpires() {
		return mAccessExpires;
	}

	public void setAccessExpires(long time) {
		mAccessExpires = time;
	}

	public boolean isSessionValid() {
		return mAccessToken != null
				&& (mAccessExpires == 0 || System.currentTimeMillis() < mAccessExpires);
	}

	/**
	 * Calls onComplete before returning, shows nothing and ignores activity and activityCode; the
	 * SDK's authorize opens the sign-in app or a dialog and reports later, through
	 * authorizeCallback.
	 */
	public void authorize(Activity activity, String[] permissions, int activityCode,
			DialogListener listener) {
		if (!sReachable) {
			listener.onError(new DialogError("Service unreachable"));
			return;
		}
		mAccessToken = UUID.randomUUID().toString();
		sTokens.add(mAccessToken);
		mAccessExpires = System.currentTimeMillis() + SESSION_MILLIS;
		Log.d("Facebook", "app " + mAppId + " signed in for " + permissions.length + " permissions");
		Bundle values = new Bundle();
		values.putString("access_token", mAccessToken);
		values.putString("expires_in", "" + SESSION_MILLIS / 1000);
		listener.onComplete(values);
	}

	public String request(String graphPath) throws IOException {
		return request(graphPath, new Bundle(), "GET");
	}

	/**
	 * "me" answers the signed-in user's id, which comes from the token; a POST is kept and
	 * answers the new object's id. Without a valid session, or with a token the service did not
	 * issue, the answer is an error.
	 */
	public String request(String graphPath, Bundle params, String httpMethod) throws IOException {
		if (!sReachable) {
			throw new IOException("Service unreachable");
		}
		try {
			JSONObject answer = new JSONObject();
			if (!isSessionValid() || !sTokens.contains(mAccessToken)) {
				answer.put("error", new JSONObject().put("message", "No valid session"));
			} else if ("POST".equals(httpMethod)) {
				Bundle post = new Bundle(params);
				post.putString("path", graphPath);
				synchronized (sPosts) {
					sPosts.add(post);
					answer.put("id", "" + sPosts.size());
				}
			} else if ("me".equals(graphPath)) {
				// Gives only an id derived from the token, while the Graph API's "me" also returns
				// the user's profile fields, such as the name.
				answer.put("id", "" + (mAccessToken.hashCode() & Integer.MAX_VALUE));
			} else {
				answer.put("error", new JSONObject().put("message", "Unknown path " + graphPath));
			}
			return answer.toString();
		} catch (JSONException e) {
			Log.e("Facebook", e.toString());
			return "{}";
		}
	}

	/** What was posted so far, each with its "path" added. */
	public static List<Bundle> getPosts() {
		synchronized (sPosts) {
			return new ArrayList<Bundle>(sPosts);
		}
	}
}
