package com.brateto.gameboosterpro;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app on its host, as README says: a phone with a few apps, two of them saved as
 * games, where the launcher opens the main screen; prints the text the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() {
		Phone.install("com.supercell.clash", "Clash", false, true);
		Phone.install("com.king.candy", "Candy", false, true);
		Phone.install("org.example.notes", "Notes", false, true);
		Phone.prefs().edit().putString("gamebooster_gamelist", "com.supercell.clash@@com.king.candy").commit();
		Intent launch = Phone.context().getPackageManager().getLaunchIntentForPackage(Phone.context().getPackageName());
		Activity screen = Robolectric.buildActivity(GameBoosterMain.class, launch).setup().get();
		print(screen.getWindow().getDecorView());
	}

	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
