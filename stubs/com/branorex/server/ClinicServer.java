package com.branorex.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the clinic's server (the web service the app posts to), which cannot be had here.
 * It answers every call the app makes: a POST of form
 * fields to /methodName, answered with JSON {"response": ...}. The clinic's content (menu, pages by
 * menu id, recipes, people, events...) comes from a data file (clinic-data.json beside this file);
 * users, profiles, weights and device tokens are kept from the calls it gets, and so is every
 * request. Listens on localhost only.
 *
 * Alone: java -cp target/classes com.branorex.server.ClinicServer [port] [data file]
 * In a test: new ClinicServer(new File(ClinicServer.DATA_FILE)), start(0), getUrl(), received(...).
 */
public class ClinicServer {

	/** The data file, relative to the project root. */
	public static final String DATA_FILE = "stubs/com/branorex/server/clinic-data.json";

	private final Map<String, Object> mData;
	/** Profiles by user id, in the field names myJourney answers with. */
	private final Map<String, Map<String, String>> mUsers = new LinkedHashMap<String, Map<String, String>>();
	/** Every request: method name, then its fields. */
	private final List<Object[]> mRequests = new ArrayList<Object[]>();
	private HttpServer mServer;

	@SuppressWarnings("unchecked")
	public ClinicServer(File dataFile) throws IOException {
		mData = (Map<String, Object>) new Json(new String(Files.readAllBytes(dataFile.toPath()), "UTF-8")).value();
	}

