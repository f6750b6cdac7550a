/*
 * A vertical linear layout whose open state is nothing but its visibility. The constructor hides
 * it, animateOpen shows it and plays a short upward slide, and close and animateClose both hide it
 * at once.
 */
package com.app.customViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

/**
 * A drawer of plain children (buttons, pickers) that the code opens and closes: closed it is
 * hidden, open it shows. It starts closed; animateOpen slides it in from below, and it closes at
 * once.
 */
public class MultiDirectionSlidingDrawer extends LinearLayout {

	private static final long SLIDE_MILLIS = 250;

	public MultiDirectionSlidingDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
		setVisibility(GONE);
	}

	public boolean isOpened() {
		return getVisibility() == VISIBLE;
	}

	public void close() {
		setVisibility(GONE);
	}

	public void animateOpen() {
		setVisibility(VISIBLE);
		// The Y delta runs from 1 to 0 of the view's own height, so the slide starts one full
		// height below where the drawer rests.
		Animation slide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
		slide.setDuration(SLIDE_MILLIS);
		startAnimation(slide);
	}

	public void animateClose() {
		close();
	}
}
