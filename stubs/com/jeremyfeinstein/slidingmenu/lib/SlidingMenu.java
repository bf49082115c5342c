/*
 * Stand-in for a sliding side-menu library (no registry serves one with this API): a frame that
 * holds a screen's content and a menu view, and slides the menu in over the content's left side
 * or hides it again.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	private View menu;

	public SlidingMenu(Context context) {
		super(context);
	}

	public void setContent(View content) {
		addView(content, 0);
	}

	/** The menu keeps the layout params it was inflated with; it starts hidden. */
	public void setMenu(View menu) {
		this.menu = menu;
		menu.setVisibility(View.GONE);
		addView(menu);
	}

	public boolean isMenuShowing() {
		return menu.getVisibility() == View.VISIBLE;
	}

	public void toggle(boolean animate) {
		boolean show = !isMenuShowing();
		menu.setVisibility(show ? View.VISIBLE : View.GONE);
		if (animate && show) {
			Animation slideIn = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0,
					Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
			slideIn.setDuration(250);
			menu.startAnimation(slideIn);
		}
	}
}
