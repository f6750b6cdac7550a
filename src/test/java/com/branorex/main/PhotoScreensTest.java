/*
 * Checks that FullScreenActivity shows the photo file named by its ImagePath extra and then
 * closes. Also checks that SessionStore saves a Facebook client's token and expiry and restores
 * them into a new client. The photo is written as a real PNG into the cache directory, so the
 * activity decodes an actual file.
 */
package com.branorex.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.facebook.android.Facebook;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * What the timeline hands on: a photo to view full screen, and the Facebook session it shares with.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoScreensTest {

	private final Context mContext = RuntimeEnvironment.getApplication();

	@Test
	public void fullScreenShowsThePhotoFileAndCloses() throws Exception {
		File photo = new File(mContext.getCacheDir(), "pos3-6 Months.png");
		// A blank 40 × 30 RGB image; the shown bitmap must keep exactly that size, which proves
		// the file itself was decoded.
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", photo);
		Intent intent = new Intent(mContext, FullScreenActivity.class).putExtra("ImagePath", photo.getPath());
		FullScreenActivity activity = Robolectric.buildActivity(FullScreenActivity.class, intent).setup().get();

		Bitmap shown = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.before_after_full_image))
				.getDrawable()).getBitmap();
		assertEquals(40 + "x" + 30, shown.getWidth() + "x" + shown.getHeight());
		View close = activity.findViewById(R.id.base_layout_full_image_close);
		// The close control must be visible before it can be clicked to finish the screen.
		assertEquals(View.VISIBLE, close.getVisibility());
		close.performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void savedSessionIsRestoredIntoAFreshClient() {
		// With nothing saved yet, restore reports false.
		assertFalse(SessionStore.restore(new Facebook("app"), mContext));

		Facebook signedIn = new Facebook("app");
		signedIn.setAccessToken("token-1");
		// The expiry is set one minute ahead so the saved session is still current when it is
		// restored.
		signedIn.setAccessExpires(System.currentTimeMillis() + 60000);
		SessionStore.save(signedIn, mContext);

		Facebook fresh = new Facebook("app");
		assertTrue(SessionStore.restore(fresh, mContext));
		assertEquals("token-1", fresh.getAccessToken());
		// Restore must copy both the token and the exact expiry into the fresh client.
		assertEquals(signedIn.getAccessExpires(), fresh.getAccessExpires());
	}
}
