/*
 * Runs CommonPostMethodBarriapp requests against the ServerRule and feeds the answers to
 * BariAppParser, checking which field lands in which array slot or bean getter. Some tests chain
 * requests, such as registering, then weighing and editing, before reading the journey back. One
 * feeds the parser hand-built event JSON to see which reminders it schedules with AlarmManager.
 * The last checks that text which is not a well-formed answer gives empty lists instead of errors.
 */
package com.branorex.webService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import com.branorex.main.AlarmReceiver;
import com.branorex.main.AppTestSupport;
import com.branorex.objModel.Contact_John_Bean;
import com.branorex.objModel.Ditician_Bean;
import com.branorex.objModel.LocalEventBean;
import com.branorex.objModel.MyJourney_bean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

/**
 * The web client and the parser on the answers of the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class BariAppParserTest {

	@Rule
	public final AppTestSupport.ServerRule mServer = new AppTestSupport.ServerRule();
	/**
	 * Both are held through their interfaces, so the tests call only what PostMethodInterface and
	 * ParseInterface declare.
	 */
	private final PostMethodInterface mPost = new CommonPostMethodBarriapp();
	private final ParseInterface mParser = new BariAppParser();

	@Test
	public void listAnswersGiveTheSlotsTheScreensRead() throws Exception {
		ArrayList<String[]> menu = mParser.getMainMenuModelParse(mPost.mainMenu("55", ""));
		// The menu answer parses to one array holding the menu ids in the server's order.
		assertEquals(1, menu.size());
		assertEquals(Arrays.asList("13", "2", "7", "1", "4", "3", "9", "20", "19", "21", "11", "12"),
				Arrays.asList(menu.get(0)));

		String[] recipe = mParser.getReceipsModelParse(mPost.receips("55")).get(0);
		assertEquals("Turkey Chili", recipe[0]);
		assertTrue(recipe[3].contains("ground turkey"));
		assertEquals("Eating After Surgery", mParser.getDischargePaperModelParse(mPost.dischargeNewPost("55")).get(0)[0]);
		assertEquals("liquids.png", mParser.getPreOpDietModelParse(mPost.preOfDietNewPost("55")).get(1)[2]);

		// Slot 1 of each before-and-after entry is not checked. The others are id, before picture,
		// after picture and name.
		String[] patient = mParser.getBeforeAfterRes(mPost.beforeAndAfter("55", "21")).get(1);
		assertEquals(Arrays.asList("2", "tom_before.png", "tom_after.png", "Tom"),
				Arrays.asList(patient[0], patient[2], patient[3], patient[4]));

		assertEquals(Arrays.asList("Robert", "Hale", "hale.png", "Healthy Steps Clinic", "bariatric surgeon"),
				Arrays.asList(mParser.getBariatricModelParse(mPost.bariatric("55")).get(0)));

		Ditician_Bean dietitian = mParser.getDiticianModelParse(mPost.ditician("55")).get(1);
		assertEquals("Ben 555-0102 62701", dietitian.getFirst_name() + " " + dietitian.getPhone_no() + " " + dietitian.getPin());
		assertEquals("Carol", mParser.getSocialWorkerModelParse(mPost.socialWorker("55", "26")).get(0).getFirst_name());
		// The second argument selects which social worker entries come back; 99 matches none and
		// gives an empty list.
		assertTrue(mParser.getSocialWorkerModelParse(mPost.socialWorker("55", "99")).isEmpty());
		Contact_John_Bean nurse = mParser.getContactJohnModelParse(mPost.contact_john("55")).get(0);
		assertEquals("Jane Carter / Nurse Coordinator", nurse.getName() + " / " + nurse.getTitle());
	}

	@Test
	public void registrationAnswersTheUserAndRefusesTheSameEmailAgain() throws Exception {
		String answer = mPost.registerUser("55", "Ann", "Lee", "ann@mail.test", "555-0199", "250", "180", "50",
				"android", "token1", "0", "5.6");
		String[] registered = mParser.getRegistrationModelParse(answer).get(0);
		// A successful parse yields the message, the email, the new user id 1 and the first name.
		assertEquals(Arrays.asList("Registration successful", "ann@mail.test", "1", "Ann"), Arrays.asList(registered));
		Map<String, String> sent = mServer.received("registerUser").get(0);
		// The client posts weight, target, journey and height under these field names.
		assertEquals("250 180 50 5.6", sent.get("start_weight") + " " + sent.get("target_weight") + " "
				+ sent.get("journey") + " " + sent.get("height"));

		answer = mPost.registerUser("55", "Ann", "Lee", "ann@mail.test", "555-0199", "250", "180", "50", "android",
				"token1", "0", "5.6");
		// The server refuses the same email a second time, and the parser returns no entry for the
		// refusal.
		assertTrue(answer.contains("Email already exist"));
		assertTrue(mParser.getRegistrationModelParse(answer).isEmpty());
	}

	@Test
	public void journeyAnswersWhatRegistrationEditAndWeighingStored() throws Exception {
		mPost.registerUser("55", "Ann", "Lee", "ann@mail.test", "555-0199", "250", "180", "50", "android", "", "0", "5.6");
		MyJourney_bean journey = mParser.getMyjourneyModelParse(mPost.myJourney("1")).get(0);
		// Right after registration the current weight equals the start weight.
		assertEquals("250", journey.getCurrent_weight());

		mPost.weighMe("55", "1", "238");
		mPost.edit_profile("55", "1", "Ann", "Lee", "ann@mail.test", "555-0199", "250", "175", "2024-03-05",
				"Gastric Bypass", "75", "5.6");
		journey = mParser.getMyjourneyModelParse(mPost.myJourney("1")).get(0);
		// weighMe sets the current weight to 238 and the edit sets the rest. The surgery date is
		// sent as year-month-day and comes back as day-month-year.
		assertEquals(Arrays.asList("Ann", "238", "175", "05-03-2024", "Gastric Bypass", "75"),
				Arrays.asList(journey.getName(), journey.getCurrent_weight(), journey.getEndWeight(),
						journey.getSurgery_date(), journey.getSurgery_type(), journey.getJourney()));

		// An unknown user id gives an empty list.
		assertTrue(mParser.getMyjourneyModelParse(mPost.myJourney("9")).isEmpty());
	}

	@Test
	public void localNotificationGivesTheEventsOfTheMonthAsked() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Calendar month = Calendar.getInstance();
		for (int i = 0; i < 2; i++) {
			String asked = new SimpleDateFormat("yyyy-MM", Locale.US).format(month.getTime());
			List<LocalEventBean> events = mParser.getLocalNotificationParse(context,
					mPost.localNotification("55", month.get(Calendar.MONTH) + 1 + "-" + month.get(Calendar.YEAR)));
			assertFalse(events.isEmpty());
			for (LocalEventBean event : events) {
				assertTrue(event.getDate(), event.getDate().startsWith(asked));
			}
			// The second round asks for the following month, which crosses into a new year when
			// run in December.
			month.set(Calendar.DAY_OF_MONTH, 1);
			month.add(Calendar.MONTH, 1);
		}
	}

	@Test
	public void remindersAreSetTheDayBeforeFutureEventsOnly() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		SimpleDateFormat time = new SimpleDateFormat("HH:mm", Locale.US);
		long hour = 60 * 60 * 1000L;
		long now = System.currentTimeMillis();
		StringBuilder events = new StringBuilder();
		String[] titles = { "Past", "Three days ahead", "In twelve hours" };
		// One event is already past, one is three days ahead and one is twelve hours ahead. Only
		// the middle one has a day-before time still to come.
		long[] at = { now - 24 * hour, now + 72 * hour, now + 12 * hour };
		for (int i = 0; i < titles.length; i++) {
			events.append(i == 0 ? "" : ",").append("{\"title\":\"" + titles[i] + "\",\"venue\":\"Hall\",\"date\":\""
					+ date.format(at[i]) + "\",\"time\":\"" + time.format(at[i]) + "\"}");
		}

		List<LocalEventBean> parsed = mParser.getLocalNotificationParse(context,
				"{\"response\":{\"events\":[" + events + "]}}");

		// All three events parse, including the two that get no reminder.
		assertEquals(3, parsed.size());
		List<ScheduledAlarm> alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE))
				.getScheduledAlarms();
		assertEquals(1, alarms.size());
		Intent reminder = shadowOf(alarms.get(0).operation).getSavedIntent();
		assertEquals(AlarmReceiver.class.getName(), reminder.getComponent().getClassName());
		assertEquals("Three days ahead", reminder.getStringExtra("title"));
		// The event time is written only to the minute, so the expected trigger drops seconds and
		// milliseconds before going back 24 hours. For example, an event at 10:15:42 three days
		// ahead triggers at 10:15:00 two days ahead.
		assertEquals(at[1] / 60000 * 60000 - 24 * hour, alarms.get(0).triggerAtTime);
	}

	@Test
	public void textThatIsNoAnswerGivesEmptyLists() {
		// Empty text, HTML, a response that is not an object, and null are each answers the
		// parsers must turn into empty lists.
		for (String text : new String[] { "", "<html>error</html>", "{\"response\":\"\"}", null }) {
			assertTrue(mParser.getMainMenuModelParse(text).isEmpty());
			assertTrue(mParser.getReceipsModelParse(text).isEmpty());
			assertTrue(mParser.getDiticianModelParse(text).isEmpty());
			assertTrue(mParser.getRegistrationModelParse(text).isEmpty());
			assertTrue(mParser.getMyjourneyModelParse(text).isEmpty());
		}
	}
}
