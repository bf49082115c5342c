/*
 * Handles the widget's game broadcast by opening GameBoosterDialog. It then pushes the widget
 * layout again, with its button bound to a pending intent built by AllGameWidgets.
 */
package com.brateto.gameboosterpro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

public class AllWidgetIntentReceiver extends BroadcastReceiver  {

	@Override
	public void onReceive(Context c, Intent intent) {
		
		if (intent.getAction().equals("com.brateto.gameboosterpro.intent.action.GAME"))  
        {  
            Intent i = new Intent(c, GameBoosterDialog.class);
            // A receiver has no activity task, so FLAG_ACTIVITY_NEW_TASK is needed to start the
            // dialog from this context.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            c.startActivity(i); 
			updateWidgetButtonListener(c);
        } 
			
	}
	
    private void updateWidgetButtonListener(Context c) {
    	
        RemoteViews remoteViews = new RemoteViews(c.getPackageName(), R.layout.gb_allwidget_layout);
        remoteViews.setOnClickPendingIntent(R.id.widget_button_game, AllGameWidgets.buildButtonPendingIntent(c));
        AllGameWidgets.pushWidgetUpdate(c.getApplicationContext(), remoteViews);
    }

}
