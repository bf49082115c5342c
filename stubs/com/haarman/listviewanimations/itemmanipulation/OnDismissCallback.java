/*
 * Stand-in for part of the ListViewAnimations library, which no registry serves in this package:
 * told by SwipeDismissAdapter which rows the user swiped away.
 */
package com.haarman.listviewanimations.itemmanipulation;

import android.widget.AbsListView;

public interface OnDismissCallback {

	void onDismiss(AbsListView listView, int[] reverseSortedPositions);
}
