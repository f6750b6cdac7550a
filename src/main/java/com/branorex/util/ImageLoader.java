/*
 * Displays web images: both display methods queue a job on a shared pool of three threads. The job
 * downloads the url into a cache file or reuses it, decodes it, can crop it to a circle, and posts
 * the result to the UI thread. The pool is static, so every loader shares those threads, while
 * files are named by the url's hashCode.
 */
package com.branorex.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.Log;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images from the web off the UI thread, keeping each downloaded file in the app's cache
 * folder. The bitmap is set on the view only if the view's tag still equals the url (the screens
 * set the tag first), so a reused view never shows an older request's image. A failed load
 * leaves the view as it is.
 */
public class ImageLoader {

	/**
	 * At most three downloads run at once; further requests wait in the queue.
	 */
	private static final ExecutorService mExecutor = Executors.newFixedThreadPool(3);

	private File mCacheDir;

	public ImageLoader(Context context) {
		mCacheDir = new File(context.getCacheDir(), "images");
		mCacheDir.mkdirs();
	}

	public void displayImage(String url, Activity activity, ImageView imageView) {
		load(url, activity, imageView, false);
	}

	/**
	 * As displayImage, with the image cut to a circle.
	 */
	public void displayImageRounded(String url, Activity activity, ImageView imageView) {
		load(url, activity, imageView, true);
	}

	private void load(final String url, final Activity activity, final ImageView imageView, final boolean rounded) {
		mExecutor.execute(new Runnable() {
			public void run() {
				try {
					Bitmap bitmap = BitmapFactory.decodeFile(download(url).getPath());
					if (bitmap == null) {
						return;
					}
					final Bitmap shown = rounded ? toCircle(bitmap) : bitmap;
					activity.runOnUiThread(new Runnable() {
						public void run() {
							// A view with no tag, or a tag that is not an equal string, never
							// matches, so the image is dropped.
							if (url.equals(imageView.getTag())) {
								imageView.setImageBitmap(shown);
							}
						}
					});
				} catch (Exception e) {
					Log.e("ImageLoader", url + ": " + e.toString());
				}
			}
		});
	}

	/**
	 * The cached file of the url, downloaded first when it is not there yet.
	 */
	private File download(String url) throws Exception {
		// The same url always maps to the same file name, so later calls skip the network.
		File file = new File(mCacheDir, String.valueOf(url.hashCode()));
		if (!file.exists()) {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			// The data is written to a .part file and renamed only after the whole stream is
			// copied, so an interrupted download never leaves a partial file under the name that
			// exists() accepts.
			File part = new File(mCacheDir, file.getName() + ".part");
			try {
				InputStream in = connection.getInputStream();
				OutputStream out = new FileOutputStream(part);
				byte[] buffer = new byte[4096];
				for (int n; (n = in.read(buffer)) != -1;) {
					out.write(buffer, 0, n);
				}
				out.close();
				in.close();
			} finally {
				connection.disconnect();
			}
			part.renameTo(file);
		}
		return file;
	}

	private static Bitmap toCircle(Bitmap bitmap) {
		// The diameter is the shorter side: a 200x100 image gives a 100x100 output, drawn at
		// offset (-50, 0) so its centre stays in the circle.
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
		// SRC_IN keeps bitmap pixels only where the circle was drawn, so the corners stay
		// transparent.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, (size - bitmap.getWidth()) / 2f, (size - bitmap.getHeight()) / 2f, paint);
		return output;
	}
}
