/*
 * Stand-in for part of the ListViewAnimations library, which no registry serves in this package:
 * slides each row in from the bottom of the list.
 */
package com.haarman.listviewanimations.swinginadapters.prepared;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;

import com.haarman.listviewanimations.swinginadapters.AnimationAdapter;

public class SwingBottomInAnimationAdapter extends AnimationAdapter {

	public SwingBottomInAnimationAdapter(BaseAdapter baseAdapter) {
		super(baseAdapter);
	}

	@Override
	protected Animation getAnimation(ViewGroup parent, View view) {
		Animation animation = new TranslateAnimation(0, 0, parent.getHeight(), 0);
		animation.setDuration(300);
		return animation;
	}
}
