/*
 * Robolectric tests of the main screen, over three installed apps and a saved list that also names
 * a package that is not installed. The first test checks the rows, the sliding menu and its two
 * buttons, then the needRefresh round trip: a change made while the screen is paused shows once it
 * resumes. The second test checks formatSize at each size band.
 */
package com.brateto.gameboosterpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class GameBoosterMainTest {

	@Before
	public void setUp() {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Phone.install("com.supercell.clash", "Clash", false, true);
		Phone.install("org.example.puzzle", "Puzzle", false, true);
		Phone.install("org.example.notes", "Notes", false, true);
		// gone.game is saved but not installed, so loadGames drops it when getApplicationInfo
		// throws NameNotFoundException.
		Phone.prefs().edit().putString("gamebooster_gamelist", "com.supercell.clash@@org.example.puzzle@@gone.game").commit();
	}

	/**
	 * Builds a fresh row through the adapter with no view to reuse, so it works whether or not the
	 * list has laid that row out.
	 */
	private static String rowText(ListView list, int position, int id) {
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void listsSavedGamesAndMenuOpensAddAndRemoveScreens() {
		ActivityController<GameBoosterMain> controller = Robolectric.buildActivity(GameBoosterMain.class).setup();
		GameBoosterMain main = controller.get();
		ListView list = main.findViewById(R.id.main_list);
		// Two rows: gone.game is skipped and Notes is installed but not saved.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Clash", rowText(list, 0, R.id.id_task_title));
		assertEquals("Boost 10-20%", rowText(list, 0, R.id.id_task_size));
		assertEquals("Puzzle", rowText(list, 1, R.id.id_task_title));
		assertEquals("Boost 10-20%", rowText(list, 1, R.id.id_task_size));

		assertFalse(GameBoosterMain.menu.isMenuShowing());
		// The action bar's home item toggles the sliding menu.
		main.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		assertTrue(GameBoosterMain.menu.isMenuShowing());
		main.findViewById(R.id.menu_remove_games).performClick();
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(AddListActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(AddListItem.REMOVETYPE_GAME, started.getIntExtra(AddListActivity.ADDTYPEKEY, 0));
		main.findViewById(R.id.menu_add_games).performClick();
		assertEquals(AddListItem.ADDTYPE_GAME,
				shadowOf(main).getNextStartedActivity().getIntExtra(AddListActivity.ADDTYPEKEY, 0));

		// A change made on the add or remove screen shows once the main screen resumes.
		controller.pause();
		// Added() appends Notes to the saved list and sets needRefresh, the flag onResume checks.
		new AddListItem(main, "Notes", "org.example.notes", null, AddListItem.ADDTYPE_GAME).Added();
		controller.resume();
		assertFalse(GameBoosterMain.needRefresh);
		// Resuming reloads the list in place, and Notes comes last because rows keep the saved
		// order.
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("Notes", rowText(list, 2, R.id.id_task_title));
	}

	@Test
	public void formatSizeGivesShortText() {
		assertEquals("512 B", GameBoosterMain.formatSize(512));
		// 1536 / 1024 = 1.5, and "%.1f" with Locale.US gives "1.5".
		assertEquals("1.5 KB", GameBoosterMain.formatSize(1536));
		// 2097152 / 1024 = 2048 is still at least 1024, so it is divided once more to 2.0 and the
		// unit moves to MB.
		assertEquals("2.0 MB", GameBoosterMain.formatSize(2L * 1024 * 1024));
	}
}
