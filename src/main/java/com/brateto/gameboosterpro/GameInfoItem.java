/*
 * Holds one listed app and performs its boost. Launch shows a toast and covers the screen for 2.9
 * seconds with a fully dimmed overlay window that passes touches through and shows the app's icon
 * and a rotating ring. It then passes each running process to Kill and starts the app's launcher
 * activity. The static Kill and isInIgnoreList decide which processes are spared, reading the same
 * "gamebooster_gamelist" preference that GameBoosterDialog writes.
 */
package com.brateto.gameboosterpro;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.ref.WeakReference;
import java.util.List;

public class GameInfoItem {
    Context cont;Activity act;

    public String appName;
    public String packageName;
    public String summary;
    public Drawable icon;
    public long taskSize;
    public boolean isGameBooster;
    public boolean isSelected =false;
	public boolean isAlreadyBoosted=false;
	WindowManager wm;
	ViewGroup mTopView;
	/**
	 * Lets the posted overlay step check whether the activity is still alive without holding it.
	 */
	private final WeakReference<Activity> activityWeakRef;
	 /**
	  * Removes the overlay only when Launch has set both the window manager and the view.
	  */
	 Runnable runner = new Runnable(){
         public void run() { 
       	 if(wm!=null&&mTopView!=null){
       		 	wm.removeView(mTopView);
            }
         }};
         
	public GameInfoItem(Context cont,Activity act,String appName, String packageName, String summ,
			Drawable icon, long taskSize, boolean isGameBooster,
			boolean isAlreadyBoosted, boolean isSelected) {
		this.cont = cont;
		this.act = act;
		this.appName = appName;
		this.packageName = packageName;
		this.summary = summ;
		this.icon = icon;
		this.taskSize = taskSize;
		this.isSelected = isSelected;
		this.isGameBooster = isGameBooster;
		this.isAlreadyBoosted = isAlreadyBoosted;
		activityWeakRef = new WeakReference<Activity>(act);
	}
/**
 * A package is spared when it is in the saved game list or is treated as a system package.
 */
static boolean isInIgnoreList(Context con,String pack)
{  boolean result =false;
	SharedPreferences pref = con.getSharedPreferences("gamebooster_pref", Context.MODE_PRIVATE);
	String gList = pref.getString("gamebooster_gamelist",null);
	if(gList!=null)
	{
		String[] games = gList.split("@@");
		for(String s:games)
		{
			if(s.equals(pack))
				return true;
		}
	}
	// system packages are ignored as well
	if(isSystemPackage(con,pack)){
		result= true;
	}
	return result;
}
private static boolean isSystemPackage(Context con,String pkgName) {
    boolean result =true;
	try {
		result= (con.getPackageManager().getApplicationInfo(pkgName, 0).flags &
		        ApplicationInfo.FLAG_SYSTEM) != 0;
	} catch (NameNotFoundException e) {
		result =true;
	}
	return result;
    
}   
private static void disableBackgroundApp(String packageName){
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        try {
        	runShellCommand("cmd appops set " + packageName + " RUN_IN_BACKGROUND ignore");
        }catch (Throwable e)
        {
        }
        
    }
}
private static void runShellCommand(String command) throws Exception {
    Process process = Runtime.getRuntime().exec(command);
    // Waits for the command to exit before releasing the process.
    process.waitFor();
    process.destroy();
}
	
public static void Kill(Context con,ActivityManager activityManager,String pack)
{
		if(!isInIgnoreList(con, pack))
		{
			// Each pass tries both calls; an exception from one is logged and the loop goes on.
			for(int i=0;i<3;i++){
	    	try{
		    	activityManager.killBackgroundProcesses(pack);
		    }
	    	catch(Exception ex)
    	{
	    		ex.printStackTrace();
    	}
	    	try{
		    	activityManager.restartPackage(pack);
		    }
    	catch(Exception ex)
    	{
	    		ex.printStackTrace();
    	}
	}
			try {
			disableBackgroundApp(pack);
			}
			catch (Throwable e)
			{
				
			}
		}
}
	public void Launch(Handler h) 
	{
		Toast.makeText(cont, appName+" "+cont.getResources().getString(R.string.game_toast_boosted)+" "+summary, Toast.LENGTH_LONG).show();
		// TYPE_TOAST with the not-touchable and not-focusable flags lets input pass through the
		// cover, while dimAmount 1.0 blacks out everything behind it.
		final WindowManager.LayoutParams params = new WindowManager.LayoutParams(
		WindowManager.LayoutParams.TYPE_TOAST,
		WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
				| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_DIM_BEHIND,
		PixelFormat.TRANSLUCENT);
		params.dimAmount =1.0f;
		wm = (WindowManager) cont.getApplicationContext()
		.getSystemService(Context.WINDOW_SERVICE);
		mTopView = (ViewGroup) act.getLayoutInflater().inflate(R.layout.un_cover, null);
		
		ImageView coverIcon = (ImageView) mTopView.findViewById(R.id.cover_icon);
		ImageView coverRing = (ImageView) mTopView.findViewById(R.id.bg_cover_ring);
		TextView coverTitle = (TextView) mTopView.findViewById(R.id.cover_text_title);
		TextView coverSummary = (TextView) mTopView.findViewById(R.id.cover_text_sum);
		Animation rotation = AnimationUtils.loadAnimation(cont, R.anim.rotation);
		rotation.setRepeatMode(Animation.RESTART);
		rotation.setRepeatCount(Animation.INFINITE);
		
		coverIcon.setImageDrawable(icon);
		coverTitle.setText(appName);
		coverSummary.setText(summary);
		coverRing.startAnimation(rotation);
		// Added on the handler's thread, and only while the activity is neither gone nor
		// finishing.
		h.post(new Runnable() {
			public void run() {
				try {
					if (activityWeakRef.get() != null
							&& !activityWeakRef.get().isFinishing()) {
						wm.addView(mTopView, params);
					}
				} catch (Throwable e) {
				}
			}
		});
		
	
		// 2900 ms later the cover is removed; a failure, such as the view never having been added,
		// is ignored.
		h.postDelayed(new Runnable() {
          public void run() {
          	try{
          		wm.removeView(mTopView);
          	}
          	catch(Throwable ex){}
          }
		}, 2900);
		
		try {
			ActivityManager am = (ActivityManager) cont
					.getSystemService(Activity.ACTIVITY_SERVICE);
			
			// Each running process name goes through Kill, which spares saved games and system
			// packages.
			List<RunningAppProcessInfo> procInfo = am.getRunningAppProcesses();
			for (int i = 0; i < procInfo.size(); i++) {
				RunningAppProcessInfo process = procInfo.get(i);
				Kill(cont,am,process.processName);
						}
			} catch (Exception ex) {
			}
		try {
			// A package with no launcher entry gives a null intent, and the exception is swallowed
			// so nothing starts.
			Intent i = cont.getPackageManager().getLaunchIntentForPackage(
					packageName);
			int flag = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP
					| Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT | Intent.FLAG_ACTIVITY_NO_ANIMATION;
			i.addFlags(flag);
			cont.startActivity(i);
		} catch (Exception ex) {}
	}
}
