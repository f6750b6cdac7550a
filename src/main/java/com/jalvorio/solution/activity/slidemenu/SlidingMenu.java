/*
 * A horizontal LinearLayout with three children: the menu frame, which starts GONE; a zero-width
 * shadow strip that toggles the menu on click; and the content frame, which takes the remaining
 * width through weight 1. toggle switches the menu's visibility, so the content gets whatever
 * width the menu and shadow leave. setBehindOffsetRes sizes the menu as the screen width minus the
 * offset. followTouch turns swipes and taps on the content into toggles in the full-screen touch
 * mode; onInterceptTouchEvent and onTouchEvent share it, and mDownX carries its state between
 * them.
 */
package com.jalvorio.solution.activity.slidemenu;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.branorex.main.R;

/**
 * Lays out, left to right, the menu (hidden until toggled), a shadow strip that opens and closes
 * it when tapped, and the content. While the menu shows, the content keeps the behind offset in
 * sight and is faded by the fade degree.
 */
public class SlidingMenu extends LinearLayout {

	/**
	 * Touch mode in which a swipe right anywhere on the content opens the menu, and a swipe left or
	 * a tap on the content closes the open menu.
	 */
	public static final int TOUCHMODE_FULLSCREEN = 1;

	private FrameLayout mMenu;
	private View mShadow;
	private FrameLayout mContent;
	private float mFadeDegree;
	private int mTouchModeAbove;
	/** Where the touch on the content went down; -1 while none is followed. */
	private float mDownX = -1;

	public SlidingMenu(Context context) {
		super(context);
		mMenu = new FrameLayout(context);
		mMenu.setVisibility(View.GONE);
		// The menu is added first so it sits at the left. Its MATCH_PARENT width is replaced when
		// setBehindOffsetRes runs.
		addView(mMenu, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		mShadow = new View(context);
		mShadow.setId(R.id.slidingmenu_handle);
		mShadow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toggle();
			}
		});
		// The shadow stays zero width until setShadowWidthRes sets it.
		addView(mShadow, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT));
		mContent = new FrameLayout(context);
		addView(mContent, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
	}

	public void setMenu(View menu) {
		mMenu.addView(menu);
	}

	public void setContent(View content) {
		mContent.addView(content);
	}

	public void setShadowWidthRes(int resId) {
		// This changes the existing layout params in place, so it must come after the constructor
		// has added the shadow.
		mShadow.getLayoutParams().width = getResources().getDimensionPixelSize(resId);
	}

	public void setShadowDrawable(int resId) {
		mShadow.setBackgroundResource(resId);
	}

	/**
	 * The open menu leaves this much of the content in sight.
	 */
	public void setBehindOffsetRes(int resId) {
		// For example, a 1080-pixel screen with a 60-pixel offset gives a 1020-pixel menu. Once
		// the menu shows, the weighted content takes the 60 pixels that are left, minus the
		// shadow's width.
		mMenu.getLayoutParams().width = getResources().getDisplayMetrics().widthPixels
				- getResources().getDimensionPixelSize(resId);
	}

	public void setFadeDegree(float fadeDegree) {
		mFadeDegree = fadeDegree;
	}

	public void setTouchModeAbove(int mode) {
		mTouchModeAbove = mode;
	}

	public void toggle() {
		// The new state is worked out from the menu's current visibility, so shadow clicks and
		// swipes stay in step with each other.
		boolean open = mMenu.getVisibility() != View.VISIBLE;
		mMenu.setVisibility(open ? View.VISIBLE : View.GONE);
		// For example, a fade degree of 0.35 leaves the content at alpha 0.65 while the menu is
		// open. Closing always restores full alpha.
		mContent.setAlpha(open ? 1 - mFadeDegree : 1);
	}

	/**
	 * Follows a touch that goes down on the content, in the full-screen touch mode: past the touch
	 * slop, a swipe right opens the menu and a swipe left closes it; lifted on the open menu's
	 * content, it closes the menu. True once it has toggled the menu.
	 */
	private boolean followTouch(MotionEvent event) {
		// In any other mode every event is left to the normal view handling.
		if (mTouchModeAbove != TOUCHMODE_FULLSCREEN) {
			return false;
		}
		boolean open = mMenu.getVisibility() == View.VISIBLE;
		// dx is only read on MOVE, and only after the check below has confirmed that mDownX is
		// set.
		float dx = event.getX() - mDownX;
		int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// A touch that goes down left of the content's left edge, on the menu or the shadow,
			// is not followed.
			mDownX = event.getX() >= mContent.getLeft() ? event.getX() : -1;
			return false;
		case MotionEvent.ACTION_MOVE:
			// An open menu needs a leftward move past the slop, and a closed menu a rightward one.
			// For example, with a slop of 16, dx 20 opens a closed menu while dx 10 waits for more
			// movement.
			if (mDownX < 0 || (open ? dx > -slop : dx < slop)) {
				return false;
			}
			break;
		case MotionEvent.ACTION_UP:
			// A lift that no MOVE has toggled closes only an open menu, so a tap on closed content
			// passes through to the content.
			if (mDownX < 0 || !open) {
				return false;
			}
			break;
		default:
			return false;
		}
		// Clearing mDownX ends the follow, so one swipe toggles the menu only once.
		mDownX = -1;
		toggle();
		return true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Returning true takes the rest of the gesture away from the content's child views once a
		// toggle has happened.
		return followTouch(event) || super.onInterceptTouchEvent(event);
	}

	/**
	 * Reached when no view on the content takes the touch: its start is claimed here, so that the
	 * rest of a swipe comes here too.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return followTouch(event) || mDownX >= 0 || super.onTouchEvent(event);
	}
}
