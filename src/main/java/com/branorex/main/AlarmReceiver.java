/*
 * Posts a reminder notification each time the alarm broadcast arrives, using the intent's "title"
 * extra in the ticker and text. Tapping the notification opens the app's launch activity and
 * clears the notification. After posting it sets PushNotificationUtils.notificationReceived and
 * turns the screen on for ten seconds.
 */
package com.branorex.main;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;

import com.branorex.util.PushNotificationUtils;

public class AlarmReceiver extends BroadcastReceiver {
	private String title, des, venue, date, time, StartTime;
	int mNotificationId = 1;

	@Override
	public void onReceive(Context context, Intent intent) {

		int icon = R.drawable.app_icon_client;
		if (intent != null && intent.getStringExtra("title") != null)
			title = intent.getStringExtra("title");

		String EventText = "Reminder "+title;

		long when = System.currentTimeMillis();

		String ticker = title;

		Intent launchIntent = context.getPackageManager()
				.getLaunchIntentForPackage(context.getPackageName());
		// getLaunchIntentForPackage returns null when the package has no launcher activity; the
		// fallback is an intent limited to this package.
		if (launchIntent == null) {
			launchIntent = new Intent();
			launchIntent.setPackage(context.getPackageName());
		}

		// FLAG_CANCEL_CURRENT cancels any earlier pending intent with request code 0 for a
		// matching intent, so the new notification carries the current one.
		PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0, launchIntent,
		        PendingIntent.FLAG_CANCEL_CURRENT);

		NotificationCompat.Builder  mBuilder = new NotificationCompat.Builder(context);
		
		Notification notification = mBuilder
			    .setSmallIcon(icon)
			    .setTicker(ticker)
			    .setWhen(when)
			    .setAutoCancel(true)
			    .setContentTitle("SFL")
			    .setContentText(EventText)
			    .setSubText("tomorrow. Hope to see you there.")
			    .setStyle(new NotificationCompat.BigTextStyle().bigText(EventText))
		        .setContentIntent(resultPendingIntent)
		        .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
			    .build();

		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		// Android reads the pattern as alternating off and on times in milliseconds: wait 100,
		// vibrate 100, pause 200, vibrate 500.
		notification.vibrate = new long[] { 100, 100, 200, 500 };
		// mNotificationId is always 1, so each reminder replaces the previous one instead of
		// stacking.
		notificationManager.notify(mNotificationId, notification);
		PushNotificationUtils.notificationReceived = true;
		PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		// ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is acquired, so the reminder
		// becomes visible. The lock releases itself after ten seconds.
		PowerManager.WakeLock wakeLock = powerManager.newWakeLock((PowerManager.FULL_WAKE_LOCK |PowerManager.ACQUIRE_CAUSES_WAKEUP),"TAG");
		wakeLock.acquire(10000);
		
	}
}
