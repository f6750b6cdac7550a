/*
 * Holds AsyncTasks on a PausedExecutorService kept in sTasks, points the app at an in-process
 * server, and wraps both in a JUnit rule. settle needs holdTasks to have run earlier in the same
 * test, because it reads sTasks. The server keeps each request it takes under its method name, and
 * tests read these back through ServerRule.received.
 */
package com.branorex.main;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.branorex.server.ClinicServer;
import com.branorex.util.AppConstants;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.junit.rules.ExternalResource;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * What the screen tests share: the server stand-in in-process, and waiting out the screens'
 * AsyncTasks.
 */
public final class AppTestSupport {

	/**
	 * The field is shared across tests and replaced on each holdTasks call, so settle always works
	 * on the latest executor.
	 */
	private static PausedExecutorService sTasks;

	private AppTestSupport() {
	}

	/**
	 * Holds every AsyncTask started from now on until settle() runs it. Robolectric drops the
	 * override after each test.
	 */
	public static void holdTasks() {
		sTasks = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(sTasks);
	}

	/** Starts the server stand-in on a free port and points the app at it. */
	public static ClinicServer startServer() throws Exception {
		ClinicServer server = new ClinicServer(new File(ClinicServer.DATA_FILE));
		// Port 0 lets the system pick a free port, and getUrl reports the port that was chosen.
		server.start(0);
		// This sets a static that the whole app reads, so later calls from the app go to this
		// server.
		AppConstants.SERVER_URL = server.getUrl();
		return server;
	}

	/**
	 * The server stand-in as a test rule: started, with the app pointed at it and the screens'
	 * AsyncTasks held for settle(), before each test, and stopped after.
	 */
	public static class ServerRule extends ExternalResource {

		private ClinicServer mServer;

		@Override
		protected void before() throws Exception {
			// before runs ahead of the test's own code, so tasks started by any screen the test
			// builds are held.
			holdTasks();
			mServer = startServer();
		}

		@Override
		protected void after() {
			mServer.stop();
		}

		/** The fields of each request the server got for this method. */
		public List<Map<String, String>> received(String method) {
			return mServer.received(method);
		}

		/** Stops the server early, so that the app's calls fail. */
		public void stop() {
			mServer.stop();
		}
	}

	/**
	 * Runs the main looper and the held AsyncTasks in turn until neither has work left, so every
	 * AsyncTask started so far (and any it starts) has run its onPostExecute.
	 */
	public static void settle() {
		do {
			// Idling the looper can queue new tasks, and running tasks can post results back to
			// the looper, so the loop repeats until runAll reports that nothing ran.
			shadowOf(Looper.getMainLooper()).idle();
		} while (sTasks.runAll() > 0);
	}
}
