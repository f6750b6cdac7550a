package com.jalvorio.solution.activity.slidemenu;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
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

	/** Touch mode in which a tap anywhere on the content closes the open menu. */
	private static final int TOUCHMODE_FULLSCREEN = 1;

	private FrameLayout mMenu;
	private View mShadow;
	private FrameLayout mContent;
	private float mFadeDegree;
	private int mTouchModeAbove;

	public SlidingMenu(Context context) {
		super(context);
		mMenu = new FrameLayout(context);
		mMenu.setVisibility(View.GONE);
		addView(mMenu, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		mShadow = new View(context);
		mShadow.setId(R.id.slidingmenu_handle);
		mShadow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toggle();
			}
		});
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
		mShadow.getLayoutParams().width = getResources().getDimensionPixelSize(resId);
	}

	public void setShadowDrawable(int resId) {
		mShadow.setBackgroundResource(resId);
	}

	/**
	 * The open menu leaves this much of the content in sight.
	 */
	public void setBehindOffsetRes(int resId) {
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
		boolean open = mMenu.getVisibility() != View.VISIBLE;
		mMenu.setVisibility(open ? View.VISIBLE : View.GONE);
		mContent.setAlpha(open ? 1 - mFadeDegree : 1);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (mTouchModeAbove == TOUCHMODE_FULLSCREEN && mMenu.getVisibility() == View.VISIBLE
				&& event.getAction() == MotionEvent.ACTION_UP && event.getX() >= mContent.getLeft()) {
			toggle();
			return true;
		}
		return super.onInterceptTouchEvent(event);
	}
}
