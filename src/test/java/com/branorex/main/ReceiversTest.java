/*
 * Sends broadcasts to AlarmReceiver and to the connectivity receiver the way the system does, then
 * idles the main looper so onReceive and anything it posts have run. The alarm test reads
 * notification 1 and the latest wake lock. The connectivity tests set the running task list on the
 * ActivityManager shadow, because the top activity decides what gets started. They then pop what
 * was started from the application's queue.
 */
package com.branorex.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;

import java.time.Duration;
import java.util.Collections;

/** The event reminder alarm and the connectivity receiver, as the system delivers them. */
@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {

	private final Application mApp = RuntimeEnvironment.getApplication();

	@Test
	public void alarmPostsTheReminderDatedNow() {
		long before = System.currentTimeMillis();
		// The title extra becomes the reminder text after the word Reminder and a space.
		mApp.sendBroadcast(new Intent(mApp, AlarmReceiver.class).putExtra("title", "Support Group Meeting"));
		shadowOf(Looper.getMainLooper()).idle();

		Notification reminder = shadowOf((NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification(1);
		assertEquals("SFL", reminder.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Reminder Support Group Meeting", reminder.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// The when stamp must fall between the time taken before sending and the time now.
		assertTrue(reminder.when >= before && reminder.when <= System.currentTimeMillis());
		// The screen wakes for the reminder, and the wake lock is let go after a while.
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		// Advancing the main looper by 11 seconds runs the delayed release.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
	}

	@Test
	public void connectionBackWhileSplashIsOnTopStartsTheSplash() {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		// Only the top activity of the single task is set.
		task.topActivity = new ComponentName(mApp, SplashActivity.class);
		shadowOf((ActivityManager) mApp.getSystemService(Context.ACTIVITY_SERVICE))
				.setTasks(Collections.singletonList(task));

		// Without EXTRA_NO_CONNECTIVITY the broadcast reads as connected, and with the splash on
		// top the splash is started again.
		mApp.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();

		Intent started = shadowOf(mApp).getNextStartedActivity();
		assertEquals(SplashActivity.class.getName(), started.getComponent().getClassName());
	}

	@Test
	public void connectionGoneWhileTheAppIsInFrontOpensTheNoConnectivityScreen() {
		// First another app is in front, then the dashboard; both broadcasts report no
		// connectivity.
		for (ComponentName front : new ComponentName[] { new ComponentName("com.example.other", "com.example.other.Main"),
				new ComponentName(mApp, DashboardActivity.class) }) {
			ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
			task.topActivity = front;
			shadowOf((ActivityManager) mApp.getSystemService(Context.ACTIVITY_SERVICE))
					.setTasks(Collections.singletonList(task));
			mApp.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
					.putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true));
			shadowOf(Looper.getMainLooper()).idle();
		}

		// Only the broadcast with the app in front starts it.
		Intent started = shadowOf(mApp).getNextStartedActivity();
		assertEquals(NoConnectivityPopUp.class.getName(), started.getComponent().getClassName());
		// Starting from the application context needs the NEW_TASK flag.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
		// A second pop is null, so the broadcast sent while the other app was in front started
		// nothing.
		assertNull(shadowOf(mApp).getNextStartedActivity());
	}
}
