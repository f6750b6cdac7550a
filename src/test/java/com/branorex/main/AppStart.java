/*
 * Drives the launch in steps. It holds AsyncTasks, starts a server only when no URL property is
 * given, and builds the launcher activity from the package's launch intent. It then polls for the
 * activity the launcher starts and builds that one as well. texts walks the reached screen's
 * visible view tree depth first and collects each non-empty text for printing. The server is
 * stopped in finally even when a step throws.
 */
package com.branorex.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.branorex.server.ClinicServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start on its host here: `mvn -q -B test -Dtest=AppStart` builds the app, starts the
 * server stand-in (unless -Dserver.url names one already running), launches the launcher activity
 * as the launcher does, waits out the splash and prints the screen it reaches and the texts it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		// Tasks are held before anything is built, so settle below decides when the splash's tasks
		// run.
		AppTestSupport.holdTasks();
		// A null server means an outside one is in use, so finally has nothing to stop.
		ClinicServer server = System.getProperty("server.url") == null ? AppTestSupport.startServer() : null;
		try {
			Context context = RuntimeEnvironment.getApplication();
			Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
			Activity splash = Robolectric.buildActivity(
					Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
					.setup().get();
			Intent next = null;
			// The loop polls at most 100 times, 100 ms apart (about ten seconds), running the held
			// tasks and the looper each round. It stops at the first activity the splash starts.
			for (int i = 0; i < 100 && next == null; i++) {
				Thread.sleep(100);
				AppTestSupport.settle();
				next = shadowOf(splash).getNextStartedActivity();
			}
			// Robolectric records started activities rather than launching them, so the next
			// screen is built from the recorded intent.
			Activity screen = Robolectric.buildActivity(
					Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
					.setup().get();
			AppTestSupport.settle();
			StringBuilder out = new StringBuilder("Screen: " + screen.getClass().getSimpleName() + "\n");
			texts(screen.getWindow().getDecorView(), out);
			System.out.println(out);
		} finally {
			if (server != null) {
				server.stop();
			}
		}
	}

	private static void texts(View view, StringBuilder out) {
		// A hidden view skips its whole subtree, so only what is on screen is printed.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append("  ").append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}
