/*
 * Test helpers over Robolectric's runtime: install registers a fake app with a label, an optional
 * system flag and an optional launcher activity. prefs and gameList read the same preference file
 * and key that the app reads, so tests can set the saved list up front and check it afterwards.
 * idle runs the main looper's pending work.
 */
package com.brateto.gameboosterpro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

/** Apps installed through Robolectric's package manager, and the app's preferences, for tests. */
final class Phone {

	static Application context() {
		return RuntimeEnvironment.getApplication();
	}

	/** Installs an app; a launchable one gets a launcher activity. */
	static void install(String packageName, String label, boolean system, boolean launchable) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		// nonLocalizedLabel lets loadLabel return this text without any string resource.
		info.applicationInfo.nonLocalizedLabel = label;
		// FLAG_SYSTEM is the bit the app checks to pass over system apps.
		info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
		PackageManager pm = context().getPackageManager();
		shadowOf(pm).installPackage(info);
		if (launchable) {
			// Tests expect "<package>.Main" as the class that a game launch starts.
			ComponentName main = new ComponentName(packageName, packageName + ".Main");
			shadowOf(pm).addActivityIfNotPresent(main);
			IntentFilter filter = new IntentFilter("android.intent.action.MAIN");
			filter.addCategory("android.intent.category.LAUNCHER");
			// A MAIN action with the LAUNCHER category is what getLaunchIntentForPackage looks
			// for, so apps without it cannot be launched.
			shadowOf(pm).addIntentFilterForActivity(main, filter);
		}
	}

	static SharedPreferences prefs() {
		return context().getSharedPreferences("gamebooster_pref", Context.MODE_PRIVATE);
	}

	static String gameList() {
		// Null while no game has been saved or after the last one is removed.
		return prefs().getString("gamebooster_gamelist", null);
	}

	/** Runs what the main looper holds, background tasks' results included. */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
