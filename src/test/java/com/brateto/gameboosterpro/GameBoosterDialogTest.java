/*
 * Robolectric tests of the path from the widget to the games dialog and of the dialog itself. The
 * dialog finds games among the installed apps, merges them into the saved list, boosts and
 * launches a game when it is tapped, opens the main screen and starts GameDetectService. A final
 * test shows that with the full_package preference off, a package that would otherwise be found is
 * not.
 */
package com.brateto.gameboosterpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameBoosterDialogTest {

	@Before
	public void setUp() {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	private static GameBoosterDialog open() {
		GameBoosterDialog dialog = Robolectric.buildActivity(GameBoosterDialog.class).setup().get();
		Phone.idle();
		return dialog;
	}

	@Test
	public void widgetButtonOpensTheDialog() {
		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(Phone.context()));
		int id = widgets.createWidget(AllGameWidgets.class, R.layout.gb_allwidget_layout);
		// Shadow widgets get no update on their own, so onUpdate is called here to attach the
		// button's PendingIntent.
		widgets.getAppWidgetProviderFor(id).onUpdate(Phone.context(), AppWidgetManager.getInstance(Phone.context()), new int[] { id });
		widgets.getViewFor(id).findViewById(R.id.widget_button_game).performClick();
		// Delivers the broadcast to AllWidgetIntentReceiver, whose reaction is the activity start
		// checked below.
		Phone.idle();
		Intent started = shadowOf(Phone.context()).getNextStartedActivity();
		assertEquals(GameBoosterDialog.class.getName(), started.getComponent().getClassName());
	}

	@Test
	public void dialogListsDetectedAndSavedGamesAndLaunchesThem() {
		Phone.install("com.supercell.clash", "Clash", false, true);
		Phone.install("com.king.candy", "Candy", false, true);
		Phone.install("org.example.saved", "Saved", false, true);
		Phone.install("org.example.notes", "Notes", false, true);
		// Named like a detected game but flagged as a system app, so it stays out of the grid.
		Phone.install("com.supercell.system", "System", true, true);
		Phone.prefs().edit().putString("gamebooster_gamelist", "org.example.saved").commit();
		GameBoosterDialog dialog = open();

		GridView grid = dialog.findViewById(R.id.game_grid);
		// Candy and Clash are detected and Saved comes from the saved list, which gives three;
		// Notes and the system app are left out.
		assertEquals(3, grid.getAdapter().getCount());
		// The saved list is rewritten as the union of the two sources, in package-name order.
		assertEquals("com.king.candy@@com.supercell.clash@@org.example.saved", Phone.gameList());
		grid.getChildAt(1).performClick();
		// The toast joins the game's label with the summary that fillPack_Sum and getSumm give it.
		assertEquals("Clash boosted Boost 10-20%", ShadowToast.getTextOfLatestToast());
		// The launch goes to the launcher activity that Phone.install registered as package +
		// ".Main".
		assertEquals("com.supercell.clash.Main", shadowOf(dialog).getNextStartedActivity().getComponent().getClassName());
		dialog.findViewById(R.id.parent_top).performClick();
		assertEquals(GameBoosterMain.class.getName(), shadowOf(dialog).getNextStartedActivity().getComponent().getClassName());

		// The dialog starts the game detect service.
		Intent service = shadowOf(dialog).getNextStartedService();
		GameDetectService detect = Robolectric.buildService(GameDetectService.class, service).create().get();
		// START_STICKY asks the system to recreate the service if it is killed.
		assertEquals(android.app.Service.START_STICKY, detect.onStartCommand(service, 0, 1));
		assertTrue(GameDetectService.isInstanceCreated());
		// A bound client gets back this same service object through MyBinder.
		assertSame(detect, ((GameDetectService.MyBinder) detect.onBind(service)).getService());

		dialog.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(dialog.isFinishing());
	}

	@Test
	public void shortPrefixListWhenFullPackageIsOff() {
		Phone.install("com.gameloft.asphalt", "Asphalt", false, true);
		Phone.prefs().edit().putBoolean("full_package", false).commit();
		GameBoosterDialog dialog = open();
		// Nothing is detected and nothing is saved, so the grid's empty view shows its text.
		assertEquals("No game found", ((TextView) dialog.findViewById(R.id.game_grid_empty)).getText().toString());
		// No game means the key is never written.
		assertNull(Phone.gameList());
	}
}
