/*
 * Robolectric tests of the add and remove screens, over a phone with five apps of which one is
 * already saved as a game. open() starts the screen and drains the main looper, because the app
 * list is built in a background task whose result is posted back. The tests check that adding
 * works by button and by swipe, that removing moves a name into the removed list, and how Added()
 * edits the "@@"-joined lists in the preferences.
 */
package com.brateto.gameboosterpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddListActivityTest {

	@Before
	public void setUp() {
		// AsyncTasks run on the calling thread, so their work is done when the call returns, and
		// only the posted results wait for Phone.idle().
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Phone.install("com.supercell.clash", "Clash", false, true);
		Phone.install("org.example.zebra", "Zebra", false, true);
		Phone.install("org.example.alpha", "Alpha", false, true);
		// A system app, which neither screen should offer.
		Phone.install("com.android.phone", "Phone", true, true);
		// Not launchable, so it never appears as a candidate: with Clash already saved, only Alpha
		// and Zebra are left to add.
		Phone.install("org.example.service", "Service", false, false);
		Phone.prefs().edit().putString("gamebooster_gamelist", "com.supercell.clash").commit();
	}

	private static AddListActivity open(int addType) {
		Intent intent = new Intent(Phone.context(), AddListActivity.class).putExtra(AddListActivity.ADDTYPEKEY, addType);
		AddListActivity activity = Robolectric.buildActivity(AddListActivity.class, intent).setup().get();
		Phone.idle();
		return activity;
	}

	private static String title(ListView list, int position) {
		return ((TextView) list.getChildAt(position).findViewById(R.id.id_add_title)).getText().toString();
	}

	private static void touch(ListView list, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	@Test
	public void addScreenAddsByButtonAndBySwipe() {
		AddListActivity activity = open(AddListItem.ADDTYPE_GAME);
		ListView list = activity.findViewById(R.id.add_list);
		assertEquals(2, list.getAdapter().getCount());
		// Rows are sorted by label: Alpha comes before Zebra although Zebra was installed first.
		assertEquals("Alpha", title(list, 0));
		assertEquals("Zebra", title(list, 1));

		list.getChildAt(0).findViewById(R.id.button_row_add).performClick();
		Phone.idle();
		assertEquals("com.supercell.clash@@org.example.alpha", Phone.gameList());
		assertEquals("Game list: Alpha added", ShadowToast.getTextOfLatestToast());
		// The added app's row leaves the list, so Zebra moves up to position 0.
		assertEquals("Zebra", title(list, 0));

		// A short drag springs back; a drag over a third of the row adds the app.
		View row = list.getChildAt(0);
		// The middle of row 0, so that pointToPosition in SwipeDismissAdapter picks this row.
		float y = row.getTop() + row.getHeight() / 2f;
		touch(list, MotionEvent.ACTION_DOWN, 10, y);
		touch(list, MotionEvent.ACTION_MOVE, 40, y);
		// The front view follows the finger: 40 - 10 = 30.
		assertEquals(30f, row.findViewById(R.id.front).getTranslationX(), 0f);
		touch(list, MotionEvent.ACTION_UP, 40, y);
		assertEquals(0f, row.findViewById(R.id.front).getTranslationX(), 0f);
		// 30 px is less than a third of the row's width, so the row springs back and stays in the
		// list.
		assertEquals(1, list.getAdapter().getCount());
		touch(list, MotionEvent.ACTION_DOWN, 10, y);
		// The drag is 0.6 × width - 10, which is past a third of any row wider than 30 px, so
		// letting go dismisses the row.
		touch(list, MotionEvent.ACTION_MOVE, row.getWidth() * 0.6f, y);
		touch(list, MotionEvent.ACTION_UP, row.getWidth() * 0.6f, y);
		Phone.idle();
		assertEquals("com.supercell.clash@@org.example.alpha@@org.example.zebra", Phone.gameList());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.add_empty).getVisibility());

		// Cleared first, so the check below proves that Done set the flag.
		GameBoosterMain.needRefresh = false;
		activity.findViewById(R.id.id_button_done).performClick();
		assertTrue(activity.isFinishing());
		assertTrue(GameBoosterMain.needRefresh);
	}

	@Test
	public void removeScreenRemovesSavedGamesAndBackClosesTheMenu() {
		Phone.prefs().edit().putString("gamebooster_gamelist", "com.supercell.clash@@org.example.zebra").commit();
		// Creating the main screen sets the static menu that the remove screen's back key acts on.
		Robolectric.buildActivity(GameBoosterMain.class).setup();
		// The menu starts closed, so this opens it without animation.
		GameBoosterMain.menu.toggle(false);
		AddListActivity activity = open(AddListItem.REMOVETYPE_GAME);
		ListView list = activity.findViewById(R.id.add_list);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Clash", title(list, 0));

		// On the remove screen, the same row button takes the game off the saved list.
		list.getChildAt(0).findViewById(R.id.button_row_add).performClick();
		assertEquals("org.example.zebra", Phone.gameList());
		assertEquals("com.supercell.clash", Phone.prefs().getString("gamebooster_removedgamelist", null));
		assertEquals("Game list: Clash removed", ShadowToast.getTextOfLatestToast());
		// The dialog's next scan keeps the removed game out.
		Robolectric.buildActivity(GameBoosterDialog.class).setup();
		Phone.idle();
		// Clash's package would otherwise be detected by the scan again, but the removed list
		// keeps it out.
		assertEquals("org.example.zebra", Phone.gameList());

		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(GameBoosterMain.menu.isMenuShowing());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void addedEditsTheAtAtSeparatedLists() {
		// x sits in the middle of the removed list, so adding it must join the two remaining names
		// with a single "@@".
		Phone.prefs().edit().putString("gamebooster_removedgamelist", "a@@x@@b").commit();
		new AddListItem(Phone.context(), "X", "x", null, AddListItem.ADDTYPE_GAME).Added();
		assertEquals("com.supercell.clash@@x", Phone.gameList());
		assertEquals("a@@b", Phone.prefs().getString("gamebooster_removedgamelist", null));

		// Taking the only name off a list removes its key.
		Phone.prefs().edit().putString("gamebooster_removedgamelist", "y").commit();
		new AddListItem(Phone.context(), "Y", "y", null, AddListItem.ADDTYPE_GAME).Added();
		assertFalse(Phone.prefs().contains("gamebooster_removedgamelist"));
		Phone.prefs().edit().putString("gamebooster_gamelist", "x").commit();
		new AddListItem(Phone.context(), "X", "x", null, AddListItem.REMOVETYPE_GAME).Added();
		// Removing the only saved game deletes the key, so the read gives null instead of an empty
		// string, while x starts a new removed list.
		assertNull(Phone.gameList());
		assertEquals("x", Phone.prefs().getString("gamebooster_removedgamelist", null));
	}
}
