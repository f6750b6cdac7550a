package com.branorex.main;

import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import com.branorex.server.ClinicServer;
import com.branorex.util.AppConstants;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.rules.ExternalResource;

/**
 * What the screen tests share: the server stand-in in-process, and waiting out the screens'
 * AsyncTasks.
 */
public final class AppTestSupport {

	private AppTestSupport() {
	}

	/** Starts the server stand-in on a free port and points the app at it. */
	public static ClinicServer startServer() throws Exception {
		ClinicServer server = new ClinicServer(new File(ClinicServer.DATA_FILE));
		server.start(0);
		AppConstants.SERVER_URL = server.getUrl();
		return server;
	}

	/**
	 * The server stand-in as a test rule: started, with the app pointed at it, before each test,
	 * and stopped after.
	 */
	public static class ServerRule extends ExternalResource {

		private ClinicServer mServer;

		@Override
		protected void before() throws Exception {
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
	 * Runs the main looper and waits for background tasks until neither has work left, so every
	 * AsyncTask started so far (and any it starts) has run its onPostExecute.
	 */
	public static void settle() throws InterruptedException {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (pool.getActiveCount() == 0 && pool.getQueue().isEmpty()
					&& shadowOf(Looper.getMainLooper()).isIdle()) {
				return;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("background work did not finish");
	}
}
