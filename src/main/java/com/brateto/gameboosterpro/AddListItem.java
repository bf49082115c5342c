/*
 * Holds one app row's label, package, icon and mode, and applies the user's choice to the
 * "gamebooster_pref" preferences. Added moves the package between "gamebooster_gamelist" and
 * "gamebooster_removedgamelist", each stored as package names joined by "@@". It then flags
 * GameBoosterMain for refresh and shows a toast naming the app.
 */
package com.brateto.gameboosterpro;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.widget.Toast;

public class AddListItem {

	/**
	 * The values are ordered so that all add modes are below REMOVETYPE_IGTASK and all remove
	 * modes are at or above it; callers compare against that boundary.
	 */
	public static final int ADDTYPE_GAME = 1;
	public static final int ADDTYPE_IGTASK = 2;
	public static final int ADDTYPE_IGTRASH = 3;
	public static final int REMOVETYPE_IGTASK = 4;
    public static final int REMOVETYPE_GAME = 5;
	
	public String appName="";
    public String packageName="";
    public Drawable icon;
    public int addType = ADDTYPE_GAME;
	
	Context cont;
	
	public AddListItem(Context cont, String appName, String packageName, Drawable icon, int addType)
	{
		this.cont = cont;
		this.appName = appName;
		this.packageName = packageName;
		this.icon = icon;
		this.addType = addType;
	}
	
	public void ShowDialog(Context context)
	{
		
	}
	
	public void Added()
	{
		// Any exception in the body ends the method silently, so later writes, the refresh flag or
		// the toast may be skipped after earlier commits have already been saved.
		try
		{
			SharedPreferences pref = cont
					.getSharedPreferences(
							"gamebooster_pref", 0);
			String s;
			// Only ADDTYPE_GAME and REMOVETYPE_GAME write anything; other types leave the
			// preferences untouched.
			switch(addType)
			{
				case ADDTYPE_GAME:
					
					s = pref.getString(
							"gamebooster_gamelist", null);
					
					// Appends with the "@@" separator, or starts the list; no check is made for a
					// package already present.
					if (s != null) {
					    s += "@@";
						s += packageName;
					} else
						s = packageName;

					pref.edit()
							.putString(
									"gamebooster_gamelist",
									s).commit();
					
					// drop the package from the removed list

					s = pref.getString(
							"gamebooster_removedgamelist",
							null);

					String newRemovedList = null;

					// Rebuilds the removed list without this package; each kept name gets a
					// trailing "@@", and the last one is stripped at the end. For example, "a@@b"
					// without b becomes "a@@" and then "a"; if nothing is kept, the empty result
					// becomes null.
					if (s != null) {

					    newRemovedList = "";
						String[] list = s.split("@@");

						for (String name : list) {

							if (!name.equals(packageName)) {
								newRemovedList = newRemovedList + name;
								newRemovedList = newRemovedList + "@@";
							}

						}

						if (newRemovedList.length() >= 2)
							newRemovedList = newRemovedList.substring(0,
									newRemovedList.length() - 2);
						else
							newRemovedList = null;
					}

					// Storing null leaves no removed list, so later reads fall back to their null
					// default.
					pref.edit()
							.putString(
									"gamebooster_removedgamelist",
									newRemovedList).commit();
					
					GameBoosterMain.needRefresh = true;
					
					Toast.makeText(
							cont,
							cont.getResources().getString(
									R.string.gamelist)
									+ ": "
									+ appName
									+ " "
									+ cont.getResources()
											.getString(
													R.string.add_suc),
							Toast.LENGTH_LONG).show();

				break;
                case REMOVETYPE_GAME:
                    s = pref.getString(
                            "gamebooster_gamelist", null);

                    // Applies the same filtering as the add case to the game list: removing b from
                    // "a@@b" yields "a", and removing the only entry yields null.
                    String newGameList = null;
                    if (s != null) {
                        newGameList = "";
                        String[] sa = s.split("@@");
                        for (String name : sa) {
                            if (!name.equals(packageName)) {
                                newGameList = newGameList + name;
                                newGameList = newGameList + "@@";
                            }
                        }
                        if (newGameList.length() >= 2)
                            newGameList = newGameList.substring(0,
                                    newGameList.length() - 2);
                        else
                            newGameList = null;
                    }

                    pref.edit()
                            .putString(
                                    "gamebooster_gamelist",
                                    newGameList).commit();

                    // add the package to the removed list

                    s = pref.getString(
                            "gamebooster_removedgamelist",
                            null);

                    // Appends the package to the removed list in the same "@@" form.
                    if (s != null) {
                        s += "@@";
                        s += packageName;
                    } else
                        s = packageName;

                    pref.edit()
                            .putString(
                                    "gamebooster_removedgamelist",
                                    s).commit();

                    GameBoosterMain.needRefresh = true;

                    Toast.makeText(
                            cont,
                            cont.getResources().getString(
                                    R.string.gamelist)
                                    + ": "
                                    + appName
                                    + " "
                                    + cont.getResources()
                                    .getString(
                                            R.string.rem_suc),
                            Toast.LENGTH_LONG).show();


                    break;
			}
		}
		catch(Exception e){}
	}
}
