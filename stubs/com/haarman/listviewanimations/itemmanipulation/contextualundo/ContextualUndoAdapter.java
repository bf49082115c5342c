/*
 * Stand-in for part of the ListViewAnimations library, which no registry serves in this package:
 * only the callback that the app's activities implement.
 */
package com.haarman.listviewanimations.itemmanipulation.contextualundo;

public class ContextualUndoAdapter {

	public interface DeleteItemCallback {

		void deleteItem(int position);
	}
}
