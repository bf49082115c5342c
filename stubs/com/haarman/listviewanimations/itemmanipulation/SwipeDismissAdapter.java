/*
 * Stand-in for part of the ListViewAnimations library, which no registry serves in this package:
 * an adapter whose list lets the user swipe a row away. A horizontal drag moves the row's front
 * view and shows the back view on the side it uncovers; let go past a third of the row's width,
 * the OnDismissCallback gets that row's position, else the row springs back.
 */
package com.haarman.listviewanimations.itemmanipulation;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.haarman.listviewanimations.BaseAdapterDecorator;

public class SwipeDismissAdapter extends BaseAdapterDecorator implements View.OnTouchListener {

	private final OnDismissCallback callback;
	private AbsListView listView;
	private boolean parentIsHorizontalScrollContainer;
	private int frontViewResId;
	private int backLTViewResId;
	private int backRTViewResId;
	/** 0: both ways; above 0: rightwards only; below 0: leftwards only. */
	private int moveDirection;

	private int downPosition = AbsListView.INVALID_POSITION;
	private View downRow;
	private float downX;
	private boolean swiping;

	public SwipeDismissAdapter(BaseAdapter baseAdapter, OnDismissCallback callback) {
		super(baseAdapter);
		this.callback = callback;
	}

	public void setAbsListView(AbsListView listView) {
		this.listView = listView;
		listView.setOnTouchListener(this);
	}

	public void setIsParentHorizontalScrollContainer(boolean isContainer) {
		parentIsHorizontalScrollContainer = isContainer;
	}

	public void setFrontViewResId(int resId) {
		frontViewResId = resId;
	}

	public void setBackLTViewResId(int resId) {
		backLTViewResId = resId;
	}

	public void setBackRTViewResId(int resId) {
		backRTViewResId = resId;
	}

	public void setMoveDirection(int direction) {
		moveDirection = direction;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downPosition = listView.pointToPosition((int) event.getX(), (int) event.getY());
				downRow = downPosition == AbsListView.INVALID_POSITION ? null
						: listView.getChildAt(downPosition - listView.getFirstVisiblePosition());
				downX = event.getX();
				swiping = false;
				return false;
			case MotionEvent.ACTION_MOVE:
				if (downRow == null) {
					return false;
				}
				float deltaX = event.getX() - downX;
				if (!swiping && Math.abs(deltaX) > ViewConfiguration.get(view.getContext()).getScaledTouchSlop()
						&& (moveDirection == 0 || Math.signum(deltaX) == Math.signum(moveDirection))) {
					swiping = true;
					listView.requestDisallowInterceptTouchEvent(parentIsHorizontalScrollContainer);
					// The list drops the press it began, so the row is not tapped when let go.
					MotionEvent cancel = MotionEvent.obtain(event);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					listView.onTouchEvent(cancel);
					cancel.recycle();
				}
				if (swiping) {
					moveRow(deltaX);
				}
				return swiping;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (!swiping) {
					downRow = null;
					return false;
				}
				boolean dismiss = event.getActionMasked() == MotionEvent.ACTION_UP
						&& Math.abs(event.getX() - downX) > downRow.getWidth() / 3f;
				moveRow(0);
				downRow = null;
				swiping = false;
				if (dismiss) {
					callback.onDismiss(listView, new int[] { downPosition });
				}
				return true;
			default:
				return false;
		}
	}

	/** Moves the front view by deltaX and shows the back view on the side it uncovers. */
	private void moveRow(float deltaX) {
		View front = frontViewResId == 0 ? downRow : downRow.findViewById(frontViewResId);
		front.setTranslationX(deltaX);
		setVisible(backLTViewResId, deltaX >= 0);
		setVisible(backRTViewResId, deltaX <= 0);
	}

	private void setVisible(int resId, boolean visible) {
		View back = resId == 0 ? null : downRow.findViewById(resId);
		if (back != null) {
			back.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
		}
	}
}