	/** Starts listening on localhost; port 0 takes a free port. */
	public void start(int port) throws IOException {
		mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		mServer.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				String method = exchange.getRequestURI().getPath().substring(1);
				Object response = answer(method, form(exchange.getRequestBody()));
				byte[] body = response == null ? new byte[0]
						: Json.write(map("response", response)).getBytes("UTF-8");
				exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
				exchange.sendResponseHeaders(response == null ? 404 : 200, body.length == 0 ? -1 : body.length);
				OutputStream out = exchange.getResponseBody();
				out.write(body);
				out.close();
			}
		});
		mServer.start();
	}

	public int getPort() {
		return mServer.getAddress().getPort();
	}

	/** What AppConstants.SERVER_URL must be to reach this server. */
	public String getUrl() {
		return "http://localhost:" + getPort() + "/";
	}

	public void stop() {
		mServer.stop(0);
	}

	/** The fields of each request made to the method, oldest first. */
	@SuppressWarnings("unchecked")
	public synchronized List<Map<String, String>> received(String method) {
		List<Map<String, String>> fields = new ArrayList<Map<String, String>>();
		for (Object[] request : mRequests) {
			if (request[0].equals(method)) {
				fields.add((Map<String, String>) request[1]);
			}
		}
		return fields;
	}

	/** The value of "response" for a call, "" when there is nothing for it, null for no such method. */
	synchronized Object answer(String method, Map<String, String> fields) {
		mRequests.add(new Object[] { method, fields });
		Map<String, String> user = mUsers.get(fields.get("user_id"));
		if (method.equals("mainMenu")) {
			return map("menu", mData.get("menu"));
		} else if (method.equals("supportGroup")) {
			return orEmpty(byMenu("pages", fields), null);
		} else if (method.equals("localNotification")) {
			return map("events", events(fields.get("month")));
		} else if (method.equals("receips")) {
			return map("recipes", mData.get("recipes"));
		} else if (method.equals("dischargeNewPost")) {
			return map("discharge", mData.get("discharge"));
		} else if (method.equals("preOfDietNewPost")) {
			return map("diet", mData.get("diet"));
		} else if (method.equals("beforeAndAfter")) {
			return orEmpty(byMenu("patients", fields), "patients");
		} else if (method.equals("bariatric")) {
			return map("doctor", mData.get("doctor"));
		} else if (method.equals("ditician")) {
			return map("people", mData.get("dietitians"));
		} else if (method.equals("socialWorker")) {
			return orEmpty(byMenu("counselors", fields), "people");
		} else if (method.equals("contact_john")) {
			return map("people", mData.get("nurse"));
		} else if (method.equals("registerUser")) {
			return register(fields);
		} else if (method.equals("allReadyExistgetUser")) {
			user = byEmail(fields.get("email"));
			if (user == null) {
				return map("message", "not found");
			}
			user.put("device_token", fields.get("device_token"));
			return map("message", "success", "user_id", user.get("user_id"), "first_name", user.get("name"));
		} else if (method.equals("myJourney")) {
			return user == null ? "" : map("journey", Arrays.asList(journey(user)));
		} else if (method.equals("edit_profile")) {
			if (user == null) {
				return "";
			}
			copy(fields, user, "first_name", "name", "last_name", "last_name", "email", "email", "phone", "phone_no",
					"start_weight", "start_weight", "end_weight", "end_weight", "surgery_type", "surgery_type",
					"journey", "journey", "height", "height");
			// Asked as yyyy-MM-dd, answered by myJourney as dd-MM-yyyy.
			List<String> date = Arrays.asList(fields.get("surgery_date").split("-"));
			Collections.reverse(date);
			user.put("surgery_date", join(date));
			return map("msg", "success");
		} else if (method.equals("weighMe")) {
			if (user == null) {
				return "";
			}
			user.put("current_weight", fields.get("current_weight"));
			return map("msg", "success");
		} else if (method.equals("seminarEmail")) {
			return "Thank You";
		} else if (method.equals("supportGroupForAddloin")) {
			return map("msg", "success");
		} else if (method.equals("autoLoginForPN")) {
			if (user == null) {
				return "";
			}
			user.put("device_token", fields.get("device_token"));
			return map("msg", "success");
		}
		return null;
	}

	private Object register(Map<String, String> fields) {
		if (byEmail(fields.get("email")) != null) {
			return map("msg", "Email already exist");
		}
		String userId = String.valueOf(mUsers.size() + 1);
		Map<String, String> user = new LinkedHashMap<String, String>();
		user.put("user_id", userId);
		copy(fields, user, "first_name", "name", "last_name", "last_name", "email", "email", "phone", "phone_no",
				"start_weight", "start_weight", "target_weight", "end_weight", "start_weight", "current_weight",
				"journey", "journey", "height", "height", "device_type", "device_type", "device_token",
				"device_token", "update_register_id", "update_register_id");
		user.put("surgery_date", "");
		user.put("surgery_type", "");
		user.put("location_id", "");
		mUsers.put(userId, user);
		return map("msg", "Registration successful", "user_id", userId, "first_name", user.get("name"), "email",
				user.get("email"));
	}

	private Map<String, String> byEmail(String email) {
		for (Map<String, String> user : mUsers.values()) {
			if (user.get("email").equalsIgnoreCase(email)) {
				return user;
			}
		}
		return null;
	}

	private static Map<String, Object> journey(Map<String, String> user) {
		Map<String, Object> journey = new LinkedHashMap<String, Object>();
		for (String key : new String[] { "name", "last_name", "email", "phone_no", "start_weight", "end_weight",
				"current_weight", "surgery_date", "surgery_type", "journey", "location_id" }) {
			journey.put(key, user.get(key));
		}
		return journey;
	}

	/** The entry of the data map named mapKey for the request's menu id, or null. */
	@SuppressWarnings("unchecked")
	private Object byMenu(String mapKey, Map<String, String> fields) {
		return ((Map<String, Object>) mData.get(mapKey)).get(fields.get("menu_id"));
	}

	/** "" for nothing; else the value, under listKey when one is given. */
	private static Object orEmpty(Object value, String listKey) {
		return value == null ? "" : listKey == null ? value : map(listKey, value);
	}

	/**
	 * The events falling in the month "M-yyyy". Each event of the data file is dated by offset:
	 * day "day" of the month "months_ahead" months from today's (clamped to the month's length).
	 */
	@SuppressWarnings("unchecked")
	private List<Object> events(String month) {
		List<Object> events = new ArrayList<Object>();
		for (Object item : (List<Object>) mData.get("events")) {
			Map<String, Object> data = (Map<String, Object>) item;
			Calendar date = Calendar.getInstance();
			date.set(Calendar.DAY_OF_MONTH, 1);
			date.add(Calendar.MONTH, Integer.parseInt((String) data.get("months_ahead")));
			date.set(Calendar.DAY_OF_MONTH, Math.min(Integer.parseInt((String) data.get("day")),
					date.getActualMaximum(Calendar.DAY_OF_MONTH)));
			if ((date.get(Calendar.MONTH) + 1 + "-" + date.get(Calendar.YEAR)).equals(month)) {
				events.add(map("title", data.get("title"), "description", data.get("description"), "venue",
						data.get("venue"), "date", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date.getTime()),
						"time", data.get("time")));
			}
		}
		return events;
	}

	/** Copies pairs of (form field, profile key). */
	private static void copy(Map<String, String> fields, Map<String, String> user, String... pairs) {
		for (int i = 0; i < pairs.length; i += 2) {
			user.put(pairs[i + 1], fields.containsKey(pairs[i]) ? fields.get(pairs[i]) : "");
		}
	}

	private static String join(List<String> parts) {
		StringBuilder joined = new StringBuilder();
		for (String part : parts) {
			joined.append(joined.length() == 0 ? "" : "-").append(part);
		}
		return joined.toString();
	}

	private static Map<String, Object> map(Object... pairs) {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		for (int i = 0; i < pairs.length; i += 2) {
			map.put((String) pairs[i], pairs[i + 1]);
		}
		return map;
	}

	private static Map<String, String> form(InputStream in) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) != -1;) {
			body.write(buffer, 0, n);
		}
		Map<String, String> fields = new LinkedHashMap<String, String>();
		for (String pair : body.toString("UTF-8").split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
						URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return fields;
	}

	public static void main(String[] args) throws IOException {
		ClinicServer server = new ClinicServer(new File(args.length > 1 ? args[1] : DATA_FILE));
		server.start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("Clinic server stand-in at " + server.getUrl());
	}

	/**
	 * Just enough JSON for the data file and the answers: objects, arrays and strings; numbers,
	 * true, false and null are read as their text.
	 */
	static class Json {
		private final String mText;
		private int mPos;

		Json(String text) {
			mText = text;
		}

		Object value() {
			skipSpace();
			char c = mText.charAt(mPos);
			if (c == '{') {
				Map<String, Object> object = new LinkedHashMap<String, Object>();
				mPos++;
				while (!next('}')) {
					String key = (String) value();
					next(':');
					object.put(key, value());
					next(',');
				}
				return object;
			} else if (c == '[') {
				List<Object> array = new ArrayList<Object>();
				mPos++;
				while (!next(']')) {
					array.add(value());
					next(',');
				}
				return array;
			} else if (c == '"') {
				StringBuilder string = new StringBuilder();
				for (mPos++; (c = mText.charAt(mPos++)) != '"';) {
					if (c == '\\') {
						c = mText.charAt(mPos++);
						if (c == 'u') {
							c = (char) Integer.parseInt(mText.substring(mPos, mPos + 4), 16);
							mPos += 4;
						} else if ("nrtbf".indexOf(c) >= 0) {
							c = "\n\r\t\b\f".charAt("nrtbf".indexOf(c));
						}
					}
					string.append(c);
				}
				return string.toString();
			}
			int start = mPos;
			while (mPos < mText.length() && ",}] \t\r\n".indexOf(mText.charAt(mPos)) < 0) {
				mPos++;
			}
			return mText.substring(start, mPos);
		}

		/** Skips spaces, then takes c if it comes next. */
		private boolean next(char c) {
			skipSpace();
			if (mPos < mText.length() && mText.charAt(mPos) == c) {
				mPos++;
				return true;
			}
			return false;
		}

		private void skipSpace() {
			while (mPos < mText.length() && Character.isWhitespace(mText.charAt(mPos))) {
				mPos++;
			}
		}

		@SuppressWarnings("unchecked")
		static String write(Object value) {
			StringBuilder json = new StringBuilder();
			if (value instanceof Map) {
				for (Map.Entry<String, Object> entry : ((Map<String, Object>) value).entrySet()) {
					json.append(json.length() == 0 ? "{" : ",").append(write(entry.getKey())).append(':')
							.append(write(entry.getValue()));
				}
				return json.length() == 0 ? "{}" : json.append('}').toString();
			} else if (value instanceof List) {
				for (Object item : (List<Object>) value) {
					json.append(json.length() == 0 ? "[" : ",").append(write(item));
				}
				return json.length() == 0 ? "[]" : json.append(']').toString();
			}
			json.append('"');
			for (char c : String.valueOf(value == null ? "" : value).toCharArray()) {
				if (c == '"' || c == '\\') {
					json.append('\\').append(c);
				} else if (c < ' ') {
					json.append(String.format("\\u%04x", (int) c));
				} else {
					json.append(c);
				}
			}
			return json.append('"').toString();
		}
	}
}
