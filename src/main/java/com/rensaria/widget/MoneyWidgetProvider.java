/*
 * A widget provider whose update callback ignores the passed ids and calls
 * MoneyApplication.updateWidget with the context alone.
 */
package com.rensaria.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;

import com.rensaria.application.MoneyApplication;

/**
 * Home-screen widget. MoneyApplication.updateWidget fills every placed instance at once.
 */
public class MoneyWidgetProvider extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        MoneyApplication.updateWidget(context);
    }
}
