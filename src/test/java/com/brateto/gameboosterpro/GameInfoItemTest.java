/*
 * Robolectric tests of boosting. Tapping a saved game's row shows a toast, kills the background
 * processes that are neither saved games nor system apps, launches the game and puts a cover view
 * in the window manager until a delay runs out. Kill is also called directly to show which
 * packages it spares.
 */
package com.brateto.gameboosterpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class GameInfoItemTest {

	private ActivityManager am;

	@Before
	public void setUp() {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Phone.install("com.supercell.clash", "Clash", false, true);
		Phone.install("org.example.notes", "Notes", false, true);
		// A system app that is not launchable; its running process must survive the boost.
		Phone.install("com.android.phone", "Phone", true, false);
		Phone.prefs().edit().putString("gamebooster_gamelist", "com.supercell.clash").commit();
		am = (ActivityManager) Phone.context().getSystemService(Context.ACTIVITY_SERVICE);
	}

	private static RunningAppProcessInfo process(String name) {
		// Process id 1 with a single package of the same name, which is enough for the
		// package-based checks in Kill.
		return new RunningAppProcessInfo(name, 1, new String[] { name });
	}

	@Test
	public void tappingAGameBoostsAndLaunchesIt() {
		shadowOf(am).setProcesses(Arrays.asList(process("org.example.notes"), process("com.supercell.clash"),
				process("com.android.phone")));
		GameBoosterMain main = Robolectric.buildActivity(GameBoosterMain.class).setup().get();
		ListView list = main.findViewById(R.id.main_list);
		// The row's checkbox starts the boost for Clash, the only saved game.
		list.getChildAt(0).findViewById(R.id.id_task_checkbox).performClick();

		assertEquals("Clash boosted Boost 10-20%", ShadowToast.getTextOfLatestToast());
		// Only the process that is neither a saved game nor a system app is killed.
		assertEquals("org.example.notes", shadowOf(am).getBackgroundPackage());
		assertEquals("com.supercell.clash.Main",
				shadowOf(Phone.context()).getNextStartedActivity().getComponent().getClassName());
		ShadowWindowManagerImpl windows = (ShadowWindowManagerImpl) shadowOf((WindowManager) Phone.context().getSystemService(Context.WINDOW_SERVICE));
		// The cover is added from a posted message, so it shows up only after the looper runs.
		Phone.idle();
		// The cover is the window most recently added.
		View cover = windows.getViews().get(windows.getViews().size() - 1);
		assertEquals("Clash", ((TextView) cover.findViewById(R.id.cover_text_title)).getText().toString());
		assertNotNull(cover.findViewById(R.id.bg_cover_ring).getAnimation());
		// After 2.9 s of looper time, the cover has been taken off the window manager.
		shadowOf(main.getMainLooper()).idleFor(Duration.ofMillis(2900));
		assertFalse(windows.getViews().contains(cover));
	}

	@Test
	public void killSparesSavedGamesSystemAndUnknownPackages() {
		GameInfoItem.Kill(Phone.context(), am, "com.supercell.clash");
		GameInfoItem.Kill(Phone.context(), am, "com.android.phone");
		// Not installed at all, which Kill also leaves alone.
		GameInfoItem.Kill(Phone.context(), am, "not.installed");
		// getBackgroundPackage keeps the last package passed to killBackgroundProcesses, so null
		// shows that none of the three calls killed anything.
		assertNull(shadowOf(am).getBackgroundPackage());
		GameInfoItem.Kill(Phone.context(), am, "org.example.notes");
		assertEquals("org.example.notes", shadowOf(am).getBackgroundPackage());
	}
}
