// Stand-in for the SlidingMenu library (not served by any registry): a frame that takes over the activity's content and
// lays a left menu over it, as wide as the screen minus the behind offset; toggle() shows or hides the menu.
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
	public static final int LEFT = 0;
	public static final int TOUCHMODE_MARGIN = 0;
	public static final int SLIDING_CONTENT = 1;

	private int behindOffset;
	private View menu;

	public SlidingMenu(Context context) {
		super(context);
	}

	/** Accepted: the menu is always on the left. */
	public void setMode(int mode) {
	}

	public void setBehindOffsetRes(int resId) {
		behindOffset = getResources().getDimensionPixelSize(resId);
		if (menu != null) {
			menu.setLayoutParams(menuParams());
		}
	}

	/** Accepted: the menu opens only through toggle(). */
	public void setTouchModeAbove(int mode) {
	}

	/** Accepted: the content is not faded. */
	public void setFadeEnabled(boolean enabled) {
	}

	/** Accepted: the content is not faded. */
	public void setFadeDegree(float degree) {
	}

	/** Moves the activity's content views into this frame and puts the frame in their place. */
	public void attachToActivity(Activity activity, int slideStyle) {
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		while (content.getChildCount() > 0) {
			View child = content.getChildAt(0);
			content.removeViewAt(0);
			addView(child);
		}
		content.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/** Inflates the menu over the content, hidden; it takes the touches that fall on it. */
	public void setMenu(int layoutRes) {
		if (menu != null) {
			removeView(menu);
		}
		menu = LayoutInflater.from(getContext()).inflate(layoutRes, this, false);
		menu.setClickable(true);
		menu.setVisibility(GONE);
		addView(menu, menuParams());
	}

	public void toggle() {
		menu.setVisibility(menu.getVisibility() == VISIBLE ? GONE : VISIBLE);
	}

	private LayoutParams menuParams() {
		return new LayoutParams(getResources().getDisplayMetrics().widthPixels - behindOffset, LayoutParams.MATCH_PARENT, Gravity.LEFT);
	}
}
