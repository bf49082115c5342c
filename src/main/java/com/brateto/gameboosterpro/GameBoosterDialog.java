/*
 * Shows a grid of the installed apps that count as games, over a transparent window with no
 * dimming. On creation, and on any resume after a boost, ListAppTask scans installed packages off
 * the main thread. It keeps each package whose name starts with a known prefix or that is in the
 * saved game list, sorts the results by label, refills the shared list in place and writes their
 * package names back to preferences. getSumm reads that saved list on later scans, so a game found
 * once stays listed unless it is in the removed list. onDismiss boosts the chosen items and flags
 * the next resume to rescan.
 */
package com.brateto.gameboosterpro;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.haarman.listviewanimations.itemmanipulation.OnDismissCallback;
import com.haarman.listviewanimations.itemmanipulation.contextualundo.ContextualUndoAdapter;
import com.haarman.listviewanimations.swinginadapters.AnimationAdapter;
import com.haarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class GameBoosterDialog extends Activity implements OnDismissCallback,
		ContextualUndoAdapter.DeleteItemCallback {

	/**
	 * Shared with the adapter by reference; onPostExecute refills this same object instead of
	 * replacing it, so the adapter keeps seeing the current items.
	 */
	private static List<GameInfoItem> data;
	private GBGridAdapter adapter;
	/**
	 * Set by onDismiss after a boost; onResume rescans only when it is true, then clears it.
	 */
	public static boolean needRefresh = false;
	static Activity act;
	PackageManager pManager;
	Context cont;

	/**
	 * Maps a package-name prefix to its summary text, filled by fillPack_Sum during each scan.
	 */
	Map<String, String> packBeg_summary = new HashMap<String, String>();
	/**
	 * Created with the activity on the main thread; GameInfoItem.Launch posts its overlay add and
	 * remove through it.
	 */
	Handler mHandler = new Handler();
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// Must precede setContentView; a failure is ignored so the layout still loads.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		} catch (Exception e) {
		}
		overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_down);
		setContentView(R.layout.gb_game_booster_dlayout);
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

	    
		act = this;
		cont = this;
		data = new ArrayList<GameInfoItem>();
		gameGrid = (GridView) findViewById(R.id.game_grid);
		
		LinearLayout lin = (LinearLayout) findViewById(R.id.parent_top);
		lin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				startActivity(new Intent(cont,GameBoosterMain.class));
			}
		});
		
		pManager = cont.getPackageManager();
		adapter = new GBGridAdapter(cont, data, mHandler);

		gameGrid.setAdapter(adapter);

		new ListAppTask().execute();
		startGBService();

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			setFinishOnTouchOutside(false);
		}
		
	}
	@Override
	public boolean onKeyDown(int keycode, KeyEvent event) {
		boolean result =false;
		// Back is consumed here with the slide animation; any other key returns false and is not
		// passed to super.
		if (keycode == KeyEvent.KEYCODE_BACK) {
			try {

				finish();
				overridePendingTransition(R.anim.slide_in_up,
						R.anim.slide_out_down);
			} catch (Exception ex) {

			}
			result = true;
		}

		return result;
	}
	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_down);
		super.onBackPressed();
	}
	public class ListAppTask extends AsyncTask<Void, Void, List<GameInfoItem>> {

		@Override
		protected List<GameInfoItem> doInBackground(Void... args) {
			Resources resources = cont.getResources();
			// A local list, so the scan never touches the list the adapter is reading;
			// onPostExecute copies it over on the main thread.
			List<GameInfoItem> data = new ArrayList<GameInfoItem>();
			fillPack_Sum(cont, packBeg_summary);
			List<ApplicationInfo> packages = pManager
					.getInstalledApplications(0);
			for (int i = 0; i < packages.size(); i++) {
				ApplicationInfo pack = packages.get(i);
				// Keeps only user-installed apps with a launcher entry, excluding this app itself.
				if (!isSystemPackage(pack) && !pack.packageName.equals("android") 
						&& !pack.packageName.equals("com.brateto.gameboosterpro")
						&& pManager.getLaunchIntentForPackage(pack.packageName) != null) {
					String summ = getSumm(cont, packBeg_summary, pack.packageName);
					// A null summary means the package was removed, or is neither a known game
					// prefix nor in the saved list.
					if (summ != null) {
						try {
							// If the package vanished or its label fails to load, the catch below
							// skips just this package.
							ApplicationInfo packageInfo = pManager
									.getApplicationInfo(pack.packageName, 0);
							String appName = packageInfo.loadLabel(pManager)
									.toString();
							Drawable appIcon;
							try
							{ appIcon = packageInfo.loadIcon(pManager);}
							catch(Exception ex){ appIcon = cont.getResources().getDrawable(R.drawable.def_app_icon);}
							catch(Error err){ appIcon = cont.getResources().getDrawable(R.drawable.def_app_icon); }
						boolean	isalreadyboosted = false;
							if (isAlreadyBoosted())
							{
								isalreadyboosted=true;
								summ=resources.getString(R.string.game_toast_boosted_summary);
							}
							GameInfoItem item = new GameInfoItem(cont, act,
									appName , pack.packageName, summ, appIcon, 0,
									true,isalreadyboosted,false);
							data.add(item);

						} catch (Exception ignore) {
						}
					}
				}
			}
			// Collator orders labels by the default locale's rules rather than by raw char codes.
			Collections.sort(data, sAppNameComparator);
			return data;
		}

		@Override
		protected void onPostExecute(List<GameInfoItem> result) {
			data.clear();
			data.addAll(result);
			if (data.size() <= 0)
				 ((TextView)act.findViewById(R.id.game_grid_empty)).setText(R.string.game_empty_null);
			adapter.notifyDataSetChanged();
			setSwipeDismissAdapter();
			String gList = null;

			SharedPreferences pref = cont.getSharedPreferences("gamebooster_pref",
					Context.MODE_PRIVATE);
			// With no games gList stays null, and putString with null removes the saved key.
			if (!data.isEmpty()) {
				gList = "";
			}
			// For example, "com.a.x" and "com.b.y" build "com.a.x@@com.b.y@@", and the trim below
			// leaves "com.a.x@@com.b.y".
			for (int i = 0; i < data.size(); i++) {
				gList = gList + data.get(i).packageName;
				gList = gList + "@@";
			}
			if (gList != null && gList.length() > 2) {
				gList = gList.substring(0, gList.length() - 2);
			}

			pref.edit().putString("gamebooster_gamelist", gList).commit();
		}
	}

	static void fillPack_Sum(Context cont, Map<String, String> packBeg_summary) {
		String[] prSaved = cont.getResources().getStringArray(R.array.game_list);

		SharedPreferences pref = cont.getSharedPreferences("gamebooster_pref",
				Context.MODE_PRIVATE);

		// full_package defaults to true, so the pro array is used unless that flag was saved as
		// false.
		boolean isfullPack = pref.getBoolean("full_package", true);
		if (isfullPack)
			prSaved = cont.getResources().getStringArray(R.array.game_list_pro);

		for (int i = 0; i < prSaved.length; i++) {
			try {
				// Each entry is split at '#' into prefix and summary; an entry without '#' throws
				// on items[1] and is skipped.
				String[] items = prSaved[i].split("#");
				packBeg_summary.put(items[0], items[1]);
			} catch (Exception ex) {
			}

		}

	}

	@Override
	public void onPause() {
		super.onPause();

	}

	@Override
	public void onResume() {
		// Rescans before the base resume when a boost has set needRefresh.
		refresh();
		super.onResume();

	}

	private void refresh() {
		if (needRefresh) {
			gameGrid.setAdapter(adapter);
			needRefresh = false;
			new ListAppTask().execute();
		}

	}

	@Override
	public void deleteItem(int position) {

		// Removes by index from the shared list and redraws; position must be valid for the
		// current list.
		data.remove(position);
		adapter.notifyDataSetChanged();

	}

	private GridView gameGrid;

	private void setAnimateAdapters() {
		AnimationAdapter animAdapter = new SwingBottomInAnimationAdapter(
				adapter);
		animAdapter.setAbsListView(gameGrid);
		gameGrid.setAdapter(animAdapter);
	}

	@Override
	public void onDismiss(AbsListView listView, final int[] reverseSortedPositions) {
		String bPerc="23%";
		String appName="";
		// Marks the list for a rescan when this activity resumes after the launched game.
		needRefresh = true;
		// Launches each dismissed item; the toast shows only the last one's name and percentage.
		for (int position : reverseSortedPositions) {
			bPerc= getPercFromSummary(data.get(position).summary);
			data.get(position).Launch(mHandler);
			appName = data.get(position).appName;
		}
		Toast.makeText(cont, appName+" "+ cont.getResources().getString(R.string.game_toast_boosted)+" "+bPerc, Toast.LENGTH_LONG).show();
	}
	/**
	 * For example, "Boost 10-20%" splits to "Boost 10-20", then to "Boost 10" and "20", giving
	 * getRand(20); when that part is not a number the result stays "24%".
	 */
	private String getPercFromSummary(String summ)
	{
		String[] summ1= summ.split("%");
		String[] summ0= summ1[0].split("-");
		String ret = "24%";
		try {
		ret = getRand(Integer.parseInt(summ0[1]));
		}catch (NumberFormatException exc) {
		}
		return ret;
	}
	String getRand(int end)
	{
		 Random randomGenerator = new Random();
		// nextInt(7) yields 0 to 6, so getRand(20) returns a value from "14%" to "20%".
		int val = randomGenerator.nextInt(7);
		return Integer.toString(end-val)+"%";
	}
	private void setSwipeDismissAdapter() {

		// The empty view shows while the list has no items, including the no-games text set in
		// onPostExecute.
		gameGrid.setEmptyView(findViewById(R.id.game_grid_empty));

		gameGrid.setAdapter(adapter);
	}

	void startGBService() {
		// Stopping first makes each dialog launch restart the service.
		Intent i = new Intent(cont, GameDetectService.class);
		try {
			cont.stopService(i); 
		} catch (Exception ex) {
		}
		cont.startService(i);
	}

	private boolean isAlreadyBoosted() {
		return false;
	}

	public int convertDpToPixel(float dp) {
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// 160 dpi is the baseline density; at 320 dpi, 8 dp becomes 16 px, with any fraction
		// dropped by the cast.
		float px = dp * (metrics.densityDpi / 160f);
		return (int) px;
	}

	private boolean isSystemPackage(ApplicationInfo pkgInfo) {
		return (pkgInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
	}

	/**
	 * Returns null for a removed game. Otherwise the first matching prefix wins. When several
	 * prefixes match, HashMap iteration order decides which summary is used.
	 */
	static String getSumm(Context cont, Map<String, String> packBeg_summary, String pack) {
		Object[] prSaved = packBeg_summary.keySet().toArray();
		try {
			SharedPreferences pref = cont.getSharedPreferences("gamebooster_pref",
					Context.MODE_PRIVATE);
			// A game the user removed is not listed again, even when a known prefix matches it.
			String rList = pref.getString("gamebooster_removedgamelist", null);
			if (rList != null && Arrays.asList(rList.split("@@")).contains(pack)) {
				return null;
			}
			for (int i = 0; i < prSaved.length; i++) {
				if (pack.startsWith(prSaved[i].toString())) {
					return packBeg_summary.get(prSaved[i].toString());
				}
			}
			String gList = pref.getString("gamebooster_gamelist", null);
			if (gList != null) {
				String[] games = gList.split("@@");
				for (String s : games) {
					if (s.equals(pack))
					{  // saved game without a known prefix gets a default summary
						// Its upper bound 20 is the number getPercFromSummary later passes to
						// getRand.
						return "Boost 10-20%";
					}
				}
			}
		} catch (Exception ex) {
		}

		// Reached when nothing matches or reading preferences throws.
		return null;
	}

	/**
	 * Typed on Object so it fits Collections.sort; it casts both arguments to GameInfoItem.
	 */
	private static final Comparator<Object> sAppNameComparator = new Comparator<Object>() {
		private final Collator collator = Collator.getInstance();

		@Override
		public int compare(Object ob1, Object ob2) {
			GameInfoItem insApp1 = (GameInfoItem) ob1;
			GameInfoItem insApp2 = (GameInfoItem) ob2;
			return collator.compare(insApp1.appName, insApp2.appName);
		}
	};
}
