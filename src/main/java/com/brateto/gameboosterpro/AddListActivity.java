/*
 * Shows installed apps so the user can add them to the stored game list or remove them from it,
 * depending on the type passed in the starting intent. onCreate reads the type, wires the list to
 * an AddListAdapter over the static data list and starts ListAppTask. That task scans packages off
 * the UI thread, filters them against the "@@"-joined preference string, sorts them by label and
 * hands them back to replace the list contents. Swiping a row or pressing its button calls the
 * item's Added to write the preference, then drops the row. Every exit path flags GameBoosterMain
 * for refresh before finishing.
 */
package com.brateto.gameboosterpro;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;

import com.haarman.listviewanimations.itemmanipulation.OnDismissCallback;
import com.haarman.listviewanimations.itemmanipulation.SwipeDismissAdapter;
import com.haarman.listviewanimations.itemmanipulation.contextualundo.ContextualUndoAdapter;
import com.haarman.listviewanimations.swinginadapters.AnimationAdapter;
import com.haarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AddListActivity extends AppCompatActivity implements OnDismissCallback,
	ContextualUndoAdapter.DeleteItemCallback{

	/**
	 * Static so other screens can ask for a reload; onResume checks it through refresh, clears it
	 * and reruns the scan.
	 */
	public static boolean needRefresh = false;
	
	Context cont;
	public static final String ADDTYPEKEY = "addtypekey";
	private ListView swipeListView;
	private AddListAdapter adapter;
	/**
	 * Static list shared with the adapter instance; onPostExecute and the removal callbacks change
	 * it in place, so the adapter is notified after each change.
	 */
	private static List<AddListItem> data;
	
	/**
	 * Values below AddListItem.REMOVETYPE_IGTASK select add mode, the rest remove mode; this
	 * choice drives both the package filter and the row styling.
	 */
	int addType = AddListItem.ADDTYPE_GAME;
	Button btn_done;
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	    case android.R.id.home:
	        // In remove mode the GameBoosterMain menu is toggled, if it is showing, before this
	        // screen closes. The same steps repeat in the Done button and back key handlers, so a
	        // change to one should be mirrored in the others.
	        if(addType == AddListItem.REMOVETYPE_GAME
            && GameBoosterMain.menu.isMenuShowing()){
            GameBoosterMain.menu.toggle(true);
        }
		// Tells the main screen to reload its data, since this screen may have changed the stored
		// list.
		GameBoosterMain.needRefresh = true;
	        finish();
	        this.overridePendingTransition(R.anim.slide_in_up,
            		R.anim.slide_out_down);
	        return true;
	    default:
	        return super.onOptionsItemSelected(item);
	    }
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(R.anim.slide_in_up,
        		R.anim.slide_out_down);
		setContentView(R.layout.gb_add_list_layout);
		cont = this;
		
		// Defaults to the add-games mode when the intent carries no type.
		addType = getIntent().getIntExtra(ADDTYPEKEY, AddListItem.ADDTYPE_GAME);
		
        // Only versions older than Ice Cream Sandwich get the custom action bar background set
        // here.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH){
        	
        	getSupportActionBar().setBackgroundDrawable(getResources().
        			getDrawable(R.drawable.actionbar_background));
         }
        
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	    getSupportActionBar().setDisplayShowTitleEnabled(true);
	    getSupportActionBar().setDisplayShowHomeEnabled(true);
		
		// A fresh list replaces the static one, and the adapter is built over that same object, so
		// later in-place edits to data show up in the adapter.
		data = new ArrayList<AddListItem>();
		adapter = new AddListAdapter(cont, data);
		swipeListView = (ListView) findViewById(R.id.add_list);
		btn_done = (Button) findViewById(R.id.id_button_done);
		btn_done.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(addType == AddListItem.REMOVETYPE_GAME
                        && GameBoosterMain.menu.isMenuShowing()){
                    GameBoosterMain.menu.toggle(true);
                }
				GameBoosterMain.needRefresh = true;
		        finish();
		        AddListActivity.this.overridePendingTransition(R.anim.slide_in_up,
	            		R.anim.slide_out_down);
				
			}
		});
		swipeListView.setAdapter(adapter);
		// The scan runs asynchronously; until onPostExecute fills data, the list shows nothing.
		new ListAppTask().execute();
	}
	
    @Override
    public void onPause() {
        super.onPause();
        
    }

    @Override
    public void onResume() {
    	// Runs before super.onResume; after onCreate the flag is normally false, so the scan
    	// started there is not repeated.
    	refresh();
        super.onResume();
    }
	
    private void refresh()
    {
    	if(needRefresh)
    	{
    		needRefresh = false;
    		// The plain adapter is set back before rescanning, because onPostExecute wraps it
    		// again in fresh swipe and animation wrappers.
    		swipeListView.setAdapter(adapter);
    		new ListAppTask().execute();
    	}
    }
    
	@Override
	public void deleteItem(int position) {
		
		data.remove(position);
		adapter.notifyDataSetChanged();
		
	}
	
	 private void setAnimateAdapters()
	 {
		 // Runs right after setSwipeDismissAdapter, so this wrapper, built on the plain adapter,
		 // is the one the list keeps as its adapter.
		 AnimationAdapter animAdapter = new SwingBottomInAnimationAdapter(adapter);
	        animAdapter.setAbsListView(swipeListView);
	        swipeListView.setAdapter(animAdapter);
	 }

	@Override
	public void onDismiss(AbsListView listView, int[] reverseSortedPositions) {
		for (int position : reverseSortedPositions) {
            data.get(position).Added();
            data.remove(position);
        }
        adapter.notifyDataSetChanged();
		
	}
	
	private void setSwipeDismissAdapter()
	 {
		 // Wraps the plain adapter with this activity as the dismiss callback; row views must
		 // contain the front, backTextLeft and backTextRight ids given to it.
		 SwipeDismissAdapter ada = new SwipeDismissAdapter(adapter,this);
	        ada.setAbsListView(swipeListView);
	        ada.setIsParentHorizontalScrollContainer(true);
	        ada.setFrontViewResId(R.id.front);
	        ada.setBackLTViewResId(R.id.backTextLeft);
	        ada.setBackRTViewResId(R.id.backTextRight);
	        ada.setMoveDirection(0);
	        // The add_empty view appears when the adapter reports zero items.
	        swipeListView.setEmptyView(findViewById(R.id.add_empty));
	        swipeListView.setAdapter(ada);
	 }
	
	/**
	 * Builds the rows off the UI thread in doInBackground and publishes them to the activity's
	 * list in onPostExecute, which runs on the UI thread.
	 */
	public class ListAppTask extends AsyncTask<Void, Void, List<AddListItem>> {

        @Override
        protected List<AddListItem> doInBackground(Void... args) {
        	
        	PackageManager pManager = cont.getPackageManager();
            // This local list shadows the activity's static data field; onPostExecute copies its
            // contents into the static list.
            List<AddListItem> data = new ArrayList<AddListItem>();
            List<ApplicationInfo> packages = pManager.getInstalledApplications(0);
            // For add types other than ADDTYPE_GAME, s stays empty rather than null.
            // getListFromPrefString then yields a single empty entry, which matches no package.
            String s = "";
            List<String> listNotAdd;
            // Add mode keeps apps not yet in the stored game list; remove mode, below, keeps only
            // apps that are in it.
            if(addType < AddListItem.REMOVETYPE_IGTASK)
            {
                listNotAdd = new ArrayList<String>();
                switch(addType)
                {
                    case AddListItem.ADDTYPE_GAME:
                        s = cont.getSharedPreferences("gamebooster_pref", 0).getString("gamebooster_gamelist", null);
                        break;
                }
                // With no stored list, listNotAdd stays empty and every qualifying app is offered.
                if(s!=null)
                {
                    listNotAdd = getListFromPrefString(s);

                }

                for (int i = 0; i < packages.size(); i++) {
                    ApplicationInfo pack = packages.get(i);
                    // Besides the list check, an app qualifies only if it lacks the system flag,
                    // is neither the "android" package nor this app, and has a launch intent.
                    if (!listNotAdd.contains(pack.packageName)
                            && !isSystemPackage(pack)
                            && !pack.packageName.equals("android")
                            && !pack.packageName
                            .equals("com.brateto.gameboosterpro")
                            && pManager.getLaunchIntentForPackage(pack.packageName) != null) {

                        String packageName = pack.packageName;
                        String appName = "";

                        try {
                            appName = pack
                                    .loadLabel(
                                            cont.getPackageManager())
                                    .toString();

                            Drawable appIcon;
                            // If loading the icon fails, including with an Error, the def_app_icon
                            // drawable is used instead, so the app still appears.
                            try {
                                appIcon = pack.loadIcon(cont
                                        .getPackageManager());
                            } catch (Exception e) {
                                appIcon = cont.getResources()
                                        .getDrawable(
                                                R.drawable.def_app_icon);
                                e.printStackTrace();
                            }

                            catch (Error e) {
                                appIcon = cont.getResources()
                                        .getDrawable(
                                                R.drawable.def_app_icon);
                                e.printStackTrace();
                            }

                            AddListItem pi = new AddListItem(cont,
                                    appName, packageName,
                                    appIcon, addType);
                            data.add(pi);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            else
            {
                // remove list


                s = cont.getSharedPreferences("gamebooster_pref", 0).getString("gamebooster_gamelist", null);
                listNotAdd = new ArrayList<String>();

                // With no stored game list there is nothing to remove, so the result stays empty.
                if(s!=null)
                {
                    listNotAdd = getListFromPrefString(s);

                    for (int i = 0; i < packages.size(); i++) {
                        ApplicationInfo pack = packages.get(i);
                        if (listNotAdd.contains(pack.packageName)
                                && !isSystemPackage(pack)
                                && !pack.packageName.equals("android")
                                && !pack.packageName
                                .equals("com.brateto.gameboosterpro")
                                && pManager.getLaunchIntentForPackage(pack.packageName) != null)
                        {
                            String packageName = pack.packageName;
                            String appName = "";
                            try {
                                appName = pack
                                        .loadLabel(
                                                cont.getPackageManager())
                                        .toString();
                                Drawable appIcon;
                                try {
                                    appIcon = pack.loadIcon(cont
                                            .getPackageManager());
                                } catch (Exception e) {
                                    appIcon = cont.getResources()
                                            .getDrawable(
                                                    R.drawable.def_app_icon);
                                    e.printStackTrace();
                                }

                                catch (Error e) {
                                    appIcon = cont.getResources()
                                            .getDrawable(
                                                    R.drawable.def_app_icon);
                                    e.printStackTrace();
                                }
                                AddListItem pi = new AddListItem(cont,
                                        appName, packageName,
                                        appIcon, addType);
                                data.add(pi);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }

            // Sorting uses the locale collator on labels, so the order follows the user's language
            // rather than raw character codes.
            Collections.sort(data, sAppNameComparator);
            return data;
        }

        @Override
        protected void onPostExecute(List<AddListItem> result) {
            // Here data is the activity's static list, not the task's local one; its contents are
            // replaced in place so the adapter keeps its reference.
            data.clear();
            data.addAll(result);
            adapter.notifyDataSetChanged();
            // Both wrappers are rebuilt after every load, because each takes the plain adapter and
            // the list view directly.
            setSwipeDismissAdapter();
            setAnimateAdapters();
        }
    }
	
	private static final Comparator<Object> sAppNameComparator
		      = new Comparator<Object>() {
		      
		    // Collator.getInstance uses the default locale at the time the class is loaded.
		    private final Collator collator = Collator.getInstance();
		    
		    @Override
		    public int compare(Object ob1, Object ob2) {
		    	// The casts assume every element is an AddListItem; anything else throws
		    	// ClassCastException.
		    	AddListItem insApp1 = (AddListItem) ob1;
		    	AddListItem insApp2 = (AddListItem) ob2;
		        return collator.compare(insApp1.appName, insApp2.appName );
		    }
		  };
		  
	public int convertDpToPixel(float dp)
	{
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// Scales by densityDpi relative to the 160 dpi baseline, then truncates; for example, 10
		// dp at 240 dpi gives 10 * 1.5 = 15 px.
		float px = dp * (metrics.densityDpi / 160f);
		return (int) px;
	}
	
	 private boolean isSystemPackage(ApplicationInfo pkgInfo) {
	        // True when the FLAG_SYSTEM bit is set in the package's flags.
	        return (pkgInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
	    }
	 
	 List<String> getListFromPrefString(String list)
    {
        List<String> l = new ArrayList<String>();
        // Splits the "@@"-joined preference value; for example, "a@@b" gives a and b, and "" gives
        // one empty entry.
        String [] sa = list.split("@@");
        for(String p : sa)
        {
            l.add(p);
        }
        try
        {
            // Returns null when the split yields no entries, as with a value made only of
            // separators, since split drops trailing empty strings.
            if(l.size()>0)
                return l;
            else
                return null;
        }
        catch(Exception e)
        {
            return null;
        }
    }
	 
	 
	 @Override
	    public boolean onKeyDown(int keycode, KeyEvent e) {
	        // Only the back key is consumed here, with the same closing steps as the home button;
	        // other keys return false without calling the superclass.
	        switch(keycode) {
	            case KeyEvent.KEYCODE_BACK:
	            	if(addType == AddListItem.REMOVETYPE_GAME
                            && GameBoosterMain.menu.isMenuShowing()){
                        GameBoosterMain.menu.toggle(true);
                    }
	            	GameBoosterMain.needRefresh = true;
	            	finish();
	            	this.overridePendingTransition(R.anim.slide_in_up,
	        				R.anim.slide_out_down);
	                return true;
	        }

	        return false;
	    }

	
	
}
