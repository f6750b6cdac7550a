/*
 * Sends every server call as an HTTP POST with a URL-encoded form body and returns the raw answer
 * text for the parser. Each public method only lists its field names and values in pairs for post.
 * post builds the body, opens a fresh connection, writes, reads the whole answer and disconnects.
 * Nothing is shared between calls, and any network or HTTP failure reaches the caller as
 * IOException. The calls block until the answer is read.
 */
package com.branorex.webService;

import com.branorex.util.AppConstants;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Posts each call as a form to AppConstants.SERVER_URL plus the method name.
 */
public class CommonPostMethodBarriapp implements PostMethodInterface {

	/**
	 * One form-encoded POST; fields alternate name and value. Returns the answer's body as text.
	 */
	private String post(String method, String... fields) throws IOException {
		// Example: post("weighMe", "app_id", "7", "user_id", "3", "current_weight", "80.5") builds
		// app_id=7&user_id=3&current_weight=80.5.
		StringBuilder form = new StringBuilder();
		// Fields must come in name/value pairs. An odd count throws ArrayIndexOutOfBoundsException
		// at fields[i + 1].
		for (int i = 0; i < fields.length; i += 2) {
			if (i > 0) {
				form.append('&');
			}
			// Both names and values are encoded, so a space becomes + and an & or = inside a value
			// cannot split the form. A null value is sent as an empty field.
			form.append(URLEncoder.encode(fields[i], "UTF-8")).append('=')
					.append(URLEncoder.encode(fields[i + 1] == null ? "" : fields[i + 1], "UTF-8"));
		}
		// SERVER_URL is a plain prefix. Nothing inserts a separator between it and the method
		// name.
		HttpURLConnection connection = (HttpURLConnection) new URL(AppConstants.SERVER_URL + method)
				.openConnection();
		try {
			connection.setRequestMethod("POST");
			// setDoOutput must be true before getOutputStream, which otherwise throws.
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			// Writing and closing the body before asking for the input stream completes the
			// request first.
			OutputStream out = connection.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
			// getInputStream throws IOException for HTTP error statuses, so such answers reach the
			// caller as exceptions, not as text.
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// Reads in 4 KB chunks until end of stream; n is how many bytes each read filled.
			for (int n; (n = in.read(buffer)) != -1;) {
				body.write(buffer, 0, n);
			}
			in.close();
			// The bytes are decoded once at the end, so a UTF-8 character split across two chunks
			// stays intact.
			return body.toString("UTF-8");
		} finally {
			// Runs on both return and exception, releasing the connection either way.
			connection.disconnect();
		}
	}

	public String mainMenu(String app_id, String user_id) throws IOException {
		return post("mainMenu", "app_id", app_id, "user_id", user_id);
	}

	public String supportGroup(String app_id, String menu_id) throws IOException {
		return post("supportGroup", "app_id", app_id, "menu_id", menu_id);
	}

	public String localNotification(String app_id, String month) throws IOException {
		return post("localNotification", "app_id", app_id, "month", month);
	}

	public String receips(String app_id) throws IOException {
		return post("receips", "app_id", app_id);
	}

	public String dischargeNewPost(String app_id) throws IOException {
		return post("dischargeNewPost", "app_id", app_id);
	}

	public String preOfDietNewPost(String app_id) throws IOException {
		return post("preOfDietNewPost", "app_id", app_id);
	}

	public String beforeAndAfter(String app_id, String menu_id) throws IOException {
		return post("beforeAndAfter", "app_id", app_id, "menu_id", menu_id);
	}

	public String bariatric(String app_id) throws IOException {
		return post("bariatric", "app_id", app_id);
	}

	public String ditician(String app_id) throws IOException {
		return post("ditician", "app_id", app_id);
	}

	public String socialWorker(String app_id, String menu_id) throws IOException {
		return post("socialWorker", "app_id", app_id, "menu_id", menu_id);
	}

	public String contact_john(String app_id) throws IOException {
		return post("contact_john", "app_id", app_id);
	}

	public String registerUser(String app_id, String first_name, String last_name, String email, String phone,
			String start_weight, String target_weight, String journey, String device_type,
			String device_token, String update_register_id, String height) throws IOException {
		// Sends the weight goal as target_weight, while edit_profile sends the same kind of value
		// as end_weight.
		return post("registerUser", "app_id", app_id, "first_name", first_name, "last_name", last_name,
				"email", email, "phone", phone, "start_weight", start_weight, "target_weight", target_weight,
				"journey", journey, "device_type", device_type, "device_token", device_token,
				"update_register_id", update_register_id, "height", height);
	}

	public String allReadyExistgetUser(String app_id, String email, String device_token, String device_type)
			throws IOException {
		return post("allReadyExistgetUser", "app_id", app_id, "email", email, "device_token", device_token,
				"device_type", device_type);
	}

	public String myJourney(String user_id) throws IOException {
		// The user id is the only field; no app_id is sent.
		return post("myJourney", "user_id", user_id);
	}

	public String edit_profile(String app_id, String user_id, String first_name, String last_name, String email,
			String phone, String start_weight, String end_weight, String surgery_date, String surgery_type,
			String journey, String height) throws IOException {
		return post("edit_profile", "app_id", app_id, "user_id", user_id, "first_name", first_name,
				"last_name", last_name, "email", email, "phone", phone, "start_weight", start_weight,
				"end_weight", end_weight, "surgery_date", surgery_date, "surgery_type", surgery_type,
				"journey", journey, "height", height);
	}

	public String weighMe(String app_id, String user_id, String current_weight) throws IOException {
		return post("weighMe", "app_id", app_id, "user_id", user_id, "current_weight", current_weight);
	}

	public String seminarEmail(String app_id, String user_id) throws IOException {
		return post("seminarEmail", "app_id", app_id, "user_id", user_id);
	}

	public String supportGroupForAddloin(String app_id, String email) throws IOException {
		return post("supportGroupForAddloin", "app_id", app_id, "email", email);
	}

	public String autoLoginForPN(String device_type, String device_token, String user_id) throws IOException {
		// Unlike most calls, this one sends no app_id.
		return post("autoLoginForPN", "device_type", device_type, "device_token", device_token, "user_id",
				user_id);
	}
}
