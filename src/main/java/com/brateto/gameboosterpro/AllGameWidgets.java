/*
 * Puts one button on every placed copy of this widget, and a tap on it sends a broadcast with the
 * GAME action to AllWidgetIntentReceiver. onUpdate builds the views, attaches the PendingIntent
 * from buildButtonPendingIntent and hands the views to pushWidgetUpdate.
 */
package com.brateto.gameboosterpro;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

/**
 * The home-screen widget: one button that opens the games dialog through AllWidgetIntentReceiver.
 */
public class AllGameWidgets extends AppWidgetProvider {

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.gb_allwidget_layout);
		remoteViews.setOnClickPendingIntent(R.id.widget_button_game, buildButtonPendingIntent(context));
		pushWidgetUpdate(context, remoteViews);
	}

	public static PendingIntent buildButtonPendingIntent(Context context) {
		Intent intent = new Intent(context, AllWidgetIntentReceiver.class);
		intent.setAction("com.brateto.gameboosterpro.intent.action.GAME");
		// Request code 0 and the fixed action make every call return the same PendingIntent, which
		// FLAG_UPDATE_CURRENT refreshes instead of duplicating; FLAG_IMMUTABLE stops whoever fires
		// it from changing the intent.
		return PendingIntent.getBroadcast(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}

	public static void pushWidgetUpdate(Context context, RemoteViews remoteViews) {
		AppWidgetManager manager = AppWidgetManager.getInstance(context);
		// The ids come from the manager rather than from onUpdate's argument, so every copy of
		// this widget gets the same views.
		manager.updateAppWidget(manager.getAppWidgetIds(new ComponentName(context, AllGameWidgets.class)), remoteViews);
	}
}
