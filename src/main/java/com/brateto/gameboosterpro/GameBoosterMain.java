package com.brateto.gameboosterpro;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The main screen: the saved game list, each row boosting and launching its game, and a sliding
 * menu that opens the add-games and remove-games screens.
 */
public class GameBoosterMain extends AppCompatActivity {

	public static SlidingMenu menu;
	/**
	 * Set when the saved game list changes; the next onResume reloads the list and clears it.
	 */
	public static boolean needRefresh = false;

	/** The adapter holds this same list, so it is refilled in place. */
	private final List<GameInfoItem> data = new ArrayList<GameInfoItem>();
	private SwipeListGameAdapter adapter;
	Handler mHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		menu = new SlidingMenu(this);
		menu.setContent(getLayoutInflater().inflate(R.layout.gb_main_layout, menu, false));
		menu.setMenu(getLayoutInflater().inflate(R.layout.gb_menu_layout, menu, false));
		setContentView(menu);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		findViewById(R.id.menu_add_games).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openAddList(AddListItem.ADDTYPE_GAME);
			}
		});
		findViewById(R.id.menu_remove_games).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openAddList(AddListItem.REMOVETYPE_GAME);
			}
		});

		adapter = new SwipeListGameAdapter(this, data, mHandler);
		((ListView) findViewById(R.id.main_list)).setAdapter(adapter);
		loadGames();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (needRefresh) {
			needRefresh = false;
			loadGames();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			menu.toggle(true);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	private void openAddList(int addType) {
		startActivity(new Intent(this, AddListActivity.class).putExtra(AddListActivity.ADDTYPEKEY, addType));
	}

	/**
	 * One row for each saved game that is still installed, with the summary the games dialog
	 * gives it.
	 */
	private void loadGames() {
		data.clear();
		PackageManager pManager = getPackageManager();
		Map<String, String> packBeg_summary = new HashMap<String, String>();
		GameBoosterDialog.fillPack_Sum(this, packBeg_summary);
		String gList = getSharedPreferences("gamebooster_pref", MODE_PRIVATE).getString("gamebooster_gamelist", null);
		if (gList != null) {
			for (String pack : gList.split("@@")) {
				try {
					ApplicationInfo info = pManager.getApplicationInfo(pack, 0);
					data.add(new GameInfoItem(this, this, info.loadLabel(pManager).toString(), pack,
							GameBoosterDialog.getSumm(this, packBeg_summary, pack), info.loadIcon(pManager), 0, true,
							false, false));
				} catch (PackageManager.NameNotFoundException e) {
				}
			}
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * A byte count as short text: "512 B", "1.5 KB", "2.0 MB", "1.2 GB".
	 */
	public static String formatSize(long size) {
		if (size < 1024) {
			return size + " B";
		}
		String[] units = { "KB", "MB", "GB", "TB" };
		double value = size / 1024.0;
		int unit = 0;
		while (value >= 1024 && unit < units.length - 1) {
			value /= 1024;
			unit++;
		}
		return String.format(Locale.US, "%.1f %s", value, units[unit]);
	}
}
